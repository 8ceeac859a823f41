/*
 * Runs one recorded-lesson interaction: the student watches a teacher's question video, answers by
 * recording camera plus microphone (or microphone only), may see a feedback video, and finally
 * gets a result panel. startShowRealPager reads the section's keywords and video ids, decides
 * whether keyword recognition is on, and builds the pager, whose callbacks then lead through the
 * permission prompts, startPlayTeacherQuesVideo, startRecord and stopRecord. When the recording
 * finishes, and when the recognition result arrives, each can call startServiceToUploadVideo,
 * which acts once per attempt. It picks a feedback video and calls reportResourceUpload, whose
 * response starts the background file upload and shows the result. mState records the current
 * stage, and onPause and onResume read it to abort or restart an interrupted attempt.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.bll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.Observer;

import com.garrora.recording.TalRecordingManager;
import com.garrora.recording.audio.IAudioDataListener;
import com.garrora.recording.audio.XesAudioRecorderConfig;
import com.garrora.recording.camera.CameraRequest;
import com.garrora.recording.video.SharedVideoRecorder;
import com.garrora.recording.video.XesVideoRecorderConfig;
import com.garrora.recording.view.AspectRatio;
import com.garrora.speechonline.language.SpeechHttpRecognitionUtil;
import com.garrora.speechonline.language.SpeechRecordListener;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.SectionResourceEntity;
import com.evrirex.base.live.framework.live.entity.SectionsEntity;
import com.evrirex.base.live.framework.live.entity.VideoIdsEntry;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xespermission.PermissionItem;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newrecordresultview.NewRecordResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordframe.RecordFrameBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveActivityPermissionCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.XesLocalSpeechRecProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.bll.PointRecordBll;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.entity.VideoUploadEntity;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.http.RealPersonHttp;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.log.RealPersonLog;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.pager.RealPersonVideoPager;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.service.VideoUploadService;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.view.CameraPermissionTipsPop;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.view.PermissionPopupWindow;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pager is built with this object as its callback target, so methods such as transitionStart,
 * startRecord and showResultView are driven from the pager, while getActionName and onAction
 * answer other plugins that query under the name real_person_video.
 */
public class RealPersonVideoBll implements RealPersonVideoAction, IPluginAction {
    private static final String TAG = "RealPersonVideoBll";
    /**
     * 0-显示转场动画 1-显示请求权限弹窗 2-开始播放老师提问视频
     * 3-开始录像计时 4-提交录像 5-播放老师反馈视频 6-显示结果面板，申请结果数据
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_SHOW_PERMISSION = 1;
    private static final int STATE_PLAY_QUES_VIDEO = 2;
    private static final int STATE_VIDEO_RECORDING = 3;
    private static final int STATE_RECORD_COMPLETE = 4;
    private static final int STATE_PLAY_FEEDBACK_VIDEO = 5;
    /**
     * The numeric order of these stages matters: onPause treats only values greater than
     * STATE_SHOW_PERMISSION and less than STATE_RECORD_COMPLETE, that is 2 and 3, as
     * interruptible, so inserting a stage must keep that range right.
     */
    private static final int STATE_SHOW_RESULT_VIEW = 6;
    /**
     * 权限码：摄像头 / 麦克风
     */
    private static final int PERMISSION_CODE_CAMERA = 201;
    /**
     * Both codes go to XesPermission checks and requests; the camera code alone decides between
     * video-plus-audio and audio-only recording in startPlayTeacherQuesVideo.
     */
    private static final int PERMISSION_CODE_AUDIO = 202;
    /**
     * Current stage, one of the STATE_ values; it is written on entry to each stage, even when the
     * method then returns early because the page is in the background, so onResume can tell which
     * stage to restart.
     */
    int mState = STATE_INIT;
    /**
     * 是否支持AI识别关键词（配置了关键词及各类反馈视频）
     */
    private boolean isSupportAi = false;
    /**
     * 保存的临时文件：
     * 视频文件或者音频文件
     */
    private String localSavePath;
    /**
     * AI识别结果是否已返回；
     * 视频录制完成时据此决定是否直接上传
     */
    private boolean isAiCallback = false;
    /**
     * 视频是否录制完成；
     * AI识别结果返回时据此决定是否直接上传
     */
    private boolean isVideoComplete = false;
    /**
     * 录音类型
     */
    public static final int RECORD_TYPE_VIDEO_AUDIO = 1;
    public static final int RECORD_TYPE_AUDIO = 2;
    /**
     * Overwritten in startPlayTeacherQuesVideo from the camera permission, read by the delayed
     * start in startRecord to choose the capture path, and sent as the resource type in the upload
     * entity.
     */
    private int mRecordType = RECORD_TYPE_AUDIO;
    /**
     * Taken once from the provider's weak reference; the popup code casts it to Activity to reach
     * the window's decor view, so it must be an Activity for those paths.
     */
    private Context mContext;
    private RealPersonHttp realPersonHttp;
    /**
     * Lets onDestroy run its teardown only the first time it is called.
     */
    private AtomicBoolean hasDestroy = new AtomicBoolean(false);
    protected BaseLivePluginDriver pluginDriver;
    protected ILiveRoomProvider mLiveRoomProvider;
    /**
     * Created lazily in initSpeechManager2 and reused after a cancel; set to null when a final
     * result arrives and in onDestroy, so the next recording after a result builds a fresh engine.
     */
    private XesLocalSpeechRecProvider mSpeechManager;
    /**
     * 语音识别是否已停止
     */
    private boolean speechManagerStop = true;
    /**
     * Created on the first startRecordVideo of an attempt and set to null right after stopRecorder
     * in stopRecord, onPause and onDestroy, so every recording gets a new recorder.
     */
    private SharedVideoRecorder mVideoRecorder;
    /**
     * 是否已开始播放老师提问视频
     */
    private boolean isStartPlayTeacherVideo = false;
    /**
     * true 命中关键字，false 没有命中关键字
     */
    private boolean isHitKeyWord = false;
    /**
     * true 正在录像 false 停止录像
     */
    boolean isRecording = false;
    protected DataStorage dataStorage;

    /**
     * 页面是否处于前台；
     * 播放提问视频或录制过程中切到后台时为 false
     */
    boolean isOnResume = true;
    protected DLLoggerToDebug mLogtf;
    /**
     * Interaction id passed to every RealPersonLog call and into the upload entity.
     */
    String interactId;
    /**
     * Forwarded to the pager's mic layout when recording starts; this class does not itself end a
     * video recording on that limit.
     */
    int recordMaxTime;
    /**
     * Created in showPermissionTips only when a permission is missing; it is not cleared
     * afterwards, and startPlayTeacherQuesVideo, onResume and onDestroy dismiss it if it is
     * showing.
     */
    private PermissionPopupWindow permissionPopupWindow;
    RealPersonVideoPager realPersonVideoPager;
    /**
     * Built once on first need in showOpenCameraTips and reused, so its click listener is attached
     * only once.
     */
    CameraPermissionTipsPop cameraPermissionTipsPop;
    /**
     * Set when the camera tip is tapped and cleared when the request is denied, granted, or turns
     * out to have nothing left to ask.
     */
    boolean clickCameraPop = false;
    /**
     * 开始录像的时间 用于拼接音频/视频文件名
     */
    private long startRecordTime = 0;
    /**
     * 开始录像的时间，停止录制后换算为本次录像时长（秒）
     */
    private long recordTime = 0;
    /**
     * 首次检测到说话的时间，停止录制后换算为说话时长（秒）；为0表示没有说话
     */
    private long speechTime = 0;
    /**
     * 最小音量
     */
    public static int SPEECH_MIN_VOLUME = 0;
    /**
     * Cache subdirectory that holds every local recording, named video_<start ms>.mp4 or
     * audio_<start ms>.mp3.
     */
    private File dir;

