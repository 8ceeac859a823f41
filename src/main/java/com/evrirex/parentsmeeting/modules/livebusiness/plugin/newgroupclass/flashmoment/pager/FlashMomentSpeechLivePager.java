/*
 * Runs one student's turn in a live-class speaking interactive through three page modes: a welcome
 * stage, a speech stage where an AI speech evaluator records and scores the student, and a result
 * stage. start() shows the welcome page and then, 3000 ms later, the speech page, or goes straight
 * to the result page for a student who already joined. Evaluation waits for the guide audio
 * (finishHitVideo, polled by mAudioHandler) and for audio permission (startAiServicePerm). The
 * finish button, a 5 s fallback in AiSpeechHandler, and forceFinish all end in finishSpeak, which
 * uploads, submits and shows the gold panel.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.pager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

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
import com.evrirex.base.live.framework.live.entity.SurfaceTextureViewProxy;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.graffiti.utils.ListUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGImage;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.aispeech.AISpeechFacade;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll.FlashMomentBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.FinishRequestResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.MatrixInfoRequestResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.PanelBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.WrongWord;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.util.LifecycleCountDownTimer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.util.LifecycleHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.util.TimeUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view.AnswerRangeV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view.FlashMomentAddNumView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view.FlashMomentAudioView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view.FlashPinyinTextView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentViewMaker;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.PingYinSplitTempEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.utils.StringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.VideoPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SpringScaleInterpolator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGView;

public class FlashMomentSpeechLivePager extends BaseFlashMomentPager implements View.OnClickListener {

    private static final String TAG = "FlashMomentSpeechLivePa";
    private static final String READ_MOMENT_BG = "read_moment/bg.pag";
    private static final String READ_MOMENT_STAR = "read_moment/star_all.pag";
    /**
     * Message code that mAudioHandler posts to itself every 50 ms while it waits for
     * finishHitVideo; startSpeech posts the same value as the literal 80000.
     */
    private static final int WHAT_FINISH_HINT_VIDEO = 80000;
    /**
     * Upper bound for the number passed to mFlashMomentAddNumView.play. showEncourageCount starts
     * at 1, so at most five plays happen per pager, numbered 1 to 5.
     */
    public static final int MAX_ENCOURAGE_COUNT = 5;
    /**
     * 1 秒
     */
    public static final long SECOND = 1000;
    /**
     * 欢迎页
     */
    public static final int PAGE_MODE_WELCOME = 0;
    /**
     * 演讲页面
     */
    public static final int PAGE_MODE_SPEECH = 1;
    /**
     * 结果页面
     */
    public static final int PAGE_MODE_RESULT = 2;

    /**
     * 按钮状态--结束说话
     **/
    public static final int BUTTON_TYPE_FINISH_SPEAK = 0;

    /**
     * 结束演讲--不可用
     **/
    public static final int BUTTON_TYPE_FINISH_SPEAK_DISABLED = 1;

    /**
     * 按钮状态--评价
     **/
    public static final int BUTTON_TYPE_EVALUATE = 2;
    /**
     * 按钮状态，隐藏
     **/
    public static final int BUTTON_GONE = 3;
    /**
     * Teacher id parsed from the room's teacher info, or -1 when it is not a number. It is also
     * used as playerId for the teacher stream, as the stuId in getTeacherRtcStatus, and as the id
     * passed when the teacher surface is stopped in onDestroy.
     */
    private final int teacherId;

    /**
     * Current PAGE_MODE_* value. It is set first in switchPageMode and read by
     * showSpeakButtonLayout, onClick and onResume to decide what the button and the AI session do.
     */
    private int pageMode;

    /**
     * Guards playShowTimeBackgroundPAGView so the stage background is started once, even though
     * both the welcome and the result modes call it.
     */
    private boolean hasPlayShowTime = false;
    private PAGView mShowTimeBackgroundPGView;
    /**
     * 学生视频
     */
    private StudentQualityView mStudentVideoView;
    /**
     * 鼓励文本
     */
    private TextView mEncourageTextView;
    /**
     * fl_teacher_frame
     */
    private View mTeacherFrameView;
    /**
     * tecaher
     */
    private StudentQualityView mTeacherView;
    /**
     * 鼓励动画
     */
    private FlashMomentAddNumView mFlashMomentAddNumView;
    private PAGView mRightPeoplePGView;
    private PAGView mLeftPeoplePGView;
    /**
     * 烟花动画
     */
    private LottieAnimationView mFireworksLottieAnimationView;
    /**
     * 挥手动画
     */
    private LottieAnimationView mWaveHandsLottieAnimationView;
    /**
     * Whether a finish click is accepted. It is kept apart from the view's enabled state because
     * changeSpeakButtonStyle re-enables the view for every style, and onClickFinishButton checks
     * only this flag.
     */
    private boolean isOkButtonEnabled = false;

    /**
     * Read moment runs without the teacher frame, and showTeacherVideoFrame and
     * startTeacherVideoTranslateAnimator also return early in that mode. This is called from the
     * constructor, so mTeacherFrameView must already be bound by then.
     */
    private void initReadMoment() {
        if (mFlashMomentBll.isReadMoment()) {
            mTeacherFrameView.setVisibility(View.GONE);
        }
    }

    private void initUnfinishedTag() {
        // The config is expected as a JSON object whose unfinishedTag array holds objects with tag
        // and audioUrl. Any JSON error is only printed and leaves sittingTip and sittingAudioUrl
        // null; in that case playAudio opens the evaluation gate at once.
        String config = mFlashMomentBll.getValueFromPluginConfig("unfinishedTag");

        if (!TextUtils.isEmpty(config)) {
            try {
                JSONArray unfinishedTagArray = new JSONObject(config).getJSONArray("unfinishedTag");
                JSONObject unfinishedTempObj = unfinishedTagArray.getJSONObject(0);
                // With two or more entries, read moment takes index 1 and every other mode takes
                // index 0. A one-entry array gives index 0 to both.
                if (unfinishedTagArray.length() > 1 && mFlashMomentBll.isReadMoment()) {
                    // 朗读时刻第2个
                    unfinishedTempObj = unfinishedTagArray.getJSONObject(1);
                }
                sittingTip = unfinishedTempObj.getString("tag");
                sittingAudioUrl = unfinishedTempObj.getString("audioUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initPlayerId(ILiveRoomProvider liveRoomProvider) {
        // The teacher's video stream and RTC status are looked up by this id, so it equals
        // teacherId.
        playerId = teacherId;
    }

    private TextView mStraighteningTipTitleView;
    /**
     * 学生视图父
     */
    private View mStudentViewParent;

    /**
     * 是否展示音频（讲完话按钮）
     */
    private View mSpeakLayout;
    /**
     * 提示视图
     */
    private TextView promptTextView;
    private boolean isPromptShow = false;

    /**
     * 时间
     */
    private TextView mTimerTextView;

    private FlashMomentAudioView mFlashMomentAudioView;

    private LiveSurfaceCreate teacherLiveSurfaceCreate;
    private boolean isJoined;
    private ImageButton okButton;
    /**
     * Created lazily by getAiSpeechHandler, so it stays null (and onDestroy skips it) until the
     * first finish click or the first errorNo 0 result.
     */
    AiSpeechHandler mAiSpeechHandler;
    private ImageView mStraighteningLineView;
    private VideoPermissionPopupWindow mVideoPermissionPopupWindow;
    private final Handler mHandler;
    private long playerId;
    private ImageView mTeacherAvatarImageView;
    /**
     * 等待引导音频播放完成后再启动 AI 评测
     */
    private final Handler mAudioHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_FINISH_HINT_VIDEO) {
                // The pending message is removed before either branch runs, so each poll leaves at
                // most one follow-up queued. The poll starts the evaluator once finishHitVideo is
                // true and otherwise re-checks 50 ms later.
                mAudioHandler.removeMessages(WHAT_FINISH_HINT_VIDEO);
                if (finishHitVideo) {
                    startAiService();
                } else {
                    mAudioHandler.sendEmptyMessageDelayed(WHAT_FINISH_HINT_VIDEO, 50);
                }
            }
        }
    };
    /**
     * Gate for starting the evaluator. It is set when the guide audio completes or when there is
     * no guide audio URL; startSpeech and onResume both check it.
     */
    private boolean finishHitVideo = false;
    /**
     * Set only after submitFinishSpeak succeeds, so from then on finishSpeak rejects another
     * submission. A failed request leaves it false.
     */
    private boolean finishSpeak;
    /**
     * Speech length taken as seconds from the last AI result. finishSpeak multiplies it by SECOND
     * for display and sends it with the upload and the submission.
     */
    private int voiceTime;
    /**
     * Server time at which the interactive was published, from setData. startLocalTimer subtracts
     * it from the current server time.
     */
    private long pubTime;
    /**
     * Allowed speaking time from setData, used in the same unit as pubTime.
     */
    private int duration;
    private MatrixInfoRequestResult matrixInfoRequestResult;
    /**
     * Time of the last finish click, used only to log elapsed milliseconds in logANR messages.
     */
    private long clickButTime;
    StudentViewMaker mStudentViewMaker;
    private LifecycleCountDownTimer countDownTimer;
    private View mFillBlankParent;
    private FlashPinyinTextView flashPinyinTextView;
    /**
     * Becomes true once findTiankong finds a complete blank and is not reset. It decides whether
     * the prompt button shows, whether showAnswer acts, and whether showWrongAnswer is skipped.
     */
    private boolean isCompletion;
    private ScrollView mScrollView;
    /**
     * Set by the finish click. onAISpeechOK schedules the finish only when it is true, and
     * onResume does not restart recording after it.
     */
    private boolean hasClickFinishButton;
    FinishRequestResult mFinishRequestResult;
    /**
     * Star count cycled by StarDebugClickListener, starting at 1.
     */
    int debugTotal = 1;
    XesPAGView xpvStar;
    private View rlStarParent;
    private String sittingAudioUrl;
    private String sittingTip;

    /**
     * 按钮出现的时间
     */
    private int showButtonDuration;
    /**
     * Latest result handed to onResult, whatever its errorNo. finishSpeak and getAIWords read the
     * duration, score and sub-scores from it.
     */
    private ResultEntityDelegate mAIResultEntityDelegate;

    public FlashMomentSpeechLivePager(Context context, FlashMomentBll FlashMomentBll,
            ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver BaseLivePluginDriver) {
        super(context, FlashMomentBll, liveRoomProvider, BaseLivePluginDriver);
        // tryParseInt falls back to -1 when the id is not numeric.
        teacherId = XesConvertUtils.tryParseInt(liveRoomProvider.getDataStorage().getTeacherInfo().getId(), -1);
        showButtonDurationStr = mFlashMomentBll.getValueFromPluginConfig("showButton");
        // Seconds before the finish button becomes usable. An empty config gives 10, and a
        // non-numeric value makes parseInt throw NumberFormatException out of the constructor.
        showButtonDuration = TextUtils.isEmpty(showButtonDurationStr) ? 10 : Integer.parseInt(showButtonDurationStr);
        initUnfinishedTag();
        initAISpeech();
        initPlayerId(liveRoomProvider);
        // mHandler is assigned after the init calls above, none of which use it; later code still
        // checks it for null before posting.
        mHandler = LiveMainHandler.createMainHandler();

        initReadMoment();

        debugStar();
    }


    @Override
    public int getLayoutId() {
        return R.layout.page_flash_moment_speech;
    }

    @Override
    public void initViews() {
        super.initViews();
        mShowTimeBackgroundPGView = findViewById(R.id.pag_view_background);
        mStudentVideoView = findViewById(R.id.student_view);
        mEncourageTextView = findViewById(R.id.tv_encourage_tip);
        mTeacherFrameView = findViewById(R.id.fl_teacher_frame);
        mTeacherView = findViewById(R.id.teacher_view);
        mFlashMomentAddNumView = findViewById(R.id.flash_moment_add_view);
        mRightPeoplePGView = findViewById(R.id.pag_view_right_people);
        mLeftPeoplePGView = findViewById(R.id.pag_view_left_people);
        mFireworksLottieAnimationView = findViewById(R.id.lottie_fireworks);
        mWaveHandsLottieAnimationView = findViewById(R.id.lav_flash_moment_wave_hands);
        mStraighteningLineView = findViewById(R.id.iv_straightening_line);
        mTeacherAvatarImageView = findViewById(R.id.iv_teacher_avatar);
        mTimerTextView = findViewById(R.id.tv_timer);
        mFillBlankParent = findViewById(R.id.ll_speech_text);
        mFillBlankParent.setVisibility(View.GONE);
        mSpeakLayout = findViewById(R.id.fl_speak);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // Only the flag is cleared here. The button image and the view's enabled state are first
        // set by changeSpeakButtonStyle when the speech page starts.
        setOkButtonEnabled(false);
        mStraighteningTipTitleView = findViewById(R.id.tv_prepare_tip);
        mStudentViewParent = findViewById(R.id.fl_student_view);
        promptTextView = findViewById(R.id.tv_prompt);
        promptTextView.setOnClickListener(this);
        mFlashMomentAudioView = findViewById(R.id.flash_moment_audio_view);
        mFlashMomentAudioView.setVisibility(View.GONE);
        rlStarParent = findViewById(R.id.rlStarParent);
        rlStarParent.setVisibility(View.GONE);
        xpvStar = (XesPAGView) findViewById(R.id.xpvStar);
        mScrollView = findViewById(R.id.scrollview);
        flashPinyinTextView = (FlashPinyinTextView) findViewById(R.id.fbv_flash_moment);
        // The pinyin view scrolls mScrollView itself. The settings below fix colours, pixel sizes
        // converted from dp, the pinyin font loaded from assets, and show type 1.
        flashPinyinTextView.setParentScrollView(mScrollView);
        flashPinyinTextView.setRollColor(Color.parseColor("#0FC9A3"));
        flashPinyinTextView.setScrollLine(3);
        flashPinyinTextView.setTextSize(XesDensityUtils.dp2px(17));
        flashPinyinTextView.setPinyinTextSize(XesDensityUtils.dp2px(15));
        flashPinyinTextView.setPinyinTextSpacing(6);
        flashPinyinTextView.setPinyinColor(Color.parseColor("#333333"));
        flashPinyinTextView.setTextColor(Color.parseColor("#333333"));
        flashPinyinTextView.setGridText(false);
        flashPinyinTextView.setBlankHeight(XesDensityUtils.dp2px(13));
        flashPinyinTextView.setPinYinTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/RJPINYIN.TTF"));
        flashPinyinTextView.setShowType(1);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Entry point, expected after setData. A student who already joined goes straight to the
     * result page; otherwise the welcome page shows for 3000 ms and then the speech page starts
     * through startSpeech.
     */
    public void start(boolean isJoined) {
        mFlashMomentBll.logToDebug(getClass(), "start  isJoined = " + isJoined);
        this.isJoined = isJoined;

        if (isJoined) {
            switchPageMode(PAGE_MODE_RESULT);
        } else {
            switchPageMode(PAGE_MODE_WELCOME);
            if (mHandler != null) {
                // The delayed switch is posted on mHandler, whose queue onDestroy clears, so a
                // pager destroyed during the welcome does not switch to the speech page from this
                // runnable.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        switchPageMode(PAGE_MODE_SPEECH);
                        startSpeech();
                    }
                }, 3000);
            }
        }
    }

    /**
     * 注册结果页面EventBus
     */
    private void registerGoldResultEvent() {
        // Any earlier observer is removed first, so repeated showGoldDialog calls keep a single
        // registration on question_control.
        if (goldResultEvent != null) {
            unRegisterGoldResultEvent();
        }
        goldResultEvent = new GoldResultEventObserver();
        PluginEventBus.register(mDriver, "question_control", goldResultEvent);
    }

    private void unRegisterGoldResultEvent() {
        PluginEventBus.unregister("question_control", goldResultEvent);
        goldResultEvent = null;
    }

    /**
     * Configures the page for one mode. The mode is stored before the steps run because
     * showSpeakButtonLayout reads it and leaves the button alone on the welcome page.
     */
    private void switchPageMode(int pageMode) {
        this.pageMode = pageMode;
        switch (pageMode) {
            case PAGE_MODE_WELCOME:
                // Welcome: ask for the microphone if needed, start the stage and crowd animations,
                // show the prepared guide line and the sitting tip, hide the text and recording
                // views, and start the guide audio that opens the evaluation gate.
                checkPermission();
                playShowTimeBackgroundPAGView();
                showGuideLine(true, true);
                showBlankView(false);
                showRecordAudioButton(false);
                // This also sets the finishHitVideo gate that startSpeech waits on.
                playSittingAudioAndTips();
                playLeftAndRightPeopleCheerPAGFile();
                playFireworks();
                showTeacherVideoFrame(mFlashMomentBll.is3V3);
                showStudentVideoFrame();
                break;
            case PAGE_MODE_SPEECH:
                // Speech: the finish button starts disabled and unlocks after showButtonDuration.
                // The student view moves to the right, the text and timer appear, and the tip
                // hides.
                autoEnableOkButton();
                updateStudentViewPosition();
                showGuideLine(true, false);
                showSittingTip(false);
                showBlankView(true);
                showTimer(true);
                break;
            case PAGE_MODE_RESULT:
                // A student who joined earlier skips welcome and speech, so the layout those modes
                // would have built is set up here. Otherwise only the recorded-audio view is shown
                // for playback.
                if (isJoined) {
                    checkPermission();
                    showRecordAudioButton(false);
                    showBlankView(true);
                    setFillBlankData();
                    updateStudentViewPosition();
                    playLeftAndRightPeopleCheerPAGFile();
                    showTeacherVideoFrame(mFlashMomentBll.is3V3);
                    showStudentVideoFrame();
                } else {
                    showRecordAudioButton(true);
                }

                // Common result steps: stop the silence check and the waving, switch the button to
                // the evaluate style, hide the timer and prompt, reveal the blanks and mark
                // low-scoring words.
                playShowTimeBackgroundPAGView();
                showGuideLine(false, false);
                //下列组件全部不可见
                //计时器
                stopSilentObserverHandler();
                stopWaveHandsAnimatorHandler();
                setWaveHandsVisibility(false);
                // In read moment this returns without changing the button, which finishSpeak has
                // already hidden with BUTTON_GONE.
                changeSpeakButtonStyle(BUTTON_TYPE_EVALUATE);
                showTimer(false);
                setPromptButtonVisibility(false);
                showAnswer(true);

                showWrongAnswer();
                break;
            default:
                break;
        }
    }

    /**
     * 舞台背景动画，只播放一次
     */
    private void playShowTimeBackgroundPAGView() {
        if (hasPlayShowTime) {
            return;
        }
        // The composition is loaded from assets only the first time, and read moment uses its own
        // background file.
        if (mShowTimeBackgroundPGView.getComposition() == null) {
            PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(),
                    mFlashMomentBll.isReadMoment() ? READ_MOMENT_BG : "flash_moment/background/showtime_stage_bg.pag");
            mShowTimeBackgroundPGView.setComposition(pagFile);
            mShowTimeBackgroundPGView.setRepeatCount(0);
        }
        mShowTimeBackgroundPGView.play();
        hasPlayShowTime = true;
    }

    /**
     * Both handlers are created later, in autoEnableOkButton and startAiService. The stop helpers
     * check for null because the result page or onDestroy can come before either exists.
     */
    private AutoWaveHandsAnimationHandler autoAnimationHandler;
    private SilentObserveHandler silentObserveHandler;

    private void setWaveHandsVisibility(boolean isVisibility) {
        mWaveHandsLottieAnimationView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 延迟 showButtonDuration 后，更改按钮状态为可点击并开始挥手动画
     */
    private void autoEnableOkButton() {
        setWaveHandsVisibility(true);
        changeSpeakButtonStyle(BUTTON_TYPE_FINISH_SPEAK_DISABLED);
        // Created before the delayed runnable is posted, so the runnable's start call has a
        // handler. stopWaveHandsAnimatorHandler later removes its messages.
        autoAnimationHandler = new AutoWaveHandsAnimationHandler(mContext, mLiveRoomProvider.getLifecycleOwner());
        if (mHandler != null) {
            // After showButtonDuration seconds (10 × 1000 = 10000 ms by default) the button
            // becomes usable. The wave animation then plays once immediately and again every 5000
            // ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeSpeakButtonStyle(BUTTON_TYPE_FINISH_SPEAK);
                    mWaveHandsLottieAnimationView.playAnimation();
                    autoAnimationHandler.start();
                }
            }, showButtonDuration * SECOND);
        }
    }

    private void setOkButtonEnabled(boolean isOkButtonEnabled) {
        this.isOkButtonEnabled = isOkButtonEnabled;
    }

    /**
     * 视频页--切换按钮展示
     *
     * @param buttonType 0 -- 结束说话 ,1 -- 结束说话不可用 2 -- 评价
     */
    private void changeSpeakButtonStyle(int buttonType) {
        // Every style starts from an enabled view, and only the disabled style turns it off again.
        // BUTTON_GONE hides the whole layout without going through showSpeakButtonLayout's welcome
        // check.
        okButton.setEnabled(true);
        switch (buttonType) {
            case BUTTON_TYPE_FINISH_SPEAK:// 结束说话
                // The layout is shown only while audio permission is held, so without a microphone
                // there is no finish button.
                showSpeakButtonLayout(hasAudioPermission());
                okButton.setImageResource(mFlashMomentBll.isReadMoment() ? R.drawable.bg_read_time_finish_enable : R.drawable.bg_flash_moment_speak_btn_normal);
                setOkButtonEnabled(true);
                break;
            case BUTTON_TYPE_FINISH_SPEAK_DISABLED: // 结束说话 不可用
                showSpeakButtonLayout(hasAudioPermission());
                okButton.setImageResource(mFlashMomentBll.isReadMoment() ? R.drawable.bg_read_time_finish_disable : R.drawable.bg_flash_moment_speak_btn_disabled);
                okButton.setEnabled(false);
                setOkButtonEnabled(false);
                break;
            case BUTTON_TYPE_EVALUATE:// 评价
                // Read moment has no evaluation page, so the evaluate style is skipped and the
                // previous button state stays.
                if (mFlashMomentBll.isReadMoment()) {
                    mFlashMomentBll.logToDebug(getClass(), "changeSpeakButtonStyle  评价按钮,不设置 type = " + buttonType);
                    return;
                }
                showSpeakButtonLayout(true);
                okButton.setImageResource(R.drawable.bg_flash_moment_btn_view_evaluate);
                setOkButtonEnabled(true);
                break;
            case BUTTON_GONE:
                mSpeakLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }

    private void showSpeakButtonLayout(boolean show) {
        // On the welcome page visibility is left untouched, whatever show says.
        if (pageMode == PAGE_MODE_WELCOME) {//欢迎页不显示控制按钮
            return;
        }

        mSpeakLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示文本计时器
     *
     * @param show
     */
    private void showTimer(boolean show) {
        if (show) {

            // showTimer keeps the timer invisible in playback. INVISIBLE rather than GONE keeps
            // its space in the layout.
            mTimerTextView.setVisibility(isPlayBack() ? View.INVISIBLE : View.VISIBLE);
        } else {
            mTimerTextView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 填空视图，可见 不可见
     *
     * @param show
     */
    private void showBlankView(boolean show) {
        // Read moment has no student video beside the text, so the text block is widened to the
        // parent. Each time the block is shown a log entry is written.
        if (mFlashMomentBll.isReadMoment()) {
            ViewGroup.LayoutParams layoutParams = mFillBlankParent.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mFillBlankParent.setLayoutParams(layoutParams);
        }
        mFillBlankParent.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            mFlashMomentBll.getFlashMomentLog().log100_2();
        }
    }

    /**
     * 显示语音
     *
     * @param show
     */
    private void showRecordAudioButton(boolean show) {
        mFlashMomentAudioView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 学生视频
     */
    private void showStudentVideoFrame() {
        GroupClassUserRtcStatus userStatus = mFlashMomentBll.getMyUserRTCStatus();
        // The maker is built once and reused; later calls only refresh it with the current RTC
        // status.
        if (mStudentViewMaker == null) {
            mStudentViewMaker = new StudentViewMaker(mFlashMomentBll, mFlashMomentBll.getDataStorage(), mLiveRoomProvider, mFlashMomentBll.mInitModuleJsonStr, mStudentVideoView, mFlashMomentBll.getTeamServer());
        }
        mStudentViewMaker.showStudentVideoFrame(userStatus);
    }

    /**
     * Observer for question_control. It is non-null only between registerGoldResultEvent and
     * unRegisterGoldResultEvent.
     */
    private GoldResultEventObserver goldResultEvent;

    /**
     * Shows the new coin total on the student view and sends it to the achievement bridge. When
     * the finish result's panel parses, the continuous-rights values from it are added.
     */
    public void updateGold(int currency) {
        if (mStudentVideoView != null) {
            mStudentVideoView.updateGold(134, currency);
        }
        AchievementEntity entity = new AchievementEntity(currency);
        PanelBean panelBean = parasPanel();
        if (panelBean != null && panelBean.continueProgress != null) {
            entity.setContiRights(panelBean.continueProgress.continueRights);
            entity.setRightLabel(panelBean.continueProgress.continueRights);
        }
        AchieveEventBridge.achieveUpdate(getClass(), 134, entity);
    }

    private boolean isPlayBack() {
        return mFlashMomentBll != null && mFlashMomentBll.isPlayBack;
    }

    /**
     * 老师视频
     *
     * @param show
     */
    private void showTeacherVideoView(boolean show) {

        if (show) {
            mTeacherView.setVisibility(View.VISIBLE);
            GroupClassUserRtcStatus remoteUser = getTeacherRtcStatus();
            mTeacherView.setUserStatus(remoteUser);
            SurfaceTextureViewProxy surfaceTextureViewProxy = mLiveRoomProvider.getSurfaceTextureViewProxy(
                    "teacher_header", playerId, 0, true);
            // Kept so onDestroy can stop the teacher's video on this surface.
            teacherLiveSurfaceCreate = surfaceTextureViewProxy.getLiveSurfaceCreate();
            surfaceTextureViewProxy.getSurfaceTextureView().setAvailableVisibility(false);
            mTeacherView.setVideoView(surfaceTextureViewProxy.getSurfaceTextureView());
            mTeacherView.setDataStorage(mFlashMomentBll.getDataStorage(), mFlashMomentBll.mInitModuleJsonStr);
            mTeacherView.setOpenVideo(true);
            mTeacherView.setOpenAudio(true);
            mTeacherView.setPlayBack(isPlayBack());
            mTeacherView.setShowFullName(false);
            mTeacherView.setNameVisible(false);
            mTeacherView.setGoldVisible(false);
            mTeacherView.invalidate();
        } else {
            // Hiding also detaches the video view from mTeacherView.
            mTeacherView.setVisibility(View.GONE);
            mTeacherView.setVideoView(null);
        }

    }

    /**
     * 获取老师信息
     */
    private GroupClassUserRtcStatus getTeacherRtcStatus() {
        GroupClassUserRtcStatus remoteUser;

        // Playback has no live RTC status, so a joined, video-prepared status is made up. Live
        // mode looks the teacher up by playerId.
        if (isPlayBack()) {
            remoteUser = new GroupClassUserRtcStatus();
            remoteUser.setJoined(true);
            remoteUser.setVideoPrepared(true);
        } else {
            remoteUser = mFlashMomentBll.getUserRtcStatus(playerId);
        }

        // The honor-student info is filled from the teacher data only when missing. The id is
        // forced to teacherId in both modes.
        if (remoteUser.getGroupHonorStudent() == null) {
            remoteUser.setGroupHonorStudent(GroupUtils.getTeacherInfo(mLiveRoomProvider.getDataStorage()));
        }
        remoteUser.setStuId(teacherId);
        return remoteUser;
    }

    /**
     * 左右两侧人物欢呼动画
     */
    private void playLeftAndRightPeopleCheerPAGFile() {
        // Read moment has no crowd. Otherwise each PAG file is loaded on first use and play()
        // restarts it, which finishSpeak and showEncourageAnimation use to replay the cheer.
        if (mFlashMomentBll.isReadMoment()) {
            return;
        }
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

    private AISpeechFacade mAISpeechFacade;

    /**
     * 初始化AI引擎
     */
    private void initAISpeech() {
        // The business type is chosen once here and set again on every startAiService.
        mAISpeechFacade = new AISpeechFacade(mContext, mFlashMomentBll, mLiveRoomProvider, mFlashMomentBll.getDataStorage(), mFlashMomentBll.isReadMoment() ? "read_moment" : "flash_moment", String.valueOf(mFlashMomentBll.getMyStuId()), isPlayBack(), mFlashMomentBll.mInitModuleJsonStr);
    }

    /**
     * Set when startAiService stops for lack of audio permission. permissionCheck clears it and
     * retries the start once audio permission is granted.
     */
    private boolean startAiServicePerm;

    /**
     * Shows the microphone permission popup when audio permission is missing and closes it when
     * granted. A null context skips both.
     */
    private void checkPermission() {
        if (mContext == null) {
            return;
        }
        if (hasAudioPermission()) {
            dismissPermissionPop();
        } else {
            if (!TextUtils.isEmpty("麦克风")) {
                showPermissionPop("麦克风");
            }
        }
    }

    private boolean hasCameraPermission() {
        return XesPermission.checkPermissionHave(mContext, 201);
    }

    private boolean hasAudioPermission() {
        return XesPermission.checkPermissionHave(mContext, 202);
    }

    private void showPermissionPop(String permission) {
        // One popup is created and reused, and its click re-runs permissionCheck. The text is
        // refreshed on every call, and show is skipped while the popup is already visible so it is
        // not shown twice.
        if (mVideoPermissionPopupWindow == null) {
            mVideoPermissionPopupWindow = new VideoPermissionPopupWindow(mContext);
            mVideoPermissionPopupWindow.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    permissionCheck();
                }
            });
        }
        mVideoPermissionPopupWindow.initData(permission);
        if (!mVideoPermissionPopupWindow.isShowing()) {
            mVideoPermissionPopupWindow.show(getInflateView());
        }
    }

    /**
     * mContext must be an Activity because of the cast. The callback ignores authorize and
     * re-reads the audio permission itself.
     */
    public void permissionCheck() {
        if (mContext == null) {
            return;
        }
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean authorize) {
                boolean hasAudio = hasAudioPermission();
                // The popup goes away and a deferred start runs once audio is granted. Camera is
                // not needed here.
                if (hasAudio) {
                    dismissPermissionPop();
                    if (startAiServicePerm) {
                        startAiServicePerm = false;
                        startAiService();
                    }
                }
            }
        });
    }

    private void onCheckPermission(boolean hasCamera, boolean hasAudio) {
        GroupClassUserRtcStatus userRTCStatus = mStudentVideoView.getUserRTCStatus();
        if (userRTCStatus == null) {
            return;
        }
        userRTCStatus.setHasCamera(hasCamera);
        userRTCStatus.setHasCamera(hasAudio);
        if (mStudentVideoView != null) {
            mStudentVideoView.invalidate();
        }
    }

    private void dismissPermissionPop() {
        if (mVideoPermissionPopupWindow != null) {
            mVideoPermissionPopupWindow.forceDismiss();
        }
    }

    /**
     * 显示老师Frame
     */
    private void showTeacherVideoFrame(boolean is3V3Mode) {
        // Read moment shows no teacher. In 3v3 mode the teacher avatar replaces the video;
        // otherwise the video is shown and the avatar hidden, and then the frame slides left.
        boolean isReadTime = mFlashMomentBll.isReadMoment();

        if (isReadTime) {
            mFlashMomentBll.logToDebug(getClass(), "showTeacherVideoFrame  return  isReadTime = " + isReadTime + "  is3V3Mode = " + is3V3Mode);
            return;
        }

        if (is3V3Mode) {
            showTeacherVideoView(false);
            showTeacherAvatar(true);
        } else {
            showTeacherVideoView(true);
            showTeacherAvatar(false);
        }

        mTeacherFrameView.setVisibility(View.VISIBLE);
        //位移动画 横移
        startTeacherVideoTranslateAnimator();
    }

    /**
     * 老师头像和视频框位移动画
     */
    private void startTeacherVideoTranslateAnimator() {

        if (mFlashMomentBll.isReadMoment()) {
            mFlashMomentBll.logToDebug(getClass(), "startTeacherVideoTranslateAnimator  return   ");
            return;
        }

        int width = (int) getResources().getDimension(R.dimen.flash_moment_teacher_view_width);
        // Slides the frame left by its own width plus a 12 dp gap, after a 2000 ms delay, over 300
        // ms. For example, a 100 px width with 12 dp = 36 px at density 3 ends at -136 px.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mTeacherFrameView, View.TRANSLATION_X, 0, -(width + XesDensityUtils.dp2px(12)));
        translateAnimator.setInterpolator(new SpringScaleInterpolator(0.8f));
        translateAnimator.setStartDelay(2000);
        translateAnimator.setDuration(300);
        translateAnimator.start();
    }

    /**
     * 三V三情况下，老师头像
     *
     * @param show
     */
    private void showTeacherAvatar(boolean show) {

        if (show) {
            mTeacherAvatarImageView.setVisibility(View.VISIBLE);
            String avatar = mFlashMomentBll.getDataStorage().getTeacherInfo().getAvatar();
            ImageLoader.with(getContext())
                    .asCircle()
                    .load(avatar)
                    .into(mTeacherAvatarImageView);
        } else {
            mTeacherAvatarImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Next number shown by the +num animation. It is incremented after each play and capped by
     * MAX_ENCOURAGE_COUNT.
     */
    private int showEncourageCount = 1;

    /**
     * Called with the integrity from errorNo 1 results. Each qualifying score plays the next +num
     * step and the crowd cheer.
     */
    public void showEncourageAnimation(int score) {
        if (mFlashMomentBll.isReadMoment()) {//朗读页面不显示加分
            return;
        }
        if (showEncourageCount > MAX_ENCOURAGE_COUNT) {
            return;
        }
        // The combined test passes for any score of 10 or more: a score of 12 plays the animation,
        // a score of 9 does not.
        if (score >= 10 || score >= 35 || score >= 85 || score >= 100) {
            mFlashMomentAddNumView.setVisibility(View.VISIBLE);
            playLeftAndRightPeopleCheerPAGFile();
            if (showEncourageCount > 0) {
                mFlashMomentAddNumView.play(showEncourageCount++);
            }
        }

    }

    public void hideEncourageAnimationView() {
        mFlashMomentAddNumView.setVisibility(View.GONE);
    }

    /**
     * Starts the countdown from server time and renders the text. It then starts evaluation at
     * once if the guide audio has finished, or else begins the 50 ms poll in mAudioHandler.
     */
    public void startSpeech() {
        mFlashMomentBll.logToDebug(getClass(), "startSpeech  开始演讲  isJoined = " + isJoined);
        startLocalTimer(pubTime, duration);
        setFillBlankData();
        if (finishHitVideo) {
            startAiService();
        } else {
            mAudioHandler.sendEmptyMessageDelayed(80000, 50);
        }

    }

    /**
     * Needs matrixInfoRequestResult from setData; without it, or without its matrix, nothing is
     * rendered. Any exception is logged, and the view and prompt button are left as they were.
     */
    private void setFillBlankData() {
        try {
            if (matrixInfoRequestResult == null) {
                return;
            }
            if (matrixInfoRequestResult.getMatrix() == null) {
                return;
            }
            String lackContext = matrixInfoRequestResult.getMatrix().getLackContext();
            matrixInfoRequestResult.getMatrix().getFullContext();
            String displayContext = matrixInfoRequestResult.getMatrix().getDisplayContext();
            List<String> displayContextArr = matrixInfoRequestResult.getMatrix().getDisplayContextArr();
            List<String> lackContextArr = matrixInfoRequestResult.getMatrix().getLackContextArr();
            String pinyinContext = matrixInfoRequestResult.getMatrix().getPinyinContext();

            List<PingYinSplitTempEntity> contentSplitList = new ArrayList<>();
            // lackContextArr wins over displayContextArr. When there is no lack array and
            // displayContext is null, the display array is dropped too, forcing the whole-string
            // path below.
            if (lackContextArr != null) {
                displayContextArr = lackContextArr;
            } else {
                if (displayContext == null) {
                    displayContextArr = null;
                }
            }
            if (displayContextArr != null) {
                //根据划空规则分解
                displayContextArr = splitAndBlankOutTextInCamelCase(displayContextArr);
                splitContent(displayContextArr, pinyinContext, contentSplitList, 0);
                findTiankong(contentSplitList);
                if (TextUtils.isEmpty(pinyinContext)) {
                    flashPinyinTextView.setPinyinText(contentSplitList, 1);
                } else {
                    flashPinyinTextView.setPinyinText(contentSplitList, 2);
                }
            } else {
                // Falls back to lackContext, then displayContext, each only if it has non-blank
                // text, and renders it one character per entity. If neither has text, display is
                // null and string2List throws into the catch below.
                String display = (lackContext != null && !TextUtils.isEmpty(lackContext.trim())) ? lackContext : ((displayContext == null || TextUtils.isEmpty(displayContext.trim())) ? null : displayContext);
                List<PingYinSplitTempEntity> tempList = string2List(display);
                findTiankong(tempList);
                flashPinyinTextView.setPinyinText(tempList, 1);
            }

            // The prompt button appears only when findTiankong found a blank.
            setPromptButtonVisibility(isCompletion);

        } catch (Exception e) {
            XesLog.e("mFillBlankView : " + e.getMessage());
            mFlashMomentBll.logToDebug(getClass(), "setFillBlankData  catch (Exception e)  = " + e.getMessage());
        }
    }

    /**
     * Builds one entity per char with empty pinyin and font type 1; for example, "ab" gives one
     * entry for "a" and one for "b".
     */
    private List<PingYinSplitTempEntity> string2List(String content) {
        List<PingYinSplitTempEntity> contentSplitList = new ArrayList<>();

        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);
            String str = String.valueOf(ch);
            contentSplitList.add(new PingYinSplitTempEntity(str, "", 1));
        }
        return contentSplitList;
    }

    /**
     * 将英文词句中的划空单词拆分
     * 源 {1|alittlealone} / {0|Chinese-styleprimaryschool}
     * [{, 1, |, a, little, alone, }, /,  , {, 0, |, Chinese, -, style, primary, school, }, /]
     */
    private List<String> splitAndBlankOutTextInCamelCase(List<String> list) {
        // Tokens are split so findTiankong can see "{", the 0 or 1 flag and "|" as separate items.
        // For example, "{1|apple}," gives "{", "1", "|", "apple", "},", and "{0|你好}" gives "{",
        // "0", "|", "你", "好", "}".
        if (list == null || list.size() == 0) {
            return list;
        }

        List<String> splitList = new ArrayList<>();
        String tempStr;

        for (int i = 0; i < list.size(); i++) {
            tempStr = list.get(i);
            // Empty tokens are dropped, so every token passed on has at least one character for
            // splitContent's charAt(0).
            if (TextUtils.isEmpty(tempStr)) {
                continue;
            }

            if (tempStr.startsWith("{0|") || tempStr.startsWith("{1|")) {
                //如果是划空词， 拆分 {, 1, |
                int length = tempStr.length();
                splitList.add(String.valueOf(tempStr.charAt(0)));
                splitList.add(String.valueOf(tempStr.charAt(1)));
                splitList.add(String.valueOf(tempStr.charAt(2)));
                // A Chinese character at position 3 or 4 makes the rest of the token split char by
                // char, including the closing brace and anything after it.
                if ((length > 3 && StringUtils.isChinese(tempStr.charAt(3)))
                        || (length > 4 && StringUtils.isChinese(tempStr.charAt(4)))) {
                    //划空中英文混拼，按字拆分
                    for (int j = 3; j < length; j++) {
                        splitList.add(String.valueOf(tempStr.charAt(j)));
                    }
                } else {
                    int index = tempStr.indexOf("}");
                    // Without a closing brace only the first three characters are kept. An index
                    // greater than 3 means the blank word is non-empty, and the brace part keeps
                    // any trailing text such as "},".
                    if (index > 0) {
                        //划空为英文或数字，拆分为划空的词 ，} 两个部分
                        if (index > 3) {
                            splitList.add(tempStr.substring(3, index));
                        }
                        splitList.add(tempStr.substring(index, length));
                    }
                }
            } else {
                splitList.add(tempStr);

            }
        }

        return splitList;

    }

    /**
     * 对分词后的数组找出划空
     *
     * @param list
     */
    private void findTiankong(List<PingYinSplitTempEntity> list) {

        // A blank is "{", one or more "0"/"1" items, "|", and then an item that is or starts with
        // "}". Tracing "{","1","|","apple","}," marks all five as kongge, moves the "," onto
        // "apple" to give "apple,", and leaves "}".
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFirst().equals("{")) {
                int j = i + 1;
                while (j < list.size()) {
                    String first = list.get(j).getFirst();
                    // Any item other than 0 or 1 right after "{" means this brace does not open a
                    // blank.
                    if (!first.equals("0") && !first.equals("1")) {
                        break;
                    }
                    //两个词性值 0 or 1
                    j++;
                    // If the item after the flag is not "|", the while loop goes on and accepts a
                    // further 0 or 1 flag.
                    if (j < list.size() && list.get(j).getFirst().equals("|")) {
                        boolean findRightCurly = false;
                        for (j = j + 1; j < list.size(); j++) {
                            String first1 = list.get(j).getFirst();
                            if (!TextUtils.isEmpty(first1) && first1.equals("}")
                                    || (first1.trim().equals("}")) || first1.startsWith("}")) {
                                findRightCurly = true;
                                break;
                            }
                        }
                        if (findRightCurly) {
                            //找到 }
                            list.get(i).setFirstKonge(true);
                            isCompletion = true;
                            // The outer index i doubles as the marking cursor. interval counts 0,
                            // 1, 2 for "{", the flag and "|", which get jumpDraw together with the
                            // closing item.
                            for (int interval = -1; i <= j; i++) {
                                ++interval;
                                list.get(i).setKongge(true);
                                if (interval < 3 || i == j) {
                                    list.get(i).setJumpDraw(true);
                                    if (i == j) {
                                        String first2 = list.get(i).first;
                                        if (first2.startsWith("}") && first2.trim().length() > 1) {
                                            //} 后带有其他字符时，把多余部分并入前一项
                                            PingYinSplitTempEntity temp = list.get(i - 1);
                                            temp.setFirst(temp.getFirst() + first2.substring(1));
                                            list.get(i).setKongge(true);
                                            list.get(i).setFirst("}");
                                            list.get(i).setJumpDraw(true);
                                        }
                                    }
                                }
                            }
                            // Puts i back on the closing item, so the outer loop resumes just
                            // after the blank.
                            i = j;
                        }
                        break;
                    }
                }
            }
        }


    }

    /**
     * Appends display entities for the tokens: an "&np" entry when the list already has items,
     * then two spaces. Each Chinese char takes the next pinyin token, and an "@" token gives it no
     * pinyin.
     */
    private void splitContent(List<String> content, String pinyinContext, List<PingYinSplitTempEntity> contentSplitList, int fontType) {
        List<String> flashOutContent = content;

        //拼音拆分
        if (TextUtils.isEmpty(pinyinContext)) {
            pinyinContext = "";
        }
        // Pinyin tokens are split on runs of spaces. For example, " ni hao" becomes "ni" and "hao"
        // once the leading empty token is skipped.
        String[] pinyinStr = pinyinContext.trim().split(" +");
        int currentIndex = 0;
        if (pinyinStr.length > 0 && "".equals(pinyinStr[0])) {
            currentIndex = 1;
        }

        int interval = -1;
        if (contentSplitList.size() > 0) {
            contentSplitList.add(new PingYinSplitTempEntity("&np", "", fontType));
        }
        contentSplitList.add(new PingYinSplitTempEntity(" ", "", fontType));
        contentSplitList.add(new PingYinSplitTempEntity(" ", "", fontType));
        for (int i = 0; i < flashOutContent.size(); i++) {
            // Suppose 。 is a mark for which isPunBehind is false and “ is one for which it is
            // true. Then "“","你","好","。" with pinyin "ni hao" gives "“你" over ni and "好。" over
            // hao.
            char cha = flashOutContent.get(i).charAt(0);
            if (StringUtils.isChinese(cha)) {
                String pinyin = "";
                if (currentIndex < pinyinStr.length && !pinyinStr[currentIndex].equals("@")) {
                    pinyin = pinyinStr[currentIndex];
                }
                if (interval != -1) {
                    StringBuffer sb = new StringBuffer();
                    while (interval <= i) {
                        sb.append(flashOutContent.get(interval));
                        interval++;
                    }
                    contentSplitList.add(new PingYinSplitTempEntity(sb.toString(), pinyin, fontType));
                    interval = -1;
                } else {
                    contentSplitList.add(new PingYinSplitTempEntity(flashOutContent.get(i), pinyin, fontType));
                }
                currentIndex++;
            } else if (StringUtils.isBiaodian(cha)) {
                if (!StringUtils.isPunBehind(cha)) {
                    //结尾标点符号
                    if (interval != -1) {
                        // Pending opening marks are flushed as their own entity before the closing
                        // mark is handled.
                        StringBuilder sb = new StringBuilder();
                        while (interval < i) {
                            sb.append(flashOutContent.get(interval));
                            interval++;
                        }
                        contentSplitList.add(new PingYinSplitTempEntity(sb.toString(), "", fontType));
                        interval = -1;
                    }
                    //结尾标点符号
                    if (contentSplitList.size() - 1 >= 0) {
                        // A closing mark joins the previous entity and keeps its pinyin, unless
                        // that entity is a newline or a space.
                        PingYinSplitTempEntity temp = contentSplitList.get(contentSplitList.size() - 1);
                        //若前一项为换行或空格，则单独添加，否则并入前一项
                        if (temp.first.equals("\n") || temp.first.equals(" ")) {
                            contentSplitList.add(new PingYinSplitTempEntity(flashOutContent.get(i), "", fontType));
                        } else {
                            temp = new PingYinSplitTempEntity(temp.first + flashOutContent.get(i), temp.second, fontType);
                            contentSplitList.remove(contentSplitList.size() - 1);
                            contentSplitList.add(temp);
                        }

                    }

                } else {
                    //开始标点符号
                    if (interval == -1) {
                        // An opening mark is held by remembering its index and is prepended to the
                        // next Chinese or other token.
                        interval = i;
                    }
                }
            } else {
                switch (cha) {
                    // A newline entry is followed by two spaces, the same lead-in that starts the
                    // list.
                    case '\n':
                        contentSplitList.add(new PingYinSplitTempEntity(flashOutContent.get(i), "", fontType));
                        contentSplitList.add(new PingYinSplitTempEntity(" ", "", fontType));
                        contentSplitList.add(new PingYinSplitTempEntity(" ", "", fontType));

                        break;
                    default:
                        if (interval != -1) {
                            StringBuffer sb = new StringBuffer();
                            while (interval <= i) {
                                sb.append(flashOutContent.get(interval));
                                interval++;
                            }
                            contentSplitList.add(new PingYinSplitTempEntity(sb.toString(), "", fontType));
                            interval = -1;
                        } else {
                            contentSplitList.add(new PingYinSplitTempEntity(flashOutContent.get(i), "", fontType));//非中文 字拆分
                        }
                        break;
                }
            }
        }
    }

    /**
     * 展示思考依据和引导语
     */
    private void showSittingTip(boolean show) {

        // An empty sittingTip keeps whatever text the view already has.
        if (!TextUtils.isEmpty(sittingTip)) {
            mStraighteningTipTitleView.setText(sittingTip);
        }
        mStraighteningTipTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void startAiService() {

        // Without audio permission the start is deferred. permissionCheck retries once audio
        // permission is granted.
        if (!hasAudioPermission()) {
            mFlashMomentBll.logToDebug(getClass(), "startAiService  没有 Audio 权限 return  ");
            startAiServicePerm = true;
            return;
        }

        // A new silence watcher is made on every start, so each restart logs whether sound was
        // heard within 2 s.
        silentObserveHandler = new SilentObserveHandler(mContext, mLiveRoomProvider.getLifecycleOwner());
        String ai = mFlashMomentBll.getAiSource();
        silentObserveHandler.startVolumeTest();
        mAISpeechFacade.setBusinessType(mFlashMomentBll.isReadMoment() ? "read_moment" : "flash_moment");
        mAISpeechFacade.startSpeechLib(ai, new AISpeechFacade.OnAISpeechCallback() {
            @Override
            public void onResult(int errorNo, ResultEntityDelegate resultEntityDelegate) {

                // curAiSpeechStatus keeps the last errorNo. errorNo 0 clears the processing flag
                // and lets a pending finish run; errorNo 1 sends integrity to the encourage
                // animation and sets the processing flag.
                curAiSpeechStatus = errorNo;
                mAIResultEntityDelegate = resultEntityDelegate;
                if (errorNo == 0) {
                    if (mStudentViewMaker != null) {
                        mStudentViewMaker.setAiProcessing(false);
                    }
                    logANR("onClickFinishButton 6666" + (System.currentTimeMillis() - clickButTime));
                    // Lets a finish that is waiting after a click run now instead of waiting out
                    // the 5 s fallback.
                    getAiSpeechHandler().onAISpeechOK();
                } else if (errorNo == 1) {
                    int totalScore = (int) resultEntityDelegate.getIntegrity();
                    showEncourageAnimation(totalScore);
                    if (mStudentViewMaker != null) {
                        mStudentViewMaker.setAiProcessing(true);
                    }
                }

            }

            @Override
            public void onVolumeUpdate(int volume) {
                if (mStudentVideoView != null) {
                    mStudentVideoView.reportAudioVolumeOfSpeaker(volume);
                }
                // Only the first positive volume matters to the watcher; later calls return early.
                if (volume > 0) {
                    silentObserveHandler.setHasVolume(true);
                }
            }

            @Override
            public void onError(int errorNo) {
                mFlashMomentBll.logToDebug(getClass(), "startSpeechLib  onError   errorNo = " + errorNo);
                // For errorNo 24, the encouragement text and sound play once per pager, and then
                // the evaluator is stopped and started again. Other errors only clear the
                // processing flag.
                if (errorNo == 24) {
                    if (!hasShownSilentTipAndSound && mHandler != null) {
                        //显示提示框
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showEncourageTipsAndSound();
                                hasShownSilentTipAndSound = true;
                                restartAiService();
                            }
                        });
                    }

                }
                if (mStudentViewMaker != null) {
                    mStudentViewMaker.setAiProcessing(false);
                }
            }
        });
    }

    /**
     * 重新链接录音服务
     */
    private void restartAiService() {

        // stopAiSpeech also clears startAiServicePerm, and startAiService sets it again if
        // permission is missing.
        stopAiSpeech();

        startAiService();

    }

    /**
     * Last errorNo from onResult. It starts at 0, so a finish click before any result submits at
     * once rather than waiting.
     */
    private int curAiSpeechStatus;
    /**
     * Limits the silence encouragement to one showing; the flag is set inside the posted runnable.
     */
    private boolean hasShownSilentTipAndSound;

    /**
     * Must be called before start. If pubTime is left at 0, the countdown is negative and the
     * timer shows "00:00".
     */
    public void setData(long pubTime, int duration, MatrixInfoRequestResult matrixInfoRequestResult) {
        this.pubTime = pubTime;
        this.duration = duration;
        this.matrixInfoRequestResult = matrixInfoRequestResult;
    }

    public void invalidateVideo(long stuId) {
        if (stuId == mFlashMomentBll.getMyStuId()) {
            if (mStudentVideoView != null) {
                mStudentVideoView.invalidate();
            }
        }
    }

    public void invalidateTeacherVideo() {
        if (mTeacherView != null) {
            mTeacherView.invalidate();
        }
    }

    /**
     * The force argument of the latest finishSpeak call, read by the request error path and by the
     * gold-result observer.
     */
    private boolean forceSubmit;

    /**
     * Submits with force set, so a successful submission also calls groupResult and a failed one
     * shows the teacher-ended toast.
     */
    public void forceFinish() {
        finishSpeak(true);
    }

    public void setFinishResult(FinishRequestResult result) {
        mFinishRequestResult = result;
    }

    public void volumeUpdate(long stuId, final int volume) {
        if (mHandler != null) {
            // The volume reaches the student view through mHandler.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mStudentVideoView != null) {
                        mStudentVideoView.reportAudioVolumeOfSpeaker(volume);
                    }
                }
            });
        }
    }

    /**
     * Refreshes the student view and the permission popup, then shows or hides the button layout
     * according to audio permission.
     */
    public void onResume() {
        if (mStudentViewMaker != null) {
            mStudentViewMaker.onResume();
        }
        checkPermission();
        showSpeakButtonLayout(hasAudioPermission());
        // With audio permission granted, resuming restarts the speech session while the speech
        // page is still recording, and stops it otherwise. Without it, the session is left as it is.
        if (hasAudioPermission()) {
            // With permission, a resume restarts recording only on the speech page, after the
            // guide audio, before a finish click and before submission. In every other case it
            // stops the evaluator.
            if (pageMode == PAGE_MODE_SPEECH && finishHitVideo && !hasClickFinishButton && !isFinishSpeak()) {
                restartAiService();
            } else {
                stopAiSpeech();
            }
        }
    }

    public void onPause() {

    }

    /**
     * 展示鼓励话术
     */
    private void showEncourageTipsAndSound() {
        // Shows the text for 3000 ms and plays a local prompt sound.
        showEncourageText(3000);
        if (mFlashMomentBll != null) {
            mFlashMomentBll.playLocationAudio(R.raw.live_business_flash_moment_try_speak);
        }
    }

    /**
     * 显示鼓励文本
     *
     * @param duration 显示时长---毫秒值
     */
    private void showEncourageText(long duration) {
        mEncourageTextView.setVisibility(View.VISIBLE);
        if (mHandler != null) {
            // Hidden again by a runnable on mHandler, which onDestroy clears.
            mHandler.postDelayed(() -> mEncourageTextView.setVisibility(View.GONE), duration);
        }
    }


    private void startLocalTimer(long pubTime, int duration) {
        if (isPlayBack()) {
            return;
        }
        // Remaining time = duration − (server now − pubTime), multiplied by SECOND, so all three
        // are taken in seconds. For example, duration 60, now 1000 and pubTime 970 give 30, i.e.
        // 30000 ms. Playback has no timer.
        long serverTime = mFlashMomentBll.getDataStorage().getRoomData().getServeNowTime();
        long timeDiff = serverTime - pubTime;
        long countDown = duration - timeDiff;
        if (countDown > 0) {
            startRealTimer(countDown * SECOND);
        } else {
            updateTimerText(0);
        }
    }

    /**
     * 更新学生视图位置
     */
    private void updateStudentViewPosition() {
        // Read moment hides the student video. Otherwise the view moves from the centre to the
        // right edge, vertically centred.
        if (mFlashMomentBll.isReadMoment()) {
            mStudentViewParent.setVisibility(View.GONE);
            return;
        }
        //设置学生视图相对于父控件的位置
        RelativeLayout.LayoutParams studentViewParentLayoutParams = (RelativeLayout.LayoutParams) mStudentViewParent.getLayoutParams();
        studentViewParentLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        studentViewParentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        studentViewParentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mStudentViewParent.setLayoutParams(studentViewParentLayoutParams);
    }

    private void startRealTimer(long duration) {
        // Ticks every 1000 ms and is tied to the room lifecycle owner; stopLocalTimer cancels it.
        countDownTimer = new LifecycleCountDownTimer(duration, 1000, mLiveRoomProvider.getLifecycleOwner()) {
            @Override
            public void onTick(long millisUntilFinished) {
                long et = millisUntilFinished;
                // The red style is applied only on a tick that reports exactly 10000 ms left.
                if (et == 10000) {
                    timeRedAlert();
                }
                updateTimerText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateTimerText(0);
            }
        };
        countDownTimer.start();
    }

    /**
     * 停止倒计时
     */
    public void stopLocalTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void updateTimerText(long duration) {
        String textDuration;
        // Zero or negative time shows "00:00"; otherwise TimeUtil formats the milliseconds.
        if (duration > 0) {
            textDuration = TimeUtil.timeParse(duration);
        } else {
            textDuration = "00:00";
        }
        mTimerTextView.setText(textDuration);
    }

    /**
     * 10秒倒计时提醒
     */
    private void timeRedAlert() {
        mTimerTextView.setTextColor(0xffffffff);
        mTimerTextView.setBackgroundResource(R.drawable.shape_flash_moment_clock_up);
    }

    private void playSittingAudioAndTips() {
        showSittingTip(true);
        playAudio(sittingAudioUrl);
    }

    public void playAudio(String url) {
        // With no guide audio there is nothing to wait for, so the gate opens at once.
        if (TextUtils.isEmpty(url)) {
            mFlashMomentBll.logToDebug(getClass(), "playAudio url is empty return");
            // 没有引导音频时不必等待，直接允许启动评测
            finishHitVideo = true;
            return;
        }
        // finishHitVideo is set only from onCompletion, so startSpeech's poll keeps waiting until
        // the player reports completion.
        AudioPlayerManager.get(mContext).start(url, new PlayerCallback() {
            @Override
            public void onCompletion(Object o, AudioPlayerManager manager) {
                finishHitVideo = true;
            }
        });
    }

    private void playAudioTipsFromRemote(String url) {
        if (mFlashMomentBll != null && !TextUtils.isEmpty(url)) {
            mFlashMomentBll.playRemoteAudio(url);
        }

    }

    /**
     * 烟花
     */
    public void playFireworks() {
        mFireworksLottieAnimationView.playAnimation();
    }

    @Override
    public void onDestroy() {
        // Stops the teacher video on the surface obtained in showTeacherVideoView, then releases
        // the evaluator, animations, handlers, popup and event observer. The onPmError path of
        // finishSpeak also calls this.
        if (teacherLiveSurfaceCreate != null) {
            if (teacherLiveSurfaceCreate.mSurface != null)
                RtcCutVideo.getInstance().javastop(teacherLiveSurfaceCreate.mSurface, teacherId);
            teacherLiveSurfaceCreate = null;
        }

        if (mAISpeechFacade != null) {
            mAISpeechFacade.destroySpeech();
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
        if (mAiSpeechHandler != null) {
            mAiSpeechHandler.onDestroy();
        }
        dismissPermissionPop();
        unRegisterGoldResultEvent();
        stopSilentObserverHandler();
        stopWaveHandsAnimatorHandler();
        // mAudioHandler is a separate handler, so its pending poll is cleared on its own.
        mAudioHandler.removeCallbacksAndMessages(null);
        // Clears the delayed welcome-to-speech switch, the button unlock and the hiding of the
        // encourage text.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void stopSilentObserverHandler() {
        if (silentObserveHandler != null) {
            silentObserveHandler.stop();
        }
    }

    private void stopWaveHandsAnimatorHandler() {
        if (autoAnimationHandler != null) {
            autoAnimationHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        // The prompt toggles the answer hint. The main button finishes speaking on the speech
        // page, opens the evaluation page on the result page, and does nothing on the welcome
        // page.
        if (v.getId() == R.id.tv_prompt) {
            mFlashMomentBll.getFlashMomentLog().log100_7();
            promptShow();
        } else if (v.getId() == R.id.btn_ok) {

            if (pageMode == PAGE_MODE_SPEECH) {
                clickButTime = System.currentTimeMillis();
                logANR("onClickFinishButton11111 = " + clickButTime);
                onClickFinishButton();
            } else if (pageMode == PAGE_MODE_RESULT) {
                mFlashMomentBll.getFlashMomentLog().log100_5();
                showH5EvaluatePage(mFinishRequestResult);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void logANR(String str) {

        // Timing messages go to the debug log only in read moment.
        if (mFlashMomentBll.isReadMoment()) {
            mFlashMomentBll.logToDebug(getClass(), "hhhhhhh  msg = " + str);
        }
    }

    private void onClickFinishButton() {
        mFlashMomentBll.getFlashMomentLog().log102_2();
        // Clicks before the button unlocks only show a toast.
        if (!isOkButtonEnabled) {
            XesToastUtils.showToast("多讲一讲吧");
            return;
        }
        // Disabled at once, so a second click is refused by isOkButtonEnabled.
        changeSpeakButtonStyle(BUTTON_TYPE_FINISH_SPEAK_DISABLED);

        logANR("onClickFinishButton2222 = " + (System.currentTimeMillis() - clickButTime));
        stopAiSpeech();
        hasClickFinishButton = true;
        // Status 0, from the last onResult or the initial value, submits at once. Any other value
        // waits up to 5000 ms, or less if onAISpeechOK comes first; for example, an errorNo 0
        // result 1.2 s later submits at 1.2 s.
        if (curAiSpeechStatus == 0) {
            logANR("onClickFinishButton3333 = " + (System.currentTimeMillis() - clickButTime));
            finishSpeak(false);
        } else {
            logANR("onClickFinishButton4444 = " + (System.currentTimeMillis() - clickButTime));
            getAiSpeechHandler().delayFinish(5 * 1000);
        }
    }

    /**
     * AI 处理
     *
     * @return
     */
    private AiSpeechHandler getAiSpeechHandler() {
        // Made on first use so the delayed finish and the errorNo 0 signal share one handler and
        // one hasFinish flag.
        if (mAiSpeechHandler == null) {
            mAiSpeechHandler = new AiSpeechHandler(mContext, mLiveRoomProvider.getLifecycleOwner());
        }
        return mAiSpeechHandler;
    }

    /**
     * After a click, delays the finish until an errorNo 0 result or the timeout, on a handler
     * bound to the room lifecycle.
     */
    public class AiSpeechHandler extends LifecycleHandler {
        public static final int MSG_DELAY = 24;

        /**
         * Set once the delayed finish has run, so a late result does not schedule another finish.
         */
        private boolean hasFinish = false;

        public AiSpeechHandler(Context context, Lifecycle lifecycle) {
            super(context, lifecycle);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_DELAY:
                    finishSpeak(false);
                    hasFinish = true;
                    break;
                default:
                    break;

            }
        }

        public void delayFinish(int delay) {
            sendEmptyMessageDelayed(MSG_DELAY, delay);
        }

        /**
         * Replaces the pending timeout with an immediate finish, but only after the finish button
         * was clicked.
         */
        public void onAISpeechOK() {
            if (!hasFinish) {
                if (hasClickFinishButton) {
                    removeMessages(24);
                    delayFinish(0);
                }
            }
        }

    }

    private void showH5EvaluatePage(FinishRequestResult result) {
        if (mFlashMomentBll != null) {
            mFlashMomentBll.showEvaluatePage(result);
        }

    }

    /**
     * Outside read moment, closing the evaluation page returns to the result layout.
     */
    public void onH5EvaluatePageClosed() {
        if (mFlashMomentBll.isReadMoment()) {
            return;
        }

        switchPageMode(PAGE_MODE_RESULT);
    }

    private void refreshTitle(String title) {
        if (mStudentVideoView != null) {
            mStudentVideoView.updateTitle(title);
        }
    }

    private void handleContinueName() {
        PanelBean panelBean = parasPanel();
        if (panelBean != null && panelBean.continueProgress != null) {
            refreshTitle(panelBean.continueProgress.continueName);
        }
    }

    /**
     * The panel object is turned into a JSON tree with Gson and parsed back into a PanelBean. No
     * finish result, a null panel or any exception gives null.
     */
    private PanelBean parasPanel() {
        try {
            if (mFinishRequestResult != null) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(mFinishRequestResult.getPanel());
                if (null != jsonElement && jsonElement != JsonNull.INSTANCE) {
                    return JsonUtil.jsonToObject(jsonElement.getAsJsonObject().toString(), PanelBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Raw showButton config value, read once in the constructor.
     */
    private String showButtonDurationStr;

    /**
     * Submits the speech, where force marks a teacher-ended submission. It stops the timer, takes
     * the duration and score from the last AI result (score 0 if none), uploads the recording and
     * sends the AI details.
     */
    public void finishSpeak(boolean force) {
        this.forceSubmit = force;
        mFlashMomentBll.logToDebug(getClass(), "finishSpeak  force = " + force);
        // An earlier successful submission blocks a repeat; the user sees a toast instead.
        if (isFinishSpeak()) {
            XesToastUtils.showToast("已经提交过了，不能重复提交哦");
            return;
        }
        mFlashMomentBll.burySpeechLog(false, mFlashMomentBll.mInteractId);

        showGuideLine(false, false);

        playLeftAndRightPeopleCheerPAGFile();

        stopLocalTimer();
        int score = 0;
        if (mAIResultEntityDelegate != null) {
            voiceTime = (int) mAIResultEntityDelegate.getSpeechDuration();
            score = mAIResultEntityDelegate.getScore();
        }

        if (mAISpeechFacade != null) {
            mFlashMomentAudioView.setAudioFile(mAISpeechFacade.getOutputFile());
            mFlashMomentBll.uploadOSSAndReportURL(mAISpeechFacade.getOutputFile(), voiceTime);
        }

        // voiceTime is in seconds, so for example 42 becomes 42000 ms before formatting.
        mFlashMomentAudioView.setAudioDuration(TimeUtil.timeParse(voiceTime * SECOND));
        String aiWords = getAIWords();
        mFlashMomentBll.submitFinishSpeak(aiWords, voiceTime, score, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity == null) {
                    return;
                }
                // The response becomes the finish result used by the gold panel, the evaluation
                // page and showWrongAnswer.
                mFinishRequestResult = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), FinishRequestResult.class);

                if (mFinishRequestResult == null) {
                    return;
                }

                handleContinueName();

                // Stored with the result so showWrongAnswer can read nbest later.
                mFinishRequestResult.setAiWords(aiWords);

                // Read moment has no evaluation page, so it moves to the result layout here and
                // hides the button.
                if (mFlashMomentBll.isReadMoment()) {
                    switchPageMode(PAGE_MODE_RESULT);
                    changeSpeakButtonStyle(BUTTON_GONE);
                }

                updateGold(mFinishRequestResult.getGold());
                // Registers the question_control observer and sends the panel; the observer's
                // question_toast_end handling finishes the flow.
                showGoldDialog();
                // Marked only on success, so a failed request leaves a retry possible.
                setFinishSpeak(true);

                if (force) {
                    mFlashMomentBll.groupResult();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mFlashMomentBll.logToDebug(getClass(), "finishSpeak  onPmError forceSubmit = " + forceSubmit);
                if (forceSubmit) {
                    XesToastUtils.showToast(getContext().getString(R.string.tips_interaction_end_by_teacher));
                }
                // On a server error the pager tears itself down, with a toast when the teacher
                // forced the submission.
                onDestroy();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }
        });
    }

    /**
     * 根据totalScore设置星星状态
     */
    private void handleStarState() {
        // totalScoreStar decides how many of layers 0, 2 and 4 are replaced with
        // star_replace_image. 0 replaces all three, 1 replaces layers 2 and 4, 2 replaces layer 4,
        // and any other value replaces none.
        PanelBean panelBean = parasPanel();
        if (panelBean != null && panelBean.getScoreStarInfo() != null) {
            int totalScoreStar = panelBean.getScoreStarInfo().getTotalScoreStar();
            PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), READ_MOMENT_STAR);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star_replace_image);
            PAGImage pagImage = XesPAGImage.FromBitmap(bitmap);
            if (pagFile != null) {
                if (totalScoreStar == 0) {
                    pagFile.replaceImage(0, pagImage);
                    pagFile.replaceImage(2, pagImage);
                    pagFile.replaceImage(4, pagImage);
                }
                if (totalScoreStar == 1) {
                    pagFile.replaceImage(2, pagImage);
                    pagFile.replaceImage(4, pagImage);
                }
                if (totalScoreStar == 2) {
                    pagFile.replaceImage(4, pagImage);
                }
                rlStarParent.setVisibility(View.VISIBLE);
                xpvStar.setComposition(pagFile);
                xpvStar.play();
            }

        }
    }

    /**
     * 是否显示直尺
     *
     * @param show
     */
    private void showGuideLine(boolean show, boolean isWelCome) {
        mStraighteningLineView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The image is set even when the line is hidden.
        mStraighteningLineView.setImageResource(isWelCome ? R.drawable.bg_student_view_guideline_prepared : R.drawable.bg_student_view_guideline_speak);
    }

    public void setFinishSpeak(boolean finishSpeak) {
        this.finishSpeak = finishSpeak;
    }

    public boolean isFinishSpeak() {
        return finishSpeak;
    }

    private void stopAiSpeech() {
        // Cancels any deferred start, so a later permission grant does not restart a stopped
        // session.
        startAiServicePerm = false;
        if (mAISpeechFacade != null) {
            mAISpeechFacade.stopSpeech();
        }
    }

    private String getAIWords() {
        // Returns an empty string when there is no AI result or a put fails. Otherwise it returns
        // a JSON object with cont_score, integrity, pron_score and volume, plus nbest holding the
        // phoneme scores as a JSON string when present.
        if (mAIResultEntityDelegate == null) {
            return "";
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("cont_score", mAIResultEntityDelegate.getFluencyScore());
            obj.put("integrity", mAIResultEntityDelegate.getIntegrity());
            obj.put("pron_score", mAIResultEntityDelegate.getPronScore());
            obj.put("volume", mAIResultEntityDelegate.getVolume());
            List<PhoneScoreDelegate> list = mAIResultEntityDelegate.getLstPhonemeScore();
            if (!ListUtil.isEmpty(list)) {
                obj.put("nbest", JsonUtil.toJson(list));
            }
        } catch (JSONException e) {
            return "";
        }
        return obj.toString();
    }

    /**
     * 显示金币
     */
    final void showGoldDialog() {
        // Registered before the panel is sent, so the question_toast_end event that follows is not
        // missed. GoldDialogClickListener also calls this method.
        registerGoldResultEvent();
        if (mFinishRequestResult != null && mFinishRequestResult.getPanel() != null) {
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(mFinishRequestResult.getPanel());
            if (null != jsonElement && jsonElement != JsonNull.INSTANCE) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();

                JSONObject object = new JSONObject();
                try {
                    object.put("panel", jsonObject.toString());
                    // The panel goes out as a JSON string under "panel", tagged with this
                    // interaction id.
                    ResultViewBridge.onResultData(FlashMomentSpeechLivePager.class, 915, object.toString(), false, false, false, false, mFlashMomentBll.mInteractId, false, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setPromptButtonVisibility(boolean visibility) {
        if (visibility) {
            mFlashMomentBll.getFlashMomentLog().log100_6();
        }
        promptTextView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void promptShow() {
        // Both branches do the same thing: toggle isPromptShow, swap the label and pass the new
        // state to showAnswer.
        if (isCompletion) {
            isPromptShow = !isPromptShow;
            promptTextView.setText(isPromptShow ? R.string.text_prompt_off : R.string.text_prompt_on);
            showAnswer(isPromptShow);
        } else {
            isPromptShow = !isPromptShow;
            promptTextView.setText(isPromptShow ? R.string.text_prompt_off : R.string.text_prompt_on);
            showAnswer(isPromptShow);
        }
    }

    /**
     * 展示答案提示
     *
     * @param aBoolean isPromptShow is true
     */
    private void showAnswer(boolean aBoolean) {
        // Acts only when a blank exists; showing the hint passes false to setShowKongge.
        if (isCompletion) {
            flashPinyinTextView.setShowKongge(!aBoolean);
        }
    }


    /**
     * 填空错词标记
     */
    private void showWrongAnswer() {
        // 拿前面接口返回aiwords的nbest字段
        //  nbest = JSON.toJSONString(phoneScoreList) 将算分结果对象phoneScoreList序列化;
        //  示例数据： [ { "phoneList":[], "score":18, "word":"新鲜", "scoreNum":0 }, { "phoneList":[], "score":0, "word":"的", "scoreNum":0 }, {"phoneList":[], "score":28, "word":"水果" ,, "scoreNum":0 }]
        //  phoneList是音标，word为单词， score为分数 。缺词：接口返回的aiwords和nbest都为null；  1-0分都是不及格；
        //  or 返回两个数据结构即可：
        //  wordsList ：["你好","世界"];
        //  wordsScoreDetail:[{"word":"你好","score":80},{"word" : "世界","score":41}]
        if (isCompletion) {
            // Blank exercises skip word marking.
            return;
        }
        List<PhoneScoreDelegate> phoneScores = null;
        try {
            String nbest = null;
            if (mFinishRequestResult != null && !TextUtils.isEmpty(mFinishRequestResult.getAiWords())) {
                String aiWords = mFinishRequestResult.getAiWords();
                JSONObject jsonObject = new JSONObject(aiWords);
                // getAIWords stored nbest as a JSON string. A missing key throws JSONException,
                // which is caught and leaves the text unmarked.
                nbest = jsonObject.getString("nbest");
                phoneScores = JsonUtil.fromJsonList(nbest, PhoneScoreDelegate.class);
            }
            if (ListUtil.isEmpty(phoneScores)) {
                return;
            }

            ArrayList<WrongWord> list = new ArrayList<>();
            for (PhoneScoreDelegate score : phoneScores) {
                String word = score.getWord();
                int score1 = score.getScore();
                boolean isWrongWord;
                // A word scoring 0 to 40 inclusive is marked wrong: 18 and 0 are wrong, 41 is not,
                // and negative scores are not marked.
                if (score1 >= 0 && score1 <= 40) {
                    isWrongWord = true;
                } else {
                    isWrongWord = false;
                }
                list.add(new WrongWord(word, isWrongWord));
            }
            flashPinyinTextView.showWrongAnswer(list);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private ArrayList<AnswerRangeV2> getAnswerRangeList(String pinyinContext) {
        // Assumes matrixInfoRequestResult is set; a missing matrix gives an empty list.
        if (matrixInfoRequestResult.getMatrix() == null) {
            return new ArrayList<>();
        }
        ArrayList<AnswerRangeV2> answerRangeV2s = mFlashMomentBll.getAnswerRange(pinyinContext);
        return answerRangeV2s;
    }

    private String getFullContent(String flashMomentOriData) {
        return mFlashMomentBll.getAllText(flashMomentOriData);
    }

    private void debugStar() {
    }


    private class GoldResultEventObserver implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            // Ignores events for other interactions. On question_toast_end, a forced submission
            // ends the whole interactive, read moment plays the star result, and every other case
            // opens the result page and the evaluation page.
            if (pluginEventData == null) {
                return;
            }
            String interactionId = pluginEventData.getString("interactionId");
            if (!TextUtils.equals(interactionId, mFlashMomentBll.mInteractId)) {
                return;
            }
            if ("question_toast_end".equals(pluginEventData.getOperation())) {
                if (forceSubmit) {
                    if (mFlashMomentBll != null) {
                        mFlashMomentBll.onDestroy();
                    }
                } else {

                    if (mFlashMomentBll.isReadMoment()) {
                        mFlashMomentBll.logToDebug(getClass(), "question_toast_end   showH5EvaluatePage   朗读时刻不展示评价页 return ");
                        handleStarState();
                        return;
                    }
                    switchPageMode(PAGE_MODE_RESULT);
                    showH5EvaluatePage(mFinishRequestResult);
                }
            }

        }
    }

    /**
     * Logs whether any sound was heard in the first 2000 ms of a session. A positive volume logs
     * true and cancels the timer; the timer firing logs false.
     */
    private class SilentObserveHandler extends LifecycleHandler {
        public static final int MSG_SILENT_START = 111;
        public static final int MSG_2S_TRIGGER = 222;

        private boolean hasVolume;

        /**
         * 2s 音量测试 开始
         */
        public void startVolumeTest() {
            sendEmptyMessageDelayed(MSG_2S_TRIGGER, 2000);
        }

        public void stop() {
            // 移除所有消息
            removeCallbacksAndMessages(null);
        }

        public void setHasVolume(boolean hasVolume) {
            // The hasVolume flag limits the true log to one per handler instance, and each
            // startAiService makes a new instance.
            if (this.hasVolume) {
                return;
            }
            mFlashMomentBll.getFlashMomentLog().log100_3(true);
            removeMessages(MSG_2S_TRIGGER);
            this.hasVolume = hasVolume;
        }


        public SilentObserveHandler(Context context, Lifecycle lifecycle) {
            super(context, lifecycle);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Skips handling once getWeak() returns null.
            if (getWeak() == null) {
                return;
            }

            switch (msg.what) {
                case MSG_2S_TRIGGER:
                    mFlashMomentBll.getFlashMomentLog().log100_3(false);
                    break;

            }
        }
    }

    /**
     * Replays the wave animation every 5000 ms; each MSG_START re-posts itself until
     * stopWaveHandsAnimatorHandler removes the messages.
     */
    private class AutoWaveHandsAnimationHandler extends LifecycleHandler {
        public static final int MSG_START = 111;

        public void start() {
            sendEmptyMessageDelayed(MSG_START, 5000);
        }


        public AutoWaveHandsAnimationHandler(Context context, Lifecycle lifecycle) {
            super(context, lifecycle);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (getWeak() == null) {
                return;
            }

            switch (msg.what) {
                case MSG_START:
                    mWaveHandsLottieAnimationView.playAnimation();
                    start();
                    break;
            }
        }
    }
}
