/*
 * Shows one top-level comment with its paged replies, and lets the user like it, reply to it or to
 * any reply, and delete replies. The author id, content id and anchor comment id come from the
 * launching Intent. getReplyCommentList fetches one page per call and advances detailPageNum on
 * success. The first successful page sets level1Comment, builds the adapter with three header
 * views and wires load-more back into the same method. Click, reply and delete callbacks share
 * beClickedComment, beClickedPosition, beClickedObjectId and parentComment, so each action acts on
 * whatever comment was clicked last.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.adpater.CommentAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.CommentCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.GetCommunityDataCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.NoDataCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.data.CommentDataBll;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommentListEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.event.CommunityLikeEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.community.player.MusicPlayer;
import com.evrirex.parentsmeeting.modules.contentcenter.community.utils.CommentUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.CommentDialog;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.CommentEditDialog;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.CommentLoadMoreViewForDetail;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.ArrayList;
import java.util.Random;

/**
 * @description 评论回复页面
 */
public class CommentDetailActivity extends XesBaseActivity implements CommentCallback {
    /**
     * 作者ID
     */
    private int authorId;
    /**
     * Content id, passed on to the reply fetch, the adapter and the video detail screen.
     */
    private String objectId;
    /**
     * Kept as a String from the Intent but parsed with Integer.parseInt on every fetch, so it must
     * hold a decimal integer or the fetch throws NumberFormatException.
     */
    private String anchorCommentId;
    private CommentAdapter commentAdapter;
    private CommentDataBll commentDataBll;
    /**
     * Next page to request. It starts at 1 and is incremented only after a successful page, so a
     * failed load-more or retry asks for the same page again.
     */
    private int detailPageNum = 1;
    /**
     * Top-level comment of the reply being answered. When null, replyComment posts a plain comment
     * on beClickedObjectId instead of a nested reply.
     */
    private CommentListEntity.CommentEntity parentComment;
    /**
     * Last comment the user acted on. deleteComment, replyComment and createNewComment all read
     * it, so it must be set before those run.
     */
    private CommentListEntity.CommentEntity beClickedComment;

    private DataLoadView dataLoadViewForWholeScreen;
    /**
     * Id of the comment being answered, used as the reply target and as the key for the edit
     * dialog's draft cache.
     */
    private String beClickedObjectId;
    private int beClickedPosition;
    private CommentDialog commentDialog;
    private CommentEditDialog commentEditDialog;
    /**
     * Stays null in this class, because the fetch callback's parameter of the same name shadows
     * it.
     */
    private CommentListEntity replyList;
    /**
     * The top-level comment this page is about. It is null until the first successful fetch, and
     * that null is how the fetch and error paths tell the first load apart from load-more.
     */
    private CommentListEntity.CommentEntity level1Comment;
    private ImageView ivBack;
    private FrameLayout flParent;
    private RelativeLayout rlTitle;
    private RecyclerView rvCommentDetail;
    private TextView tvWriteComment;
    private TextView repliesCount;
    private DataLoadView dataLoadView;
    /**
     * Running sum of vertical scroll deltas, so scrollToTop can undo exactly that distance.
     */
    private int commentScrollY;
    private View level1View;
    private int screenHeight;
    private MusicPlayer mVoicePlayer;

