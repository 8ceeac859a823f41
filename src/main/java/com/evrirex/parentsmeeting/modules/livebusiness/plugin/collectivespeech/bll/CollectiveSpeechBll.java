/*
 * Runs one collective speaking session in a live classroom. start() first checks a stored
 * per-lesson close marker, then adds the speech view and obtains microphone permission. Next it
 * fetches an RTC token and either joins an RTC room or starts online speech recognition directly.
 * Recognizer callbacks feed recognizeSuccessOnlineNew, which uploads recognized text over HTTP and
 * forwards the first server response of the session to the result view. Volume from the recognizer
 * or from captured RTC audio drives ripple and star animations through performVolume. The start
 * flag blocks double starts, and stop() cancels recognition, leaves RTC, restores player volume
 * and removes the view on the main thread.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.bll;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.eaydu.omni.RTCEngine;
import com.garrora.speech.speechrecognizer.SpeechParamEntity;
import com.garrora.speechonline.recognizer2.SpeechManager2;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.RoomListener;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.base.live.rtc.strategy.StrategyFactory;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.config.CollectiveSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.config.SpeechCollectiveConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.http.CollectiveSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.presenter.CollectiveSpeechPresenter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view.CollSpeechStartDialog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view.CollectiveSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view.CollectiveSpeechView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SoundWaveView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveActivityPermissionCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.io.File;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Session state lives in plain fields shared by main-thread runnables, HTTP callbacks, recognizer
 * callbacks and RTC audio callbacks. performVolume is the only synchronized method.
 */
public class CollectiveSpeechBll {

    CollectiveSpeechView speechCollectiveView;
    private String TAG = "CollectiveSpeechBll";
    /**
     * Preference key holding a JSON object with liveid and interactId. It is written when the user
     * closes the view or onTeacherLevel runs, and start() reads it to skip a session the user
     * already dismissed in the same lesson.
     */
    private String SP_COLLECTIVE_SPEECH = "sp_live_collectivespeech";
    private Logger logger = LoggerFactory.getLogger(TAG);
    private SpeechManager2 mSpeechManager;
    private SpeechParamEntity param;
    private SpeechOnlineParamEntity paramOnline;
    CollectiveSpeechHttp collectiveHttp;
    private long mUid = 0;
    private String mRTCToken;
    /**
     * Set after the first upload response. It is not reset by stop(), so showLottieView runs at
     * most once per instance.
     */
    private boolean addEnergy = false;
    /**
     * True while a tip is on screen; the view's hide callbacks clear it.
     */
    private boolean tipIsShow = false;
    /**
     * Cleared on the first onBeginOfSpeech and never set back, so the eight-second no-volume tip
     * timer is armed at most once per instance.
     */
    private boolean isFirstSpeech = true;
    /**
     * Reset by start() and stop(). It makes the first level-one ripple of a session write one log
     * entry.
     */
    private AtomicBoolean isFirstShowLottie = new AtomicBoolean(true);
    private boolean hasShowTip = false;
    /**
     * Set by any recognition callback, including empty error results. Once true,
     * eightSecondsRunnable does nothing.
     */
    private boolean recognizeSuccess = false;
    /**
     * When true, startAIAndShowView does not schedule the six-second watchdog.
     */
    private boolean isUseNewRecognizer = true;
    /**
     * Only the first non-final result in this instance's lifetime is uploaded; later partial
     * results are just stored.
     */
    private boolean isFirstResult = true;
    protected BaseLivePluginDriver baseLivePluginDriver;
    protected ILiveRoomProvider liveRoomProvider;
    /**
     * Latest non-empty recognized text. Each upload appends it to ansStr and then both are
     * cleared.
     */
    private String recognizeStr = "";
    private StringBuilder ansStr = new StringBuilder();
    /**
     * True from startEvaluator until a final upload, a pause or stop(). A final result is uploaded
     * as final only while this is true.
     */
    private AtomicBoolean isRecord = new AtomicBoolean(false);
    private long lottieLastPlayTime = -1;
    /**
     * Shared throttle for ripple feedback. Only level-two and level-three ripples advance it;
     * level-one ripples use their own timestamp.
     */
    private long lastVolumeTime = -1;
    /**
     * Set by stop() and cleared by start(). Delayed restarts and performVolume check it so work
     * queued before a stop does nothing afterwards.
     */
    private AtomicBoolean isStop = new AtomicBoolean(false);
    BllStateListener bllStateListener;
    /**
     * True while a session runs. It is set before any asynchronous step, so a repeated start()
     * returns early even while the token request is still pending.
     */
    private boolean start = false;
    private boolean userClose = false;
    private boolean denyAudioClose = false;
    private long lastOneLevelTime = -1;
    private long lastTwoLevelTime = -1;
    private long lastThreeLevelTime = -1;
    /**
     * Both flags are reset to true by stop().
     */
    boolean isFirstEngInit = true, isFirstChInit = true;
    private String agoraLogFilePath;
    /** 音源配置 **/
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    /** 采样率  部分手机只支持特定的采样率 **/
    public static int sampleRateInHz = 16000;
    /** 录制通道 **/
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    /** 量化精度 **/
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /** 缓存大小 **/
    public static int bufferSizeInBytes;

