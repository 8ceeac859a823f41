/*
 * Shows the detail page of one community work: it takes the work id and source from intent extras,
 * or from a JSON parameter when the id extra is empty, loads the work, and builds a rotating media
 * pager above a comment RecyclerView. The list's header holds a blank spacer, an optional expert
 * card, the work card and a comment title. The RecyclerView's scroll drives the page: each
 * onScrolled delta goes through setAllScrollY, which forwards it to both the rotation and comment
 * controllers and logs exposure events for the header views. The controllers and views call back
 * through DetailCallback for heights, scroll offsets, loading overlays and play/pause. Both
 * controllers exist only after a successful detail load, so most callbacks null-check them, and a
 * login event tears them down and reloads.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.ContextInstance;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.DetailCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.GetCommunityDataCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.NoDataCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.controller.CommunityCommentController;
import com.evrirex.parentsmeeting.modules.contentcenter.community.controller.CommunityRotationViewPagerController;
import com.evrirex.parentsmeeting.modules.contentcenter.community.data.CommentDataBll;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityExpertInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityTeacherInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityWorkDetailEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.player.MusicPlayer;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.CommentDetailView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.CommentEditView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.CommentTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.DetailTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.ExpertCardView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.ExpertInfoDialog;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.TeacherInfoDialog;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.WorkDetailCardView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.RotationViewPager;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.ValidDialog;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the DetailCallback for the title view, pager, cards, valid dialog and both
 * controllers, so they all reach each other through this activity.
 */
public class VideoDetailActivity extends XesBaseActivity implements DetailCallback {

    //==============公共参数===============
    private DataLoadView dataLoadView;
    /**
     * Drives the full-screen loading overlay through postDataLoadEvent in beginScreenLoading and
     * endScreenLoading.
     */
    private DataLoadEntity dataLoadEntity;
    /**
     * The loaded work; null until the first detail request succeeds and again after a login reset,
     * so callbacks that read it rely on a completed load.
     */
    private CommunityWorkDetailEntity data;
    private DetailTitleView detailTitleView;

    //============旋转ViewPager===========
    private CommunityRotationViewPagerController rotationController;
    private RotationViewPager rotationViewPager;
    private ImageView ivBackForUnVisible;
    /**
     * Shown in place of the content when the detail request fails with status 200002; its top
     * margin follows the status bar in immersive mode.
     */
    private RelativeLayout rlWorkUnVisible;
    /**
     * Hidden while a load is running and shown again on any failure, so a back path stays visible
     * when no content is drawn.
     */
    private RelativeLayout rlTitleBar;

    //==========Comment===========
    private CommentTitleView commentTitleViewInTop;// 悬浮的评论标题
    /**
     * Built in code rather than found in the layout because it is added to the comment list as its
     * last header; the one above is the floating copy.
     */
    private CommentTitleView commentTitleView;

    private RecyclerView rvComment;
    private CommentEditView commentEditView;
    private CommunityCommentController commentController;
    private CommentDetailView commentDetail;

    /**
     * Root container that hosts the temporary like animations added in playLikeLottie.
     */
    private FrameLayout flParent;
    // 列表顶部的占位 View
    private View vBlank;

    private TeacherInfoDialog teacherInfoDialog;
    private ExpertInfoDialog expertInfoDialog;
    private ValidDialog validDialog;
    private CommentDataBll commentDataBll;

    private WorkDetailCardView workDetailCardView;
    private ExpertCardView expertCardView;

    private String workId;
    private String from;
    /**
     * Passed to the comment controller when it is created after a successful load.
     */
    private String anchorCommentId;
    private boolean needShowDetail;
    /**
     * Selects the anchor applied once after loading: 0 does nothing, 1 scrolls to the comment
     * section, 2 scrolls to the teacher or expert comment; other values do nothing.
     */
    private int anchorPosition = 0;
    /**
     * Compared with the id of the work's comment info for anchor 2, and used as the id for the
     * teacher or expert detail query.
     */
    private int anchorCommentUserId;
    /**
     * A value of 3 sends the detail query to the expert endpoint; any other value queries teacher
     * info.
     */
    private int anchorCommentUserType;
    /**
     * Set once in onCreate; in immersive mode it adds the status bar height to the reported screen
     * height.
     */
    private int screenHeight;

    /**
     * Cleared the first time hideAllLoadingView runs with a controller present; the login reload
     * does not set it back, so the anchor is applied once per activity.
     */
    private boolean anchorFirst = true;
    //上半部分叠加的高度（WorkDetail,ExpertCardView）
    private int expertHeight;
    private int workDetailHeight;
    /**
     * Distance the video area can scroll, handed in through setTitleCanScrollHeight and reused by
     * the expert anchor scroll.
     */
    private int maxVideoScrollHeight;
    /**
     * Height of the expert card plus the work card plus 8dp, i.e. the list distance above the
     * comment title.
     */
    private int commentTitleCanScrollHeight;
    /**
     * 56dp in pixels; the bottom band of this height is excluded when deciding whether a header
     * view counts as on screen.
     */
    private int dp56;

