/*
 * Drives the comment section of a community work detail page. It loads top-level comments page by
 * page into a RecyclerView adapter, and opens a reply panel that pages the replies of one comment.
 * It posts, replies, deletes, pins, likes and shares through CommentDataBll. User actions from the
 * adapter, both dialogs, the edit view and the detail view come back through the CommentCallback
 * methods, which store the clicked comment, its position and an optional parent in fields that
 * replyComment, deleteComment and topComment later read. Counts live in commentListData and
 * detailComments and are copied into three views by updateCommentNum, while fillBlank sizes a
 * bottom footer so a short list still fills the screen. init builds the adapter, dialogs and
 * footers that the other methods use, so it runs first.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.share.ShareFragment;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.parentsmeeting.modules.contentcenter.community.adpater.CommentAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.CommentCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.DetailCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.GetCommunityDataCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.NoDataCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.data.CommentDataBll;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommentListEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityWorkDetailEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.event.CommunityLikeEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.community.utils.ViewUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.CommentDetailView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.CommentEditView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.CommentTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.DataLoadViewForRecyclerView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.CommentDialog;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.CommentEditDialog;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.CommentLoadMoreView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.LoadMoreView;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements CommentCallback because init hands this instance to the adapter, both dialogs, the
 * detail view and the edit view, so their user actions end up in the methods below.
 */
public class CommunityCommentController implements CommentCallback {
    private Context context;
    /**
     * 话题详情的原数据
     */
    private CommunityWorkDetailEntity workData;
    /**
     * 评论列表的控制器
     */
    private CommentDataBll commentDataBll;

    private CommentTitleView commentTitleView;
    private CommentTitleView commentTitleViewInTop;
    private RecyclerView rvComment;
    private CommentEditView commentEditView;
    private CommentDetailView commentDetailView;

    private CommentAdapter adapter;
    private LoadMoreView loadMoreView;

    /**
     * Next page of top-level comments to request. It starts at 1, grows after each successful load
     * and goes back to 1 when a pin change reloads the list.
     */
    private int commentPageNum = 1;
    /**
     * Next page of replies for the open panel; closeDetailView resets it so the next panel starts
     * from page 1.
     */
    private int detailPageNum = 1;

    /**
     * 是否评论全部加载完毕
     */
    private boolean commentIsEnd = false;
    /**
     * 是否评论加载失败或正在加载
     */
    private boolean commentIsLoadingOrFail = false;
    /**
     * 评论加载是否错误
     */
    private boolean commentIsError = false;
    /**
     * 评论列表数据：总评论数与已加载的评论
     */
    private CommentListEntity commentListData;

    /**
     * Running sum of the scroll deltas passed to onScroll. It is compared with
     * titleCanScrollHeight to show the pinned title and to work out how far commentToTop scrolls.
     */
    private int scrollY = 0;
    /**
     * 回调
     */
    private DetailCallback detailCallback;
    /**
     * 标题部分能滑动到的最大高度（也就是标题部分的高度）
     */
    private int titleCanScrollHeight = 0;
    /**
     * 评论的评论的数据
     */
    private CommentListEntity detailComments;

    private FragmentActivity fragmentActivity;

    private String objectId;

    private String from;
    private CommentEditDialog commentEditDialog;
    /**
     * 评论dialog：置顶、回复、删除等
     */
    private CommentDialog commentDialog;
    /**
     * Holds the share panel opened by the most recent showShare call.
     */
    public ShareFragment shareFragment;

    /**
     * 最近点击的评论或话题的objectId：string
     */
    private String beClickedObjectId;
    /**
     * 最近点击的评论
     */
    private CommentListEntity.CommentEntity beClickedComment;
    /**
     * 最近点击的评论在列表中的位置
     */
    private int beClickedPosition;

    /**
     * 最近点击的回复的父级评论
     */
    private CommentListEntity.CommentEntity parentComment;
    /**
     * 最近点击的回复的父级评论在一级评论列表中的位置
     */
    private int parentPosition;

    /**
     * Footer that shows the empty or error state under the list. init adds it, and it is removed
     * once a page with comments arrives or a post succeeds.
     */
    private DataLoadViewForRecyclerView dataErrorViewForRecyclerView;
    /**
     * Full height of the empty/error footer, computed in init; errorMinHeight is the smaller
     * value, and refreshErrorHeight picks between them.
     */
    private int errorHeight;
    private int errorMinHeight;
    /**
     * Makes sure only the first page that arrives with an anchor id marks a comment for sweeping,
     * even after topComment reloads the list.
     */
    private boolean firstSweep = true;
    /**
     * Passed to each page load and to the adapter; when it is not empty, the first comment of the
     * first page gets the sweep flag.
     */
    private String anchorCommentId;

    /**
     * Only stores references; nothing is built until init. workData must be non-null because its
     * id is read here.
     */
    public CommunityCommentController(Context context, CommentTitleView titleView,
                                      CommentTitleView commentTitleViewInTop,
                                      RecyclerView rvComment,
                                      CommentEditView commentEditView,
                                      CommentDetailView commentDetailView,
                                      CommunityWorkDetailEntity workData,
                                      DetailCallback detailCallback, FragmentActivity fragmentActivity,
                                      String anchorCommentId) {
        this.context = context;
        this.commentTitleView = titleView;
        this.commentTitleViewInTop = commentTitleViewInTop;
        this.rvComment = rvComment;
        this.commentEditView = commentEditView;
        this.commentDetailView = commentDetailView;
        this.workData = workData;
        this.objectId = workData.getId();
        this.detailCallback = detailCallback;
        this.fragmentActivity = fragmentActivity;
        this.anchorCommentId = anchorCommentId;
    }