    protected String interactId;
    protected Context context;
    private DLLoggerToDebug mLogtf;
    private IRtcRoom mRtcRoom;
    private String oldMode = "";
    private String newMode = "";
    /**
     * Counts token requests since the last success or fallback; onPmFailure falls back to
     * recognition without RTC once it reaches 3.
     */
    private int getTokenCount = 0;
    /**
     * Set by onPause and cleared by onResume or stop(). While set, startEvaluator returns at once,
     * so queued restarts do not open the microphone in the background.
     */
    private boolean isPause = false;
    /**
     * Set once the local user joins the RTC room. startRecognizerOnlineNew turns it into the
     * recognizer's need-record flag (1 joined, 0 not).
     */
    private boolean isJoinedRTC = false;
    /**
     * Lets setFirstUploadData forward only the first upload response per session; start() resets
     * it.
     */
    private boolean fristUploadSuccess = true;
    int lastvolume;
    long bigVolumeTime;
    /**
     * resultTime is the time of the last recognizer result. startAIAndShowView resets it to 0, and
     * the six-second watchdog compares against it.
     */
    long startTime, resultTime;
    private CollSpeechStartDialog speechStartDialog;
    /**
     * Created lazily and reused for every delayed restart. stop() removes it from the handler.
     */
    private Runnable mRunnableSpeechAssess;
    private String from;
    private int getRTCStatus;
    private File dir;

