/*
 * Controls a section of sync-class cards. The header is a title view, the filter is a tab row and
 * the footer is a link, and the children are built by createChildController with this controller's
 * isSubject and is605 flags. onViewCreated caches the section views. onBindData stores the entity,
 * binds the header, filter and footer, then lets the base class bind the child cards. Tapping a
 * filter tab posts a SyncClassEvent with the tab id and section position to the default EventBus
 * and reports the click through XrsBury. The header and footer report exposure when bound and
 * clicks through SectionBuryHelper.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseSectionCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.SubjectWebViewTransparentActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 同步课2.0栏目
 */
public class SyncClass2SectionCardController
        extends BaseSectionCardController<SyncClassCard2Entity, SyncClass2ChildCardController> {
    
    /**
     * FACTORY uses the one-argument constructor, so sections it creates have both flags false and
     * get the default layout and children.
     */
    public static TemplateController.Factory<SyncClass2SectionCardController> FACTORY = new TemplateController.Factory<SyncClass2SectionCardController>() {
        @Override
        public SyncClass2SectionCardController get(Context context, LifecycleOwner lifecycleOwner) {
            return new SyncClass2SectionCardController(context);
        }
    };
    
    private SubjectTitleView headerView;
    private View footerView;
    private TextView footerTV;
    private SubjectClassTabView filterRV;
    private LinearLayout clContent;
    private View headerDividerView;
    /**
     * Holds the entity from the latest onBindData. The bind helpers read it and assume it was set
     * just before they run.
     */
    private SyncClassCard2Entity mSyncClassSectionEntity;
    private boolean is605;
    private boolean isSubject;

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        return super.onCreateView(context, parent);
    }

    @Override
    public void onPositionChanged(Rect visiblePositions) {
        super.onPositionChanged(visiblePositions);
    }

    // 栏目点击
    @Override
    public void onSectionClick(SyncClassCard2Entity sectionEntity) {
        super.onSectionClick(sectionEntity);
    }

    // 曝光埋点
    @Override
    public void onBuryShow(SyncClassCard2Entity sectionEntity) {
        super.onBuryShow(sectionEntity);
    }

    // 点击埋点
    @Override
    public void onBuryClick(SyncClassCard2Entity sectionEntity) {
        super.onBuryClick(sectionEntity);
    }

    public SyncClass2SectionCardController(Context context) {
        super(context);
    }
    
    public SyncClass2SectionCardController(Context context, boolean isSubject, boolean is605) {
        super(context);
        this.isSubject = isSubject;
        this.is605 = is605;
    }
    
    @Override
    public int getSectionLayout() {
        // The section layout depends only on isSubject, while child cards need both flags for
        // their subject layout.
        if (isSubject) {
            return R.layout.content_template_section_sync_class_subject;
        }
        return R.layout.content_template_section_sync_class;
    }
    
    @Override
    public void onViewCreated(View sectionView) {
        headerView = sectionView.findViewById(R.id.subTitleView);
        footerView = sectionView.findViewById(R.id.cl_footer_content);
        footerTV = sectionView.findViewById(R.id.tv_footer_title);
        filterRV = sectionView.findViewById(R.id.filter_rv);
        // The filter view gets is605 once here, since the flag cannot change after construction.
        filterRV.setIs605(is605);
        headerDividerView = sectionView.findViewById(R.id.header_divider_v);
        clContent = sectionView.findViewById(R.id.cl_sync_root);
    }
    
    @Override
    public void onBindData(View sectionView, SyncClassCard2Entity data, int position) {
        // A null entity returns before the base onBindData, so the child cards are not rebound
        // either.
        if (data == null) {
            return;
        }
        
        mSyncClassSectionEntity = data;
        // bindFilter runs after bindHeader because it overrides the header's bottom margin and can
        // hide the divider.
        bindHeader();
        bindFilter(position);
        binderFooter();
        
        super.onBindData(sectionView, mSyncClassSectionEntity, position);
    }
    
    private void bindHeader() {
        SyncClassCard2Entity.HeaderMsg headerMsg = mSyncClassSectionEntity.getHeaderMsg();
        if (headerMsg != null) {
            SyncClassCard2Entity.HeaderMsg.ItemMsgBean itemMsg = mSyncClassSectionEntity.getHeaderMsg().getItemMsg();
            // The header shows only when the title text is non-empty, and a missing subtitle is
            // passed as an empty string.
            if (itemMsg != null && itemMsg.getTitle() != null) {
                String text = itemMsg.getTitle().getText();
                if (!TextUtils.isEmpty(text)) {
                    headerView.setVisibility(View.VISIBLE);
                    headerView.setData(text, null, (itemMsg.getSubTitle() != null) ? itemMsg.getSubTitle().getText() : "");
                    headerView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                        @Override
                        public void onUnDoubleClick(View v) {
                            // Without a jump message a header click neither jumps nor reports a
                            // click.
                            if (headerMsg.getJumpMsgBean() != null) {
                                TemplateUtil.jumpScheme((Activity) mContext, headerMsg.getJumpMsgBean());
                                // 点击埋点
                                SectionBuryHelper.click(headerMsg);
                            }
                        }
                    });
                    
                    // 曝光埋点
                    SectionBuryHelper.show(headerMsg);
                    return;
                }
            }
        }
        
        headerView.setVisibility(View.GONE);
    }
    
    
    private void bindFilter(int itemPosition) {
        // This default is only provisional: both branches below that find no sift list hide the
        // divider again.
        if (isSubject && is605) {
            headerDividerView.setVisibility(View.GONE);
        } else {
            headerDividerView.setVisibility(View.VISIBLE);
        }
        // The header's bottom margin is 4 when there is no filter row and 14 when there is one.
        if (mSyncClassSectionEntity == null || mSyncClassSectionEntity.getHeaderMsg() == null || mSyncClassSectionEntity.getHeaderMsg().getItemMsg() == null) {
            filterRV.setVisibility(View.GONE);
            headerDividerView.setVisibility(View.GONE);
            if (headerView != null) {
                headerView.setBottomMargin(4);
            }
            return;
        }
        List<SiftBean> siftBeanList = mSyncClassSectionEntity.getHeaderMsg().getItemMsg().getSift();
        if (siftBeanList == null || siftBeanList.size() == 0) {
            filterRV.setVisibility(View.GONE);
            headerDividerView.setVisibility(View.GONE);
            if (headerView != null) {
                headerView.setBottomMargin(4);
            }
        } else {
            if (headerView != null) {
                headerView.setBottomMargin(14);
            }
            filterRV.setVisibility(View.VISIBLE);
            filterRV.setDataList(siftBeanList);
            // The listener captures this bind's list and section position, and the next bind
            // replaces it.
            filterRV.setOnItemClickListener(new SubjectClassTabView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // Ignores taps whose position is outside the current list.
                    if (siftBeanList.isEmpty() || siftBeanList.size() <= position) {
                        return;
                    }
                    SiftBean bean = siftBeanList.get(position);
                    // In the is605 mode every tap posts the tapped id and leaves selection flags
                    // untouched. Otherwise a tap toggles. The new state is read before clearFilter
                    // resets every bean, so tapping the selected tab clears all and posts an empty
                    // id, while tapping another leaves only that tab selected and posts its id.
                    if (is605) {
                        EventBus.getDefault().post(new SyncClassEvent(bean.getId(), itemPosition, is605));
                    } else {
                        boolean isSelected = !bean.isSelected();
                        clearFilter(siftBeanList);
                        bean.setSelected(isSelected);
                        if (isSelected) {
                            EventBus.getDefault().post(new SyncClassEvent(bean.getId(), itemPosition, is605));
                        } else {
                            EventBus.getDefault().post(new SyncClassEvent("", itemPosition, is605));
                        }
                    }
                    // The click report goes out in both modes, with the bean's click parameters
                    // serialized to JSON by GSONUtil.
                    XrsBury.clickBury4id(bean.getClickId(), GSONUtil.GsonString(bean.getClickParameter()));
                }
            });
        }
    }
    
    private void binderFooter() {
        SyncClassCard2Entity.FooterMsg footerMsg = mSyncClassSectionEntity.getFooterMsg();
        if (footerMsg != null) {
            SyncClassCard2Entity.FooterMsg.ItemMsgBean itemMsg = mSyncClassSectionEntity.getFooterMsg().getItemMsg();
            if (itemMsg != null) {
                if (itemMsg.getTitle() != null) {
                    String text = itemMsg.getTitle().getText();
                    if (!TextUtils.isEmpty(text)) {
                        // On click the footer is reported first. Then, if there is a jump message,
                        // a section with both flags opens its non-empty URL in
                        // SubjectWebViewTransparentActivity with no transition animation, and any
                        // other section goes through TemplateUtil.
                        footerTV.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                            @Override
                            public void onUnDoubleClick(View v) {
                                // 点击埋点
                                SectionBuryHelper.click(footerMsg);
                                if (footerMsg.getJumpMsg() != null) {
                                    if (isSubject && is605) {
                                        if (!TextUtils.isEmpty(footerMsg.getJumpMsg().getJumpUrl())) {
                                            Intent intent = new Intent(mContext, SubjectWebViewTransparentActivity.class);
                                            intent.putExtra("url", footerMsg.getJumpMsg().getJumpUrl());
                                            mContext.startActivity(intent);
                                            if (mContext instanceof Activity) {
                                                ((Activity) mContext).overridePendingTransition(0, 0);
                                            }
                                        }
                                    } else {
                                        TemplateUtil.jumpScheme((Activity) mContext, footerMsg.getJumpMsg());
                                    }
                                }
                            }
                        });
                        footerTV.setText(text);
                        footerView.setVisibility(View.VISIBLE);
                        int paddingH = XesDensityUtils.dp2px(12);
                        // With a footer the content gets 12dp top and side padding and 16dp bottom
                        // padding. Without one the bottom padding drops to 0.
                        clContent.setPadding(paddingH, paddingH, paddingH, XesDensityUtils.dp2px(16));
                        SectionBuryHelper.show(footerMsg);
                        return;
                    }
                }
            }
        }
        
        footerView.setVisibility(View.GONE);
        int paddingH = XesDensityUtils.dp2px(12);
        clContent.setPadding(paddingH, paddingH, paddingH, 0);
    }

    @Override
    public boolean isNeedItemDivider() {
        return true;
    }

    @Override
    public View createChildDivideView() {
        if (isNeedItemDivider()) {
            ImageView divideLine = new ImageView(mContext);
            // -1 is MATCH_PARENT, so the divider is a full-width line half a dp tall.
            divideLine.setLayoutParams(new RecyclerView.MarginLayoutParams(-1, XesDensityUtils.dp2px(0.5f)));
            divideLine.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_1A999999, null));
            return divideLine;
        }
        return null;
    }

    /**
     * Returns true as soon as any bean is selected, and false for an empty list.
     */
    public boolean hasSelectFilter(List<SiftBean> siftBeanList) {
        for (SiftBean bean : siftBeanList) {
            if (bean.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the selected flag on every bean in the given list, changing the beans themselves
     * rather than a copy.
     */
    public void clearFilter(List<SiftBean> siftBeanList) {
        for (SiftBean bean : siftBeanList) {
            bean.setSelected(false);
        }
    }

    @Override
    public SyncClass2ChildCardController createChildController(int position) {
        // Every child shares this section's flags, which choose the child's layout, styling and
        // difficulty-or-tags branch.
        return new SyncClass2ChildCardController(mContext, isSubject, is605);
    }
    
    // 不支持自动播放
    @Override
    public boolean isSupportAutoPlay() {
        return false;
    }
}
