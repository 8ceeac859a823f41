/*
 * Base class for one card inside a home section. onCreateView inflates the layout, and onBindData
 * attaches an item and its click handling. onPositionChanged compares the card's on-screen rect
 * with the parent's rect to report a show event once each time the card enters view. The isShow
 * flag is cleared on every bind and detach, so a recycled or reattached card reports a show again.
 * Clicks report a click event first and then call the subclass's onItemClick.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.base.card;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;

/**
 * @param <H> 每条竖条实体
 */
public abstract class BaseChildCardController<H extends BaseItemListTemplateEntity.ItemListBean> implements IHomeGroupCardContorller {
    protected View rootView = null;
    protected Context mContext;
    /**
     * Reused on every position check to receive the card's global visible rect, so no new Rect is
     * allocated per scroll.
     */
    private Rect rootViewRect = new Rect();
    /**
     * Stays null until the first onPositionChanged. onBindData rechecks visibility only once a
     * parent rect is known.
     */
    private Rect parentRvRect = null;
    /**
     * True while the card is counted as on screen. It keeps a show from being reported twice in a
     * row.
     */
    private boolean isShow = false;
    protected H itemListBean;

    public BaseChildCardController(Context context) {
        this.mContext = context;
    }

    public View onCreateView(Context context, ViewGroup parent) {
        // Inflated without a parent, so the root element's layout_* attributes are dropped. The
        // section adds the returned view to its container.
        rootView = LayoutInflater.from(context).inflate(getCardLayout(), null);
        onViewCreated(rootView);
        return rootView;
    }

    /**
     * View创建完成
     */
    public abstract void onViewCreated(View rootView);

    /**
     * 获取item条目的layoutId
     */
    public abstract int getCardLayout();

    /**
     * Clearing isShow lets a rebound card report a show again. The click listener is set only when
     * jumpMsg is non-null. Otherwise any listener from an earlier bind is removed from rootView.
     */
    public void onBindData(H itemListBean, int realPosition) {
        isShow = false;
        this.itemListBean = itemListBean;

        if (itemListBean.getJumpMsg() != null) {
            rootView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    onBuryClick();
                    onItemClick(itemListBean);
                }
            });
        } else {
            rootView.setOnClickListener(null);
            // setOnClickListener(null) keeps the view clickable; a card that never had a listener
            // isn't, so its taps reach the section view.
            rootView.setClickable(false);
        }

        if (parentRvRect != null) {
            onPositionChanged(parentRvRect);
        }
    }

    public void onPositionChanged(Rect parentRect) {
        this.parentRvRect = parentRect;
        // A card that is off screen or fully clipped returns false here and counts as hidden.
        boolean visible = rootView.getGlobalVisibleRect(rootViewRect);
        if (visible) {
            // intersect uses strict comparisons. A card whose left edge is 100 and a parent whose
            // right edge is 100 only touch, so they don't count as overlapping.
            boolean isIntersect = intersect(rootViewRect, parentRect);
            if (isIntersect) {
                // Reports a show only on the change from hidden to intersecting. Later scrolls
                // while the card stays in view report nothing more.
                if (!isShow) {
                    onShow();
                }
                isShow = true;
            } else {
                if (isShow) {
                    onHide();
                }
                isShow = false;
            }
        } else {
            if (isShow) {
                onHide();
            }
            isShow = false;
        }
    }

    public void onViewAttachedToWindow() {

    }

    /**
     * Clearing the flag lets the next position check after a reattach report a show again.
     */
    public void onViewDetachedFromWindow() {
        isShow = false;
    }

    public abstract void onItemClick(H itemListBean);


    /**
     * 判断两个Rect 有没有交集部分
     *
     * @return true 部分相交  false 无交集
     */

    public boolean intersect(Rect rect1, Rect rect2) {
        //两个矩形，横向是否有相交的部分
        boolean v = rect1.left < rect2.right && rect2.left < rect1.right;
        //两个矩形，纵向是否有相交的部分。
        boolean n = rect1.top < rect2.bottom && rect2.top < rect1.bottom;
        //如果两个矩形横纵向都有相交的部分，则两个矩形相交
        return v && n;
    }

    private void onShow() {
        onBuryShow();
    }

    private void onHide() {
    }

    /**
     * itemListBean is null until the first onBindData, so nothing is reported before that.
     */
    public void onBuryShow() {
        if (itemListBean != null) {
            SectionBuryHelper.show(itemListBean);
        }
    }

    public void onBuryClick() {
        if (itemListBean != null) {
            SectionBuryHelper.click(itemListBean);
        }
    }


}
