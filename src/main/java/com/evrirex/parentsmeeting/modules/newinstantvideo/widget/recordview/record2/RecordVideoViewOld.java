/*
 * Records MP4 video with the device camera: a SurfaceView shows the live preview and a
 * ControllerView overlay supplies the buttons and progress bar. When the surface is created, the
 * view opens the front or back camera, starts the preview, and sets up a MediaRecorder. Button
 * presses from the controller reach action(), which starts or resumes, pauses, redoes, switches
 * camera, or previews, and also sends a click event. While recording, a Handler ticker fires once
 * a second to update the progress; when the maximum length is reached, it pauses and hands the
 * file to ActionCallback.onPreview. init(activity) and setParam should run before recording,
 * because loading and generateVideoPath read the fields they set.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.record2;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.Log;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.record2.CameraUtil;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.RecordParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorActivity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorBuryUtil;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorVersionUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.dialog.OratorRecordTipDialog;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorTipAlertDialog;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.controller.ControllerView;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the SurfaceHolder callback, so opening the camera follows the surface's
 * creation rather than construction.
 */
public class RecordVideoViewOld extends RecordVideoView implements SurfaceHolder.Callback {

    public enum CameraType {
        BACK,
        FRONT
    }

    /**
     * Message codes handled by mTimerHandler; the ticker sends MAX_DURATION or PROCESS, and COPY
     * delivers videoOutPath and clears appended files.
     */
    private static final int WHAT_MAX_DURATION = 1;

    private static final int WHAT_PROCESS = 2;

    private static final int WHAT_COPY = 3;

    /**
     * True only after startPreview succeeds and until stopPreview, so stopPreview never calls
     * Camera.stopPreview on a camera that is not previewing.
     */
    private boolean isPreviewing = false;

    private SurfaceView mSurfaceView;

    private SurfaceHolder mSurfaceHolder;

    private ControllerView mControllerView;

    /**
     * Null before the first open, when the requested facing has no camera index, and after
     * releaseCamera.
     */
    private Camera mCamera;

    /**
     * Created lazily in setRecorder and reused across camera switches; set back to null only by
     * releaseRecorder.
     */
    private MediaRecorder mMediaRecorder;

    private RecordVideoViewOld.ActionCallback actionCallback;

    /**
     * Regenerated only while the controller is in the Default state; otherwise setRecorder writes
     * to the previous path again.
     */
    private String videoOutPath;

    /**
     * These four values plus the student id and a millisecond timestamp form the output file name;
     * they are filled by setParam.
     */
    private String recordCachePath;

    private String courseId;

    private String classId;

    private String planId;

    //最小录制时长
    private int recordMinDuration = 0;

    //最大录制时长
    private int recordMaxDuration = 60000;

    //可预览时长
    private int previewableDuration = 15000;

    //当前录制时长
    private long recordCurDuration = 0;

    /**
     * Counts one-second ticks of mTicker; cancelTimer(false) keeps it, so a resumed recording
     * continues the count instead of restarting at zero.
     */
    private int timerSec = 0;

    private OratorTipAlertDialog tipAlertDialog;
    private OratorRecordTipDialog recordTipDialog;

    private CameraType cameraType = CameraType.FRONT;

    /**
     * Camera ids from CameraUtil (first is front, second is back); -1 means no camera with that
     * facing, and openCamera then opens nothing.
     */
    private int iFrontCameraIndex = -1;
    private int iBackCameraIndex = -1;

    private DataLoadEntity loadEntity;

    private Camera.Size bestVideoSize;

    private AppendVideoManager mAppendVideoManager;

    /**
     * Makes the controller tip appear once, although startPreview runs on every camera open or
     * switch.
     */
    private boolean showTip = false;

    private OratorParams oratorParams;
    private RecordParams recordParams;
    private Activity activity;

    /**
     * False from a pause until startRecord, redo, a recorder error, or max duration sets it back;
     * pauseRecord does nothing while it is false.
     */
    private boolean tempIsCompleted = true;

    /**
     * Cleared by preview so it hands over the file once; startRecord, redo, and the recorder
     * listeners set it again.
     */
    private boolean tempIsFinished = true;

