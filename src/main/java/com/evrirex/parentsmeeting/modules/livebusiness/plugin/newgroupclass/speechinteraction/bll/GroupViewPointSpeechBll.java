/*
 * Runs one spoken-answer interaction: it records the student's voice to an MP3 file, reports the
 * answer to the server, uploads the recording and shows the result. In live class, start joins an
 * RTC team room, and rtcRoomJoinOnSuccess builds the pager. After the microphone permission is
 * granted, captured RTC audio goes through the listener and the preprocessor into onDatePrepare,
 * which encodes it into mOutputStream. In playback, start builds the pager directly and the
 * recognizer records to the same file path. showCallback must run before audio is written, because
 * it opens the file, and closeCallback or onDestroy reset the shared flags, stream and pager so a
 * new interaction can start.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll;

import android.app.Activity;
import android.text.TextUtils;

import com.czt.mp3recorder.util.LameUtil;
import com.eaydu.omni.RTCEngine;
import com.garrora.speechonline.language.SpeechHttpRecognitionUtil;
import com.garrora.speechonline.language.SpeechRecordListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RTCDatePreprocessor;
import com.evrirex.base.live.rtc.listener.PreprocessorListener;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.entity.ReportRecordUrlParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.http.GroupSpeechHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.pager.GroupViewPointSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课中直播-语音弹题
 */
public class GroupViewPointSpeechBll extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, StudentQualityView> implements GroupSpeechAction, PreprocessorListener {

    private static final int speechType = 10;
    private static final int pluginId = 401;
    /**
     * Passed to the recognizer as its maximum recording time, so it only affects playback
     * recording.
     */
    private static final int RECORD_TIME_OUT = 600;
    /**
     * MP3 output for live recording: opened by initFilePath, written under the object lock by
     * onDatePrepare, and flushed, closed and nulled by closeOutputStream.
     */
    private FileOutputStream mOutputStream;

    /**
     * Holds the negation of the firstIn argument given to start, and is read when the pager is
     * built.
     */
    private boolean firstIn = true;

    private GroupViewPointSpeechPager mGroupViewPointSpeechPager;
    private SpeechHttpRecognitionUtil speechRecoginzer = new SpeechHttpRecognitionUtil();
    private AudioPlayerManager mAudioPlayerManager;
    private boolean isPlayBack;
    private GroupSpeechHttpManager mGroupSpeechHttpManager;

    protected boolean isShow, isShowResult;

    /**
     * Set once the student's own volume is reported; close uses it to decide between finishing and
     * submitting the answer or only logging.
     */
    private boolean isHasVoice;
    private ResponseEntity mResponseEntity;
    private RTCDatePreprocessor mRTCDatePreprocessor;


    private int releaseGold;
    private String mInteractId;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private ILiveRoomProvider mILiveRoomProvider;

    private ILiveLogger mILiveLogger;
    private DLLoggerToDebug mDLLoggerToDebug;
    private File saveVideoFile;
    long startRecordtime;
    long stopRecordtime;
    /**
     * Copied from start; when false, the upload method returns without sending the file.
     */
    private boolean isUpload;
    /**
     * Set by reportSpeak before its request is sent; once true, submitUpload re-reports without
     * uploading again.
     */
    private boolean reported;

    private boolean is3v3Mode;
    private boolean reportedSuccess;
    /**
     * Gate for captured audio: true from showCallback until stopRecord or teardown, and the next
     * onDatePrepare after it turns false closes the stream.
     */
    private boolean transferDataAudio;

    /**
     * Each flag keeps showCallback from posting its tip twice; the runnable clears its own flag
     * when it fires, and a detected voice removes both runnables.
     */
    protected boolean isTipRunablePosted = false;
    protected Runnable TipRunable = new Runnable() {
        @Override
        public void run() {
            if (mGroupViewPointSpeechPager != null) {
                mGroupViewPointSpeechPager.showTipAnim(mContext.getString(R.string.group_voice_tip_1));
            }
            isTipRunablePosted = false;
            mDLLoggerToDebug.d("silenceTip");
        }
    };

