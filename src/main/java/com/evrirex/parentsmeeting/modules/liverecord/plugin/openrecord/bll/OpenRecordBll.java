/*
 * Runs an open-ended voice recording task inside a live room. It shows a recording panel and asks
 * for microphone permission when it is missing. It records audio to a local file through the
 * speech library, lets the student replay it, then uploads the file to cloud storage and reports
 * the returned path with course, plan and chapter ids to the server. The panel drives recording,
 * playback and submission through the OpenRecordAction methods, while the main-thread handler
 * schedules spoken and on-screen tips. The steps share the saved file, the recording flag, the
 * submit stage and one lazily obtained audio player, which tips and playback both use. onDestroy
 * cancels pending callbacks, releases the recorder and player, unregisters the phone listener and
 * removes the views.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.bll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.garrora.speechonline.language.SpeechHttpRecognitionUtil;
import com.garrora.speechonline.language.SpeechRecordListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newrecordresultview.NewRecordResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.http.OpenRecordHttp;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.log.OpenRecordLog;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.pager.OpenRecordPager;

import java.io.File;

import org.json.JSONObject;

/**
 * The instance is handed to OpenRecordPager in createRecordPager, and its OpenRecordAction methods
 * are the entry points for recording, stopping, playing and submitting.
 */
public class OpenRecordBll implements OpenRecordAction {

    private static final String TAG = "OpenRecordBll";
    /**
     * 录音最大时长
     */
    private int recordMaxTime = 60;
    /**
     * 录音实际时长
     */
    private int recordRellTime = 0;

    private ILiveRoomProvider mILiveRoomProvider;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private Context mContext;
    private DLLoggerToDebug mLogtf;
    private ILiveLogger mILiveLogger;
    private DataStorage mDataStorage;
    private OpenRecordPager recordPager;
    /**
     * Set on each showRecordPager call; it is part of the local file name and is sent with the
     * upload report and the result view data.
     */
    private String mInteractId;
    /**
     * The current local recording: recreated by each startLocalRecord, and deleted after a
     * successful report or in onDestroy.
     */
    private File saveAudioFile;
    /**
     * True while the permission popup is waiting for a grant, so onResume knows to check the
     * permission again.
     */
    private boolean firstShowPermiss = false;
    private TelephonyManager mTelephonyManager;
    /**
     * Shared by tip audio and recording playback; several paths release it and set it to null, so
     * each user obtains it again when it is null.
     */
    private AudioPlayerManager mAudioPlayerManager;
    private AudioPermissionPopupWindow audioPopupWindow;
    // id
    private int dramaId;
    /**
     * These ids stay at 0 or null when the storage has no chapter or section data, and they are
     * reported in that state.
     */
    private int chapterId;
    private int chapterLogicId;
    private String sectionId;
    private String sectionLogicId;

    private OpenRecordHttp openRecordHttp;
    /**
     * 提交类型
     * 0=未提交
     * 1=上传到阿里云，
     * 2=上传到服务器成功
     */
    private int submitType = 0;
    /**
     * The cloud path from a successful upload, kept so that a retry after a failed report can skip
     * the upload.
     */
    private String submitAliPath;

    /**
     * Cleared by stopRecord and by the phone listener before the recorder stops, so recordComplete
     * can tell a manual stop from reaching the time limit.
     */
    private boolean isRecording = false;
    /**
     * Becomes true only after the server accepts the report; showRecordPager resets it.
     */
    public boolean isUpload = false;

