/*
 * Runs one recorded-answer interaction inside a live room: it puts a recording pager on screen,
 * may play the laba audio from labaUrl, records to a local mp3 through a speech utility set to
 * record only, plays that recording back on request, uploads it, and then reports the uploaded
 * path with the user, plan, course, chapter and section ids. The pager is given this object as its
 * OpenRecordAction handler, and this class drives the pager's views from player, recorder and
 * network callbacks. One AudioPlayerManager field is shared by laba playback, recording playback
 * and the tip sound, so starting one stops or releases whatever was playing. submitType and
 * submitAliPath let a retried submit skip a second upload; each new recording resets them.
 * onDestroy must be called to unregister the event observer and the phone listener, cancel the
 * delayed runnables and delete the recording.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.bll;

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

import androidx.lifecycle.Observer;

import com.garrora.speechonline.language.SpeechHttpRecognitionUtil;
import com.garrora.speechonline.language.SpeechRecordListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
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
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newrecordresultview.NewRecordResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.bll.OpenRecordAction;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.http.PointRecordHttp;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.log.PointRecordLog;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.pager.PointRecordPager;

import java.io.File;

import org.json.JSONObject;

/**
 * The OpenRecordAction methods below are the entry points the pager reaches through the reference
 * passed to it in createRecordPager.
 */
public class PointRecordBll implements OpenRecordAction {
    private static final String TAG = "PointRecordBll";
    /**
     * Resolved once from the provider's weak reference and held for the object's life; it is cast
     * to Activity for the permission popup and the permission check, so those paths need an
     * Activity context.
     */
    private Context mContext;
    private ILiveRoomProvider mILiveRoomProvider;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private ILiveLogger mILiveLogger;
    private DLLoggerToDebug mLogtf;
    private DataStorage mDataStorage;
    private PointRecordHttp pointRecordHttp;
    /** 录音播放+提交组件 */
    private PointRecordPager recordPager;
    /** 录音最大时间 */
    private int recordMaxTime = 60;
    /** 录音真实时间 */
    private int recordRellTime = 0;
    /** 班级id */
    private int dramaId;
    /** 章节id */
    private int chapterId;
    /** 章节逻辑id */
    private int chapterLogicId;
    /** 环节id */
    private String sectionId;
    /** 环节逻辑id */
    private String sectionLogicId;
    /** 互动id */
    private String mInteractId;

    /** 是否是第一次打开录音权限pop */
    private boolean firstShowPermiss = false;
    /** 权限pop */
    private AudioPermissionPopupWindow audioPopupWindow;
    /** 是否是第一次提交录音 */
    private boolean firstSubmitAudio = true;

    /** 语音识别工具，这里只用来录音 */
    private SpeechHttpRecognitionUtil speechRecoginzer;
    /** 录音文件 */
    private File saveAudioFile;
    /** 提交类型，0 没有提交，1 已提交音频未提交申请， 2 提交申请成功，不需要再提交了 */
    private int submitType = 0;
    /** 保存音频上传成功返回的路径 */
    private String submitAliPath;

    /** 是否在录音中 */
    private boolean isRecording = false;

    private ChaptersSectionsEvent chaptersSectionsEvent;

    /**播放喇叭 图片的地址**/
    private String imageUrl;
    /**播放喇叭 音频的地址**/
    private String labaUrl;

    private TelephonyManager mTelephonyManager;

    /** 播放喇叭音频 */
    private AudioPlayerManager mAudioPlayerManager;