    /**
     * Reads the launch extras before building views, because the fetch in initData needs objectId
     * and anchorCommentId. A missing authorId defaults to 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail_view);
        Intent intent = getIntent();
        authorId = intent.getIntExtra("authorId", 0);
        objectId = intent.getStringExtra("objectId");
        anchorCommentId = intent.getStringExtra("anchorCommentId");
        initView();
        initEvent();
        initData();
    }

    /**
     * The inner load view covers only the reply area, for an empty list or a load-more error. The
     * whole-screen load view covers the first load, before any header exists.
     */
    private void initView() {
        flParent = findViewById(R.id.fl_parent);
        rlTitle = findViewById(R.id.rl_title);
        ivBack = findViewById(R.id.iv_back);
        rvCommentDetail = findViewById(R.id.rv_comment_detail);
        tvWriteComment = findViewById(R.id.tv_write_comment);

        dataLoadView = findViewById(R.id.detail_data_load_view);
        dataLoadViewForWholeScreen = findViewById(R.id.detail_data_load_view_for_whole_screen);
        dataLoadView.setDataIsEmptyTipResource("暂无回复");
        dataLoadView.setShowLoadingBackground(false);
        dataLoadViewForWholeScreen.setShowLoadingBackground(false);

        rvCommentDetail.setLayoutManager(new LinearLayoutManager(this));
        // Screen height plus status bar height, the same sum getScreenHeight returns.
        screenHeight = XesScreenUtils.getScreenHeight() + XesBarUtils.getStatusBarHeight(mContext);

        commentDialog = new CommentDialog(this);
        commentDialog.setCommentCallback(this);
        commentEditDialog = new CommentEditDialog(this);
        // Cancelling the editor saves the typed text under the current target id. A successful
        // send later deletes that draft in replyComment.
        commentEditDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                commentEditDialog.saveCache(beClickedObjectId);
            }
        });
        commentEditDialog.setCommentCallback(this);
    }

    /**
     * Wires user input: back, the bottom write box, retry on either load view, and scroll
     * tracking.
     */
    private void initEvent() {
        ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                finish();
            }
        });
        tvWriteComment.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The bottom box always targets the top-level comment at position 0 and clears
                // parentComment, so it posts a direct comment, not a nested reply.
                showCommentEditDialog(level1Comment, 0);
            }
        });
        dataLoadView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                // Retry calls the same fetch with the unchanged detailPageNum.
                getReplyCommentList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dataLoadViewForWholeScreen.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                getReplyCommentList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rvCommentDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down. Scrolling 300px down and 100px up leaves
                // commentScrollY at 200.
                commentScrollY += dy;
            }
        });
    }

    /**
     * CommentDataBll is a shared instance. It must be assigned before getReplyCommentList, which
     * calls it right away.
     */
    private void initData() {
        commentDataBll = CommentDataBll.getInstance(mContext);
        getReplyCommentList();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig){
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
        statusBarConfig.setEnableStatusBar(true);
    }

    /**
     * Fetches one reply page and merges it into the list. The same method handles the first load,
     * the error retries and load-more.
     */
    private void getReplyCommentList() {
        if (level1Comment == null) {
            // The whole-screen spinner shows only on the first load. Later pages use the adapter's
            // load-more footer.
            dataLoadViewForWholeScreen.showLoadingView();
        }
        commentDataBll.getReplyV2(detailPageNum, objectId, Integer.parseInt(anchorCommentId), new GetCommunityDataCallback<CommentListEntity>() {
            @Override
            public void onDataSuccess(CommentListEntity replyList) {
                // The first load needs a top-level comment from the server. Without one the whole
                // screen shows an error. On later pages a missing level1 field is tolerated.
                if (replyList == null || (level1Comment == null && replyList.getLevel1Comment() == null)) {
                    dataLoadViewForWholeScreen.hideLoadingView();
                    dataLoadViewForWholeScreen.showSmallIconErrorView(1, 1);
                    return;
                }
                // Normalises a null list to empty, so the size checks and addData below never see
                // null.
                if (replyList.getComments() == null) {
                    replyList.setComments(new ArrayList<>());
                }
                if (level1Comment == null) {
                    level1Comment = replyList.getLevel1Comment();
                    // The reply count header is seeded from the server's total. After that it is
                    // kept in step locally by replyComment and deleteComment.
                    level1Comment.setReplyTotal(replyList.getTotal());
                    dataLoadViewForWholeScreen.hideLoadingView();
                }

                // Runs once. By this point level1Comment is non-null, so the header order is
                // top-level comment, 8dp gap, then the reply count row.
                if (commentAdapter == null) {
                    commentAdapter = new CommentAdapter(CommentDetailActivity.this, new ArrayList<>(), 1, level1Comment, 0, authorId, objectId, anchorCommentId);
                    if (level1Comment != null) {
                        commentAdapter.addHeaderView(getHeaderView());
                        commentAdapter.addHeaderView(getBlankView());
                    }
                    commentAdapter.addHeaderView(getReplyStatisticView());
                    // Posted so the height is read after level1View has been laid out. Before
                    // layout, getHeight returns 0.
                    level1View.post(new Runnable() {
                        @Override
                        public void run() {
                            // 屏幕高 - 标题高 - 一级评论高 - 8dp 空白 - 56.5dp
                            int dataLoadViewHeight = XesScreenUtils.getScreenHeight()
                                    - rlTitle.getLayoutParams().height
                                    - level1View.getHeight()
                                    - DensityUtil.dp2px(mContext, 8f)
                                    - DensityUtil.dp2px(mContext, 56.5f);
                            // Sizes the inner load view to fill the rest of the screen. Example
                            // with screen 2000px, title 120px, header 400px at density 2: 2000 −
                            // 120 − 400 − 16 − 113 = 1351px.
                            ViewGroup.LayoutParams layoutParams = dataLoadView.getLayoutParams();
                            layoutParams.height = dataLoadViewHeight;
                            dataLoadView.setLayoutParams(layoutParams);
                        }
                    });
                    commentAdapter.setLoadMoreView(new CommentLoadMoreViewForDetail());
                    commentAdapter.enableLoadMoreEndClick(false);
                    commentAdapter.disableLoadMoreIfNotFullPage(rvCommentDetail);
                    commentAdapter.setCommentCallback(CommentDetailActivity.this);
                    // Load-more re-enters this method, and detailPageNum has already advanced to
                    // the next page.
                    commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            getReplyCommentList();
                        }
                    }, rvCommentDetail);
                    rvCommentDetail.setAdapter(commentAdapter);
                    // Only the first item of the first page is flagged for the sweep effect, and
                    // only when building the adapter.
                    if (replyList.getComments().size() > 0) {
                        replyList.getComments().get(0).setNeedSweep(true);
                        commentAdapter.setSweepByConvert(true);
                    }
                }
                // Appends after any existing rows, so pages are added in order.
                commentAdapter.addData(replyList.getComments());
                commentAdapter.setEnableLoadMore(true);
                // Also covers a first page that came back with zero replies.
                if (commentAdapter.getData().size() == 0) {
                    dataLoadView.showSmallIconErrorView(4, 2);
                }
                upDataRepliesCount();
                // Must run before detailPageNum++, while the adapter reflects this page.
                setLoadMore(replyList);
                detailPageNum++;
            }

            @Override
            public void onDataFail(String errorMsg) {
                // Before the first success there is no adapter, so the error goes to the
                // whole-screen view. After it, the adapter's footer shows a retryable failure.
                if (level1Comment == null) {
                    dataLoadViewForWholeScreen.hideLoadingView();
                    dataLoadViewForWholeScreen.showSmallIconErrorView(1, 1);
                } else {
                    commentAdapter.loadMoreFail();
                }
            }

            @Override
            public void onDataFail(int errStatus) {
                if (level1Comment == null) {
                    dataLoadViewForWholeScreen.hideLoadingView();
                    dataLoadViewForWholeScreen.showSmallIconErrorView(1, 1);
                } else {
                    commentAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 创建一级评论布局
     */
    private View getHeaderView() {
        level1View = LayoutInflater.from(this).inflate(R.layout.item_community_comment, null);
        level1View.setPadding(DensityUtil.dp2px(this, 16f), 0, DensityUtil.dp2px(this, 16f), 0);
        CommentListEntity.CommentEntity.UserInfoEntity headerUserInfo = level1Comment.getUserInfo();
        ImageView ivHead = level1View.findViewById(R.id.iv_comment_head);
        // A missing user info is replaced and written back to the comment, so the click handlers
        // below can call getUserInfo() without null checks.
        if (headerUserInfo == null) {
            headerUserInfo = new CommentListEntity.CommentEntity.UserInfoEntity();
            headerUserInfo.setUserName("");
            level1Comment.setUserInfo(headerUserInfo);
        }
        // With no avatar URL, the layout's own image is left in place.
        if (!TextUtils.isEmpty(headerUserInfo.getUserAvatar())) {
            ImageLoader.with(CommentDetailActivity.this).load(headerUserInfo.getUserAvatar()).
                    placeHolder(R.drawable.personal_default_head_img).
                    error(R.drawable.personal_default_head_img)
                    .asCircle().into(ivHead);
        }
        TextView tvName = level1View.findViewById(R.id.tv_comment_name);
        TextView tvGrade = level1View.findViewById(R.id.tv_comment_area_grade);
        tvName.setText(headerUserInfo.getUserName());
        if (!TextUtils.isEmpty(headerUserInfo.getUserGrade())) {
            tvGrade.setVisibility(View.VISIBLE);
            tvGrade.setText(headerUserInfo.getUserGrade());
        } else {
            tvGrade.setVisibility(View.GONE);
        }
        ivHead.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The URL is read at click time, so a non-empty home page link opens through the
                // scheme router and an empty one does nothing.
                if (!TextUtils.isEmpty(level1Comment.getUserInfo().getUserHomePageUrl())) {
                    TemplateUtil.jumpScheme(CommentDetailActivity.this, level1Comment.getUserInfo().getUserHomePageUrl());
                }
            }
        });
        tvName.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!TextUtils.isEmpty(level1Comment.getUserInfo().getUserHomePageUrl())) {
                    TemplateUtil.jumpScheme(CommentDetailActivity.this, level1Comment.getUserInfo().getUserHomePageUrl());
                }
            }
        });
        TextView tvIdentity = level1View.findViewById(R.id.tv_identity);
        // The teacher badge takes priority. A user with type 1 who is also the author still shows
        // the teacher label.
        if (headerUserInfo.getUserType() == 1) {
            tvIdentity.setVisibility(View.VISIBLE);
            tvIdentity.setText("老师");
            tvIdentity.setTextColor(Color.parseColor("#C07D3C"));
            tvIdentity.setBackgroundResource(R.drawable.bg_corners_4_1aff8800);
        } else if (headerUserInfo.getUserId() == authorId) {
            tvIdentity.setVisibility(View.VISIBLE);
            tvIdentity.setText("作者");
            tvIdentity.setTextColor(Color.parseColor("#F93834"));
            tvIdentity.setBackgroundResource(R.drawable.bg_corners_4_1af93834);
        } else {
            tvIdentity.setVisibility(View.GONE);
        }
        TextView tvComment = level1View.findViewById(R.id.tv_comment_content);
        tvComment.setText(level1Comment.getContent());
        TextView tvPublishTime = level1View.findViewById(R.id.tv_comment_publish_time);
        tvPublishTime.setText(level1Comment.getCreateTime() + " " + level1Comment.getIpProvince());
        ConstraintLayout clPraise = level1View.findViewById(R.id.cl_praise);
        TextView tvCommentPraiseCount = level1View.findViewById(R.id.tv_comment_praise_count);
        ImageView ivLikeIcon = level1View.findViewById(R.id.iv_comment_praise);
        LottieAnimationView ivCommentPraise = level1View.findViewById(R.id.liv_comment_praise);
        // The final false draws the initial like state without animation. The click handlers pass
        // true after a change.
        CommentUtil.setPraise(ivCommentPraise, ivLikeIcon, tvCommentPraiseCount, level1Comment.getIsStar(), level1Comment.getLikeNum(), false);
        clPraise.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Toggles on the current isStar value. Local state and the count change only after
                // the server succeeds, so a failed call leaves the UI as it was and shows the
                // server's message.
                if (level1Comment.getIsStar() == 1) {
                    commentUnLike(String.valueOf(level1Comment.getCommentId()), 2, new NoDataCallback() {
                        @Override
                        public void onDataSuccess() {
                            level1Comment.setIsStar(0);
                            level1Comment.setLikeNum(level1Comment.getLikeNum() - 1);
                            CommentUtil.setPraise(ivCommentPraise, ivLikeIcon, tvCommentPraiseCount, level1Comment.getIsStar(), level1Comment.getLikeNum(), true);
                        }

                        @Override
                        public void onDataFail(String errorMsg) {
                            XesToastUtils.showToast(errorMsg);
                        }
                    });
                } else {
                    commentLike(String.valueOf(level1Comment.getCommentId()), 2, new NoDataCallback() {
                        @Override
                        public void onDataSuccess() {
                            level1Comment.setIsStar(1);
                            level1Comment.setLikeNum(level1Comment.getLikeNum() + 1);
                            CommentUtil.setPraise(ivCommentPraise, ivLikeIcon, tvCommentPraiseCount, level1Comment.getIsStar(), level1Comment.getLikeNum(), true);
                            // The particle burst plays only on like, not on unlike. It is anchored
                            // at the like icon, offset by half of 15dp on each axis.
                            playLikeLottie(ivLikeIcon, DensityUtil.dp2px(CommentDetailActivity.this, 15), DensityUtil.dp2px(CommentDetailActivity.this, 15));
                        }

                        @Override
                        public void onDataFail(String errorMsg) {
                            XesToastUtils.showToast(errorMsg);
                        }
                    });
                }
            }
        });
        // Hides the row's separator line.
        level1View.findViewById(R.id.v_line).setVisibility(View.GONE);
        LinearLayout llToVideoDetail = level1View.findViewById(R.id.ll_to_video_detail);
        llToVideoDetail.setVisibility(View.VISIBLE);
        // Opens the video detail screen for this content and tags the source as the comment detail
        // page.
        llToVideoDetail.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                Intent intent = new Intent(CommentDetailActivity.this, VideoDetailActivity.class);
                intent.putExtra("objectId", objectId);
                intent.putExtra("from", "commentDetailsPage");
                startActivity(intent);
            }
        });
        return level1View;
    }

    /**
     * 创建占位空白框布局
     */
    private View getBlankView() {
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 8f)));
        view.setBackgroundColor(Color.parseColor("#F7F7F8"));
        return view;
    }

    /**
     * 创建“xx条回复”布局
     */
    private View getReplyStatisticView() {
        View replyStatisticView = LayoutInflater.from(this).inflate(R.layout.view_community_comment_statistic, null);
        repliesCount = replyStatisticView.findViewById(R.id.tv_detail_count);
        return replyStatisticView;
    }

    /**
     * 更新回复数据
     */
    public void upDataRepliesCount() {
        repliesCount.setText(CommentUtil.setPraiseFormat(level1Comment.getReplyTotal()) + "条回复");
    }

    /**
     * A short page means the server has nothing more. With 20 items the footer stays ready for the
     * next page, and with 19 load-more ends.
     */
    public void setLoadMore(CommentListEntity commentList) {
        if (commentList.getComments().size() < 20) {
            commentAdapter.loadMoreEnd();
        } else {
            commentAdapter.loadMoreComplete();
        }
    }

    /**
     * The position indexes adapter data, not views, so the header views are not counted. The empty
     * state appears once the last reply is removed.
     */
    public void remove(int position) {
        commentAdapter.remove(position);
        if (commentAdapter.getData().size() == 0) {
            dataLoadView.showSmallIconErrorView(4, 2);
        }
    }

    /**
     * Scrolls back to the top first, so the new reply at the given position is visible, and clears
     * any empty-state view.
     */
    public void addData(int position, CommentListEntity.CommentEntity comment) {
        scrollToTop();
        commentAdapter.addData(position, comment);
        dataLoadView.hideErrorView();
    }

    /**
     * Scrolling by the negative running sum returns to offset 0. The scroll listener then brings
     * commentScrollY back toward 0.
     */
    public void scrollToTop() {
        rvCommentDetail.scrollBy(0, -commentScrollY);
    }

    /**
     * Among the CommentCallback methods, this one, commentToTop, share, showCommentDetail,
     * notifyCommentLike, sendLikeEvent and topComment have empty bodies on this screen.
     */
    @Override
    public void closeDetailView() {

    }

    @Override
    public void commentToTop() {

    }

    @Override
    public void commentLike(String commentId, int fromType, NoDataCallback callback) {
        commentDataBll.like(commentId, fromType, callback);
    }

    @Override
    public void commentUnLike(String commentId, int fromType, NoDataCallback callback) {
        commentDataBll.unLike(commentId, fromType, callback);
    }

    @Override
    public void share(String title, String url) {

    }

    @Override
    public void deleteComment() {
        commentDataBll.deleteComment(beClickedComment.getCommentId(), new NoDataCallback() {
            @Override
            public void onDataSuccess() {
                level1Comment.setReplyTotal(level1Comment.getReplyTotal() - 1);
                remove(beClickedPosition);
                upDataRepliesCount();
                XesToastUtils.showToast("评论已删除");
            }

            @Override
            public void onDataFail(String errorMsg) {
                XesToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public void replyComment(String content) {
        CommentListEntity.CommentEntity newComment = createNewComment(content);
        GetCommunityDataCallback<Integer> callback = new GetCommunityDataCallback<Integer>() {
            @Override
            public void onDataSuccess(Integer commentId) {
                newComment.setCommentId(commentId);
                // Posting can only succeed after a first load, because the write box targets
                // level1Comment. This check protects the header update if that is not the case.
                if (level1Comment != null) {
                    level1Comment.setReplyTotal(level1Comment.getReplyTotal() + 1);
                    addData(0, newComment);
                    upDataRepliesCount();
                }
                commentEditDialog.deleteCache(beClickedObjectId);
                XesToastUtils.showToast("评论发送成功");
            }

            @Override
            public void onDataFail(String errorMsg) {
                XesToastUtils.showToast(errorMsg);
            }

            @Override
            public void onDataFail(int errStatus) {
                XesToastUtils.showToast("网络错误");
            }
        };
        // Without a parent, the target id serves as both the object id and the id argument of
        // addComment. With a parent, the reply goes under the parent and names the clicked
        // comment's user and id.
        if (parentComment == null) {
            commentDataBll.addComment(beClickedObjectId, 2, content,
                    -1, beClickedObjectId, callback);
        } else {
            // Fills in a missing user info, which makes the target user id the entity's default.
            CommentListEntity.CommentEntity.UserInfoEntity userInfoEntity = beClickedComment.getUserInfo();
            if (userInfoEntity == null) {
                userInfoEntity = new CommentListEntity.CommentEntity.UserInfoEntity();
                userInfoEntity.setUserName("");
                beClickedComment.setUserInfo(userInfoEntity);
            }
            commentDataBll.replyComment(String.valueOf(parentComment.getCommentId()), 2, userInfoEntity.getUserId(),
                    content, -1, String.valueOf(beClickedComment.getCommentId()), callback);
        }
    }

    @Override
    public void showCommentEditDialog(boolean isCommentReply) {
        if (beClickedComment != null && beClickedComment.isNewComment()) {
            XesToastUtils.showToast("评论审核中，请稍后回复");
            return;
        }
        if (isCommentReply) {
            if (beClickedComment != null) {
                // The reply prompt includes the target's user name. That name must be present
                // here, because getUserInfo() is not null-checked on this path.
                commentEditDialog.show("回复 " + beClickedComment.getUserInfo().getUserName(), beClickedObjectId);
            }
        } else {
            commentEditDialog.show("说点什么吧", beClickedObjectId);
        }
    }

    @Override
    public void showCommentEditDialog(CommentListEntity.CommentEntity comment, int position) {
        beClickedComment = comment;
        beClickedPosition = position;
        parentComment = null;
        if (comment != null) {
            beClickedObjectId = String.valueOf(comment.getCommentId());
        }
        showCommentEditDialog(false);
    }

    @Override
    public void showCommentDetail(CommentListEntity.CommentEntity comment, int position) {

    }

    @Override
    public void onCommentBeClicked(CommentListEntity.CommentEntity comment, int position, CommentListEntity.CommentEntity level1Comment, int anchorCommentId) {
        beClickedComment = comment;
        beClickedPosition = position;
        beClickedObjectId = String.valueOf(comment.getCommentId());
        parentComment = level1Comment;
        // The ids are compared as strings because the user entity stores the student id as a
        // String.
        if (TextUtils.equals(String.valueOf(authorId), UserBll.getInstance().getMyUserInfoEntity().getStuId())) {
            commentDialog.showReplyAndDeleteButton();
        } else {
            CommentListEntity.CommentEntity.UserInfoEntity userInfoEntity = beClickedComment.getUserInfo();
            if (userInfoEntity == null) {
                userInfoEntity = new CommentListEntity.CommentEntity.UserInfoEntity();
                userInfoEntity.setUserName("");
                beClickedComment.setUserInfo(userInfoEntity);
            }
            if (TextUtils.equals(String.valueOf(userInfoEntity.getUserId()), UserBll.getInstance().getMyUserInfoEntity().getStuId())) {
                commentDialog.showReplyAndDeleteButton();
            } else {
                showCommentEditDialog(true);
            }
        }
    }

    @Override
    public void notifyCommentLike(int position) {

    }

    @Override
    public int getScreenHeight() {
        return XesScreenUtils.getScreenHeight() + XesBarUtils.getStatusBarHeight(mContext);
    }

    @Override
    public void playLikeLottie(ImageView targetView, int translationX, int translationY) {
        final int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        // getLocationOnScreen includes the status bar, so its height is subtracted before the
        // value is used as a top margin inside flParent.
        location[1] -= XesBarUtils.getStatusBarHeight(mContext);
        if (DeviceUtils.isTablet(this) && PadAdaptionGlobalConfig.isLandscapeMode()) {
            // In tablet landscape, content narrower than the screen is centred, so half the unused
            // width is taken off x. Example: screen 2400px with suggested width 1600px subtracts
            // 400px.
            location[0] -= (XesScreenUtils.getScreenWidth() - XesScreenUtils.getSuggestWidth(CommentDetailActivity.this)) / 2;
        }
        final LottieAnimationView lottieAnimationView = new LottieAnimationView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(mContext, 400), DensityUtil.dp2px(mContext, 400));
        layoutParams.height = DensityUtil.dp2px(mContext, 400);
        layoutParams.width = DensityUtil.dp2px(mContext, 400);
        // Puts the 400dp box's centre on the target's top-left corner, shifted by half of each
        // translation. At density 2, x=300 and translationX=30 give a left margin of 300 − 400 +
        // 15 = −85.
        layoutParams.setMargins((location[0] - layoutParams.width / 2) + translationX / 2, (location[1] - layoutParams.height / 2) + translationY / 2, 0, 0);
        lottieAnimationView.setLayoutParams(layoutParams);
        flParent.addView(lottieAnimationView);
        // nextInt(5) + 1 yields 1 to 5 and picks one of five particle assets.
        lottieAnimationView.setAnimation("star/like_particle_" + (new Random().nextInt(5) + 1) + ".json");
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flParent.removeView(lottieAnimationView);
            }
        });
        lottieAnimationView.playAnimation();
        playVoice(R.raw.comm_like);
    }

    @Override
    public void sendLikeEvent(CommunityLikeEvent event) {

    }

    /**
     * Creates the player on first use and reuses it afterward. onDestroy releases it.
     */
    private void playVoice(int resId) {
        if (mVoicePlayer == null) {
            mVoicePlayer = new MusicPlayer(this);
        }
        mVoicePlayer.play(resId);
    }

    @Override
    public void topComment() {

    }

    /**
     * Builds a reply for local display from the current user's profile. It requires a numeric
     * student id, which Integer.parseInt enforces.
     */
    private CommentListEntity.CommentEntity createNewComment(String content) {
        CommentListEntity.CommentEntity newComment = new CommentListEntity.CommentEntity();
        CommentListEntity.CommentEntity.UserInfoEntity userInfo = new CommentListEntity.CommentEntity.UserInfoEntity();
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        userInfo.setUserId(Integer.parseInt(myUserInfoEntity.getStuId()));
        // Picks the display name in order: real name, then nickname, then English name, with the
        // student id as the fallback.
        userInfo.setUserName(!TextUtils.isEmpty(myUserInfoEntity.getRealName()) ? myUserInfoEntity.getRealName() : !TextUtils.isEmpty(myUserInfoEntity.getNickName()) ? myUserInfoEntity.getNickName() : !TextUtils.isEmpty(myUserInfoEntity.getEnglishName()) ? myUserInfoEntity.getEnglishName() : myUserInfoEntity.getStuId());
        userInfo.setUserAvatar(myUserInfoEntity.getHeadImg());
        userInfo.setUserType(0);
        userInfo.setUserGrade(myUserInfoEntity.getGradeName());
        newComment.setUserInfo(userInfo);
        // Marks the comment as unreviewed, which blocks replies to it in showCommentEditDialog.
        newComment.setNewComment(true);
        // Only nested replies record whom they answer, taken from the clicked comment.
        if (parentComment != null) {
            newComment.setToUserInfo(beClickedComment.getUserInfo());
        }
        newComment.setContent(content);
        newComment.setIpProvince("");
        newComment.setCreateTime("刚刚");

        return newComment;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVoicePlayer != null) {
            mVoicePlayer.onDestroy();
        }
    }
}
