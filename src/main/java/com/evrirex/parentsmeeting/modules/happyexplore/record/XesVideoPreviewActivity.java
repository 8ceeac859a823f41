/*
 * Plays a recorded or gallery video on a loop and lets the user publish it, redo it, or go back.
 * initView parses the intent JSON into previewParams, binds views and listeners, then starts
 * looping playback. Player state callbacks are forwarded to the control view, and the progress
 * callback unlocks publishing. Publishing checks that the file exists, extracts its first frame to
 * a jpeg path, routes to the upload module and finishes; for recorded videos a copy to external
 * storage runs on a pool thread, and a weak-referenced Handler then asks the media scanner to
 * index the copy.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.studycenter.VideoResult;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.RunningEnvironment;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.config.StudyCenterConfig;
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
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Video preview activity
 **/
public class XesVideoPreviewActivity extends OratorActivity<OratorVideoPreviewContract.View, OratorVideoPreviewPresenter>
        implements OratorVideoPreviewContract.View, OnStateChangeCallback {

    /**
     * Log tag used by XesLog and Loger calls in this activity.
     */
    private static final String TAG = "XesVideoPreviewActivity";
    private ExoPlayView playView;
    private ImageView ivBack;
    private TextView tvRedo;
    private Button btnPublish;
    /**
     * Parsed from the ORATOR_JSON_ARGS_KEY extra; when it is null, initView finishes before any
     * view is bound, so later code that dereferences it assumes initView got past that check.
     */
    private PreviewParams previewParams;
    private String sceneId;
    /**
     * 暂停前是否在播放
     */
    private boolean originPlayState = false;
    /**
     * Set true only when sceneId is non-empty and parses to a positive integer, e.g. "3" gives
     * true, while "0" or "" gives false.
     */
    private boolean isFromOut = false;
    private ProgressBar progressBar;
    /**
     * 保存到本地的视频地址
     */
    private String savedVideoPath;
    /**
     * Receives every player state callback and progress update, and sends play/pause and seek
     * actions back through its control callback.
     */
    private OratorPreviewControlView controlView;
    private ImageView ivPlayAction;
    private ViewGroup loadingRoot;
    /**
     * Tied to the loading container id; its beginLoading and webDataSuccess states are posted
     * around first-frame extraction in publish.
     */
    private DataLoadEntity dataLoadEntity;
    /**
     * 是否添加了AI接口返回的评测结果
     */
    private AtomicBoolean isAddToPreviewParams = new AtomicBoolean(false);
    /**
     * 评测结果
     */
    private String aiOralSpeechJson;
    /**
     * Created lazily on the first back press and reused afterwards; redoAlertDialog and
     * fileNonentityAlert follow the same pattern.
     */
    private ConfirmAlertDialog backAlertDialog;
    private ConfirmAlertDialog redoAlertDialog;
    private OratorTipAlertDialog fileNonentityAlert;

    private OratorTipAlertDialog reuploadAlertDialog;

    /**
     * Passes only the preview JSON; the caller gets no result, unlike startActivityForResult,
     * which also attaches OratorParams under a second key.
     */
    public static void startActivity(Context ctx, String jsonArgs) {
        Intent intent = new Intent(ctx, XesVideoPreviewActivity.class);
        intent.putExtra("ORATOR_JSON_ARGS_KEY", jsonArgs);
        ctx.startActivity(intent);
    }

    /**
     * The caller later receives RESULT_OK from back2record when the user redoes or confirms going
     * back.
     */
    public static void startActivityForResult(Activity activity, OratorParams params, int requestCode, String jsonArgs) {
        Intent i = new Intent(activity, XesVideoPreviewActivity.class);
        i.putExtra("ORATOR_JSON_ARGS_KEY", jsonArgs);
        i.putExtra("ORATOR_COMMON_ARGS_KEY", params);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Static nested class with a WeakReference, so pending messages do not keep a finished
     * activity alive; messages arriving after it is collected are dropped.
     */
    public static class SaveFileHandler extends Handler {

        final WeakReference<XesVideoPreviewActivity> oratorVideoPreviewActivity;

        public SaveFileHandler(XesVideoPreviewActivity activity) {
            oratorVideoPreviewActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null referent means the activity was already garbage collected, so the message is
            // ignored.
            XesVideoPreviewActivity xesVideoPreviewActivity = oratorVideoPreviewActivity.get();
            if (xesVideoPreviewActivity == null) {
                return;
            }

            // msg.what carries the int returned by OratorFileUtils.copySdcardFile; any value other
            // than 1 is ignored.
            if (msg.what == 1) {//保存文件成功,刷新
                UmsAgentManager.umsAgentDebug(xesVideoPreviewActivity, "orator-saveToLocal-success", xesVideoPreviewActivity.previewParams == null ? "" : xesVideoPreviewActivity.previewParams.toString() + "\n activity.savedVideoPath = " + xesVideoPreviewActivity.savedVideoPath);
                //刷新相册
                try {
                    MediaScannerConnectionUtils.refresh(xesVideoPreviewActivity, xesVideoPreviewActivity.savedVideoPath);
                } catch (Exception exception) {
                    UmsAgentManager.umsAgentDebug(xesVideoPreviewActivity, "orator-MediaScanner-refresh_exception", exception.getMessage() + "\n activity.savedVideoPath = " + xesVideoPreviewActivity.savedVideoPath);
                }
            }
        }
    }

    /**
     * Static, so the oratorParams it reads must be a static field inherited from OratorActivity;
     * the file name is built from its student, course and plan ids plus "orator.mp4".
     */
    private static String getDownloadPath() {
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + FileConfig.videoCacheDir;
        String realPath = sdcardPath + OratorFileUtils.getVideoName(oratorParams.getStuId(),
                oratorParams.getCourseId(), oratorParams.getPlanId(), "orator" + ".mp4");
        // Ensures the cache directory under external storage exists before the copy writes into
        // it.
        XesFileUtils.createOrExistsDir(sdcardPath);
        return realPath;
    }

    private void download(String videoPath) {
        // Created on the calling UI thread, so handleMessage, and thus the media scan, runs there
        // rather than on the pool thread.
        final SaveFileHandler saveFileHandler = new SaveFileHandler(this);
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Assigned on the worker thread; handleMessage reads it only after
                    // sendMessage, which happens after this assignment.
                    savedVideoPath = getDownloadPath();
                    // Copies the preview video from its original location to the external path;
                    // the returned code becomes msg.what.
                    int result = OratorFileUtils.copySdcardFile(videoPath, savedVideoPath);
                    Message m = new Message();
                    m.what = result;
                    saveFileHandler.sendMessage(m);
                } catch (Exception e) {

                }
            }
        });
    }


    @Override
    public Object getLayoutResource() {
        return R.layout.happyexplore_activity_video_preview3;
    }

    @Override
    public OratorVideoPreviewPresenter createPresenter() {
        return new OratorVideoPreviewPresenter();
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        XesBarUtils.setColor(this, this.getResources().getColor(R.color.white));
        // Registered before the null check below so that onDestroy, which always unregisters,
        // stays balanced even when the activity finishes early.
        EventBus.getDefault().register(this);
        getIntentData();
        // getIntentData has already shown a toast when parsing failed; finishing here skips
        // bindView, so playView stays null and onDestroy skips releasing it.
        if (previewParams == null) {
            finish();
            return;
        }
        bindView();
        bindListener();

        // The play view's own start hook runs before initPlay attaches the callback and prepares
        // the source.
        playView.onStart();
        initPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //之前是播放状态，播放
        if (originPlayState && playView.getPlayState() == 4) {
            // Resumes only when playback was running at onPause and the view reports state code 4;
            // otherwise the user must press play.
            playView.start();
        }
    }

    /**
     * 开始播放本地视频
     */
    private void initPlay() {
        // Registered before prepare so the control view receives the initialized and prepared
        // callbacks from the start.
        playView.setStateChangeCallback(this);
        XesLog.dt(TAG, "video: " + previewParams.getVideoUrl());
        playView.setVideoUrl(previewParams.getVideoUrl())
                .setLooping(true)
                .prepare()
                .start();
    }

    /**
     * 绑定事件监听
     */
    private void bindListener() {
        /**
         * 发布
         */
        btnPublish.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Gallery videos skip the watch-first check and the copy to external storage and
                // go straight to publish.
                if ("GALLERY".equals(previewParams.getVideoType())) {
                    publish();
                } else {
                    // Selected is set by onProgress once the duration condition is met; until then
                    // a toast asks the user to review the video.
                    if(!btnPublish.isSelected()){
                        XesToastUtils.showToast("请确认过视频内容再提交");
                        return;
                    }
                    //本地上传的视频不用保存到本地
                    if (!previewParams.isLocalVideoUpload()) {
                        // Runs in the background alongside publish; its result only triggers a
                        // media scan and does not affect the upload flow.
                        download(previewParams.getVideoUrl());
                    }
                    // Blocks repeated taps while the frame is extracted; re-enabled on extraction
                    // failure or by either button of the missing-file dialog.
                    btnPublish.setClickable(false);
                    publish();
                }
            }
        });

        /**
         * 重做
         */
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

        //播放or暂停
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

        //控制view回调
        controlView.setControlCallback(new OnControlCallback() {
            @Override
            public void onControlAction(int action, Object data) {
                // Action codes come from OratorPreviewControlView; 6 toggles playback and 7
                // carries an int seek position in data, while other codes are ignored.
                switch (action) {
                    case 6:
                        changePlayState();
                        break;
                    case 7:
                        //拖动时按拖动值进行跳转
                        int seekTo = (int) data;
                        // Seeking is followed by start, so dragging resumes playback even if it
                        // was paused.
                        playView.seekTo(seekTo);
                        playView.start();
                        break;
                }
            }
        });
    }

    /**
     * 切换播放状态
     */
    private void changePlayState() {
        if (playView.isPlaying()) {
            playView.pause();
        } else {
            playView.start();
        }
    }

    /**
     * 返回
     */
    private void back() {
        // Gallery picks leave without confirmation and without deleting anything; recorded videos
        // need the dialog, whose confirm deletes the file via back2record.
        if (previewParams != null && "GALLERY".equals(previewParams.getVideoType())) {
            finish();
        } else {
            if (backAlertDialog == null) {
                backAlertDialog = DialogUtils.createBackDialog(this, new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        backAlertDialog.cancelDialog();
                        back2record();
                    }
                });
            }

            backAlertDialog.showDialog();
        }
    }

    /**
     * 重做
     */
    private void redo() {
        // Redo always asks for confirmation; the confirm action deletes the recording and returns
        // to the recorder with RESULT_OK.
        if (redoAlertDialog == null) {
            redoAlertDialog = DialogUtils.createRedoDialog(this, new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    redoAlertDialog.cancelDialog();
                    back2record();
                }
            });
        }

        redoAlertDialog.showDialog();
    }

    /**
     * 删除本地文件
     */
    private void removeVideoFile() {
        //不是本地上传的视频
        if (previewParams != null) {
            // Local uploads are the user's own files and are never deleted; only a freshly
            // recorded video at videoUrl is removed.
            if (!previewParams.isLocalVideoUpload()) {

                String previewImgUrl = previewParams.getVideoUrl();
                if (!TextUtils.isEmpty(previewImgUrl)) {
                    //删除新录的视频
                    XesFileUtils.deleteFile(previewImgUrl);
                }
            }
        }
    }

    /**
     * 返回录制界面
     */
    private void back2record() {
        // The file is deleted before finishing, so the recorder screen resumes without a stale
        // recording.
        removeVideoFile();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 发布：截取视频首帧后跳转上传页
     */
    private void publish() {
        // Checked first so a lost recording shows the re-record dialog instead of attempting frame
        // extraction on a missing file.
        if (!fileExists()) {
            showFileLossDialog();
            return;
        }
        // Replaces every "mp4" occurrence in the path, e.g. "/cache/a.mp4" becomes
        // "/cache/a.jpeg", so the thumbnail sits beside the video.
        final String videoPath = previewParams.getVideoUrl().replace("mp4", "jpeg");
        // Frame extraction runs only on API 19 and above; on older devices this method does
        // nothing after the existence check.
        if (Build.VERSION.SDK_INT > 18) {
            loadingRoot.setVisibility(View.VISIBLE);
            postDataLoadEvent(dataLoadEntity.beginLoading());
            VideoSeparator.extractFirstFrame(previewParams.getVideoUrl(), videoPath, new VideoSeparator.Callback() {
                @Override
                public void onSuccess() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("logtype", "extractFirstFrame");
                    map.put("videoPath_name", videoPath);
                    map.put("videoPath_exists", "" + new File(videoPath).exists());
                    UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, StudyCenterConfig.eventid, map);
                    // Stores the thumbnail path in previewParams before leaving for the upload
                    // screen.
                    previewParams.setImgUrl(videoPath);
                    XesBaseActivity.postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    finishWithResult(videoPath);
                }

                @Override
                public void onFailure() {
                    // Same loading-state call as on success, so the loading view is ended in both
                    // branches before the failure toast.
                    XesBaseActivity.postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    XesToastUtils.showToast("截取视频首帧失败");
                    // Lets the user tap publish again after a failed extraction.
                    btnPublish.setClickable(true);
                }
            });
        }
    }

    private void finishWithResult(String videoPath) {
        // Pairs the video path with its thumbnail path; serialized to JSON it is the only data the
        // upload module receives.
        VideoResult videoResult = new VideoResult(previewParams.getVideoUrl(), videoPath);
        Bundle bundle = new Bundle();
        bundle.putString("extrakey_jsonparam", GSONUtil.toJson(videoResult));
        // Starts the upload module by route, and this activity finishes right away, so back from
        // upload does not return here.
        EvriRexRouter.startModule(this, "/happyexplore/exploreUpload/xrsmodule", bundle);
        finish();
    }

    /**
     * 判断视频文件是否存在
     */
    private boolean fileExists() {
        if (!XesFileUtils.isFileExists(previewParams.getVideoUrl())) {
            return false;
        }
        return true;
    }

    //文件不存在弹框
    private void showFileLossDialog() {
        // Built once and reused; both buttons re-enable publish, and only the positive one deletes
        // the file and returns to recording.
        if (fileNonentityAlert == null) {
            fileNonentityAlert = new OratorTipAlertDialog(this, getApplication());
            fileNonentityAlert
                    .setTitle("抱歉,录制的视频已丢失，请重新录制")
                    .setSubtitle("点击确定进行重新录制")
                    .setPositive("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnPublish.setClickable(true);
                            fileNonentityAlert.cancelDialog();
                            back2record();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .setNegative("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnPublish.setClickable(true);
                            fileNonentityAlert.cancelDialog();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }
        fileNonentityAlert.showDialog();
    }

    /**
     * 获取Intent数据
     */
    private void getIntentData() {
        //从外部传入的
        String previewParamsJson = getIntent().getStringExtra("ORATOR_JSON_ARGS_KEY");
        // A null or unparseable extra yields null here, which initView treats as fatal.
        previewParams = JsonUtil.jsonToObject(previewParamsJson, PreviewParams.class);
        if (previewParams == null) {
            XesToastUtils.showToast(getResources().getString(R.string.orator_param_is_null));
            return;
        }
        sceneId = previewParams.getSceneId();
        if (TextUtils.isEmpty(sceneId)) {
            isFromOut = false;
        } else {
            // Integer.parseInt throws NumberFormatException for a non-numeric sceneId such as
            // "abc"; only empty strings are handled before it.
            if (Integer.parseInt(sceneId) > 0) {
                isFromOut = true;
            } else {
                isFromOut = false;
            }
        }
        //屏幕方向
        String screenOrientation = previewParams.getScreenOrientation();
        // "1" requests sensor landscape; any other value, including null, falls back to sensor
        // portrait.
        if ("1".equals(screenOrientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }


        // The AI result is copied into previewParams only while the flag is still false and a result is held.
        if (!isAddToPreviewParams.get() && aiOralSpeechJson != null) {
            Loger.d(TAG, "未添加到参数，需要重新添加测评参数：" + aiOralSpeechJson);
            previewParams.setAiResult(aiOralSpeechJson);
        }

        // Logs the raw JSON, not the parsed object, so even fields PreviewParams drops appear in
        // the debug event.
        UmsAgentManager.umsAgentDebug(this, "orator-preview", previewParamsJson);
    }

    private void bindView() {
        playView = findViewById(R.id.orator_activity_preview_play_view);
        ivBack = findViewById(R.id.orator_preview_back);
        tvRedo = findViewById(R.id.orator_activity_preview_redo_tv);
        btnPublish = findViewById(R.id.orator_activity_preview_publish);
        progressBar = findViewById(R.id.orator_preview_progress);
        loadingRoot = findViewById(R.id.orator_preview_loading);
        controlView = findViewById(R.id.orator_activity_preview_control_view);
        ivPlayAction = findViewById(R.id.orator_sample_control_view_action);
        // Built here rather than as a field initializer because it needs the view id after
        // setContentView.
        dataLoadEntity = new DataLoadEntity(R.id.orator_preview_loading);
        // The redo button is hidden for gallery videos, so redo is reachable only for recordings.
        if ("GALLERY".equals(previewParams.getVideoType())) {
            tvRedo.setVisibility(View.GONE);
        }
        // Defaults to "0"; it is overwritten only when oratorParams carries sync info whose value
        // is exactly "1" or "2", any other value leaving "0".
        previewParams.setIsSync("0");
        if (oratorParams != null) {
            OrationSyncInfo syncInfo = oratorParams.getSyncInfo();
            if (syncInfo != null) {
                String value = syncInfo.getIsSync();
                if ("1".equals(value)) {
                    previewParams.setIsSync("1");
                } else if ("2".equals(value)) {
                    previewParams.setIsSync("2");
                }
            }
        }
        //默认未确认视频，播放一段时间后才可提交
        btnPublish.setSelected(false);
    }

    @Override
    public void setPadOrientationIfNeed() {

    }

    @Override
    protected void onPause() {
        // Remembers whether playback was running so onResume can restore it after the pause below.
        originPlayState = playView.isPlaying();
        playView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null when initView finished early because previewParams was missing, so there is no
        // player to release.
        if (playView != null) {
            playView.onStop();
            playView.release();
        }
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Matches the registration made at the start of initView, which happens even on the
        // early-finish path.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onInitialized() {
        if (controlView != null) {
            controlView.onInitialized();
        }
    }

    @Override
    public void onPrepared() {
        if (controlView != null) {
            controlView.onPrepared();
        }
    }

    @Override
    public void onPaused() {
        if (controlView != null) {
            controlView.onPaused();
        }
    }

    @Override
    public void onStarted() {
        if (controlView != null) {
            controlView.onStarted();
        }
    }

    @Override
    public void onStopped() {
        if (controlView != null) {
            controlView.onStopped();
        }
    }

    @Override
    public void onComplete() {
        if (controlView != null) {
            controlView.onComplete();
        }
    }

    @Override
    public void onError(String error) {
        if (controlView != null) {
            controlView.onError(error);
        }
    }

    @Override
    public void onProgress(int time, int duration) {
        if (controlView != null) {
            controlView.onProgress(time, duration);
        }
        // Checks the reported duration, not the current position; once gennerSecond of it reaches
        // 4, publish is marked selected and stays so.
        if (XesTimerUtils.gennerSecond(duration) >= 4) {
            if (!btnPublish.isSelected()) {
                btnPublish.setSelected(true);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same route as the on-screen back button, including the
        // confirmation dialog for recordings.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected Object getPvBuryParams() {
        Map<String, String> params = new HashMap<>();
        // Each analytics value falls back to an empty string when oratorParams is null, so the map
        // always has all four keys.
        params.put("plan_id", (null != oratorParams) ? oratorParams.getPlanId() : "");
        params.put("subject_id", (null != oratorParams) ? oratorParams.getSubjectId() : "");
        params.put("course_id", (null != oratorParams) ? oratorParams.getCourseId() : "");
        params.put("sceneId", (oratorParams != null) ? oratorParams.getSceneId() : "");
        return params;
    }
}
