/*
 * A full-screen panel that shows one parent comment and a paged list of its replies. setController
 * must come before setData, because the click listeners and the adapter read the callback. setData
 * must come before setReplyData, because it creates the adapter and the three headers (parent
 * comment, 8dp gap, reply count) that later calls write into. Loading more and retrying after an
 * error both call callback.showCommentDetail. Results come back through setReplyData, setLoadMore
 * or setLoadFail, and local edits come through addData and remove. A DataLoadView overlays the
 * loading, empty and error states. A running scroll offset lets scrollToTop return to the first
 * header.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.adpater.CommentAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.CommentCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.NoDataCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommentListEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.utils.CommentUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.CommentLoadMoreViewForDetail;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailView extends FrameLayout {
    private Context context;

    private RelativeLayout rlTitle;
    private ImageView ivBack;
    private RecyclerView rvCommentDetail;
    private TextView tvWriteComment;

    private CommentCallback callback;
    private DataLoadView dataLoadView;

    /**
     * Context handed to the adapter; it is set in setData, not in the constructor.
     */
    private Context activityContext;
    private CommentListEntity.CommentEntity parentComment;
    private int parentPosition;
    /**
     * Last reply page passed to setReplyData; its total is increased there by the number of merged
     * local replies.
     */
    private CommentListEntity replyList;
    private int authorId;
    private String objectId;
    private CommentAdapter commentAdapter;

    private View parentCommentView;
    private TextView repliesCount;

    /**
     * Net vertical scroll in pixels, summed from every onScrolled dy, so scrollToTop can undo it
     * with a single scrollBy.
     */
    private int commentScrollY;

    public CommentDetailView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * initView has to run first, because initEvent attaches listeners to the views it looks up.
     */
    public CommentDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initEvent();
    }

    private void initView() {
        View view = inflate(context, R.layout.view_comment_detail_community, this);
        rlTitle = view.findViewById(R.id.rl_title);
        ivBack = view.findViewById(R.id.iv_back);

        rvCommentDetail = view.findViewById(R.id.rv_comment_detail);
        tvWriteComment = view.findViewById(R.id.tv_write_comment);

        dataLoadView = view.findViewById(R.id.detail_data_load_view);
        // Empty-state text shown when showError is called for an empty reply list.
        dataLoadView.setDataIsEmptyTipResource("暂无回复");
        dataLoadView.setShowLoadingBackground(false);
        rvCommentDetail.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Every listener reads callback when it fires, not when it is attached, so setController only
     * has to be called before the first click or scroll.
     */
    private void initEvent() {
        ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                callback.closeDetailView();
            }
        });
        tvWriteComment.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                callback.showCommentEditDialog(parentComment, parentPosition);
            }
        });
        dataLoadView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                // Retrying after an error asks for the same parent's replies again, through the
                // same call that load-more uses.
                callback.showCommentDetail(parentComment, parentPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rvCommentDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds up signed deltas, so scrolling down 300px and back up 100px leaves 200.
                commentScrollY += dy;
            }
        });
    }

    public void setController(CommentCallback callback) {
        this.callback = callback;
    }

    /**
     * The title bar is 44dp, plus the status bar height when the panel draws under the status bar.
     * For example, a 72px status bar and 132px for 44dp give a 204px bar.
     */
    public void needImmersive(boolean need) {
        ViewGroup.LayoutParams layoutParams = rlTitle.getLayoutParams();
        layoutParams.height = (need ? XesBarUtils.getStatusBarHeight(context) : 0) + DensityUtil.dp2px(context, 44);
        rlTitle.setLayoutParams(layoutParams);
    }

    /**
     * Builds a new adapter on every call, starting from an empty list, and attaches the headers in
     * display order. The parent row is created here, so parentCommentView exists before the post
     * below.
     */
    public void setData(Context activityContext, CommentListEntity.CommentEntity parentComment, int parentPosition, int authorId, String objectId) {
        this.activityContext = activityContext;
        this.parentComment = parentComment;
        this.parentPosition = parentPosition;
        this.authorId = authorId;
        this.objectId = objectId;
        commentAdapter = new CommentAdapter(activityContext, new ArrayList(), 1,
                parentComment, parentPosition, authorId, objectId, "");
        commentAdapter.addHeaderView(getHeaderView());
        commentAdapter.addHeaderView(getBlankView());
        commentAdapter.addHeaderView(getReplyStatisticView());
        commentAdapter.setLoadMoreView(new CommentLoadMoreViewForDetail());
        commentAdapter.enableLoadMoreEndClick(false);
        // Stops load-more from firing when the first page does not fill the RecyclerView.
        commentAdapter.disableLoadMoreIfNotFullPage(rvCommentDetail);
        commentAdapter.setCommentCallback(callback);

        // Each load-more request asks for the next page through the callback; the result comes
        // back through setReplyData and setLoadMore.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                callback.showCommentDetail(parentComment, parentPosition);
            }
        }, rvCommentDetail);
        rvCommentDetail.setAdapter(commentAdapter);
        // Posted so that it runs after layout, when parentCommentView has a real height. The
        // loading or empty overlay is sized to the space left below: screen height minus the title
        // bar, the parent row, the 8dp gap and a further 56.5dp.
        parentCommentView.post(new Runnable() {
            @Override
            public void run() {
                int height = callback.getScreenHeight() - rlTitle.getLayoutParams().height - parentCommentView.getHeight() - DensityUtil.dp2px(context, 8) - DensityUtil.dp2px(context, 56.5f);
                ViewGroup.LayoutParams layoutParams = dataLoadView.getLayoutParams();
                layoutParams.height = height;
                dataLoadView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Puts locally added replies that the server page does not yet contain in front of the page.
     * Only a leading run of replies flagged as new is checked, and the loop stops at the first one
     * that is not new. For example, with replies [new A, new B, old C] and a page that contains B,
     * the list becomes [A, page…] and the total rises by 1.
     */
    public void setReplyData(CommentListEntity replyList) {
        this.replyList = replyList;
        List<CommentListEntity.CommentEntity> list = new ArrayList<>();
        int hasNewComment = 0;
        for (CommentListEntity.CommentEntity replies : parentComment.getReplies()) {
            if (replies.isNewComment()) {
                boolean needAdd = true;
                for (CommentListEntity.CommentEntity entity : replyList.getComments()) {
                    // Matching is by commentId compared with ==.
                    if (entity.getCommentId() == replies.getCommentId()) {
                        needAdd = false;
                    }
                }
                if (needAdd) {
                    hasNewComment++;
                    list.add(replies);
                }
            } else {
                break;
            }
        }
        list.addAll(replyList.getComments());
        replyList.setTotal(replyList.getTotal() + hasNewComment);
        // The merged list is appended after whatever the adapter already holds.
        commentAdapter.addData(list);
        commentAdapter.setEnableLoadMore(true);
        // The header count shows the adjusted total, which includes the merged local replies.
        repliesCount.setText(CommentUtil.setPraiseFormat(replyList.getTotal()) + "条回复");
        // An empty result shows the empty state; otherwise the loading overlay is removed.
        if (commentAdapter.getData() == null || commentAdapter.getData().size() == 0) {
            showError(4, 2);
        } else {
            hideLoading();
        }
    }

    /**
     * Builds the parent comment row used as the first header. It keeps a reference in
     * parentCommentView for the height calculation in setData, and replaces a null user with an
     * empty-name entity.
     */
    private View getHeaderView() {
        parentCommentView = LayoutInflater.from(context).inflate(R.layout.item_community_comment, null);
        parentCommentView.setPadding(DensityUtil.dp2px(context, 16), 0, DensityUtil.dp2px(context, 16), 0);
        CommentListEntity.CommentEntity.UserInfoEntity userInfoEntity = parentComment.getUserInfo();
        ImageView ivCommentHead = parentCommentView.findViewById(R.id.iv_comment_head);
        if (userInfoEntity == null) {
            userInfoEntity = new CommentListEntity.CommentEntity.UserInfoEntity();
            userInfoEntity.setUserName("");
            parentComment.setUserInfo(userInfoEntity);
        }
        // The avatar is only loaded when its URL is non-empty; otherwise the layout's own image
        // stays.
        if (!TextUtils.isEmpty(userInfoEntity.getUserAvatar())) {
            ImageLoader.with(context)
                    .load(userInfoEntity.getUserAvatar())
                    .placeHolder(R.drawable.personal_default_head_img)
                    .error(R.drawable.personal_default_head_img)
                    .asCircle()
                    .into(ivCommentHead);
        }
        TextView tvCommentName = parentCommentView.findViewById(R.id.tv_comment_name);
        TextView tvAreaGrade = parentCommentView.findViewById(R.id.tv_comment_area_grade);
        tvCommentName.setText(userInfoEntity.getUserName());
        if (!TextUtils.isEmpty(userInfoEntity.getUserGrade())) {
            tvAreaGrade.setVisibility(View.VISIBLE);
            tvAreaGrade.setText(userInfoEntity.getUserGrade());
        } else {
            tvAreaGrade.setVisibility(View.GONE);
        }
        ivCommentHead.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Reads the user again at click time. It is non-null because of the replacement
                // above. The context must be an Activity for this cast to succeed.
                if (!TextUtils.isEmpty(parentComment.getUserInfo().getUserHomePageUrl())) {
                    TemplateUtil.jumpScheme((Activity) context, parentComment.getUserInfo().getUserHomePageUrl());
                }
            }
        });
        tvCommentName.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!TextUtils.isEmpty(parentComment.getUserInfo().getUserHomePageUrl())) {
                    TemplateUtil.jumpScheme((Activity) context, parentComment.getUserInfo().getUserHomePageUrl());
                }
            }
        });
        TextView tvAuthor = parentCommentView.findViewById(R.id.tv_identity);
        // A userType of 1 shows the teacher badge and takes precedence over the author match. If
        // neither applies, the badge is hidden.
        if (userInfoEntity.getUserType() == 1) {
            tvAuthor.setVisibility(View.VISIBLE);
            tvAuthor.setText("老师");
            tvAuthor.setTextColor(Color.parseColor("#C07D3C"));
            tvAuthor.setBackgroundResource(R.drawable.bg_corners_4_1aff8800);
        } else if (userInfoEntity.getUserId() == authorId) {
            tvAuthor.setVisibility(View.VISIBLE);
            tvAuthor.setText("作者");
            tvAuthor.setTextColor(Color.parseColor("#F93834"));
            tvAuthor.setBackgroundResource(R.drawable.bg_corners_4_1af93834);
        } else {
            tvAuthor.setVisibility(View.GONE);
        }
        TextView tvCommentContent = parentCommentView.findViewById(R.id.tv_comment_content);
        tvCommentContent.setText(parentComment.getContent());
        TextView tvCommentPublishTime = parentCommentView.findViewById(R.id.tv_comment_publish_time);
        tvCommentPublishTime.setText(parentComment.getCreateTime() + " " + parentComment.getIpProvince());
        ConstraintLayout clPraise = parentCommentView.findViewById(R.id.cl_praise);
        TextView tvCommentPraiseCount = parentCommentView.findViewById(R.id.tv_comment_praise_count);
        ImageView ivLikeIcon = parentCommentView.findViewById(R.id.iv_comment_praise);
        LottieAnimationView ivCommentPraise = parentCommentView.findViewById(R.id.liv_comment_praise);
        // Shows the initial like state and count. The final argument is false here and true in the
        // click results below.
        CommentUtil.setPraise(ivCommentPraise, ivLikeIcon, tvCommentPraiseCount, parentComment.getIsStar(), parentComment.getLikeNum(), false);
        clPraise.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // A value of 1 means already liked, so the click unlikes; any other value likes.
                // Local state changes only after the request succeeds.
                if (parentComment.getIsStar() == 1) {
                    callback.commentUnLike(String.valueOf(parentComment.getCommentId()), 2, new NoDataCallback() {
                        @Override
                        public void onDataSuccess() {
                            parentComment.setIsStar(0);
                            // On success, the flag flips and the count drops by one.
                            // notifyCommentLike then lets the outer list update the row at
                            // parentPosition.
                            parentComment.setLikeNum(parentComment.getLikeNum() - 1);
                            CommentUtil.setPraise(ivCommentPraise, ivLikeIcon, tvCommentPraiseCount, parentComment.getIsStar(), parentComment.getLikeNum(), true);
                            callback.notifyCommentLike(parentPosition);
                        }

                        @Override
                        public void onDataFail(String errorMsg) {
                            // On failure, only a toast is shown, and the flag and count stay as
                            // they were.
                            XesToastUtils.showToast(errorMsg);
                        }
                    });
                } else {
                    callback.commentLike(String.valueOf(parentComment.getCommentId()), 2, new NoDataCallback() {
                        @Override
                        public void onDataSuccess() {
                            parentComment.setIsStar(1);
                            // A successful like raises the count by one and plays the like
                            // animation over the 15dp icon.
                            parentComment.setLikeNum(parentComment.getLikeNum() + 1);
                            CommentUtil.setPraise(ivCommentPraise, ivLikeIcon, tvCommentPraiseCount, parentComment.getIsStar(),
                                    parentComment.getLikeNum(), true);
                            callback.playLikeLottie(ivLikeIcon, DensityUtil.dp2px(context, 15),
                                    DensityUtil.dp2px(context, 15));
                            callback.notifyCommentLike(parentPosition);
                        }

                        @Override
                        public void onDataFail(String errorMsg) {
                            XesToastUtils.showToast(errorMsg);
                        }
                    });
                }
            }
        });

        View line = parentCommentView.findViewById(R.id.v_line);
        // Hides the row divider in this header.
        line.setVisibility(GONE);

        return parentCommentView;
    }

    /**
     * An 8dp gray spacer between the parent row and the reply count; the same 8dp is taken off in
     * the overlay height calculation.
     */
    private View getBlankView() {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 8)));
        view.setBackgroundColor(Color.parseColor("#F7F7F8"));
        return view;
    }

    /**
     * Sets repliesCount, which setReplyData and upDataRepliesCount write to, so both need setData
     * to have run first.
     */
    private View getReplyStatisticView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_community_comment_statistic, null);
        repliesCount = view.findViewById(R.id.tv_detail_count);
        return view;
    }

    /**
     * Uses the parent's replyTotal, not the merged total from setReplyData.
     */
    public void upDataRepliesCount() {
        repliesCount.setText(CommentUtil.setPraiseFormat(parentComment.getReplyTotal()) + "条回复");
    }

    /**
     * A page of fewer than 20 comments ends load-more; a page of exactly 20 keeps it open. For
     * example, 13 ends it and 20 does not.
     */
    public void setLoadMore(CommentListEntity replyList) {
        if (replyList.getComments().size() < 20) {
            commentAdapter.loadMoreEnd();
        } else {
            commentAdapter.loadMoreComplete();
        }
    }

    public void setLoadFail() {
        commentAdapter.loadMoreFail();
    }

    /**
     * When the last reply is removed, the same empty state that setReplyData uses is shown.
     */
    public void remove(int position) {
        commentAdapter.remove(position);
        if (commentAdapter.getData().size() == 0) {
            dataLoadView.showSmallIconErrorView(4, 2);
        }
    }

    /**
     * Returns null until setData has created the adapter.
     */
    public List<CommentListEntity.CommentEntity> getData() {
        return commentAdapter == null ? null : commentAdapter.getData();
    }

    /**
     * Scrolls back to the top before inserting, so a new reply at the head of the list is in view;
     * any empty or error overlay is hidden.
     */
    public void addData(int addPosition, CommentListEntity.CommentEntity comment) {
        scrollToTop();
        commentAdapter.addData(addPosition, comment);
        dataLoadView.hideErrorView();
    }

    /**
     * Appends the replies and hides any error overlay, without scrolling.
     */
    public void addData(List<CommentListEntity.CommentEntity> replies) {
        commentAdapter.addData(replies);
        dataLoadView.hideErrorView();
    }

    public void showLoading() {
        dataLoadView.showLoadingView();
    }

    public void hideLoading() {
        dataLoadView.hideLoadingView();
    }

    public void showError(int errorModel, int errorStatus) {
        dataLoadView.showSmallIconErrorView(errorModel, errorStatus);
    }

    /**
     * Scrolls back by the tracked offset; the resulting onScrolled brings commentScrollY back
     * toward zero.
     */
    public void scrollToTop() {
        rvCommentDetail.scrollBy(0, -commentScrollY);
    }
}
