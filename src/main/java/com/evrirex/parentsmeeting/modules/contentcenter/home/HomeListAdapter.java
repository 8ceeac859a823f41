/*
 * Extends the multi-template refresh adapter for the home feed: it binds template cards, builds a
 * footer whose size and background follow its status, patches live-card status in place and drives
 * autoplay of live cards. Scroll callbacks arrive through the IOnScrollListener methods. Each
 * scroll pushes the list's on-screen rectangle to the visible section-card controllers. When
 * scrolling goes idle, homeAutoPlay picks at most one fully visible live item to start and sends a
 * stop to the other visible rows. The adapter shares mDataList and mRecyclerView with its parent
 * class, and the cached rect is measured on the first scroll.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.network.XesNetworkUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseSectionCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.LiveStatusBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.IFooterStatusBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.IOnScrollListener;
import com.evrirex.parentsmeeting.modules.contentcenter.template.adapter.MultiFooterHolder;
import com.evrirex.parentsmeeting.modules.contentcenter.template.adapter.MultiTemplateRefreshAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.LiveEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.ContextUtil;

import java.util.List;

public class HomeListAdapter extends MultiTemplateRefreshAdapter implements IOnScrollListener {

    /**
     * Returns the parent's backing list itself, so edits made through it change the adapter's data
     * without any notify call.
     */
    public List<TemplateEntity> getTemplateEntities() {
        return mDataList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exceptions thrown while binding are printed and swallowed, so one bad item leaves its
        // holder showing whatever it last showed instead of crashing the list.
        try {
            super.onBindViewHolder(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MultiFooterHolder createFooter(ViewGroup parent) {
        MultiFooterHolder.ConfigBean bean = new MultiFooterHolder.ConfigBean();
        bean.setNoMoreText("\ufe63 我有止境，学无止境哦 \ufe63");
        return new MultiFooterHolder(parent.getContext(), parent, bean) {
            @Override
            public void initData(IFooterStatusBean footerStatusBean) {
                // The footer fills the whole list only when its status is 0 and it is the sole
                // item (getItemCount() == 1); otherwise it wraps its content. Its width always
                // matches the parent.
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                int status = footerStatusBean.getStatus();
                if (status == 0 && HomeListAdapter.this.getItemCount() == 1) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                itemView.setLayoutParams(layoutParams);
                // Only status 2 gets the grey background; every other status clears it, which
                // matters because footer holders are reused.
                if (status == 2) {
                    itemView.setBackgroundResource(R.color.COLOR_F7F7F8);
                } else {
                    itemView.setBackground(null);
                }
            }
        };
    }

    /**
     * Walks every LiveEntity and, for each sub-item whose id equals courseId, applies the update
     * only when the incoming business type is "99". It then copies that type and the bean's text
     * as the feed tag and rebinds that row. TextUtils.equals lets a null courseId match only a
     * null id. The break leaves the inner loop after the first match, so at most one sub-item per
     * entity changes, but later entities are still scanned.
     */
    public void refreshLiveStatusById(String courseId, LiveStatusBean liveStatusBean) {
        List<TemplateEntity> templateEntities = mDataList;
        for (int i = 0; i < templateEntities.size(); i++) {
            TemplateEntity templateEntity = templateEntities.get(i);
            if (templateEntity instanceof LiveEntity) {
                LiveEntity liveEntity = (LiveEntity) templateEntity;
                List<LiveEntity.ItemListBean> itemListBeans = liveEntity.getItemList();
                if (itemListBeans == null || itemListBeans.size() <= 0) {
                    continue;
                }
                for (LiveEntity.ItemListBean itemListBean : itemListBeans) {
                    if (TextUtils.equals(courseId, itemListBean.getItemMsg().getItemId())) {
                        if ("99".equals(liveStatusBean.getBusinessType())) {
                            itemListBean.getItemMsg().setBusinessType("99");
                            itemListBean.getItemMsg().getContentMsg().setFeedTag(liveStatusBean.getTxt());
                            notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onScrollStatus(boolean isCompleted, int startIndex, int endIndex, int scrollState) {
        // Autoplay is re-evaluated only once the list stops scrolling, not on every scroll frame.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            homeAutoPlay();
        }
    }

    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
        // The global visible rect is measured on the first scroll and reused afterwards, so later
        // changes to the list's on-screen position or size are not picked up.
        if (rect == null) {
            rect = new Rect();
            recyclerView.getGlobalVisibleRect(rect);
        }
        SparseArray<TemplateController> controllers = getVisibleController();
        if (controllers == null || controllers.size() == 0) {
            return;
        }
        // SparseArray keys are adapter positions rather than 0..n, so entries are reached through
        // keyAt. A failure in one controller is caught so the rest still receive the rect.
        for (int i = 0; i < controllers.size(); i++) {
            try {
                TemplateController templateController = controllers.get(controllers.keyAt(i));
                if (templateController instanceof BaseSectionCardController) {
                    ((BaseSectionCardController) templateController).onPositionChanged(rect);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the first completely visible position whose template is live. On Wi-Fi it is started
     * at once; off Wi-Fi it is started only if it is also the first live item in the whole list.
     * Example: positions 2..5 completely visible, live at 3, on Wi-Fi: 3 gets onLiveStatus(true),
     * and every other visible row gets onLiveStatus(false).
     */
    public void homeAutoPlay() {
        if (null == mRecyclerView) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstFullItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastFullItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        // With no completely visible item, for example one card taller than the viewport, this
        // returns before sending any start or stop.
        if (firstFullItem < 0 || lastFullItem < 0) {
            return;
        }
        boolean canAuto = false;
        int liveItem = -1;
        for (int i = firstFullItem; i <= lastFullItem; i++) {
            // Guards get() against layout positions outside mDataList.
            if (i < 0 || i >= mDataList.size()) {
                continue;
            }
            TemplateEntity templateEntity = mDataList.get(i);
            if (!isLive(templateEntity.getTemplateId())) {
                continue;
            }
            liveItem = i;
            canAuto = true;
            // On Wi-Fi the first fully visible live card wins without further checks.
            if (XesNetworkUtils.isWifiDataEnable(ContextUtil.getContext())) {
                break;
            }
            //非wifi下只自动播放列表中的第一个直播
            int firstLive = -1;
            // Scans the whole list, not just the visible range, for the first live template.
            for (int j = 0; j < mDataList.size(); j++) {
                if (isLive(mDataList.get(j).getTemplateId())) {
                    firstLive = j;
                    break;
                }
            }
            if (i != firstLive) {
                canAuto = false;
            }
            break;
        }
        // From here firstFullItem holds the chosen live position, or -1 when none was found. Since
        // -1 matches no position, every visible row is then stopped.
        firstFullItem = liveItem;
        if (canAuto) {
            // Controllers are looked up by adapter position; a null result means no visible
            // controller is registered there, and the start is skipped.
            TemplateController templateController = getVisibleController().get(firstFullItem);
            if (templateController != null) {
                templateController.onLiveStatus(true, firstFullItem);
            }
        }
        //找到不是全屏的control，进行关闭操作
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        // The stop pass uses the partly visible range, so a card scrolled half off screen is
        // stopped as well.
        for (int i = firstItem; i <= lastItem; i++) {
            if (i < 0 || i >= mDataList.size()) {
                continue;
            }
            if (i == firstFullItem) {
                continue;
            }
            //关闭
            TemplateController templateController = getVisibleController().get(i);
            if (templateController != null) {
                templateController.onLiveStatus(false, i);
            }
        }
        Loger.i("RecycleViewRefreshManager_onScrollStatus", "滑动停止" + firstFullItem);
    }

    /**
     * Template ids 10002 and 10003 are the only ones treated as live for autoplay.
     */
    private boolean isLive(int templateId) {
        if (templateId == 10002 ||
                templateId == 10003
        ) {
            return true;
        }
        return false;
    }

    private Rect rect = null;
    public static final int WHAT_CLICK_LIVE_FOR_PLAYING = 0X65;
}