    public PointRecordBll(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver livePluginDriver) {
        // The weak reference is dereferenced only here; every later use goes through this strong
        // field.
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        this.mILiveRoomProvider = liveRoomProvider;
        this.mBaseLivePluginDriver = livePluginDriver;
        this.mILiveLogger = livePluginDriver.getDLLogger();
        this.mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG); // 创建日志工具类
        this.mDataStorage = liveRoomProvider.getDataStorage();  // liveid，班级id等参数
        // Cleared at construction; showRecordPager sets it when the permission is missing, and
        // onResume uses it to decide whether to recheck.
        firstShowPermiss = false;
        ChaptersSectionsData chaptersSectionsData = mDataStorage.getChaptersSectionsData();
        // When the chapter or section data is absent the ids keep their defaults, 0 for the ints
        // and null for the strings, and are sent that way in the report.
        if (chaptersSectionsData != null) {     // chaptersSectionsData，班级id 章节id，环节id等参数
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
        pointRecordHttp = new PointRecordHttp(mILiveRoomProvider.getHttpManager(), mBaseLivePluginDriver.getInitModuleJsonStr());
        chaptersSectionsEvent = new ChaptersSectionsEvent();
        // The same key and observer instance are passed to unregister in onDestroy; a different
        // instance would leave this observer registered.
        PluginEventBus.register(mBaseLivePluginDriver, "sections_event", chaptersSectionsEvent);

        // Registration failure is only logged and reported, so construction still completes and
        // recording simply won't react to calls; onDestroy switches the listener off with
        // LISTEN_NONE.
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
     * Kept as a field so the same instance can be removed by startRecord, startPlayLaba and
     * onDestroy, since removeCallbacks matches by instance.
     */
    private Runnable playLabaRunable = new Runnable() {
        @Override
        public void run() {
            startPlayLaba();
        }
    };

    /**
     * 给录制组件设置参数
     *
     * @param interactId         录音互动id
     * @param recordMaxTime      录音最大时间
     * @param pointImageUrl      喇叭图片地址
     * @param labaUrl            喇叭音频地址
     */
    public void showRecordPager(String interactId, int recordMaxTime, String pointImageUrl, String labaUrl) {
        // These fields must be set before createRecordPager, which passes imageUrl and labaUrl to
        // the pager; a pager that already exists is reused, so it keeps the urls from the call
        // that created it.
        this.mInteractId = interactId;
        this.recordMaxTime = recordMaxTime;
        this.imageUrl = pointImageUrl;
        this.labaUrl = labaUrl;
        createRecordPager();
        // The permission identified by 202 is checked once here; when it is missing,
        // firstShowPermiss lets onResume recheck it after the user comes back from granting it
        // elsewhere.
        boolean hasPermiss = XesPermission.checkPermissionHave(mContext, 202);
        recordPager.setSkipRecordTime(recordMaxTime, hasPermiss);
        if (!hasPermiss) {
            firstShowPermiss = true;
            showAudioStatePop();
        }
        PointRecordLog.sno100_2(mILiveLogger);
        int times = 0;
        // 环节切换次数少于2次时，延迟3秒播放喇叭
        PluginActionData actionData = PluginActionData.obtainData("sections_action");
        actionData.setParamName("sections_change_count_state");
        PluginActionData actionData1 = mILiveRoomProvider.doPluginAction(actionData);
        if (actionData1 != null) {
            int sections_change_count = actionData1.getInt("sections_change_count");
            if (sections_change_count < 2) {
                times = 3000;
            }
        }
        LiveMainHandler.postDelayed(playLabaRunable, times);
    }

    /**
     * 点题录音created  加到window
     */
    private void createRecordPager() {
        // The pager is built only once and reused across calls.
        if (recordPager == null) {
            recordPager = new PointRecordPager(mContext, mILiveRoomProvider, mBaseLivePluginDriver, this, imageUrl, labaUrl);
        }
        // Added to the "record_view" slot only when it has no parent, so repeated showRecordPager
        // calls do not attach it twice.
        if (recordPager.getParent() == null) {
            mILiveRoomProvider.addView(mBaseLivePluginDriver, recordPager, "record_view", new LiveViewRegion("live_video"));
        }
    }
    /** 显示开启音频的 popWindow */
    private void showAudioStatePop() {
        // All popup creation and showing happens inside a main-handler post.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Built once and reused; it is not focusable and its ordinary dismiss is turned
                // off, so everywhere in this class it is closed with forceDismiss.
                if (audioPopupWindow == null) {
                    audioPopupWindow = new AudioPermissionPopupWindow(mContext);
                    audioPopupWindow.setFocusable(false);
                    audioPopupWindow.enableDismiss(false);
                    audioPopupWindow.setOnClickListener(new OnUnDoubleClickListener() {

                        @Override
                        public void onUnDoubleClick(View v) {
                            // On success the pager's record button is shown and the popup is
                            // closed and dropped; on failure nothing changes and the popup stays
                            // up.
                            PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
                                @Override
                                public void onFinish(boolean success) {
                                    if (success) {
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
                audioPopupWindow.getContentView().setBackgroundResource(R.drawable.shape_white_corners_dp6_5);

                Rect rect = mILiveRoomProvider.getAnchorPointViewRect("live_video");
                int px35 = XesDensityUtils.dp2px(35);
                // Centres the popup on the video region and lifts it 35 dp above its bottom.
                // Example: left 100, right 900, content width 300 gives x = 400 - 150 + 100 = 350;
                // bottom 600, height 80 and px35 of 70 gives y = 450.
                int x = (rect.right - rect.left) / 2 - audioPopupWindow.getContentView().getMeasuredWidth() / 2 + rect.left;
                int y = rect.bottom - audioPopupWindow.getContentView().getMeasuredHeight() - px35;
                audioPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
            }
        });
    }

    /**
     * 开始录音
     */
    @Override
    public void startRecord() {
        // Clears the recheck flag so onResume no longer shows the record layout; the player is
        // released and the pending laba start removed so no laba sound plays over the recording.
        firstShowPermiss = false;
        //录制前，停止lab播放
        if (mAudioPlayerManager != null){
            mAudioPlayerManager.release();
            mAudioPlayerManager = null;
        }
        LiveMainHandler.removeCallbacks(playLabaRunable);
        startLocalRecord();
    }

    /** 停止录音 */
    @Override
    public void stopRecord() {
        // Cleared before stopping so a recordComplete callback that arrives after stop() leaves
        // recordRellTime at the last recordTime value instead of the maximum.
        isRecording = false;
        if (speechRecoginzer != null) {
            speechRecoginzer.stop();
        }
        // The encouragement tips are only for an active recording, so both pending tips are
        // cancelled here.
        LiveMainHandler.removeCallbacks(threeTipRunable);
        LiveMainHandler.removeCallbacks(tenTipRunable);
        if (recordPager != null){
            recordPager.showPlayAndSubmitView();
        }
    }

    /** 播放录音 */
    @Override
    public void startPlayAudio() {
        // Playback needs the file on disk; after a successful report the file is deleted and
        // nulled, so this does nothing from then on.
        if (saveAudioFile != null && saveAudioFile.exists()) {  //播放自己录制的音频
            PointRecordLog.sno100_5(mILiveLogger);
            // An existing player, for example one playing the laba, is stopped and cleared and
            // then reused; otherwise one is obtained from the application context.
            if (mAudioPlayerManager != null) {
                mAudioPlayerManager.stop();
                mAudioPlayerManager.setDataSource("");
            }
            if (mAudioPlayerManager == null) {
                mAudioPlayerManager = AudioPlayerManager.get(ContextManager.getApplication());
            }
            mAudioPlayerManager.start(saveAudioFile.getAbsolutePath(), new PlayerCallback() {
                @Override
                public void onError(String errorInfo, Object mediaPlayer, AudioPlayerManager audioPlayerManager) {
                    // Both error and completion go through stopPlayAudio, which resets the pager
                    // and releases the player.
                    stopPlayAudio();
                }

                @Override
                public void onCompletion(Object mediaPlayer, AudioPlayerManager audioPlayerManager) {
                    stopPlayAudio();
                }

                @Override
                public void onProgress(int cur, Object mediaPlayer, AudioPlayerManager audioPlayerManager) {
                    super.onProgress(cur, mediaPlayer, audioPlayerManager);
                    if (recordPager != null){
                        recordPager.updataAudioPlayTime(cur);
                    }
                }
            });
            if (recordPager != null){
                recordPager.showPlayingView();
            }
        }
    }

    /** 停止播放 */
    @Override
    public void stopPlayAudio() {
        // The player is released and nulled, so the next playback of any kind obtains a new one.
        if (recordPager != null) {
            recordPager.showStopPlayView();
        }
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.release();
            mAudioPlayerManager = null;
        }
    }

    /** 开始播放喇叭 */
    @Override
    public void startPlayLaba() {
        // With no laba url nothing happens, and a still-pending delayed start is left in place,
        // where it will return here again.
        if (TextUtils.isEmpty(labaUrl)){
            return;
        }
        // Removing the runnable means a manual start cancels the delayed automatic start, so the
        // laba is not started twice.
        LiveMainHandler.removeCallbacks(playLabaRunable);
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.stop();
            mAudioPlayerManager.setDataSource("");
        }
        if (mAudioPlayerManager == null) {
            mAudioPlayerManager = AudioPlayerManager.get(ContextManager.getApplication());
        }
        // The pager's laba state follows the player: onPlaying sets it on, completion or error
        // sets it off; the player itself is kept after completion.
        mAudioPlayerManager.start(Uri.parse(labaUrl), new PlayerCallback() {
            @Override
            public void onError(String errorInfo, Object mediaPlayer, AudioPlayerManager audioPlayerManager) {
                addLogToFile("onError labaUrl = "+labaUrl);
                if (recordPager != null){
                    recordPager.showPlayOrStopLaba(false);
                }
            }

            @Override
            public void onCompletion(Object mediaPlayer, AudioPlayerManager audioPlayerManager) {
                addLogToFile("onCompletion labaUrl = "+labaUrl);
                if (recordPager != null){
                    recordPager.showPlayOrStopLaba(false);
                }
            }

            @Override
            public void onPlaying(Object mediaPlayer, AudioPlayerManager audioPlayerManager) {
                addLogToFile("onPlaying labaUrl = "+labaUrl);
                if (recordPager != null){
                    recordPager.showPlayOrStopLaba(true);
                }
            }

            @Override
            public void onPreparing(Object mediaPlayer, AudioPlayerManager audioPlayerManager) {
                super.onPreparing(mediaPlayer, audioPlayerManager);
                addLogToFile("onPreparing labaUrl = "+labaUrl);
            }

            @Override
            public void onProgress(int cur, Object mediaPlayer, AudioPlayerManager audioPlayerManager) {
                super.onProgress(cur, mediaPlayer, audioPlayerManager);
            }
        });

    }

    /** 停止播放喇叭 */
    @Override
    public void stopPlayLab() {
        // Releasing rather than only stopping means the next start of any sound obtains a fresh
        // player.
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.release();
            mAudioPlayerManager = null;
        }
        if (recordPager != null){
            recordPager.showPlayOrStopLaba(false);
        }
    }

    /** 录音组件回调：提交录音 */
    @Override
    public void submitAudio() {
        // Submission needs the recorded file; once a report succeeds the file is gone and further
        // submits do nothing.
        if (saveAudioFile != null && saveAudioFile.exists()) {
            // Logged only for a fresh recording: 1 for the first submit, 2 for any later one. A
            // retry after a successful upload but failed report (submitType 1) is not logged
            // again.
            if (submitType == 0) {
                PointRecordLog.sno100_3(mILiveLogger, firstSubmitAudio ? 1 : 2);  //1 第一次提交，2 再次提交
                firstSubmitAudio = false;
            }
            if (recordPager != null) {
                recordPager.showHideLoading(true);
            }
            // Stops and releases playback of the recording before the network work begins.
            stopPlayAudio();
            // When the upload already succeeded, only the report is repeated with the cached path.
            if (submitType == 1 && !TextUtils.isEmpty(submitAliPath)) {
                // 音频已上传成功，只需要重新上报
                reportUploadAudio(submitAliPath);
                return;
            }
            pointRecordHttp.uploadRecordAudio(mContext, saveAudioFile.getAbsolutePath(), new XesStsUploadListener() {
                @Override
                public void onProgress(XesCloudResult xesCloudResult, int i) {

                }

                @Override
                public void onSuccess(XesCloudResult xesCloudResult) {
                    // submitType and the path are stored before reporting, so a failed report can
                    // be retried without uploading the file again.
                    submitType = 1;
                    submitAliPath = xesCloudResult.getHttpPath();
                    addLogToFile(xesCloudResult.getHttpPath());
                    reportUploadAudio(xesCloudResult.getHttpPath());
                }

                @Override
                public void onError(XesCloudResult xesCloudResult) {
                    // On upload failure submitType stays 0, so the next submit uploads from the
                    // start.
                    addLogToFile("uploadRecordAudio" + "---onError:" + xesCloudResult.getErrorMsg());
                    if (recordPager != null) {
                        recordPager.showHideLoading(false);
                    }
                }
            });
        }
    }

    /**
     * 上报资源
     *
     * @param aliPath
     */
    private void reportUploadAudio(String aliPath) {
        // Non-positive ids are replaced by 1 before reporting. Example: a stuCouId of 0 is sent as
        // 1, while a courseId of 12 is sent unchanged.
        int stuCouId = mDataStorage.getPlanInfo().getStuCouIdInt();
        int courseId = mDataStorage.getCourseInfo().getCourseId();
        if (stuCouId <= 0) {
            stuCouId = 1;
        }
        if (courseId <= 0) {
            courseId = 1;
        }

        // The user id and plan id are strings converted with Integer.valueOf, which throws
        // NumberFormatException when they are not numeric. recordRellTime is the last recordTime
        // value, or recordMaxTime when recording ran to its limit.
        pointRecordHttp.reportResourceUpload(aliPath, recordRellTime, Integer.valueOf(mDataStorage.getUserInfo().getId()), mDataStorage.getPlanInfo().getBizId(), Integer.valueOf(mDataStorage.getPlanInfo().getId()), chapterId, stuCouId, courseId, mDataStorage.getPlanInfo().getBatchId(), mDataStorage.getPlanInfo().getUnitId(), chapterLogicId, sectionId, sectionLogicId, dramaId, mInteractId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Marks the interaction as finished and deletes the recording, so neither playback
                // nor submit acts again until a new recording is made.
                submitType = 2;
                if (recordPager != null) {
                    recordPager.showHideLoading(false);
                }
                if (saveAudioFile != null && saveAudioFile.exists()) {
                    saveAudioFile.delete();
                    saveAudioFile = null;
                }
                JSONObject object = (JSONObject) responseEntity.getJsonObject();
                // A reply with a "panel" entry shows the result view, plays the tip sound and
                // logs; any other successful reply asks the sections bridge to skip, with argument
                // 2.
                if (object != null && object.has("panel")) {
                    NewRecordResultViewBridge.onResultData(PointRecordBll.class, object.toString(), mInteractId, false, 0);
                    PointRecordBll.this.playTipsAudio(com.evrirex.parentsmeeting.modules.liverecord.R.raw.live_business_record_guli_good_tips);
                    PointRecordLog.sno100_4(mILiveLogger);
                } else {
                    SectionsBridge.skipToNextOrPrevious(PointRecordBll.class, 2);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (recordPager != null) {
                    recordPager.showHideLoading(false);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (recordPager != null) {
                    recordPager.showHideLoading(false);
                }
            }
        });
    }

    /**
     * Posted 3 s and 10 s after recording starts and cancelled by any positive volume update, by
     * stop, error, a phone call or onDestroy, so a tip shows only while no sound has been
     * detected. Example: a positive volume at 2 s removes both tips.
     */
    private Runnable threeTipRunable = new Runnable() {
        @Override
        public void run() {
            if (recordPager != null) {
                recordPager.showRecordCenterTip("大声说出你的想法吧");
            }
        }
    };
    private Runnable tenTipRunable = new Runnable() {
        @Override
        public void run() {
            if (recordPager != null) {
                recordPager.showRecordCenterTip("说错也没关系 勇敢尝试吧！");
            }
        }
    };

    /** 第一步：这里要开启录音 */
    private void startLocalRecord() {
        // The permission popup is closed once recording is requested.
        if (audioPopupWindow != null) {
            if (audioPopupWindow.isShowing()) {
                audioPopupWindow.forceDismiss();
            }
            audioPopupWindow = null;
        }
        // The previous recording is deleted and the submit state reset, so the new take is
        // uploaded and reported afresh.
        if (saveAudioFile != null) {
            if (saveAudioFile.exists()) {
                saveAudioFile.delete();
            }
            saveAudioFile = null;
        }
        submitType = 0;
        submitAliPath = "";

        //2 创建存储语音的文件
        File saveCacheDir = LiveCacheFile.getCacheDir(mContext, "openrecord");
        if (!saveCacheDir.exists()) {
            saveCacheDir.mkdir();
        }
        // The name depends only on the interaction id and section id, so each re-recording in the
        // same interaction writes to the same path after the old file was deleted above.
        saveAudioFile = new File(saveCacheDir, "record_" + mInteractId + sectionId + ".mp3");

        //3 语音识别相关
        if (speechRecoginzer == null) {
            speechRecoginzer = new SpeechHttpRecognitionUtil();
        }
        SpeechOnlineParamEntity speechParamEntity = new SpeechOnlineParamEntity();
        speechParamEntity.setLocalSavePath(saveAudioFile.getAbsolutePath());
        speechParamEntity.setRecordTime(recordMaxTime);
        speechRecoginzer.setOnlyRecord(true);

        // Set before starting so a call that rings while the recorder starts up still stops it.
        isRecording = true;
        speechRecoginzer.startRecord(speechParamEntity, (new SpeechRecordListener() {
            @Override
            public void onError(ResultOnlineEntity resultOnlineEntity) {
                // A start failure cancels the tips, releases the utility, shows a retry toast and
                // returns the pager to its initial view; the released instance is kept and reused
                // by the next start.
                addLogToFile("startLocalRecord" + "---onError：errorNo=" + resultOnlineEntity.getErrorNo());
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
            public void recordComplete() {
                addLogToFile( "startLocalRecord" + "---recordComplete");
                // isRecording is still true only when neither stopRecord nor a phone call ended
                // the take, so the full limit is used. Example: limit 60 with last recordTime 59
                // reports 60.
                if (isRecording) {
                    recordRellTime = recordMaxTime; //正常录到最大时长才走到这里，主动停止不走这里 （注意：太短的时间，有可能误差）
                }
                isRecording = false;
                if (recordPager != null){
                    recordPager.showPlayAndSubmitView();  //到最大时长，没有提交，也切换界面
                }
            }

            @Override
            public void recordTime(int time) {
                addLogToFile( "time=" + time);
                // Each tick records the elapsed time used in the report and marks recording as
                // active again.
                recordRellTime = time;
                isRecording = true;
                if (recordPager != null) {
                    recordPager.recordTimeCallback(time);
                }
            }

            @Override
            public void onVolumeUpdate(int volumeSize) {
                // Zero or negative volumes are ignored: they neither cancel the tips nor reach the
                // pager.
                if (volumeSize > 0) {
                    LiveMainHandler.removeCallbacks(threeTipRunable);
                    LiveMainHandler.removeCallbacks(tenTipRunable);
                    if (recordPager != null) {
                        recordPager.onVolumeUpdate(volumeSize);
                    }
                }
            }
        }));
        if (recordPager != null) {
            recordPager.showRecordingView();
        }
        // Both tips are scheduled from the moment recording is requested, not from the first
        // recordTime tick.
        LiveMainHandler.postDelayed(threeTipRunable, 3000);
        LiveMainHandler.postDelayed(tenTipRunable, 10000);
    }

    /** 播放成功提示语音 */
    private void playTipsAudio(int resId){
        // Reuses whatever player exists without stopping it; the player is released on completion,
        // while an error leaves it in place.
        if (mAudioPlayerManager == null) {
            mAudioPlayerManager = AudioPlayerManager.get(ContextManager.getApplication());
        }
        // Builds an android.resource URI from the application package name and the raw resource
        // id.
        mAudioPlayerManager.start(Uri.parse("android.resource://" + ContextManager.getApplication().getPackageName() + "/" + resId),
                new PlayerCallback() {
                    @Override
                    public void onCompletion(Object mediaPlayer, AudioPlayerManager audioPlayerManager) {
                        if (mAudioPlayerManager != null) {
                            mAudioPlayerManager.release();
                            mAudioPlayerManager = null;
                        }
                    }

                    @Override
                    public void onError(String errorInfo, Object mediaPlayer, AudioPlayerManager audioPlayerManager) {
                    }
                });
    }
    /**
     * Reacts only to the "click_skip_next_icon" operation, logging it and closing the permission
     * popup on the main handler; all other section events are ignored.
     */
    private class ChaptersSectionsEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String operation = pluginEventData.getOperation();
            if (TextUtils.equals(operation, "click_skip_next_icon")) {
                PointRecordLog.sno100_7(mILiveLogger);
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
            }
        }
    }

