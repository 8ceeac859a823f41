/*
 * Drives a full-screen speaking round in which a student pages through images, reads aloud,
 * submits a speech score and then sees a gold panel and an evaluation. The page state in pageType
 * decides which views show and what the bottom button does: it advances pages, submits on the last
 * page once the delayed wave-hands message has enabled it, and later opens the evaluation page.
 * Submission goes through finishSpeak, either at once when the speech score has already succeeded
 * or from a five-second fallback on the main-thread handler. The server reply marks every page
 * finished, updates gold and title, and shows the gold panel. When that panel's end event arrives
 * for this round's interaction id, the view moves to the evaluation page or, after a forced
 * submit, ends the round.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.speech.delegate.PhoneScoreDelegate;
import com.garrora.speech.delegate.ResultEntityDelegate;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.graffiti.utils.ListUtil;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.adapter.FlashAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.bll.FlashCalcLayoutBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.bll.FlashImageTextBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.cb.ImageClickCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.aispeech.AISpeechFacade;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll.FlashMomentBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.FinishRequestResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.MatrixInfoRequestResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.PanelBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.pager.FlashMomentSpeechLivePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view.FlashMomentAddNumView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.LiveBackUserClick;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.IExtraFunction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindowQuality;
import com.evrirex.parentsmeeting.modules.livebusiness.view.LivePhotoView;
import com.evrirex.parentsmeeting.modules.livebusiness.view.LiveViewPagerIndicator;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;
import org.libpag.PAGView;

public class FlashImageTextView extends BaseFlashView {

    /**
     * Upper bound for showEncourageCount: the counter starts at 1 and grows by one per played
     * encouragement, so at most five plays happen (counts 1 to 5).
     */
    public static final int MAX_ENCOURAGE_COUNT = 5;
    /**
     * Handler message codes. Each code is local to mHandler, so removeMessages on one code never
     * cancels another.
     */
    private static final int WHAT_AUTO_ANIMATION = 10000;
    private static final int WHAT_FINISH_SPEAK = 10001;
    private static final int WHAT_WAVE_HANDS = 10002;
    private final FlashImageTextBll flashImageTextBll;
    private final FlashMomentBll flashMomentBll;
    private final BaseLivePluginDriver driver;
    private final ILiveRoomProvider liveRoomProvider;
    //站位引导线
    private ImageView mStraighteningLineView;
    //被鼓励动画
    private FlashMomentAddNumView mFlashMomentAddNumView;
    private PAGView mShowTimeBackgroundPGView;
    //烟花动画
    private LottieAnimationView mFireworksLottieAnimationView;
    private LottieAnimationView mWaveHandsLottieAnimationView;
    //左右两边加油的人动画
    private PAGView mRightPeoplePGView;
    private PAGView mLeftPeoplePGView;
    //发言布局
    private View mSpeakLayout;
    private View mStraighteningTipTitleView;
    private View flStuViewBg;
    private ImageView okButton;
    private View clRoot;
    private TextView mTimerTextView;
    private View flStuView;
    private StudentQualityView mStudentVideoView;
    private View rlCenterSpeechRoot;
    private ViewPager2 viewPager;
    private LivePhotoView livePhotoView;
    /**
     * Backing list for the pager. bindData refills this same list object in place, so the list
     * that initDatas handed to the adapter stays the one that holds the pages.
     */
    private List<MatrixInfoRequestResult.MatrixDTO> imageList = new ArrayList<>();
    private FlashAdapter adapter;
    /**
     * Index of the page the pager last reported as selected. The ok button, the page counter and
     * isLastPage all read it.
     */
    private int mPosition = 0;
    private TextView tvPageCount;
    private View viewIndicator;
    private LiveViewPagerIndicator liveIndicator;
    /**
     * Set only after a successful submit reply. Afterwards, landing on the last page selects
     * EVALUATE instead of IMAGE_TEXT_LAST_PAGE, and setViewsState keeps the timer hidden.
     */
    private boolean hasFinish = false;
    private final FlashCalcLayoutBll flashCalcLayoutBll;
    private final int myStuId;
    /**
     * Number passed to the next encouragement animation. It is also the play counter that
     * MAX_ENCOURAGE_COUNT caps.
     */
    private int showEncourageCount = 1;
    /**
     * Remembered from the last finishSpeak call. The gold panel's end event reads it to choose
     * between ending the round and showing the evaluation.
     */
    private boolean forceSubmit = false;
    /**
     * Listens on the "question_control" channel, which showGoldDialog registers and onDestroy
     * unregisters. Events whose interaction id differs from the current round's are ignored, so
     * only this round's panel-end toast moves the view on.
     */
    private final Observer<PluginEventData> goldResultEvent = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData event) {
            String interactionId = event.getString("interactionId");
            if (!TextUtils.equals(interactionId, flashMomentBll.mInteractId)) {
                return;
            }
            String operation = event.getOperation();
            if ("question_toast_end".equals(operation)) {
                if (forceSubmit) {
                    flashMomentBll.onDestroy();
                } else {
                    //切换到评价结果页面
                    setPageType(PageType.EVALUATE);
                    flashMomentBll.showEvaluatePage(mFinishRequestResult);
                }
            }
        }
    };
    private ResultEntityDelegate mAIResultEntityDelegate;
    private FinishRequestResult mFinishRequestResult;
    /**
     * Current page state. It starts as PREVIEW and is changed only through setPageType, which also
     * refreshes views, guide line and button.
     */
    private PageType pageType = PageType.PREVIEW;
    /**
     * Runs on the main looper, so its messages may touch views directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fallback when the user tapped finish before the speech score arrived. The
                // elapsed time is measured from the speech bll's start time. The long difference
                // is cast to int before the division, so 12,345 ms gives 12 seconds.
                case WHAT_FINISH_SPEAK:
                    flashMomentBll.logToDebug(getClass(), "没等到测评成功回调,延迟5秒提交");
                    int voiceTime = (int) (System.currentTimeMillis() - flashImageTextBll.getTime()) / 1000;
                    finishSpeak(false, voiceTime);
                    break;
                case WHAT_WAVE_HANDS:
                    // Enables the finish button. If the user is already on the last page, the
                    // state is re-applied so the button image and the one-time wave-hands
                    // animation update without a page change.
                    showButton = true;
                    if (pageType == PageType.IMAGE_TEXT_LAST_PAGE) {
                        setPageType(PageType.IMAGE_TEXT_LAST_PAGE);
                    }
                    break;
            }
        }
    };
    //最后一页的完成按钮是否可点击，延迟showButtonTime后置为true
    private boolean showButton = false;
    /**
     * Guards the wave-hands animation so it plays only once per view, however often the last page
     * is re-entered.
     */
    private boolean hasShowButton = false;
    /**
     * Delay before the finish button becomes usable, read from the "showButton" config as seconds.
     * A value of "3" gives 3000 ms.
     */
    private final long showButtonTime;
    private final String defaultBackgroundImg;
    private ConfirmAlertDialog confirmAlertDialog;
    private MonitorWindowQuality monitorCtrlWindow;
    private DLLoggerToDebug loggerToDebug;
    /**
     * Set from outside through setJoined. When true, every page selection goes to JOINED_RESULT,
     * and the timer and guide line stay hidden.
     */
    private boolean isJoined;

    /**
     * The four dependencies are assigned first because getConfig reads flashMomentBll and initView
     * already uses flashMomentBll and liveRoomProvider. The background image is read before
     * initDatas, which passes it to the adapter. If the user id does not parse, myStuId is 0.
     */
    public FlashImageTextView(Context context, FlashImageTextBll flashImageTextBll, FlashMomentBll flashMomentBll,
                              ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver driver) {
        super(context);
        this.flashImageTextBll = flashImageTextBll;
        this.flashMomentBll = flashMomentBll;
        this.driver = driver;
        this.liveRoomProvider = liveRoomProvider;
        defaultBackgroundImg = getConfig("defaultBackgroundImg");
        flashCalcLayoutBll = new FlashCalcLayoutBll(liveRoomProvider);
        myStuId = XesConvertUtils.tryParseInt(liveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        showButtonTime = XesConvertUtils.parseInteger(getConfig("showButton")) * 1000L;
        initView();
        initDatas();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_falsh_image_text;
    }

    /**
     * Binds all child views and wires the indicator to the pager. It then prepares the student's
     * own video tile and starts the looping stage background and the cheering side characters
     * straight away.
     */
    public void initView() {
        mStraighteningLineView = (ImageView) findViewById(R.id.iv_straightening_line);
        mFlashMomentAddNumView = (FlashMomentAddNumView) findViewById(R.id.flash_moment_add_view);
        mShowTimeBackgroundPGView = (PAGView) findViewById(R.id.pag_view_background);
        mFireworksLottieAnimationView = (LottieAnimationView) findViewById(R.id.lottie_fireworks);
        mWaveHandsLottieAnimationView = (LottieAnimationView) findViewById(R.id.lav_flash_moment_wave_hands);
        mRightPeoplePGView = (PAGView) findViewById(R.id.pag_view_right_people);
        mLeftPeoplePGView = (PAGView) findViewById(R.id.pag_view_left_people);
        mSpeakLayout = findViewById(R.id.fl_speak);
        mStraighteningTipTitleView = findViewById(R.id.tv_prepare_tip);
        flStuViewBg = findViewById(R.id.fl_student_view_bg);
        okButton = (ImageView) findViewById(R.id.btn_ok);
        clRoot = findViewById(R.id.clRoot);
        mTimerTextView = (TextView) findViewById(R.id.tv_timer);
        flStuView = findViewById(R.id.fl_student_view);
        mStudentVideoView = (StudentQualityView) findViewById(R.id.student_view);
        rlCenterSpeechRoot = findViewById(R.id.rl_center_speech);
        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        livePhotoView = (LivePhotoView) findViewById(R.id.livePhotoView);
        tvPageCount = (TextView) findViewById(R.id.tvPageCount);
        viewIndicator = findViewById(R.id.viewIndicator);
        liveIndicator = (LiveViewPagerIndicator) findViewById(R.id.liveIndicator);
        liveIndicator.setViewPager(viewPager);
        showStudentVideoFrame();
        playPagBg();
        playLeftAndRightPeopleCheerPAGFile();
    }

    /**
     * Sets up the control window on the student's monitor icon. It returns early without creating
     * it when the room data is not yet available. Face-sticker support counts as on only when the
     * module config value for "hasFaceSticker" is exactly "1".
     */
    private void initMonitorComponent() {
        if (liveRoomProvider.getDataStorage().getRoomData() == null) {
            return;
        }
        loggerToDebug = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), this.getClass().getSimpleName());
        mStudentVideoView.getIvMonitor().setVisibility(View.VISIBLE);
        String stringValue = LivePluginConfigUtil.getStringValue(liveRoomProvider.getModule("915"), "hasFaceSticker");
        boolean hasFaceSticker = "1".equals(stringValue);
        monitorCtrlWindow = new MonitorWindowQuality(mContext, loggerToDebug, hasFaceSticker, liveRoomProvider, myStuId,
                mStudentVideoView.getIvMonitor());
        monitorCtrlWindow.initView();
        monitorCtrlWindow.setExtraFunction(new IExtraFunction() {
            @Override
            public void showConfirmDialog(AbsStudentView<? extends UserRTCStatus> absStudentView, boolean isShow, int type) {
                // isShow true asks for confirmation before audio is turned off. Otherwise audio is
                // re-enabled at once (enable flag true) and the window closes.
                if (isShow) {
                    showHintConfirmDialog(type);
                } else {
                    enableNetStream(false, true);
                    hideMonitorWindow();
                }
            }

            @Override
            public void checkPermissionTips() {

            }

            @Override
            public void muteSelf(AbsStudentView<? extends UserRTCStatus> absStudentView, boolean isOpen, int type) {
                // 1：视频，2：音频
                switch (type) {
                    case 1:
                        enableNetStream(true, !isOpen);
                        hideMonitorWindow();
                        break;
                    case 2:
                        enableNetStream(false, !isOpen);
                        hideMonitorWindow();
                        break;
                }
            }

            @Override
            public void muteSelfExcludeNetStream(AbsStudentView<? extends UserRTCStatus> absStudentView, boolean isOpen, int type) {

            }
        });

    }

    /**
     * The button labelled as the cancel button shows the "confirm close" text and turns the audio
     * stream off. The other button, labelled "cancel", has no listener set here.
     */
    private void showHintConfirmDialog(int type) {
        confirmAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 6);
        confirmAlertDialog.initInfo(null, "关闭音频后，无法参与发言互动");
        confirmAlertDialog.setVerifyShowText("取消");
        confirmAlertDialog.setCancelShowText("确认关闭");
        confirmAlertDialog.setCancelBtnListener((view) -> {
            enableNetStream(false, false);
            // Refreshing the control window after the stream change keeps its mute icons in step
            // with the new audio state.
            monitorCtrlWindow.refreshCtrlWindowUI();
            hideMonitorWindow();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        confirmAlertDialog.showDialog();
    }

    /**
     * isPrepare picks the standing-guide image used on the preview page; the other image is used
     * while speaking.
     */
    private void showGuideLine(boolean show, boolean isPrepare) {
        mStraighteningLineView.setVisibility(show ? View.VISIBLE : View.GONE);
        mStraighteningLineView.setImageResource(isPrepare ? R.drawable.bg_student_view_guideline_prepared : R.drawable.bg_student_view_guideline_speak);
    }


    /**
     * Marks the local user's audio and video as on before checking permissions. If the camera
     * permission is missing, the status is downgraded to no camera with video off, and the tile
     * shows the camera-error state and the exception monitor icon. In playback the video is marked
     * prepared, since no live stream will report readiness. The surface is attached and the status
     * set again last, so the tile draws with the final state.
     */
    private void showStudentVideoFrame() {
        GroupClassUserRtcStatus myUserRTCStatus = flashMomentBll.getMyUserRTCStatus();
        myUserRTCStatus.setUserAudioState(1);
        myUserRTCStatus.setUserVideoState(1);
        initStudentVideoView();
        boolean hasCameraPermission = hasCameraPermission();
        if (!hasCameraPermission) {
            myUserRTCStatus.setHasCamera(false);
            myUserRTCStatus.setUserVideoState(0);
            mStudentVideoView.setUserStatus(myUserRTCStatus);
            mStudentVideoView.updateIvMonitor();
            mStudentVideoView.changeVideoState(RTCVideoState.CAMERA_ERROR);
            if (mStudentVideoView.getIvMonitor() != null) {
                mStudentVideoView.getIvMonitor().setImageResource(R.drawable.live_business_monitor_show_exception);
            }
            mStudentVideoView.invalidate();
        }
        if (flashMomentBll.isPlayBack) {
            myUserRTCStatus.setVideoPrepared(true);
        }
        mStudentVideoView.setVideoView(obtainSurfaceView(0));
        mStudentVideoView.setUserStatus(myUserRTCStatus);
        mStudentVideoView.invalidate();
    }

    /**
     * Configures the tile from current permissions and installs click handling. Opening and
     * closing video, and muting audio, route through enableNetStream. Audio controls and stickers
     * are disabled in playback.
     */
    public void initStudentVideoView() {
        mStudentVideoView.setDataStorage(liveRoomProvider.getDataStorage(), flashMomentBll.mInitModuleJsonStr);
        mStudentVideoView.showMonitor(true);
        mStudentVideoView.setOpenVideo(hasCameraPermission());
        mStudentVideoView.setOpenAudio(hasAudioPermission());
        mStudentVideoView.setShowFullName(false);
        mStudentVideoView.setGoldVisible(true);
        LiveBackUserClick userClick = new LiveBackUserClick(liveRoomProvider) {
            @Override
            public void openVideo(UserRTCStatus userStatus) {
                enableNetStream(true, true);
            }

            @Override
            public void closeVideo(UserRTCStatus userStatus) {
                enableNetStream(true, false);
            }

            @Override
            public void muteAudio(UserRTCStatus status, boolean enable) {
                super.muteAudio(status, enable);
                // enable here means the audio is being muted, so the audio stream is set to its
                // negation.
                enableNetStream(false, !enable);
            }
        };
        userClick.setNeedUp(true);
        userClick.setScale(0.5f);
        userClick.setAudioItemActive(!isPlayBack());
        userClick.setSupportSticker(!isPlayBack());
        mStudentVideoView.setOnUserClickListener(userClick);
    }

    private boolean hasCameraPermission() {
        return XesPermission.checkPermissionHave(mContext, 201);
    }

    private boolean hasAudioPermission() {
        return XesPermission.checkPermissionHave(mContext, 202);
    }

    public void hideMonitorWindow() {
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.hideCtrlWindow();
        }
    }

    /**
     * With an RTC server, the local user's video or audio network stream is switched. Without one,
     * only video is handled, by attaching a fresh surface or detaching it, and an audio request
     * does nothing.
     */
    private void enableNetStream(boolean isVideo, boolean enable) {
        RtcServer rtcServer = flashImageTextBll.canUseRtcServer();
        if (rtcServer != null) {
            if (isVideo) {
                rtcServer.enableVideoNetStream(myStuId, enable, true);
            } else {
                rtcServer.enableAudioNetStream(myStuId, enable, true);
            }
        } else {
            if (isVideo) {
                mStudentVideoView.setVideoView(enable ? obtainSurfaceView(0) : null);
                mStudentVideoView.invalidate();
            }
        }
    }

    public boolean isPlayBack() {
        return flashImageTextBll.isPlayBack();
    }

    /**
     * Builds a new texture view each call. The long argument is narrowed to int and passed first
     * to LiveSurfaceCreate. The rect from 0,0 to 1,1 covers the whole normalized area.
     */
    public SurfaceTextureView obtainSurfaceView(long userStatus) {
        SurfaceTextureView textureView = new SurfaceTextureView(mContext);
        RectF rect = new RectF(0, 0, 1, 1);
        LiveSurfaceCreate surfaceCreate = new LiveSurfaceCreate((int) userStatus, rect, 0, true);
        textureView.setSurfaceCreate(surfaceCreate);
        return textureView;
    }


    public void calcLayout() {
        flashCalcLayoutBll.calc(clRoot, rlCenterSpeechRoot, flStuView, flStuViewBg);
    }

    /**
     * Wires the pager, the full-screen photo preview and the bottom button. Tapping an image shows
     * it enlarged in livePhotoView, and tapping that view hides it again.
     */
    public void initDatas() {
        adapter = new FlashAdapter(imageList = new ArrayList<>());
        adapter.setDefaultBackgroundImg(defaultBackgroundImg);
        // Keeps one page on each side of the current one built, so swiping to a neighbour image
        // does not wait on loading.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        adapter.setCallBack(new ImageClickCallBack() {
            @Override
            public void onClick(Drawable drawable) {
                livePhotoView.setVisibility(View.VISIBLE);
                livePhotoView.setImageDrawable(drawable);
            }
        });
        livePhotoView.setClickCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                livePhotoView.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mPosition = position;
                setPageCount(mPosition + 1);
                AudioPlayingAnim();
                if (isJoined) {
                    setPageType(PageType.JOINED_RESULT);
                    return;
                }
                if (isLastPage()) {
                    setPageType(hasFinish ? PageType.EVALUATE : PageType.IMAGE_TEXT_LAST_PAGE);
                } else {
                    setPageType(PageType.IMAGE_TEXT);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the last page the button only advances, and the resulting page-selected
                // callback sets the new state. With 5 images, a tap at index 3 moves to index 4.
                if (mPosition < imageList.size() - 1) {
                    viewPager.setCurrentItem(mPosition + 1);
                } else {
                    // On the last page the action depends on state. Before submit it locks the
                    // button, stops recognition and submits, either now if the score arrived or
                    // after a 5-second fallback. After submit or when joined, it reopens the
                    // evaluation page.
                    if (pageType == PageType.IMAGE_TEXT_LAST_PAGE) {
                        setPageType(PageType.IMAGE_TEXT_LAST_PAGE_CLICK);
                        flashImageTextBll.stopAiSpeech();
                        if (flashImageTextBll.isSpeechSuccess()) {
                            flashMomentBll.logToDebug(getClass(), "点击了完成按钮且测评回调成功");
                            finishSpeak(false, -1);
                        } else {
                            mHandler.sendEmptyMessageDelayed(WHAT_FINISH_SPEAK, 5000);
                        }
                    } else if (pageType == PageType.EVALUATE) {
                        flashMomentBll.showEvaluatePage(mFinishRequestResult);
                    } else if (pageType == PageType.JOINED_RESULT) {
                        flashMomentBll.showEvaluatePage(mFinishRequestResult);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * With an empty list the target index is -1, so no position counts as last.
     */
    private boolean isLastPage() {
        return mPosition == imageList.size() - 1;
    }

    /**
     * Any score of 10 or more passes the threshold check. Each pass shows the add-number view,
     * restarts the cheer animation and plays the current count before incrementing it. A sixth
     * qualifying score finds the count at 6 and returns early.
     */
    public void showEncourageAnimation(int currentScore) {
        if (showEncourageCount > MAX_ENCOURAGE_COUNT) {
            return;
        }
        if (currentScore >= 10
                || currentScore >= 35
                || currentScore >= 85
                || currentScore >= 100) {
            mFlashMomentAddNumView.setVisibility(View.VISIBLE);
            playLeftAndRightPeopleCheerPAGFile();
            if (showEncourageCount > 0) {
                mFlashMomentAddNumView.play(showEncourageCount++);
            }
        }
    }

    public void setAIResultEntityDelegate(ResultEntityDelegate AIResultEntityDelegate) {
        mAIResultEntityDelegate = AIResultEntityDelegate;
    }

    public void setFinishResult(FinishRequestResult finishRequestResult) {
        mFinishRequestResult = finishRequestResult;
    }

    /**
     * Packs fluency, integrity, pronunciation score and volume from the recognition result as
     * JSON, adding the phoneme list under "nbest" only when it is non-empty. It returns an empty
     * string when there is no result or the JSON cannot be built.
     */
    private String getAIWords() {
        if (mAIResultEntityDelegate == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("cont_score", mAIResultEntityDelegate.getFluencyScore());
            json.put("integrity", mAIResultEntityDelegate.getIntegrity());
            json.put("pron_score", mAIResultEntityDelegate.getPronScore());
            json.put("volume", mAIResultEntityDelegate.getVolume());
            List<PhoneScoreDelegate> lstPhonemeScore = mAIResultEntityDelegate.getLstPhonemeScore();
            if (!ListUtil.isEmpty(lstPhonemeScore)) {
                json.put("nbest", JsonUtil.toJson(lstPhonemeScore));
            }
            return json.toString();
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * @param forceSubmit 是否强制提交，强制提交时金币弹窗结束后直接销毁，不展示测评结果页
     * @param second      秒，传-1时使用测评结果中的发音时长
     */
    public void finishSpeak(boolean forceSubmit, int second) {
        // Removing the pending fallback message first means the delayed five-second submit cannot
        // fire after this call has already submitted.
        flashMomentBll.logToDebug(this.getClass(), "本地兜底测评市场");
        this.forceSubmit = forceSubmit;
        mHandler.removeMessages(WHAT_FINISH_SPEAK);
        playLeftAndRightPeopleCheerPAGFile();
        flashImageTextBll.stopLocalTimer();

        int voiceTime = 0;
        int totalScore = 0;
        // Duration and total score come from the recognition result when present, and default to 0
        // otherwise. Passing -1 as second selects that duration, so a 7.8 s speech duration is
        // sent as 7.
        if (mAIResultEntityDelegate != null) {
            voiceTime = (int) mAIResultEntityDelegate.getSpeechDuration();
            totalScore = mAIResultEntityDelegate.getScore();
        }
        if (second == -1) {
            second = voiceTime;
        }
        String AI_words = getAIWords();
        int finalVoiceTime = second;
        flashMomentBll.submitFinishSpeak(AI_words, second, totalScore, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity == null) {
                    return;
                }
                String json = responseEntity.getJsonObject().toString();
                mFinishRequestResult = JsonUtil.jsonToObject(json, FinishRequestResult.class);
                if (mFinishRequestResult == null) {
                    return;
                }
                // Every page gets the same voice time, the recording file of the speech facade if
                // one exists, and the finished flag. The adapter is then refreshed so all pages
                // redraw in their finished form.
                for (MatrixInfoRequestResult.MatrixDTO matrixDTO : imageList) {
                    matrixDTO.setVoiceTime(finalVoiceTime);
                    AISpeechFacade aiSpeechFacade = flashImageTextBll.getAISpeechFacade();
                    if (aiSpeechFacade != null) {
                        matrixDTO.setOutputFile(aiSpeechFacade.getOutputFile());
                    }
                    matrixDTO.setClickFinish(true);
                }
                adapter.notifyDataSetChanged();
                handleContinueName();
                mFinishRequestResult.setAiWords(AI_words);
                updateGold(mFinishRequestResult.getGold());
                showGoldDialog();
                // Set only after the gold panel is requested, so page selections made from here on
                // route the last page to EVALUATE.
                hasFinish = true;
            }


        });
    }

    /**
     * Registers the panel-end listener before publishing the result, so the end event of this
     * panel is always observed. The panel object is turned into a Gson tree and sent as a string
     * under "panel", tagged with the current interaction id. Nothing is shown when the result or
     * its panel is missing.
     */
    private void showGoldDialog() {
        if (mFinishRequestResult != null && mFinishRequestResult.getPanel() != null) {
            PluginEventBus.register(driver, "question_control", goldResultEvent);
            JsonElement jsonData = new Gson().toJsonTree(mFinishRequestResult.getPanel());
            if (jsonData != null && jsonData != JsonNull.INSTANCE) {
                JsonObject asJsonObject = jsonData.getAsJsonObject();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("panel", asJsonObject.toString());
                    ResultViewBridge.onResultData(FlashMomentSpeechLivePager.class, 915, jsonObject.toString(), false, false, false, false, flashMomentBll.mInteractId, false, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Updates the gold shown on the student tile and publishes an achievement update with the same
     * amount. When the parsed panel has continue progress, its continueRights value fills both the
     * streak rights and the right label.
     */
    public void updateGold(int gold) {
        if (mStudentVideoView != null) {
            mStudentVideoView.updateGold(134, gold);
        }
        AchievementEntity entity = new AchievementEntity(gold);
        PanelBean panelBean = parasPanel();
        if (panelBean != null && panelBean.continueProgress != null) {
            entity.setContiRights(panelBean.continueProgress.continueRights);
            entity.setRightLabel(panelBean.continueProgress.continueRights);
        }
        AchieveEventBridge.achieveUpdate(this.getClass(), 134, entity);
    }

    /**
     * Releases speech recognition and stops all running animations. It unregisters the gold-panel
     * listener and drops every queued handler message, so no fallback submit or wave-hands update
     * runs after teardown.
     */
    public void onDestroy() {
        AISpeechFacade aiSpeechFacade = flashImageTextBll.getAISpeechFacade();
        if (aiSpeechFacade != null) {
            aiSpeechFacade.destroySpeech();
        }
        if (mFireworksLottieAnimationView != null) {
            mFireworksLottieAnimationView.cancelAnimation();
        }
        if (mLeftPeoplePGView != null) {
            mLeftPeoplePGView.stop();
        }
        if (mRightPeoplePGView != null) {
            mRightPeoplePGView.stop();
        }
        PluginEventBus.unregister("question_control", goldResultEvent);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Replaces the tile title with the streak name from the panel, if the reply carried one.
     */
    private void handleContinueName() {
        PanelBean panelBean = parasPanel();
        if (panelBean != null && panelBean.continueProgress != null) {
            refreshTitle(panelBean.continueProgress.continueName);
        }

    }

    //更新名称
    private void refreshTitle(String newTitle) {
        if (mStudentVideoView != null) {
            mStudentVideoView.updateTitle(newTitle);
        }
    }

    /**
     * Round-trips the opaque panel through a Gson tree into PanelBean. It returns null when there
     * is no result, when the panel serializes to JSON null, or when conversion throws.
     */
    private PanelBean parasPanel() {
        try {
            if (mFinishRequestResult != null) {
                JsonElement json = new Gson().toJsonTree(mFinishRequestResult.getPanel());
                if (json != null && json != JsonNull.INSTANCE) {
                    JsonObject jsonObject = json.getAsJsonObject();
                    String s = jsonObject.toString();
                    return JsonUtil.jsonToObject(s, PanelBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Page states in the order a normal round moves through them; JOINED_RESULT is used instead of
     * these while isJoined is set.
     */
    public enum PageType {
        //上课时的标题页面
        PREVIEW,
        //上课时有时间和翻图的页面
        IMAGE_TEXT,
        //最后一张图了的页面
        IMAGE_TEXT_LAST_PAGE,
        //点击上传观看测评的页面
        IMAGE_TEXT_LAST_PAGE_CLICK,
        //测评结果页面
        EVALUATE,
        /**
         * Result view for a user marked as joined: the timer and guide line stay hidden, and the
         * button pages forward or opens the evaluation.
         */
        JOINED_RESULT
    }

    /**
     * Shows the 1-based position over the page total, for example "2/5".
     */
    private void setPageCount(int pageCount) {
        tvPageCount.setText(pageCount + "/" + imageList.size());
    }

    /**
     * Order matters here. The views for the new state are set first, then the wave-hands overlay
     * is hidden and shown again only on the last page, then state-specific extras run, and the
     * button style is applied last using the current mPosition.
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
        setViewsState(this.pageType);
        setWaveHandsVisibility(false);
        if (pageType == PageType.PREVIEW) {
            playFireworks();
            showGuideLine(true, true);
        } else if (pageType == PageType.IMAGE_TEXT) {
            showGuideLine(true, false);
        } else if (pageType == PageType.IMAGE_TEXT_LAST_PAGE) {
            showGuideLine(true, false);
            setWaveHandsVisibility(true);
            // The wave-hands animation plays once and repeats twice, and only the first time the
            // last page is shown after the button has been enabled.
            if (showButton && !hasShowButton) {
                hasShowButton = true;
                mWaveHandsLottieAnimationView.setRepeatCount(2);
                mWaveHandsLottieAnimationView.playAnimation();
            }
        } else if (pageType == PageType.EVALUATE) {
            mHandler.removeMessages(WHAT_AUTO_ANIMATION);
            showGuideLine(false, false);
        } else if (pageType == PageType.JOINED_RESULT) {
            showGuideLine(false, false);
        }
        changeSpeakButtonStyle(pageType, mPosition);
    }

    /**
     * The layout is computed synchronously, and the entrance animation is posted to clRoot so it
     * runs on a later pass of the main loop, after the newly computed sizes apply.
     */
    public void joinAvatar() {
        flashCalcLayoutBll.calc(clRoot, rlCenterSpeechRoot, flStuView, flStuViewBg);
        clRoot.post(new Runnable() {
            @Override
            public void run() {
                flashCalcLayoutBll.anim(flStuView, 0);
            }
        });
    }

    /**
     * Schedules enabling of the finish button after the configured delay. Once the button has been
     * shown, further calls schedule nothing.
     */
    public void handleWaveHands() {
        if (!hasShowButton) {
            mHandler.sendEmptyMessageDelayed(WHAT_WAVE_HANDS, showButtonTime);
        }
    }

    private String getConfig(String key) {
        return LivePluginConfigUtil.getStringValue(flashMomentBll.getInitModuleJsonStr(), key);
    }

    public PageType getPageType() {
        return pageType;
    }

    private void setWaveHandsVisibility(boolean visibility) {
        mWaveHandsLottieAnimationView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * The button is enabled first and disabled again only for the last page before the delay
     * passes and for the locked post-tap state. Each case also chooses the image that matches the
     * action the click handler will take in that state.
     */
    private void changeSpeakButtonStyle(PageType pageType, int position) {
        okButton.setEnabled(true);
        if (pageType == PageType.IMAGE_TEXT) {
            // A single-image set shows the speak image rather than the next-page arrow, since
            // there is no later page to go to.
            if (imageList.size() > 1) {
                okButton.setImageResource(R.drawable.bg_flash_next_page);
            } else {
                okButton.setImageResource(R.drawable.bg_flash_moment_speak_btn_normal);
            }
        } else if (pageType == PageType.IMAGE_TEXT_LAST_PAGE) {
            if (showButton) {
                okButton.setImageResource(R.drawable.bg_flash_moment_speak_btn_normal);
            } else {
                okButton.setEnabled(false);
                okButton.setImageResource(R.drawable.bg_flash_moment_speak_btn_disabled);
            }
        } else if (pageType == PageType.IMAGE_TEXT_LAST_PAGE_CLICK) {
            okButton.setEnabled(false);
            okButton.setImageResource(R.drawable.bg_flash_moment_speak_btn_disabled);
        } else if (pageType == PageType.EVALUATE) {
            okButton.setImageResource(R.drawable.bg_flash_moment_btn_view_evaluate);
        } else if (pageType == PageType.JOINED_RESULT) {
            if (isLastPage()) {
                okButton.setImageResource(R.drawable.bg_flash_moment_btn_view_evaluate);
            } else {
                okButton.setImageResource(R.drawable.bg_flash_next_page);
            }
        }
    }

    /**
     * Null or empty input is ignored, so earlier pages stay. Otherwise the list is refilled in
     * place, the indicator is resized, and the counter and indicator are reset to the first page.
     */
    public void bindData(List<MatrixInfoRequestResult.MatrixDTO> matrixList) {
        if (matrixList == null || matrixList.size() == 0) {
            return;
        }
        imageList.clear();
        imageList.addAll(matrixList);
        adapter.notifyDataSetChanged();
        liveIndicator.setCount(imageList.size());
        setPageCount(1);
        liveIndicator.handleIndicator(0, 0);
    }

    /**
     * Resets only the per-state widgets. The student tile and speak layout are never hidden here,
     * so once shown they stay visible across states.
     */
    private void hideAllViews() {
        mTimerTextView.setVisibility(View.GONE);
        tvPageCount.setVisibility(View.GONE);
        viewIndicator.setVisibility(View.GONE);
        liveIndicator.setVisibility(View.GONE);
        mStraighteningTipTitleView.setVisibility(View.GONE);
    }

    /**
     * After the per-state visibility is set, the finished, joined and playback flags each force
     * the timer hidden regardless of state. Joined users also lose the guide line.
     */
    private void setViewsState(PageType pageType) {
        hideAllViews();
        if (pageType == PageType.PREVIEW) {
            flStuView.setVisibility(View.VISIBLE);
            mStraighteningTipTitleView.setVisibility(View.VISIBLE);
        } else if (pageType == PageType.IMAGE_TEXT ||
                pageType == PageType.IMAGE_TEXT_LAST_PAGE ||
                pageType == PageType.IMAGE_TEXT_LAST_PAGE_CLICK) {
            flStuView.setVisibility(View.VISIBLE);
            mSpeakLayout.setVisibility(View.VISIBLE);
            mTimerTextView.setVisibility(View.VISIBLE);
            tvPageCount.setVisibility(View.VISIBLE);
            viewIndicator.setVisibility(View.VISIBLE);
            liveIndicator.setVisibility(View.VISIBLE);
        } else if (pageType == PageType.EVALUATE) {
            flStuView.setVisibility(View.VISIBLE);
            mSpeakLayout.setVisibility(View.VISIBLE);
            mTimerTextView.setVisibility(View.GONE);
            tvPageCount.setVisibility(View.VISIBLE);
            viewIndicator.setVisibility(View.VISIBLE);
            liveIndicator.setVisibility(View.VISIBLE);
        } else if (pageType == PageType.JOINED_RESULT) {
            flStuView.setVisibility(View.VISIBLE);
            mSpeakLayout.setVisibility(View.VISIBLE);
            mTimerTextView.setVisibility(View.GONE);
            tvPageCount.setVisibility(View.VISIBLE);
            viewIndicator.setVisibility(View.VISIBLE);
            liveIndicator.setVisibility(View.VISIBLE);
        }
        if (hasFinish) {
            mTimerTextView.setVisibility(View.GONE);
        }
        if (isJoined) {
            mTimerTextView.setVisibility(View.GONE);
            showGuideLine(false, false);
        }
        if (flashMomentBll.isPlayBack) {
            mTimerTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the stage background from assets and loops it. In libpag a repeat count of 0 means
     * endless playback.
     */
    private void playPagBg() {
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), "flash_moment/background/showtime_stage_bg.pag");
        mShowTimeBackgroundPGView.setComposition(pagFile);
        mShowTimeBackgroundPGView.setRepeatCount(0);
        mShowTimeBackgroundPGView.play();

    }

    public void playFireworks() {
        mFireworksLottieAnimationView.playAnimation();
    }

    /**
     * Each composition is loaded from assets only the first time, and every call replays the
     * existing one. This lets the encouragement and submit paths restart the cheer cheaply.
     */
    private void playLeftAndRightPeopleCheerPAGFile() {
        if (mLeftPeoplePGView.getComposition() == null) {
            PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), "flash_moment/people/people_n_like_left.pag");
            mLeftPeoplePGView.setComposition(pagFile);
        }
        mLeftPeoplePGView.play();
        if (mRightPeoplePGView.getComposition() == null) {
            PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), "flash_moment/people/people_n_like_right.pag");
            mRightPeoplePGView.setComposition(pagFile);
        }
        mRightPeoplePGView.play();
    }

    public void setTimerText(String timerText) {
        mTimerTextView.setText(timerText);
    }

    /**
     * Switches the timer to white text on the alert background. No call here restores the earlier
     * look.
     */
    public void timeRedAlert() {
        mTimerTextView.setTextColor(Color.WHITE);
        mTimerTextView.setBackgroundResource(R.drawable.shape_flash_moment_clock_up);
    }

    /**
     * Recomputes the student tile's layout for the reading phase via the layout bll.
     */
    public void calcStuViewWhenReading() {
        flashCalcLayoutBll.calcStuViewWhenReading(flStuView, flStuViewBg);
    }

    private void AudioPlayingAnim() {

    }


    public void onResume() {

    }

    /**
     * Only stores the flag. It takes effect at the next page selection or setPageType call.
     */
    public void setJoined(boolean joined) {
        isJoined = joined;
    }
}
