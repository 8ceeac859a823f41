/*
 * Shows the free zone channel page as a vertical, pull-to-refresh list of template cards filled by
 * FreePresenter, with a loading and error overlay and a top video card. onCreateView reads the
 * channel arguments, creates and attaches the presenter, wires the views, listeners and EventBus,
 * and the first resume then triggers the data request through lazyLoad. The presenter calls
 * showLoading, onLoadDataSucceed, onDataIsEmpty, onLoadDataFailure and onDataUpdate to drive the
 * views. The scroll listener reads the same scrollY, hasBanner, isTopVideo and isPlayCompleted
 * state to pause or resume the video and to update the host's top bar through IFreeZoneController.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.ContextInstance;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.EditionBean;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.SubjectHomeView;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter.SubjectHomeAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.PreviewBean;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.PreviewEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter.FreePresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.adapter.MultiTemplateAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.fineteacher.FineTeacherEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2.SyncClassEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.template.videocard.LiteracyVideoCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.CardPlayVideoView;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：免费专区首页
 */

public class FreeZoneFragment extends LazyFragment implements SubjectHomeView, OnRefreshListener, LiteracyVideoCardController.OnVideoCardControlListener {

    /**
     * Set by onBindVideoCard when a video card is bound, and null before that and after onDestroy,
     * so each use is null-checked.
     */
    private LiteracyVideoCardController mVideoCardController;
    private FreePresenter mPresenter;
    private DataLoadView dataLoadView;
    private SmartRefreshLayout srlRefreshLayout;
    private RecyclerView rvContent;
    private Activity mActivity;
    /**
     * Running vertical scroll offset in pixels. It is summed from scroll deltas only while a
     * banner is present, and reset to 0 on scroll-to-top or on returning to portrait.
     */
    private int scrollY;
    /**
     * Height of a 16:9 area as wide as the screen; scrolling to or past it pauses the video.
     */
    private int video_height;
    private MultiTemplateAdapter adapter;
    private boolean mIsLand;
    /**
     * Last top background alpha from the scroll listener, sent again in onResume.
     */
    private float alpha;
    private String gradeId;
    private String provinceId;
    private String legaoSubjectId;
    private String divisionId;
    private String channelId;
    private String channelName;
    /**
     * True when the first loaded template has id 102 or 212; it gates scroll tracking and the
     * first item's negative offset.
     */
    boolean hasBanner = false;
    //浮窗播放
    private int VIDEO_STYLE_FLOAT = 1;
    //页面播放
    private int VIDEO_STYLE_PAGE = 2;
    //视频播放形式，默认是页面播放
    private int videoStyle = VIDEO_STYLE_PAGE;
    //视频是否播放完成
    private boolean isPlayCompleted;
    //是否是顶部视频
    private boolean isTopVideo;
    /**
     * A Handler created without a Looper binds to the creating thread's looper; all its pending
     * tasks are removed in onDestroy.
     */
    private Handler uiHandler = new Handler();
    /**
     * Top bar callbacks supplied by the host; while null, status bar and alpha updates are
     * skipped.
     */
    private IFreeZoneController freeController;
    /**
     * Last dark flag actually applied through the controller.
     */
    private boolean isStatusBarDark;

