/*
 * Plays one explanation video in forced landscape. onCreate builds the layout, reads the video URL
 * and tracking ids from the launch intent's JSON extras, and hands the URL to a
 * VideoPlayerController placed in the container view. Without a URL, the screen shows a toast and
 * closes. The lifecycle callbacks pause, resume and destroy that controller. The first completed
 * playback of each URL is reported through BuryUtil, guarded by a stored per-URL flag, and the
 * back key asks for confirmation before leaving.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.OnVideoPlayListener;
import com.evrirex.parentsmeeting.modules.studycenter.widget.video.VideoPlayerController;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.xutils.common.util.LogUtil;

/**
 * 讲解视频观看
 *
 * @Package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity
 */
public class StudyVideoActivity extends XesBaseActivity implements OnVideoPlayListener {
    private static final String TAG = "StudyVideoActivity";

    private RelativeLayout rlVideoContainer;

    /**
     * Tracking ids are copied from the extra JSON. Each is "" when its key is missing, and each
     * stays null if that JSON can't be parsed.
     */
    private String classId;
    private String courseId;
    private String gradeId;
    private String planId;
    private String subjectId;
    private String videoUrl;
    /**
     * Stays null when the screen closes for lack of a URL, so every lifecycle method checks it
     * before use.
     */
    private VideoPlayerController playerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XesBusinessUtils.setSteep(this, true);
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // Landscape is requested before super.onResume and again on each configuration change, so
        // the screen keeps landscape whatever the device reports.
        setHorizontalScreen(this);
        super.onResume();
        if (playerController != null) {
            playerController.resume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setHorizontalScreen(this);
        super.onConfigurationChanged(newConfig);
    }

    private void initView() {
        setContentView(R.layout.activity_exam_explain_layout);
        rlVideoContainer = findViewById(R.id.rl_exam_video_player);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The main JSON must hold videoUrl. A missing key or a non-string value throws and
            // lands in the outer catch.
            String jsonParam = (String) bundle.get("extrakey_jsonparam");
            try {
                JSONObject jsonParamObj = new JSONObject(jsonParam);
                videoUrl = (String) jsonParamObj.get("videoUrl");

                // This try is nested, so a bad or missing extra JSON only leaves the ids unset and
                // the video still plays.
                try {
                    String jsonParamExt = bundle.getString("extrakey_ext_jsonparam");
                    JSONObject jsonObject = new JSONObject(jsonParamExt);
                    this.courseId = jsonObject.optString("courseId");
                    this.planId = jsonObject.optString("planId");
                    this.gradeId = jsonObject.optString("gradeId");
                    this.subjectId = jsonObject.optString("subjectId");
                    this.classId = jsonObject.optString("classId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.d("videoUrl : " + videoUrl);
            } catch (Exception e) {
                // On a parse failure the raw JSON is logged. videoUrl stays unset, so
                // initVideoView below closes the screen.
                UmsAgentManager.umsAgentDebug(this, StudyVideoActivity.class.getSimpleName(), jsonParam);
            }
        }
        // This also runs when there are no extras, in which case the empty-URL branch finishes the
        // activity.
        initVideoView();
    }

    private void initVideoView() {
        if (TextUtils.isEmpty(videoUrl)) {
            XesToastUtils.showToast("视频链接为空");
            finish();
            return;
        }

        // Passing this activity twice gives the controller both a context and the
        // OnVideoPlayListener whose onPlayComplete is implemented below.
        playerController = VideoPlayerController.get(this, this);
        playerController.onCreateView(rlVideoContainer);
        playerController.setFlowPlayBackgroudResource(R.drawable.shape_rc_eb002a_30dp);
        playerController.setEnableMuteTip(true);
        playerController.setEnableWiFi4GCheck(true);
        playerController.setEnableCompatVideoName(false);// 不兼容视频名称处理
        playerController.onBindData(videoUrl, "", false);
    }

    /**
     * Left empty: this activity requests its orientation itself through setHorizontalScreen.
     */
    @Override
    public void setPadOrientationIfNeed() {
        //禁止横竖屏切换
    }

    @Override
    protected void onPause() {
        // Playback is paused before the base onPause, and onDestroy releases the controller in the
        // same order. Both steps are skipped when the screen closed before a player existed.
        if (playerController != null) {
            playerController.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (playerController != null) {
            playerController.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected Object getPvBuryParams() {
        new JSONObject();
        return super.getPvBuryParams();
    }

    private void setHorizontalScreen(Activity activity) {
        // Landscape is requested only when another orientation is set, so repeated calls from
        // onResume and onConfigurationChanged don't re-request it.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏显示
        }
    }

    public static final String SP_STUDY_VIDEO_KEY = "_study_foreign_video";

    /**
     * There is one flag per video: a URL u gives the key "_study_foreign_video" + u, so a
     * different URL starts with no flag set.
     */
    private String getSpKey() {
        return SP_STUDY_VIDEO_KEY + videoUrl;
    }

    @Override
    public void onPlayComplete() {
        // 每个视频只在首次播放完成时上报一次
        if (!TextUtils.isEmpty(videoUrl) && !mShareDataManager.getBoolean(getSpKey(), false, 1)) {
            // These ids can be null or empty here if the extra JSON was missing or lacked them.
            Map<String, String> map = new HashMap<>();
            map.put("class_id", classId);
            map.put("course_id", courseId);
            map.put("grade_id", gradeId);
            map.put("plan_id", planId);
            map.put("subject_id", subjectId);
            BuryUtil.show4("show_03_145_001", map);
            // Storing the flag right after the report is what limits the report to once per URL.
            // The same third argument is used as in the read above.
            mShareDataManager.put(getSpKey(), true, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Playback pauses while the dialog is up. The continue button resumes it, and the exit
        // button runs the default back handling.
        if (playerController != null) {
            playerController.pause();
        }
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(this, getApplication(), false, 2);
        dialog.initInfo("确定要退出视频观看吗？", "退出后将不记录视频观看位置");
        dialog.setVerifyShowText("继续观看").setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerController != null) {
                    playerController.resume();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setCancelShowText("退出").setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer class's super is called because calling this override again would only
                // show the dialog again.
                StudyVideoActivity.super.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.showDialog();
    }
}