    protected boolean isTipRunablePosted2 = false;
    protected Runnable TipRunable2 = new Runnable() {
        @Override
        public void run() {
            if (mGroupViewPointSpeechPager != null) {
                mGroupViewPointSpeechPager.showTipAnim(mContext.getString(R.string.group_voice_tip_2));
            }
            isTipRunablePosted2 = false;
            mDLLoggerToDebug.d("silenceTip2");
        }
    };
    /**
     * Delays for the first and second silence tips, posted together by showCallback, so the second
     * tip appears 10000 after the first.
     */
    private static final long silenceTime = 3000;
    private static final long silenceTime2 = 13000;
    private int myStuId;
    boolean isDestroyed = false;

    /**
     * Registered once per preprocessor by initRtcAudioPre; it receives every captured RTC audio
     * frame.
     */
    RTCEngine.IRTCMediaAudioProcess listener = new RTCEngine.IRTCMediaAudioProcess() {
        @Override
        public void didCapturedAuidoData(RTCEngine.RTCAudioData mData) {
            // Frames are dropped unless a preprocessor exists and recording is active, so audio
            // before showCallback or after stopRecord is not encoded.
            if (mRTCDatePreprocessor != null && transferDataAudio) {
                mRTCDatePreprocessor.handleData(mData.buffer, mData.bufferLength);
            }
        }

        @Override
        public void didRenderAudioData(long l, RTCEngine.RTCAudioData rtcAudioData) {
        }
    };