    /**
     * Created on the first like sound and released in onDestroy.
     */
    private MusicPlayer mVoicePlayer;
    /**
     * True while the matching view counts as on screen; cleared when it leaves so a later re-entry
     * logs a new exposure event.
     */
    private boolean expertViewHasShow = false;
    private boolean workDetailCardHasShow = false;
    private boolean commentHasShow = false;

    /**
     * Starts false; decides between the immersive status bar setup and the normal dark bar, and
     * whether status bar height is added or subtracted in height and position math.
     */
    private boolean needImmersive = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Computed before the layout is set because it depends only on the screen and the
        // immersive flag.
        if (needImmersive) {
            screenHeight = XesScreenUtils.getScreenHeight() + XesBarUtils.getStatusBarHeight(mContext);
        } else {
            screenHeight = XesScreenUtils.getScreenHeight();
        }

        setContentView(R.layout.activtiy_community_video_detail);

        EventBusUtil.register(this);

        // Both JSON extras are read only when the objectId extra is empty.
        String jsonParamData = getIntent().getStringExtra("extrakey_jsonparam");
        String extJsonParam = getIntent().getStringExtra("extrakey_ext_jsonparam");

        // Missing extras fall back to 0 or false, so by default no anchor is applied and no detail
        // dialog opens.
        anchorPosition = getIntent().getIntExtra("anchorPosition", 0);
        workId = getIntent().getStringExtra("objectId");
        from = getIntent().getStringExtra("from");
        anchorCommentId = getIntent().getStringExtra("anchorCommentId");
        anchorCommentUserId = getIntent().getIntExtra("userId", 0);
        anchorCommentUserType = getIntent().getIntExtra("userType", 0);
        needShowDetail = getIntent().getBooleanExtra("needShowDetail", false);