    /**
     * The cache directory created here receives one audio file for each recognition run started by
     * startRecognizerOnlineNew.
     */
    public CollectiveSpeechBll(Context context, BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider) {
        this.context = context;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        mLogtf = baseLivePluginDriver.getDLLoggerToDebug();
        dir = LiveCacheFile.geCacheFile(context, "speechCollective");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public void setCollectiveHttp(CollectiveSpeechHttp collectiveHttp) {
        this.collectiveHttp = collectiveHttp;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    public String getVoiceId() {
        return interactId;
    }

    public String getFrom() {
        return from;
    }

    public boolean useEnglishRecognization() {
        return LiveBussUtil.isEnglish(liveRoomProvider);
    }

    public void setModeState(String oldMode, String newMode) {
        this.oldMode = oldMode;
        this.newMode = newMode;
    }

    /**
     * Logs the call before the running check, so duplicate start requests are still recorded.
     * interactId and from are overwritten even when a session is already running.
     */
    public void start(String from, String interactId, String method) {
        CollectiveSpeechLog.snoReceive(context, interactId, method, start);
        this.interactId = interactId;
        this.from = from;
        if (start) {
            return;
        }
        start = true;
        isStop.set(false);
        isFirstShowLottie.set(true);
        fristUploadSuccess = true;
        try {
            mLogtf.addCommon("interactId", interactId);
            mLogtf.addCommon("from", from);
            mLogtf.d("start:interactId=" + interactId + ",from=" + from+",method="+method);
        } catch (Exception e) {
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }
        try {
            userClose = false;
            // A missing preference yields "{}", which has no liveid and lets the session continue.
            String string = ShareDataManager.getInstance().getString(SP_COLLECTIVE_SPEECH,
                    "{}", 1);
            logger.d("start:string=" + string);
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("liveid")) {
                String liveid = jsonObject.getString("liveid");
                // If the stored marker matches the current plan id and interaction, the session
                // ends here with userClose true and no view. start stays true, so a later stop()
                // still performs its teardown.
                if (liveRoomProvider.getDataStorage().getPlanInfo().getId().equals(liveid) &&
                        interactId.equals(jsonObject.getString("interactId"))) {
                    userClose = true;
                    return;
                }
            }
        } catch (Exception e) {
            // A corrupt stored value is replaced with "{}" so the next start() does not fail
            // again, and this start goes on.
            ShareDataManager.getInstance().put(SP_COLLECTIVE_SPEECH, "{}", 1);
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }
        // The view is added before the permission request so onDeny can switch it into the denied
        // state.
        addView();
        //判断权限
        if (XesPermission.hasSelfPermission(context, Manifest.permission.RECORD_AUDIO)) {
            // With permission already granted, the flow goes straight to the token request;
            // otherwise onGuarantee continues it after the user grants access.
            getUserRTCToken();
        } else {
            XesPermission.checkPermissionUnPerList(context, getCallBack(), 202);
        }
    }

    /**
     * Posted to the main handler because it is reached from HTTP and RTC join callbacks. It starts
     * the view, resets resultTime, begins recognition and lowers the live player volume to 70;
     * stop() restores it to 100.
     */
    private void startAIAndShowView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mLogtf.d("使用新服务 ");
                if(speechCollectiveView != null)
                    speechCollectiveView.start();
                resultTime = 0;
                if (!isUseNewRecognizer) {
                    LiveMainHandler.postDelayed(sixSecondsRunnable, 6000);
                }
                setAudioMode("startAIAndShowView",true);
                startEvaluator();
                openRtmpVolume(false, 70);
            }
        });

    }

    /**
     * onDeny puts the view into the denied state and shows a toast. onGuarantee resumes the flow
     * at getUserRTCToken.
     */
    LiveActivityPermissionCallback getCallBack() {
        return new LiveActivityPermissionCallback() {
            @Override
            public void onFinish() {
                logger.i("onFinish()");
            }
            @Override
            public void onDeny(String permission, int position) {
                logger.i("onDeny()");
                if (speechCollectiveView != null) {
                    speechCollectiveView.onDeny();
                }
                showToast("不开启麦克风权限则无法参与互动");
            }

            @Override
            public void onGuarantee(String permission, int position) {
                logger.i("onGuarantee()");
                getUserRTCToken();
            }
        };
    }

    /**
     * Probes recording permission by actually starting an AudioRecord with the static settings. A
     * startRecording that throws IllegalStateException leaves the state not recording, so the
     * result is false. The recorder is released on both paths, and bufferSizeInBytes is recomputed
     * on each call.
     */
    public static boolean isHasAudioPermission(Context context) {
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        //根据开始录音判断是否有录音权限
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    /**
     * 创建view
     */
    protected void createSpeechView() {
        speechCollectiveView = new CollectiveSpeechPager(context, interactId, baseLivePluginDriver, liveRoomProvider);
    }

    protected void addView() {
        createSpeechView();
        // onRequest asks for the permission again without an alert, onDenyAudioClose ends the
        // session, and onClose removes the view, stores the close marker that start() checks, then
        // stops.
        speechCollectiveView.setSpeechCollecPresenter(new CollectiveSpeechPresenter() {
            @Override
            public void onRequest() {
                XesPermission.checkPermissionNoAlert(context, getCallBack(), new int[]{202});
            }
            @Override
            public void onDenyAudioClose() {
                denyAudioClose = true;
                stop("denyAudioClose");
            }

            @Override
            public void onClose() {
                if (speechCollectiveView != null) {
                    liveRoomProvider.removeView(speechCollectiveView);
                    userClose = true;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("liveid", liveRoomProvider.getDataStorage().getPlanInfo().getId());
                        jsonObject.put("interactId", interactId);
                        ShareDataManager.getInstance().put(SP_COLLECTIVE_SPEECH,
                                jsonObject + "", 1);
                    } catch (Exception e) {
                        LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                    }
                    stop("userClose");
                }
            }
        });
        LiveViewRegion viewRegion = new LiveViewRegion("ppt");
        String viewLevel = baseLivePluginDriver.getPluginConfData().getViewLevel("collspeech_view");
        liveRoomProvider.addView(baseLivePluginDriver, speechCollectiveView, viewLevel, viewRegion);
        // Stays true until the view reports through the hide callback that the volume tip has
        // gone.
        tipIsShow = true;
        speechCollectiveView.onHaveVolume(new CollectiveSpeechView.OnTipHide() {
            @Override
            public void hide() {
                tipIsShow = false;
            }
        });
        CollectiveSpeechLog.snoShow(liveRoomProvider.getDLLogger(), interactId);
    }

    /**
     * Returns while paused so delayed restarts queued before onPause do nothing; onResume calls it
     * again. SpeechManager2 is fetched once and reused, and any run in progress is cancelled
     * before a new one starts.
     */
    private void startEvaluator() {
        if (isPause) {
            return;
        }
        log(" startEvaluator:recognizeSuccess=" + recognizeSuccess + "---------------");
        logger.i(TAG + " startEvaluator:recognizeSuccess=" + recognizeSuccess + "---------------");
        isRecord.set(true);
        if (mSpeechManager == null) {
            mSpeechManager = SpeechManager2.getInstance(context.getApplicationContext());
        } else {
            mSpeechManager.cancel();
        }
        if (AppConfig.DEBUG) {
            XesToastUtils.showToastLong(isUseNewRecognizer ? "新服务" : "旧服务");
        }
        startRecognizerOnlineNew();
    }

    private void startRecognizerOnlineNew() {
        // The file name is based on the current millisecond, so each run writes its own file.
        // paramOnline is created once and its fields are overwritten on every run.
        File file = new File(dir, "speechbul" + System.currentTimeMillis() + ".mp3");
        if (paramOnline == null) {
            paramOnline = new SpeechOnlineParamEntity();
        }
        paramOnline.setRecogType(3);
        paramOnline.setLocalSavePath(file.getPath());
        paramOnline.setEnglish(useEnglishRecognization());
        paramOnline.setEventType("Speaktogether");
        paramOnline.setIsNeedRecord(isJoinedRTC ? 1 : 0);
        mSpeechManager.startRecog(paramOnline, evaluatorOnlineListener);
    }

    private EvaluatorOnlineListener evaluatorOnlineListener = new EvaluatorOnlineListener() {

        @Override
        public void onBeginOfSpeech() {
            logger.d(TAG + " onBeginOfSpeech:isFirstSpeech=" + isFirstSpeech);
            if (isFirstSpeech) {
                log(TAG + " onBeginOfSpeech:isFirstSpeech=" + isFirstSpeech);
                isFirstSpeech = false;
                LiveMainHandler.postDelayed(eightSecondsRunnable, 8000);
            }
        }

        @Override
        public void onResult(ResultOnlineEntity resultOnlineEntity) {
            log(" onResult:errorno=" + resultOnlineEntity.getErrorNo() + " curString:" + resultOnlineEntity.getCurString() + " status:" + resultOnlineEntity.getStatus());
            logger.i(TAG + " onResult:errorno=" + resultOnlineEntity.getErrorNo() + " curString:" + resultOnlineEntity.getCurString() + " status:" + resultOnlineEntity.getStatus());
            resultTime = System.currentTimeMillis();

            // Status 0 is handled as a final result and status 1 as a partial one. Other statuses
            // besides -100 are only logged. The double duration is rounded by getInt, so 2.5
            // becomes 3.
            if (resultOnlineEntity.getStatus() == 0) {
                if (resultOnlineEntity.getErrorNo() > 0) {
                    recognizeError(resultOnlineEntity.getErrorNo());
                } else {
                    recognizeSuccessOnlineNew(resultOnlineEntity.getCurString(),
                            getInt(resultOnlineEntity.getSpeechDuration()), true);
                }
            } else if (resultOnlineEntity.getStatus() == -100) {
                // Error 1101 only switches the view to the denied state and does not restart.
                // Other errors cancel the session unless already stopped, restart it a second
                // later, then report empty, non-final text with duration 10.
                if (resultOnlineEntity.getErrorNo() == 1101) {
                    if (speechCollectiveView != null) {
                        speechCollectiveView.onDeny();
                    }
                } else {
                    if(!isStop.get()){
                        if(mSpeechManager != null){
                            mSpeechManager.cancel();
                        }
                        startSpeechEvaluatorDelay();
                    }
                    recognizeSuccessOnlineNew("", 10, false);
                }
            } else if (resultOnlineEntity.getStatus() == 1) {
                recognizeSuccessOnlineNew(resultOnlineEntity.getCurString(),
                        getInt(resultOnlineEntity.getSpeechDuration()), false);
            }
        }

        @Override
        public void onVolumeUpdate(int volume) {
            logger.d(TAG + " NoVoice:onVolumeUpdate:volume=" + volume);
            performVolume(volume, true);
        }
    };
    /**
     * Shows the encouragement tip only if no recognition result of any kind has arrived by the
     * time it runs, eight seconds after the first detected speech.
     */
    private Runnable eightSecondsRunnable = new Runnable() {
        @Override
        public void run() {
            if (recognizeSuccess) {
                return;
            }
            tipIsShow = true;
            if (speechCollectiveView != null) {
                speechCollectiveView.onNoVolume(new CollectiveSpeechView.OnTipHide() {
                    @Override
                    public void hide() {
                        tipIsShow = false;
                        logger.d("onNoVolume:hide");
                    }
                }, "说错了没关系，勇敢尝试吧");
            }
        }
    };

    /**
     * Chooses the large live toast or the standard toast according to the room's skin type.
     */
    private void showToast(String message) {
        if (isPrimary()) {
            BigLiveToast.showToast(message, isPrimary());
        } else {
            XesToastUtils.showToast(message);
        }
    }

    private boolean isPrimary() {
        return LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
    }

    /**
     * Rounds half up through BigDecimal and parses the plain string. 2.5 gives "3" and 3, 2.4
     * gives 2, and -2.5 gives -3 because HALF_UP rounds away from zero. A value outside int range
     * makes parseInt throw.
     */
    private int getInt(double speechDuration) {
        return Integer.parseInt(BigDecimal.valueOf(speechDuration).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
    }

    /**
     * Stores the same close marker as a user close, so a later start() of this interaction in this
     * lesson is skipped, then ends the session.
     */
    public void onTeacherLevel() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("liveid", liveRoomProvider.getDataStorage().getPlanInfo().getId());
            jsonObject.put("interactId", interactId);
            ShareDataManager.getInstance().put(SP_COLLECTIVE_SPEECH,
                    jsonObject + "", 1);
        } catch (Exception e) {
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }
        stop("onTeacherLevel");

    }

    /**
     * Logs before the running check, so stops without a session are recorded too. The order
     * matters: start is cleared and pending restart and watchdog runnables are removed before the
     * recognizer is cancelled and released, and isStop is set so runnables already executing
     * return.
     */
    public void stop(String method) {
        mLogtf.d(TAG + " stop:from=" + from + ",method="+ method + ",interactId=" + interactId+",userClose="+userClose+",start="+start );
        CollectiveSpeechLog.snoReceiveOver(context, interactId,method, userClose,start);
        if (!start) {
            return ;
        }
        mRTCToken = null;
        start = false;
        LiveMainHandler.removeCallbacks(sixSecondsRunnable);
        isPause = false;
        // Restores the initial volume value of 0.7 together with full player volume below.
        volumeValue = 0.7f;
        openRtmpVolume(true, 100);
        if (mRunnableSpeechAssess != null) {
            LiveMainHandler.removeCallbacks(mRunnableSpeechAssess);
        }
        if (mSpeechManager != null) {
            mSpeechManager.cancel();
            mSpeechManager.release();
        }
        isFirstChInit = true;
        isFirstEngInit = true;
        setAudioMode("startAIAndShowView",false);
        stopRTC();
        isJoinedRTC = false;
        isStop.set(true);
        isRecord.set(false);
        isFirstShowLottie.set(true);
        denyAudioClose = false;
        CollectiveSpeechLog.snoEndShow(liveRoomProvider.getDLLogger(), interactId);
        // View removal is posted to the main thread. releaseComplete fires after it even when the
        // view was already removed or null.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (speechCollectiveView != null && speechCollectiveView.getParent() != null) {
                    liveRoomProvider.removeView(speechCollectiveView);
                    speechCollectiveView = null;
                }
                if(bllStateListener != null)
                    bllStateListener.releaseComplete();
            }
        });


    }

    /**
     * Re-enables the audio stream for the uid recorded on RTC join. Recognition restarts only if a
     * session is running and a recognizer was obtained earlier.
     */
    public void onResume() {
        isPause = false;
        CollectiveSpeechLog.snoAPPonResume(context, interactId, start);
        if (mRtcRoom != null) {
            mRtcRoom.enableAudioNetStream(mUid, true);
        }
        if (start) {
            if (mSpeechManager != null) {
                startEvaluator();
            }
        }
    }

    /**
     * Mutes the own audio stream and cancels recognition. Clearing isRecord means a final result
     * arriving afterwards is handled as non-final.
     */
    public void onPause() {
        isPause = true;
        CollectiveSpeechLog.snoAPPonPause(context, interactId, start);
        if (mRtcRoom != null) {
            mRtcRoom.enableAudioNetStream(mUid, false);
        }
        if (start) {
            if (mSpeechManager != null) {
                mSpeechManager.cancel();
            }
            isRecord.set(false);
        }
    }

    /**
     * recognizeSuccess becomes true even for empty text, such as the empty result sent after an
     * error. Non-empty text replaces recognizeStr and cancels the eight-second tip. For example,
     * if the first partial is "hel" it is uploaded at once, a later partial "hello" is stored, and
     * the final "hello world" is uploaded as final content before recognition restarts one second
     * later.
     */
    private void recognizeSuccessOnlineNew(String curString, int speechDuration, boolean isFinal) {
        try {
            recognizeSuccess = true;
            if (!TextUtils.isEmpty(curString)) {
                recognizeStr = curString;
                recognizeSuccess = true;
                LiveMainHandler.removeCallbacks(eightSecondsRunnable);
            }
            // A final result counts as final only while a run is active. Otherwise it takes the
            // non-final branch and is uploaded only if no result was uploaded yet.
            if (isFinal && isRecord.get()) {
                //最终结果
                ansStr.append(recognizeStr);
                String content = ansStr.toString();
                ansStr = new StringBuilder();
                recognizeStr = "";
                logger.i("recognizeSuccess");
                log("recognizeSuccess");
                mSpeechManager.cancel();
                isRecord.set(false);
                logger.d("最终结果上传：" + content);
                collectiveHttp.uploadSpeechMsg(interactId, content + "", speechDuration, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objects) {
                        CollectiveSpeechLog.snoSubmit(liveRoomProvider.getDLLogger(), interactId, true);
                        // The response body is taken from the first callback argument. If the
                        // entity is null or its body cannot be read as a JSONObject, addEnergy
                        // receives null and the default result panel is used.
                        ResponseEntity responseEntity = (ResponseEntity) objects[0];
                        JSONObject jsonObject = null;
                        if (responseEntity != null) {
                            try {
                                jsonObject = (JSONObject) responseEntity.getJsonObject();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        addEnergy(jsonObject);
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                        CollectiveSpeechLog.snoSubmit(liveRoomProvider.getDLLogger(), interactId, false);
                        addEnergy(null);
                    }
                });
                // After the final text is sent, the next run starts one second later unless the
                // session has stopped by then.
                startSpeechEvaluatorDelay();
            } else {
                //不是最终结果，只上传第一次
                if (isFirstResult) {
                    isFirstResult = false;
                    ansStr.append(recognizeStr);
                    String content = ansStr.toString();
                    ansStr = new StringBuilder();
                    recognizeStr = "";
                    logger.d("第一次结果上传：" + content);
                    collectiveHttp.uploadSpeechMsg(interactId, content + "", speechDuration, new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objects) {
                            CollectiveSpeechLog.snoSubmit(liveRoomProvider.getDLLogger(), interactId, true);
                            ResponseEntity responseEntity = (ResponseEntity) objects[0];
                            JSONObject jsonObject = null;
                            if (responseEntity != null) {
                                try {
                                    jsonObject = (JSONObject) responseEntity.getJsonObject();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            addEnergy(jsonObject);
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg) {
                            super.onDataFail(errStatus, failMsg);
                            CollectiveSpeechLog.snoSubmit(liveRoomProvider.getDLLogger(), interactId, false);
                            addEnergy(null);
                        }
                    });
                }
            }

        } catch (Exception e) {
            logger.i("recognizeSuccess" + e.getMessage());
            // Any exception during handling is treated as a recognition error with code 0, which
            // schedules a restart.
            recognizeError(0);
        }
    }

    /**
     * Posts the shared runnable with a 1000 ms delay. It does nothing if stop() has run by then,
     * and startEvaluator itself returns while paused.
     */
    private void startSpeechEvaluatorDelay() {
        if (mRunnableSpeechAssess == null) {
            mRunnableSpeechAssess = new Runnable() {
                @Override
                public void run() {
                    if (isStop.get()) {
                        return;
                    }
                    startEvaluator();
                }
            };
        }
        LiveMainHandler.postDelayed(mRunnableSpeechAssess, 1000);
    }

    /**
     * While a session runs, it checks every 6000 ms how long ago the last result arrived. At 6000
     * ms or more it cancels and restarts recognition after one second. For example, a last result
     * at t=10000 checked at t=16500 gives 6500 and triggers a restart. Because resultTime starts
     * at 0, the first check restarts whenever no result has come yet.
     */
    private Runnable sixSecondsRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reschedules itself only while start is true, so it stops repeating
            // after stop().
            if (start) {
                long l = System.currentTimeMillis() - resultTime;
                long second = 6000;
                if (l >= second) {
                    if (mSpeechManager != null) {
                        mSpeechManager.cancel();
                        isRecord.set(false);
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startEvaluator();
                            }
                        }, 1000);
                    }
                }
                LiveMainHandler.postDelayed(this, second);
            }
        }
    };

    /**
     * Every upload response, success or failure, passes through here. The result view gets data
     * once per session, and the lottie animation is shown once per instance.
     */
    private void addEnergy(JSONObject jsonObject) {
        setFirstUploadData(interactId, jsonObject);
        if (!addEnergy) {
            addEnergy = true;
            if (speechCollectiveView != null) {
                speechCollectiveView.showLottieView();
            }
        }
    }

    private void sendIsGoldMicroPhone(boolean isV, boolean show, String accountId) {

    }

    /**
     * A missing or null panel in the response is replaced by createResultData, so the result view
     * always receives data on the first upload of a session.
     */
    private void setFirstUploadData(String interactId, JSONObject data) {
        if (fristUploadSuccess) {
            fristUploadSuccess = false;
            if (data == null || !data.has("panel") ||
                    data.optJSONObject("panel") == null) {
                ResultViewBridge.onResultData(CollectiveSpeechBll.class, 153,
                        createResultData().toString(), false, false, true, interactId, false);
            } else {
                ResultViewBridge.onResultData(CollectiveSpeechBll.class, 153,
                        data.toString(), false, false, true, interactId, false);
            }

        }

    }

    /**
     * Builds placeholder result data with zero energy, an empty honour list and zero progress
     * values. setFirstUploadData uses it when the upload failed or returned no panel.
     */
    private JSONObject createResultData() {
        JSONObject result = new JSONObject();
        try {
            result.put("energy", 0);
            result.put("isRepeat", false);
            JSONObject panel = new JSONObject();
            panel.put("honour", new JSONArray());
            panel.put("continueTip", "");
            panel.put("nextContinueLevel", "0");
            JSONObject continueProgress = new JSONObject();
            continueProgress.put("from", 0);
            continueProgress.put("to", 0);
            continueProgress.put("total", 0);
            continueProgress.put("fromLevel", "");
            continueProgress.put("toLevel", "");
            continueProgress.put("continueName", "");
            continueProgress.put("continueRights", 0);
            panel.put("continueProgress", continueProgress);
            panel.put("pageStyle", 3);
            panel.put("isComplete", 1);
            panel.put("isRight", 1);
            panel.put("stars", 0);
            result.put("panel", panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Restarts recognition after one second unless stopped, then reports an empty non-final
     * result. For example, if an error is the first event of the instance, an empty string with
     * duration 10 is uploaded as the first result.
     */
    private void recognizeError(int i) {
        logger.i("recognizeErrori:code=" + i);
        CollectiveSpeechLog.snoRecognizeError(context, interactId, i);
        if(!isStop.get()){
            if(mSpeechManager != null){
                mSpeechManager.cancel();
            }
            startSpeechEvaluatorDelay();
        }
        recognizeSuccessOnlineNew("", 10, false);
    }


    /**
     * Synchronized because it is called from both recognizer volume updates and RTC capture
     * callbacks. Volumes here run roughly from 0 to 30 for RTC audio.
     */
    private synchronized void performVolume(int volume, boolean noDeny) {
        if (isStop.get() || speechCollectiveView == null) {
            return;
        }

        // Integer arithmetic puts the cutoff at 10: 10*100/16 is 62, which stops the stars, while
        // 9*100/16 is 56, which starts them when the lottie view is showing.
        if (volume * 100 / 16 >= 60) {
            speechCollectiveView.startOrStopStarAnimation(0, false);
        } else {
            if (speechCollectiveView.isLottieViewShowing())
                speechCollectiveView.startOrStopStarAnimation(0, true);
        }
        lastvolume = volume;
        long currentTime = System.currentTimeMillis();
        // lottieLastPlayTime starts at -1, so the first volume above the gold-microphone threshold
        // takes the branch that calls sendIsGoldMicroPhone. Later crossings only refresh the
        // timestamp once the interval has passed.
        if ((currentTime - lottieLastPlayTime) > SpeechCollectiveConfig.LOTTIE_VIEW_INTERVAL
                && volume > SpeechCollectiveConfig.GOLD_MICROPHONE_VOLUME) {
            if (lottieLastPlayTime == -1) {
                sendIsGoldMicroPhone(true, true, "");
            }
            lottieLastPlayTime = currentTime;

        }
        // 避免前端接受的太频繁
        if (currentTime - lastVolumeTime > SpeechCollectiveConfig.VOLUME_INTERVAL) {
            //设计为3档音量
            if (volume < SpeechCollectiveConfig.ONE_GEAR_RIGHT && volume >= SpeechCollectiveConfig.ONE_GEAR_LEFT) {
                List<SoundWaveView.Circle> ripples = speechCollectiveView.getRipples();
                // A level-one ripple is added after its own interval, or earlier if a level-two or
                // level-three ripple happened since the last one and no ripples are left on
                // screen.
                if ((currentTime - lastOneLevelTime) > SpeechCollectiveConfig.GOLD_ONE_LEVEL_INTEVAL ||
                        (lastVolumeTime > lastOneLevelTime && ripples.size() == 0)) {
                    lastOneLevelTime = currentTime;
                    speechCollectiveView.addRipple(1);
                    if (isFirstShowLottie.get()) {
                        isFirstShowLottie.set(false);
                        CollectiveSpeechLog.snoReceive(liveRoomProvider.getDLLogger(), interactId);
                    }
                }
            } else if (volume >= SpeechCollectiveConfig.ONE_GEAR_RIGHT && volume < SpeechCollectiveConfig.TWO_GEAR_RIGHT) {
                // Level two and level three each keep their own interval and also advance the
                // shared throttle.
                if ((currentTime - lastTwoLevelTime) > SpeechCollectiveConfig.GOLD_TWO_LEVEL_INTEVAL) {
                    lastTwoLevelTime = currentTime;
                    lastVolumeTime = currentTime;
                    speechCollectiveView.addRipple(2);
                }
            } else if (volume >= SpeechCollectiveConfig.TWO_GEAR_RIGHT) {
                if ((currentTime - lastThreeLevelTime) > SpeechCollectiveConfig.GOLD_THREE_LEVEL_INTEVAL) {
                    lastThreeLevelTime = currentTime;
                    lastVolumeTime = currentTime;
                    speechCollectiveView.addRipple(3);
                }
            }
        }
    }

    private void log(String log) {
    }

    /**
     * On API 24 and higher, this logs whether any app currently has an active recording
     * configuration. On older versions the list stays null and false is logged.
     */
    private void isAppRecording() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        List<AudioRecordingConfiguration> configurations = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configurations = audioManager.getActiveRecordingConfigurations();
        }
        boolean isRecording = (configurations != null && !configurations.isEmpty());
        CollectiveSpeechLog.snoCheckAudioUsed(context, interactId, isRecording);
    }

    float volumeValue = 0.7f;

    /**
     * In in-class mode with sub-pattern 1, the RTC step is skipped and recognition starts at once.
     * A server error, an empty token or a status other than 1 also leads to recognition without
     * RTC.
     */
    private void getUserRTCToken() {

        if (liveRoomProvider.getDataStorage() != null && liveRoomProvider.getDataStorage().getRoomData() != null && liveRoomProvider.getDataStorage().getPlanInfo() != null) {
            String mode = liveRoomProvider.getDataStorage().getRoomData().getMode();
            int subject = liveRoomProvider.getDataStorage().getPlanInfo().getSubPattern();
            boolean isInClassMode = LiveBussUtil.isInClassMode(mode);
            if (isInClassMode && subject == 1) {
                startAIAndShowView();
                return;
            }
        }
        isAppRecording();
        getTokenCount++;
        collectiveHttp.getRTCToken(interactId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                getTokenCount = 0;
                JSONObject object = (JSONObject) responseEntity.getJsonObject();
                logger.d(TAG + "====get rtc token = " + object.toString());
                mRTCToken = object.optString("rtcToken");
                getRTCStatus = object.optInt("getRTCStatus");
                if (TextUtils.isEmpty(mRTCToken) || getRTCStatus != 1) {
                    startAIAndShowView();
                } else {
                    initRtc(mRTCToken);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.i(TAG + "===onPmError errorMsg:" + responseEntity.getErrorMsg());
                startAIAndShowView();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                logger.i(TAG + "===onPmFailure msg:" + msg);
                // Network failures first show a retry dialog. For example, failure one (count 1)
                // shows the dialog, a retry fails (count 2) and shows it again, and the third
                // failure resets the count and falls back to recognition without RTC.
                if (getTokenCount >= 3) {
                    getTokenCount = 0;
                    startAIAndShowView();
                } else {
                    showGetTokenFailDialog();
                }
            }
        });
    }

    /**
     * The confirm button requests the token again and increases the failure count. The cancel
     * button ends the session.
     */
    private void showGetTokenFailDialog() {
        VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog(context, ContextManager.getApplication(), false, 1);
        verifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserRTCToken();
            }
        });
        verifyCancelAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop("network week cancel");
            }
        });
        verifyCancelAlertDialog
                .setVerifyShowText("是").setCancelShowText("否")
                .initInfo("当前网络信号差，是否需要重连？")
                .showDialog();
    }


    /**
     * Reads little-endian 16-bit samples. An odd trailing byte is dropped, so 5 bytes give 2
     * shorts; null input returns null.
     */
    public static short[] bytesToShort(byte[] byteData) {
        if (byteData == null) {
            return null;
        }
        short[] dataS = new short[byteData.length / 2];

        ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(dataS);

        return dataS;
    }

    /**
     * Computes the root mean square of the samples, scaled by 30/10000 and capped at 30. For
     * example, samples of 1000 give a mean square of 1000000, a root of 1000 and a volume of 3,
     * while samples of 10000 or more give 30. An empty read returns 0.
     */
    private int calculateRealVolume(short[] buffer, int readSize) {
        double sum = 0;
        for (int i = 0; i < readSize; i++) {
            sum += buffer[i] * buffer[i];
        }

        if (readSize > 0) {

            int amplitude = (int) (sum / readSize);
            int volume = (int) Math.sqrt(amplitude) * 30 / 10000;
            if (volume > 30) {
                volume = 30;
            }
            return volume;
        }
        return 0;
    }

    float playerLeftVolume = 0, playerRightVolume = 0;

    /**
     * Passes the volume to the player bridge under this class's tag: 70 while speaking and 100
     * after stop().
     */
    private void openRtmpVolume(boolean open, float volume) {
        PlayerActionBridge.setVolume(getClass(), volume, "CollectiveSpeechBll_openRtmpVolume");
    }


    /**
     * The listener is removed before leaving so no join callback arrives afterwards. The audit
     * state returns to ready even when no room was created.
     */
    public void stopRTC() {
        CollectiveSpeechLog.snoLeaveRTC(context, interactId, "leaveChannel");
        if (mRtcRoom != null) {
            mRtcRoom.removeEventListener(rtcEventListenerAdapter);
            mRtcRoom.leaveRoom();
            mRtcRoom.destroy();
        }
        auditStatusChange(false);
    }

    /**
     * On joining, the uid is saved for the pause and resume audio toggles, the joined flag is set
     * so the recognizer is asked to record, and recognition starts. Video capture is disabled and
     * the audit state becomes interaction.
     */
    private RtcEventListenerAdapter rtcEventListenerAdapter = new RtcEventListenerAdapter() {
        @Override
        public void localUserJoindWithUid(long uid) {
            mUid = uid;
            mLogtf.d("RTC localUserJoindWithUid: uid=" + uid + "， 所在线程 : " + Thread.currentThread().getName());
            CollectiveSpeechLog.snoJoinRTC(context, interactId, true, null);
            isJoinedRTC = true;
            startAIAndShowView();
            mRtcRoom.enableVideoCapture(false);
            auditStatusChange(true);
        }
    };

    /**
     * Reports "rtchudong" while joined to RTC and "rtcready" after leaving.
     */
    protected void auditStatusChange(boolean rtcinteract) {
        AuditHelper auditHelper = AuditHelper.getInstance(liveRoomProvider.getDataStorage());
        auditHelper.auditStatusChange(rtcinteract ? "rtchudong" : "rtcready");
    }

    /**
     * Without an RTC bridge the method returns without creating a room or starting recognition.
     */
    private void initRtc(final String token) {
         IRtcBridgeProvider attachBridge = liveRoomProvider.getRtcBridge();
        if (attachBridge == null) {
            mLogtf.d("RTC initRtc: IRtcBridgeProvider = null");
            return;
        }
        //用于音量计算
        attachBridge.addMediaAudioProcessListener(new RTCEngine.IRTCMediaAudioProcess() {
            @Override
            public void didCapturedAuidoData(RTCEngine.RTCAudioData rtcAudioData) {
                if (rtcAudioData != null && rtcAudioData.bufferLength > 0) {
                    try {
                        short[] bytes = bytesToShort(rtcAudioData.buffer);
                        // bufferLength is in bytes, so it is halved to get the number of 16-bit
                        // samples.
                        int volume = calculateRealVolume(bytes, rtcAudioData.bufferLength / 2);
                        performVolume(volume, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void didRenderAudioData(long renderUid, RTCEngine.RTCAudioData rtcAudioData) {

            }
        });

        RoomListener roomListener = new RoomListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                BigLiveToast.showToast(String.format(Locale.getDefault(), "RtcRoom error [%d]: %s", errorCode, errorMsg));
            }
        };

        // The room is created with the fetched token. Room errors are shown as a toast with their
        // code and message, and a successful join arrives through rtcEventListenerAdapter.
        mRtcRoom = attachBridge.getRoom("demo", token, roomListener);
        mRtcRoom.setEventListener(rtcEventListenerAdapter);
        mRtcRoom.setStrategy(context,
                StrategyFactory.createDefaultStrategy(liveRoomProvider, baseLivePluginDriver.getInitModuleJsonStr(),
                        liveRoomProvider.getDataStorage().getPlanInfo(), liveRoomProvider.getDataStorage().getCourseInfo()));

        mRtcRoom.enableVideoCapture(false);
    }

    private void setAudioMode(String from, boolean audioModel) {
    }

    /**
     * The listener's releaseComplete is called from the main-thread runnable that stop() posts
     * after removing the view.
     */
    public void setBllStateListener(BllStateListener bllStateListener){
        this.bllStateListener = bllStateListener;
    }

    public interface BllStateListener {
        void closePager();
        void releaseComplete();
    }
}
