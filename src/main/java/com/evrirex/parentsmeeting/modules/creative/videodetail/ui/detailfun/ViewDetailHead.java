/*
 * Keeps an ordered list of header views above a comment RecyclerView and mirrors each insertion or
 * removal into the CommentAdapter's header layout, so list indices double as header positions. The
 * constructor wires in a vertical LinearLayoutManager, the adapter, a layout-change listener and
 * an exposure listener. Layout and configuration changes both pass the layout manager to
 * HeadCallBack.attentionButton. Exposure results and the vertical-full-screen observer decide
 * hideVideoAttentionBtn from where the CtLiteracyTeacherView header sits. CtVideoRecommendView
 * headers are ignored while the shared detail view model's hide-recommend flag is 1.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.contentcommon.comment.adapter.CommentAdapter;
import com.evrirex.contentcommon.comment.entity.CommentListBean;
import com.evrirex.parentsmeeting.modules.contentcenter.community.config.CommentType;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.newdiscover.vmode.HomePageExposeUtil;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CommentH5View;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtCourseRecommendView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtLiteracyTeacherView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtVideoRecommendView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtLiteracyCommentViewModel;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于view的
 */
public class ViewDetailHead implements DetailHead {
    private FragmentActivity activity;
    private String TAG = "ViewDetailHead";

    protected Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Header views in display order; every add and remove must update this list and commentAdapter
     * together, or the indices used below stop matching.
     */
    private List<View> headerViewList = new ArrayList<>();

    //评论相关
    private List<CommentListBean> lists = new ArrayList<>();
    /**
     * Remembered so later non-course headers can be inserted just above it; reset to null when it
     * is removed.
     */
    private CommentH5View commentH5View = null;
    public CommentAdapter commentAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView commentRecyclerView;
    private CtVideoActivityDetailBinding mBinding;
    private CtLiteracyCommentViewModel ctLiteracyCommentViewModel;
    private HeadCallBack headCallBack;
    private HomePageExposeUtil homePageExposeUtil;

    public ViewDetailHead(FragmentActivity activity, String eventId, HeadCallBack headCallBack, CtVideoActivityDetailBinding mBinding, boolean isFree) {
        this.activity = activity;
        // Activity-scoped view model; isVideoFullScreen reads its two stored heights.
        ctLiteracyCommentViewModel = ViewModelProviders.of(activity).get(CtLiteracyCommentViewModel.class);
        this.mBinding = mBinding;
        this.headCallBack = headCallBack;
        logger.setLogMethod(false);
        commentRecyclerView = this.mBinding.rvComment;
        CtVideoClassDetailViewModel ctVideoClassDetailViewModel = CtVideoClassDetailViewModel.getInstance(activity);
        // Only a true value with a video that still fits (isVideoFullScreen false) triggers
        // hideVideoAttentionBtn(false); false, null, or an overflowing video do nothing.
        ctVideoClassDetailViewModel.isVerticalVideoFullScreen.observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    if (headCallBack != null) {
                        if (!isVideoFullScreen()) {
                            headCallBack.hideVideoAttentionBtn(false);
                        }
                    }
                }
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(activity);
        commentRecyclerView.setLayoutManager(mLinearLayoutManager);

