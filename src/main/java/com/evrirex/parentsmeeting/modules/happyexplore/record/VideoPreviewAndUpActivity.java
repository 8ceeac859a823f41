/*
 * Shows a recorded or gallery video in a looping preview and, on submit, extracts its first frame,
 * uploads both files to cloud storage and broadcasts the resulting URLs before finishing with
 * RESULT_OK. Launch parameters arrive as JSON in the intent, with a static fallback, and initView
 * parses them, binds views and listeners, and starts playback. The player's state callbacks feed
 * the control view, and through onProgress they record the duration and unlock submitting after
 * enough playback. For recorded videos, a background copy to external storage runs alongside the
 * upload and reports back through SaveFileHandler on the main thread. Redo and back both lead to
 * back2record, which deletes the recorded file and finishes with RESULT_CANCELED.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrirex.common.config.FileConfig;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.record.dialog.DialogUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.dialog.OratorTipAlertDialog;
import com.evrirex.parentsmeeting.modules.happyexplore.record.entity.OrationSyncInfo;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.contract.OratorVideoPreviewContract;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.contract.OratorVideoPreviewPresenter;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.model.mediaprocess.VideoSeparator;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.PreviewParams;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.ui.OratorActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.record.utils.MediaScannerConnectionUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.utils.OratorFileUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.OnControlCallback;
import com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.OnStateChangeCallback;
import com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.OratorPreviewControlView;
import com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.exo.ExoPlayView;
import com.evrirex.parentsmeeting.modules.happyexplore.util.CloudUpload;
import com.evrirex.parentsmeeting.modules.happyexplore.util.ImageBeanFactory;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class VideoPreviewAndUpActivity extends OratorActivity<OratorVideoPreviewContract.View, OratorVideoPreviewPresenter>
        implements OratorVideoPreviewContract.View, OnStateChangeCallback {
    private static final String TAG = "XesVideoPreviewActivity";
    /**
     * Whether the player was playing when onPause ran; onResume restarts playback only when this
     * is true.
     */
    private boolean originPlayState = false;
    /**
     * True when the scene id is a positive integer, for example "3"; "0" or an empty id leave it
     * false.
     */
    private boolean isFromOut = false;
    private String sceneId;
    private String aiOralSpeechJson;
    private ExoPlayView playView;
    private OratorPreviewControlView controlView;
    private PreviewParams previewParams;
    private ImageView ivBack;
    private TextView tvRedo;
    private Button btnPublish;
    private ProgressBar progressBar;
    private ViewGroup loadingRoot;
    private ImageView ivPlayAction;
    /**
     * Read in getIntentData to decide whether aiOralSpeechJson must be copied into previewParams.
     */
    private AtomicBoolean isAddToPreviewParams = new AtomicBoolean(false);
    /**
     * Last total duration reported by onProgress, in the player's units; the upload broadcast
     * sends it divided by 1000.
     */
    private int duration;
    private ConfirmAlertDialog redoAlertDialog;
    private ConfirmAlertDialog backAlertDialog;
    /**
     * Destination of the background copy, written by the download task and read by SaveFileHandler
     * for logging and the media scan.
     */
    private String savedVideoPath;
    private OratorTipAlertDialog fileNonentityAlert;
    private DataLoadEntity dataLoadEntity;
    private OratorTipAlertDialog reuploadAlertDialog;

    /**
     * Passes only the JSON extra and leaves static_previewParams untouched, so a failed parse
     * falls back to whatever an earlier startActivityForResult stored.
     */
    public static void startActivity(Context context, String previewParams) {
        Intent intent = new Intent(context, VideoPreviewAndUpActivity.class);
        intent.putExtra("ORATOR_JSON_ARGS_KEY", previewParams);
        context.startActivity(intent);
    }

    /**
     * The parsed PreviewParams object is also kept in a static field, so getIntentData still has
     * parameters when the JSON extra fails to parse.
     */
    public static void startActivityForResult(Activity activity, OratorParams commonParams, int requestCode, PreviewParams previewParams, String previewParamsJson) {
        Intent intent = new Intent(activity, VideoPreviewAndUpActivity.class);
        intent.putExtra("ORATOR_JSON_ARGS_KEY", previewParamsJson);
        intent.putExtra("ORATOR_COMMON_ARGS_KEY", commonParams);
        activity.startActivityForResult(intent, requestCode);
        static_previewParams = previewParams;
        UmsAgentManager.umsAgentDebug(activity, "orator-preview_start", previewParamsJson);
    }

    /**
     * Fallback for getIntentData, set only by startActivityForResult and never cleared in this
     * class.
     */
    static PreviewParams static_previewParams;

    @Override
    public Object getLayoutResource() {
        return R.layout.happyexplore_activity_video_preview3;
    }

    @Override
    public OratorVideoPreviewPresenter createPresenter() {
        return new OratorVideoPreviewPresenter();
    }

    @Override
    protected void initView() {
        // The screen stays on during preview, and onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        XesBarUtils.setColor(this, getResources().getColor(R.color.white));
        // Registration happens before the parameter check, so it is in place even when initView
        // finishes early; onDestroy unregisters unconditionally.
        EventBus.getDefault().register(this);

        // 获取父页面传入参数
        if (!getIntentData()) {
            finish();
            return;
        }
        // Views must be bound before initPlay, because the player callbacks and the submit gate
        // use controlView and btnPublish.
        bindView();
        bindListener();
        playView.onStart();
        initPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if it was running before the pause and the player reports state 4.
        if (originPlayState && playView.getPlayState() == 4) {
            playView.start();
        }
    }

    private void initPlay() {
        // The callback is registered before prepare so that onInitialized and onPrepared reach the
        // control view.
        playView.setStateChangeCallback(this);
        XesLog.dt(TAG, "video: " + previewParams.getVideoUrl());
        playView.setVideoUrl(previewParams.getVideoUrl())
                .setLooping(true)
                .prepare()
                .start();
    }

    private void bindListener() {
        btnPublish.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Gallery videos skip the four-second viewing gate, the storage copy and the click
                // lock, and go straight to publish.
                if ("GALLERY".equals(previewParams.getVideoType())) {
                    publish();
                } else if (!btnPublish.isSelected()) {
                    XesToastUtils.showToast("请确认过视频内容再提交");
                } else {
                    // A recorded video is also copied to external storage on a background thread
                    // while it is being uploaded; locally chosen videos are not copied.
                    if (!previewParams.isLocalVideoUpload()) {
                        download(previewParams.getVideoUrl());
                    }
                    // Blocks a second submit while extraction and upload run. The frame-failure
                    // and upload-failure callbacks and the file-loss dialog buttons turn it back on.
                    btnPublish.setClickable(false);
                    // 提交视频
                    publish();
                }
            }
        });
        tvRedo.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                redo();
            }
        });
        ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                back();
            }
        });
        ivPlayAction.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (playView.isPlaying()) {
                    playView.pause();
                } else {
                    playView.start();
                }
            }
        });
        controlView.setControlCallback(new OnControlCallback() {
            @Override
            public void onControlAction(int action, Object object) {
                // Action 6 toggles play and pause; action 7 carries an int position, seeks there
                // and resumes playing.
                switch (action) {
                    case 6:
                        changePlayState();
                        break;
                    case 7:
                        int position = (int) object;
                        playView.seekTo(position);
                        playView.start();
                        break;
                    default:
                }
            }
        });
    }

    private void changePlayState() {
        if (playView.isPlaying()) {
            playView.pause();
        } else {
            playView.start();
        }
    }

    private void back() {
        // Gallery videos leave at once without a dialog and without deleting anything. Recorded
        // videos ask first, and confirming deletes the recording.
        if (previewParams != null && "GALLERY".equals(previewParams.getVideoType())) {
            finish();
        } else {
            // The dialog is built once and reused on later back presses; its confirm button
            // cancels the dialog and returns to recording.
            if (backAlertDialog == null) {
                backAlertDialog = DialogUtils.createBackDialog(this, new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        backAlertDialog.cancelDialog();
                        VideoPreviewAndUpActivity.this.back2record();
                    }
                });
            }
            backAlertDialog.showDialog();
        }
    }

    private void redo() {
        // The dialog is created lazily like the back dialog, and confirming has the same effect:
        // the file is deleted and the activity finishes with RESULT_CANCELED.
        if (redoAlertDialog == null) {
            redoAlertDialog = DialogUtils.createRedoDialog(this, new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    redoAlertDialog.cancelDialog();
                    VideoPreviewAndUpActivity.this.back2record();
                }
            });
        }
        redoAlertDialog.showDialog();
    }

    private void removeVideoFile() {
        // Only a recorded video is removed; a video chosen for local upload stays on disk.
        if (previewParams != null && !previewParams.isLocalVideoUpload()) {
            String videoFilePath = previewParams.getVideoUrl();
            if (!TextUtils.isEmpty(videoFilePath)) {
                XesFileUtils.deleteFile(videoFilePath);
            }
        }
    }

    // 回到上个页面
    private void back2record() {
        // The file is deleted before finishing, so the caller receiving RESULT_CANCELED will not
        // find the discarded recording.
        removeVideoFile();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    // 提交视频文件，传递参数回到上一个页面
    private void publish() {
        // The video URL is treated as a local file path; when the file is gone, the loss dialog
        // offers to re-record or to stay.
        if (!fileExists()) {
            showFileLossDialog();
            return;
        }
        // The first-frame image path is derived from the video path, for example "/x/orator.mp4"
        // becomes "/x/orator.jpeg", so the image sits next to the video.
        final String videoPath = previewParams.getVideoUrl().replace("mp4", "jpeg");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The loading view is shown and a loading event is posted before extraction starts;
            // both the frame-failure path and the upload callbacks post the closing event.
            loadingRoot.setVisibility(View.VISIBLE);
            postDataLoadEvent(dataLoadEntity.beginLoading());
            // When extraction succeeds, the image path is stored in previewParams and the upload
            // starts; when it fails, an error is shown and the submit button is re-enabled.
            VideoSeparator.extractFirstFrame(previewParams.getVideoUrl(), videoPath, new VideoSeparator.Callback() {
                @Override
                public void onSuccess() {
                    previewParams.setImgUrl(videoPath);
                    finishWithResult(dataLoadEntity, videoPath);
                }

                @Override
                public void onFailure() {
                    postDataLoadEvent(dataLoadEntity.webDataError());
                    XesToastUtils.showToast("截取视频首帧失败");
                    btnPublish.setClickable(true);
                }
            });
        }
    }

    // 将视频地址返回上一页面
    private void finishWithResult(DataLoadEntity dataLoadEntity, String firstFramePicPath) {
        // 上传到云图库
        XesCloudUploadBusiness xesCloudUploadBusiness = new XesCloudUploadBusiness(this);
        // The upload entities are built from the video path and the first-frame path together, so
        // one asyncUpload call sends both files.
        List<CloudUploadEntity> cloudUploadEntities =
                CloudUpload.getCloudUploadEntities(ImageBeanFactory.generateVideoItem(previewParams.getVideoUrl(), firstFramePicPath));
        // The progress callback is left empty, so only the loading view shows activity until
        // success or error arrives.
        xesCloudUploadBusiness.asyncUpload(cloudUploadEntities, new XesStsUploadListener() {

            @Override
            public void onProgress(XesCloudResult result, int percent) {
            }

            @Override
            public void onSuccess(XesCloudResult result) {
                // On success, the result is broadcast with request code 11, the main HTTP path and
                // the duration in whole units; for example, a duration of 12500 becomes 12 through
                // integer division.
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                XesLog.dt(TAG, "finishWithResult:onSuccess:HttpPath=" + result.getHttpPath());
                Intent intent = new Intent("com.evrirex.parentsmeeting.modules.happyexplore.Upload");
                intent.putExtra("requestCode", 11);
                intent.putExtra("url", result.getHttpPath());
                intent.putExtra("duration", duration / 1000);
                // The cover URL is taken from the first uploaded entity whose file id contains
                // "COVER". If no entity matches, the broadcast has no cover extra.
                for (int i = 0; i < result.getHttpPathList().size(); i++) {
                    CloudUploadEntity entity = result.getHttpPathList().get(i);
                    if (entity.getFileId().contains("COVER")) {
                        intent.putExtra("cover", entity.getHttpFilePath());
                        break;
                    }
                }
                sendBroadcast(intent);
                // The broadcast goes out before RESULT_OK and finish, so listeners receive the
                // URLs even though the activity result itself carries no data.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(XesCloudResult result) {
                // On failure, the loading view gets an error event and submitting is allowed
                // again; the activity stays open so the user can retry.
                postDataLoadEvent(dataLoadEntity.webDataError());
                XesLog.dt(TAG, "finishWithResult:onError:code=" + result.getErrorCode() + ",msg=" + result.getErrorMsg());
                btnPublish.setClickable(true);
            }
        });
    }

    private boolean fileExists() {
        final String videoPath = previewParams.getVideoUrl();
        if (!XesFileUtils.isFileExists(videoPath)) {
            return false;
        }
        return true;
    }

    private void showFileLossDialog() {
        // The dialog is built once. Both of its buttons re-enable submitting, because a gated
        // submit disabled the button before publish found the file missing.
        if (fileNonentityAlert == null) {
            fileNonentityAlert = new OratorTipAlertDialog(this, getApplication());
            fileNonentityAlert.setTitle("抱歉,录制的视频已丢失，请重新录制")
                    .setSubtitle("点击确定进行重新录制")
                    .setPositive("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnPublish.setClickable(true);
                            fileNonentityAlert.cancelDialog();
                            back2record();
                        }
                    })
                    .setNegative("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnPublish.setClickable(true);
                            fileNonentityAlert.cancelDialog();
                        }
                    });
        }
        fileNonentityAlert.showDialog();
    }

    private boolean getIntentData() {
        // The JSON extra is tried first and static_previewParams second; the method returns false
        // only when both are null, and initView then finishes the activity.
        String previewParamsJson = getIntent().getStringExtra("ORATOR_JSON_ARGS_KEY");
        previewParams = JsonUtil.jsonToObject(previewParamsJson, PreviewParams.class);
        if (previewParams == null) {
            previewParams = static_previewParams;
            UmsAgentManager.umsAgentDebug(this, "orator-preview_null",
                    previewParamsJson + ",static=" + static_previewParams);
        }
        if (null == previewParams) {
            XesToastUtils.showToast(getResources().getString(R.string.orator_param_is_null));
            UmsAgentManager.umsAgentDebug(this, "orator-preview_null", previewParamsJson);
            return false;
        } else {
            sceneId = previewParams.getSceneId();
            isFromOut = !TextUtils.isEmpty(sceneId) && Integer.parseInt(sceneId) > 0;
            // The orientation is fixed from the parameters: "1" selects sensor landscape, and any
            // other value, including null, selects sensor portrait.
            if ("1".equals(previewParams.getScreenOrientation())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            // Speech evaluation JSON is copied into the parameters only when it exists and has not
            // been added yet.
            if (!isAddToPreviewParams.get() && aiOralSpeechJson != null) {
                Loger.d(TAG, "未添加到参数，需要重新添加测评参数：" + aiOralSpeechJson);
                previewParams.setAiResult(aiOralSpeechJson);
            }
        }
        UmsAgentManager.umsAgentDebug(this, "orator-preview", previewParamsJson);
        return true;
    }

    private void bindView() {
        playView = findViewById(R.id.orator_activity_preview_play_view);
        ivBack = findViewById(R.id.orator_preview_back);
        tvRedo = findViewById(R.id.orator_activity_preview_redo_tv);
        btnPublish = findViewById(R.id.orator_activity_preview_publish);
        btnPublish.setText("提交");
        progressBar = findViewById(R.id.orator_preview_progress);
        loadingRoot = findViewById(R.id.orator_preview_loading);
        controlView = findViewById(R.id.orator_activity_preview_control_view);
        ivPlayAction = findViewById(R.id.orator_sample_control_view_action);
        // The loading entity is keyed to the loading view id, so the events posted by publish and
        // finishWithResult target that view.
        dataLoadEntity = new DataLoadEntity(R.id.orator_preview_loading);
        // Gallery videos cannot be re-recorded, so the redo entry is hidden.
        if ("GALLERY".equals(previewParams.getVideoType())) {
            tvRedo.setVisibility(View.GONE);
        }
        // The sync flag defaults to "0" and is replaced only when the common parameters carry a
        // sync value of exactly "1" or "2"; any other value keeps "0".
        previewParams.setIsSync("0");
        if (oratorParams != null) {
            OrationSyncInfo orationSyncInfo = oratorParams.getSyncInfo();
            if (orationSyncInfo != null) {
                String isSync = orationSyncInfo.getIsSync();
                if ("1".equals(isSync)) {
                    previewParams.setIsSync("1");
                } else if ("2".equals(isSync)) {
                    previewParams.setIsSync("2");
                }
            }
        }
        // Submitting starts locked; onProgress unlocks it after four seconds of playback.
        btnPublish.setSelected(false);
    }

    @Override
    public void setPadOrientationIfNeed() {
    }

    @Override
    protected void onPause() {
        // The play state is read before pausing, because afterwards isPlaying would be false and
        // onResume would never restart playback.
        originPlayState = playView.isPlaying();
        playView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // playView can be null here, because initView finishes before bindView when the parameters
        // are missing.
        if (playView != null) {
            playView.onStop();
            playView.release();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void download(final String videoUrl) {
        // The handler is created on the UI thread inside the click callback, so the copy result is
        // handled on the main thread. It holds the activity only weakly, so a pending copy does
        // not keep a finished activity alive.
        final SaveFileHandler saveFileHandler = new SaveFileHandler(this);
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception thrown by the path lookup or the copy ends the task silently,
                    // and then no message is sent.
                    savedVideoPath = getDownloadPath();
                    int result = OratorFileUtils.copySdcardFile(videoUrl, savedVideoPath);
                    Message message = new Message();
                    message.what = result;
                    saveFileHandler.sendMessage(message);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Builds the destination from the external storage root plus the video cache directory, and
     * the file name from student, course and plan ids; the directory is created if it is missing.
     * Being static, the method reads the static oratorParams.
     */
    private static String getDownloadPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileConfig.videoCacheDir;
        String savedVideoName = OratorFileUtils.getVideoName(oratorParams.getStuId(), oratorParams.getCourseId(), oratorParams.getPlanId(), "orator.mp4");
        String name = path + savedVideoName;
        XesFileUtils.createOrExistsDir(path);
        return name;
    }

    /**
     * The player state callbacks below forward to the control view, which updates its own display;
     * onProgress additionally records the duration and drives the submit gate.
     */
    @Override
    public void onInitialized() {
        if (null != controlView) {
            controlView.onInitialized();
        }
    }

    @Override
    public void onPrepared() {
        if (null != controlView) {
            controlView.onPrepared();
        }
    }

    @Override
    public void onPaused() {
        if (null != controlView) {
            controlView.onPaused();
        }
    }

    @Override
    public void onStarted() {
        if (null != controlView) {
            controlView.onStarted();
        }
    }

    @Override
    public void onStopped() {
        if (null != controlView) {
            controlView.onStopped();
        }
    }

    @Override
    public void onComplete() {
        if (null != controlView) {
            controlView.onComplete();
        }
    }

    @Override
    public void onError(String error) {
        if (null != controlView) {
            controlView.onError(error);
        }
    }

    @Override
    public void onProgress(int duration, int progress) {
        // Every progress tick overwrites the stored duration, so the broadcast uses the most
        // recent value.
        this.duration = duration;
        if (null != controlView) {
            controlView.onProgress(duration, progress);
        }
        // 播放满4秒后才允许提交
        if (XesTimerUtils.gennerSecond(progress) >= 4) {
            if (!btnPublish.isSelected()) {
                btnPublish.setSelected(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and sent through back(), so recorded videos get the
        // same confirm dialog as the on-screen back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Object getPvBuryParams() {
        // Page-view tracking parameters fall back to empty strings when the common parameters are
        // absent.
        Map<String, String> extraBuryKeys = new HashMap<>();
        extraBuryKeys.put("plan_id", oratorParams != null ? oratorParams.getPlanId() : "");
        extraBuryKeys.put("subject_id", oratorParams != null ? oratorParams.getSubjectId() : "");
        extraBuryKeys.put("course_id", oratorParams != null ? oratorParams.getCourseId() : "");
        extraBuryKeys.put("sceneId", oratorParams != null ? oratorParams.getSceneId() : "");
        return extraBuryKeys;
    }

    /**
     * Receives the result code of the background file copy. Only code 1 leads to a logged success
     * and a media scan of the saved file; any other code is ignored.
     */
    public static class SaveFileHandler extends Handler {

        final WeakReference<VideoPreviewAndUpActivity> oratorVideoPreviewActivity;

        public SaveFileHandler(VideoPreviewAndUpActivity oratorVideoPreviewActivity) {
            this.oratorVideoPreviewActivity = new WeakReference<>(oratorVideoPreviewActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoPreviewAndUpActivity activity = oratorVideoPreviewActivity.get();
            // The activity may already have been collected when the copy finishes, and then the
            // result is dropped.
            if (activity == null) {
                return;
            }
            if (msg.what == 1) {
                UmsAgentManager.umsAgentDebug(activity, "orator-saveToLocal-success", activity.previewParams == null ? ""
                        : activity.previewParams.toString() + "\n activity.savedVideoPath = " + activity.savedVideoPath);
                // An exception during the media scan is caught and logged, so a scan failure does
                // not disturb the preview or the upload.
                try {
                    MediaScannerConnectionUtils.refresh(activity, activity.savedVideoPath);
                } catch (Exception e) {
                    UmsAgentManager.umsAgentDebug(activity, "orator-MediaScanner-refresh_exception", e.getMessage() + "\n activity.savedVideoPath = " + activity.savedVideoPath);
                }
            }
        }
    }

}
