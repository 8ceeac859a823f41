/*
 * Shows a subject's content feed as a vertical list of templates loaded by SubjectHomePresenter,
 * with a title bar, an edition switcher and an optional video card at the top. onCreate reads ids
 * from a JSON intent extra, builds the presenter with them, wires views and listeners, then starts
 * the first load. The presenter answers through the SubjectHomeView callbacks, and the first
 * template of each loaded list decides whether a banner sits under a transparent title bar. A
 * scroll listener adds up scroll offsets in scrollY to switch the status bar style and to pause or
 * resume the bound video card.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.ContextInstance;
import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.EditionBean;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.EditionSelectDialog;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.SubjectHomePresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.SubjectHomeView;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter.SubjectHomeAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.adapter.MultiTemplateAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2.SyncClassEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.template.videocard.LiteracyVideoCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.CardPlayVideoView;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 科目首页
 */

public class SubjectHomeActivity extends XrsBaseFragmentActivity implements SubjectHomeView, OnRefreshListener, LiteracyVideoCardController.OnVideoCardControlListener {
    private SmartRefreshLayout srlRefreshLayout;
    private RecyclerView rvContent;
    private DataLoadView dataLoadView;
    private View statusBarPlaceholder;
    private LinearLayout llEdition;
    private TextView tvEdition;
    private ImageView ivEditionArrow;
    private EditionSelectDialog editionSelectDialog;
    /**
     * Edition shown in the title chip. The dialog callback compares a new choice with it to decide
     * between reloading and scrolling to the top.
     */
    private int mSelectedEditionId;

    private RelativeLayout rlAppTitleRightContent;
    /**
     * Set by onLoadDataSucceed from the first template. While false, the scroll listener returns
     * at once and the first-item overlap in the item decoration is off.
     */
    boolean hasBanner = false;
    /**
     * True when the banner is the top-video kind. This disables the overlap decoration and hides
     * the title.
     */
    private boolean isTopVideo;

    /**
     * Resolved once in onCreate so setStatusBarStyle does not look them up again on every scroll.
     */
    private int color_black, color_fdfd, color_fff, color_trans;
    /**
     * Last style applied by setStatusBarStyle. The scroll listener checks it so the style is
     * reapplied only when it flips.
     */
    private boolean isStatusBarDark;