        commentAdapter = new CommentAdapter(lists, eventId, CommentType.COMMENT_LIST);
        commentRecyclerView.setAdapter(commentAdapter);
        // Whenever the list's layout bounds change, the callback gets the layout manager again so
        // it can read the current visible range.
        commentRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (headCallBack != null) {
                    headCallBack.attentionButton(mLinearLayoutManager);
                }
            }
        });

        /**
         * 曝光上报
         */
        homePageExposeUtil = new HomePageExposeUtil();
        homePageExposeUtil.setRecyclerItemExposeListener(commentRecyclerView, new HomePageExposeUtil.OnItemExposeListener() {
            @Override
            public void onItemViewVisible(boolean first, int position) {

            }

            /**
             * 根据关注按钮所在条目是否可见，切换视频上关注按钮的显示
             */
            @Override
            public void onItemViewBoundVisible(int firstVisibleItem, int lastVisibleItem, boolean[] visibles) {
                int attenPos = findAttenPosInList();
                // Example: attenPos 1, first 2, last 5, visibles[1] false fails the first branch
                // but takes the second, so true is passed. The attenPos <= lastVisibleItem test
                // runs first in both branches, so visibles is indexed only up to lastVisibleItem.
                if (attenPos <= lastVisibleItem && visibles[attenPos] && firstVisibleItem <= attenPos && lastVisibleItem >= attenPos) {
                    if (headCallBack != null) {
                        headCallBack.hideVideoAttentionBtn(true);
                    }
                } else if (attenPos <= lastVisibleItem && !visibles[attenPos] && firstVisibleItem > attenPos) {
                    if (headCallBack != null) {
                        headCallBack.hideVideoAttentionBtn(true);
                    }
                } else {
                    if (headCallBack != null) {
                        headCallBack.hideVideoAttentionBtn(false);
                    }
                }
            }
        });
    }

    /**
     * 取关注按钮所在位置
     */
    private int findAttenPosInList() {
        // Falls back to 0 when no CtLiteracyTeacherView is present, so a missing teacher header
        // looks the same as one at the top.
        int index = 0;
        for (int i = 0; i < headerViewList.size(); i++) {
            View view = headerViewList.get(i);
            if (view instanceof CtLiteracyTeacherView) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (headCallBack != null) {
            headCallBack.attentionButton(mLinearLayoutManager);
        }
    }

    /**
     * True when measured video height + comment top margin + 2dp exceeds the parent height; e.g.
     * 900 + 400 + 6 > 1280 gives true.
     */
    private boolean isVideoFullScreen() {
        int videoHeight = mBinding.vvTopWindowVideoViewPlayer.getMeasuredHeight();
        int commentMarginTop = ctLiteracyCommentViewModel.debugCommentHeight;
        int parentHeigh = ctLiteracyCommentViewModel.deBugParentHeight;
        int dp2 = XesDensityUtils.dp2px(2f);
        if (videoHeight + commentMarginTop + dp2 > parentHeigh) {
            return true;
        }
        return false;
    }

    @Override
    public void addView(View view, int index, int layoutType) {
        // A suppressed recommend view is dropped before it touches the list or the adapter.
        if (interactAddView(view)) return;
        try {
            // layoutType, not index, is the insert position. An out-of-range value throws here
            // before the adapter call, and the catch leaves both unchanged.
            headerViewList.add(layoutType, view);
            commentAdapter.addHeaderView(view, layoutType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addView(View view, int index) {
        if (interactAddView(view)) {
            return;
        }
        // The H5 comment view is always appended at the current end and remembered.
        if (view instanceof CommentH5View) {
            commentH5View = (CommentH5View) view;
            headerViewList.add(view);
            commentAdapter.addHeaderView(view, headerViewList.size() - 1);
        } else {
            if (commentH5View != null) {
                if (view instanceof CtCourseRecommendView) {
                    // 课程类型，就加个顺位
                    int indexY = findAttenPosInList() + 1;
                    headerViewList.add(indexY, view);
                    commentAdapter.addHeaderView(view, indexY);
                } else {
                    // List and header-layout positions of the H5 view are looked up separately, so
                    // the new view goes just above it in each.
                    int indexS = headerViewList.indexOf(commentH5View);
                    headerViewList.add(indexS, view);
                    indexS = commentAdapter.getHeaderLayout().indexOfChild(commentH5View);
                    commentAdapter.addHeaderView(view, indexS);
                }
            } else {
                // With no H5 view yet, headers are appended in arrival order.
                headerViewList.add(view);
                commentAdapter.addHeaderView(view, headerViewList.size() - 1);
            }
        }
    }

    @Override
    public void updateView(View view) {
        // Relies on the list index matching the view's child index in the header layout; the child
        // at that index is removed before the view is re-added there.
        int position = headerViewList.indexOf(view);
        if (position != -1) {
            commentAdapter.getHeaderLayout().removeViewAt(position);
            commentAdapter.getHeaderLayout().addView(view, position);
        }
    }

    private boolean interactAddView(View view) {
        CtVideoClassDetailViewModel ctVideoClassDetailViewModel = CtVideoClassDetailViewModel.getInstance(activity);
        // The flag is read on every call, so a change affects later adds and removes only; nothing
        // already added is pulled out.
        if (ctVideoClassDetailViewModel.getIsHideRecommend() == 1) {
            if (view instanceof CtVideoRecommendView) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void removeView(View view) {
        // A suppressed recommend view was never added, so removing it is skipped as well.
        if (interactAddView(view)) return;
        int position = headerViewList.indexOf(view);
        headerViewList.remove(view);
        // Clearing the H5 reference makes later headers append at the end again.
        boolean isH5 = commentH5View == view;
        if (isH5) commentH5View = null;
        // The adapter is touched only for views that were in the list.
        if (position != -1) {
            commentAdapter.removeHeaderView(view);
        }
    }

    @Override
    public boolean isEmpty() {
        return headerViewList.isEmpty();
    }

    @Override
    public void onDestroy() {
        // List and adapter headers are cleared together, keeping them in step.
        headerViewList.clear();
        commentAdapter.removeAllHeaderView();
    }

    /**
     * Implemented by the host: attentionButton receives the layout manager after layout and
     * configuration changes, and hideVideoAttentionBtn receives the visibility decision.
     */
    public interface HeadCallBack {


        void attentionButton(LinearLayoutManager linearLayoutManager);

        // isExpoes--true需要曝光，false不需要曝光
        void hideVideoAttentionBtn(boolean isExpoes);
    }

}
