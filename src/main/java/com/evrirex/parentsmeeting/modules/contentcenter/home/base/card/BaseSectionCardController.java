/*
 * Base controller for a home section whose horizontal content row holds one child card per item.
 * It can place dividers between the cards. On bind, it shows the header only when there is a
 * title. It then resizes the row, keeping views and child controllers in step with the item count,
 * binds each child to its item and makes the whole section clickable. Position changes and detach
 * events are passed on to the child controllers, and each attach reports a show event for the
 * section.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.base.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.OverridingMethodsMustInvokeSuper;

/**
 * T: 是具体模版的Entity类型
 * V: 是Section管理的每个竖条
 * Section中每个竖条之间可以有间距View, 如果没有就直接使用child view间隔
 */
public abstract class BaseSectionCardController<T extends BaseItemListTemplateEntity, V extends BaseChildCardController> extends TemplateController<T>
        implements IHomeGroupCardContorller {

    private View rootView = null;
    protected LinearLayoutCompat llContent;
    protected Group headerGroup;
    /**
     * Matches the card views in llContent in order, so controller i is bound to item i. With
     * dividers, controller i sits at child index 2i.
     */
    protected List<V> childCardList = new ArrayList<>();

    Logger logger = new Logger(BaseSectionCardController.class.getName()) {
    };

    public BaseSectionCardController(Context context) {
        super(context);
    }

    @OverridingMethodsMustInvokeSuper
    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // Inflated against the parent without attaching, so layout params apply. A layout without
        // ll_content or group_header leaves that field null, and later code checks for this.
        rootView = LayoutInflater.from(context).inflate(getSectionLayout(), parent, false);
        llContent = rootView.findViewById(R.id.ll_content);
        headerGroup = rootView.findViewById(R.id.group_header);
        onViewCreated(rootView);
        return rootView;
    }

    public void onPositionChanged(Rect parentRect) {
        // Each child is checked on its own, so an exception in one card doesn't stop visibility
        // tracking for the rest.
        for (V child : childCardList) {
            try {
                child.onPositionChanged(parentRect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void onViewCreated(View rootView);

    public abstract int getSectionLayout();

    @OverridingMethodsMustInvokeSuper
    @Override
    public void onBindData(View view, T entity, int position) {
        long sTime = System.currentTimeMillis();
        if (entity == null) {
            return;
        }

        if (headerGroup != null) {
            // Hides the header when headerMsg is null or is a HeaderMsg with an empty title. Any
            // other header type keeps the header visible.
            if (entity.getHeaderMsg() == null
                    || (entity.getHeaderMsg() instanceof BaseItemListTemplateEntity.HeaderMsg
                    && TextUtils.isEmpty(((BaseItemListTemplateEntity.HeaderMsg) entity.getHeaderMsg()).getTitle()))) {
                headerGroup.setVisibility(View.GONE);
            } else {
                headerGroup.setVisibility(View.VISIBLE);
            }
        }

        refreshContentData(entity);
        // Replaced on every bind, so the click always uses the latest entity. The jump happens
        // before the click event is reported.
        view.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                onSectionClick(entity);
                onBuryClick(entity);
            }
        });

        logger.d("ItemDuration:" + (System.currentTimeMillis() - sTime));
    }

    public void refreshContentData(T entity) {
        if (llContent == null) {
            return;
        }
        try {
            // A null item list throws here. The outer catch handles it and leaves the row as it
            // was.
            int newCount = entity.getItemList().size();

            //回收view
            recycleViews(llContent, newCount);

            //创建或展示itemView(联动创建或回收 Ccontroller)
            int childCount = addChildViews(llContent, newCount);
            // If the controller count drifts from the card count, binding stops, so no item is
            // bound to the wrong card.
            if (childCount != childCardList.size()) {
                logger.e("回收子卡错误. childCount: " + childCount + " == listsize:" + childCardList.size());
                return;
            }

            int index = 0;
            if (!XesEmptyUtils.isEmpty(entity.getItemList())) {
                for (V v : childCardList) {
                    try {
                        // Each child is bound inside its own try, so one bad item doesn't leave
                        // the cards after it unbound.
                        v.onBindData((BaseItemListTemplateEntity.ItemListBean) entity.getItemList().get(index), index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    index++;
                }
            } else {
                logger.w("Error. 数据ItemList为空.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onSectionClick(T entity) {
        if (entity.getJumpMsg() != null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            TemplateUtil.jumpScheme((Activity) mContext, entity.getJumpMsg());
        }
    }

    /**
     * Subclasses return true to place a createChildDivideView view between neighbouring cards.
     */
    public boolean isNeedItemDivider() {
        return false;
    }

    /**
     * With dividers, n cards occupy 2n - 1 children. Example: shrinking from 4 cards (7 children)
     * to 2 keeps 3 children and removes 4 views. That is 2 cards and 2 dividers, and
     * (offSet + 1) / 2 = 2 controllers.
     */
    private void recycleViews(LinearLayoutCompat llContent, int newCount) {
        int childCount = llContent.getChildCount();
        if (isNeedItemDivider()) {
            // Math.max keeps an empty list at 0 children instead of -1.
            int newChildCount = Math.max(newCount * 2 - 1, 0);
            if (childCount > newChildCount) {
                int offSet = childCount - newChildCount;
                llContent.removeViews(newChildCount, offSet);
                // Rounding up is needed because the removed slice can start with a card. Shrinking
                // 4 cards to 0 removes all 7 children, and (7 + 1) / 2 = 4 controllers.
                removeChildCardController((offSet + 1) / 2);
            }
        } else {
            if (childCount > newCount) {
                int offSet = childCount - newCount;
                llContent.removeViews(newCount, offSet);
                // Without dividers, each removed view is one card, so it is matched by one
                // controller.
                removeChildCardController(offSet);
            }
        }
    }

    private int addChildViews(LinearLayoutCompat llContent, int newCount) {
        // Counts cards from the child count. With dividers, 7 children give (7 + 1) / 2 = 4 cards,
        // and 0 children give 0.
        int childCount = isNeedItemDivider() ? (llContent.getChildCount() + 1) / 2 : llContent.getChildCount();
        if (childCount < newCount) {
            int offSet = newCount - childCount;
            // If cards already exist, a divider goes in before the first new card. Growing from 2
            // cards (3 children) to 4 adds a divider, a card, a divider and a card, for 7
            // children.
            if (llContent.getChildCount() > 0 && isNeedItemDivider()) {
                View divideView = createChildDivideView();
                llContent.addView(divideView);
            }
            for (int i = 0; i < offSet; i++) {
                V v = createChildView(i);
                // The controller inflates with a null parent. The view gets its layout params from
                // llContent when it is added here.
                llContent.addView(v.onCreateView(mContext, null));
                v.onViewAttachedToWindow();
                // No divider follows the last new card, so the row never ends with a divider.
                if (isNeedItemDivider() && i != offSet - 1) {
                    View divideView = createChildDivideView();
                    llContent.addView(divideView);
                }
            }
            childCount = newCount;
        } else if (childCount > newCount) {
            // Reached only if recycleViews left more cards than needed. The larger count is
            // returned, and the size check in refreshContentData then stops binding.
            logger.e("组卡中子卡回收失败. childCount: newCount" + childCount + " " + newCount);
        }
        return childCount;
    }

    private void removeChildCardController(int cardNum) {
        for (int i = 0; i < cardNum; i++) {
            // Removes from the end, to match recycleViews, which removes views from the tail of
            // llContent.
            childCardList.remove(childCardList.size() - 1);
        }
    }

    private V createChildView(int index) {
        V childCardController = createChildController(index);
        childCardList.add(childCardController);
        return childCardController;
    }

    /**
     * index counts only within the batch being added. It starts at 0 on each growth, not at the
     * card's position in the row.
     */
    public abstract V createChildController(int index);

    public abstract View createChildDivideView();

    public void onBuryShow(T entity) {
        if (entity != null) {
            SectionBuryHelper.show(entity);
        }
    }

    public void onBuryClick(T entity) {
        if (entity != null) {
            SectionBuryHelper.click(entity);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        // Resets every child's show flag, so each card reports a show again after the section is
        // reattached.
        for (V child : childCardList) {
            try {
                child.onViewDetachedFromWindow();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(T entity, int position, int itemCount) {
        super.onViewAttachedToWindow(entity, position, itemCount);
        // A show event is reported for the section every time it is attached, separately from the
        // per-card show events.
        onBuryShow(entity);
    }
}