    public FreeZoneFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; isAlive and onBackPressed use this
        // reference.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_layout, container, false);
        // For example, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px after integer division.
        video_height = XesScreenUtils.getScreenWidth() * 9 / 16;
        parseParam();
        // channelId must already be parsed here; grade and province are the global selections read
        // at creation time.
        mPresenter = new FreePresenter(mContext, channelId, XesGradeUtils.getSelectGradeId(), XesProvinceUtils.getSelectProvinceId(), "", "");
        mPresenter.attachView(this);
        // The views must be looked up before initData builds the RecyclerView, and rvContent must
        // exist before initStatusBar attaches its scroll listener.
        initView2(view);
        initData();
        initListener();
        initStatusBar();
        // onCreateView can run again on the same instance when the view is rebuilt, so the check
        // stops a second registration; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void lazyLoad() {
        // true marks this as a first load, so showLoading hides the list instead of covering it.
        mPresenter.refreshData(true);
    }

    private void parseParam() {
        Bundle bundle = getArguments();
        // With no arguments bundle, the null dereference is caught here and the host activity is
        // finished.
        try {
            channelId = bundle.getString("channelId");
            channelName = bundle.getString("channelName");
        } catch (Exception e) {
            e.printStackTrace();
            ((Activity) mContext).finish();
        }
    }

    public void initView2(View view) {
        dataLoadView = (DataLoadView) view.findViewById(R.id.dlv_subject_home);
        srlRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        // Starts without the opaque loading background; showLoading turns it on only for loads
        // that are not the first.
        dataLoadView.setShowLoadingBackground(false);
    }

    /**
     * 根据滑动更改状态栏
     */
    private void initStatusBar() {
        // The listener adds each dy to scrollY and derives three effects from it: the status bar
        // style against the title bar height, video pause or play against video_height, and the
        // top background alpha.
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Without a banner nothing is tracked, so scrollY keeps its last value.
                if (!hasBanner) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // Keeps the offset non-negative, so the thresholds and alpha never see values
                // below zero.
                if (scrollY < 0) {
                    scrollY = 0;
                }
                // In landscape only the offset is kept; status bar styling, video control and
                // alpha are skipped.
                if (mIsLand) {
                    return;
                }
                Log.d("yyyyyy", "scrollY===" + scrollY + "==video_height==" + video_height);
                if (freeController != null) {
                    //状态栏内容在白色背景上显示，内容颜色变深
                    if (scrollY > freeController.getTitleBarHeight()) {
                        // The host's current state is checked first, so the style is set only when
                        // it changes and not on every scroll event.
                        if (!freeController.getStatusState()) {
                            setStatusBarStyle(true);
                        }
                    } else {
                        if (freeController.getStatusState()) {
                            setStatusBarStyle(false);
                        }
                    }

                }

                // Once a video has completed, scrolling no longer restarts it until onStartPlay
                // clears the flag.
                if (!isPlayCompleted) {// 不是完成的状态
                    if (scrollY >= video_height) {//注意这里不能用==号，有时候会直接跳过
                        // Example with video_height 607: scrollY 620 pauses a playing video, and
                        // scrolling back to 600 plays a paused one again.
                        if (mVideoCardController != null && mVideoCardController.isPlaying()) {
                            mVideoCardController.pause();
                            Log.d("yyyyyy", "pause===");
                        }
                    } else {//只有是暂停的状态下才继续播放，否则也会一直不停的执行
                        if (mVideoCardController != null && !mVideoCardController.isPlaying()) {
                            mVideoCardController.play();
                            Log.d("yyyyyy", "play===");
                        }
                    }
                }
                // The offset is divided by 44 dp plus the status bar height and is not capped.
                // With a 204 px divisor, scrollY 102 gives 0.5 and scrollY 408 gives 2.0.
                alpha = (float) (scrollY * 1.0 / (XesDensityUtils.dp2px(44) + XesBarUtils.getStatusBarHeight(mContext)));
                if (freeController != null) {
                    freeController.setTopBgAlpha(alpha);
                }
            }

        });
    }

    private void setStatusBarStyle(boolean isDark) {
        if (freeController != null) {
            // The local flag changes only when a controller exists, so getSubBarStyle reports the
            // last style actually applied.
            freeController.setStatusBarStyle(isDark);
            isStatusBarDark = isDark;
        }
    }

    /**
     * Stays false until a controller is set and a style has been applied.
     */
    public boolean getSubBarStyle() {
        return isStatusBarDark;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    private void initData() {
        initRecycleView();
        // Orientation is read once here; onConfigurationChanged updates it only while a video card
        // is bound.
        mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onLoadEditionSucceed(EditionBean info) {
    }

    @Override
    public void onLoadTitleSucceed(String title) {

    }

    private void initListener() {
        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay retries as a first load.
                mPresenter.refreshData(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Pull-to-refresh goes to onRefresh, which reloads as a load that is not the first.
        srlRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        // The field's type is MultiTemplateAdapter but the instance is a SubjectHomeAdapter; the
        // presenter's templates are rendered through it.
        adapter = new SubjectHomeAdapter();
        rvContent.setAdapter(adapter);
        rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first item is changed, and only for a banner that is not a top video.
                // Its bottom offset of -32 dp pulls the second item up 32 dp over it.
                if (parent.getChildAdapterPosition(view) == 0) {
                    if (hasBanner && !isTopVideo) {
                        outRect.bottom = -XesDensityUtils.dp2px(32);
                    }
                }
            }
        });
    }

    private boolean isAlive() {
        // Guards the delayed tasks, which can fire after the activity has been destroyed.
        return !mActivity.isDestroyed();
    }

    private void videoComplete() {
        // Puts the style back to page playback before the delayed pause.
        videoStyle = VIDEO_STYLE_PAGE;
        if (mVideoCardController == null) {
            return;
        }
        // After 800 ms the page-level pause runs only if the activity still exists; onDestroy also
        // removes this pending task.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    mVideoCardController.onPageVideoPause();
                }
            }
        }, 800);
    }

    @Override
    public void onSwitchScreen(boolean isFullScreen, LiteracyVideoCardController videoCardController, CardPlayVideoView videoView) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestPreview(PreviewEvent event) {
        // Events reach every registered page, so only a resumed page opens the preview.
        if (!isVisibleToUser) {
            return;
        }
        mPresenter.getPreview(event.planId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // The callback expects a PreviewBean as the first result and opens the standalone
                // player with its URL.
                PreviewBean profile = (PreviewBean) objData[0];
                AppAloneVideoActivity.openPlayerFromCourseDetail(mContext, profile.getUrl(), true,
                        "免费试听", "", "");
            }
        });
    }

    @Override
    public void showLoading(boolean isFirstLoad) {
        if (dataLoadView != null) {
            // A refresh or retry keeps the list in place beneath an opaque white overlay; a first
            // load hides the list instead.
            if (!isFirstLoad) {
                dataLoadView.setBackGroundColor(0xffffffff);
                dataLoadView.setShowLoadingBackground(true);
            }
            // Raises the overlay above the refresh layout so it is not covered.
            dataLoadView.bringToFront();
            dataLoadView.showLoadingView();
        }
        if (srlRefreshLayout != null && isFirstLoad) {
            srlRefreshLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void hideLoading() {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
            dataLoadView.setShowLoadingBackground(false);
        }
        if (srlRefreshLayout != null) {
            srlRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadDataSucceed(List<TemplateEntity> templates) {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
        }
        if (srlRefreshLayout != null) {
            srlRefreshLayout.setVisibility(View.VISIBLE);
        }
        // The flags are recomputed from the first template on every load, so the list must not be
        // empty here. Template id 102 sets a banner, 212 sets a banner and a top video, and any
        // other id moves the list below a top margin of 50 dp plus the status bar height and uses
        // a dark status bar.
        hasBanner = false;
        isTopVideo = false;
        if (templates.get(0).getTemplateId() == 102) {
            hasBanner = true;
            setStatusBarStyle(false);
        } else if (templates.get(0).getTemplateId() == 212) {
            hasBanner = true;
            isTopVideo = true;
            setStatusBarStyle(false);
        } else {
            // 设置间距
            if (srlRefreshLayout != null) {
                // The cast requires the refresh layout's parent to be a RelativeLayout; the banner
                // branches do not reset this margin.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) srlRefreshLayout.getLayoutParams();
                layoutParams.topMargin = XesDensityUtils.dp2px(50) + XesBarUtils.getStatusBarHeight(mContext);
                srlRefreshLayout.setLayoutParams(layoutParams);
            }
            setStatusBarStyle(true);
        }

        if (adapter != null) {
            // The content is replaced, then the refresh ends and the list jumps back to the top.
            adapter.setNewData(templates);
        }
        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }
        if (rvContent != null) {
            rvContent.scrollToPosition(0);
        }

        // The 150 ms delay lets the scroll checks run on the list as laid out with the new data.
        // An entity with template id 1 is appended only when the content overflows, meaning the
        // list can still scroll down or is already scrolled.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlive() && (rvContent.canScrollVertically(1) || rvContent.computeVerticalScrollOffset() > 0)) {
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setTemplateId(1);
                    adapter.addData(templateEntity);
                }
            }
        }, 150);
    }

    @Override
    public void onDataIsEmpty() {
        //空数据
        if (adapter != null) {
            // Clears the list, then shows the empty view with the default tip text.
            adapter.setNewData(null);
        }
        if (dataLoadView != null) {
            dataLoadView.setDataIsEmptyTipResource(getResources().getString(R.string.data_is_empty_tip_default));
            dataLoadView.showErrorView(1, 2);
        }
        if (srlRefreshLayout != null) {
            srlRefreshLayout.setVisibility(View.INVISIBLE);
        }
        setStatusBarStyle(true);
    }

    @Override
    public void onLoadDataFailure(String errMsg) {
        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }
        // If content is already shown, a failure only shows a toast and keeps the list. If nothing
        // is shown, the error view with errMsg replaces the list.
        if (adapter != null && adapter.getItemCount() > 0) {
            XesToastUtils.showToast(getString(com.evrirex.parentsmeeting.base.R.string.error_net_exception));
        } else {
            if (dataLoadView != null) {
                dataLoadView.setWebErrorTipResource(errMsg);
                dataLoadView.showErrorView(1, 1);
            }
            if (srlRefreshLayout != null) {
                srlRefreshLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh is not a first load, so showLoading keeps the list visible.
        mPresenter.refreshData(false);
    }

    @Override
    public void onBindVideoCard(LiteracyVideoCardController videoCardController) {
        // Keeps the most recently bound controller; the scroll listener, the lifecycle methods and
        // onDestroy act on it.
        this.mVideoCardController = videoCardController;
        videoCardController.setVideoProcessInterface(new LiteracyVideoCardController.VideoProcessInterface() {
            @Override
            public void onStartPlay() {
                // Starting playback turns scroll-driven pause and play back on and applies the
                // non-dark status bar style.
                isPlayCompleted = false;
                setStatusBarStyle(false);
            }

            @Override
            public void onPlayComplete() {
                isPlayCompleted = true;
                setStatusBarStyle(false);
            }

            @Override
            public void onPlayError(int i) {
            }

            @Override
            public void onProcess(long time, long duration) {
            }

            @Override
            public void onScrollToTop() {
                // scrollY is reset together with the scroll, so the thresholds and alpha start
                // again from the top.
                rvContent.scrollToPosition(0);
                scrollY = 0;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a bound video card nothing here runs, including the orientation update.
        if (mVideoCardController != null) {
            mVideoCardController.onConfigurationChanged(newConfig);
            mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (!mIsLand) {
                //竖屏时恢复到顶部
                scrollY = 0;
                if (rvContent != null) {
                    // Posted so the jump to the top happens after the layout for the new
                    // configuration.
                    rvContent.post(new Runnable() {
                        @Override
                        public void run() {
                            if (rvContent != null && rvContent.getChildCount() > 0) {
                                rvContent.scrollToPosition(0);
                            }
                            Log.d("ssssssssss", "rvContent.scrollToPosition");
                        }
                    });
                }

            }
        }

    }


    @Override
    public boolean onBackPressed() {
        // On a device without pad support, pressing back in landscape switches to portrait instead
        // of leaving; every other case goes to the base handling.
        if (mIsLand && !WindowAdaptionUtil.getPadAdapterRules().isSupportPad(mActivity)) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onPlayComplete() {
        // Only the floating style leads to videoComplete's delayed page pause.
        if (videoStyle == VIDEO_STYLE_FLOAT) {
            if (mVideoCardController == null) {
                return;
            }
            videoComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoCardController != null) {
            mVideoCardController.resume();
        }
        if (adapter != null) {
            adapter.onResume();
        }
        if (freeController != null) {
            // Sends the last scroll-derived alpha to the host again on each resume.
            freeController.setTopBgAlpha(alpha);
        }
        // FPS monitoring and page-view timing start here and end in onPause under the same key.
        XesMonitor.startMonitor("subjectChannelPage", new XesMonitorConfig().addFps(this));
        XrsBury.onPvStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoCardController != null) {
            mVideoCardController.pause();
        }
        if (adapter != null) {
            adapter.onPause();
        }
        XesMonitor.endMonitor("subjectChannelPage", new XesMonitorConfig().addFps(this));
        XrsBury.onPvEnd(getPvBuryParams());
    }

    protected Object getPvBuryParams() {
        // Channel id and name are serialized with GSON as the page-view parameters; a missing
        // argument puts a null value in the map.
        HashMap<String, String> pvParam = new HashMap<>();
        pvParam.put("channelid", channelId);
        pvParam.put("channelname", channelName);
        return GSONUtil.GsonString(pvParam);
    }

    @Override
    public void endTimeBury() {

    }

    @Override
    public void onDestroy() {
        if (mVideoCardController != null) {
            mVideoCardController.destroy();
            mVideoCardController = null;
        }
        // Pending tasks are removed before anything else is released. The 800 ms task uses
        // mVideoCardController, which was set to null just above, and the 150 ms task uses the
        // list and the adapter.
        uiHandler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Clearing the activity from ContextInstance is posted so it runs after the current
        // main-thread work.
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                ContextInstance.getInstance().clear(mActivity);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterSyncClass(SyncClassEvent event) {
        if (!isVisibleToUser) {
            return;
        }
        String id = event.getId();
        int position = event.getPosition();
        // Events flagged is605 go to siftDifficultyList. Only the page currently resumed handles the event.
        if (event.getIs605()) {
            mPresenter.siftDifficultyList(id, position);
            return;
        }
        mPresenter.refreshDifficultyList(id, position);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterFineTeacher(FineTeacherEvent event) {
        if (!isVisibleToUser) {
            return;
        }
        // Filtering needs both an id and a sift name; if either is empty, the event is dropped.
        if (TextUtils.isEmpty(event.id) || TextUtils.isEmpty(event.siftName)) {
            return;
        }

        mPresenter.filterTeacher(event.id, event.siftName, event.position);

    }

    @Override
    public void onDataUpdate(int position) {
        if (adapter != null) {
            // Refreshes only the item the presenter reports as changed.
            adapter.notifyItemChanged(position);
        }
    }

    public void setFreeController(IFreeZoneController controller) {
        // Can be set at any time; until it is set, status bar and alpha updates are skipped.
        this.freeController = controller;
    }

    //外部控制改变免费专区顶部视图视图
    public interface IFreeZoneController {
        /**
         * Receives the scroll-derived alpha, which can be greater than 1.
         */
        void setTopBgAlpha(float f);

        /**
         * The host's current dark state, checked before each scroll-driven style change.
         */
        boolean getStatusState();

        void setStatusBarStyle(boolean isDark);

        /**
         * Scroll distance in pixels beyond which the status bar turns dark.
         */
        int getTitleBarHeight();
    }

    /**
     * 创建FreeZoneFragment对象
     */
    public static FreeZoneFragment newInstance(Bundle args) {
        // The arguments should hold channelId and channelName, which parseParam reads in
        // onCreateView.
        FreeZoneFragment fragment = new FreeZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
