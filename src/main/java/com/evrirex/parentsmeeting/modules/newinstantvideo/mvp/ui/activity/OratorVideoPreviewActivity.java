/*
 * Plays a just-recorded or picked local video in a loop and offers two actions. Redo deletes a
 * recorded file and returns RESULT_OK to the caller. Publish first extracts the first frame as a
 * cover image, then hands the video, the cover and the task details to OratorUploadService as JSON
 * and restarts OratorMainActivity. PreviewParams, parsed from the JSON extra, supply the file and
 * task fields, while the shared oratorParams supply the student and must be present to publish.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.exo.ExoPlayView;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OratorVideoPreviewContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.mediaprocess.VideoSeparator;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.uploadmanager.OratorUploadService;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.PreviewParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter.OratorVideoPreviewPresenter;

import java.io.File;

/**
 * 视频预览：播放刚录好（或从相册选）的演讲视频。「重录」回到录制页（录的视频删掉），「发布」取视频首帧作
 * 封面，交给上传服务，回到演讲任务页看上传进度。
 */
public class OratorVideoPreviewActivity extends OratorActivity<OratorVideoPreviewContract.View, OratorVideoPreviewPresenter>
        implements OratorVideoPreviewContract.View {

    private ExoPlayView playView;
    private TextView tvRedo;
    private TextView tvPublish;
    private PreviewParams previewParams;

    /**
     * @param previewJson {@link PreviewParams} as JSON
     */
    public static void startActivityForResult(Activity activity, OratorParams params, int requestCode, String previewJson) {
        // Same extras as the player: the Serializable common parameters for the base class and the
        // preview JSON for initData.
        Intent intent = new Intent(activity, OratorVideoPreviewActivity.class);
        intent.putExtra(ORATOR_ARGS_COMMON_PARAM, params);
        intent.putExtra("ORATOR_JSON_ARGS_KEY", previewJson);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public OratorVideoPreviewPresenter createPresenter() {
        return new OratorVideoPreviewPresenter();
    }

    @Override
    public Object getLayoutResource() {
        int padding = XesDensityUtils.dp2px(16);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        playView = new ExoPlayView(this);
        root.addView(playView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setPadding(padding, padding, padding, padding * 2);
        tvRedo = button("重录", Color.parseColor("#66000000"));
        tvPublish = button("发布", Color.parseColor("#FF5E50"));
        // Both buttons get weight 1 and zero width, so they split the row evenly at 44dp high,
        // with a 16dp gap after redo.
        LinearLayout.LayoutParams redoParams = new LinearLayout.LayoutParams(0, XesDensityUtils.dp2px(44), 1);
        redoParams.rightMargin = padding;
        bottom.addView(tvRedo, redoParams);
        bottom.addView(tvPublish, new LinearLayout.LayoutParams(0, XesDensityUtils.dp2px(44), 1));
        root.addView(bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private TextView button(String text, int background) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setBackgroundColor(background);
        return textView;
    }

    @Override
    protected void initView() {
        tvRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redo();
            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        previewParams = JsonUtil.jsonToObject(getIntent().getStringExtra("ORATOR_JSON_ARGS_KEY"), PreviewParams.class);
        // The file must exist on disk, not merely be named; a missing file closes the screen with
        // a toast.
        if (previewParams == null || !XesFileUtils.isFileExists(previewParams.getVideoUrl())) {
            XesToastUtils.showToast(getResources().getString(R.string.orator_param_is_null));
            finish();
            return;
        }
        // Only the label changes for a picked video; redo checks the type again itself.
        if ("GALLERY".equals(previewParams.getVideoType())) {
            tvRedo.setText("重选");
        }
        // Looping is on, so the preview repeats until the user leaves.
        playView.setActivity(this).setVideoUrl(previewParams.getVideoUrl()).setLooping(true).prepare();
        playView.start();
    }

    /**
     * Back to the recorder; a video recorded here is thrown away.
     */
    private void redo() {
        // Only a file of type RECORD is deleted; a GALLERY video is left in place.
        if ("RECORD".equals(previewParams.getVideoType())) {
            new File(previewParams.getVideoUrl()).delete();
        }
        // Returns RESULT_OK with no data, whatever the video type.
        setResult(RESULT_OK);
        finish();
    }

    private void publish() {
        if (oratorParams == null) {
            XesToastUtils.showToast(getResources().getString(R.string.orator_param_is_null));
            return;
        }
        // The file is checked again when publishing, not only when the screen opened.
        if (!XesFileUtils.isFileExists(previewParams.getVideoUrl())) {
            XesToastUtils.showToast("视频文件不存在，请重新录制");
            return;
        }
        // Disabled while the first frame is being extracted, so a second tap cannot start a second
        // extraction; only a failure enables it again, because success leaves the screen.
        tvPublish.setEnabled(false);
        // The cover goes next to the video, with .jpeg added to the full file name, so /x/a.mp4
        // gives /x/a.mp4.jpeg.
        final String coverPath = previewParams.getVideoUrl() + ".jpeg";
        VideoSeparator.extractFirstFrame(previewParams.getVideoUrl(), coverPath, new VideoSeparator.Callback() {
            @Override
            public void onSuccess() {
                startUpload(coverPath);
            }

            @Override
            public void onFailure() {
                tvPublish.setEnabled(true);
                XesToastUtils.showToast("截取视频首帧失败");
            }
        });
    }

    private void startUpload(String coverPath) {
        OratorUploadParam param = new OratorUploadParam();
        param.setVideoUrl(previewParams.getVideoUrl());
        param.setImgUrl(coverPath);
        // Only the student id comes from the shared parameters; every other field is copied one by
        // one from previewParams, so a field added to both classes must also be added here.
        param.setStuId(oratorParams.getStuId());
        param.setCourseId(previewParams.getCourseId());
        param.setClassId(previewParams.getClassId());
        param.setStuCourseId(previewParams.getStuCourseId());
        param.setPlanId(previewParams.getPlanId());
        param.setPlanName(previewParams.getPlanName());
        param.setPlanSortId(previewParams.getPlanSortId());
        param.setTaskId(previewParams.getTaskId());
        param.setActivityId(previewParams.getActivityId());
        param.setActivityName(previewParams.getActivityName());
        param.setVideoType(previewParams.getVideoType());
        param.setScreenOrientation(previewParams.getScreenOrientation());
        param.setSceneId(previewParams.getSceneId());
        param.setIsSync(previewParams.getIsSync());
        param.setAiResult(previewParams.getAiResult());
        Intent service = new Intent(this, OratorUploadService.class);
        // The service receives the parameters as a JSON string under the same extra name the
        // screens use.
        service.putExtra("ORATOR_JSON_ARGS_KEY", JsonUtil.toJson(param));
        startService(service);
        // back to the task page (under the recorder), which shows the upload
        Intent main = new Intent(this, OratorMainActivity.class);
        main.putExtra("ORATOR_JSON_ARGS_KEY", JsonUtil.toJson(oratorParams));
        // With CLEAR_TOP and SINGLE_TOP, an OratorMainActivity already in the task comes forward
        // with every screen above it closed, and it receives onNewIntent instead of being created
        // again.
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(main);
        // Also closes this screen itself, which covers the case where no task page was in the
        // stack and a new one was started.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playView != null) {
            playView.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playView != null) {
            playView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (playView != null) {
            // Released before super.onDestroy, where the base class detaches the presenter.
            playView.release();
        }
        super.onDestroy();
    }
}