    /**
     * Wires the dialogs, adapter, footers and retry listeners, then asks for the first page. The
     * load-more footer is added before the empty/error footer.
     */
    public void init() {
        commentEditView.setLikeNum(workData.getStarCount());
        commentEditView.setLikeIconState(workData.getIsStar());
        // A canComment value of 2 shows zero comments whatever the stored count is; the same value
        // also blocks loading and opening the editor.
        commentEditView.setCommentNum(workData.getCanComment() == 2 ? 0L : workData.getCommentCount());

        commentDialog = new CommentDialog(context);
        commentDialog.setCommentCallback(this);
        commentEditDialog = new CommentEditDialog(context);
        // Cancelling the editor saves the draft under the id of the last clicked target, and a
        // successful post deletes that cache entry.
        commentEditDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                commentEditDialog.saveCache(beClickedObjectId);
            }
        });
        commentEditDialog.setCommentCallback(CommunityCommentController.this);
        commentDetailView.setController(this);
        commentEditView.setController(this);


        // Shared CommentDataBll instance that makes every network call in this class.
        commentDataBll = CommentDataBll.getInstance(context);

        // The adapter starts with an empty list. That list later becomes the comment list inside
        // commentListData, so adding to the adapter also updates the stored comments.
        adapter = new CommentAdapter(context, new ArrayList<>(), 0, workData.getAuthorId(),
                objectId, anchorCommentId);
        adapter.setLoadMoreView(new CommentLoadMoreView());
        adapter.enableLoadMoreEndClick(false);
        adapter.disableLoadMoreIfNotFullPage(rvComment);
        adapter.setCommentCallback(this);

        rvComment.setAdapter(adapter);

        // Scroll load-more, the LoadMoreView retry and the error-footer retry all call
        // getCommentList, which fetches page commentPageNum.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getCommentList();
            }
        }, rvComment);

        loadMoreView = new LoadMoreView(context);
        loadMoreView.setRefreshListener(new LoadMoreView.RefreshListener() {
            @Override
            public void refresh() {
                getCommentList();
            }
        });
        // This first footer does not stay: each fillBlank call adds a newly sized LoadMoreView and
        // removes this one after a post.
        adapter.addFooterView(loadMoreView);

        // 当作为recycleview的footer显示时需要此初始化
        dataErrorViewForRecyclerView = new DataLoadViewForRecyclerView(context);
        if (workData.getCanComment() == 2) {
            dataErrorViewForRecyclerView.setEmptyText("暂无评论");
        } else {
            dataErrorViewForRecyclerView.setEmptyText("期待你的评论");
        }
        // Example at density 3 with screen 2000, title view 200 and edit view 150: 2000 - 200 -
        // 150 - 144 - 24 = 1482 pixels.
        errorHeight = detailCallback.getScreenHeight() - detailCallback.getDetailTitleViewHeight()
                - commentEditView.getHeight() - DensityUtil.dp2px(context, 48) - DensityUtil.dp2px(context, 8);
        // Variant used when the video is scrolled to the top: it subtracts the minimum pager
        // height instead of the title height and leaves out the 8dp margin.
        errorMinHeight = detailCallback.getScreenHeight() - detailCallback.getMinRotationViewPagerHeight()
                - commentEditView.getHeight() - DensityUtil.dp2px(context, 48);
        dataErrorViewForRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, errorHeight));
        dataErrorViewForRecyclerView.setMinHeight(errorMinHeight);
        dataErrorViewForRecyclerView.setErrorRefreshListener(new DataLoadViewForRecyclerView.RefreshListener() {
            @Override
            public void onClickRefresh() {
                getCommentList();
            }
        });
        adapter.addFooterView(dataErrorViewForRecyclerView);

        // First load. commentListData is still null here, so a failure shows the full error footer
        // instead of a load-more failure.
        getCommentList();
    }


    /// 评论相关
    private void getCommentList() {
        // With canComment equal to 2, no request is sent and only the empty footer shows.
        if (workData.getCanComment() == 2) {
            dataErrorViewForRecyclerView.showEmptyView();
            return;
        }
        // Set before the request and cleared only on success. While it is set, fillBlank treats
        // the list as unfinished and gives its new footer the failed state.
        commentIsLoadingOrFail = true;
        // The spinner in the footer shows only when comments are already listed; for the first
        // page the empty/error footer covers the wait.
        if (loadMoreView != null && commentListData != null && commentListData.getComments().size() != 0) {
            loadMoreView.loading();
        }
        commentDataBll.getComment(objectId, commentPageNum, anchorCommentId,
                new GetCommunityDataCallback<CommentListEntity>() {
                    @Override
                    public void onDataSuccess(CommentListEntity commentListEntity) {
                        // A null result leaves the page number and commentIsLoadingOrFail
                        // unchanged, so the same page is asked for again next time.
                        if (commentListEntity == null) return;
                        commentIsError = false;
                        commentIsLoadingOrFail = false;
                        loadMoreView.blank();
                        adapter.resetBackgroundForLastOne();
                        // The page number grows only on success, so a failed page is retried with
                        // the same number.
                        commentPageNum++;
                        workData.setCommentCount(commentListEntity.getTotal());
                        // First page: load-more is switched on, and commentListData is created
                        // around the adapter's own data list so that later addData calls also
                        // appear in commentListData.getComments().
                        if (commentListData == null) {
                            adapter.setEnableLoadMore(true);
                            commentListData = new CommentListEntity();
                            commentListData.setTotal(commentListEntity.getTotal());
                            commentListData.setComments(adapter.getData());
                            // Marks the first comment of the first page to be swept when an anchor
                            // comment id was given.
                            if (!TextUtils.isEmpty(anchorCommentId) && commentListEntity.getComments().size() > 0
                                    && firstSweep) {
                                firstSweep = false;
                                commentListEntity.getComments().get(0).setNeedSweep(true);
                            }
                        } else {
                            commentListData.setTotal(commentListEntity.getTotal());
                        }
                        // setCommentData appends the page and refits the footer; updateCommentNum
                        // then shows the server total in all three counters.
                        setCommentData(commentListEntity);
                        updateCommentNum();
                        if (commentListEntity.getComments() != null && commentListEntity.getComments().size() != 0) {
                            // Removing the empty/error footer is posted to the RecyclerView's
                            // queue, so it runs after the current adapter changes.
                            rvComment.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.removeFooterView(dataErrorViewForRecyclerView);
                                }
                            });
                        } else {
                            dataErrorViewForRecyclerView.showEmptyView();
                        }
                    }

                    @Override
                    public void onDataFail(String errorMsg) {
                        // If no page has loaded yet, the error footer shows, load-more ends and
                        // the load-more footer is removed. Otherwise only the footer and adapter
                        // show a failure that can be retried.
                        if (commentListData == null) {
                            dataErrorViewForRecyclerView.showErrorView();
                            commentIsError = true;
                            if (loadMoreView != null) {
                                adapter.removeFooterView(loadMoreView);
                            }
                            adapter.loadMoreEnd();
                        } else {
                            commentIsLoadingOrFail = true;
                            loadMoreView.loadFail();
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onDataFail(int errorStatus) {
                        // Same handling as the message-based failure above, for failures reported
                        // as a status code.
                        if (commentListData == null) {
                            dataErrorViewForRecyclerView.showErrorView();
                            commentIsError = true;

                            adapter.loadMoreEnd();
                            if (loadMoreView != null) {
                                adapter.removeFooterView(loadMoreView);
                            }
                        } else {
                            commentIsLoadingOrFail = true;
                            loadMoreView.loadFail();
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 填充评论数据
     *
     * @param commentListEntity
     */
    private void setCommentData(CommentListEntity commentListEntity) {
        adapter.addData(commentListEntity.getComments());
        // A page with fewer than 20 comments counts as the last one: load-more ends, and
        // commentIsEnd makes later footers show the end state.
        if (commentListEntity.getComments().size() < 20) {
            adapter.loadMoreEnd();
            commentIsEnd = true;
        } else {
            adapter.loadMoreComplete();
        }

        // Refits the bottom footer to the new list length, with no row removed and no scroll
        // correction.
        fillBlank(adapter.getData(), -1, 0, false);
    }

    /**
     * Height of the part above the comment list, set by the host. While it is 0, onScroll never
     * toggles the pinned title.
     */
    public void setTitleCanScrollHeight(int titleCanScrollHeight) {
        this.titleCanScrollHeight = titleCanScrollHeight;
    }

    /**
     * 更新评论数
     */
    private void updateCommentNum() {
        // Every counter shows commentListData's total, which callers adjust locally after a post
        // or a delete before calling this.
        commentTitleView.setCommentNum(commentListData.getTotal());
        commentTitleViewInTop.setCommentNum(commentListData.getTotal());
        commentEditView.setCommentNum(commentListData.getTotal());
    }

    private CommentListEntity.CommentEntity createNewComment(String content) {
        CommentListEntity.CommentEntity newComment = new CommentListEntity.CommentEntity();
        CommentListEntity.CommentEntity.UserInfoEntity userInfo
                = new CommentListEntity.CommentEntity.UserInfoEntity();
        MyUserInfoEntity myuser = UserBll.getInstance().getMyUserInfoEntity();
        // stuId must parse as an int; Integer.parseInt throws NumberFormatException otherwise.
        userInfo.setUserId(Integer.parseInt(myuser.getStuId()));
        // The display name takes the first non-empty value among real name, nickname and English
        // name, and falls back to the student id.
        userInfo.setUserName(
                !TextUtils.isEmpty(myuser.getRealName())
                        ? myuser.getRealName()
                        : (!TextUtils.isEmpty(myuser.getNickName())
                        ? myuser.getNickName()
                        : (!TextUtils.isEmpty(myuser.getEnglishName())
                        ? myuser.getEnglishName()
                        : myuser.getStuId())));
        userInfo.setUserAvatar(myuser.getHeadImg());
        userInfo.setUserType(0);
        userInfo.setUserGrade(myuser.getGradeName());
        newComment.setUserInfo(userInfo);
        newComment.setNewComment(true);
        // A target user is recorded only when replying inside a reply thread, and it is the author
        // of the clicked reply.
        if (parentComment != null) {
            newComment.setToUserInfo(beClickedComment.getUserInfo());
        }
        newComment.setContent(content);
        newComment.setIpProvince("");
        // A fixed time text and an empty province show until the data is reloaded from the server.
        newComment.setCreateTime("刚刚");
        return newComment;
    }

    /**
     * 展示评论详情
     *
     * @param detailComment
     * @param position
     */
    @Override
    public void showCommentDetail(CommentListEntity.CommentEntity detailComment, int position) {
        // Called both to open the panel and to load each further page of replies; whether
        // detailComments is null tells the two cases apart.
        detailCallback.pauseVideoOnShowDetail();
        commentDetailView.setVisibility(View.VISIBLE);
        if (!detailCallback.needImmersive()) {
            detailCallback.setStateBarLight(true);
        }
        // Only the first request binds the parent comment to the panel and shows loading; later
        // pages are appended.
        if (detailComments == null) {
            commentDetailView.setData(context, detailComment, position, workData.getAuthorId(),
                    objectId);
            commentDetailView.showLoading();
        }
        commentDataBll.getReply(
                detailComment.getCommentId(),
                detailPageNum,
                workData.getId(),
                new GetCommunityDataCallback<CommentListEntity>() {
                    @Override
                    public void onDataSuccess(CommentListEntity data) {
                        if (data == null) return;
                        detailPageNum++;
                        // First page: the panel receives the replies, and detailComments is then
                        // pointed at the panel's own list, so later addData and remove calls on
                        // the panel keep it in step.
                        if (detailComments == null) {
                            detailComments = new CommentListEntity();
                            detailComments.setTotal(data.getTotal());
                            detailComments.setComments(data.getComments());
                            commentDetailView.setReplyData(detailComments);
                            detailComments.setComments(commentDetailView.getData());
                            detailComment.setReplyTotal(detailComments.getTotal());
                            if (detailComment.getReplies() == null) {
                                detailComment.setReplies(new ArrayList<>());
                            }
                            // If the list row shows fewer than two replies, they are replaced by
                            // the panel's first two and the row is refreshed. Example: the row had
                            // 1 reply and the panel loaded 5, so it now shows panel replies 0 and
                            // 1.
                            if (detailComment.getReplies().size() < 2) {
                                detailComment.getReplies().clear();
                                for (int i = 0;
                                     i < 2 && i < detailComments.getComments().size();
                                     i++) {
                                    detailComment.getReplies()
                                            .add(detailComments.getComments().get(i));
                                }
                                adapter.refreshNotifyItemChanged(position);
                            }
                        } else {
                            commentDetailView.addData(data.getComments());
                            commentDetailView.upDataRepliesCount();
                        }
                        // The panel uses this page's result to decide whether more reply pages
                        // remain.
                        commentDetailView.setLoadMore(data);

                    }

                    @Override
                    public void onDataFail(String errorMsg) {
                        // A failure on the first page shows the panel's error state; on later
                        // pages it shows only a load-more failure.
                        if (detailComments == null) {
                            commentDetailView.showError(1, 1);
                        } else {
                            commentDetailView.setLoadFail();
                        }
                    }

                    @Override
                    public void onDataFail(int code) {
                        if (detailComments == null) {
                            commentDetailView.showError(1, 1);
                        } else {
                            commentDetailView.setLoadFail();
                        }
                    }
                });
    }

    /**
     * @param objectId objectId为空并且type为1时表示点赞的是主题
     * @param type     1表示作品，2表示评论
     */
    @Override
    public void commentLike(String objectId, int type, NoDataCallback callback) {
        // A null id with type 1 stands for the work itself, so the work id is sent; any other
        // combination is passed through unchanged.
        objectId = objectId == null && type == 1 ? workData.getId() : objectId;
        commentDataBll.like(objectId, type, callback);
    }

    @Override
    public void commentUnLike(String objectId, int type, NoDataCallback callback) {
        // Same substitution as in commentLike, used for unliking.
        objectId = objectId == null && type == 1 ? workData.getId() : objectId;
        commentDataBll.unLike(objectId, type, callback);
    }

    @Override
    public void deleteComment() {
        // Acts on the comment stored by the last onCommentBeClicked; beClickedComment must be
        // non-null.
        detailCallback.beginScreenLoading();
        commentDataBll.deleteComment(beClickedComment.getCommentId(), new NoDataCallback() {
            @Override
            public void onDataSuccess() {
                // Top-level comment: fillBlank removes the row after the footer swap, and the
                // total drops by the comment plus all its replies. Example: deleting a comment
                // with 3 replies takes a total of 10 down to 6.
                if (parentComment == null) {
                    fillBlank(adapter.getData(), beClickedPosition, ViewUtil.getCommentViewHeight(context, beClickedComment), false);
                    commentListData.setTotal(commentListData.getTotal() - beClickedComment.getReplyTotal() - 1);
                } else {
                    // Reply: the parent row's height is measured before and after the change, so
                    // fillBlank can correct the scroll by the amount the row shrank.
                    int oldHeight = ViewUtil.getCommentViewHeight(context, parentComment);
                    parentComment.setReplyTotal(parentComment.getReplyTotal() - 1);
                    commentDetailView.remove(beClickedPosition);
                    detailComments.setTotal(detailComments.getTotal() - 1);
                    commentDetailView.upDataRepliesCount();
                    commentListData.setTotal(commentListData.getTotal() - 1);

                    // Rebuilds the inline replies from the panel list. It keeps items while each
                    // one is new or among the first two, and stops at the first item that is
                    // neither. Example: [new, new, new, old] keeps three; [old, old, old] keeps
                    // two.
                    parentComment.setReplies(new ArrayList<>());
                    for (int i = 0; i < detailComments.getComments().size()
                            && (detailComments.getComments().get(i).isNewComment() || i < 2); i++) {
                        parentComment.getReplies().add(detailComments.getComments().get(i));
                    }
                    int newHeight = ViewUtil.getCommentViewHeight(context, parentComment);
                    // Passes the shrink amount and needNotify, so the parent row is refreshed
                    // after the footer swap.
                    fillBlank(adapter.getData(), -1, oldHeight - newHeight, true);
                }

                updateCommentNum();

                detailCallback.endScreenLoading();
                XesToastUtils.showToast("评论已删除");
            }

            @Override
            public void onDataFail(String errorMsg) {
                detailCallback.endScreenLoading();
                XesToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public void replyComment(String content) {
        // Blocked after a failed first load. commentListData is still null then, and both success
        // paths add to its total.
        if (commentIsError) {
            XesToastUtils.showToast("网络异常");
            return;
        }
        detailCallback.beginScreenLoading();
        // 为所有的会显示在分页中的列表新增评论（一级评论列表和二级评论列表）
        CommentListEntity.CommentEntity newComment = createNewComment(content);
        // No clicked comment means a new top-level comment on beClickedObjectId, which
        // showCommentEditDialog(null, ...) sets to the work id.
        if (beClickedComment == null) {
            if (beClickedObjectId != null) {
                commentDataBll.addComment(beClickedObjectId, 1, content, workData.getAuthorId(),
                        null,
                        new GetCommunityDataCallback<Integer>() {
                            @Override
                            public void onDataSuccess(Integer commentId) {
                                commentToTop();
                                newComment.setCommentId(commentId);
                                adapter.addData(0, newComment);
                                // Ends load-more again after the insert if the last page had
                                // already been reached.
                                if (commentIsEnd) {
                                    adapter.loadMoreEnd();
                                }
                                commentListData.setTotal(commentListData.getTotal() + 1);
                                updateCommentNum();

                                commentEditDialog.deleteCache(beClickedObjectId);

                                fillBlank(adapter.getData(), -1, 0, false);

                                // When the first comment lands on an empty list, the empty footer
                                // is removed.
                                adapter.removeFooterView(dataErrorViewForRecyclerView);

                                detailCallback.endScreenLoading();
                                XesToastUtils.showToast("评论发送成功");
                            }

                            @Override
                            public void onDataFail(String message) {
                                detailCallback.endScreenLoading();
                                XesToastUtils.showToast(message);
                            }

                            @Override
                            public void onDataFail(int errStatus) {
                                detailCallback.endScreenLoading();
                                XesToastUtils.showToast("网络异常");
                            }
                        });
            }
        } else {
            // One callback serves both reply kinds; parentComment tells whether the clicked item
            // is a top-level comment or a reply inside a thread.
            GetCommunityDataCallback<Integer> callback =
                    new GetCommunityDataCallback<Integer>() {
                        @Override
                        public void onDataSuccess(Integer commentId) {
                            newComment.setCommentId(commentId);
                            if (parentComment == null) {
                                if (beClickedComment.getReplies() == null) {
                                    beClickedComment.setReplies(new ArrayList<>());
                                }
                                beClickedComment.getReplies().add(0, newComment);
                                beClickedComment.setReplyTotal(beClickedComment.getReplyTotal() + 1);
                                beClickedComment
                                        .setNewReplyTotal(beClickedComment.getNewReplyTotal() + 1);
                                adapter.refreshNotifyItemChanged(beClickedPosition);

                                if (detailComments != null) {
                                    commentDetailView.addData(0, newComment);
                                    detailComments.setTotal(detailComments.getTotal() + 1);
                                    commentDetailView.upDataRepliesCount();
                                }
                            } else {
                                if (parentComment.getReplies() == null) {
                                    parentComment.setReplies(new ArrayList<>());
                                }
                                parentComment.getReplies().add(0, newComment);
                                parentComment.setReplyTotal(parentComment.getReplyTotal() + 1);
                                parentComment.setNewReplyTotal(
                                        parentComment.getNewReplyTotal() + 1);
                                adapter.refreshNotifyItemChanged(parentPosition);

                                commentDetailView.addData(0, newComment);
                                detailComments.setTotal(detailComments.getTotal() + 1);
                                commentDetailView.upDataRepliesCount();
                            }
                            // Each reply adds one to the overall total, the same amount
                            // deleteComment subtracts for a reply.
                            commentListData.setTotal(commentListData.getTotal() + 1);
                            updateCommentNum();

                            commentEditDialog.deleteCache(beClickedObjectId);

                            fillBlank(adapter.getData(), -1, 0, false);

                            adapter.removeFooterView(dataErrorViewForRecyclerView);

                            detailCallback.endScreenLoading();
                            XesToastUtils.showToast("评论发送成功");
                        }

                        @Override
                        public void onDataFail(String message) {
                            detailCallback.endScreenLoading();
                            XesToastUtils.showToast(message);
                        }

                        @Override
                        public void onDataFail(int errStatus) {
                            detailCallback.endScreenLoading();
                            XesToastUtils.showToast("网络异常");
                        }
                    };
            // Top-level target: addComment with type 2, passing the clicked comment id both as the
            // target and as the final argument. Thread target: replyComment to the parent, naming
            // the clicked reply's author and id.
            if (parentComment == null) {
                commentDataBll.addComment(beClickedObjectId, 2, content, -1, beClickedObjectId,
                        callback);
            } else {
                CommentListEntity.CommentEntity.UserInfoEntity
                        toUserInfo = beClickedComment.getUserInfo();
                // A missing author is replaced with an empty one and stored back on the comment,
                // so a user id can be read.
                if (toUserInfo == null) {
                    toUserInfo = new CommentListEntity.CommentEntity.UserInfoEntity();
                    toUserInfo.setUserName("");
                    beClickedComment.setUserInfo(toUserInfo);
                }
                commentDataBll.replyComment(String.valueOf(parentComment.getCommentId()),
                        2, toUserInfo.getUserId(), content, -1,
                        String.valueOf(beClickedComment.getCommentId()), callback);
            }
        }
    }

    @Override
    public void topComment() {
        // Status 7 is treated as already pinned. The request sends 1 in that case and 0 otherwise,
        // which matches the toast shown on success.
        if (beClickedComment == null) return;
        if (beClickedComment.isNewComment()) {
            XesToastUtils.showToast("评论审核中，请稍后再试");
            return;
        }
        detailCallback.beginScreenLoading();
        commentDataBll.topComment(beClickedComment.getCommentId(),
                beClickedComment.getStatus() == 7 ? 1 : 0, new NoDataCallback() {
                    @Override
                    public void onDataSuccess() {
                        if (beClickedComment.getStatus() == 7) {
                            XesToastUtils.showToast("已取消置顶");
                        } else {
                            XesToastUtils.showToast("已置顶");
                        }
                        // A pin changes the order, so the list is rebuilt from page 1. Paging
                        // state is reset, the error footer is re-added, the data is cleared and a
                        // new load-more footer goes to footer index 0 before the reload.
                        commentToTop();
                        commentPageNum = 1;
                        commentIsEnd = false;
                        adapter.addFooterView(dataErrorViewForRecyclerView);
                        adapter.getData().clear();
                        adapter.removeFooterView(loadMoreView);
                        loadMoreView = new LoadMoreView(context);
                        adapter.addFooterView(loadMoreView, 0);
                        adapter.notifyDataSetChanged();
                        // Clearing commentListData makes the next success take the first-page path
                        // again.
                        commentListData = null;
                        getCommentList();

                        detailCallback.endScreenLoading();
                    }

                    @Override
                    public void onDataFail(String message) {
                        detailCallback.endScreenLoading();
                        XesToastUtils.showToast(message);
                    }
                });
    }

    /**
     * 检查评论状态并显示评论编辑框
     *
     * @param toReply
     */
    @Override
    public void showCommentEditDialog(boolean toReply) {
        // A canComment value of 2 never opens the editor.
        if (workData.getCanComment() == 2) return;
        if (beClickedComment != null && beClickedComment.isNewComment()) {
            XesToastUtils.showToast("评论审核中，请稍后回复");
            return;
        }
        // Reply mode titles the editor with the clicked author's name and does nothing without a
        // clicked comment; otherwise a general prompt shows. Both cases key the draft cache by
        // beClickedObjectId.
        if (toReply) {
            if (beClickedComment != null) {
                commentEditDialog.show(
                        "回复 " + beClickedComment.getUserInfo().getUserName(),
                        beClickedObjectId);
            }
        } else {
            commentEditDialog.show("说点什么吧", beClickedObjectId);
        }
    }

    /**
     * 显示 评论dialog
     *
     * @param commentBeClicked
     * @param position
     */
    @Override
    public void showCommentEditDialog(CommentListEntity.CommentEntity commentBeClicked, int position) {
        // Sets the target for a top-level post and clears any parent, so replyComment takes a
        // non-thread path.
        this.beClickedComment = commentBeClicked;
        this.beClickedPosition = position;
        this.parentComment = null;
        this.parentPosition = 0;
        if (commentBeClicked != null) {
            this.beClickedObjectId = String.valueOf(commentBeClicked.getCommentId());
        } else {
            this.beClickedObjectId = workData.getId();
        }
        showCommentEditDialog(false);
    }

    /**
     * 点击后弹出评论dialog
     *
     * @param commentBeClicked
     * @param beClickedPosition
     * @param parentComment
     * @param parentPosition
     */
    @Override
    public void onCommentBeClicked(CommentListEntity.CommentEntity commentBeClicked, int beClickedPosition,
                                   CommentListEntity.CommentEntity parentComment, int parentPosition) {
        // Records the clicked item and its parent for a later reply, delete or pin;
        // commentBeClicked must be non-null.
        this.beClickedComment = commentBeClicked;
        this.beClickedPosition = beClickedPosition;
        this.beClickedObjectId = String.valueOf(commentBeClicked.getCommentId());
        this.parentComment = parentComment;
        this.parentPosition = parentPosition;
        // Work owner: top-level comments offer pin, reply and delete, while replies offer reply
        // and delete.
        if (workData.getIsSelf() == 1) {
            if (parentComment == null) {
                commentDialog.showTopReplyDeleteButton(beClickedComment.getStatus() == 7);
            } else {
                commentDialog.showReplyAndDeleteButton();
            }
        } else {
            CommentListEntity.CommentEntity.UserInfoEntity userInfoEntity = beClickedComment.getUserInfo();
            if (userInfoEntity == null) {
                userInfoEntity = new CommentListEntity.CommentEntity.UserInfoEntity();
                userInfoEntity.setUserName("");
                beClickedComment.setUserInfo(userInfoEntity);
            }
            // Other viewers: their own comment offers reply and delete; anyone else's comment
            // opens the reply editor directly.
            if (TextUtils.equals(String.valueOf(userInfoEntity.getUserId()), UserBll.getInstance().getMyUserInfoEntity().getStuId())) {
                commentDialog.showReplyAndDeleteButton();
            } else {
                showCommentEditDialog(true);
            }
        }
    }

    /**
     * Opens the share panel with the work's URL and logs a click carrying the value stored by
     * setFrom and the source object id.
     */
    @Override
    public void share(String from, String sourceObjId) {
        showShare(from, workData.getShareUrl());
        Map<String, String> mapProps = new HashMap<String, String>();
        mapProps.put("from", this.from);
        mapProps.put("objectId", sourceObjId);
        XrsBury.clickBury4id("click_mnmdOU70", mapProps);
    }

    /**
     * 点击分享时调用，显示分享
     */
    private void showShare(String from, String url) {
        // Reports a view of the work with type 1 and ignores the result.
        if (commentDataBll != null) {
            commentDataBll.updateView(objectId, 1, new NoDataCallback() {
                @Override
                public void onDataSuccess() {

                }

                @Override
                public void onDataFail(String errorMsg) {

                }
            });
        }
        ShareEntity shareEntity = new ShareEntity();
        // Adds from with "&", so it becomes one more query parameter on the work URL.
        String dataUrl = url + "&from=" + from;
        shareEntity.setImgUrl(dataUrl);
        shareEntity.setCommImgUrl(dataUrl);
        shareEntity.setShareScene(47);
        shareEntity.setBgColor("#e7e8eb");
        shareEntity.setShareType(5);
        shareEntity.setAgentKey("CreatorDetailNewActivity");
        shareEntity.setBusinessType(from);
        shareFragment =
                ShareFragment.openXesShare(
                        fragmentActivity,
                        shareEntity,
                        AppSDkInfo.getWxAppId(),
                        AppSDkInfo.getQQAppId(),
                        new XesShareListener() {
                            @Override
                            public void onSuccess(int shareType) {
                            }

                            @Override
                            public void onCancel(int shareType) {
                            }

                            @Override
                            public void onFailed(int shareType) {
                            }
                        });
    }

    /**
     * Hides the panel and resets the reply paging and data, so the next panel starts fresh.
     */
    @Override
    public void closeDetailView() {
        commentDetailView.setVisibility(View.GONE);
        if (!detailCallback.needImmersive()) {
            detailCallback.setStateBarLight(false);
        }
        detailCallback.playVideoOnCloseDetail();
        detailComments = null;
        detailPageNum = 1;
    }

    /**
     * Receives each scroll delta. The top title shows once the offset reaches the title height
     * minus its translation. Example: with height 600 and translationY 100, it shows from an
     * offset of 500.
     */
    public void onScroll(int dy) {
        scrollY += dy;
        if (titleCanScrollHeight == 0) {
            // 表示刚开始，内容是0
            return;
        }
        if (scrollY >= titleCanScrollHeight - commentTitleViewInTop.getTranslationY()) {
            commentTitleViewInTop.setVisibility(View.VISIBLE);
        } else {
            commentTitleViewInTop.setVisibility(View.GONE);
        }
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setAdapterHeader(View view) {
        adapter.addHeaderView(view);
    }

    @Override
    public void notifyCommentLike(int position) {
        adapter.refreshNotifyItemChanged(position);
    }

    /**
     * 滑动到顶部
     */
    @Override
    public void commentToTop() {
        // Scrolls by the gap between the title height and the current offset, so the comment title
        // reaches the top. Example: 600 - 250 means scrolling 350 pixels.
        if (detailCallback.videoScrollToTop()) {
            rvComment.scrollBy(0, titleCanScrollHeight - getScrollY());
        } else {
            rvComment.scrollBy(0, titleCanScrollHeight - getScrollY());
            // When the video is not at the top, a second scroll adds the minimum pager height
            // minus the title view height and 8dp, measured against the offset again.
            rvComment.scrollBy(
                    0,
                    titleCanScrollHeight
                            + detailCallback.getMinRotationViewPagerHeight()
                            - detailCallback.getDetailTitleViewHeight()
                            - DensityUtil.dp2px(context, 8)
                            - getScrollY());
        }
    }

    /**
     * 重新填充空白
     */
    public void fillBlank() {
        // Skipped after a failed first load, so the error footer stays in place.
        if (adapter != null && !commentIsError) {
            fillBlank(adapter.getData(), -1, 0, false);
        }
    }

    /**
     * 用空白式LoadMoreView填充评论列表底部的空白
     *
     * @param commentEntities
     * @param removePosition
     * @param needScrollHeight
     */
    private void fillBlank(
            List<CommentListEntity.CommentEntity> commentEntities, int removePosition, int needScrollHeight,
            boolean needNotify) {
        // An empty list with no load pending or failed gets no padding footer.
        if (commentEntities.size() == 0 && !commentIsLoadingOrFail) {
            adapter.removeFooterView(loadMoreView);
            return;
        }

        // Deleting the last remaining comment removes its row at once and brings the empty footer
        // back instead of a padding footer.
        if (commentEntities.size() == 1 && removePosition != -1 && !commentIsLoadingOrFail) {
            adapter.removeFooterView(loadMoreView);
            adapter.remove(removePosition);
            adapter.addFooterView(dataErrorViewForRecyclerView);
            dataErrorViewForRecyclerView.showEmptyView();
            return;
        }

        // The footer height starts at the 48dp minimum and only grows when fewer than 10 comments
        // are listed.
        int minHeight1 = DensityUtil.dp2px(context, 48);
        int height1 = minHeight1;
        final LoadMoreView newLoadMoreView = new LoadMoreView(context);
        newLoadMoreView.setRefreshListener(new LoadMoreView.RefreshListener() {
            @Override
            public void refresh() {
                getCommentList();
            }
        });
        // The new footer shows the end state when every page is loaded, or the failed state while
        // a load is pending or has failed.
        if (commentIsEnd) {
            newLoadMoreView.loadEnd();
        } else if (commentIsLoadingOrFail) {
            newLoadMoreView.loadFail();
        }

        // For a short list the footer fills the rest of the screen. Example at density 3 with
        // screen 2000, title 200 and edit view 150: 2000 - 144 - 150 - 200 - 24 = 1482. Rows of
        // 500 and 600 bring it to 382, and a further row of 400 clamps it to 144.
        if (commentEntities.size() < 10) {
            if (detailCallback.videoScrollToTop()) {
                height1 = detailCallback.getScreenHeight() - DensityUtil.dp2px(context, 48)
                        - commentEditView.getHeight();
                height1 = height1 - detailCallback.getMinRotationViewPagerHeight();
            } else {
                height1 = detailCallback.getScreenHeight() - detailCallback.getDetailTitleViewHeight()
                        - DensityUtil.dp2px(context, 48)
                        - commentEditView.getHeight()
                        - DensityUtil.dp2px(context, 8);
            }
            // Skips the row being deleted so its height is not subtracted.
            for (int i = 0; i < commentEntities.size(); i++) {
                if (i == removePosition) {
                    continue;
                }
                CommentListEntity.CommentEntity commentEntity = commentEntities.get(i);
                height1 = height1 - ViewUtil.getCommentViewHeight(context, commentEntity);
                if (height1 < minHeight1) {
                    height1 = minHeight1;
                }
            }
        }
        newLoadMoreView.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height1));
        // The old footer is hidden but stays attached until the posted step below removes it.
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.INVISIBLE);
        }

        // Index 0 puts the new footer ahead of the other footers.
        adapter.addFooterView(newLoadMoreView, 0);

        // Deferred to the RecyclerView's queue. The body reads the new footer's measured height,
        // then removes the old footer and swaps the field.
        rvComment.post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreView != null) {
                    // Corrects the scroll only when the removed height is larger than the extra
                    // height the new footer gains over the old one.
                    if (needScrollHeight > 0
                            && needScrollHeight > newLoadMoreView.getHeight() - loadMoreView.getHeight()) {
                        // 下滑一部分新的LoadMoreView的高度
                        int lastVisiblePosition = detailCallback.getLastVisiblePosition();
                        // Caps the position at the last comment row; adapter positions are offset
                        // by one from comment indices, as lastDetailCommentIndex shows.
                        if (lastVisiblePosition >= commentEntities.size() + 1) {
                            lastVisiblePosition = commentEntities.size();
                        }
                        View lastVisibleView = detailCallback.getViewByPosition(
                                lastVisiblePosition);
                        int lastDetailCommentIndex = lastVisiblePosition - 1;
                        int[] location = new int[2];
                        lastVisibleView.getLocationOnScreen(location);
                        // y is the top of the last visible row relative to the list, and the local
                        // scrollY, which hides the field, is the room between that row and the
                        // edit bar.
                        int y = location[1] - detailCallback.getLocationOnScreenCorrected();
                        int scrollY = detailCallback.getScreenHeight() - commentEditView.getHeight() - y;
                        // Adds the footer height minus the room, then row heights from the last
                        // visible row on, stopping once the total passes the needed amount. If it
                        // is still short, the host scrolls by the shortfall. Example: room 400,
                        // footer 144, two rows of 100 and a need of 300 give 44, so it scrolls by
                        // -256.
                        int scrollHeight = -scrollY + newLoadMoreView.getLayoutParams().height;
                        for (int i = lastDetailCommentIndex; i < commentEntities.size(); i++) {
                            CommentListEntity.CommentEntity commentEntity = commentEntities.get(i);
                            scrollHeight += ViewUtil
                                    .getCommentViewHeight(context, commentEntity);
                            if (scrollHeight > needScrollHeight) break;
                        }
                        if (scrollHeight < needScrollHeight) {
                            detailCallback.setAllScrollY(scrollHeight - needScrollHeight);
                        }
                    }
                    // Finishes the deletion once the footers are swapped: it removes the deleted
                    // row, or refreshes the parent row after a reply was deleted.
                    if (removePosition != -1) {
                        adapter.remove(removePosition);
                    } else if (needNotify) {
                        adapter.refreshNotifyItemChanged(parentPosition);
                    }
                    adapter.removeFooterView(loadMoreView);
                }
                // The new footer becomes the current one, which the next fillBlank hides and
                // removes in turn.
                loadMoreView = newLoadMoreView;
            }
        });
    }

    public void removeAllHeader() {
        adapter.removeAllHeaderView();
    }

    @Override
    public int getScreenHeight() {
        return detailCallback.getScreenHeight();
    }

    @Override
    public void sendLikeEvent(CommunityLikeEvent event) {
        event.setObjectId(workData.getId());
        EventBus.getDefault().post(event);
    }

    @Override
    public void playLikeLottie(ImageView ivHeart, int x, int y) {
        detailCallback.playLikeLottie(ivHeart, x, y);
    }

    /**
     * Uses the minimum height when the video is at the top, otherwise the full height from init.
     */
    public void refreshErrorHeight() {
        if (dataErrorViewForRecyclerView != null) {
            int errorHeight = detailCallback.videoScrollToTop() ? this.errorMinHeight : this.errorHeight;
            dataErrorViewForRecyclerView.setHeight(errorHeight);
            dataErrorViewForRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, errorHeight));
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Only the action dialog is dismissed; the editor and the share panel are left as they are.
     */
    public void onDestroy() {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }

    /**
     * Passes the sweep to the adapter; does nothing before init.
     */
    public void sweep() {
        if (adapter != null) {
            adapter.sweep();
        }
    }
}
