/*
 * Runs the screen where a student records a speech video or picks one from the gallery, then hands
 * it to OratorVideoPreviewActivity. The static startActivity checks permissions and passes an
 * OratorParams object plus a JSON string. initView parses that string into RecordParams, inflates
 * the RecordVideoView through a ViewStub, configures it and registers with EventBus.
 * RecordVideoView reports back through ActionCallback (preview, gallery, back), and gallery picks
 * come back as request 1002 and are vetted by checkVideo. Both paths open the preview with request
 * 1003, whose result restores the recorder's controls; onStop and onDestroy release the recorder
 * in stages.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationProps;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OratorVideoRecordContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.PreviewParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.RecordParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter.OratorVideoRecordPresenter;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorFileUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorVersionUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorTipAlertDialog;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.controller.ControllerView;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.prop.PropView;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.record2.RecordVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OratorVideoRecordActivity extends OratorActivity<OratorVideoRecordContract.View, OratorVideoRecordPresenter> implements OratorVideoRecordContract.View, PropView.LoadDataCallback, RecordVideoView.ActionCallback {

    /**
     * Upper limit in megabytes for gallery videos (50 * 3.0 = 150.0). checkVideo compares whole
     * megabytes against it, and the dialog shows it cast to int, as "150".
     */
    private final double MAX_SIZE_OF_VIDEO = 50 * 3.0;

    private RecordVideoView recordView;
    private ViewStub mViewStub;
    private OratorTipAlertDialog tipAlertDialog;

    private RecordParams recordParams;
    /**
     * Recording limit in seconds, copied from RecordParams in initRecordView. checkVideo turns it
     * into minutes (/60), leftover seconds (%60) and a millisecond ceiling (*1000 + 999).
     */
    private int recordDuration;

    /**
     * Checks the same three permission codes used in initView and openGallery without prompting;
     * if any is missing it only shows a toast and never starts the activity. The JSON string is
     * what initView later parses into RecordParams.
     */
    public static void startActivity(Context activity, OratorParams params, String jsonParams) {
        int[] permissions = new int[] {205, 201, 202};
        if (!XesPermission.checkPermissionNoAlert(activity, permissions)) {
            XesToastUtils.showToast("请开启相机及录音权限");
            return;
        }

        Intent startIntent = new Intent(activity, OratorVideoRecordActivity.class);
        startIntent.putExtra("ORATOR_COMMON_ARGS_KEY", params);
        startIntent.putExtra("ORATOR_JSON_ARGS_KEY", jsonParams);
        activity.startActivity(startIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!OratorVersionUtils.afterAndroidN()) {
        }
    }

    /**
     * Below Android N the recorder is always paused with true and released with false. From N on
     * it is paused with false and released only when something has been recorded (duration not 0),
     * and the redo dialog is dismissed whenever the view exists.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!OratorVersionUtils.afterAndroidN()) {
            if (recordView != null) {
                recordView.pauseRecord(true);
                recordView.release(false);
            }
        } else {
            if (recordView != null && recordView.getRecordDuration() != 0) {
                recordView.pauseRecord(false);
                recordView.release(false);
            }
            if (recordView != null) {
                recordView.cancelRedoDialog();
            }
        }
    }

    /**
     * release(true) is the final teardown, after onStop's release(false). Clears the
     * keep-screen-on flag that initView set.
     */
    @Override
    protected void onDestroy() {
        if (recordView != null) {
            recordView.release(true);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public Object getLayoutResource() {
        return R.layout.orator_activity_video_record;
    }

    @Override
    public OratorVideoRecordPresenter createPresenter() {
        return new OratorVideoRecordPresenter();
    }

    /**
     * Order matters: the window flags come first, then the device check, and bindView must run
     * before initRecordView because it is what inflates and finds recordView.
     */
    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        XesBarUtils.setTranslucent(this, 0);
        // On API levels below 18 checkDevice shows a dialog whose button finishes the activity, so
        // setup stops here.
        if (!checkDevice()) {
            return;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XesToastUtils.showToast("为保证最佳体验，建议您切换到竖屏使用");
        }

        int[] permissions = new int[] {205, 201, 202};
        // The result is ignored; setup goes on whether or not the permissions are granted at this
        // point.
        XesPermission.checkPermission(this, permissions);

        String strJsonParams = getIntent().getStringExtra("ORATOR_JSON_ARGS_KEY");
        // If the extra is missing or does not parse, only a toast is shown. The view is never
        // bound and recordView stays null, which is why back, onStop, onDestroy and
        // onActivityResult check it for null.
        recordParams = JsonUtil.jsonToObject(strJsonParams, RecordParams.class);
        if (recordParams == null) {
            XesToastUtils.showToast(getResources().getString(R.string.orator_param_is_null));
        } else {
            bindView();
            bindListener();
            initRecordView();
            // Registered only after the view is set up; onDestroy unregisters.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Created lazily on the first back() that finds recorded content, then reused for later back
     * presses.
     */
    private OratorTipAlertDialog backAlertDialog;

    private boolean checkDevice() {
        if (Build.VERSION.SDK_INT < 18) {
            OratorTipAlertDialog dialog = new OratorTipAlertDialog(this, getApplication());
            dialog.setTitle("你的设备性能无法满足演讲家功能要求，请更换设备")
                    .setPositive("好的", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancelDialog();
                            finish();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });
            dialog.showDialog();
            return false;
        }
        return true;
    }

    /**
     * The max duration is set before init(this) so the view starts with the limit from
     * RecordParams.
     */
    private void initRecordView() {
        if (recordParams == null) {
            return;
        }
        recordDuration = recordParams.getRecordDuration();
        recordView.setRecordMaxDuration(recordDuration);
        recordView.init(this);
        recordView.setActionCallback(this);
        recordView.setRecordParams(oratorParams, recordParams);
        try {
            // If getExternalFilesDir returns null or creating the directory throws, the exception
            // is logged to analytics and setParam is skipped, while the rest of the setup still
            // runs.
            String cacheDir = getExternalFilesDir("orator").getPath();
            XesFileUtils.createOrExistsDir(cacheDir);
            recordView.setParam(cacheDir, oratorParams.getCourseId(), oratorParams.getClassId(), recordParams.getPlanId());
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(this, "orator-to-preview-cache-file-exception", "" + e.getMessage());
        }
        // The recorder starts disabled; this class never enables it.
        recordView.setEnabled(false);
    }

    /**
     * Deletes the directory returned by OratorFileUtils.getOratorSoPath() before finishing, so the
     * toast's advice to re-enter makes the resources load again.
     */
    private void showErrorAlert() {
        XesToastUtils.showToast("资源加载异常，请退出演讲家功能重新加载资源");
        XesFileUtils.deleteDir(OratorFileUtils.getOratorSoPath());
        finish();
    }

    /**
     * Leaves at once when there is no recorder or nothing has been recorded (duration 0).
     * Otherwise it asks for confirmation, because leaving discards the recording.
     */
    private void back() {
        if (recordView == null || recordView.getRecordDuration() == 0) {
            finish();
            return;
        }
        if (backAlertDialog == null) {
            backAlertDialog = new OratorTipAlertDialog(this, getApplication());
            backAlertDialog.setTitle("确定要退出吗？")
                    .setSubtitle("已录制的内容将无法保存")
                    .setPositive("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            backAlertDialog.cancelDialog();
                            finish();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    })
                    .setNegative("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            backAlertDialog.cancelDialog();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });
        }

        backAlertDialog.showDialog();
    }

    /**
     * The stub's layout must be set before setVisibility(VISIBLE), which inflates it; recordView
     * can only be found after that inflation.
     */
    private void bindView() {
        mViewStub = (ViewStub) findViewById(R.id.view_stub);
        mViewStub.setLayoutResource(R.layout.layout_orator_activity_video_record2);
        mViewStub.setVisibility(View.VISIBLE);
        recordView = (RecordVideoView) findViewById(R.id.orator_activity_record_recordview);

        // One dialog with an OK button only, shared by checkVideo, which sets a new title before
        // each show.
        tipAlertDialog = new OratorTipAlertDialog(this, getApplication());
        tipAlertDialog.setPositive("好的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipAlertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    private void bindListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * Back is always consumed and routed through back(), so a press never closes the screen
     * without the confirmation check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGetPropSuccess(OrationProps orationProps) {

    }

    @Override
    public void onGetPropFailure(String s) {

    }

    /**
     * Called by PropView to fetch props through the presenter. The student id comes from the
     * logged-in user, and maxPlanNum is sent as a string.
     */
    @Override
    public void load() {
        mPresenter.getProps(oratorParams.getCourseId(), oratorParams.getStuCouId(), UserBll.getInstance().getMyUserInfoEntity().getStuId(), oratorParams.getMaxPlanNum() + "");
    }

    /**
     * 1002 is the gallery pick started by openGallery; 1003 is the return from the preview started
     * by toPreview. Both are handled only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1002) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // If nothing was picked the path stays empty, so checkVideo shows the "video empty"
            // dialog instead of opening the preview.
            String videoPath = "";
            if (result != null && result.size() > 0) {
                LocalMedia media = result.get(0);
                videoPath = media.getPath();
            }
            if (checkVideo(videoPath)) {
                toPreview(true, videoPath);
            }
        }
        // After the preview returns OK, the recorder leaves preview mode and shows its controls
        // again; if the recorder was never bound, the screen just closes.
        if (resultCode == RESULT_OK && requestCode == 1003) {
            if (recordView != null) {
                recordView.setIsPreviewVideo(false);
                ControllerView controllerView = recordView.getControllerView();
                if (controllerView != null) {
                    controllerView.setVisibility(View.VISIBLE);
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Accepts only a non-empty path ending in ".mp4". Then it checks the duration from
     * MediaMetadataRetriever and the size in whole megabytes, and on each failure it shows
     * tipAlertDialog and returns false.
     */
    private boolean checkVideo(String videoPath) {
        if (!TextUtils.isEmpty(videoPath) && videoPath.endsWith(".mp4")) {
            MediaMetadataRetriever retriever = null;
            // Stays "0" if setDataSource throws IllegalArgumentException, so the duration check
            // below rejects the file as too short.
            String duration = "0";
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                if (retriever != null) {
                    try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }
            }

            // Minutes use integer division. With recordDuration = 90 the base text gets 1, and
            // since 90 % 60 = 30 > 0 the variant with seconds gets 1 and 30.
            String alertString = getResources().getString(R.string.orator_over_video_time, recordDuration / 60);
            try {
                int seconds = recordDuration % 60;
                if (seconds > 0) {
                    alertString = getResources().getString(R.string.orator_over_video_time_with_seconds, recordDuration / 60, seconds);
                }
                // extractMetadata can return null, and Long.parseLong(null) throws
                // NumberFormatException, so such a file ends in the catch below and is rejected
                // with the same message. With recordDuration = 90 the accepted range is 14500 to
                // 90999 ms.
                long timeInMillisecond = Long.parseLong(duration);
                // duration must lie between about 14.5 s and the record limit (rounded up to the next second)
                if ((timeInMillisecond < 14500) || timeInMillisecond > recordDuration * 1000 + 999) {
                    if (tipAlertDialog != null) {
                        tipAlertDialog.setTitle(alertString);
                        tipAlertDialog.showDialog();
                    }
                    return false;
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                if (tipAlertDialog != null) {
                    tipAlertDialog.setTitle(alertString);
                    tipAlertDialog.showDialog();
                }
                return false;
            }

            Log.e("Video", "checkVideo duration: " + duration);
            // Integer division truncates, so a file of 150.9 MB counts as 150 and passes, while
            // 151 MB counts as 151 and is rejected because it is greater than 150.0.
            long videoSize = XesFileUtils.getFileLength(videoPath) / (1024 * 1024);

            if (videoSize > MAX_SIZE_OF_VIDEO) {
                if (tipAlertDialog != null) {
                    tipAlertDialog.setTitle("请选择文件小于" + (int) MAX_SIZE_OF_VIDEO + "MB的视频");
                    tipAlertDialog.showDialog();
                    return false;
                }
            }

            Log.e("Video", "checkVideo size: " + videoSize);
            return true;
        } else {
            if (tipAlertDialog != null) {
                tipAlertDialog.setTitle(getResources().getString(R.string.orator_video_empty));
                tipAlertDialog.showDialog();
            }
            return false;
        }
    }

    @Override
    public void onPreview(String path) {
        toPreview(false, path);
    }

    @Override
    public void onGallery() {
        openGallery();
    }

    @Override
    public void onBack() {
        back();
    }

    /**
     * recordParams is used without a null check. The callers are reached through recordView, which
     * is only bound once recordParams has parsed.
     */
    private void toPreview(boolean isUploadVideo, String path) {
        if (oratorParams == null) {
            UmsAgentManager.umsAgentDebug(this, "orator-to-preview", "oratorParams is null");
            return;
        }
        PreviewParams previewParams = new PreviewParams();
        previewParams.setStuCourseId(oratorParams.getStuCouId());
        previewParams.setCourseId(oratorParams.getCourseId());
        previewParams.setClassId(oratorParams.getClassId());
        previewParams.setPlanId(recordParams.getPlanId());
        previewParams.setPlanSortId(recordParams.getPlanSortId());
        previewParams.setPlanName(recordParams.getPlanName());
        previewParams.setActivityId(recordParams.getActivityId());
        previewParams.setActivityName(recordParams.getActivityName());
        previewParams.setTaskId(recordParams.getTaskId());
        previewParams.setVideoUrl(path);
        previewParams.setLocalVideoUpload(isUploadVideo);
        previewParams.setSceneId(recordParams.getSceneId());
        // The flag sets both setLocalVideoUpload and the type string, GALLERY for picked files and
        // RECORD for recorded ones, that the preview receives in the JSON.
        if (isUploadVideo) { // 相册视频
            previewParams.setVideoType("GALLERY");
        } else { // 录制视频
            previewParams.setVideoType("RECORD");
        }
        // The size is computed only for the debug log line and does not affect navigation.
        long videoSize = XesFileUtils.getFileLength(path) / (1024 * 1024);
        UmsAgentManager.umsAgentDebug(this, "orator-to-preview", "FileLength = " + XesFileUtils.getFileLength(path) +
                ";" + previewParams.toString() + "videoSize = " + videoSize + ";" + previewParams.toString());
        previewParams.setScreenOrientation("0");
        // Request code 1003 is what onActivityResult uses to restore the recorder when the preview
        // returns.
        OratorVideoPreviewActivity.startActivityForResult(this, oratorParams, 1003, JsonUtil.toJson(previewParams));
    }

    /**
     * Returns quietly if the permission check fails. The picker shows only videos, has no camera
     * entry and allows one selection, and the result comes back as request 1002.
     */
    private void openGallery() {
        int[] permissions = {205, 201, 202};
        if (!XesPermission.checkPermission(this, permissions)) {
            return;
        }
        PictureSelector.create(OratorVideoRecordActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(com.evrirex.lib.imageloader.PictureSelectorImageEngine.INSTANCE)
                .isCamera(false)
                .selectionMode(1)
                .forResult(1002);
    }

    /**
     * Page-view analytics parameters; each value falls back to an empty string when its params
     * object is null, as it is when the JSON extra failed to parse.
     */
    @Override
    protected Object getPvBuryParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("plan_id", oratorParams != null ? oratorParams.getPlanId() : "");
        params.put("subject_id", oratorParams != null ? oratorParams.getSubjectId() : "");
        params.put("course_id", oratorParams != null ? oratorParams.getCourseId() : "");
        params.put("sceneId", recordParams != null ? recordParams.getSceneId() : "");
        return params;
    }

    /**
     * Gives the same portrait suggestion as initView when the device is rotated while the screen
     * is open.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XesToastUtils.showToast("为保证最佳体验，建议您切换到竖屏使用");
        }
    }
}