        // JSON fallback: the work id always comes from the main JSON, while the source comes from
        // the extension JSON when that is non-empty and from the main JSON otherwise.
        if (TextUtils.isEmpty(workId)) {
            if (!TextUtils.isEmpty(jsonParamData)) {
                // 处理拓展参数
                try {
                    JSONObject obj = new JSONObject(jsonParamData);
                    workId = obj.optString("workId");
                    if (TextUtils.isEmpty(extJsonParam)) {
                        from = obj.optString("from");
                    } else {
                        JSONObject extJsonSObj = new JSONObject(extJsonParam);
                        from = extJsonSObj.optString("from");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // finish only schedules the close; the method goes on and the init calls below
                    // still run.
                    finish();
                }
            }
        }
        // Order matters: views are found first, listeners attached to them next, and the data
        // request last since its callbacks write into those views.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        dataLoadView = findViewById(R.id.data_load_view);
        dataLoadView.setLayoutType(1);
        dataLoadView.setShowLoadingBackground(false);
        // The retry button on the error view reruns the whole detail request.
        dataLoadView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        flParent = findViewById(R.id.fl_parent);
        rlWorkUnVisible = findViewById(R.id.rl_work_un_visible);
        rlTitleBar = findViewById(R.id.rl_title_bar);
        ivBackForUnVisible = findViewById(R.id.iv_back_for_un_visible);

        rotationViewPager = findViewById(R.id.vp_rotation);
        // The second argument differs from nothing shown here; this copy scrolls with the list
        // while commentTitleViewInTop stays fixed above it.
        commentTitleView = new CommentTitleView(this, true);
        commentTitleViewInTop = findViewById(R.id.comment_title_view_in_top);
        rvComment = findViewById(R.id.rv_comment);
        commentEditView = findViewById(R.id.community_comment_edit);
        // from is already filled in onCreate before initView runs, so the edit view gets the
        // resolved source.
        commentEditView.setFrom(from);

        commentDetail = findViewById(R.id.community_comment_detail);
        detailTitleView = findViewById(R.id.detail_title_view);
        commentDetail.needImmersive(needImmersive);
        // In immersive mode the title view reserves the status bar height as a blank strip above
        // its 44dp bar; otherwise the strip is 0.
        detailTitleView.setBlankHeight(needImmersive ? XesBarUtils.getStatusBarHeight(VideoDetailActivity.this) : 0);
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) detailTitleView.getLayoutParams());
        // 沉浸式时需额外加上状态栏高度，否则保持44dp的高度
        int statusBarHeight = needImmersive ? XesBarUtils.getStatusBarHeight(VideoDetailActivity.this) : 0;
        params.height = statusBarHeight + DensityUtil.dp2px(this, 44.0F);
        detailTitleView.setLayoutParams(params);
        detailTitleView.setDetailCallback(this);
        RelativeLayout.LayoutParams rlParam = ((RelativeLayout.LayoutParams) rlWorkUnVisible.getLayoutParams());
        // Pushes the hidden-work layout below the status bar in immersive mode; otherwise the top
        // margin is 0.
        rlParam.setMargins(0, needImmersive ? XesBarUtils.getStatusBarHeight(VideoDetailActivity.this) : 0, 0, 0);
        rlWorkUnVisible.setLayoutParams(rlParam);

        // getLastVisiblePosition and getViewByPosition cast the layout manager back to
        // LinearLayoutManager, so it must stay linear.
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        dataLoadEntity = new DataLoadEntity(mContext);
        // The overlay draws without a window background over the page.
        dataLoadEntity.setShowWindowBackground(false);

        // Cached for the exposure checks in setAllScrollY.
        dp56 = DensityUtil.dp2px(mContext, 56);
    }


    private void initEvent() {
        // The list's own scroll is the single source of motion: every pixel delta goes to
        // setAllScrollY, which moves the pager and the floating title with it.
        rvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setAllScrollY(dy);
            }
        });

        ivBackForUnVisible.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                finish();
            }
        });
        // Lets the pager reach the activity callbacks, e.g. for touch forwarding to the list.
        rotationViewPager.setDetailCallback(this);

    }


    private void initData() {
        // Fetched on every load, including retries and the login reload.
        commentDataBll = CommentDataBll.getInstance(mContext);
        // The title bar stays hidden during loading; the failure branches show it again.
        rlTitleBar.setVisibility(View.GONE);
        dataLoadView.showLoadingView();

        commentDataBll.getCommunityDetail(workId, new GetCommunityDataCallback<CommunityWorkDetailEntity>() {
            @Override
            public void onDataSuccess(CommunityWorkDetailEntity entity) {
                // Stored before fillData, which reads it to build the cards.
                data = entity;
                rlWorkUnVisible.setVisibility(View.GONE);
                fillData();
                // New controllers are created on each successful load; the rotation controller
                // also receives the floating title and the detail title so it can move them.
                rotationController = new CommunityRotationViewPagerController(VideoDetailActivity.this, rotationViewPager, commentTitleViewInTop, detailTitleView);
                commentController = new CommunityCommentController(
                        VideoDetailActivity.this,
                        commentTitleView,
                        commentTitleViewInTop,
                        rvComment,
                        commentEditView,
                        commentDetail,
                        data,
                        VideoDetailActivity.this,
                        VideoDetailActivity.this,
                        anchorCommentId);
                //旋转本体和评论区互相调用
                rotationController.setViewCallback(VideoDetailActivity.this);
                // Feeds the pager its content list from the loaded work.
                rotationController.setData(data.getCntList());
                // init runs before the headers are added by addViewToCommentController.
                commentController.init();
                commentController.setFrom(from);
                addViewToCommentController();
            }

            @Override
            public void onDataFail(String errorMsg) {
                // Text failures always show the error view with its retry button.
                dataLoadView.showErrorView();
                rlTitleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDataFail(int errStatus) {
                // Status 200002 is handled apart: commenting is disabled, the hidden-work layout
                // appears and the loading view is removed instead of showing the error view.
                if (errStatus == 200002) {
                    commentEditView.workIsHide(true);
                    rlWorkUnVisible.setVisibility(View.VISIBLE);
                    rlTitleBar.setVisibility(View.VISIBLE);
                    dataLoadView.hideLoadingView();
                } else {
                    dataLoadView.showErrorView();
                    rlTitleBar.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void fillData() {
        // A fresh spacer per load; its height is set later through setBlankHeight, and it sits at
        // the top of the list so the pager above can show through.
        vBlank = new View(this);
        // The expert card is built only when comment info exists and its type is non-zero;
        // otherwise it stays null and is skipped in headers, height sums and exposure checks.
        if (data.getCommentInfo() != null && data.getCommentInfo().getType() != 0) {
            expertCardView = new ExpertCardView(this);
            expertCardView.setDetailCallback(this);
            expertCardView.setData(data.getCommentInfo(), workId);
        }
        workDetailCardView = new WorkDetailCardView(this);
        workDetailCardView.setCallback(this);
        workDetailCardView.setData(data);
        // The option entry in the title bar appears only when isSelf is 1.
        if (data.getIsSelf() == 1) {
            detailTitleView.setOptionVisibility(View.VISIBLE);
        } else {
            detailTitleView.setOptionVisibility(View.GONE);
        }
        commentEditView.setObjectId(data.getId());
        // A canComment value of 2 turns commenting off; the same value also blocks the comment
        // anchor in hideAllLoadingView.
        commentEditView.canNotComment(data.getCanComment() == 2);


    }

    private void addViewToCommentController() {
        // Call order sets header order in the list: spacer, optional expert card, work card, then
        // the comment title.
        commentController.setAdapterHeader(vBlank);
        if (expertCardView != null) {
            commentController.setAdapterHeader(expertCardView);
        }
        commentController.setAdapterHeader(workDetailCardView);
        commentController.setAdapterHeader(commentTitleView);
    }


    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        // Immersive mode uses a white bar with dark icons and a stable full-screen layout;
        // otherwise the bar is dark with light icons.
        if (needImmersive) {
            statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
            statusBarConfig.setEnableStatusBar(true);
            statusBarConfig.setStatusBarLight(true);
            statusBarConfig.setFullScreenStable(true);
        } else {
            statusBarConfig.setStatusBarColor(R.color.COLOR_111111);
            statusBarConfig.setEnableStatusBar(true);
            statusBarConfig.setStatusBarLight(false);
        }
    }


    @Override
    public void scrollLayoutScrollY(int change) {
        // scrollBy fires onScrolled, so this moves the list and, through setAllScrollY, the pager
        // and titles too.
        rvComment.scrollBy(0, change);
    }

    @Override
    public void scrollLayoutScrollToTop() {
        // Scrolls back by the controller's tracked offset so the list returns to offset 0.
        rvComment.scrollBy(0, -commentController.getScrollY());
    }

    @Override
    public boolean interceptTouchEventToScrollView(MotionEvent ev) {
        // Lets other views hand their touch stream to the list so one gesture can scroll the whole
        // page.
        return rvComment.onInterceptTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share fragment result is forwarded once and the reference is dropped after delivery.
        if (commentController != null && commentController.shareFragment != null) {
            commentController.shareFragment.onActivityResult(requestCode, resultCode, data);
            commentController.shareFragment = null;
        }
    }

    @Override
    public boolean onTouchEventToScrollView(MotionEvent event) {
        return rvComment.onTouchEvent(event);
    }


    @Override
    public void onWorkValid() {
        // 素材状态：1=公开 2=隐藏
        final int valid = data.getValid() == 1 ? 2 : 1;
        commentDataBll.setValid(data.getId(), valid, new NoDataCallback() {
            @Override
            public void onDataSuccess() {
                // The local state changes only after the server accepts, so a failure leaves the
                // card and dialog text unchanged.
                data.setValid(valid);
                workDetailCardView.updateContentInformation();
                // The toast text follows the new state: 1 reports made public, otherwise hidden.
                XesToastUtils.showToast(data.getValid() == 1 ? "公开成功" : "隐藏成功");
                Map<String, Object> params = new HashMap<>();
                params.put("objectId", data.getId());
                params.put("valid", data.getValid());
                XrsBury.clickBury4id("click_mMUOQwlh", params);
            }

            @Override
            public void onDataFail(String errorMsg) {
                XesToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public void showValidDialog() {
        // Created on first use and reused; its label is picked from the current state on each
        // show.
        if (validDialog == null) {
            validDialog = new ValidDialog(this);
            validDialog.setDetailCallback(this);
        }
        validDialog.show(data.getValid() == 1 ? "从社区隐藏" : "在社区公开");
    }

    @Override
    public void finishActivity() {
        finish();
    }


    @Override
    public void playVideo() {
        // Before a load succeeds or after a login reset there is no controller and the call is
        // dropped.
        if (rotationController != null) {
            // 播放视频
            rotationController.playVideo();
        }
    }


    @Override
    public void pauseVideoOnShowDetail() {
        if (rotationController != null) {
            // 暂停视频
            rotationController.pauseVideoOnShowDetail();
        }
    }

    @Override
    public void playVideoOnCloseDetail() {
        if (rotationController != null) {
            // 播放视频
            rotationController.playVideoOnCloseDetail();
        }
    }

    @Override
    public int getCommentScrollY() {
        // Reports 0 until the comment controller exists.
        if (commentController == null) {
            return 0;
        }
        return commentController.getScrollY();
    }

    @Override
    public void setBlankHeight(int height) {
        // Replaces the spacer's params with full width and the given height; vBlank is created in
        // fillData, so this needs a completed load.
        vBlank.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void setTitleCanScrollHeight(int maxVideoScrollHeight) {
        // Stored for expertAndTeacherCommentToTop, which uses it as a scroll target.
        this.maxVideoScrollHeight = maxVideoScrollHeight;

        expertHeight = 0;
        if (expertCardView != null) {
            expertHeight = expertCardView.getHeight();
            // Before layout getHeight returns 0, so the card is measured by hand with the
            // suggested width minus 24dp as an upper bound and an unbounded height.
            if (expertHeight == 0) {
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(XesScreenUtils.getSuggestWidth(mContext, true) - DensityUtil.dp2px(this, 24), View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                expertCardView.measure(widthMeasureSpec, heightMeasureSpec);
                expertHeight = expertCardView.getMeasuredHeight();
            }
        }
        // 尚未布局时手动测量高度
        workDetailHeight = workDetailCardView.getHeight();
        if (workDetailHeight == 0) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(XesScreenUtils.getSuggestWidth(mContext, true) - DensityUtil.dp2px(this, 24), View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            workDetailCardView.measure(widthMeasureSpec, heightMeasureSpec);
            workDetailHeight = workDetailCardView.getMeasuredHeight();
        }

        // Example: expert card 200px, work card 600px and 8dp as 24px give 824; with
        // maxVideoScrollHeight 500 the controller is told 1324.
        commentTitleCanScrollHeight = expertHeight + workDetailHeight + DensityUtil.dp2px(mContext, 8);
        // The controller gets the full distance the comment title may travel: the header cards
        // plus the video's scroll range.
        commentController.setTitleCanScrollHeight(commentTitleCanScrollHeight + maxVideoScrollHeight);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rotationController != null) {
            // Lifecycle is forwarded so the pager can resume playback; nothing happens before the
            // controller exists.
            rotationController.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rotationController != null) {
            rotationController.onActivityPause();
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press closes the open comment detail; only when it is not visible does back
        // hide the video and leave.
        if (commentDetail.getVisibility() == View.VISIBLE) {
            if (commentController != null) {
                commentController.closeDetailView();
            }
        } else {
            if (rotationController != null) {
                rotationController.hideVideo();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void hideAllLoadingView() {
        // Posted so it runs after pending layout, when the header heights used by the anchor
        // scrolls are known.
        rotationViewPager.post(new Runnable() {
            @Override
            public void run() {


                // Requires the comment controller, so an early call keeps anchorFirst set and the
                // anchor runs on a later call.
                if (anchorFirst && commentController != null) {
                    anchorFirst = false;
                    switch (anchorPosition) {
                        case 0:
                            break;
                        case 1:
                            // 评论区锚点
                            if (data.getCanComment() != 2) {
                                // The sweep is posted again so it runs after the list has laid out
                                // at its new position.
                                commentController.commentToTop();
                                rvComment.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        commentController.sweep();
                                    }
                                });
                            }
                            break;
                        case 2:
                            // 老师或专家锚点
                            if (data.getCommentInfo() != null && data.getCommentInfo().getId() == anchorCommentUserId) {
                                // 拉起专家详情页
                                if (needShowDetail) {
                                    // The detail dialog opens only when the intent asked for it,
                                    // but the scroll below happens either way.
                                    showTeacherAndExpertDetail();
                                }
                                expertAndTeacherCommentToTop();
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Runs in every case, including when no anchor applies.
                dataLoadView.hideLoadingView();
            }
        });
    }

    @Override
    public int getDetailTitleViewHeight() {
        return detailTitleView.getHeight();
    }

    @Override
    public boolean videoScrollToTop() {
        // Delegates to the rotation controller, which must exist when this is called.
        return rotationController.videoCanScrollToTop();
    }

    @Override
    public int getRotationViewPagerHeight() {
        return rotationViewPager.getAllHeight();
    }

    @Override
    public int getMinRotationViewPagerHeight() {
        // Smallest pager height: everything except the view pager plus the video's minimum height.
        return rotationViewPager.getHeightWithoutViewPager() + rotationController.getVideoMinHeight();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginActionEvent loginActionEvent) {
        // After login everything is rebuilt. Headers and translations are reset, and the
        // controllers and data are cleared before reloading, so callbacks until then see
        // null controllers.
        if (loginActionEvent.isAlreadyLogin()) {
            if (commentController != null) {
                commentController.removeAllHeader();
            }
            commentTitleViewInTop.setTranslationY(0);
            rotationViewPager.setTranslationY(0);
            detailTitleView.setTextVisibility(View.GONE);
            detailTitleView.setBackgroundVisibility(View.GONE);
            if (rotationController != null) {
                rotationController.onDestroy();
            }
            if (commentController != null) {
                commentController.onDestroy();
            }
            commentController = null;
            rotationController = null;
            data = null;
            // The reload shows the loading view again; anchorFirst and the exposure flags keep
            // their values, so the anchor is not reapplied.
            initData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus before the controllers and the sound player are released.
        EventBusUtil.unregister(this);
        if (rotationController != null) {
            rotationController.onDestroy();
        }

        if (commentController != null) {
            commentController.onDestroy();
        }
        if (mVoicePlayer != null) {
            mVoicePlayer.onDestroy();
        }
        // Drops this activity from the shared context holder.
        ContextInstance.getInstance().clear(this);
    }


    @Override
    public int getScreenHeight() {
        return screenHeight;
    }


    /**
     * 同步滚动并做各模块的曝光事件
     *
     * @param dy 滚动距离
     */
    @Override
    public void setAllScrollY(int dy) {
        // Nothing moves until a load has created the controllers; both are set together on success
        // and cleared together on login.
        if (commentController == null) {
            return;
        }
        // Clamps upward scrolls at offset 0: with offset 30 and dy -50, dy becomes -30 so both
        // controllers land at 0.
        if ((commentController.getScrollY() + dy) < 0) {
            dy = 0 - commentController.getScrollY();
        }
        // Both controllers get the same delta so the pager and the list stay in step.
        rotationController.onScroll(dy);
        commentController.onScroll(dy);

        // 专家或老师评论view
        if (expertCardView != null && expertCardView.getHeight() != 0) {
            int[] locations = new int[2];
            expertCardView.getLocationOnScreen(locations);
            // Converts the screen y into content coordinates by removing the status bar height in
            // non-immersive mode.
            locations[1] -= getLocationOnScreenCorrected();

            // Counts as shown when its raw screen y is not 0, its bottom is below the title bar
            // and its top is above the 56dp bottom band; the event fires once per entry.
            if (!expertViewHasShow && locations[1] != -getLocationOnScreenCorrected() && (locations[1] + expertCardView.getHeight() > detailTitleView.getHeight()) && locations[1] < getScreenHeight() - dp56) {
                expertViewHasShow = true;
                Map<String, Object> params = new HashMap<>();
                params.put("expertId", data.getCommentInfo().getId());
                params.put("objectId", data.getId());
                params.put("type", data.getCommentInfo().getType());
                XrsBury.showBury4id("show_9Ld2OSwz", params);
            } else if (expertViewHasShow && ((locations[1] + expertCardView.getHeight() < detailTitleView.getHeight()) || locations[1] >= getScreenHeight() - dp56)) {
                expertViewHasShow = false;
            }
        }

        // 作品详情view
        if (workDetailCardView != null && workDetailCardView.getHeight() != 0) {
            int[] locations = new int[2];
            workDetailCardView.getLocationOnScreen(locations);
            locations[1] -= getLocationOnScreenCorrected();

            if (!workDetailCardHasShow && locations[1] != -getLocationOnScreenCorrected() && (locations[1] + workDetailCardView.getHeight() > detailTitleView.getHeight()) && locations[1] < getScreenHeight() - DensityUtil.dp2px(mContext, 56)) {
                workDetailCardHasShow = true;
                Map<String, String> params = new HashMap<>();
                params.put("objectId", data.getId());
                XrsBury.showBury4id("show_K7Be7oxR", params);
            } else if (workDetailCardHasShow && ((locations[1] + workDetailCardView.getHeight() < detailTitleView.getHeight()) || locations[1] >= getScreenHeight() - DensityUtil.dp2px(mContext, 56))) {
                workDetailCardHasShow = false;
            }
        }

        // Same rule for the in-list comment title; its event also reports the work's comment
        // count.
        if (commentTitleView != null && commentTitleView.getHeight() != 0) {
            int[] locations = new int[2];
            commentTitleView.getLocationOnScreen(locations);
            locations[1] -= getLocationOnScreenCorrected();

            if (!commentHasShow && locations[1] != -getLocationOnScreenCorrected() && (locations[1] + commentTitleView.getHeight() > detailTitleView.getHeight()) && locations[1] < getScreenHeight() - DensityUtil.dp2px(mContext, 56)) {
                commentHasShow = true;
                Map<String, Object> params = new HashMap<>();
                params.put("objectId", data.getId());
                params.put("commentTotalCount", data.getCommentCount());
                XrsBury.showBury4id("show_ONOKMMCn", params);
            } else if (commentHasShow && ((locations[1] + commentTitleView.getHeight() < detailTitleView.getHeight()) || locations[1] >= getScreenHeight() - DensityUtil.dp2px(mContext, 56))) {
                commentHasShow = false;
            }
        }

    }

    @Override
    public int getLastVisiblePosition() {
        // Relies on the LinearLayoutManager set in initView.
        return ((LinearLayoutManager) rvComment.getLayoutManager()).findLastVisibleItemPosition();
    }

    @Override
    public View getViewByPosition(int position) {
        return ((LinearLayoutManager) rvComment.getLayoutManager()).findViewByPosition(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("TAGYe***", "onSaveInstanceState: ");
        // After super has written state the bundle is emptied, so a recreated activity receives no
        // saved view or fragment state and rebuilds from the intent.
        outState.clear();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e("TAGYe***", "onRestoreInstanceState: ");
    }

    /**
     * 显示全屏loading
     */
    @Override
    public void beginScreenLoading() {
        // Paired with endScreenLoading around the teacher or expert detail query.
        postDataLoadEvent(dataLoadEntity.beginLoading());
    }

    /**
     * 隐藏全屏loading
     */
    @Override
    public void endScreenLoading() {
        postDataLoadEvent(dataLoadEntity.webDataSuccess());
    }

    @Override
    public void commentFillBlank() {
        // Dropped when no controller exists.
        if (commentController != null) {
            commentController.fillBlank();
        }
    }

    @Override
    public void refreshErrorHeight() {
        if (commentController != null) {
            commentController.refreshErrorHeight();
        }
    }


    @Override
    protected Object getPvBuryParams() {
        // If data is still null the NullPointerException is caught and null is returned as the
        // page-view parameters.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", from);
            jsonObject.put("valid", data.getValid());
            jsonObject.put("worksType", data.getMedia());
            jsonObject.put("objectId", data.getId());
            jsonObject.put("isSelf", data.getIsSelf());
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public boolean needImmersive() {
        return needImmersive;
    }

    @Override
    public void setStateBarLight(boolean isLight) {
        // A new config per call starts with isInit false, so doStatusBarConfigInternal will apply
        // it.
        StatusBarConfig statusBarConfig = new StatusBarConfig();
        statusBarConfig.setEnableStatusBar(true);
        if (isLight) {
            statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
            statusBarConfig.setStatusBarLight(true);
        } else {
            statusBarConfig.setStatusBarColor(R.color.COLOR_111111);
            statusBarConfig.setStatusBarLight(false);
            // The light icon flag is cleared by hand, since doStatusBarConfigInternal can only set
            // it.
            XesBarUtils.clearStatusBarLight(VideoDetailActivity.this);
        }
        doStatusBarConfigInternal(statusBarConfig);
    }

    /**
     * 状态栏配置
     *
     * @param config 配置项
     */
    private void doStatusBarConfigInternal(StatusBarConfig config) {
        // Skips a null config, one already applied and one with the status bar disabled.
        if (config == null || config.isInit() || !config.isEnableStatusBar()) {
            return;
        }

        // Precedence: full screen without bar, then stable full screen, then a plain bar color.
        if (config.isFullScreen()) {
            XesBarUtils.setFullNoStatusBar(this, true);
        } else if (config.isFullScreenStable()) {
            XesBarUtils.setFullStatusBar(this);
        } else {
            // On supported tablets the content root is painted with the bar color and the window
            // goes full status bar; its padding is read and written back unchanged.
            if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(this)) {
                ViewGroup viewGroup = findViewById(android.R.id.content);
                int top = viewGroup.getPaddingTop(), bottom = viewGroup.getPaddingBottom();
                int left = viewGroup.getPaddingLeft(), right = viewGroup.getPaddingRight();

                viewGroup.setBackgroundColor(ContextCompat.getColor(this, config.getStatusBarColor()));
                viewGroup.setPadding(left, top, right, bottom);
                XesBarUtils.setFullStatusBar(this);
            } else {
                XesBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, config.getStatusBarColor()));
            }
        }

        if (config.isStatusBarLight()) {
            XesBarUtils.setStatusBarLight(this);
        }
        // Marks the config applied so the same instance is not applied twice.
        config.setInit(true);
    }

    @Override
    public int getCommentEditViewHeight() {
        return commentEditView.getHeight();
    }

    @Override
    public int getLocationOnScreenCorrected() {
        // In non-immersive mode content starts below the status bar, so screen y values are
        // shifted up by its height.
        return needImmersive ? 0 : XesBarUtils.getStatusBarHeight(mContext);
    }

    @Override
    public void playLikeLottie(final ImageView imageView, int offsetX, int offsetY) {
        int[] locations = new int[2];
        imageView.getLocationOnScreen(locations);

        // Turns the icon's screen position into coordinates inside flParent.
        locations[1] -= getLocationOnScreenCorrected();
        if (DeviceUtils.isTablet(ContextUtil.getContext()) && PadAdaptionGlobalConfig.isLandscapeMode()) {
            // On a landscape tablet the content is centered at the suggested width, so half the
            // side gap is removed: screen 2000px and suggested 1200px subtract 400.
            locations[0] -= (XesScreenUtils.getScreenWidth() - XesScreenUtils.getSuggestWidth(this)) / 2;
        }
        final LottieAnimationView lottieAnimationView = new LottieAnimationView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(mContext, 400), DensityUtil.dp2px(mContext, 400));
        layoutParams.height = DensityUtil.dp2px(mContext, 400);
        layoutParams.width = DensityUtil.dp2px(mContext, 400);

        // Centers the 400dp square on the icon's corner moved by half the offsets: x 300, width
        // 1200px, offsetX 60 give a left margin of 300 - 600 + 30 = -270.
        layoutParams.setMargins(locations[0] - layoutParams.width / 2 + (offsetX / 2), locations[1] - layoutParams.height / 2 + (offsetY / 2), 0, 0);
        lottieAnimationView.setLayoutParams(layoutParams);
        flParent.addView(lottieAnimationView);
        //点赞动效
        lottieAnimationView.setAnimation("star/like_particle_" + (new Random().nextInt(5) + 1) + ".json");
        lottieAnimationView.setRepeatCount(0);
        // Each animation removes its own view when it ends, so repeated likes do not pile up
        // views.
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flParent.removeView(lottieAnimationView);
            }
        });
        lottieAnimationView.playAnimation();
        // The like sound plays with every animation.
        playVoice(R.raw.comm_like);

    }

    /**
     * 播放语音
     *
     * @param id 音频资源id
     */
    private void playVoice(int id) {
        // One player is created lazily and reused for all sounds.
        if (mVoicePlayer == null) {
            mVoicePlayer = new MusicPlayer(this);
        }
        mVoicePlayer.play(id);
    }


    /**
     * 若有老师或专家评论，则自动控制播放旋转视图缩小
     */
    private void expertAndTeacherCommentToTop() {
        // Subtracting the controller's offset turns each target into a relative scrollBy distance;
        // when the video can reach the top, the list goes to offset maxVideoScrollHeight.
        if (videoScrollToTop()) {
            rvComment.scrollBy(0, maxVideoScrollHeight - commentController.getScrollY());
        } else {
            // 无法滚动到顶 先将视频滚动到可滚动的最大距离视图缩小
            rvComment.scrollBy(0, maxVideoScrollHeight - commentController.getScrollY());
            // 然后再将视频滚动到最小不可遮挡的位置，并预留顶部小间隔高度
            rvComment.scrollBy(0, maxVideoScrollHeight + getMinRotationViewPagerHeight() - getDetailTitleViewHeight() - DensityUtil.dp2px(this, 8) - commentController.getScrollY());
        }
    }



    /**
     * 查询老师或专家详情
     */
    private void showTeacherAndExpertDetail() {
        // The overlay stays up until either callback of the query ends it.
        beginScreenLoading();
        // Type 3 queries expert info; every other type queries teacher info.
        if (anchorCommentUserType == 3) {
            // 查询专家详情
            commentDataBll.getExpertInfo(anchorCommentUserId, new GetCommunityDataCallback<CommunityExpertInfoEntity>() {
                @Override
                public void onDataSuccess(CommunityExpertInfoEntity data) {
                    endScreenLoading();
                    // A new dialog is built for each successful query.
                    expertInfoDialog = new ExpertInfoDialog(VideoDetailActivity.this);
                    expertInfoDialog.show(data);
                }

                @Override
                public void onDataFail(String errorMsg) {
                    endScreenLoading();
                    XesToastUtils.showToast(errorMsg);
                }

                @Override
                public void onDataFail(int errStatus) {
                    endScreenLoading();
                    // Numeric failures show a fixed network error toast instead of a server
                    // message.
                    XesToastUtils.showToast("网络异常");
                }
            });
        } else {
            // 查询老师详情
            commentDataBll.getTeacherInfo(anchorCommentUserId, new GetCommunityDataCallback<CommunityTeacherInfoEntity>() {
                @Override
                public void onDataSuccess(CommunityTeacherInfoEntity data) {
                    endScreenLoading();
                    teacherInfoDialog = new TeacherInfoDialog(VideoDetailActivity.this);
                    teacherInfoDialog.show(data);
                }

                @Override
                public void onDataFail(String errorMsg) {
                    endScreenLoading();
                    XesToastUtils.showToast(errorMsg);
                }

                @Override
                public void onDataFail(int errStatus) {
                    endScreenLoading();
                    XesToastUtils.showToast("网络异常");
                }
            });
        }

        // 点击老师/专家
        Map<String, Object> params = new HashMap<>();
        // The click event is logged when the query starts, whatever its outcome.
        params.put("expertId", anchorCommentUserId);
        params.put("objectId", data.getId());
        XrsBury.clickBury4id("click_QKyoD84W", params);
    }

}