    public GroupViewPointSpeechBll(ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, boolean isPlayBack, String channelId) {
        super(baseLivePluginDriver, null, channelId, baseLivePluginDriver.getInitModuleJsonStr(), iLiveRoomProvider);
        mILiveRoomProvider = iLiveRoomProvider;
        mBaseLivePluginDriver = baseLivePluginDriver;
        this.isPlayBack = isPlayBack;
        mILiveLogger = iLiveRoomProvider.getDLLogger();
        mDLLoggerToDebug = new DLLoggerToDebug(mILiveLogger, GroupSpeechLog.TAG_POINT);
        mGroupSpeechHttpManager = new GroupSpeechHttpManager(mILiveRoomProvider.getHttpManager(), baseLivePluginDriver.getInitModuleJsonStr());
        // A missing or non-numeric user id gives 0, and that value is then used for the mute
        // command, RTC status lookups and volume matching.
        myStuId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);

    }

    protected boolean is3v3Mode() {
        return TextUtils.equals("3v3_main_class", rtcBusinessTag);
    }

    /**
     * 手动开启
     */
    @Override
    public void start(String interactId, boolean firstIn, boolean isUpload) {
        // An empty id or the same id as the running interaction is ignored; teardown sets
        // mInteractId to null, so the same id can start again afterwards.
        if (TextUtils.isEmpty(interactId)) {
            return;
        }
        if (TextUtils.equals(mInteractId, interactId)) {
            return;
        }
        mInteractId = interactId;
        this.firstIn = !firstIn;
        this.isUpload = isUpload;
        mDLLoggerToDebug.d("start-mInteractId" + mInteractId + "firstIn" + this.firstIn + "isUpload" + isUpload);
        // Playback has no RTC room, so the pager is shown at once; in live mode it waits for
        // rtcRoomJoinOnSuccess.
        if (isPlayBack) {
            initPager();
        } else {
            initRtcTeamServer("viewPointSpeech");
        }

    }

    @Override
    public void setReleaseGold(int gold) {
        releaseGold = gold;
    }

    @Override
    public void muteSelfAudio(boolean isMute) {
        muteSelf(myStuId, isMute, null);
    }


    /**
     * Called after initRtcTeamServer joins the room, and this is the live-mode path to building
     * the pager.
     */
    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom room, int result) {
        initPager();
    }

    /*老师切换教室 */
    @Override
    public void onModeChange() {
        mDLLoggerToDebug.d("onModeChange");
        closeCallback();
    }

    public boolean isIs3v3Mode() {
        return is3v3Mode;
    }

    /**
     * Ends the interaction from the teacher's side without removing the plugin; closeCallback does
     * the full teardown.
     */
    @Override
    public void close() {
        mDLLoggerToDebug.d("close");
        // When the student spoke and no result is shown yet, the recording is finished, reported
        // and uploaded with cancel set, which skips the submit log.
        if (isHasVoice && !isShowResult) {
            stopRecord();
            reportSpeak(mInteractId);
            uploadAliCloud(mInteractId, true);
        } else {
            // With no voice or a result already shown, nothing is submitted and only the receive
            // log is written.
            JSONObject msgJson = new JSONObject();
            try {
                msgJson.put("pub", false);
                msgJson.put("interactId", mInteractId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GroupSpeechLog.receive(mDLLogger);
        }
        if (mGroupViewPointSpeechPager != null) {
            mGroupViewPointSpeechPager.closeView();
        }
    }

    /**
     * Full teardown: stops playback, removes the pager, restores remote audio, destroys the team
     * server, resets every interaction flag, releases the preprocessor, closes the stream and
     * finally destroys the plugin.
     */
    @Override
    public void closeCallback() {
        mDLLoggerToDebug.d("closeCallback");
        stopPlayAudio();
        if (mGroupViewPointSpeechPager != null) {
            mGroupViewPointSpeechPager.OnDestroy();
            mILiveRoomProvider.removeView(mGroupViewPointSpeechPager);
            mGroupViewPointSpeechPager = null;
        }
        // Remote audio is unmuted before the server is destroyed, since setRemoteVolumeReduce does
        // nothing without a team server.
        if (mTeamServer != null) {
            setRemoteVolumeReduce(false);
            mTeamServer.destroy();
        }
        isShow = false;
        isShowResult = false;
        isHasVoice = false;
        reported = false;
        mInteractId = null;

        mResponseEntity = null;
        reportedSuccess = false;
        transferDataAudio = false;
        // The preprocessor is released before the stream is closed; a late onDatePrepare then
        // finds transferDataAudio false and a null stream.
        if (mRTCDatePreprocessor != null) {
            mRTCDatePreprocessor.release();
        }
        saveVideoFile = null;
        closeOutputStream();
        mRTCDatePreprocessor = null;
        mBaseLivePluginDriver.destroySelf();
    }

    /**
     * Opens the recording before transferDataAudio is set, so the first encoded frame already has
     * a stream to go to.
     */
    @Override
    public void showCallback() {
        if (!isTipRunablePosted) {
            LiveMainHandler.postDelayed(TipRunable, silenceTime);
            isTipRunablePosted = true;
        }
        if (!isTipRunablePosted2) {
            LiveMainHandler.postDelayed(TipRunable2, silenceTime2);
            isTipRunablePosted2 = true;
        }
        initFilePath();
        isShow = true;
        transferDataAudio = true;
        GroupSpeechLog.show(mDLLogger);
    }


    /**
     * In live mode transferDataAudio is cleared first, then the encoder is flushed and the stream
     * closed, so later frames are not written.
     */
    @Override
    public void stopRecord() {
        transferDataAudio = false;
        if (isPlayBack) {
            speechRecoginzer.stop();
        } else {
            closeOutputStream();
        }
    }

    @Override
    public void reRecordAudio() {
        stopPlayAudio();
        GroupSpeechLog.clickReRecord(mDLLogger);
    }

    /**
     * The first submit reports and uploads; any later submit only sends the report again, so the
     * file is uploaded once per interaction.
     */
    @Override
    public void submitUpload() {
        if (reported) {
            reportSpeak(mInteractId);
            return;
        }
        reportSpeak(mInteractId);
        uploadAliCloud(mInteractId, false);
    }

    /**
     * Your own speech is matched by user id 0 or by myStuId; it marks the pager as voiced and
     * cancels both pending silence tips.
     */
    @Override
    public void speakVolume(long userId, int speakVolume) {
        super.speakVolume(userId, speakVolume);

        long myUserId = 0;
        if (userId == myUserId || userId == myStuId) {
            if (mGroupViewPointSpeechPager != null) {
                mGroupViewPointSpeechPager.setHasVoiceStatus();
            }
            isHasVoice = true;
            LiveMainHandler.removeCallbacks(TipRunable);
            LiveMainHandler.removeCallbacks(TipRunable2);
        }
    }

    /**
     * Posted to the main handler, so the view work runs on the UI thread and reads firstIn and
     * mInteractId as they are when it runs.
     */
    private void initPager() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An existing pager is always destroyed and removed first, so a restarted
                // interaction never shows two pagers.
                if (mGroupViewPointSpeechPager != null) {
                    mGroupViewPointSpeechPager.OnDestroy();
                    mILiveRoomProvider.removeView(mGroupViewPointSpeechPager);
                    mGroupViewPointSpeechPager = null;
                }
                if (mGroupViewPointSpeechPager == null) {
                    mGroupViewPointSpeechPager = new GroupViewPointSpeechPager(mILiveRoomProvider, mBaseLivePluginDriver, GroupViewPointSpeechBll.this, firstIn, isAudioOpen());
                    mGroupViewPointSpeechPager.setInteractId(mInteractId);
                    mGroupViewPointSpeechPager.setIs3v3Mode(is3v3Mode());
                }
                mILiveRoomProvider.addView(mBaseLivePluginDriver, mGroupViewPointSpeechPager, "group_view_point_speech",
                        new LiveViewRegion("live_video"));
                // Permission is checked only after the view is added, since granting it in live
                // mode opens the microphone.
                checkPermission();
            }
        });

    }

    /**
     * Returns true in playback or when no RTC status is known for the student; otherwise it
     * returns the status's audio flag.
     */
    private boolean isAudioOpen() {
        if (getUserRtcStatus(myStuId) != null && !isPlayBack) {
            return getUserRtcStatus(myStuId).isAudioOpen();
        }
        return true;
    }

    /**
     * Uses the context as an Activity. On grant in live mode it sends the open-audio command for
     * myStuId, mutes remote audio and starts capture; a denial does nothing.
     */
    private void checkPermission() {
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean status) {
                if (status) {
                    //没在回放时间，调用视频
                    if (!isPlayBack) {
                        if (mTeamServer != null) {
                            //发送开启语音命令
                            IRtcCommandState audioState = CommandUtils.getCommand(myStuId, true, true);
                            mTeamServer.handleCommand(audioState);
                            setRemoteVolumeReduce(true);
                        }
                        initRtcAudioPre();
                    }

                }
            }
        }, 202);
    }


    /**
     * Creates the preprocessor only once; it calls back this object's onDatePrepare, and the
     * capture listener is registered together with it.
     */
    private void initRtcAudioPre() {
        mDLLoggerToDebug.d("initRtcAudioPre:mRTCDatePreprocessor=" + mRTCDatePreprocessor, XeslogLevel.LEVEL_DEBUG);
        if (mRTCDatePreprocessor == null) {
            mRTCDatePreprocessor = new RTCDatePreprocessor(mContext, this);
            mILiveRoomProvider.getRtcBridge().addMediaAudioProcessListener(listener);
        }
    }

    /**
     * Teardown when the plugin is destroyed, and unlike closeCallback it also removes the capture
     * listener in live mode and closes the rank list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Copied before mInteractId is cleared so the final bridge call still gets the interaction
        // id.
        String interactId = mInteractId;
        stopPlayAudio();
        // Checked by the report callback, so a reply that arrives after destruction does not open
        // the rank list.
        isDestroyed = true;
        mDLLoggerToDebug.d("onDestroy");
        if (mGroupViewPointSpeechPager != null) {
            setRemoteVolumeReduce(false);
            mGroupViewPointSpeechPager.OnDestroy();
            mILiveRoomProvider.removeView(mGroupViewPointSpeechPager);
            mGroupViewPointSpeechPager = null;
        }
        isShow = false;
        isShowResult = false;

        reported = false;
        mInteractId = null;

        mResponseEntity = null;
        reportedSuccess = false;
        // stopRecord runs before the preprocessor is released, so live capture stops feeding
        // frames and the stream is flushed.
        stopRecord();
        if (mRTCDatePreprocessor != null) {
            mRTCDatePreprocessor.release();
        }
        if (!isPlayBack) {
            mILiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(listener);
        }
        saveVideoFile = null;
        closeOutputStream();
        mRTCDatePreprocessor = null;
        RankingListResultEventBridge.hideRankList(getClass());
        QuestionActionBridge.questionClassPKingPager(getClass(), true, interactId);
    }

    /**
     * Sends nothing unless the interaction is showing. An empty id is only logged and the request
     * is still sent.
     */
    private void reportSpeak(final String interactId) {
        if (!isShow) {
            return;
        }
        if (TextUtils.isEmpty(interactId)) {
            mDLLoggerToDebug.d("reportSpeak" + interactId);
        }
        // Marked before the request, so a failed report still makes submitUpload skip the upload
        // next time.
        reported = true;
        ReportSpeakParams reportSpeakParams = new ReportSpeakParams();
        // Any parse error is caught, and the request is sent with whatever fields were filled
        // before it.
        try {
            reportSpeakParams.setPlanId(Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            CourseInfoProxy teachProxy = mILiveRoomProvider.getDataStorage().getCourseInfo();
            if (teachProxy != null) {
                reportSpeakParams.setClassId(teachProxy.getClassId());
                reportSpeakParams.setTeamId(teachProxy.getTeamId());
                reportSpeakParams.setCourseId(teachProxy.getCourseId());
            }
            reportSpeakParams.setStuCouId(mILiveRoomProvider.getDataStorage().getPlanInfo().getStuCouId());
            reportSpeakParams.setBizId(mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());

            reportSpeakParams.setStuId(XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
            reportSpeakParams.setInteractionId(interactId);
            reportSpeakParams.setIsPlayback(isPlayBack ? 1 : 0);
            reportSpeakParams.setSpeakType(speechType);
            reportSpeakParams.setIsVoice(1);

            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null) {
                reportSpeakParams.setPkId(groupClassShareData.getPkId());
            }
            // The release gold from setReleaseGold is sent only for playback.
            if (isPlayBack) {
                reportSpeakParams.setReleaseGold(releaseGold);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure and error replies change no state, so isShowResult stays false and close may
        // still submit.
        mGroupSpeechHttpManager.reportSpeak(reportSpeakParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject object = (JSONObject) responseEntity.getJsonObject();
                if (responseEntity != null && responseEntity.getJsonObject() != null) {
                    mResponseEntity = responseEntity;
                    reportedSuccess = true;
                    isShowResult = true;
                    if (mGroupViewPointSpeechPager != null) {
                        mGroupViewPointSpeechPager.hideBottomList();
                    }
                    ResultViewBridge.onResultData(getClass(), pluginId, mResponseEntity.getJsonObject().toString(), false, false, false, mInteractId, false);
                    // The rank list and close event fire only when the plugin is alive and the
                    // class has a PK; the submit event fires in every success case.
                    if (!isDestroyed && LiveBussUtil.hasClassPk(mILiveRoomProvider)) {//判断是否能够进入pk排行榜
                        RankingListResultEventBridge.showRankList(getClass(), interactId, mResponseEntity.getJsonObject().toString(), 0, false, "linchang");
                        QuestionActionBridge.questionCloseEvent(getClass(), "optionspeak_interact", interactId, false, false);
                    }
                    QuestionActionBridge.questionSubmitEvent(getClass(), "optionspeak_interact", mInteractId);

                    GroupSpeechLog.receive(mDLLogger);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }


    /**
     * Chooses the recording file and starts recording: playback hands the path to the recognizer,
     * while live mode opens the stream that onDatePrepare writes to.
     */
    private void initFilePath() {
        // Each showing starts from a fresh file. The old stream is closed and the file deleted,
        // so the next one can be opened.
        if (saveVideoFile != null && saveVideoFile.exists()) {
            closeOutputStream();
            saveVideoFile.delete();
            saveVideoFile = null;
        }
        // The shared encoder is set up again on each showing, because closeOutputStream closes it.
        LameUtil.init(16000, 16, 16000, 128, 7);

        // 创建存放录音文件的目录
        File path = LiveCacheFile.getCacheDir(mContext, "viewpoint");
        // 判断文件夹是否存在，如果不存在就创建一个文件夹
        if (!path.exists()) {
            path.mkdir();
        }
        // One file per interaction id, for example id "a1" gives speecha1.mp3 in the viewpoint
        // cache folder.
        saveVideoFile = new File(path, "speech" + mInteractId + ".mp3");
        if (isPlayBack) {
            startLocalRecord();
        } else {
            // An existing stream is kept, and an open failure leaves it null, so frames are then
            // encoded but not written.
            if (mOutputStream == null) {
                try {
                    mOutputStream = new FileOutputStream(saveVideoFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        startRecordtime = System.currentTimeMillis();
    }

    /**
     * Synchronized with closeOutputStream so a frame is never written while the stream is being
     * flushed or closed.
     */
    @Override
    public synchronized void onDatePrepare(byte[] buffer, int bufferLength) {
        try {
            // A null buffer gives null and the frame is skipped; an odd trailing byte is dropped.
            short[] shorts = bytesToShort(buffer);
            // Fresh 8000-byte output buffer for each frame; encodedBytes tells how much of it
            // holds MP3 data.
            byte[] mp3Buffer = new byte[8000];
            if (shorts == null) {
                mDLLoggerToDebug.d("onDatePrepare" + bufferLength);
                return;
            }
            // The sample count is bufferLength / 2; for example a 640-byte frame gives 320
            // samples. The same array is passed as both channels.
            int encodedBytes = LameUtil.encode(shorts, shorts, bufferLength / 2, mp3Buffer);
            try {
                if (mOutputStream != null) {
                    if (encodedBytes > 0) {
                        mOutputStream.write(mp3Buffer, 0, encodedBytes);//将MP3结果写入文件
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // A callback arriving after transferDataAudio has been cleared also flushes and
                // closes the stream; stopRecordtime is set there for live recordings.
                if (!transferDataAudio && mOutputStream != null) {
                    closeOutputStream();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(GroupSpeechLog.TAG_POINT, e);
        }
    }

    /**
     * Returns at once when no stream is open, so it can be called from several teardown paths.
     */
    private synchronized void closeOutputStream() {
        if (mOutputStream == null) {
            return;
        }
        try {
            byte[] mp3Buffer = new byte[8000];
            // Writes the MP3 data still held by the encoder, so the last part of the recording is
            // not lost.
            int encodedBytes = LameUtil.flush(mp3Buffer);//将缓冲区写进文件
            if (encodedBytes > 0) {
                mOutputStream.write(mp3Buffer, 0, encodedBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The encoder is closed and the stream nulled even if the flush write fails, and the
            // stop time recorded here later sets the reported duration.
            LameUtil.close();
            try {
                mOutputStream.close();//关闭写入流
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOutputStream = null;
            stopRecordtime = System.currentTimeMillis();
        }
    }

    /**
     * Toggles listening: if a player exists it is stopped instead. It needs saveVideoFile to be
     * set by showCallback first.
     */
    @Override
    public void startPlayAudio() {
        GroupSpeechLog.clickListen(mDLLogger);
        if (!saveVideoFile.exists()) {
            return;
        }
        if (mAudioPlayerManager != null) {
            stopPlayAudio();
            return;
        }
        // The pager's playing state is changed on the main thread, while the player is started
        // from the calling thread.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGroupViewPointSpeechPager != null) {
                    mGroupViewPointSpeechPager.startPlayLavVoice();
                }
            }
        });
        // Completion and error both go through stopPlayAudio, which releases the player and resets
        // the pager.
        mAudioPlayerManager = AudioPlayerManager.get(ContextManager.getApplication());
        mAudioPlayerManager.start(saveVideoFile.getAbsolutePath(), new PlayerCallback() {
            @Override
            public void onCompletion(Object o, AudioPlayerManager audioPlayerManager) {
                stopPlayAudio();
            }

            @Override
            public void onError(String s, Object o, AudioPlayerManager audioPlayerManager) {
                super.onError(s, o, audioPlayerManager);
                stopPlayAudio();
            }
        });
    }

    @Override
    public void changePermission() {
        checkPermission();
    }

    /**
     * Posts the pager reset even when nothing was playing, so teardown and re-record always leave
     * the play state off.
     */
    private void stopPlayAudio() {
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.release();
            mAudioPlayerManager = null;
        }
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGroupViewPointSpeechPager != null) {
                    mGroupViewPointSpeechPager.stopPlayLavVoice();
                }
            }
        });
    }


    /**
     * Converts raw PCM bytes into 16-bit samples, for example bytes 0x01 and 0x02 become 0x0201,
     * which is 513.
     */
    public static short[] bytesToShort(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        short[] shorts = new short[bytes.length / 2];
        // read the bytes as little-endian 16-bit samples
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }

    /**
     * The cancel flag only skips the submit log; the upload itself is the same. Upload success
     * leads to reportRecordURL, and an upload error is only logged.
     */
    private void uploadAliCloud(final String interactId, boolean cancel) {
        // Returns before uploading when the pager is already gone or uploads were not enabled by
        // start.
        if (mGroupViewPointSpeechPager == null) {
            return;
        }
        if (!isUpload) {
            return;
        }
        if (!cancel) {
            GroupSpeechLog.submit(mDLLogger);
        }
        mGroupSpeechHttpManager.uploadWonderMoment(saveVideoFile, new XesStsUploadListener() {
            @Override
            public void onSuccess(XesCloudResult result) {
                reportRecordURL(result, interactId);
                mDLLoggerToDebug.d("上传文件成功：" + interactId);
            }

            @Override
            public void onProgress(XesCloudResult result, int progress) {
            }

            @Override
            public void onError(XesCloudResult result) {
                mDLLoggerToDebug.d("上传文件失败：" + interactId);
            }
        });
    }


    /**
     * Tells the server where the uploaded file is stored and how long the recording lasted, for
     * the given interaction.
     */
    private void reportRecordURL(XesCloudResult result, final String interactId) {
        ReportRecordUrlParams reportRecordUrlParams = new ReportRecordUrlParams();
        try {
            reportRecordUrlParams.setPlanId(Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            CourseInfoProxy teachProxy = mILiveRoomProvider.getDataStorage().getCourseInfo();
            if (teachProxy != null) {
                reportRecordUrlParams.setClassId(teachProxy.getClassId());
                reportRecordUrlParams.setTeamId(teachProxy.getTeamId());
                reportRecordUrlParams.setCourseId(teachProxy.getCourseId());
            }
            reportRecordUrlParams.setStuCouId(mILiveRoomProvider.getDataStorage().getPlanInfo().getStuCouIdInt());
            reportRecordUrlParams.setBizId(mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());

            reportRecordUrlParams.setStuId(XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
            reportRecordUrlParams.setInteractionId(interactId);
            reportRecordUrlParams.setSpeakType(10);
            // Creation time is sent in seconds, while the record times stay in milliseconds.
            reportRecordUrlParams.setCreateTime(System.currentTimeMillis() / 1000);
            reportRecordUrlParams.setUrl(result.getHttpPath());
            // If no stop time was recorded, the current time is used so the duration covers the
            // recording up to now.
            if (stopRecordtime == 0) {
                stopRecordtime = System.currentTimeMillis();
            }
            // Duration in whole seconds, for example a start of 10000 and a stop of 14500 give
            // 4500 / 1000 = 4. A zero or negative difference sends 0.
            if ((stopRecordtime - startRecordtime) > 0) {//成功录音,设置时长
                reportRecordUrlParams.setTs((int) ((stopRecordtime - startRecordtime) / 1000));
            } else {
                reportRecordUrlParams.setTs(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mDLLoggerToDebug.d(reportRecordUrlParams.toString());
        mGroupSpeechHttpManager.reportRecordUrl(reportRecordUrlParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                mDLLoggerToDebug.d("上传文件路径成功:" + interactId);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mDLLoggerToDebug.d("上传文件路径失败:" + interactId);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mDLLoggerToDebug.d("上传文件路径错误:" + interactId);
            }
        });
    }

    /**
     * Used only in playback: the recognizer records to saveVideoFile, and its volume callback does
     * the same voice marking as speakVolume.
     */
    private void startLocalRecord() {
        //开始录音
        final SpeechOnlineParamEntity onlineParamEntity = new SpeechOnlineParamEntity();
        //设置录音本地保存路径（此参数不设置不保存语音文件，该参数设置后将在路径下生成录音文件）
        onlineParamEntity.setLocalSavePath(saveVideoFile.getAbsolutePath());
        //设置语音录音最大时长
        onlineParamEntity.setRecordTime(RECORD_TIME_OUT);

        speechRecoginzer.startRecord(onlineParamEntity, new SpeechRecordListener() {
            @Override
            public void recordTime(int time) {
            }

            //返回录音音量大小
            @Override
            public void onVolumeUpdate(int volume) {
                if (mGroupViewPointSpeechPager != null) {
                    mGroupViewPointSpeechPager.setHasVoiceStatus();
                }
                isHasVoice = true;
                LiveMainHandler.removeCallbacks(TipRunable);
                LiveMainHandler.removeCallbacks(TipRunable2);
            }

            //录音结束
            @Override
            public void recordComplete() {
                mDLLoggerToDebug.d("startLocalRecord---recordComplete");
                // Marks the end of the recording for the reported duration, as closeOutputStream
                // does in live mode.
                stopRecordtime = System.currentTimeMillis();
            }

            @Override
            public void onError(ResultOnlineEntity resultMsgEntity) {
                mDLLoggerToDebug.d("startLocalRecord---onError");
            }
        });
    }

    /**
     * Refreshes the pager's audio state on resume, since the student's RTC audio may have changed.
     */
    @Override
    public void onResume() {
        if (mGroupViewPointSpeechPager != null) {
            mGroupViewPointSpeechPager.onResume(isAudioOpen());
        }
    }

    /**
     * Mutes or unmutes all remote audio in the team room; true is set once the student's
     * microphone opens and false on teardown.
     */
    public void setRemoteVolumeReduce(boolean reduce) {
        if (mTeamServer != null) {
            mTeamServer.muteAllRemoteAudio(reduce);
        }
    }

}
