/*
 * Runs one spoken-reading question inside a live-room plugin. startRequestAssess shows the
 * sentence view, and initData checks microphone permission, optionally after a ready-go animation.
 * initSpeechAssess then prepares a fresh recording directory and starts the speech engine through
 * SpeechManagerDelegate. Engine callbacks arrive through a weakly held listener. A success result
 * colours the sentence by word score, uploads the recording and submits the scores over HTTP,
 * while an error schedules a delayed retry on the main handler. Shared flags such as isPub,
 * isForceEnd, killSpeechAssess and isSubmit gate retries and duplicate submits, and
 * stopRequestAssess or onDestroy end the session, remove the view and restore player volume.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.garrora.speech.delegate.EvaluatorDelegateListener;
import com.garrora.speech.delegate.PhoneScoreDelegate;
import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.speech.delegate.SpeechInitParam;
import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.garrora.speech.delegate.SpeechParam;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.CourseWarePageResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.toast.GoldEnergyToastStarLevelView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.driver.SpeechAssessDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.http.SpeechAssessHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LayoutParamsUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LineWaveVoiceView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps both the current question's state and the view references declared near the
 * end, and it is reused across questions. showTvClose and isPlayReadyGo are read when the view is
 * built and when permission is checked, so set them before startRequestAssess.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class SpeechAssessBll {
    public static final String TAG = "SpeechAssessBll";
    // Passed as the volume ratio when start() plays the start-record sound.
    private static final float MUSIC_VOLUME_RATIO_FRONT = 1.0f;    //音乐播放时音量占比

    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * 容错分数
     */
    private int encourageScore = 80;
    /**
     * 是否是英语课
     */
    protected boolean isEnglish = false;
    /**
     * 是否使用新语音识别
     */
    private boolean isUseNewRecognizer = false;

    /**
     * 是否允许切换旧评测
     */
    private AtomicInteger switchOldSpeechEvaluator = new AtomicInteger(0);


    // Owning plugin driver. It is passed to addView and is also used for debug logging and plan
    // info in submitAnswer.
    protected final BaseLivePluginDriver pluginDriver;

    protected LiveHttpAction mLiveHttpAction;

    // Interaction id of the current question, taken from the entity in startRequestAssess and
    // attached to logs, answer states and uploads.
    protected String mInteractId;
    /**
     * 主线程
     */
    protected Handler mainHandler = LiveMainHandler.createMainHandler();
    /**
     * 评测时间限制
     */
    private int mTimeLimit;
    /**
     * 获单数据实体
     */
    protected CourseWarePageResponseEntity mQuestionEntity;

    /**
     * 评测相关对外类
     */
    private SpeechManagerDelegate speechManagerDelegate;
    /**
     * sp 录音时候本地保存的文件
     */
    protected File localSaveFile;
    /**
     * 发送请求，再次开始开始评测运行的runnable
     */
    private Runnable mRunnableSpeechAssess;
    /**
     * 开始作答的时间
     */
    protected long startAnswerTime;

    // Created lazily by submitAnswer or by the upload callback, whichever needs it first.
    SpeechAssessHttpManager mHttpManager;

    /**
     * 录音文件缓存目录
     */
    protected File dir;

    // Plays the start-record and ready-go sounds. It is created only in the constructor and
    // released in stopRequestAssess and onDestroy.
    SoundPoolHelper mSoundPoolHelper;
    /**
     * 语音评测错误码
     */
    int mErrorNo;
    // Hides the tip text. initTips creates it, and showTips re-posts it 3 seconds after each call.
    private Runnable mRunnableTips;

    // Becomes true once the session is ended from outside (stopRequestAssess, onDestroy). It
    // blocks retries, makes showSpeechVolumn free the wave view, and is sent as the force flag
    // when an answer is submitted.
    protected boolean isForceEnd;
    protected boolean killCountTime;
    // Set after any submit response and on stop or destroy. Like isForceEnd, it keeps a pending
    // retry from restarting the engine.
    protected boolean killSpeechAssess;

    // True after the server accepts the answer. urge stops reminding once it is set, and the
    // group-class path of stopRequestAssess checks it.
    protected boolean mSubmitSucess;

    // Gold from the last accepted submit, reset to 0 by initData and broadcast in the
    // get_gold_coin event.
    protected int mGold = 0;

    /**
     * 是否提交了答案
     */
    protected boolean isSubmit = false;
    private boolean isHasRecordPermission = false;
    /**
     * 是否展示关闭按钮
     */
    protected boolean showTvClose = true;
    /**
     * 是否需要播放倒计时动画
     */
    protected boolean isPlayReadyGo = false;
    /**
     * 评测结束展示分数view
     */
    protected GoldEnergyToastStarLevelView goldEnergyToastView;

    private int partnerType = -1;

    private ILiveRoomProvider liveRoomProvider;
    // Read once from the provider's weak reference and then held directly for resources,
    // permissions, dialogs and uploads.
    protected Context mContext;

    public SpeechAssessBll(BaseLivePluginDriver pluginDriver, ILiveRoomProvider liveRoomProvider, String initDataStr, boolean isPlackBack, String ircTypeKey) {
        this.liveRoomProvider = liveRoomProvider;
        mContext = liveRoomProvider.getWeakRefContext().get();
        mSoundPoolHelper = new SoundPoolHelper(mContext, 1, 3);
        this.isPlackBack = isPlackBack;
        this.initDataStr = initDataStr;
        this.pluginDriver = pluginDriver;
        this.ircTypeKey = ircTypeKey;
    }

    // initView reads this flag, so it only takes effect when the view is built or rebuilt.
    public void setShowTvClose(boolean showTvClose) {
        this.showTvClose = showTvClose;
    }

    // When true, the wave view starts hidden, and engine start waits for the ready-go runnable
    // instead of running in checkAudioPermission.
    public void setPlayReadyGo(boolean isPlayReadyGo) {
        this.isPlayReadyGo = isPlayReadyGo;
    }

    // Resets the per-question kill flags and gold, then checks permission with isInit true so a
    // ready-go animation can run first.
    public void initData() {
        killSpeechAssess = false;
        killCountTime = false;
        mGold = 0;
        checkAudioPermission(true);
    }

    /**
     * 展示录音音量波形
     *
     * @param show
     */
    private void showSpeechVolumn(final boolean show) {
        // There is nothing to toggle until initView has bound the wave container.
        if (rlSpeechVolumnMain == null || mainHandler == null) {
            return;
        }
        // The toggle runs on the main handler so that every view change happens on the UI thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // hasSpeechVolumn records the last requested state. A repeat call with the same
                // value changes nothing, except that it releases the wave view after a forced end.
                if (hasSpeechVolumn != show) {
                    if (show) {
                        if (vwvSpeechVolume != null) {
                            int imageResourceId = LivePluginConfigUtil.getIntValue(initDataStr, SpeechAssessConfig.normal);
                            vwvSpeechVolume.setImage(imageResourceId);
                            vwvSpeechVolume.startRecord();
                        }
                    } else {
                        // After a forced end the wave view is destroyed and nulled, which makes
                        // startRequestAssess rebuild the whole view for the next question.
                        if (isForceEnd) {
                            //退出语音评测
                            freeWaveview();
                            rlSpeechVolumnMain.setVisibility(View.INVISIBLE);
                        } else {
                            if (vwvSpeechVolume != null) {
                                vwvSpeechVolume.stopRecord();
                                hideAudio();
                            }
                        }
                    }

                    hasSpeechVolumn = show;
                } else {
                    //退出语音评测
                    if (isForceEnd) {
                        freeWaveview();
                    }
                }
            }
        });

    }


    // Inflates the question layout and binds the view fields. It sets the first visibility from
    // isPlayReadyGo, showTvClose, group-class mode and the first page's interact type.
    public BaseLivePluginView initView() {
        BaseLivePluginView pluginView = new BaseLivePluginView(liveRoomProvider.getWeakRefContext().get()) {
            @Override
            public int getLayoutId() {
                return R.layout.new_live_business_speech_assess;
            }
        };

        final View view = pluginView.getInflateView();
        ivLiveSpeechAssessBg = view.findViewById(R.id.iv_live_business_speech_assets_bg);
        rlSpeechVolumnMain = view.findViewById(R.id.live_business_rl_live_roleplayer_speech_volumewave_main);
        vwvSpeechVolume = view.findViewById(R.id.live_business_vwv_livevideo_roleplayer_speech_volumewave);
        if (isPlayReadyGo) {
            vwvSpeechVolume.setVisibility(View.INVISIBLE);
        }
        // Line count for the wave drawing comes from the plugin config.
        int linecount = LivePluginConfigUtil.getIntValue(initDataStr, SpeechAssessConfig.lineCount);
        vwvSpeechVolume.setLineCount(linecount);
        int disabled = LivePluginConfigUtil.getIntValue(initDataStr, SpeechAssessConfig.disable);
        // The wave image depends on the microphone permission: the configured normal image when it
        // is granted, the disabled image otherwise.
        boolean hasAudioPermission = XesPermission.checkPermissionHave(mContext, 202);
        int imageResourceId = hasAudioPermission ? LivePluginConfigUtil.getIntValue(initDataStr, SpeechAssessConfig.normal) : disabled;
        vwvSpeechVolume.setImage(imageResourceId);
        if(!isGroupClass()){
            rlSpeechVolumnMain.setVisibility(View.VISIBLE);
            if (!isPlayReadyGo) {
                showAudio();
            }
        }
        initspeechVolumewaveMain(rlSpeechVolumnMain, hasAudioPermission);
        tv_close = view.findViewById(R.id.live_business_iv_close_speech_assess);
        tv_tips = view.findViewById(R.id.tv_live_business_speech_tips);
        llSpeechPermission = view.findViewById(R.id.ll_live_business_speech_permission);
        tv_PermissionTips = view.findViewById(R.id.tv_live_business_speech_permission_tips);
        loavReadyGoLottie = view.findViewById(R.id.lav_live_roleplayer_ready_go);
        // In group class the tip text sits 30 dp above the bottom.
        if (tv_tips != null && isGroupClass()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_tips.getLayoutParams();
            layoutParams.bottomMargin = XesDensityUtils.dp2px(30);
            tv_tips.setLayoutParams(layoutParams);
        }
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On recorded live, the close button asks whether to leave the room instead of
                // only closing the question.
                if (isRecordedLive()) {
                    showBackDialog();
                } else {
                    // Otherwise the close button closes the page, cancels the engine without a
                    // result, reports the question hidden and restores player volume.
                    closeSpeechPage();
                    if (speechManagerDelegate != null) {
                        speechManagerDelegate.cancel();
                    }
                    MessageActionBridge.questionShow(getClass(), 0);
                    openVolume(true);
                }
            }
        });
        if (showTvClose) {
            tv_close.setVisibility(View.VISIBLE);
        } else {
            tv_close.setVisibility(View.GONE);
        }
        tv_Content = view.findViewById(R.id.live_business_tv_livevideo_speecteval_content);
        // Lets long sentences scroll inside the text view.
        tv_Content.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (isGroupClass()) {
            ivLiveSpeechAssessBg.setVisibility(View.GONE);
            tv_Content.setVisibility(View.GONE);
        } else {
            // Page interact type "1" hides the background image, and any other value shows it. The
            // first page must exist.
            if ("1".equals(mQuestionEntity.getPageList().get(0).getPageInteractType())) {
                ivLiveSpeechAssessBg.setVisibility(View.GONE);
            } else {
                ivLiveSpeechAssessBg.setVisibility(View.VISIBLE);
            }
            tv_Content.setVisibility(View.VISIBLE);
        }
        // Tapping the permission tip re-runs the check with isInit false, so the ready-go
        // animation does not replay and the engine starts at once if permission is granted.
        tv_PermissionTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAudioPermission(false);
            }
        });
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // showTips does nothing while the tip runnable is null, so it is prepared here.
        initTips();
        return pluginView;
    }

    // The height is the pixel height of the decoded bitmap of the chosen image. The bottom margin
    // is the configured value times screen density, so 40 at density 3.0 gives 120 px. Layout
    // params are applied only when either value differs from the current one.
    private void initspeechVolumewaveMain(RelativeLayout rlSpeechVolumnMain, boolean hasAudioPermission) {
        int disabled = LivePluginConfigUtil.getIntValue(initDataStr, SpeechAssessConfig.disable);
        int imageResourceId = hasAudioPermission ? LivePluginConfigUtil.getIntValue(initDataStr, SpeechAssessConfig.normal) : disabled;
        int height = BitmapFactory.decodeResource(mContext.getResources(), imageResourceId).getHeight();
        int speech_main_bottom = LivePluginConfigUtil.getIntValue(initDataStr, SpeechAssessConfig.speech_main_bottom);
        int speech_main_bottom_px = (int) (speech_main_bottom * XesScreenUtils.getScreenDensity());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlSpeechVolumnMain.getLayoutParams();
        if (layoutParams.bottomMargin != speech_main_bottom_px || layoutParams.height != height) {
            layoutParams.height = height;
            layoutParams.bottomMargin = speech_main_bottom_px;
            LayoutParamsUtil.setViewLayoutParams(rlSpeechVolumnMain, layoutParams);
        }
    }

    /**
     * 检测录音权限
     *
     * @param isInit
     */
    private void checkAudioPermission(final boolean isInit) {
        // Uses the same permission code as initView and onResume.
        final boolean hasAudioPermission = XesPermission.checkPermissionHave(mContext, 202);
        // The ready-go animation starts whether or not permission is held. Its runnable starts the
        // engine only if permission was held at this point.
        if (isPlayReadyGo && isInit) {
            startReadyGoAnim(hasAudioPermission);
        }
        if (!hasAudioPermission) {
            XesPermission.checkPermission(mContext, new PermissionCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onDeny(String permission, int position) {
                    // The tip colours characters 7 to 10, the last three characters of the text,
                    // in an accent colour. A denial is logged even in group class, where the bar
                    // stays hidden.
                    if (!isGroupClass()) {
                        llSpeechPermission.setVisibility(View.VISIBLE);
                        SpannableStringBuilder builder = new SpannableStringBuilder("麦克风不可用，去设置");
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#EE264A"));
                        builder.setSpan(foregroundColorSpan, 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_PermissionTips.setText(builder);
                    }
                    SpeechAssessLog.debugSpeechNoPermission(liveRoomProvider.getDLLogger(), isPlackBack, mInteractId);
                }

                @Override
                public void onGuarantee(String permission, int position) {
                    // Starts the engine and shows the wave only if RECORD_AUDIO is actually
                    // granted when the callback runs.
                    boolean hasSelfAudioPermission = XesPermission.hasSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
                    if (hasSelfAudioPermission) {
                        isHasRecordPermission = true;
                        llSpeechPermission.setVisibility(View.GONE);
                        initSpeechAssess();
                        showSpeechVolumn(true);
                    }
                }
            }, new int[]{202});
        } else {
            isHasRecordPermission = true;
            llSpeechPermission.setVisibility(View.GONE);
            // On the first check with ready-go on, the animation's runnable starts the engine, so
            // it is not started here as well.
            if (!isPlayReadyGo || !isInit) {
                initSpeechAssess();
            }
        }
    }

    /**
     * 初始化语音评测
     */
    public void initSpeechAssess() {
        // Start time for costTime in submitAnswer. Because it is non-zero afterwards, onResume
        // does not initialise again.
        startAnswerTime = System.currentTimeMillis();
        dir = LiveCacheFile.geCacheFile(mContext, "speechAssess");
        // Earlier recordings are deleted before the directory is recreated.
        XesFileUtils.deleteDir(dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String subjectName = LivePluginConfigUtil.getStringValue(initDataStr, "subjectName");
        // isEnglish becomes true if the room says English or the plugin config subject is
        // "english". Nothing in this class sets it back to false.
        if (LiveBussUtil.isEnglish(liveRoomProvider) || (!TextUtils.isEmpty(subjectName) && subjectName.equals("english"))) {
            isEnglish = true;
        }
        initSpeechAssessLib();
        start();
    }

    /**
     * 初始化，准备开始语音评测；
     */
    private void initSpeechAssessLib() {
        // The first call gets the shared delegate and initialises online evaluation. Later calls
        // cancel any running evaluation so that startSpeechLib can begin a new one.
        if (speechManagerDelegate == null) {
            speechManagerDelegate = SpeechManagerDelegate.getInstance(mContext);
            SpeechInitParam speechInitParam = new SpeechInitParam("VoiceEvaluation", isEnglish, AppConfig.DEBUG);
            speechManagerDelegate.initSpeechAssessOnline(speechInitParam, null);
        } else {
            speechManagerDelegate.cancel();
        }
    }

    /**
     * 开始语音评测
     */
    protected void start() {

        // Plays the start sound, then mutes the live player to 0 while the student reads. Success,
        // close, stop and destroy paths set it back to 100.
        mSoundPoolHelper.playMusic(R.raw.livebusiness_speech_audio_record_start, MUSIC_VOLUME_RATIO_FRONT, false);
        openVolume(false);
        SpeechAssessLog.show(liveRoomProvider.getDLLogger(), mInteractId);
        startSpeechLib();
    }

    // Scales the wave view from 0 to 1 on both axes over 500 ms and makes it visible at the end.
    // The set is kept so onDestroy can cancel it.
    private void showAudio() {
        if (vwvSpeechVolume == null) {
            return;
        }
        animatorSetShow = new AnimatorSet();
        ObjectAnimator objectAnimatonX = ObjectAnimator.ofFloat(vwvSpeechVolume, "ScaleX", 0, 1);
        ObjectAnimator objectAnimatonY = ObjectAnimator.ofFloat(vwvSpeechVolume, "ScaleY", 0, 1);
        animatorSetShow.playTogether(objectAnimatonX, objectAnimatonY);
        animatorSetShow.setDuration(500);
        animatorSetShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (vwvSpeechVolume != null) {
                    vwvSpeechVolume.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSetShow.start();
    }

    // Reverse of showAudio. When it ends, both the wave view and its container become invisible.
    private void hideAudio() {
        if (vwvSpeechVolume == null) {
            return;
        }
        animatorSetHide = new AnimatorSet();
        ObjectAnimator objectAnimatonX = ObjectAnimator.ofFloat(vwvSpeechVolume, "ScaleX", 1, 0);
        ObjectAnimator objectAnimatonY = ObjectAnimator.ofFloat(vwvSpeechVolume, "ScaleY", 1, 0);
        animatorSetHide.playTogether(objectAnimatonX, objectAnimatonY);
        animatorSetHide.setDuration(500);
        animatorSetHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (vwvSpeechVolume != null) {
                    vwvSpeechVolume.setVisibility(View.INVISIBLE);
                    rlSpeechVolumnMain.setVisibility(View.INVISIBLE);
                }
            }
        });
        animatorSetHide.start();
    }


    /**
     * 开始发送问题语音，给用户展示。这里需要马上进行语音识别；
     *
     * @param questionEntity = {@link CourseWarePageResponseEntity};
     * @param timeLimit
     */
    public void startRequestAssess(CourseWarePageResponseEntity questionEntity, int timeLimit) {
        // A question that is still shown is removed before the next one. The view is built once
        // and reused across questions; it is built again once a close has freed its wave view.
        mErrorNo = 0;
        // The error code is reset first so errorNOLog logs the first failure of this question.
        if (isPub && mView != null) {
            removeView();
        }
        mTimeLimit = timeLimit;
        mQuestionEntity = questionEntity;
        mInteractId = questionEntity.getInteractIds();
        SpeechAssessLog.loading(liveRoomProvider.getDLLogger(), mInteractId);
        if (mView == null || vwvSpeechVolume == null) {
            mView = initView();
        }
        // Sets the plain text and normal colour again, because wordChangeColor may have left spans
        // and a colour from the last question.
        tv_Content.setText(questionEntity.getPageList().get(0).getSpeechContent());
        tv_Content.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
        // Line count is only known after layout, so gravity is chosen 50 ms later: one line is
        // centred, more lines are left-aligned. A hidden content view is left alone.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tv_Content.getVisibility() == View.GONE) {
                    return;
                }
                if (tv_Content.getLineCount() == 1) {
                    tv_Content.setGravity(Gravity.CENTER);
                } else {
                    tv_Content.setGravity(Gravity.LEFT);
                }
            }
        }, 50);
        // The view is detached from any old parent first, because adding a view that already has a
        // parent throws.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        liveRoomProvider.addView(pluginDriver, mView, "speechAssess", new LiveViewRegion("ppt"));
        SpeechAssessLog.loaded(liveRoomProvider.getDLLogger(), mInteractId);

        MessageActionBridge.questionShow(getClass(), 1);

        // Flags are reset for the new question before initData starts the permission check and,
        // through it, the engine.
        isPub = true;
        isForceEnd = false;
        killCountTime = false;
        mSubmitSucess = false;
        initData();
    }

    // Plays the ready-go Lottie at 1.4x speed with its sound, and schedules startSpeechRunnable
    // for 2300 ms later. That runnable hides the animation, shows the wave, and starts the engine
    // only if hasAudioPermission was true when it was scheduled. closeSpeechPage and onDestroy
    // remove it if it has not yet run. Without the Lottie view nothing happens.
    public void startReadyGoAnim(final boolean hasAudioPermission) {
        if (loavReadyGoLottie != null) {
            loavReadyGoLottie.setVisibility(View.VISIBLE);
            loavReadyGoLottie.setImageAssetsFolder("livebusiness_readygo" + "/images");
            loavReadyGoLottie.setAnimation("livebusiness_readygo" + "/data.json");
            loavReadyGoLottie.setSpeed(1.4f);
            loavReadyGoLottie.playAnimation();

            startSpeechRunnable = new Runnable() {
                @Override
                public void run() {
                    loavReadyGoLottie.setVisibility(View.GONE);
                    loavReadyGoLottie.clearAnimation();
                    if (vwvSpeechVolume != null) {
                        vwvSpeechVolume.setVisibility(View.VISIBLE);
                    }
                    showAudio();
                    if (hasAudioPermission) {
                        initSpeechAssess();
                    }
                }
            };
            mainHandler.postDelayed(startSpeechRunnable, 2300);

            if (mSoundPoolHelper != null) {
                mSoundPoolHelper.playMusic(R.raw.live_business_ready_go, 1.0f, false);
            }
        }
    }

    // Ends the question from outside. With requestResult true the engine is stopped; otherwise it
    // is cancelled. In both cases isForceEnd and killSpeechAssess block further retries, and if a
    // success result still arrives, submitAnswer sends force flag 1.
    public void stopRequestAssess(boolean requestResult) {
        if (isGroupClass()) {
            // In group class, a student without an accepted answer gets an achievement update with
            // zero gold.
            if (!mSubmitSucess) {
                AchievementEntity achievementEntity = new AchievementEntity();
                achievementEntity.setGold(0);
                AchieveEventBridge.achieveUpdate(getClass(), 65, achievementEntity);
            }
        }
        isPub = false;
        isForceEnd = true;
        killSpeechAssess = true;
        closeSpeechPage();
        if (speechManagerDelegate != null) {
            if (requestResult) {
                speechManagerDelegate.stop();
            } else {
                speechManagerDelegate.cancel();
            }
        }
        openVolume(true);
        MessageActionBridge.questionShow(getClass(), 0);
        // A result toast still on screen is removed with its delay.
        if (goldEnergyToastView != null && goldEnergyToastView.isHasResultView()) {
            goldEnergyToastView.removeCurrentResultShowDelay();
        }
        if (mSoundPoolHelper != null) {
            mSoundPoolHelper.release();
        }
    }

    // Reminds only while the question is shown, no answer has been accepted, and the entity is not
    // marked answered (isAnswer 1).
    public void urge() {
        if (isPub && !mSubmitSucess) {
            if (mQuestionEntity != null && mQuestionEntity.getIsAnswer() != 1) {
                showToast("老师在等你，快快作答哦");
            }
        }
    }


    // Removes every pending runnable first, so no retry, ready-go start or tip hide fires after
    // the close. Then, on the main thread, it frees the wave view and removes the plugin view. The
    // freed wave view is what makes startRequestAssess rebuild the view next time.
    private void closeSpeechPage() {
        // 移除线程
        killCountTime = true;
        if (mainHandler != null) {
            if (mRunnableSpeechAssess != null) {
                mainHandler.removeCallbacks(mRunnableSpeechAssess);
            }
            if (startSpeechRunnable != null) {
                mainHandler.removeCallbacks(startSpeechRunnable);
            }
            if (mRunnableTips != null) {
                mainHandler.removeCallbacks(mRunnableTips);
            }
        }

        if (mView != null && mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    freeWaveview();
                    liveRoomProvider.removeView(mView);
                }
            });
        }
        SpeechAssessLog.closeShow(liveRoomProvider.getDLLogger(), mInteractId);
    }

    /**
     * 通过语音评测库开始评测
     */
    public void startSpeechLib() {
        // Without plan info there is no live id to send, so nothing starts.
        if (liveRoomProvider.getDataStorage() == null
                || liveRoomProvider.getDataStorage().getPlanInfo() == null) {
            return;
        }
        SpeechParam speechParam = new SpeechParam();
        // The pid is chosen by isEnglish.
        speechParam.setEnglish(isEnglish);
        if (isEnglish) {
            speechParam.setPid("1103801");
        } else {
            speechParam.setPid("1103802");
        }
        // Each attempt gets a new mp3 path, named with the current millisecond, inside the
        // directory cleared by initSpeechAssess. After retries, localSaveFile names the latest
        // attempt.
        localSaveFile = new File(dir, "speech" + System.currentTimeMillis() + ".mp3");
        speechParam.setLocalPath(localSaveFile.getPath());
        speechParam.setStrEvaluator(mQuestionEntity.getPageList().get(0).getSpeechContent());
        speechParam.setLiveId(liveRoomProvider.getDataStorage().getPlanInfo().getId());
        speechParam.setStuId(liveRoomProvider.getDataStorage().getUserInfo().getId());
        speechParam.setBusinessType("VoiceEvaluation");

        // Engine tuning values are read as strings from the plugin config and passed through
        // unchanged, including when a key is absent.
        String suffix_penal_quick = LivePluginConfigUtil.getStringValue(initDataStr, "suffix_penal_quick");
        String vad_pause_sec = LivePluginConfigUtil.getStringValue(initDataStr, "vad_pause_sec");
        String grade_tight = LivePluginConfigUtil.getStringValue(initDataStr, "grade_tight");
        String early_return_sec = LivePluginConfigUtil.getStringValue(initDataStr, "early_return_sec");
        String early_return_score = LivePluginConfigUtil.getStringValue(initDataStr, "early_return_score");
        speechParam.setSuffix_penal_quick(suffix_penal_quick);
        speechParam.setVad_pause_sec(vad_pause_sec);
        speechParam.setGrade_tight(grade_tight);
        speechParam.setEarly_return_sec(early_return_sec);
        speechParam.setEarly_return_score(early_return_score);

        // The listener holds this object only weakly.
        speechManagerDelegate.startSpeechLib(speechParam, new EvaluatorDelegateListenerImpl(SpeechAssessBll.this));
    }

    // Forwards engine callbacks to the owner through a WeakReference. Each callback returns
    // quietly once the owner has been collected.
    private static class EvaluatorDelegateListenerImpl implements EvaluatorDelegateListener {
        private WeakReference<SpeechAssessBll> mWeakReference;

        public EvaluatorDelegateListenerImpl(SpeechAssessBll context) {
            mWeakReference = new WeakReference<SpeechAssessBll>(context);
        }

        @Override
        public void onBeginOfSpeech() {
            SpeechAssessBll speechAssessBll = mWeakReference.get();
            if (speechAssessBll == null) {
                return;
            }
            beginSpeechVolumn(speechAssessBll);
        }

        @Override
        public void onResult(String result) {
            SpeechAssessBll speechAssessBll = mWeakReference.get();
            if (speechAssessBll == null) {
                return;
            }
            // Status 0 is success, 1 an intermediate result that is ignored, and -100 failure. Any
            // other status is ignored as well.
            ResultEntityDelegate resultEntity = JsonUtil.GsonToBean(result, ResultEntityDelegate.class);
            if (resultEntity.getStatus() == 0 /* 表示成功 */) {
                speechAssessBll.onEvaluatorSuccess(resultEntity);
            } else if (resultEntity.getStatus() == 1 /* 表示中间状态 */) {

            } else if (resultEntity.getStatus() == -100 /* 表示失败 */) {
                speechAssessBll.onEvaluatorError(resultEntity);
                speechAssessBll.logger.d("result error = " + resultEntity.getErrorNo() + " sid=" + resultEntity.getSid());
            }
        }

        @Override
        public void onVolumeUpdate(int volume) {
            SpeechAssessBll speechAssessBll = mWeakReference.get();
            if (speechAssessBll == null) {
                return;
            }
            speechVolumeUpdate(volume, speechAssessBll);
        }
    }

    // Feeds each volume sample to the wave view while it still exists.
    private static void speechVolumeUpdate(int volume, SpeechAssessBll speechAssessBll) {
        if (speechAssessBll.vwvSpeechVolume != null) {
            speechAssessBll.vwvSpeechVolume.setVolume(volume);
        }
        if (speechAssessBll.isGroupClass()) {
            if (speechAssessBll.partnerType == 2) {
            } else if (speechAssessBll.isPlackBack) {
            } else {
            }
        }
    }

    // When speech begins the wave is shown, except in group class, where it is hidden.
    private static void beginSpeechVolumn(SpeechAssessBll speechAssessBll) {
        if (speechAssessBll.isGroupClass()) {
            speechAssessBll.showSpeechVolumn(false);
        } else {
            speechAssessBll.showSpeechVolumn(true);
        }
    }

    /**
     * 语音评测成功，隐藏语音动画，开始提交答案相关操作
     *
     * @param resultEntity
     */
    private void onEvaluatorSuccess(ResultEntityDelegate resultEntity) {
        // The order is: upload the recording, report the question hidden, colour the text, restore
        // volume (not in group class or recorded live), hide the wave, then submit. The phoneme
        // list must not be null.
        int score = resultEntity.getScore();
        List<PhoneScoreDelegate> phoneScoreList = resultEntity.getLstPhonemeScore();
        uploadLOG(score, (int) resultEntity.getSpeechDuration());
        MessageActionBridge.questionShow(this.getClass(), 0);
        wordChangeColor(score, phoneScoreList);

        if (!(isGroupClass() || isRecordedLive())) {
            openVolume(true);
        }
        showSpeechVolumn(false);
        submitAnswer(resultEntity);

    }

    // Builds the answer JSON and stores an AnswerStateEntity with it before the request is sent,
    // so a saved state exists even if the request fails. Then it posts the answer.
    protected void submitAnswer(final ResultEntityDelegate resultEntity) {
        // isSubmit is true only while a request is in flight, and every response callback clears
        // it. A second result arriving in that window is refused with a toast.
        if (isSubmit) {
            showToast("正在提交中");
            return;
        }
        isGroupClass();
        isSubmit = true;
        //计算所读内容得分
        final JSONObject data = new JSONObject();
        try {
            data.put("sentenceNo", 1);
            data.put("pageId", mQuestionEntity.getPageList().get(0).getId());
            data.put("accurateScore", resultEntity.getPronScore());
            data.put("fluencyScore", resultEntity.getFluencyScore());
            data.put("score", resultEntity.getScore());
            // getInt rounds the speech duration half up, so 3.5 becomes 4.
            int voiceTime = getInt(resultEntity.getSpeechDuration());
            data.put("voiceTime", voiceTime);
            // termsScore is a one-element array holding one string of "word:score" pairs joined by
            // commas, for example ["good:90,morning:45"]. An empty list gives [""].
            StringBuffer buffer = new StringBuffer();
            if (resultEntity.getLstPhonemeScore().size() > 0) {
                for (int i = 0; i < resultEntity.getLstPhonemeScore().size(); i++) {
                    PhoneScoreDelegate phoneScoreEntity = resultEntity.getLstPhonemeScore().get(i);
                    if (i > 0) {
                        buffer.append(",");
                    }
                    buffer.append(phoneScoreEntity.getWord());
                    buffer.append(":");
                    buffer.append(phoneScoreEntity.getScore());
                }
            }
            JSONArray termsScoreJson = new JSONArray();
            termsScoreJson.put(buffer.toString());
            data.put("termsScore", termsScoreJson);
        } catch (JSONException e) {
            // On a JSON error the exception is reported, and whatever fields were already put are
            // still submitted.
            LiveCrashReport.postCatchedException("SpeechAssessBll", e);
        }

        if (mHttpManager == null) {
            mHttpManager = new SpeechAssessHttpManager(liveRoomProvider.getHttpManager());
        }
        // Whole seconds since initSpeechAssess, truncated, so 12.9 s gives 12.
        int costTime = (int) ((System.currentTimeMillis() - startAnswerTime) / 1000);
        String speechsSubmitUrl = LivePluginConfigUtil.getStringValue(initDataStr, "speechSubmit");
        final long requestTime = System.currentTimeMillis();
        SpeechAssessLog.request(liveRoomProvider.getDLLogger(), mInteractId);
        AnswerStateEntity answerState = new AnswerStateEntity();
        answerState.setInterectionId(mInteractId);
        answerState.setIsAnswer(1);
        answerState.setAnswerData(data.toString());
        answerState.setSubmitUrl(speechsSubmitUrl);
        answerState.setPlanId(pluginDriver.getLiveRoomProvider().getDataStorage().getPlanInfo().getId());
        // The plan start stamp is in seconds, so it is multiplied by 1000 before being formatted
        // as yyyyMMdd.
        String watchTime = new SimpleDateFormat("yyyyMMdd").format(new Date(pluginDriver.getLiveRoomProvider().getDataStorage().getPlanInfo().getStartStampTime() * 1000L));
        answerState.setPlanDate(watchTime);
        answerState.setTestType(115);
        QuestionManager.getInstance().saveAnswerState(answerState);
        // Sends 1 for playback and 1 if the session was force-ended, else 0 for each.
        mHttpManager.postSpeechQuestionAnswer(speechsSubmitUrl, isPlackBack ? 1 : 0, isForceEnd ? 1 : 0, costTime, liveRoomProvider.getDataStorage(), mQuestionEntity, data, liveRoomProvider.getDataStorage().getUserInfo().getId(), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // On an accepted answer, retries are blocked and isSubmit is cleared. A null data
                // object stops here with a toast, before any result view, gold or achievement.
                killSpeechAssess = true;
                killCountTime = true;
                isSubmit = false;
                mSubmitSucess = true;
                SpeechAssessLog.submit(liveRoomProvider.getDLLogger(), mInteractId, true, String.valueOf(System.currentTimeMillis() - requestTime), false);
                JSONObject objectData = (JSONObject) responseEntity.getJsonObject();
                if (objectData == null) {
                    showToast("服务端返回结束页数据是空");
                    return;
                }
                if (goldEnergyToastView == null) {
                    goldEnergyToastView = new GoldEnergyToastStarLevelView(pluginDriver, liveRoomProvider, 65);
                }
                goldEnergyToastView.setInteractId(mInteractId);
                String subjectName = LivePluginConfigUtil.getStringValue(initDataStr, "subjectName");
                if (!TextUtils.isEmpty(subjectName) && subjectName.equals("english")) {
                }
                startGroupClassRollCall(objectData.optInt("score"));
                // Marks the saved answer state as submitted.
                AnswerStateEntity answerState = QuestionManager.getInstance().getAnswerState(mInteractId);
                if (answerState != null) {
                    answerState.setIsSubmit(1);
                    QuestionManager.getInstance().saveAnswerState(answerState);
                }
                showResultView(objectData);
                // isForceEnd is passed as the hasNext argument.
                notifyRolePlay(mQuestionEntity.getInteractIds(), true, isForceEnd);
                mGold = objectData.optInt("gold");
                updateAchiveInfo(objectData);

                SpeechAssessLog.receive(liveRoomProvider.getDLLogger(), mInteractId);
                // Broadcasts the gold earned through the plugin event bus.
                PluginEventBus.onEvent("get_gold_coin", new PluginEventData(SpeechAssessDriver.class, "").putInt("goldCoin", mGold));
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // On a server rejection, retries are blocked. The toast says already-answered if
                // the entity is marked answered; otherwise it shows the server message. Retry info
                // is stored through saveRetrySno.
                super.onPmError(responseEntity);
                isSubmit = false;
                killSpeechAssess = true;
                killCountTime = true;
                if (mQuestionEntity.getIsAnswer() == 1) {
                    showToast("已作答");
                } else {
                    showToast(responseEntity.getErrorMsg());
                }
                saveRetrySno(mInteractId, System.currentTimeMillis() - requestTime);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Same handling as onPmError, but it shows the failure message.
                super.onPmFailure(error, msg);
                isSubmit = false;
                killSpeechAssess = true;
                killCountTime = true;
                if (mQuestionEntity.getIsAnswer() == 1) {
                    showToast("已作答");
                } else {
                    showToast(msg);
                }
                saveRetrySno(mInteractId, System.currentTimeMillis() - requestTime);
            }
        });
    }

    // Forwards the whole response JSON as a string, together with this question's id, the force
    // flag and ircTypeKey.
    protected void showResultView(JSONObject objectData) {
        ResultViewBridge.onResultData(getClass(), 65, objectData.toString(),
                true, false, true, false, mInteractId, isForceEnd
                , ircTypeKey);

    }

    protected void saveRetrySno(String interactId, long time) {
        // Takes the failed-submit log map, marks it as a resubmit with ex "Y", and serialises it
        // with Gson. It is stored on the saved answer state with event type voicetest. Nothing is
        // stored if no state exists for the id.
        ConcurrentHashMap<String, String> uploadLog = SpeechAssessLog.submit(liveRoomProvider.getDLLogger(), mInteractId, false, String
                .valueOf(time), false);
        uploadLog.put("isResubmit", "1");
        uploadLog.put("ex", "Y");
        String result = new Gson().toJson(uploadLog);
        AnswerStateEntity answerState = QuestionManager.getInstance().getAnswerState(interactId);
        if (answerState != null) {
            answerState.setRetrySno(result);
            answerState.setEventType("voicetest");
            QuestionManager.getInstance().saveAnswerState(answerState);
        }
    }

    /**
     * 跟读集体课花名册
     *
     * @param score
     */
    protected void startGroupClassRollCall(int score) {
        if (mQuestionEntity == null) {
            return;
        }
        mQuestionEntity.getInteractType();
    }

    /**
     * 成就激励
     *
     * @param objectData
     */
    protected void updateAchiveInfo(JSONObject objectData) {
        // Sends an achievement update only when the response has a contiRight object. rightLabel
        // and effectLevel become 0 when absent, because optInt is used.
        if (objectData != null) {
            JSONObject continueRightObj = objectData.optJSONObject("contiRight");
            objectData.optInt("gold");
            if (continueRightObj != null) {
                int rightLabel = continueRightObj.optInt("rightLabel");
                int effectLevel = continueRightObj.optInt("effectLevel");
                AchievementEntity achieveEntity = new AchievementEntity();
                achieveEntity.setEffectLevel(effectLevel);
                achieveEntity.setRightLabel(rightLabel);
                AchieveEventBridge.achieveUpdate(getClass(), 65, achieveEntity);
            }
        }
    }

    /**
     * 语音评测失败，相应一些页面操作
     *
     * @param resultEntity
     */
    private void onEvaluatorError(ResultEntityDelegate resultEntity) {
        // Every error leads to a retry unless the session has ended; the code only changes the tip
        // and the delay. 1302 retries after 300 ms without a tip. 1131 and 1155 show a tip and
        // retry after 300 ms. 1132 and 1134 show a tip and retry after 3000 ms. Any other code
        // retries after 3000 ms without a tip.
        errorNOLog(resultEntity);
        if (resultEntity.getErrorNo() == 1302) {
            startSpeechAssessDelay();
        } else if (resultEntity.getErrorNo() == 1131) {
            showTips("网络连接不佳,再来一次哦");
            startSpeechAssessDelay();
        } else if (resultEntity.getErrorNo() == 1132 || resultEntity.getErrorNo() == 1134) {
            showTips("好像没网了,快检查一下! 3秒后再来一次哦!");
            startSpeechAssessDelay(3000);
        } else if (resultEntity.getErrorNo() == 1155) {
            showTips("网络异常断开,再来一次哦！");
            startSpeechAssessDelay();
        } else {
            startSpeechAssessDelay(3000);
        }

    }

    // The runnable hides the tip, and leaves a tip that is already invisible as it is.
    private void initTips() {
        mRunnableTips = new Runnable() {

            @Override
            public void run() {
                if (tv_tips != null && tv_tips.getVisibility() != View.INVISIBLE) {
                    tv_tips.setVisibility(View.INVISIBLE);
                }

            }
        };

    }

    // Sets the text on the main thread and replaces any pending hide, so the tip stays 3 seconds
    // after the latest call. Before initView and initTips it does nothing.
    private void showTips(final String str) {
        if (tv_tips != null && mainHandler != null && mRunnableTips != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    tv_tips.setText(str);
                    if (tv_tips.getVisibility() != View.VISIBLE) {
                        tv_tips.setVisibility(View.VISIBLE);
                    }
                }
            });
            mainHandler.removeCallbacks(mRunnableTips);
            mainHandler.postDelayed(mRunnableTips, 3000);
        }

    }

    // The boolean passed to BigLiveToast follows isPrimary.
    @SuppressWarnings("ConstantConditions")
    protected void showToast(String content) {
        if (isPrimary()) {
            BigLiveToast.showToast(content, true);
        } else {
            BigLiveToast.showToast(content, false);
        }
    }

    /**
     * 报错Log 日志
     *
     * @param resultEntity
     */
    private void errorNOLog(ResultEntityDelegate resultEntity) {
        // Logs only when the code differs from the previous one, so the same error repeated across
        // retries is logged once. mErrorNo takes the new code either way.
        if (resultEntity.getErrorNo() != mErrorNo) {
            if (resultEntity.getSoketErrorExtra() != null) {
                pluginDriver.getDLLoggerToDebug().d(" mInteractId=" + mInteractId + " mErrorNo=" + mErrorNo + " isPlackBack=" + isPlackBack + " msid=" + resultEntity.getSid() + " reason=" + resultEntity.getSoketErrorExtra().reason + " remote=" + resultEntity.getSoketErrorExtra().remote + " code=" + resultEntity.getSoketErrorExtra().code);
            } else {
                pluginDriver.getDLLoggerToDebug().d(" mInteractId=" + mInteractId + " mErrorNo=" + mErrorNo + " isPlackBack=" + isPlackBack + " msid=" + resultEntity.getSid());
            }
            SpeechAssessLog.debugSpeechErrorCode(liveRoomProvider.getDLLogger(), isPlackBack, mInteractId, mErrorNo, "" + resultEntity.getSid());
        }
        mErrorNo = resultEntity.getErrorNo();
    }

    /**
     * 开始语音评测,延迟 300 毫秒
     */
    private void startSpeechAssessDelay() {

        // Schedules the retry runnable for 300 ms later unless the session has ended. When it
        // fires, the runnable checks both flags again, since they may have changed in the
        // meantime.
        if (isForceEnd || killSpeechAssess) {
            return;
        }
        // Created once by whichever overload runs first. Both overloads then post the same
        // instance.
        if (mRunnableSpeechAssess == null) {
            mRunnableSpeechAssess = new Runnable() {

                @Override
                public void run() {
                    if (!isForceEnd && !killSpeechAssess) {
                        if (AppConfig.DEBUG) {
                            XesToastUtils.showToast(isUseNewRecognizer ? "新服务" : "旧服务");
                        }
                        startSpeechLib();
                    }
                }
            };
        }
        if (mainHandler != null) {
            mainHandler.postDelayed(mRunnableSpeechAssess, 300);
        }
    }


    /**
     * 开始语音评测,延迟指定毫秒（需大于 1000）
     *
     * @param daly
     */
    private void startSpeechAssessDelay(final int daly) {
        // A delay of 1000 ms or less is rejected without scheduling, so 3000 is posted but 800
        // does nothing. Otherwise the shared runnable is posted with the given delay.
        if (isForceEnd || killSpeechAssess || daly <= 1000) {
            return;
        }
        if (mRunnableSpeechAssess == null) {
            mRunnableSpeechAssess = new Runnable() {

                @Override
                public void run() {
                    if (!isForceEnd && !killSpeechAssess) {
                        if (AppConfig.DEBUG) {
                            XesToastUtils.showToast(isUseNewRecognizer ? "新服务" : "旧服务");
                        }
                        startSpeechLib();
                    }
                }
            };
        }
        if (mainHandler != null) {
            mainHandler.postDelayed(mRunnableSpeechAssess, daly);
        }
    }

    /**
     * 根据提交返回的错字，读音对的字改变颜色
     *
     * @param scoreInt
     * @param phoneScoreList
     * @return
     */
    private int wordChangeColor(int scoreInt, List<PhoneScoreDelegate> phoneScoreList) {
        // Returns 1 for an empty word list, 2 if some word was not found in the text, and 0
        // otherwise. Primary users get different correct and incorrect colours; the normal colour
        // is the same for both.
        int incorrect = mContext.getResources().getColor(R.color.COLOR_FF4343);
        int correct = -13985485;
        int normal = mContext.getResources().getColor(R.color.COLOR_333333);

        if (isPrimary()) {
            incorrect = mContext.getResources().getColor(R.color.COLOR_FF3939);
            correct = mContext.getResources().getColor(R.color.COLOR_21C47B);
        }
        if (phoneScoreList.isEmpty()) {
            // An empty list colours the whole text by the total score. With the threshold at 80, a
            // score of 85 is correct, 60 is normal and 40 is incorrect; exactly 80 or 50 stays
            // normal.
            if (scoreInt > encourageScore) {
                tv_Content.setTextColor(correct);
            } else if (scoreInt < 50) {
                tv_Content.setTextColor(incorrect);
            } else {
                tv_Content.setTextColor(normal);
            }
            return 1;
        }
        // Words are matched case-insensitively and in order. Each search starts after the previous
        // match, and offsetIndex maps the position back into the full text. For "Good morning"
        // with the words good and morning, GOOD is found at 0 and spans 0 to 4, leaving " MORNING"
        // with offset 4. MORNING is then found at 1 and spans 5 to 12.
        String strTemp = mQuestionEntity.getPageList().get(0).getSpeechContent();
        String strOp = strTemp.toUpperCase();
        SpannableStringBuilder style = new SpannableStringBuilder(strTemp);
        boolean result = false;
        int offsetIndex = 0;
        for (int i = 0; i < phoneScoreList.size(); i++) {
            String word = phoneScoreList.get(i).getWord();
            String wordOp = word.toUpperCase();
            int index = strOp.indexOf(wordOp);
            // A word that is not found leaves the search position unchanged and only makes the
            // return value 2.
            if (index == -1) {
                result = true;
                continue;
            }
            int start = index + offsetIndex;
            int end = wordOp.length() + start;
            strOp = strOp.substring(index + wordOp.length());
            offsetIndex = offsetIndex + index + wordOp.length();
            // Uses the same thresholds as the whole-score case: above encourageScore is correct,
            // below 50 incorrect, anything between normal.
            if (phoneScoreList.get(i).getScore() > encourageScore) {
                style.setSpan(new ForegroundColorSpan(correct), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (phoneScoreList.get(i).getScore() < 50) {
                style.setSpan(new ForegroundColorSpan(incorrect), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                style.setSpan(new ForegroundColorSpan(normal), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv_Content.setText(style);
        if (result) {
            return 2;
        }
        return 0;
    }

    private boolean isPrimary() {
        return LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage());
    }

    /**
     * 移除当前 view 视图
     */
    private void removeView() {
        // Removal is posted to the main thread. mView itself is kept, so it can be added again.
        if (mView != null) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveRoomProvider.removeView(mView);
                    }
                });
            }
        }
    }

    public void onResume() {
        // Acts only if evaluation was never initialised, so startAnswerTime is still 0; for
        // example, the student granted the microphone in settings and came back. It then starts
        // the engine and shows the wave. It needs the view, because it hides the permission bar.
        if (startAnswerTime > 0) {
            return;
        }
        boolean hasAudipPermission = XesPermission.checkPermissionHave(mContext, 202);
        if (hasAudipPermission) {
            isHasRecordPermission = true;
            llSpeechPermission.setVisibility(View.GONE);
            initSpeechAssess();
            showSpeechVolumn(true);
        }
    }

    /**
     * activity 销毁调用
     */
    public void onDestroy() {
        // Blocks retries and removes pending runnables. On the main thread it cancels both
        // animator sets and frees the wave view. Then it cancels and releases the engine delegate
        // and nulls it, so a later init builds a new one, and restores player volume.
        Loger.d(TAG, "onDestroy release resource");
        removeView();
        if (mSoundPoolHelper != null) {
            mSoundPoolHelper.release();
        }
        if (mainHandler != null) {
            isForceEnd = true;
            killCountTime = true;
            killSpeechAssess = true;
            if (mRunnableSpeechAssess != null) {
                mainHandler.removeCallbacks(mRunnableSpeechAssess);
            }
            if (startSpeechRunnable != null) {
                mainHandler.removeCallbacks(startSpeechRunnable);
            }
            if (mRunnableTips != null) {
                mainHandler.removeCallbacks(mRunnableTips);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (animatorSetHide != null) {
                        animatorSetHide.cancel();
                        animatorSetHide.removeAllListeners();
                    }
                    if (animatorSetShow != null) {
                        animatorSetShow.cancel();
                        animatorSetShow.removeAllListeners();
                    }
                    freeWaveview();
                }
            });

        }
        if (speechManagerDelegate != null) {
            speechManagerDelegate.cancel();
            speechManagerDelegate.release();
            speechManagerDelegate = null;
        }
        openVolume(true);
    }

    // Rounds half up to an int through BigDecimal: 2.5 gives 3, 2.49 gives 2 and -2.5 gives -3.
    private int getInt(double data) {
        BigDecimal bigDecimal = BigDecimal.valueOf(data);
        String str = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        return Integer.parseInt(str);
    }

    // Sets the live player volume to 100 or 0 through the player bridge.
    private void openVolume(boolean open) {
        if (open) {
            PlayerActionBridge.setVolume(getClass(), 100f);
        } else {
            PlayerActionBridge.setVolume(getClass(), 0f);
        }
    }

    // Sent only in live, not in playback.
    protected void notifyRolePlay(final String interactId, final Boolean succeed, boolean hasNext) {
        if (!isPlackBack) {
            QuestionActionBridge.questionToastEndEvent(getClass(), hasNext, interactId, succeed, ircTypeKey);
        }
    }


    // freeWaveview destroys this view and sets it to null. A null value here makes
    // startRequestAssess rebuild the view.
    private LineWaveVoiceView vwvSpeechVolume;
    private TextView tv_Content;
    private RelativeLayout rlSpeechVolumnMain;
    /**
     * 是否已经开始显示录音动画
     */
    private boolean hasSpeechVolumn;
    protected ImageView tv_close;
    TextView tv_tips;
    private ImageView ivLiveSpeechAssessBg;
    LinearLayout llSpeechPermission;
    TextView tv_PermissionTips;
    LottieAnimationView loavReadyGoLottie;
    private AnimatorSet animatorSetShow;
    private AnimatorSet animatorSetHide;
    private Runnable startSpeechRunnable;
    // Built once and reused across questions. It is removed from the room on close or destroy, but
    // the reference is kept.
    BaseLivePluginView mView;
    private ConfirmAlertDialog mAlertDialog;
    // True while a question is published. startRequestAssess removes the old view first when it is
    // still set, and urge only reminds while it is true.
    private boolean isPub;
    private boolean isPlackBack;
    // Plugin config JSON, read for images, sizes, URLs, subject and engine tuning.
    private final String initDataStr;
    private String ircTypeKey;

    // Once the field is null, later calls do nothing.
    private void freeWaveview() {
        if (vwvSpeechVolume != null) {
            vwvSpeechVolume.destroy();
            vwvSpeechVolume = null;
        }

    }

    // Created lazily by uploadCloud and reused.
    XesCloudUploadBusiness uploadBusiness;

    /**
     * 上传录音文件并记录日志
     *
     * @param score
     * @param duration
     */
    private void uploadLOG(final int score, final int duration) {
        // Uploads the latest recording to cloud storage. Then it logs the URL and posts it, with
        // score and duration, to the save-audio URL; scores of 50 or more also send a system log
        // with the text. Without user or plan info it returns early, both before the upload and
        // inside the callback.
        if (liveRoomProvider.getDataStorage() == null || liveRoomProvider.getDataStorage().getUserInfo() == null
                || liveRoomProvider.getDataStorage().getPlanInfo() == null) {
            return;
        }
        Loger.d(TAG, "开始上传录音文件");
        final Map<String, String> mData = new HashMap<>();
        mData.put("userid", liveRoomProvider.getDataStorage().getUserInfo().getId());
        mData.put("liveid", liveRoomProvider.getDataStorage().getPlanInfo().getId());
        mData.put("score", String.valueOf(score));
        mData.put("isPlackBack", isPlackBack ? "1" : "0");
        mData.put("interactionid", mInteractId);
        uploadCloud(localSaveFile.getPath(), new AbstractBusinessDataCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onDataSucess(Object... objData) {
                if (liveRoomProvider.getDataStorage() == null || liveRoomProvider.getDataStorage().getUserInfo() == null
                        || liveRoomProvider.getDataStorage().getPlanInfo() == null) {
                    return;
                }
                Loger.d(TAG, "上传录音文件成功");
                XesCloudResult result = (XesCloudResult) objData[0];
                mData.put("url", result.getHttpPath());
                mData.put("upload", "success");
                SpeechAssessLog.speechDebugUpload(liveRoomProvider.getDLLogger(), mData);
                if (mHttpManager == null) {
                    mHttpManager = new SpeechAssessHttpManager(liveRoomProvider.getHttpManager());
                }
                List<SpeechAssessHttpManager.AudioUploadParam> audioUploadParams = new ArrayList<>();
                SpeechAssessHttpManager.AudioUploadParam param = new SpeechAssessHttpManager.AudioUploadParam(result.getHttpPath(), score, duration);
                audioUploadParams.add(param);
                mHttpManager.postAudioUrl(SpeechAssessHttpManager.getSaveAudioUrl(initDataStr, 65), liveRoomProvider.getDataStorage(), isPlackBack, audioUploadParams, mQuestionEntity.getInteractIds());
                // Scores below 50 skip the extra log.
                if (score >= 50) {
                    Map<String, String> mDataRecogon = getDataRecogonMap(score);
                    mDataRecogon.put("audioUrl", result.getHttpPath());
                    mDataRecogon.put("upload", "success");
                    UmsAgentManager.systemLog(mContext, "VoiceEvaluation", mDataRecogon);
                }

            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                Loger.d(TAG, "上传录音文件失败");
            }

        });
    }

    // Builds the audio_upload log fields; the caller adds audioUrl and the upload status.
    private Map<String, String> getDataRecogonMap(int score) {
        Map<String, String> mDataRecogon = new HashMap<>();
        mDataRecogon.put("logtype", "audio_upload");
        mDataRecogon.put("userid", liveRoomProvider.getDataStorage().getUserInfo().getId());
        mDataRecogon.put("liveid", liveRoomProvider.getDataStorage().getPlanInfo().getId());
        mDataRecogon.put("sno", "5.1");
        mDataRecogon.put("text", getSpeechContent());
        mDataRecogon.put("score", String.valueOf(score));
        mDataRecogon.put("isPlackBack", isPlackBack ? "1" : "0");
        mDataRecogon.put("interactionid", mInteractId);
        return mDataRecogon;
    }

    // Returns an empty string instead of throwing when the entity or its page list is missing.
    private String getSpeechContent() {
        String speechContent = "";
        try {
            speechContent = mQuestionEntity.getPageList().get(0).getSpeechContent();
        } catch (Exception e) {
        }
        return speechContent;
    }


    // Uploads asynchronously. On success the XesCloudResult is passed as the only data argument,
    // which uploadLOG reads as objData[0]; on error the callback gets status 0 and the message.
    // Progress is ignored.
    private void uploadCloud(String filePath, final AbstractBusinessDataCallBack callBack) {
        if (uploadBusiness == null) {
            uploadBusiness = new XesCloudUploadBusiness(mContext);
        }
        CloudUploadEntity entity = new CloudUploadEntity();
        entity.setFilePath(filePath);
        entity.setCloudPath(CloudDir.LIVE_SPEECH_AND_VOICE);
        entity.setType(2);
        uploadBusiness.asyncUpload(entity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int progress) {

            }

            @Override
            public void onSuccess(XesCloudResult result) {
                logger.i("upload Success:" + result.getHttpPath());
                callBack.onDataSucess(result);
            }

            @Override
            public void onError(XesCloudResult result) {
                logger.e("upload Error:" + result.getErrorMsg());
                callBack.onDataFail(0, result.getErrorMsg());
            }

        });
    }

    // The dialog is created once and reused, and its texts and listeners are set on each show.
    // Confirm acts only when the context is an Activity: it cancels the engine and leaves the room
    // through the provider, or finishes the Activity if there is no provider.
    private void showBackDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 1);
        }

        mAlertDialog.initInfo("确定退出直播间吗？");
        mAlertDialog.setVerifyShowText("确定");
        mAlertDialog.setCancelShowText("取消");
        mAlertDialog.showDialog();
        mAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    if (speechManagerDelegate != null) {
                        speechManagerDelegate.cancel();
                    }
                    if (liveRoomProvider != null) {
                        liveRoomProvider.backLiveRoom();
                    } else {
                        ((Activity) mContext).finish();
                    }
                }
            }
        });
        mAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.cancelDialog();
            }
        });
    }

    // Decides whether closing the question asks to leave the room and whether success restores
    // volume.
    private boolean isRecordedLive() {
        return LiveBussUtil.isNewRecordAndMain(liveRoomProvider);
    }

    private boolean isNewResultView() {
        return true;
    }

    // Returns false in this class, so the group-class branches run only where a subclass overrides
    // it.
    protected boolean isGroupClass() {
        return false;
    }

}