    private PhoneStateListener mPhoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // OFFHOOK falls through to RINGING so both share the same handling; any other state,
            // such as idle, is ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:  // 接电话
                case TelephonyManager.CALL_STATE_RINGING:  // 来电话
                    // 如果正在录制
                    if (isRecording) {
                        isRecording = false;
                        if (speechRecoginzer!=null){
                            speechRecoginzer.stop();
                        }
                        LiveMainHandler.removeCallbacks(threeTipRunable);
                        LiveMainHandler.removeCallbacks(tenTipRunable);
                        if (recordPager != null){
                            recordPager.showPlayAndSubmitView();  //停止录音，切换到播放提交界面
                        }
                    }
            }
        }
    };
    /**
     * Always writes to the live logger when it exists and also to logcat at error level in debug
     * builds.
     */
    private void addLogToFile(String content) {
        if (mLogtf != null) {
            mLogtf.d(content);
        }
        if (AppConfig.DEBUG){
            Log.e(TAG, content);
        }
    }
    /**
     * Rechecks only while firstShowPermiss is set; when the permission is now granted it does what
     * the popup's success callback does, showing the record layout and closing the popup.
     */
    public void onResume(){
        addLogToFile("onResume firstShowPermiss = "+firstShowPermiss);
        if (firstShowPermiss){
            boolean hasAudio = XesPermission.checkPermissionHave(mContext, 202);
            addLogToFile("onResume audio = "+hasAudio);
            if (hasAudio){
                firstShowPermiss = false;
                if (recordPager != null){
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
     * Listeners, the three runnables, the recorder and the player are cleared at once, while the
     * pager and popup are removed in main-handler posts; the recording file is deleted last.
     */
    public void onDestroy() {
        PluginEventBus.unregister("sections_event", chaptersSectionsEvent);
        LiveMainHandler.removeCallbacks(playLabaRunable);
        LiveMainHandler.removeCallbacks(threeTipRunable);
        LiveMainHandler.removeCallbacks(tenTipRunable);
        if (speechRecoginzer != null) {
            speechRecoginzer.release();
        }
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.release();
            mAudioPlayerManager = null;
        }
        if (mTelephonyManager != null){
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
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
        if (saveAudioFile != null && saveAudioFile.exists()) {
            saveAudioFile.delete();
            saveAudioFile = null;
        }
    }

}