    public RealPersonVideoBll(ILiveRoomProvider mLiveRoomProvider, BaseLivePluginDriver pluginDriver) {
        // Only the referent at construction time is kept, so this object holds a strong reference
        // to that context from then on.
        this.mContext = mLiveRoomProvider.getWeakRefContext().get();
        this.pluginDriver = pluginDriver;
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.dataStorage = mLiveRoomProvider.getDataStorage();
        this.mLogtf = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), TAG);
        // The HTTP helper gets the same module config string that later supplies businessType and
        // the upload URL.
        this.realPersonHttp = new RealPersonHttp(mLiveRoomProvider.getHttpManager(), pluginDriver.getInitModuleJsonStr());
        hasDestroy.set(false);
        mState = STATE_INIT;
        if (dir == null) {
            // The folder is created here so that the recorder and the speech engine can write into
            // it later without checking first.
            dir = LiveCacheFile.getCacheDir(mContext, "realPersonVideo");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The observer waits for the chapter animation to finish before showing a deferred
        // transition; onDestroy unregisters it from the same event key.
        chaptersSectionsEvent = new ChaptersSectionsEvent();
        PluginEventBus.register(pluginDriver, "sections_event", chaptersSectionsEvent);
    }

    /**
     * Walks section data, then resource, then video ids, then the question video, and returns
     * quietly at the first missing link, at an empty file id, or when no pager exists yet. It must
     * therefore run after createRealPersonVideoPager.
     */
    private void initTeacherQuesVideo() {
        ChaptersSectionsData chaptersSectionsData = mLiveRoomProvider.getDataStorage().getChaptersSectionsData();
        if (chaptersSectionsData == null) {
            return;
        }
        SectionsEntity sectionsEntity = chaptersSectionsData.getSectionsEntity();
        if (sectionsEntity == null) {
            return;
        }
        SectionResourceEntity sectionResourceEntity = sectionsEntity.getResourceEntity();
        if (sectionResourceEntity == null) {
            return;
        }
        VideoIdsEntry videoIdsEntry = sectionResourceEntity.getVideoIds();
        if (videoIdsEntry == null) {
            return;
        }
        VideoIdsEntry.QuesVideo quesVideo = videoIdsEntry.getQuesVideo();
        if (quesVideo == null) {
            return;
        }
        String id = quesVideo.getFid();
        int quesVideoProtocol = quesVideo.getProtocol();
        // A protocol of zero or below falls back to 6; for example 0 becomes 6, while 3 is kept.
        quesVideoProtocol = quesVideoProtocol <= 0 ? 6 : quesVideoProtocol;
        if (XesStringUtils.isEmpty(id)) {
            return;
        }
        if (realPersonVideoPager == null) {
            return;
        }
        // The resource's begin time is handed to the pager before the load starts, so the pager
        // has it when the video begins.
        realPersonVideoPager.setStartRecordPointTime(sectionResourceEntity.getBeginTime());
        realPersonVideoPager.startLoadTeacherQuesVideo(id, quesVideoProtocol);
    }

    /**
     * Entry point for one interaction: it stores the id and the limit, resets the stage, logs the
     * start and loads the keywords and video ids. It then decides on keyword recognition before
     * showTransitionView creates the pager.
     */
    public void startShowRealPager(String interactId, int recordMaxTime) {
        this.interactId = interactId;
        this.recordMaxTime = recordMaxTime;
        mState = STATE_INIT;
        RealPersonLog.sno100_1(mLiveRoomProvider.getDLLogger(), interactId);
        if (dataStorage != null && dataStorage.getChaptersSectionsData() != null) {
            SectionsEntity sectionsEntity = dataStorage.getChaptersSectionsData().getSectionsEntity();
            if (sectionsEntity != null && sectionsEntity.getResourceEntity() != null) {
                keyWords = sectionsEntity.getResourceEntity().getWords();
                videoIds = sectionsEntity.getResourceEntity().getVideoIds();
            }
            // Recognition is enabled only when at least one keyword exists and all three feedback
            // videos (correct, wrong, no answer) have a non-empty file id; with any of them
            // missing, the answer is only recorded and no feedback video plays. The flag is not
            // set back to false here.
            if (keyWords != null && keyWords.length > 0 && videoIds != null && videoIds.getCorrectVideo() != null && !TextUtils.isEmpty(videoIds.getCorrectVideo().getFid())
                    && videoIds.getWrongVideo() != null && !TextUtils.isEmpty(videoIds.getWrongVideo().getFid()) &&
                    videoIds.getNoAnsVideo() != null && !TextUtils.isEmpty(videoIds.getNoAnsVideo().getFid())) {
                isSupportAi = true;
            }
        }
        // Cleared so that onAction reports that the question video has not started until
        // startPlayTeacherQuesVideo runs again.
        isStartPlayTeacherVideo = false;
        showTransitionView();
    }

    /**
     * Video ids of the current section: the question video is loaded in initTeacherQuesVideo, and
     * the three feedback videos are chosen in startServiceToUploadVideo.
     */
    VideoIdsEntry videoIds;
    /**
     * Keywords passed to the speech engine as its science list; an empty or null array disables
     * recognition through the check in startShowRealPager.
     */
    private String[] keyWords;
    /**
     * Rebuilt by analysisHitWords from each recognition result and sent with the upload only when
     * it holds at least one entry.
     */
    private JSONArray hitKeyWord;

    /**
     * Each call creates a new pager and adds it under the key person_view to the live_video
     * region; onDestroy removes it again.
     */
    private void createRealPersonVideoPager() {
        realPersonVideoPager = new RealPersonVideoPager(mContext, mLiveRoomProvider, mLogtf, this);
        // The pager is placed in the live_video region, which is also the anchor that
        // showOpenCameraTips uses to position its tip.
        mLiveRoomProvider.addView(pluginDriver, realPersonVideoPager, "person_view",
                new LiveViewRegion("live_video"));
    }

    /**
     * 显示转场动画 type 0
     */
    private void showTransitionView() {
        // Order matters: the pager must exist before the question video starts loading, and
        // loading begins before the transition so the video can buffer during the animation.
        addLogToFile("showTransitionView isSupportAi = " + isSupportAi);
        createRealPersonVideoPager();

        initTeacherQuesVideo();

        /**
         *  章节切换次数小于2次时，等课程动画播放完成后再展示转场动画
         */
        isFirstEnterSection = false;
        // A section change count below 2 defers the transition: for example, a count of 1 sets
        // isFirstEnterSection and leaves the transition to ChaptersSectionsEvent. A count of 2, or
        // no action data at all, shows the transition at once.
        PluginActionData sectionsChangeActionData = SectionsBridge.getChaptersSectionsActionData(mLiveRoomProvider, "sections_change_count_state");
        if (sectionsChangeActionData != null) {
            int sectionsChangeCount = sectionsChangeActionData.getInt("sections_change_count");
            if (sectionsChangeCount < 2) {
                isFirstEnterSection = true;
            }
        }
        // In the deferred case nothing is shown here; the pag_state value 1 event shows it later.
        if (!isFirstEnterSection) {
            if (realPersonVideoPager != null) {
                realPersonVideoPager.showTransitionView();
            }
        }

        /**
         * 通知录播框架：本插件加载完成
         */
        RecordFrameBridge.onLoadEnd(this.getClass());
    }


    /**
     * The pager is initialised 500 ms after the transition begins, and only then does it learn
     * whether the camera is allowed, while the transition sound starts at once.
     */
    @Override
    public void transitionStart() {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean hasCamera = XesPermission.checkPermissionHave(mContext, PERMISSION_CODE_CAMERA);
                realPersonVideoPager.initRealPersonPager(hasCamera);
            }
        }, 500L);
        playVoice(R.raw.live_record_real_person_transition_voice, 1.0f, false);
    }

    /**
     * 展示权限获取界面
     */
    @Override
    public void transitionEnd() {
        showPermissionTips();
    }

    /**
     * Moves to the permission stage and chooses the prompt text from the mix of missing
     * permissions. With both permissions granted no popup is made, and the question video starts
     * directly through the final else.
     */
    public void showPermissionTips() {
        mState = STATE_SHOW_PERMISSION;
        boolean hasAudio = XesPermission.checkPermissionHave(mContext, PERMISSION_CODE_AUDIO);
        boolean hasCamera = XesPermission.checkPermissionHave(mContext, PERMISSION_CODE_CAMERA);
        boolean hasPermission = hasAudio && hasCamera;

        // A new popup is created on each call that finds a permission missing, which lets onResume
        // rebuild the prompt for the current mix; onConfirm requests the permissions and dismisses
        // it, and onCancel goes on without them.
        if (!hasPermission) {
            permissionPopupWindow = new PermissionPopupWindow(mContext);
            permissionPopupWindow.setClickListener(new PermissionPopupWindow.OnButtonClickListener() {
                @Override
                public void onConfirm() {
                    checkPermission();
                    if (permissionPopupWindow != null) {
                        permissionPopupWindow.forceDismiss();
                    }
                }

                @Override
                public void onCancel() {
                    startPlayTeacherQuesVideo();
                }
            });
        }
        // Single-button mode is turned off only when the microphone is allowed and just the camera
        // is missing.
        if (!hasAudio && !hasCamera) {
            permissionPopupWindow.setTitle("麦克风/摄像头没权限");
            permissionPopupWindow.setContent("开启麦克风和摄像头才可以参与互动哦");
            permissionPopupWindow.setSingleButton(true);
        } else if (!hasAudio) {
            permissionPopupWindow.setTitle("麦克风没权限");
            permissionPopupWindow.setContent("开启麦克风，才可以参与互动哦");
            permissionPopupWindow.setSingleButton(true);
        } else if (!hasCamera) {
            permissionPopupWindow.setTitle("摄像头没权限");
            permissionPopupWindow.setContent("开启摄像头，参与互动吧");
            permissionPopupWindow.setSingleButton(false);
        }
        // The popup is placed in the middle of the activity window; if none exists, the flow goes
        // straight to the question video.
        if (permissionPopupWindow != null) {
            permissionPopupWindow.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            startPlayTeacherQuesVideo();
        }
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Starts from the list of permissions that are still missing out of audio and camera; this
        // list is also what the grant callback shrinks.
        List<PermissionItem> unList = new ArrayList<>();
        unList.addAll(XesPermission.checkPermissionUnPerList(mContext, new LiveActivityPermissionCallback() {

            @Override
            public void onDeny(String permission, int position) {
                addLogToFile("checkPermissionList onDeny , permission = " + permission);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onGuarantee(String permission, int position) {
                // Each grant removes one entry. The question video starts once the list is empty
                // or the microphone is granted, so granting the microphone alone is enough to go
                // on.
                if (unList.size() > 0) {
                    unList.remove(0);
                }

                if (unList.isEmpty() || XesPermission.checkPermissionHave(mContext, PERMISSION_CODE_AUDIO)) {
                    startPlayTeacherQuesVideo();
                }
            }

        }, PERMISSION_CODE_AUDIO, PERMISSION_CODE_CAMERA));

        // Nothing was missing, so no dialog appears and the flow continues at once.
        if (unList.isEmpty()) {
            startPlayTeacherQuesVideo();
        }
    }

    /**
     * 开始播放老师提问视频
     */
    public void startPlayTeacherQuesVideo() {
        // The stage is set before the background check, so that onResume, which restarts from this
        // stage, can replay the question video after the app comes back.
        mState = STATE_PLAY_QUES_VIDEO;
        if (permissionPopupWindow != null && permissionPopupWindow.isShowing()) {
            permissionPopupWindow.forceDismiss();
        }
        // While the page is in the background the video does not start; onResume calls this method
        // again.
        if (!isOnResume) {
            return;
        }
        isStartPlayTeacherVideo = true;
        if (realPersonVideoPager != null) {
            realPersonVideoPager.setPlayTeacherQuesVideoFlag(true);
        }
        // The camera permission at this moment fixes the capture mode for the coming recording:
        // with it the student preview is shown and recording takes video plus audio; without it
        // the recording is audio only and the tip inviting the student to turn on the camera
        // appears.
        if (XesPermission.checkPermissionHave(mContext, PERMISSION_CODE_CAMERA)) {
            mRecordType = RECORD_TYPE_VIDEO_AUDIO;
            // 如果有权限直接展示
            if (realPersonVideoPager != null) {
                realPersonVideoPager.setStuSurfaceViewState(true);
            }
        } else {
            mRecordType = RECORD_TYPE_AUDIO;
            showOpenCameraTips();
        }
    }

    /**
     * 摄像头权限未获取
     * 展示开启摄像头弹框
     */
    private void showOpenCameraTips() {
        // The tip is built once; tapping it requests only the camera. If the camera is granted,
        // the tip closes and the student preview turns on, but mRecordType is not changed here.
        if (cameraPermissionTipsPop == null) {
            cameraPermissionTipsPop = new CameraPermissionTipsPop(mContext);
            cameraPermissionTipsPop.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    clickCameraPop = true;
                    List<PermissionItem> unList = XesPermission.checkPermissionUnPerList(mContext, new LiveActivityPermissionCallback() {
                        @Override
                        public void onDeny(String permission, int position) {
                            addLogToFile("checkPermissionList onDeny , permission = " + permission);
                            clickCameraPop = false;
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            clickCameraPop = false;
                            if (XesPermission.checkPermissionHave(mContext, PERMISSION_CODE_CAMERA)) {
                                if (cameraPermissionTipsPop != null && cameraPermissionTipsPop.isShowing()) {
                                    cameraPermissionTipsPop.forceDismiss();
                                }
                                if (realPersonVideoPager != null) {
                                    realPersonVideoPager.setStuSurfaceViewState(true);
                                }
                            }
                        }

                    }, PERMISSION_CODE_CAMERA);
                    // An empty list means the camera was already allowed and no dialog appears, so
                    // the click flag is cleared at once.
                    if (unList != null && unList.size() <= 0) {
                        clickCameraPop = false;
                    }
                }
            });
        }
        // A tip that is already showing is left as it is and not placed again.
        if (cameraPermissionTipsPop.isShowing()) {
            return;
        }
        cameraPermissionTipsPop.initData("摄像头已关闭，");
        Rect rect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        // An empty or inverted anchor rectangle cannot be used for placement, so the tip falls
        // back to the bottom centre of the window, 12 dp up.
        if (rect.right <= rect.left || rect.bottom <= rect.top) {
            cameraPermissionTipsPop.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, XesDensityUtils.dp2px(12));
            return;
        }
        // Centres the tip over the video region and keeps it 12 dp above the region's bottom. For
        // example, with left 100, right 700, tip width 200, bottom 500, tip height 80 and 12 dp
        // equal to 36 px, x = 100 + (600 - 200) / 2 = 300 and y = 500 - 80 - 36 = 384.
        int desVideoX = rect.left + (rect.right - rect.left - cameraPermissionTipsPop.getContentView().getMeasuredWidth()) / 2;
        int desVideoY = rect.bottom - cameraPermissionTipsPop.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(12);
        cameraPermissionTipsPop.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, desVideoX, desVideoY);
    }

    /**
     * Called by the pager with the preview surface; facing is 1 for the front camera and 0
     * otherwise, with a 4:3 preview at the requested size. The camera stays open until onDestroy
     * closes it.
     */
    @Override
    public void startPreCamera(boolean isCameraFront, int targetWidth, int targetHeight, GLSurfaceView surfaceView) {
        CameraRequest request = new CameraRequest.Builder()
                .setSurfaceView((surfaceView))
                .setFacing(isCameraFront ? 1 : 0)
                .setPreviewRatio(AspectRatio.of(4, 3))
                .setTargetHeight(targetHeight)
                .setTargetWidth(targetWidth)
                .build();
        // The request is placed before openCamera so that the camera opens with this surface and
        // size.
        TalRecordingManager.getInstance(mContext).requestCamera(request);
        TalRecordingManager.getInstance(mContext.getApplicationContext()).openCamera();
    }


    /**
     * Kept in a field so that stopRecord, onPause and onDestroy can cancel the delayed capture
     * start if it has not run yet.
     */
    private Runnable startRecordRunnable;

    /**
     * Begins an attempt. It resets the per-attempt upload and result flags, marks recording
     * active, shows the mic layout and plays a cue, and then starts the actual capture after one
     * second.
     */
    @Override
    public void startRecord() {
        mState = STATE_VIDEO_RECORDING;
        if (!isOnResume) {
            return;
        }
        // Both flags must be cleared before any callback of the new attempt can reach
        // startServiceToUploadVideo, or a flag left from the previous attempt would block the
        // upload or skip the feedback video.
        hasUplaodToService = false;
        showResultViewFlag = false;
        isRecording = true;
        if (realPersonVideoPager != null) {
            realPersonVideoPager.showMicLayout(recordMaxTime);
        }
        playVoice(R.raw.live_record_real_person_mic_appear_voice, 1.0f, false);
        // Both timestamps are taken inside the delayed run, so the one-second cue delay does not
        // count toward the recording or the file name.
        startRecordRunnable = new Runnable() {
            @Override
            public void run() {
                // Both fields get the same milliseconds; stopRecord later turns recordTime into
                // elapsed seconds, while startRecordTime keeps the milliseconds for the file name
                // and the s_t upload field.
                recordTime = System.currentTimeMillis();
                startRecordTime = recordTime;
                RealPersonLog.sno100_2(mLiveRoomProvider.getDLLogger(), interactId);
                switch (mRecordType) {
                    case RECORD_TYPE_VIDEO_AUDIO:
                        startRecordVideo();
                        break;
                    case RECORD_TYPE_AUDIO:
                        startRecordAudio();
                        break;
                }
            }
        };
        // If stopRecord or onPause runs within this second, the runnable is removed and no capture
        // ever starts.
        LiveMainHandler.postDelayed(startRecordRunnable, 1000L);
    }

    /**
     * The speech engine, when used, starts first and receives the microphone frames from the
     * recorder's audio callback; the mp4 itself is written by the shared video recorder.
     */
    public void startRecordVideo() {
        addLogToFile("startRecordVideo isSupportAi = " + isSupportAi);
        if (isSupportAi) {
            initSpeechManager2(RECORD_TYPE_VIDEO_AUDIO);
        }
        // The path is rebuilt for every recording from the start time; the completion listener
        // reads this field when it fires.
        localSavePath = new File(dir, "video_" + startRecordTime + ".mp4").getAbsolutePath();
        if (mVideoRecorder == null) {
            // When the recorder completes while the page is in the background, the partial file is
            // deleted and nothing is uploaded. Otherwise, with recognition, whichever of this
            // completion and the recognition result comes second starts the upload; without
            // recognition, completion starts it directly.
            mVideoRecorder = TalRecordingManager.getInstance(mContext.getApplicationContext()).createSharedVideoRecorder(new SharedVideoRecorder.IOnVideoRecorderCompleteListener() {
                @Override
                public void onComplete() {
                    if (!isOnResume) {
                        File voiceFile = new File(localSavePath);
                        if (voiceFile != null && voiceFile.exists()) {
                            voiceFile.delete();
                        }
                        addLogToFile("startRecordVideo onComplete isOnResume= " + isOnResume);
                        return;
                    }
                    addLogToFile("startRecordVideo onComplete isSupportAi= " + isSupportAi + " ,isAiCallback = " + isAiCallback);
                    isVideoComplete = true;
                    if (isSupportAi) {
                        if (isAiCallback) {
                            startServiceToUploadVideo(localSavePath);
                        }
                    } else {
                        startServiceToUploadVideo(localSavePath);
                    }
                }
            });
        }
        // Video encoding at 1,500,000 bit/s and 15 frames per second, with an I-frame interval of
        // 10 in the recorder's own unit.
        XesVideoRecorderConfig config = new XesVideoRecorderConfig();
        config.setBitrate(1500000);
        config.setFrameRate(15);
        config.setIFrameInterval(10);
        // Runs for each captured audio buffer. Frames arriving after stopRecord cleared
        // isRecording are dropped.
        XesAudioRecorderConfig audioRecorderConfig = new XesAudioRecorderConfig(new IAudioDataListener() {
            @Override
            public void onAudioDataCallback(byte[] audio, int length) {
                if (!isRecording) {
                    return;
                }
                // The engine gets frames only after it has reported the start of speech, which
                // clears speechManagerStop. Until then, and whenever recognition is off, the
                // frames are metered locally instead.
                if (isSupportAi && mSpeechManager != null && !speechManagerStop) {
                    try {
                        mSpeechManager.transferData(audio, length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (audio != null) {
                        // Volume is computed over the whole array as audio.length / 2 sixteen-bit
                        // samples. The first non-zero level stamps speechTime, and that stamp
                        // later decides between the wrong-answer and no-answer feedback.
                        int volume = calculateRealVolume(audio, audio.length / 2);
                        if (speechTime == 0 && volume > 0) {
                            speechTime = System.currentTimeMillis();
                        }
                        if (volume > 0 && realPersonVideoPager != null) {
                            realPersonVideoPager.onVolumeUpdate(volume);
                        }
                    }
                }
            }
        });
        mVideoRecorder.startRecorder(audioRecorderConfig, config, localSavePath);
    }

    /**
     * Reads the buffer as little-endian 16-bit PCM, takes the root mean square and scales it to a
     * 0 to 30 level. The square root is truncated to an int before scaling: an RMS of 5000 gives
     * 5000 * 30 / 10000 = 15, while an RMS of 333 gives 9990 / 10000 = 0, which callers treat as
     * silence.
     */
    private int calculateRealVolume(byte[] buffer, int bufferReadResult) {
        if (buffer == null) {
            return 0;
        }
        // bufferReadResult must not exceed half the byte length, or the get call reads past the
        // wrapped buffer and throws.
        short[] shorts = new short[bufferReadResult];
        ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        double sumLevel = 0;
        for (int i = 0; i < bufferReadResult; i++) {
            sumLevel += shorts[i] * shorts[i];
        }
        if (bufferReadResult > 0) {
            // Levels above 30 are clamped; an RMS of 20000 would give 60 and returns 30.
            int rv = (int) Math.sqrt(sumLevel / bufferReadResult) * 30 / 10000;
            return rv > 30 ? 30 : rv;
        }
        return 0;
    }

    /**
     * 开始录音
     */
    public void startRecordAudio() {
        // With recognition, the engine records the mp3 itself and its result starts the upload.
        // Without it, a record-only helper writes the file and its completion starts the upload.
        addLogToFile("startRecordAudio isSupportAi = " + isSupportAi);
        if (isSupportAi) {
            initSpeechManager2(RECORD_TYPE_AUDIO);
        } else {
            // Same naming rule as the video file, with an audio_ prefix and an mp3 extension.
            localSavePath = new File(dir, "audio_" + startRecordTime + ".mp3").getAbsolutePath();
            if (speechRecoginzer == null) {
                speechRecoginzer = new SpeechHttpRecognitionUtil();
            }
            SpeechOnlineParamEntity entity = new SpeechOnlineParamEntity();
            entity.setLocalSavePath(localSavePath);
            // The helper is limited to a record time of 60 in its own unit, while the mic layout
            // receives recordMaxTime.
            entity.setRecordTime(60);
            speechRecoginzer.setOnlyRecord(true);
            speechRecoginzer.startRecord(entity, new SpeechRecordListener() {
                @Override
                public void onError(ResultOnlineEntity resultOnlineEntity) {
                    // On error the helper is released and the student is asked to retry; no upload
                    // happens for this attempt.
                    speechRecoginzer.release();
                    XesToastUtils.showToast("录音初始化失败，请重试");
                }

                @Override
                public void recordTime(int time) {

                }

                @Override
                public void onVolumeUpdate(int volume) {
                    if (speechTime == 0 && volume > 0) {
                        speechTime = System.currentTimeMillis();
                    }
                    if (volume > 0 && realPersonVideoPager != null) {
                        realPersonVideoPager.onVolumeUpdate(volume);
                    }
                }

                @Override
                public void recordComplete() {
                    // When recording ends while the page is in the background, the file is removed
                    // so that nothing stale is uploaded later.
                    if (!isOnResume) {
                        File voiceFile = new File(localSavePath);
                        if (voiceFile != null && voiceFile.exists()) {
                            voiceFile.delete();
                        }
                        addLogToFile("startRecordAudio recordComplete isOnResume= " + isOnResume);
                        return;
                    }
                    addLogToFile("startRecordAudio recordComplete");
                    startServiceToUploadVideo(localSavePath);
                }
            });
        }
    }

    /**
     * 初始化语音引擎
     *
     * @param recordType 1：视频+音频 2：仅音频
     */
    public void initSpeechManager2(int recordType) {
        // Cancels any session already running before the new one starts, so only one engine
        // session feeds callbacks at a time.
        if (mSpeechManager == null) {
            mSpeechManager = new XesLocalSpeechRecProvider(mLiveRoomProvider);
        } else {
            mSpeechManager.cancel();
        }
        SpeechOnlineParamEntity entity = new SpeechOnlineParamEntity();
        // Voice endpoint detection is off, so the session runs until stopRecord or onPause calls
        // stop, and the final result arrives only after that.
        entity.setRecogType(6);
        // -1 表示关闭语音端点检测
        entity.setVad_st_sil_sec("-1");
        entity.setVad_pause_sec("-1");
        entity.setVad_max_sec("-1");
        // Keywords go to the engine through setScience, and they are also logged joined by a
        // separator, for diagnosis.
        if (keyWords != null && keyWords.length > 0) {
            entity.setScience(keyWords);
            StringBuffer buffer = new StringBuffer();
            buffer.append("keyWords : ");
            for (String wrod : keyWords) {
                buffer.append(wrod + "、");
            }
            addLogToFile(buffer.toString());
        }
        entity.setEnglish(false);
        entity.setEventType("AIMateFeedback");
        // For audio-only recording the engine is given the mp3 path and produces the uploaded
        // file; for video the path stays the recorder's mp4.
        if (recordType == RECORD_TYPE_AUDIO) {
            localSavePath = new File(dir, "audio_" + startRecordTime + ".mp3").getAbsolutePath();
            entity.setIsNeedRecord(0);
            entity.setLocalSavePath(localSavePath);
        } else {
            entity.setIsNeedRecord(1);
        }
        mSpeechManager.startRecog(entity, new EvaluatorOnlineListener() {
            @Override
            public void onResult(ResultOnlineEntity result) {
                // Only status 0 is acted on. If no such result arrives, the 5-second timer posted
                // by stopRecord reaches showResultView, which starts the upload itself with the
                // feedback video skipped.
                if (result.getStatus() == 0) {
                    // A result received after the page went to the background deletes the
                    // recording and stops here, so no upload follows.
                    if (!isOnResume) {
                        File voiceFile = new File(localSavePath);
                        if (voiceFile != null && voiceFile.exists()) {
                            voiceFile.delete();
                        }
                        addLogToFile("SpeechManager result isOnResume =  " + isOnResume);
                        return;
                    }
                    addLogToFile("SpeechManager result : " + result.getCurString());
                    analysisHitWords(result);
                    // Recording the callback must come before the upload check, because the video
                    // completion listener reads isAiCallback to decide whether it is the second of
                    // the two events.
                    isAiCallback = true;
                    // Setting the engine reference to null makes the next recording create a new
                    // engine, and it stops stopRecord from stopping this finished session.
                    mSpeechManager = null;
                    addLogToFile("SpeechManager result : recordType = " + recordType + " ,isVideoComplete = " + isVideoComplete);
                    // Audio-only uploads at once, because the engine produced the file. Video
                    // waits for the recorder's completion unless that has already happened.
                    if (recordType == RECORD_TYPE_AUDIO) {
                        startServiceToUploadVideo(localSavePath);
                    } else {
                        if (isVideoComplete) {
                            startServiceToUploadVideo(localSavePath);
                        }
                    }
                }
            }

            // Marks the session as receiving speech, which switches the recorder's audio frames
            // from local metering to the engine.
            @Override
            public void onBeginOfSpeech() {
                speechManagerStop = false;
            }

            /**
             * 解析语音引擎，是否命中关键词
             * @param entity
             */
            private void analysisHitWords(ResultOnlineEntity entity) {
                // Expects JSON such as
                // {"text":"…","result":{"science":[{"hit_count":2,"hit_word":"a"},{"hit_count":0,"hit_word":"b"}]}}.
                // That example becomes [{"count":2,"content":"a"},{"count":0,"content":"b"}] and
                // sets isHitKeyWord, because one count is above 0.
                hitKeyWord = new JSONArray();
                if (!TextUtils.isEmpty(entity.getCurString())) {
                    try {
                        JSONObject resultObj = new JSONObject(entity
                                .getCurString());
                        // Empty recognised text means no answer: speechTime is cleared, so the
                        // no-answer feedback is chosen even if the volume meter heard sound.
                        if (TextUtils.isEmpty(resultObj.optString("text"))) {
                            speechTime = 0;
                        }
                        JSONObject result = resultObj.optJSONObject("result");
                        if (result != null) {
                            String[] evalue_type = new String[] { "science",};
                            for (int e = 0; e < evalue_type.length; e++) {
                                JSONArray science = result
                                        .optJSONArray(evalue_type[e]);
                                // Every entry is kept, including those with a zero count, so the
                                // upload lists each keyword with its count.
                                if ((science != null) && (science.length() > 0)) {
                                    int len = science.length();
                                    for (int k = 0; k < len; k++) {
                                        JSONObject obj = (JSONObject) science.get(k);
                                        if (obj != null) {
                                            int hit = obj.optInt("hit_count");
                                            String word = obj.optString("hit_word");
                                            // The hit flag only turns on here and is never turned
                                            // off in this method, so one hit anywhere makes the
                                            // answer count as correct.
                                            if (!isHitKeyWord && hit > 0) {
                                                isHitKeyWord = true;
                                            }
                                            JSONObject keyObj = new JSONObject();
                                            keyObj.put("count", hit);
                                            keyObj.put("content", word);
                                            hitKeyWord.put(keyObj);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

            }

            // Unlike the two local meters, which test for a level above 0, this path compares the
            // level against the public SPEECH_MIN_VOLUME both when stamping speechTime and when
            // updating the pager.
            @Override
            public void onVolumeUpdate(int volume) {
                if (speechTime == 0 && volume > SPEECH_MIN_VOLUME) {
                    speechTime = System.currentTimeMillis();
                }
                if (volume > SPEECH_MIN_VOLUME && realPersonVideoPager != null) {
                    realPersonVideoPager.onVolumeUpdate(volume);
                }
            }
        });
    }

    /**
     * Built by startServiceToUploadVideo and read by reportResourceUpload, which dereferences it;
     * refreshRequestData therefore expects an earlier upload call to have built it.
     */
    VideoUploadEntity videoUploadEntity;

    /**
     * 1.录制视频时，AI识别返回且视频录制完成后，才开始上传
     * 2.仅录制音频时，AI识别返回后即可上传
     * hasUplaodToService 判断是否已经上传
     */
    boolean hasUplaodToService = false;

    /**
     * Every caller (recorder completion, speech result, record-only completion, the result timer)
     * goes through a main-thread post, so the hasUplaodToService check and set happen in sequence
     * and only the first call of an attempt proceeds.
     */
    public void startServiceToUploadVideo(final String localSavePath) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                addLogToFile("startServiceToUploadVideo hasUplaodToService = " + hasUplaodToService + " ,startRecordTime = " + startRecordTime);
                if (hasUplaodToService) {
                    return;
                }
                hasUplaodToService = true;
                // A pending result timer is cancelled because this call now either schedules its
                // own 10-second timer or marks the result for immediate display.
                LiveMainHandler.removeCallbacks(showResultViewRunnable);
                videoUploadEntity = new VideoUploadEntity();
                if (hitKeyWord != null && hitKeyWord.length() > 0) {
                    videoUploadEntity.setHitKeyWord(hitKeyWord.toString());
                }
                videoUploadEntity.setVideoPath(localSavePath);
                // By the time this runs after stopRecord, speechTime and recordTime hold elapsed
                // seconds, or 0 when there was no speech or capture.
                videoUploadEntity.setVideoTime((int) speechTime);
                videoUploadEntity.setResourceType(mRecordType);
                videoUploadEntity.setTs((int) recordTime);
                // businessType comes from the module config, with the string 28 as the default,
                // and is parsed as an int.
                int businessType = Integer.valueOf(LivePluginConfigUtil.getStringValue(pluginDriver.getInitModuleJsonStr(), "businessType", "28"));
                videoUploadEntity.setBusinessType(businessType);
                if (dataStorage != null) {
                    int stuCouId = dataStorage.getPlanInfo().getStuCouIdInt();
                    int courseId = dataStorage.getCourseInfo().getCourseId();
                    // Non-positive ids are replaced with 1; for example a stuCouId of 0 is sent as
                    // 1.
                    stuCouId = stuCouId <= 0 ? 1 : stuCouId;
                    courseId = courseId <= 0 ? 1 : courseId;

                    videoUploadEntity.setStuCouId(stuCouId);
                    videoUploadEntity.setBizId(dataStorage.getPlanInfo().getBizId());
                    videoUploadEntity.setStuId(Integer.valueOf(dataStorage.getUserInfo().getId()));
                    videoUploadEntity.setPlanId(Integer.valueOf(dataStorage.getPlanInfo().getId()));
                    videoUploadEntity.setUnitId(dataStorage.getPlanInfo().getUnitId());
                    videoUploadEntity.setCourseId(courseId);
                    videoUploadEntity.setBatchId(dataStorage.getPlanInfo().getBatchId());
                    videoUploadEntity.setClassId(dataStorage.getCourseInfo().getClassId());
                    videoUploadEntity.setInteractionId(interactId);
                    ChaptersSectionsData chaptersSectionsData = dataStorage.getChaptersSectionsData();
                    if (chaptersSectionsData != null) {
                        videoUploadEntity.setDramaId(chaptersSectionsData.getDramaId());
                        if (chaptersSectionsData.getChaptersEntity() != null) {
                            videoUploadEntity.setChapterId(chaptersSectionsData.getChaptersEntity().getChapterId());
                            videoUploadEntity.setChapterLogicId(chaptersSectionsData.getChaptersEntity().getChapterLogicId());
                        }
                        if (chaptersSectionsData.getSectionsEntity() != null) {
                            videoUploadEntity.setSectionId(chaptersSectionsData.getSectionsEntity().getSectionId());
                            videoUploadEntity.setSectionLogicId(chaptersSectionsData.getSectionsEntity().getSectionLogicId());
                        }
                    }
                }
                String requestUrl = LivePluginConfigUtil.getStringValue(pluginDriver.getInitModuleJsonStr(), "resourceUploadURL");
                // An empty configured URL falls back to the business host plus the fixed resource
                // upload path.
                requestUrl = TextUtils.isEmpty(requestUrl) ? BusinessHttpConfig.HOST + "/v1/student/agg/resource/upload" : requestUrl;
                videoUploadEntity.setReportUrl(requestUrl);
                // s_t carries the start time in milliseconds, in contrast to ts, which carries the
                // duration in seconds.
                videoUploadEntity.setS_t(startRecordTime);
                String fid = "";
                int protocol = -1;
                // A feedback video is chosen only when the result view is not already wanted and
                // recognition is on. Speech with a keyword hit picks the correct video (log value
                // 1), speech without one picks the wrong video (2), and no speech picks the
                // no-answer video (3).
                if (!showResultViewFlag) {
                    if (isSupportAi) {
                        if (videoIds != null) {
                            if (speechTime > 0) {
                                if (isHitKeyWord) {
                                    RealPersonLog.sno100_4(mLiveRoomProvider.getDLLogger(), interactId, 1);
                                    if (videoIds.getCorrectVideo() != null && !TextUtils.isEmpty(videoIds.getCorrectVideo().getFid())) {
                                        fid = videoIds.getCorrectVideo().getFid();
                                        protocol = videoIds.getCorrectVideo().getProtocol();
                                    }
                                } else {
                                    RealPersonLog.sno100_4(mLiveRoomProvider.getDLLogger(), interactId, 2);
                                    if (videoIds.getWrongVideo() != null && !TextUtils.isEmpty(videoIds.getWrongVideo().getFid())) {
                                        fid = videoIds.getWrongVideo().getFid();
                                        protocol = videoIds.getWrongVideo().getProtocol();
                                    }
                                }
                            } else {
                                RealPersonLog.sno100_4(mLiveRoomProvider.getDLLogger(), interactId, 3);
                                if (videoIds.getNoAnsVideo() != null && !TextUtils.isEmpty(videoIds.getNoAnsVideo().getFid())) {
                                    fid = videoIds.getNoAnsVideo().getFid();
                                    protocol = videoIds.getNoAnsVideo().getProtocol();
                                }
                            }
                        }
                    }
                }
                // With a feedback video the stage moves to 5, and a 10-second fallback to the
                // result view is posted; onTeacherVideoOpenSuccess cancels it once the video
                // opens.
                if (!TextUtils.isEmpty(fid) && realPersonVideoPager != null) {
                    mState = STATE_PLAY_FEEDBACK_VIDEO;
                    LiveMainHandler.postDelayed(showResultViewRunnable, 10 * 1000);
                    // The same default as for the question video: a protocol of zero or below
                    // becomes 6.
                    protocol = protocol <= 0 ? 6 : protocol;
                    realPersonVideoPager.startLoadTeacherFeedbackVideo(fid, protocol);
                    if (isHitKeyWord) {
                        realPersonVideoPager.playJiLiPag();
                        playVoice(R.raw.live_record_real_person_feedback_voice, 1.0f, false);
                    } else {
                        playVoice(R.raw.live_record_real_person_feedback_wrong_voice, 1.0f, false);
                    }
                } else {
                    // With no feedback video, the flag tells the request's success callback to
                    // show the result as soon as the data arrives.
                    showResultViewFlag = true;
                }
                // The report request goes out in every case; the file upload service starts only
                // when this request succeeds.
                reportResourceUpload();
            }
        });
    }

    /**
     * Restarts recognition with the current record type; stopRecord and onPause remove it from the
     * main handler.
     */
    private Runnable initSpeechManagerRunnable = new Runnable() {
        @Override
        public void run() {
            initSpeechManager2(mRecordType);
        }
    };

    /**
     * Ends the current capture. isRecording is cleared first so that late audio frames are
     * ignored, the pending delayed start is cancelled, and the times are converted. A 5-second
     * result fallback is scheduled before the recorder and the engines are stopped and the mic
     * layout is hidden.
     */
    @Override
    public void stopRecord(int type) {
        addLogToFile("stopRecord");
        isRecording = false;
        mState = STATE_RECORD_COMPLETE;
        LiveMainHandler.removeCallbacks(initSpeechManagerRunnable);
        if (startRecordRunnable != null) {
            LiveMainHandler.removeCallbacks(startRecordRunnable);
        }
        // Until here speechTime and recordTime hold start timestamps in milliseconds, or 0 when no
        // speech was heard or capture never began (0 stays 0). After this they hold elapsed
        // seconds: a start 12,500 ms ago becomes 12. Everything that reads them later, such as
        // the upload entity and the log below, expects seconds.
        speechTime = speechTime == 0 ? 0 : (System.currentTimeMillis() - speechTime) / 1000;
        recordTime = recordTime == 0 ? 0 : (System.currentTimeMillis() - recordTime) / 1000;
        // If neither a feedback video nor an upload call cancels it within 5 seconds,
        // showResultView runs and either shows data, shows the network error text, or starts the
        // upload itself.
        LiveMainHandler.postDelayed(showResultViewRunnable, 5 * 1000);
        RealPersonLog.sno100_3(mLiveRoomProvider.getDLLogger(), interactId, type, recordTime);
        if (mVideoRecorder != null) {
            mVideoRecorder.stopRecorder();
            this.mVideoRecorder = null;
        }
        // The engine is stopped only if speech had begun; the flag is set back first so that no
        // further frames are sent to it.
        if (isSupportAi && mSpeechManager != null && !speechManagerStop) {
            speechManagerStop = true;
            mSpeechManager.stop();
        }
        if (speechRecoginzer != null) {
            speechRecoginzer.stop();
        }
        if (realPersonVideoPager != null) {
            realPersonVideoPager.hideMicLayout();
        }
    }

    /**
     * Shared fallback timer, posted 5 seconds after stopRecord and 10 seconds after a feedback
     * video starts loading; it is removed by upload, by a successful feedback open, by
     * showResultView and by onDestroy.
     */
    private Runnable showResultViewRunnable = new Runnable() {
        @Override
        public void run() {
            addLogToFile("showResultViewRunnable 检查超时了");
            showResultView();
        }
    };

    /**
     * Once the feedback video opens, the 10-second fallback is dropped, so the result view waits
     * for the pager to call showResultView.
     */
    @Override
    public void onTeacherVideoOpenSuccess() {
        LiveMainHandler.removeCallbacks(showResultViewRunnable);
    }

    /**
     * Retry path: it sends the report again with the entity built earlier, without rebuilding it
     * or uploading the file again.
     */
    @Override
    public void refreshRequestData() {
        reportResourceUpload();
    }

    /**
     * True once the result panel should appear; the success callback then shows the data at once
     * instead of leaving it for showResultView.
     */
    boolean showResultViewFlag = false;
    /**
     * Set by either failure callback and cleared at the start of every request.
     */
    boolean getResultDataFail = false;
    /**
     * True while a report request is in flight, which stops showResultView from starting a second
     * upload.
     */
    boolean isRequestingResultData = false;

    /**
     * Shows the result, or prepares for it. It marks the result as wanted, cancels the fallback
     * timer and then handles one of four cases: data present, last request failed, no request yet,
     * or a request in flight.
     */
    @Override
    public void showResultView() {
        addLogToFile("showResultView getResultDataFail = " + getResultDataFail + " ,isRequestingResultData = " + isRequestingResultData);
        showResultViewFlag = true;
        LiveMainHandler.removeCallbacks(showResultViewRunnable);
        // With data, a panel key is sent to the shared result view; without one, the section is
        // reported finished with code 7719.
        if (resultJsonObject != null) {
            addLogToFile("showResultView resultJsonObject != null");
            mState = STATE_SHOW_RESULT_VIEW;
            if (cameraPermissionTipsPop != null && cameraPermissionTipsPop.isShowing()) {
                cameraPermissionTipsPop.forceDismiss();
            }
            if (resultJsonObject.has("panel")) {
                RealPersonLog.sno100_5(mLiveRoomProvider.getDLLogger(), interactId);
                NewRecordResultViewBridge.onResultData(PointRecordBll.class, resultJsonObject.toString(), interactId, false, 0);
            } else {
                SectionsBridge.uploadSectionsFinish(PointRecordBll.class, 7719, true);
            }
        } else {
            // After a failed request the pager shows the network error text; refreshRequestData is
            // the way to send it again.
            if (getResultDataFail) {
                if (realPersonVideoPager != null) {
                    realPersonVideoPager.showHideLoading(true, "网络异常，请重试");
                }
            } else {
                // When no request has been made, the upload is started here. Because
                // showResultViewFlag is already true, no feedback video is chosen and the response
                // is shown directly. With a request in flight, nothing more happens and
                // onPmSuccess shows the data.
                if (!isRequestingResultData) {
                    startServiceToUploadVideo(localSavePath);
                }
            }
        }
    }

    /**
     * 上报接口返回的结果数据
     */
    JSONObject resultJsonObject;

    /**
     * Sends the report built from videoUploadEntity. Success starts the background file upload and
     * stores the response. The result is shown at once when it is already wanted or when
     * recognition is off; otherwise it waits for showResultView.
     */
    public void reportResourceUpload() {
        getResultDataFail = false;
        isRequestingResultData = true;
        // All fields come from the entity; this throws if startServiceToUploadVideo has not built
        // it yet.
        realPersonHttp.reportResourceUpload(videoUploadEntity.getBusinessType(), videoUploadEntity.getResourceType()
                , videoUploadEntity.getTs(), videoUploadEntity.getVideoTime(), videoUploadEntity.getStuId(),
                videoUploadEntity.getBizId(), videoUploadEntity.getPlanId(), videoUploadEntity.getChapterId(),
                videoUploadEntity.getStuCouId(), videoUploadEntity.getCourseId(), videoUploadEntity.getBatchId(),
                videoUploadEntity.getUnitId(), videoUploadEntity.getChapterLogicId(), videoUploadEntity.getSectionId(),
                videoUploadEntity.getSectionLogicId(), videoUploadEntity.getDramaId(), videoUploadEntity.getInteractionId(),
                videoUploadEntity.getClassId(), videoUploadEntity.getHitKeyWord(), new HttpCallBack(false) {

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        isRequestingResultData = false;
                        // The file upload service starts only after the report succeeds, with the
                        // same entity and local path.
                        VideoUploadService.startServiceToUploadVideo(mContext, videoUploadEntity);
                        resultJsonObject = (JSONObject) responseEntity.getJsonObject();
                        // Without recognition there is no feedback video to wait for, so the
                        // result appears as soon as the response arrives.
                        if (showResultViewFlag || !isSupportAi) {
                            mState = STATE_SHOW_RESULT_VIEW;
                            if (cameraPermissionTipsPop != null && cameraPermissionTipsPop.isShowing()) {
                                cameraPermissionTipsPop.forceDismiss();
                            }
                            if (resultJsonObject != null && resultJsonObject.has("panel")) {
                                RealPersonLog.sno100_5(mLiveRoomProvider.getDLLogger(), interactId);
                                NewRecordResultViewBridge.onResultData(PointRecordBll.class, resultJsonObject.toString(), interactId, false, 0);
                            } else {
                                SectionsBridge.uploadSectionsFinish(PointRecordBll.class, 7719, true);
                            }

                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        // Both failure paths mark the failure and show the error text, but only
                        // when the result view is already wanted; otherwise showResultView shows
                        // it later.
                        getResultDataFail = true;
                        isRequestingResultData = false;
                        if (showResultViewFlag) {
                            if (realPersonVideoPager != null) {
                                realPersonVideoPager.showHideLoading(true, "网络异常，请重试");
                            }
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        getResultDataFail = true;
                        isRequestingResultData = false;
                        if (showResultViewFlag) {
                            if (realPersonVideoPager != null) {
                                realPersonVideoPager.showHideLoading(true, "网络异常，请重试");
                            }
                        }
                    }
                });
    }

    /**
     * Coming back to the foreground: the page is marked resumed, the popups are updated to match
     * the current permissions, and the question video restarts from the permission, question or
     * recording stage.
     */
    public void onResume() {
        isOnResume = true;
        boolean hasCameraPermission = XesPermission.checkPermissionHave(mContext, PERMISSION_CODE_CAMERA);
        boolean hasAudioPermission = XesPermission.checkPermissionHave(mContext, PERMISSION_CODE_AUDIO);
        addLogToFile("onResume hasCamera=" + hasCameraPermission + " ,hasMic=" + hasAudioPermission + " ,isStartPlayTeacherVideo = " + isStartPlayTeacherVideo);
        // Still missing a permission during the permission stage, the prompt is rebuilt for the
        // current mix and nothing else runs.
        if (hasAudioPermission && hasCameraPermission) {
            if (permissionPopupWindow != null && permissionPopupWindow.isShowing()) {
                permissionPopupWindow.forceDismiss();
            }
        } else {
            if (mState == STATE_SHOW_PERMISSION) {
                showPermissionTips();
                return;
            }
        }
        // A camera granted while the app was in the background, for example in system settings,
        // turns on the preview and closes the camera tip.
        if (hasCameraPermission) {
            if (cameraPermissionTipsPop != null && cameraPermissionTipsPop.isShowing()) {
                cameraPermissionTipsPop.forceDismiss();
            }
            if (realPersonVideoPager != null) {
                realPersonVideoPager.setStuSurfaceViewState(true);
            }
        }
        // An attempt cut short by onPause restarts from the question video; a new recording then
        // begins only when the pager calls startRecord again.
        if (mState == STATE_SHOW_PERMISSION || mState == STATE_PLAY_QUES_VIDEO || mState == STATE_VIDEO_RECORDING) {
            startPlayTeacherQuesVideo();
        }
    }

    /**
     * Only the question and recording stages count as interruptible. Marking the page as paused
     * makes any late recording or recognition completion delete its file instead of uploading it.
     */
    public void onPause() {
        if (mState > STATE_SHOW_PERMISSION && mState < STATE_RECORD_COMPLETE) {
            /**
             * 播放提问视频或录制过程中切到后台：
             * 停止录制并暂停提问视频
             */
            isOnResume = false;
            LiveMainHandler.removeCallbacks(initSpeechManagerRunnable);
            if (startRecordRunnable != null) {
                LiveMainHandler.removeCallbacks(startRecordRunnable);
            }
            if (mVideoRecorder != null) {
                mVideoRecorder.stopRecorder();
                this.mVideoRecorder = null;
            }
            if (isSupportAi && mSpeechManager != null && !speechManagerStop) {
                speechManagerStop = true;
                mSpeechManager.stop();
            }
            if (speechRecoginzer != null) {
                speechRecoginzer.stop();
            }
            if (realPersonVideoPager != null) {
                realPersonVideoPager.onPauseQuesVideo();
                realPersonVideoPager.hideMicLayout();
            }
        } else {
            // In every other stage the page is kept as resumed, so that completion callbacks for a
            // recording that has already stopped still upload.
            isOnResume = true;
        }
    }

    /**
     * Created on the first sound and released in onDestroy.
     */
    protected LiveSoundPool liveSoundPool;
    /**
     * Only the last task started is kept, so onDestroy can stop only that sound.
     */
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;

    /**
     * Each call starts a new task on the shared pool using the global application context from
     * ContextManager.
     */
    public void playVoice(int soundResId, float volme, boolean isLoop) {
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(soundResId, volme, isLoop);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    @Override
    public String getActionName() {
        return "real_person_video";
    }

    /**
     * Tells callers whether the question video has started in this interaction, under the key
     * record_play_state_action.
     */
    @Override
    public PluginActionData onAction(PluginActionData action) {
        action.putBoolean("record_play_state_action", isStartPlayTeacherVideo);
        return action;
    }

    /**
     * Writes to the interaction logger and, in debug builds, also to logcat at error level.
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
     * The teardown runs once. It cancels timers, stops the capture and engines, closes the camera,
     * unregisters the event observer, releases the sounds, closes the popups and removes the
     * pager.
     */
    public void onDestroy() {
        if (hasDestroy.get()) {
            return;
        }
        hasDestroy.set(true);
        LiveMainHandler.removeCallbacks(showResultViewRunnable);
        if (startRecordRunnable != null) {
            LiveMainHandler.removeCallbacks(startRecordRunnable);
        }

        if (mSpeechManager != null) {
            mSpeechManager.cancel();
            mSpeechManager = null;
        }

        if (mVideoRecorder != null) {
            mVideoRecorder.stopRecorder();
            this.mVideoRecorder = null;
        }
        if (speechRecoginzer != null) {
            speechRecoginzer.release();
            speechRecoginzer = null;
        }
        // Closes the camera opened by startPreCamera.
        TalRecordingManager.getInstance(mContext.getApplicationContext()).closeCamera();
        PluginEventBus.unregister("sections_event", chaptersSectionsEvent);
        if (liveSoundPool != null) {
            if (soundGoldPlayTask != null) {
                liveSoundPool.stop(soundGoldPlayTask);
            }
            liveSoundPool.release();
            liveSoundPool = null;
        }
        if (cameraPermissionTipsPop != null && cameraPermissionTipsPop.isShowing()) {
            cameraPermissionTipsPop.forceDismiss();
        }
        if (permissionPopupWindow != null && permissionPopupWindow.isShowing()) {
            permissionPopupWindow.forceDismiss();
        }
        if (realPersonVideoPager != null) {
            realPersonVideoPager.onDestroy();
            if (realPersonVideoPager.getParent() != null) {
                mLiveRoomProvider.removeView(realPersonVideoPager);
            }
            realPersonVideoPager = null;
        }
        // A recording that never reached startServiceToUploadVideo is deleted. Once upload has
        // begun, the file is left in place, because the upload service may still read it through
        // the entity.
        if (!hasUplaodToService && !TextUtils.isEmpty(localSavePath)) {
            File file = new File(localSavePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Registered in the constructor and unregistered in onDestroy.
     */
    ChaptersSectionsEvent chaptersSectionsEvent;

    /**
     * Set in showTransitionView when the section change count is below 2 and cleared once the
     * deferred transition is shown, so the deferral happens only once.
     */
    boolean isFirstEnterSection = false;

    /**
     * Observes section events from the constructor onward; only the chapters_pag_state operation
     * is handled and all other operations are ignored.
     */
    private class ChaptersSectionsEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            // An event without pag_state counts as 0 and does not trigger the transition.
            String operation = pluginEventData.getOperation();
            if ("chapters_pag_state".equals(operation)) {
                int action = pluginEventData.optInt("pag_state", 0);

                /**
                 * 课程动画播放完成后，展示转场动画
                 */
                if (isFirstEnterSection && action == 1) {
                    isFirstEnterSection = false;

                    if (realPersonVideoPager != null) {
                        realPersonVideoPager.showTransitionView();
                    }
                }
            }
        }
    }

    /**
     * Record-only helper for the audio path without recognition: it is created lazily in
     * startRecordAudio, stopped in stopRecord and onPause, and released and cleared in onDestroy.
     */
    private SpeechHttpRecognitionUtil speechRecoginzer;
}