    private LiteracyVideoCardController mVideoCardController;
    private boolean mIsLand;
    /**
     * Scroll distance past which the video card is paused, equal to a 16:9 card at full screen
     * width. For example, a width of 1080 gives 1080 * 9 / 16 = 607 with integer division.
     */
    private int video_height;
    private SeekBar videoProcess;
    private ImageButton videoClose;
    /**
     * Set when the card reports completion and cleared when playback starts. While true, scrolling
     * no longer plays or pauses the card.
     */
    private boolean isPlayCompleted;
    private int VIDEO_STYLE_FLOAT = 1;
    private int VIDEO_STYLE_PAGE = 2;
    /**
     * onPlayComplete acts only while this equals VIDEO_STYLE_FLOAT, and videoComplete puts it back
     * to VIDEO_STYLE_PAGE.
     */
    private int videoStyle = VIDEO_STYLE_PAGE;
    private boolean padFullScreen;
    /**
     * Runs the delayed tasks posted by videoComplete and onLoadDataSucceed. onDestroy removes all
     * of them.
     */
    private Handler uiHandler = new Handler();
    /**
     * Running sum of the dy values seen by the scroll listener, kept at zero or above. Every jump
     * to the top resets it to 0 so it matches the list again.
     */
    private int scrollY;
    private SubjectHomePresenter mPresenter;
    private MultiTemplateAdapter adapter;
    private String channelId;
    private String gradeId;
    private String provinceId;
    private String legaoSubjectId;
    /**
     * Filled by parseH5Param. They stay null when the intent has no JSON extra.
     */
    private String divisionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_home);
        //视频卡高度
        video_height = XesScreenUtils.getScreenWidth() * 9 / 16;
        color_black = this.getResources().getColor(R.color.COLOR_000000, this.getTheme());
        color_fdfd = this.getResources().getColor(R.color.COLOR_FDFDFF, this.getTheme());
        color_fff = this.getResources().getColor(R.color.COLOR_FFFFFF, this.getTheme());
        color_trans = this.getResources().getColor(R.color.transparent, this.getTheme());
        // Must run before the presenter is built, because the presenter takes these ids in its
        // constructor.
        parseH5Param();

        mPresenter = new SubjectHomePresenter(mContext, channelId, gradeId, provinceId, legaoSubjectId, divisionId);
        mPresenter.attachView(this);
        // Order matters: initView2 creates mTitleBar, rvContent and the other views that initData,
        // initListener and initStatusBar use.
        initView2();
        initData();
        initListener();
        initStatusBar();
        // Starts the first load with the flag set to true, the same as the error-view retry.
        // Pull-to-refresh passes false instead.
        mPresenter.refreshData(true);

        // Registered once setup is done so onFilterSyncClass can reach the presenter. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 解析h5参数
     */
    private void parseH5Param() {
        String jsonParam = getIntent().getStringExtra("extrakey_jsonparam");
        // A missing or empty extra leaves every id null. optString gives an empty string for each
        // key that is absent.
        if (!TextUtils.isEmpty(jsonParam)) {
            try {
                JSONObject json = new JSONObject(jsonParam);
                channelId = json.optString("channelId");
                gradeId = json.optString("gradeId");
                provinceId = json.optString("provinceId");
                legaoSubjectId = json.optString("legaoSubjectId");
                divisionId = json.optString("divisionId");
            } catch (Exception e) {
                e.printStackTrace();
                // Malformed JSON closes the screen. Ids parsed before the error keep their values
                // until then.
                finish();
            }
        }
    }

    /**
     * 初始化界面控件
     */
    public void initView2() {
        // The title starts empty and is set later by onLoadTitleSucceed.
        mTitleBar = new AppTitleBar(this,"");
        // Created here but only inserted into the title bar by initStatusBar.
        statusBarPlaceholder = new View(mContext);
        dataLoadView = findViewById(R.id.dlv_subject_home);
        srlRefreshLayout = findViewById(R.id.srl_refresh_layout);
        rvContent = findViewById(R.id.rv_content);
        rlAppTitleRightContent = findViewById(R.id.rl_right_content);
        videoProcess = findViewById(R.id.sbar_detail_video_mediacontroller_controls_seekbar);
        // The seek bar only displays progress, which onProcess writes, so user input on it is
        // turned off.
        videoProcess.setClickable(false);
        videoProcess.setEnabled(false);
        videoProcess.setFocusable(false);

        videoClose = findViewById(R.id.imgbtn_course_detailfloat_video_close_icon);

        //去除加载背景
        dataLoadView.setShowLoadingBackground(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //清除科目ID
        XesBusinessUtils.clearSubjectSourceId();
    }

    private void initEditionView(EditionBean editionBean) {
        // The chip and its click handler are built only once. Later edition loads do not change
        // the bean the handler captured.
        if (llEdition != null) {
            //已经初始化过，直接返回
            return;
        }
        // Inflated without a parent, so the layout params below are supplied explicitly when it is
        // added to the title bar's right area.
        llEdition = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_subject_home_edition_right, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.height = XesDensityUtils.dp2px(28);
        layoutParams.rightMargin = XesDensityUtils.dp2px(8);
        rlAppTitleRightContent.addView(llEdition, layoutParams);
        tvEdition = llEdition.findViewById(R.id.tv_edition);
        ivEditionArrow = llEdition.findViewById(R.id.iv_edition_arrow);
        llEdition.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                showEditionDialog(editionBean);

                //点击【切换版本】时
                Map<String, Object> map;
                // Copies the presenter's public params so that adding version_id does not change
                // the presenter's map.
                if (mPresenter.getPublicParam() != null) {
                    map = new HashMap<>(mPresenter.getPublicParam());
                } else {
                    map = new HashMap<>();
                }
                map.put("version_id", mPresenter.getVersion_id());
                XrsBury.clickBury4id(getResources().getString(R.string.click_08_07_016), GSONUtil.GsonString(map));
            }
        });
        // The default item is the first checked entry, or the first entry of the list when none is
        // checked.
        EditionBean.ItemListBean itemListBean = null;
        for (EditionBean.ItemListBean item : editionBean.getList()) {
            if (item.isChecked()) {
                itemListBean = item;
                break;
            }
        }
        if (itemListBean == null) {
            itemListBean = editionBean.getList().get(0);
        }
        // If editions were shown before, a saved edition id takes priority, and 0 counts as no
        // saved choice. When the saved id is missing from the list, the default item is used: with
        // a saved id of 5 and list ids 3 and 7, the chip shows the default and mSelectedEditionId
        // becomes its id.
        if (mPresenter.isShowedEditions()) {
            mSelectedEditionId = mPresenter.getEditionId();
            if (mSelectedEditionId == 0) {
                mSelectedEditionId = itemListBean.getEditionId();
                tvEdition.setText(itemListBean.getText());
            } else {
                for (EditionBean.ItemListBean item : editionBean.getList()) {
                    if (item.getEditionId() == mSelectedEditionId) {
                        tvEdition.setText(item.getText());
                        // The saved id matched, so mSelectedEditionId keeps the saved value.
                        return;
                    }
                }
                mSelectedEditionId = itemListBean.getEditionId();
                tvEdition.setText(itemListBean.getText());
            }
        } else {
            // On the first visit the default is shown and the dialog opens by itself. Marking
            // editions as shown stops it from opening automatically next time.
            mSelectedEditionId = itemListBean.getEditionId();
            tvEdition.setText(itemListBean.getText());
            showEditionDialog(editionBean);
            mPresenter.saveShowedEditions();
        }
    }

    /**
     * 设置状态栏样式
     *
     * @param isDark true 深色，false 浅色
     */
    public void setStatusBarStyle(boolean isDark) {
        isStatusBarDark = isDark;
        // Dark style puts dark icons and text on a near-white bar. Light style puts white on a
        // transparent bar, for use over a banner.
        if (isDark) {
            mTitleBar.setBtnBackDrawable(R.drawable.cy_bars_bock_icon_normal);
            mTitleBar.setTitleTextColor(color_black);
            mTitleBar.setTitleBackGround(color_fdfd);
            statusBarPlaceholder.setBackgroundColor(color_fdfd);
            XesBarUtils.setLightStatusBar(this, true);
            // The chip exists only after onLoadEditionSucceed, so before that only the title bar
            // and placeholder are styled.
            if (tvEdition != null) {
                tvEdition.setTextColor(color_black);
                ivEditionArrow.setImageResource(R.drawable.icon_centercontent_home_grade_switch_arrow_black);
                llEdition.setBackgroundResource(R.drawable.shape_corners_14dp_66878e9a);
            }
        } else {
            mTitleBar.setBtnBackDrawable(R.drawable.cy_bars_bockwite_icon_normal);
            mTitleBar.setTitleTextColor(color_fff);
            mTitleBar.setTitleBackGround(color_trans);
            statusBarPlaceholder.setBackgroundColor(color_trans);
            XesBarUtils.setLightStatusBar(this, false);
            if (tvEdition != null) {
                tvEdition.setTextColor(color_fff);
                ivEditionArrow.setImageResource(R.drawable.icon_centercontent_home_grade_switch_arrow);
                llEdition.setBackgroundResource(R.drawable.shape_corners_14dp_white);
            }
        }
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        //修改状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            XesBarUtils.setTransparentForImageView(this, null);
            XesBarUtils.setLightStatusBar(this, false);
            LinearLayout mRootView = (LinearLayout) mTitleBar.getRootView();
            // The placeholder, one status bar high, is inserted at index 0 of the title bar root
            // so the title content sits below the now transparent status bar. The cast requires
            // that root to be a LinearLayout.
            mRootView.addView(statusBarPlaceholder, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, XesBarUtils.getStatusBarHeight(mContext)));
            // Starts dark until the first loaded template says whether a banner is present.
            setStatusBarStyle(true);
        }
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Without a banner the offset is not tracked at all. scrollY stays as it was until
                // a banner load arrives.
                if (!hasBanner) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                if (scrollY < 0) {
                    scrollY = 0;
                }
                // In landscape the offset is still tracked, but style and playback are left alone.
                if (mIsLand) {
                    return;
                }
                Log.d("yyyyyy", "scrollY===" + scrollY + "==video_height==" + video_height);
                // Once the list has scrolled past the title bar's height, the bar turns dark.
                // Above that height it stays light over the banner.
                if (scrollY > mTitleBar.getRootView().getHeight()) {
                    if (!isStatusBarDark) {
                        setStatusBarStyle(true);
                    }
                } else if (isStatusBarDark) {
                    setStatusBarStyle(false);
                }
                if (!isPlayCompleted) {
                    // With video_height 607, reaching scrollY 620 pauses a playing card, and
                    // scrolling back to 300 resumes it. Both only happen before playback has
                    // completed.
                    if (scrollY >= video_height) {
                        //暂停
                        if (mVideoCardController != null && mVideoCardController.isPlaying()) {
                            mVideoCardController.pause();
                            Log.d("yyyyyy", "pause===");
                        }
                    } else {
                        if (mVideoCardController != null && !mVideoCardController.isPlaying()) {
                            //播放
                            mVideoCardController.play();
                            Log.d("yyyyyy", "play===");
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        initRecycleView();
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        // Records the starting orientation. onConfigurationChanged updates it only while a video
        // card is bound.
        mIsLand = (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void initListener() {
        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error or empty view reloads with the same flag as the first load.
                mPresenter.refreshData(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A pull-to-refresh reaches onRefresh, which reloads with false.
        srlRefreshLayout.setOnRefreshListener(this);
        // The floating video's close button ends playback through the same delayed path as
        // completion.
        videoClose.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // 浮窗关闭点击事件
                videoComplete();
            }
        });
    }

    /**
     * 初始化recyclerView
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        // Stored as a MultiTemplateAdapter. Later code uses only its data, count and lifecycle
        // methods.
        adapter = new SubjectHomeAdapter();
        rvContent.setAdapter(adapter);
        rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A negative bottom offset of 32dp pulls the second item up over a plain banner.
                // The flags are read at layout time, so a new load's values apply on the next
                // layout pass.
                if (parent.getChildAdapterPosition(view) == 0 && hasBanner && !isTopVideo) {
                    outRect.bottom = -XesDensityUtils.dp2px(32);
                }
            }
        });
    }

    private boolean isAlive() {
        // Checked by delayed runnables so they do nothing once the activity is destroyed.
        return !isDestroyed();
    }

    /**
     * 视频播放完成
     */
    private void videoComplete() {
        // The style is reset even when no card is bound.
        videoStyle = VIDEO_STYLE_PAGE;
        if (mVideoCardController == null) {
            return;
        }
        // The card is paused 800 ms later rather than at once. The task is dropped if onDestroy
        // clears the handler first.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    //停止播放
                    mVideoCardController.onPageVideoPause();
                }
            }
        }, 800);
    }

    /**
     * 弹出选择版本对话框
     *
     * @param entity 版本数据
     */
    private void showEditionDialog(EditionBean entity) {
        // The dialog is created once with the first bean. Later calls reuse it and only update the
        // preselected id.
        if (editionSelectDialog == null) {
            editionSelectDialog = new EditionSelectDialog(this, entity);
            editionSelectDialog.setOnSelectEditionListener(new EditionSelectDialog.OnSelectEditionListener() {
                @Override
                public void onSelected(EditionBean.ItemListBean item) {
                    // A different edition is saved through the presenter, shown on the chip,
                    // reloaded and reported. Choosing the current edition again only scrolls a
                    // non-empty list back to the top.
                    if (mSelectedEditionId != item.getEditionId()) {
                        mSelectedEditionId = item.getEditionId();
                        mPresenter.saveEditionId(item.getEditionId());
                        tvEdition.setText(item.getText());
                        mPresenter.refreshData(true);

                        Map<String, Object> map;
                        if (mPresenter.getPublicParam() != null) {
                            map = new HashMap<>(mPresenter.getPublicParam());
                        } else {
                            map = new HashMap<>();
                        }
                        // Reports the newly chosen id, whereas the chip click event reports the
                        // presenter's version_id.
                        map.put("version_id", String.valueOf(mSelectedEditionId));
                        XrsBury.clickBury4id(getResources().getString(R.string.click_08_07_017), GSONUtil.GsonString(map));


                    } else {
                        if (adapter != null && adapter.getRealCount() > 0) {
                            //重复点击滚动到顶部
                            rvContent.smoothScrollToPosition(0);
                            scrollY = 0;
                        }
                    }
                }
            });
        }
        // Preselects the edition now on the chip each time the dialog opens.
        editionSelectDialog.setSelectedId(mSelectedEditionId);
        editionSelectDialog.show();

        //版本列表曝光
        Map<String, Object> map;
        if (mPresenter.getPublicParam() != null) {
            map = new HashMap<>(mPresenter.getPublicParam());
        } else {
            map = new HashMap<>();
        }
        map.put("version_id", mPresenter.getVersion_id());
        // The exposure event also carries the edition id the presenter has saved, which is 0
        // before any choice.
        map.put("selectversion_id", String.valueOf(mPresenter.getEditionId()));
        XrsBury.showBury4id(getResources().getString(R.string.show_08_07_016), GSONUtil.GsonString(map));
    }


    /**
     * These base-class hooks are left empty or return null. All setup runs from onCreate.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }


    @Override
    public void showLoading(boolean isRefresh) {
        // A first load shows the loader on a white background. A refresh hides the list with
        // INVISIBLE, which keeps its layout, instead.
        if (dataLoadView != null) {
            if (!isRefresh) {
                dataLoadView.setBackGroundColor(Color.WHITE);
                dataLoadView.setShowLoadingBackground(true);
            }
            // Raises the loader above the list so it is not drawn underneath it.
            dataLoadView.bringToFront();
            dataLoadView.showLoadingView();
        }
        if (srlRefreshLayout != null) {
            if (isRefresh) {
                srlRefreshLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Undoes both showLoading variants: the loader and its background go away and the list
        // becomes visible.
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
            dataLoadView.setShowLoadingBackground(false);
        }
        if (srlRefreshLayout != null) {
            srlRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadDataSucceed(List<TemplateEntity> list) {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
        }
        if (srlRefreshLayout != null) {
            srlRefreshLayout.setVisibility(View.VISIBLE);
        }
        // The first template id picks the header. With 102 there is a banner with the title shown,
        // and with 212 a top-video banner with the title hidden; both use the light style. Any
        // other id means no banner, so the list is pushed down 50dp plus the status bar height to
        // clear the title bar, and the style turns dark.
        if (list.get(0).getTemplateId() == 102) {
            hasBanner = true;
            isTopVideo = false;
            mTitleBar.showTitle();
            setStatusBarStyle(false);
        } else if (list.get(0).getTemplateId() == 212) {
            hasBanner = true;
            isTopVideo = true;
            mTitleBar.hideTitle();
            setStatusBarStyle(false);
        } else {
            hasBanner = false;
            isTopVideo = false;
            mTitleBar.showTitle();
            if (srlRefreshLayout != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) srlRefreshLayout.getLayoutParams();
                lp.topMargin = XesDensityUtils.dp2px(50) + XesBarUtils.getStatusBarHeight(mContext);
                srlRefreshLayout.setLayoutParams(lp);
            }
            setStatusBarStyle(true);
        }

        if (adapter != null) {
            // The data is replaced first, then the refresh animation ends and the list jumps to
            // its first item.
            adapter.setNewData(list);
        }
        if (srlRefreshLayout != null) {
            //结束刷新
            srlRefreshLayout.finishRefresh();
        }
        if (rvContent != null) {
            //滚动到顶部
            rvContent.scrollToPosition(0);
        }
        //内容可滚动时在末尾追加一个占位项
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    // After 150 ms the list has been laid out, so it can be checked for
                    // scrollability. A list shorter than the screen cannot scroll down and has
                    // offset 0, so nothing is appended. setNewData replaces the list, so each load
                    // appends at most one item with template id 1.
                    if (rvContent.canScrollVertically(1) || rvContent.computeVerticalScrollOffset() > 0) {
                        TemplateEntity temp = new TemplateEntity();
                        temp.setTemplateId(1);
                        adapter.addData(temp);
                    }
                }
            }
        }, 150);
    }

    @Override
    public void onLoadEditionSucceed(EditionBean editionBean) {
        // Only the first edition result builds the chip, because initEditionView returns early
        // afterwards.
        initEditionView(editionBean);
    }

    @Override
    public void onLoadTitleSucceed(String title) {
        mTitleBar.setTitle(title);
    }

    @Override
    public void onDataIsEmpty() {
        // Clears the list and shows the empty tip. The style turns dark because no banner is
        // present.
        if (adapter != null) {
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
    public void onLoadDataFailure(String message) {
        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }
        // When content is already shown, a failed reload only shows a toast and keeps the old
        // items. The full error view with the message appears only when the list is empty.
        if (adapter != null && adapter.getItemCount() > 0) {
            XesToastUtils.showToast(this.getString(com.evrirex.parentsmeeting.base.R.string.error_net_exception));
            return;
        }
        if (dataLoadView != null) {
            dataLoadView.setWebErrorTipResource(message);
            dataLoadView.showErrorView(1, 1);
        }
        if (srlRefreshLayout != null) {
            srlRefreshLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDataUpdate(int position) {
        if (adapter != null) {
            // Rebinds a single item after the presenter updates it in place.
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.refreshData(false);
    }

    @Override
    public void onBindVideoCard(LiteracyVideoCardController cardController) {
        // The stored controller is also used by the scroll listener, the lifecycle callbacks and
        // onConfigurationChanged.
        this.mVideoCardController = cardController;
        mVideoCardController.setVideoProcessInterface(new LiteracyVideoCardController.VideoProcessInterface() {

            @Override
            public void onProcess(long curTime, long durTime) {
                if (curTime > 0) {
                    // Scales elapsed time to the seek bar range. For example, 30000 of 120000 with
                    // a max of 100 gives 25. A curTime of 0 leaves the bar unchanged.
                    int process = (int) (curTime * 1.0 / durTime * videoProcess.getMax());
                    videoProcess.setProgress(process);
                }

            }

            @Override
            public void onStartPlay() {
                // Clearing the completed flag hands play and pause back to the scroll listener.
                isPlayCompleted = false;
                setStatusBarStyle(false);
            }

            @Override
            public void onScrollToTop() {
                // scrollY is reset along with the jump so the accumulated offset matches the list
                // position.
                rvContent.scrollToPosition(0);
                scrollY = 0;
            }

            @Override
            public void onPlayComplete() {
                // After completion the scroll listener no longer plays or pauses the card.
                isPlayCompleted = true;
                setStatusBarStyle(false);
            }

            @Override
            public void onPlayError(int errorCode) {
            }

        });

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a bound card nothing happens here, and mIsLand keeps its old value.
        if (mVideoCardController != null) {
            mVideoCardController.onConfigurationChanged(newConfig);

            int mCurrentOrientation = getResources().getConfiguration().orientation;
            mIsLand = (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE);
            // Landscape hides the status bar. Portrait shows it again, resets scrollY and posts a
            // jump to the top so it runs after the new layout.
            if (mIsLand) {
                //隐藏状态栏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                scrollY = 0;
                //显示状态栏
                getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //滚动到顶部
                if (rvContent != null) {
                    rvContent.post(new Runnable() {
                        @Override
                        public void run() {
                            if (rvContent != null) {
                                if (rvContent.getChildCount() > 0) {
                                    rvContent.scrollToPosition(0);
                                }
                            }
                            Log.d("ssssssssss", "rvContent.scrollToPosition");
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape on a device that the pad rules do not support, back rotates to portrait
        // instead of leaving the screen.
        if (mIsLand && !WindowAdaptionUtil.getPadAdapterRules().isSupportPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPlayComplete() {
        // Card completion only ends playback while the style is float.
        if (videoStyle == VIDEO_STYLE_FLOAT) {
            if (mVideoCardController != null) {
                videoComplete();
            }
        }
    }

    @Override
    public void onSwitchScreen(boolean isFullScreen, LiteracyVideoCardController cardController, CardPlayVideoView videoPlayer) {
        // Records the state the card last reported, which isPadFullScreen returns.
        padFullScreen = isFullScreen;
    }

    /**
     * Whether the video card is shown full screen, as last switched by the card.
     */
    public boolean isPadFullScreen() {
        return padFullScreen;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to the card and the adapter. The FPS monitor starts and
        // stops under the same key.
        if (mVideoCardController != null) {
            mVideoCardController.resume();
        }

        if (adapter != null) {
            adapter.onResume();
        }
        XesMonitor.startMonitor("subjectChannelPage", new XesMonitorConfig().addFps(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoCardController != null) {
            mVideoCardController.pause();
        }

        if (adapter != null) {
            adapter.onPause();
        }
        XesMonitor.endMonitor("subjectChannelPage", new XesMonitorConfig().addFps(this));
    }

    @Override
    protected void onDestroy() {
        // The card is destroyed and delayed handler tasks are removed before super.onDestroy.
        // Clearing this activity from ContextInstance is posted to the main thread to run
        // afterwards.
        if (mVideoCardController != null) {
            mVideoCardController.destroy();
            mVideoCardController = null;
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                ContextInstance.getInstance().clear(SubjectHomeActivity.this);
            }
        });
    }

    @Override
    public void endTimeBury() {

    }

    @Override
    protected Object getPvBuryParams() {
        Map<String, Object> map;
        // Starts from a copy of the public params. The page-view params are merged on top, so they
        // win on a shared key.
        if (mPresenter.getPublicParam() != null) {
            map = new HashMap<>(mPresenter.getPublicParam());
        } else {
            map = new HashMap<>();
        }
        if (mPresenter.getPvParam() != null) {
            map.putAll(mPresenter.getPvParam());
        }
        return GSONUtil.GsonString(map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterSyncClass(SyncClassEvent event) {
        String id = event.getId();
        int position = event.getPosition();
        // The event's flag chooses between sifting and refreshing the difficulty list. Both calls
        // pass the event's id and position to the presenter.
        if (event.getIs605()){
            mPresenter.siftDifficultyList(id, position);
        }else {
            mPresenter.refreshDifficultyList(id, position);

        }
    }
}