    /**
     * Dismisses the redo confirmation only if requestRedo has already built it.
     */
    @Override
    public void cancelRedoDialog() {
        if (tipAlertDialog != null) {
            tipAlertDialog.cancelDialog();
        }
    }

    /**
     * Must run before loading(), which uses loadEntity, and before any dialog is shown, since the
     * dialogs are built with this activity.
     */
    @Override
    public void init(Activity activity) {
        this.activity = activity;
        loadEntity = new DataLoadEntity(activity);
    }

    @Override
    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public RecordVideoViewOld(Context context) {
        this(context, null);
    }

    public RecordVideoViewOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordVideoViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandle();
    }

    /**
     * Camera indices are read before any openCamera call; the surface is added before the
     * controller, so the controller is drawn on top of the preview.
     */
    private void initHandle() {
        mAppendVideoManager = new AppendVideoManager(getContext());
        Pair<Integer, Integer> pair = CameraUtil.getCameraInfoFacing();
        iFrontCameraIndex = pair.first;
        iBackCameraIndex = pair.second;
        initSurfaceView();
        initControlView();
    }

    //打开指定摄像头
    public void openCamera(final CameraType cameraType) {
        this.cameraType = cameraType;
        try {
            releaseCamera();
            if (this.cameraType == CameraType.FRONT && iFrontCameraIndex != -1) {
                mCamera = Camera.open(iFrontCameraIndex);
            } else if (this.cameraType == CameraType.BACK && iBackCameraIndex != -1) {
                mCamera = Camera.open(iBackCameraIndex);
            }
            // releaseCamera has already cleared mCamera, so this also catches a facing whose index
            // is -1.
            if (mCamera == null) {
                XesToastUtils.showToast("没有可用的摄像头或没有开启相机权限");
                return;
            }
            setCamera();
            startPreview();
            setRecorder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCamera() {
        Camera.Parameters params = mCamera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        params.setPreviewFormat(ImageFormat.NV21);

        // && binds tighter than ||, so the front camera needs smooth zoom, while the back camera
        // needs either smooth or plain zoom; only then is a focus mode chosen, in the order
        // continuous video, continuous picture, auto.
        boolean isSupportFixZoom = cameraType == CameraType.FRONT && params.isSmoothZoomSupported()
                || cameraType == CameraType.BACK && (params.isSmoothZoomSupported() || params.isZoomSupported());

        if (isSupportFixZoom) {
            List<String> supportedFocusModes = params.getSupportedFocusModes();
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        //预览照片尺寸
        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        //录制视频尺寸
        List<Camera.Size> supportedVideoSizes = params.getSupportedVideoSizes();
        CameraUtil.choosePreviewSize(params, mSurfaceView.getWidth(), mSurfaceView.getHeight());
        // The recording hint tells the camera driver that the preview will be used for video,
        // which can make recording start faster.
        params.setRecordingHint(true);

        if (params.isVideoStabilizationSupported()) {
            params.setVideoStabilization(true);
        }

        // Rotates the preview by 90 degrees so the landscape sensor image shows upright in
        // portrait.
        mCamera.setDisplayOrientation(90);
        mCamera.setParameters(params);
    }

    /**
     * Sets up the recorder in the order MediaRecorder requires (camera, sources, output format,
     * encoders and sizes, output file); prepare and start are left to startRecord. A failure is
     * only logged, which leaves a half-configured recorder whose prepare will then throw.
     */
    private void setRecorder() {
        try {
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            }

            int camera = cameraType == CameraType.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            // The 720p profile supplies the audio bit rate, sample rate, frame size, and frame
            // rate used below.
            CamcorderProfile mProfile = CamcorderProfile.get(camera, CamcorderProfile.QUALITY_720P);

            // MediaRecorder can use the camera only after it is unlocked; releaseCamera locks it
            // again before release.
            mCamera.unlock();
            // Returns a reused recorder to its idle state so it can be set up again after a
            // previous recording or a camera switch.
            mMediaRecorder.reset();

            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncodingBitRate(mProfile.audioBitRate);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioSamplingRate(mProfile.audioSampleRate);
            mMediaRecorder.setVideoSize(mProfile.videoFrameWidth, mProfile.videoFrameHeight);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
            // Uses 0.1 bit per pixel per frame: for 1280x720 at 30 fps, 1280 × 0.1 × 720 × 30 =
            // 2,764,800 bits per second.
            int bitRate = (int) (mProfile.videoFrameWidth * 0.1F * mProfile.videoFrameHeight * mProfile.videoFrameRate);
            mMediaRecorder.setVideoEncodingBitRate(bitRate);
            UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-setRecorder-param", "mProfile.fileFormat = " + mProfile.fileFormat + ";bitRate = " + bitRate);
            // The front and back sensors face opposite ways, so they need the hints 270 and 90 for
            // the file to play upright in portrait.
            if (cameraType == CameraType.FRONT) {
                mMediaRecorder.setOrientationHint(270);
            } else {
                mMediaRecorder.setOrientationHint(90);
            }
            // When this limit is reached, the recorder stops and reports
            // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to onInfoListener.
            mMediaRecorder.setMaxDuration(recordMaxDuration);
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            // Pause means a recording is in progress, as when the camera is switched
            // mid-recording, so the earlier file path is kept.
            if (mControllerView.getRecordState() == ControllerView.RecordState.Default) {
                videoOutPath = generateVideoPath();
            }
            mMediaRecorder.setOutputFile(videoOutPath);
            mMediaRecorder.setOnErrorListener(onErrorListener);
            mMediaRecorder.setOnInfoListener(onInfoListener);
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-setRecorder", "exception:" + e.getMessage());
        }
    }

    /**
     * With cachePath "/c", ids "1", "2", "3", and student id "9", the result is
     * "/c/1_2_3_9_<millis>.mp4".
     */
    private String generateVideoPath() {
        String videoOutPath = recordCachePath
                + "/" + courseId
                + "_" + classId
                + "_" + planId
                + "_" + UserBll.getInstance().getMyUserInfoEntity().getStuId()
                + "_" + System.currentTimeMillis();
        videoOutPath = videoOutPath + ".mp4";
        return videoOutPath;
    }

    /**
     * Both flags are reset so the pause and preview that follow are accepted. A missing permission
     * or an already full recording stops here with a toast.
     */
    public void startRecord() {
        tempIsCompleted = true;
        tempIsFinished = true;
        boolean hasAllPermission = XesPermission.checkPermission(getContext(), new int[]{205, 201, 202});
        if (!hasAllPermission) {
            XesToastUtils.showToast("缺少相机和录音权限");
            return;
        }
        if (recordCurDuration >= recordMaxDuration) {
            XesToastUtils.showToast("录制已完成，点击预览查看视频");
            return;
        }
        hideControllerTip();
        try {
            // Pause resumes the same recorder and file; any other state prepares and starts a new
            // take. In both cases the timer continues from timerSec.
            if (mControllerView.getRecordState() == ControllerView.RecordState.Pause) {
                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-startRecord-try-resumeRecord", "");
                resumeRecord();
            } else {
                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-startRecord-try-startRecord", "");
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                Map<String, String> map = new HashMap<>();
                map.put("type", "record_start");
                UmsAgentManager.systemLog(getContext(), "orator_exp", map);
            }
            startTimer();
            mControllerView.setRecordState(ControllerView.RecordState.Recording);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-startRecord", "try startRecord by first catch but still start");
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                resumeRecord();
                startTimer();
                mControllerView.setRecordState(ControllerView.RecordState.Recording);
                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-startRecord", "try startRecord by first catch but still start with success");
            } catch (Exception e1) {
                XesToastUtils.showToast("录制失败，请稍后重新尝试");
                UmsAgentManager.umsAgentDebug(ContextManager.getApplication(), "Orator_error", e1.toString());
                e1.printStackTrace();
            }
        }
    }

    /**
     * MediaRecorder.resume exists only from Android N (API 24); below that, a toast is shown and
     * the recorder is not touched.
     */
    public void resumeRecord() throws IOException {
        if (OratorVersionUtils.afterAndroidN()) {
            mMediaRecorder.resume();
        } else {
            XesToastUtils.showToast(getResources().getString(R.string.orator_unable_pause_low_version));
        }
    }

    /**
     * Below N, this only warns, and only when asked to and while recording. From N on, it ignores
     * a repeated pause; under 3000 ms it warns but still pauses.
     */
    @Override
    public void pauseRecord(boolean isToast) {
        if (!OratorVersionUtils.afterAndroidN()) {
            if (isToast && mControllerView.getRecordState() == ControllerView.RecordState.Recording) {
                XesToastUtils.showToast(getResources().getString(R.string.orator_unable_pause_low_version));
            }
        } else {
            if (!this.tempIsCompleted) {
                return;
            }
            if (mControllerView.getRecordState() == ControllerView.RecordState.Pause) {
                return;
            }
            if (recordCurDuration < 3000 && isToast) {
                XesToastUtils.showToast("录制时间太短哦~");
            }
            UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-pauseRecord", "pauseRecord start afterAndroidN:" + OratorVersionUtils.afterAndroidN());
            _pauseRecord();
            UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-pauseRecord", "pauseRecord end afterAndroidN:" + OratorVersionUtils.afterAndroidN());
        }
    }

    /**
     * The timer is cancelled without a reset, so timerSec is kept for the resume. Preview is
     * enabled from previewableDuration on, so 15000 ms qualifies. A failed pause is only logged;
     * the UI state has already changed.
     */
    private void _pauseRecord() {
        if (OratorVersionUtils.afterAndroidN()) {
            tempIsCompleted = false;
            mControllerView.setRecordState(ControllerView.RecordState.Pause);
            mControllerView.setPreviewEnable(recordCurDuration >= previewableDuration);
            cancelTimer(false);
            try {
                mMediaRecorder.pause();
            } catch (Exception e) {
                e.printStackTrace();
                UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-pauseRecord", "pauseRecord with exception:" + e.getMessage());
            }
        } else {
            XesToastUtils.showToast(getResources().getString(R.string.orator_unable_pause_low_version));
        }
    }

    /**
     * Makes the same timer and controller changes as _pauseRecord but never calls the recorder,
     * which keeps recording.
     */
    public void pauseRecordBeforeN() {
        cancelTimer(false);
        tempIsCompleted = false;
        mControllerView.setRecordState(ControllerView.RecordState.Pause);
        mControllerView.setPreviewEnable(recordCurDuration >= previewableDuration);
    }

    /**
     * oratorParams is also passed to mAppendVideoManager; action reads the ids from oratorParams
     * only when recordParams is not null.
     */
    @Override
    public void setRecordParams(OratorParams oratorParams, RecordParams recordParams) {
        this.recordParams = recordParams;
        this.oratorParams = oratorParams;
        mAppendVideoManager.setOratorParams(oratorParams);
    }

    @Override
    public void setParam(String cachePath, String courseId, String classId, String planId) {
        this.recordCachePath = cachePath;
        this.courseId = courseId;
        this.classId = classId;
        this.planId = planId;
    }

    /**
     * Seconds become milliseconds, so 60 gives 60000. Below the minimum, the value is clamped and
     * the progress maximum is left unchanged. setRecorder reads this field, so it affects the
     * recorder only if set before the camera opens.
     */
    @Override
    public void setRecordMaxDuration(int duration) {
        duration *= 1000;
        if (duration < recordMinDuration) {
            recordMaxDuration = recordMinDuration;
        } else {
            recordMaxDuration = duration;
            mControllerView.setMaxProgress(duration);
        }
    }

    /**
     * Stops any running preview first, so a repeated call restarts it; the holder is fetched again
     * if it was cleared.
     */
    public void startPreview() {
        try {
            stopPreview();
            if (mSurfaceHolder == null) {
                mSurfaceHolder = mSurfaceView.getHolder();
            }
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
            isPreviewing = true;
            showControllerTip();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPreview() {
        if (mCamera != null && isPreviewing) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isPreviewing = false;
        }
    }

    /**
     * The recorder is released before the camera, because it holds the unlocked camera. A pending
     * COPY message is dropped, and the controller returns to Default for a new take.
     */
    @Override
    public void release(boolean needReleaseCamera) {
        releaseRecorder();
        cancelTimer(true);
        releaseCamera();
        recordCurDuration = 0;
        mAppendVideoManager.deleteVideoFile();
        mTimerHandler.removeMessages(WHAT_COPY);
        mControllerView.setRecordState(ControllerView.RecordState.Default);
    }

    @Override
    public long getRecordDuration() {
        return recordCurDuration;
    }

    /**
     * The controller reports button presses to action() and asks canPreview() whether previewing
     * is allowed.
     */
    private void initControlView() {
        mControllerView = new ControllerView(getContext());
        mControllerView.setRecordState(ControllerView.RecordState.Default);
        mControllerView.setActionCallback(RecordVideoViewOld.this);
        mControllerView.setPreviewableCallback(this);
        addView(mControllerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the preview surface; its holder callbacks drive openCamera through surfaceCreated.
     */
    private void initSurfaceView() {
        mSurfaceView = new SurfaceView(getContext());
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        addView(mSurfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ControllerView getControllerView() {
        return mControllerView;
    }

    /**
     * Runs on every surface creation, so each time the view becomes visible again the camera is
     * reopened and the recorder set up again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        openCamera(cameraType);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    /**
     * Does nothing; in this class, the camera and recorder are freed only through release() or the
     * next openCamera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**
     * Fast repeated clicks are dropped, click event included. Pause and PauseWithoutTips keep the
     * default event id, while TipAlert and unknown actions clear it, so no event is sent for them.
     */
    @Override
    public void action(ControllerView.ActionType actionType) {
        if (OratorVersionUtils.isFastClick()) {
            return;
        }
        //屏幕上的按钮点击事件-埋点
        UserBll.getInstance().getMyUserInfoEntity().getStuId();
        String planId = "";
        String CourseId = "";
        String ClassId = "";
        // oratorParams is dereferenced whenever recordParams is present, so setRecordParams is
        // expected to supply both.
        if (recordParams != null) {
            planId = recordParams.getPlanId();
            CourseId = oratorParams.getCourseId();
            ClassId = oratorParams.getClassId();
        }
        String recodFinish = "click_03_125_003";
        switch (actionType) {
            case PauseWithoutTips:
                pauseRecord(false);
                break;
            case Pause:
                pauseRecord(true);
                break;
            case Local:
                localGallery();
                recodFinish = "click_03_125_002";
                break;
            case Record:
                startRecord();
                recodFinish = "click_03_125_001";
                break;
            case Preview:
                preview();
                recodFinish = "click_03_125_004";
                break;
            case Redo:
                requestRedo();
                recodFinish = "click_03_125_005";
                break;
            case SwitchCam:
                switchCamera();
                recodFinish = "click_03_125_006";
                break;
            case Back:
                back();
                recodFinish = "click_03_125_007";
                break;
            case TipAlert:
                showRecordTipAlert();
                recodFinish = "";
                break;
            default:
                recodFinish = "";
                break;
        }
        if (!TextUtils.isEmpty(recodFinish)) {
            OratorBuryUtil.clickBuryNew(recodFinish, oratorParams);
        }
    }

    /**
     * Uses a strict comparison: exactly 15000 ms returns false here, while _pauseRecord already
     * enables preview at 15000.
     */
    @Override
    public boolean canPreview() {
        return recordCurDuration > previewableDuration;
    }

    /**
     * Flips the facing and reopens; openCamera releases the old camera first.
     */
    private void switchCamera() {
        if (cameraType == CameraType.FRONT) {
            cameraType = CameraType.BACK;
        } else if (cameraType == CameraType.BACK) {
            cameraType = CameraType.FRONT;
        }
        openCamera(cameraType);
    }

    /**
     * Only the first call with a complete recordTip builds and shows the dialog; later calls, and
     * calls without a tip, only write a log line.
     */
    private void showRecordTipAlert() {
        if (recordTipDialog == null && recordParams != null && recordParams.getRecordTip() != null) {
            recordTipDialog = new OratorRecordTipDialog(activity);
            recordTipDialog.setTitle(recordParams.getRecordTip().getName());
            recordTipDialog.setSubtitle(recordParams.getRecordTip().getContent(), Gravity.CENTER);
            recordTipDialog.setExtendSubtitle(recordParams.getRecordTip().getPostscript());
            recordTipDialog.setPositive("好的", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stores in shared data that the tip has been acknowledged.
                    ShareDataManager.getInstance().put("ORATOR_SHOW_RECORD_TIP_DIALOG_CACHE_KEY", true, 1);
                    recordTipDialog.cancelDialog();
                }
            });
            recordTipDialog.showDialog();
            return;
        }
        Log.d("recordParams参数不全~");
    }

    private void back() {
        if (actionCallback != null) {
            actionCallback.onBack();
        }
    }

    /**
     * The confirmation dialog is built once and reused; only the positive button discards the take
     * through redo().
     */
    private void requestRedo() {
        if (tipAlertDialog == null) {
            tipAlertDialog = new OratorTipAlertDialog(activity, activity.getApplication());
            tipAlertDialog.setTitle("确定要重录吗？")
                    .setSubtitle("已录制的内容将无法保存")
                    .setPositive("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            redo();
                            tipAlertDialog.cancelDialog();
                        }
                    })
                    .setNegative("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipAlertDialog.cancelDialog();
                        }
                    });
        }
        tipAlertDialog.showDialog();
    }

    /**
     * The state becomes Default before setRecorder, so setRecorder creates a fresh output path;
     * restoreView stops the current file and resets the timer.
     */
    private void redo() {
        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-redo()", "start into redo()");
        tempIsCompleted = true;
        tempIsFinished = true;
        mControllerView.setRecordState(ControllerView.RecordState.Default);
        restoreView();

        recordCurDuration = 0;
        setRecorder();
    }

    /**
     * Needs at least previewableDuration and an unset tempIsFinished, so it runs once per take.
     * Stopping the recorder completes the MP4 before its path goes to the callback; afterwards the
     * duration is reset to zero.
     */
    private void preview() {
        UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-preview()", "start into preview tempIsFinished:" + tempIsFinished);
        if (recordCurDuration < previewableDuration) {
            XesToastUtils.showToast("至少录满15S哦");
            return;
        }
        if (!tempIsFinished) {
            return;
        }
        loading(true);
        tempIsFinished = false;
        mControllerView.setRecordState(ControllerView.RecordState.Default);

        restoreView();
        mControllerView.setVisibility(View.GONE);

        if (actionCallback != null) {
            actionCallback.onPreview(videoOutPath);
        }
        loading(false);
        recordCurDuration = 0;
        Map<String, String> map = new HashMap<>();
        map.put("type", "record_success");
        UmsAgentManager.systemLog(getContext(), "orator_exp", map);
    }

    /**
     * Posts a loading-begin or loading-success event through OratorActivity, with the same tip
     * text each time.
     */
    private void loading(boolean b) {
        loadEntity.setLoadingTip(R.string.orator_string_handle);
        DataLoadEntity postLoadEntity;
        if (b) {
            postLoadEntity = loadEntity.beginLoading();
        } else {
            postLoadEntity = loadEntity.webDataSuccess();
        }
        OratorActivity.postDataLoadEvent(postLoadEntity);
    }

    /**
     * MediaRecorder.stop throws if no data was recorded; this is logged and the UI reset still
     * happens.
     */
    public void restoreView() {
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-restoreView()", "record_stop_error:" + e.getMessage());
        }
        mControllerView.setProgress(0);
        cancelTimer(true);
    }

    private void localGallery() {
        if (actionCallback != null) {
            actionCallback.onGallery();
        }
    }

    /**
     * Locking hands the camera back from MediaRecorder before release; mCamera becomes null so
     * openCamera can tell that no camera is open.
     */
    private void releaseCamera() {
        try {
            if (mCamera != null) {
                stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.lock();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners are removed first so that stopping and resetting cannot call back into this view;
     * a failed stop does not prevent reset and release.
     */
    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setOnInfoListener(null);

            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Resets both flags so pause and preview work again; reset leaves the recorder idle, and only
     * setRecorder sets it up again.
     */
    private MediaRecorder.OnErrorListener onErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            tempIsCompleted = true;
            tempIsFinished = true;
            UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-onError", "record_error:" + extra);
            if (mr != null) {
                mr.reset();
            }
        }
    };

    /**
     * The recorder's own limit and the ticker's WHAT_MAX_DURATION can both fire; isPreviewVideo
     * makes sure only the first one previews, until setIsPreviewVideo clears it.
     */
    private MediaRecorder.OnInfoListener onInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                tempIsCompleted = true;
                tempIsFinished = true;
                if (isPreviewVideo) {
                    return;
                }
                isPreviewVideo = true;
                preview();
            } else {
                System.out.println("what:" + what);
            }
        }
    };

    boolean isPreviewVideo;

    /**
     * Shows the record comment from recordParams, or an empty tip when it is absent.
     */
    private void showControllerTip() {
        if (!showTip) {
            showTip = true;
            mControllerView.showTip(recordParams != null && !TextUtils.isEmpty(recordParams.getRecordComment()) ? recordParams.getRecordComment() : "");
        }
    }

    private void hideControllerTip() {
        mControllerView.hideTip();
    }

    @Override
    public void setIsPreviewVideo(boolean isPreviewVideo) {
        this.isPreviewVideo = isPreviewVideo;
    }

    /**
     * Created with a callback only, so it runs on the looper of the thread that constructs the
     * view; every timer message and tick is handled there.
     */
    private Handler mTimerHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == WHAT_PROCESS) {
                // msg.obj is the elapsed time in ms. For example, tick 16 gives 16000, which is
                // over 15000, so a recording that is not paused becomes Submittable.
                recordCurDuration = (Integer) msg.obj;
                String maxTime = XesTimerUtils.generateTime(recordMaxDuration);
                String currentTime = XesTimerUtils.generateTime(recordCurDuration);
                mControllerView.setProgressText(currentTime + File.separator + maxTime);
                mControllerView.setProgress((int) recordCurDuration);
                if (recordCurDuration > previewableDuration &&
                        mControllerView.getRecordState() != ControllerView.RecordState.Pause &&
                        mControllerView.getRecordState() != ControllerView.RecordState.Submittable) {
                    //可预览
                    mControllerView.setRecordState(ControllerView.RecordState.Submittable);
                }
            } else if (msg.what == WHAT_MAX_DURATION) {
                // Pauses, resets the timer, and hides the controller, then previews unless the
                // recorder's own max-duration callback already did.
                tempIsCompleted = true;
                pauseRecord(false);
                cancelTimer(true);
                mControllerView.setVisibility(View.GONE);
                if (!isPreviewVideo) {
                    preview();
                    isPreviewVideo = true;
                } else {
                    UmsAgentManager.umsAgentDebug(getContext(), "yjj-RecordVideoView-timeEnd", "time end but already preview");
                }

            } else if (msg.what == WHAT_COPY) {
                // Gives the current output path to the callback, ends the loading state, and
                // deletes the files kept by mAppendVideoManager.
                if (actionCallback != null) {
                    RecordVideoViewOld.this.actionCallback.onPreview(videoOutPath);
                }
                loading(false);
                mAppendVideoManager.deleteVideoFile();
                mTimerHandler.removeMessages(WHAT_COPY);
            }
            return true;
        }
    });

    /**
     * With a 60000 ms maximum, tick 61 gives 61000, which is clamped to 60000 and sent as
     * WHAT_MAX_DURATION. The next tick is scheduled at the next whole second of uptime, for
     * example now = 12345 gives next = 13000.
     */
    private Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            Message message = Message.obtain();
            timerSec++;
            int processLeft = timerSec * 1000;
            if (processLeft > recordMaxDuration) {
                processLeft = recordMaxDuration;
                message.what = WHAT_MAX_DURATION;
            } else {
                message.what = WHAT_PROCESS;
            }
            message.obj = processLeft;
            long now = SystemClock.uptimeMillis();
            long next = now + (1000 - now % 1000);
            mTimerHandler.sendMessage(message);
            mTimerHandler.postAtTime(RecordVideoViewOld.this.mTicker, next);
        }
    };

    /**
     * The first tick comes one second after start, so progress moves in whole seconds.
     */
    private void startTimer() {
        mTimerHandler.postDelayed(mTicker, 1000);
    }

    /**
     * reset is true for a finished or discarded take and false for a pause; both remove the
     * pending tick and progress messages so no update arrives after stopping.
     */
    private void cancelTimer(boolean reset) {
        if (reset) {
            timerSec = 0;
        }
        mTimerHandler.removeCallbacks(mTicker);
        mTimerHandler.removeMessages(WHAT_PROCESS);
        mTimerHandler.removeMessages(WHAT_MAX_DURATION);
    }
}