    /**
     * Must be built with a context that is an Activity, because the popup code casts mContext to
     * Activity.
     */
    public OpenRecordBll(ILiveRoomProvider provider, BaseLivePluginDriver baseLivePluginDriver) {
        this.mContext = provider.getWeakRefContext().get();
        this.mILiveRoomProvider = provider;
        this.mBaseLivePluginDriver = baseLivePluginDriver;
        this.mILiveLogger = baseLivePluginDriver.getDLLogger();
        this.mLogtf = new DLLoggerToDebug(provider.getDLLogger(), "OpenRecordBll");
        this.mDataStorage = this.mILiveRoomProvider.getDataStorage();
        firstShowPermiss = false;
        isUpload = false;
        // The ids are read once here, so a later section change does not update them for this
        // instance.
        ChaptersSectionsData chaptersSectionsData = mDataStorage.getChaptersSectionsData();
        if (chaptersSectionsData != null) {
            dramaId = chaptersSectionsData.getDramaId();
            if (chaptersSectionsData.getChaptersEntity() != null) {
                chapterId = chaptersSectionsData.getChaptersEntity().getChapterId();
                chapterLogicId = chaptersSectionsData.getChaptersEntity().getChapterLogicId();
            }
            if (chaptersSectionsData.getSectionsEntity() != null) {
                sectionId = chaptersSectionsData.getSectionsEntity().getSectionId();
                sectionLogicId = chaptersSectionsData.getSectionsEntity().getSectionLogicId();
            }
        }
        openRecordHttp = new OpenRecordHttp(mILiveRoomProvider.getHttpManager(), mBaseLivePluginDriver.getInitModuleJsonStr());
        // Registering for call states here requires the LISTEN_NONE call in onDestroy. A failure
        // is only reported, and construction then goes on without call handling.
        try {
            mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * The type and the maximum recording time are passed to the pager together with the current
     * permission state. If the permission is missing, the popup is shown and firstShowPermiss is
     * set.
     */
    public void showRecordPager(String interacteId, int type, int recordTime) {
        this.mInteractId = interacteId;
        this.recordMaxTime = recordTime;
        isUpload = false;
        // 判断创建
        createRecordPager();
        // Permission code 202 is also used by the popup's grant check and by onResume.
        boolean permiss = XesPermission.checkPermissionHave(mContext, 202);
        recordPager.setSkipRecordTime(type, recordMaxTime, permiss);
        if (!permiss) {
            firstShowPermiss = true;
            showAudioStatePop();
        }
        OpenRecordLog.sno100_2(mILiveRoomProvider.getDLLogger());
        int delayTime = 0;
        if (mAudioPlayerManager == null) {
            mAudioPlayerManager = AudioPlayerManager.get(ContextManager.getApplication());
        }
        // Asks the sections plugin for its change count and load state through a plugin action; a
        // null reply keeps the delay at 0.
        PluginActionData pluginActionData = PluginActionData.obtainData("sections_action");
        pluginActionData.setParamName("sections_change_count_state");
        pluginActionData = mILiveRoomProvider.doPluginAction(pluginActionData);
        if (pluginActionData != null) {
            int changeCount = pluginActionData.getInt("sections_change_count");
            boolean sectionsLoadState = pluginActionData.getBoolean("sections_load_state");
            // The click-the-mic tip is delayed 3000 ms while sections are not loaded and the
            // change count is under 2, or while the player reports state 4. Example: not loaded
            // with count 1 gives 3000; loaded with the player in another state gives 0.
            if ((sectionsLoadState == false && changeCount < 2) || mAudioPlayerManager.getState() == 4) {
                delayTime = 3000;
            }
        }
        // startRecord and startPlayAudio cancel this pending tip, so it plays only if the student
        // has done nothing by then.
        LiveMainHandler.postDelayed(playTipsRunable, delayTime);
    }

    /**
     * Reuses one pager per instance, and adds it again under the live video region whenever it is
     * detached.
     */
    private void createRecordPager() {
        if (recordPager == null) {
            recordPager = new OpenRecordPager(mContext, mILiveRoomProvider, mBaseLivePluginDriver, this);
        }
        if (recordPager.getParent() == null) {
            mILiveRoomProvider.addView(mBaseLivePluginDriver, recordPager, "record_view", new LiveViewRegion("live_video"));
        }
    }

    /**
     * Runs on the main handler because it builds and shows a popup window; the popup is created
     * once and reused until a grant or onDestroy clears it.
     */
    private void showAudioStatePop() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (audioPopupWindow == null) {
                    audioPopupWindow = new AudioPermissionPopupWindow(mContext);
                    audioPopupWindow.setFocusable(false);
                    // In this class the popup is closed only through forceDismiss: when permission
                    // is granted, when recording starts or in onDestroy.
                    audioPopupWindow.enableDismiss(false);
                    audioPopupWindow.setOnClickListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
                                @Override
                                public void onFinish(boolean granted) {
                                    // The grant path matches onResume: it clears the flag, enables
                                    // the record button and drops the popup.
                                    if (granted) {
                                        firstShowPermiss = false;
                                        if (recordPager != null) {
                                            recordPager.showClickRecordLayout(true);
                                        }
                                        if (audioPopupWindow != null) {
                                            if (audioPopupWindow.isShowing()) {
                                                audioPopupWindow.forceDismiss();
                                            }
                                            audioPopupWindow = null;
                                        }
                                    }
                                }
                            }, 202);
                        }
                    });
                }
                audioPopupWindow.initDataV3("麦克风已关闭，去开启");
                audioPopupWindow.getContentView().setBackgroundResource(com.evrirex.parentsmeeting.modules.livebasics.R.drawable.shape_white_corners_dp6_5);
                // The popup is centred horizontally on the live video rect, with its bottom 35 dp
                // above the rect's bottom. Example: left 100, right 1100 and popup width 400 give
                // x = 500 - 200 + 100 = 400.
                Rect liveVideo = mILiveRoomProvider.getAnchorPointViewRect("live_video");
                int screenWidth = liveVideo.right - liveVideo.left;
                int x = screenWidth / 2 - audioPopupWindow.getContentView().getMeasuredWidth() / 2 + liveVideo.left;
                int y = liveVideo.bottom - audioPopupWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(35);

                audioPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
            }
        });
    }

    /**
     * Releasing the player first stops any tip audio before the microphone opens. Removing the
     * pending tip keeps it from playing during the recording.
     */
    @Override
    public void startRecord() {
        firstShowPermiss = false;
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.release();
            mAudioPlayerManager = null;
        }
        LiveMainHandler.removeCallbacks(playTipsRunable);
        startLocalRecord();
    }

    /**
     * Clears isRecording before stopping the recorder, so recordComplete keeps the elapsed time
     * from the last recordTime tick instead of using the maximum.
     */
    @Override
    public void stopRecord() {
        isRecording = false;
        if (speechRecoginzer != null) {
            speechRecoginzer.stop();
        }
        // The prompts are only useful while recording, so both pending ones are cancelled.
        LiveMainHandler.removeCallbacks(threeTipRunable);
        LiveMainHandler.removeCallbacks(tenTipRunable);
        if (recordPager != null) {
            recordPager.showPlayAndSubmitView();
        }
    }

    /**
     * 延时提示
     */
    private Runnable playTipsRunable = new Runnable() {
        @Override
        public void run() {
            // Runs through the same playTipsAudio path as the encouragement tip; only that tip
            // destroys the plugin when it finishes.
            playTipsAudio(R.raw.live_business_record_click_mic_tips);
        }
    };

    /**
     * 开始录音后3秒后提示
     */
    private Runnable threeTipRunable = new Runnable() {
        @Override
        public void run() {
            // Posted 3 seconds after recording starts; any volume above 0 before then cancels it.
            if (recordPager != null) {
                recordPager.showRecordCenterTip("大声说出你的想法吧");
            }
        }
    };
    /**
     * 开始录音后10秒后提示
     */
    private Runnable tenTipRunable = new Runnable() {
        @Override
        public void run() {
            // Posted 10 seconds after recording starts and cancelled the same way as the 3-second
            // prompt.
            if (recordPager != null) {
                recordPager.showRecordCenterTip("说错也没关系 勇敢尝试吧！");
            }
        }
    };

    /**
     * 播放录音
     */
    @Override
    public void startPlayAudio() {
        // Does nothing without an existing recording file. After a successful report the file is
        // deleted, so playback is no longer possible.
        if (saveAudioFile != null && saveAudioFile.exists()) {
            OpenRecordLog.sno100_5(mILiveRoomProvider.getDLLogger());
            LiveMainHandler.removeCallbacks(playTipsRunable);
            // An existing player is stopped and its source cleared before the next start; if it is
            // null, a new one is obtained just below.
            if (mAudioPlayerManager != null) {
                mAudioPlayerManager.stop();
                mAudioPlayerManager.setDataSource("");
            }
            if (mAudioPlayerManager == null) {
                mAudioPlayerManager = AudioPlayerManager.get(ContextManager.getApplication());
            }
            // Completion and error both go to stopPlayAudio, which resets the pager and releases
            // the player.
            mAudioPlayerManager.start(saveAudioFile.getAbsolutePath(), new PlayerCallback() {
                @Override
                public void onCompletion(Object player, AudioPlayerManager manager) {
                    stopPlayAudio();
                }

                @Override
                public void onError(String error, Object player, AudioPlayerManager manager) {
                    stopPlayAudio();
                }

                @Override
                public void onProgress(int current, Object player, AudioPlayerManager manager) {
                    // The current position is passed to the pager so it can show elapsed playback
                    // time.
                    super.onProgress(current, player, manager);
                    if (recordPager != null) {
                        recordPager.updataAudioPlayTime(current);
                    }
                }
            });
            if (recordPager != null) {
                recordPager.showPlayingView();
            }
        }
    }

    /**
     * 停止播放录音
     */
    @Override
    public void stopPlayAudio() {
        // Releases the player rather than pausing it, so the next playback or tip starts from a
        // new instance.
        if (recordPager != null) {
            recordPager.showStopPlayView();
        }

        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.release();
            mAudioPlayerManager = null;
        }
    }

    /**
     * 提交音频
     */
    @Override
    public void submitAudio() {
        // The submit stage moves 0, then 1 after the cloud upload, then 2 after the server report.
        // If the report fails, submitType stays 1 and the next tap reports the saved path again
        // without uploading.
        if (saveAudioFile == null || saveAudioFile.exists() == false) {
            return;
        }
        // The submit log is written only on the first attempt for a recording, because
        // startLocalRecord resets the stage to 0.
        if (submitType == 0) {
            OpenRecordLog.sno100_3(mILiveRoomProvider.getDLLogger());
        }
        if (recordPager != null) {
            recordPager.showHideLoading(true);
        }
        // Playback is stopped so it does not keep running during the upload.
        stopPlayAudio();
        if (submitType == 1 && !TextUtils.isEmpty(submitAliPath)) {
            reportUploadAudio(submitAliPath);
            return;
        }
        openRecordHttp.uploadRecordAudio(mContext, saveAudioFile.getAbsolutePath(), new XesStsUploadListener() {
            @Override
            public void onSuccess(XesCloudResult result) {
                // The stage and path are stored before the report, so a failed report does not
                // cause a second upload.
                submitType = 1;
                submitAliPath = result.getHttpPath();
                addLogToFile(result.getHttpPath());
                reportUploadAudio(result.getHttpPath());
            }

            @Override
            public void onError(XesCloudResult result) {
                // On an upload error the stage stays 0, so the next submit uploads the whole file
                // again.
                addLogToFile("uploadRecordAudio---onError:" + result.getErrorMsg());
                if (recordPager != null) {
                    recordPager.showHideLoading(false);
                }
            }

            @Override
            public void onProgress(XesCloudResult result, int progress) {

            }
        });
    }

    /**
     * 上传。
     */
    private void reportUploadAudio(String aliPath) {
        // A stuCouId or courseId of 0 or less is replaced with 1. Example: courseId 0 is reported
        // as 1.
        int stuCouId = mDataStorage.getPlanInfo().getStuCouIdInt();
        int courseId = mDataStorage.getCourseInfo().getCourseId();
        if (stuCouId <= 0) {
            stuCouId = 1;
        }
        if (courseId <= 0) {
            courseId = 1;
        }
        // The user id and plan id are parsed from strings with Integer.valueOf, so they must be
        // numeric text. recordRellTime is the duration that the recording callbacks last stored.
        openRecordHttp.reportResourceUpload(aliPath, recordRellTime,
                Integer.valueOf(mDataStorage.getUserInfo().getId()),
                mDataStorage.getPlanInfo().getBizId(),
                Integer.valueOf(mDataStorage.getPlanInfo().getId()),
                chapterId,
                stuCouId,
                courseId,
                mDataStorage.getPlanInfo().getBatchId(),
                mDataStorage.getPlanInfo().getUnitId(),
                chapterLogicId,
                sectionId,
                sectionLogicId,
                dramaId,
                mInteractId,
                new HttpCallBack() {

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // On success the local file is deleted, so a later submitAudio or
                        // startPlayAudio returns at once.
                        submitType = 2;
                        if (recordPager != null) {
                            recordPager.showHideLoading(false);
                        }
                        if (saveAudioFile != null && saveAudioFile.exists()) {
                            saveAudioFile.delete();
                            saveAudioFile = null;
                        }
                        isUpload = true;
                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        // A "panel" key in the response sends the data to the result view and
                        // plays the encouragement tip. That tip's completion or error destroys the
                        // plugin, while a response without the key destroys the plugin at once.
                        if (jsonObject != null && jsonObject.has("panel")) {
                            NewRecordResultViewBridge.onResultData(OpenRecordBll.class, jsonObject.toString(), mInteractId);
                            playTipsAudio(R.raw.live_business_record_guli_good_tips);
                            OpenRecordLog.sno100_4(mILiveRoomProvider.getDLLogger());
                        } else {
                            if (mBaseLivePluginDriver != null) {
                                mBaseLivePluginDriver.destroySelf();
                            }
                        }
                    }

                    // A failure only hides the loading view; submitType stays 1 for a retry.
                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        if (recordPager != null) {
                            recordPager.showHideLoading(false);
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        if (recordPager != null) {
                            recordPager.showHideLoading(false);
                        }
                    }
                });
    }

    /**
     * Created lazily in startLocalRecord and reused for later recordings.
     */
    private SpeechHttpRecognitionUtil speechRecoginzer;

    /**
     * 本地录音
     */
    private void startLocalRecord() {
        // Once recording starts, the permission popup is no longer needed, so it is closed and
        // dropped.
        if (audioPopupWindow != null) {
            if (audioPopupWindow.isShowing()) {
                audioPopupWindow.forceDismiss();
            }
            audioPopupWindow = null;
        }
        // The previous recording is deleted and the submit stage reset, so a new take is always
        // uploaded fresh.
        if (saveAudioFile != null) {
            if (saveAudioFile.exists()) {
                saveAudioFile.delete();
            }
            saveAudioFile = null;
        }
        submitType = 0;
        submitAliPath = "";
        // mkdir creates only the last directory level, so this relies on the parent cache path
        // already existing.
        File cacheDir = LiveCacheFile.getCacheDir(mContext, "openrecord");
        if (cacheDir.exists() == false) {
            cacheDir.mkdir();
        }
        // The name joins the interact id and section id. Example: "a1" and "s2" give
        // record_a1s2.mp3, and a null section id appears as the text "null".
        saveAudioFile = new File(cacheDir, "record_" + mInteractId + sectionId + ".mp3");
        if (speechRecoginzer == null) {
            speechRecoginzer = new SpeechHttpRecognitionUtil();
        }
        SpeechOnlineParamEntity mSpeechOnlineParamEntity = new SpeechOnlineParamEntity();
        mSpeechOnlineParamEntity.setLocalSavePath(saveAudioFile.getAbsolutePath());
        mSpeechOnlineParamEntity.setRecordTime(recordMaxTime);
        speechRecoginzer.setOnlyRecord(true);
        // Set before startRecord, so a completion that arrives without a stop is counted as a
        // full-length recording.
        isRecording = true;
        speechRecoginzer.startRecord(mSpeechOnlineParamEntity, new SpeechRecordListener() {
            @Override
            public void recordComplete() {
                // Still true only when the recorder stopped by itself at the limit. Example: a
                // limit of 60 with no stop stores 60, while a stop at 23 keeps 23 from the last
                // tick.
                if (isRecording) {
                    recordRellTime = recordMaxTime;
                }
                isRecording = false;
                addLogToFile("startLocalRecord---recordComplete recordRellTime = " + recordRellTime);
                if (recordPager != null) {
                    recordPager.showPlayAndSubmitView();
                }
            }

            @Override
            public void onVolumeUpdate(int progress) {
                // Any sound above 0 shows the student is speaking, so both prompts are cancelled;
                // updates at 0 leave them pending.
                if (progress > 0) {
                    LiveMainHandler.removeCallbacks(threeTipRunable);
                    LiveMainHandler.removeCallbacks(tenTipRunable);
                    if (recordPager != null) {
                        recordPager.onVolumeUpdate(progress);
                    }
                }
            }

            @Override
            public void onError(ResultOnlineEntity resultEntityOnline) {
                // A recording error releases the recorder, shows a retry toast and returns the
                // pager to its initial view.
                addLogToFile("startLocalRecord---onError：errorNo=" + resultEntityOnline.getErrorNo());
                LiveMainHandler.removeCallbacks(threeTipRunable);
                LiveMainHandler.removeCallbacks(tenTipRunable);
                speechRecoginzer.release();
                XesToastUtils.showToast("录音初始化失败，请重试");
                if (recordPager != null) {
                    recordPager.showInitView();
                }
                isRecording = false;
            }

            @Override
            public void recordTime(int i) {
                recordRellTime = i;
                isRecording = true;
                // Logs every tenth second. Example: ticks 10, 20 and 30 are logged, while 0 and 15
                // are not.
                if (i > 0 && i % 10 == 0) {
                    addLogToFile("recordTime time=" + i);
                }
                if (recordPager != null) {
                    recordPager.recordTimeCallback(i);
                }
            }

        });
        if (recordPager != null) {
            recordPager.showRecordingView();
        }
        // The prompts fire 3 and 10 seconds after the recording view is shown, unless sound or a
        // stop cancels them first.
        LiveMainHandler.postDelayed(threeTipRunable, 3000);
        LiveMainHandler.postDelayed(tenTipRunable, 10000);
    }

    /**
     * 播放提示音频
     */
    private void playTipsAudio(final int resid) {
        // Builds the standard Android raw resource URI from the package name and resource id.
        if (mAudioPlayerManager == null) {
            mAudioPlayerManager = AudioPlayerManager.get(ContextManager.getApplication());
        }
        Uri uri = Uri.parse("android.resource://" + ContextManager.getApplication().getPackageName() + "/" + resid);
        mAudioPlayerManager.start(uri, new PlayerCallback() {
            @Override
            public void onCompletion(Object object, AudioPlayerManager audioPlayerManager) {
                // On completion the player is released. When the tip is the encouragement audio,
                // completion or error also destroys the plugin, which ends the successful-submit
                // flow.
                if (mAudioPlayerManager != null) {
                    mAudioPlayerManager.release();
                    mAudioPlayerManager = null;
                }
                if (resid == R.raw.live_business_record_guli_good_tips) {
                    if (mBaseLivePluginDriver != null) {
                        mBaseLivePluginDriver.destroySelf();
                    }
                }
            }

            @Override
            public void onError(String s, Object object, AudioPlayerManager audioPlayerManager) {
                if (resid == R.raw.live_business_record_guli_good_tips) {
                    if (mBaseLivePluginDriver != null) {
                        mBaseLivePluginDriver.destroySelf();
                    }
                }
            }
        });
    }

    /**
     * A ringing or off-hook state stops an active recording the same way stopRecord does; other
     * call states are ignored.
     */
    private PhoneStateListener mPhoneListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING // 来电
                    || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // The check keeps a call from changing the view when no recording is running.
                if (isRecording) {
                    isRecording = false;
                    if (speechRecoginzer != null) {
                        speechRecoginzer.stop();
                    }
                    LiveMainHandler.removeCallbacks(threeTipRunable);
                    LiveMainHandler.removeCallbacks(tenTipRunable);
                    if (recordPager != null) {
                        recordPager.showPlayAndSubmitView();
                    }
                }
            }
        }
    };

    /**
     * Always writes to the live logger when one exists; logcat output is added only in debug
     * builds.
     */
    private void addLogToFile(String msg) {
        if (mLogtf != null) {
            mLogtf.d(msg);
        }
        if (AppConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }

    /**
     * A student may grant the microphone permission in system settings and come back, so the
     * permission is checked again only while the popup flag is still set.
     */
    public void onResume() {
        addLogToFile("onResume firstShowPermiss = " + firstShowPermiss);
        if (firstShowPermiss) {
            boolean permiss = XesPermission.checkPermissionHave(mContext, 202);
            addLogToFile("onResume audio = " + permiss);
            if (permiss) {
                firstShowPermiss = false;
                if (recordPager != null) {
                    recordPager.showClickRecordLayout(true);
                }
                if (audioPopupWindow != null) {
                    if (audioPopupWindow.isShowing()) {
                        audioPopupWindow.forceDismiss();
                    }
                    audioPopupWindow = null;
                }
            }
        }
    }

    /**
     * Cancels the pending runnables first, so no prompt or tip fires after the recorder and player
     * are released.
     */
    public void onDestroy() {
        LiveMainHandler.removeCallbacks(threeTipRunable);
        LiveMainHandler.removeCallbacks(tenTipRunable);
        LiveMainHandler.removeCallbacks(playTipsRunable);
        if (speechRecoginzer != null) {
            speechRecoginzer.release();
        }
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.release();
            mAudioPlayerManager = null;
        }
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        // Removing the pager and closing the popup are posted to the main handler because they
        // touch views.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordPager != null) {
                    recordPager.onDestroy();
                    if (recordPager.getParent() != null) {
                        mILiveRoomProvider.removeView(recordPager);
                    }
                    recordPager = null;
                }
            }
        });
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (audioPopupWindow != null) {
                    if (audioPopupWindow.isShowing()) {
                        audioPopupWindow.forceDismiss();
                    }
                    audioPopupWindow = null;
                }
            }
        });
        // The local file is deleted at once rather than posted, so a recording that was never
        // submitted does not stay in the cache.
        if (saveAudioFile != null && saveAudioFile.exists()) {
            saveAudioFile.delete();
            saveAudioFile = null;
        }
    }

    @Override
    public void startPlayLaba() {

    }

    @Override
    public void stopPlayLab() {

    }
}
