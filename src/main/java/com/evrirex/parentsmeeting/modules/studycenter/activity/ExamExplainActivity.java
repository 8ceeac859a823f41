/*
 * Plays an exam explanation video full screen in landscape, taking the URL from a JSON string
 * passed in the "extrakey_jsonparam" intent extra. onCreate builds the layout and then reads the
 * URL. If the URL is missing or cannot be parsed, a toast is shown and the activity finishes
 * without creating a player. Otherwise a VideoPlayerController is attached to the container view.
 * The resume, pause and destroy callbacks forward to it, each behind a null check because the
 * player may never exist.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.OnVideoPlayListener;
import com.evrirex.parentsmeeting.modules.studycenter.widget.video.VideoPlayerController;

import org.json.JSONObject;
import org.xutils.xutils.common.util.LogUtil;

public class ExamExplainActivity extends XesBaseActivity implements OnVideoPlayListener {

    private RelativeLayout rlVideoContainer;
    private VideoPlayerController playerController;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XesBusinessUtils.setSteep(this, true);
        super.onCreate(savedInstanceState);
        // initView must come first, because initVideoView hands rlVideoContainer, which initView
        // looks up, to the player.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // Landscape is requested again on every resume and configuration change, so coming back to
        // the screen or rotating the device keeps it horizontal.
        setHorizontalScreen(this);
        super.onResume();
        if (null != playerController) {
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
        rlVideoContainer = (RelativeLayout) findViewById(R.id.rl_exam_video_player);
    }

    private void initData() {
        String jsonString = "";
        Bundle params = getIntent().getExtras();
        if (null != params) {
            jsonString = (String) params.get("extrakey_jsonparam");
            // Any failure here, such as malformed JSON, a missing key or a non-string videoUrl, is
            // only reported to analytics with the raw string. videoUrl then stays null, and
            // initVideoView closes the screen.
            try {
                JSONObject videoObject = new JSONObject(jsonString);
                videoUrl = (String) videoObject.get("videoUrl");
                LogUtil.d("videoUrl : " + videoUrl);
            } catch (Exception e) {
                UmsAgentManager.umsAgentDebug(this, ExamExplainActivity.class.getSimpleName(), jsonString);
            }
        }
        // This runs even when there are no extras, so a missing extra also ends in the empty-URL
        // toast and finish.
        initVideoView();
    }

    private void initVideoView() {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(videoUrl)) {
            XesToastUtils.showToast("视频链接为空");
            finish();
            return;
        }
        playerController = VideoPlayerController.get(this, this);
        playerController.onCreateView(rlVideoContainer);
        playerController.onBindData(videoUrl, "考试讲解");
    }

    @Override
    protected void onPause() {
        if (null != playerController) {
            playerController.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (null != playerController) {
            playerController.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    protected Object getPvBuryParams() {
        JSONObject object = new JSONObject();

        return super.getPvBuryParams();
    }

    private void setHorizontalScreen(Activity activity) {
        int orientation = activity.getRequestedOrientation();
        // The check skips the request when landscape is already set. This stops the call from
        // onConfigurationChanged from asking for the same orientation again.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void setPadOrientationIfNeed() {

    }
}
