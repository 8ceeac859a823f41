/*
 * Plays one demonstration video full screen from a URL passed in the intent, with only a back
 * button over it. getLayoutResource builds the view tree in code, and the base class calls it
 * during onCreate before initData, so the player exists by the time playback starts. The player
 * follows the screen's lifecycle: it starts on resume, stops on pause and is released on destroy.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.exo.ExoPlayView;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OrationSampleContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter.OrationSamplePresenter;

/**
 * 示范视频：全屏播放一个演讲任务的老师示范视频，点返回离开。
 */
public class OrationSampleActivity extends OratorActivity<OrationSampleContract.View, OrationSamplePresenter>
        implements OrationSampleContract.View {

    private static final String EXTRA_VIDEO_URL = "sample_video_url";

    private ExoPlayView playView;

    /**
     * Passes only the URL and not the common speech parameters, so the shared oratorParams stays
     * as an earlier speech screen left it.
     */
    public static void startActivity(Context context, String videoUrl) {
        Intent intent = new Intent(context, OrationSampleActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        context.startActivity(intent);
    }

    @Override
    public OrationSamplePresenter createPresenter() {
        return new OrationSamplePresenter();
    }

    @Override
    public Object getLayoutResource() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        playView = new ExoPlayView(this);
        root.addView(playView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.ic_broswer_back_white);
        int padding = XesDensityUtils.dp2px(12);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added after the player, so it lies on top of it in the corner: a 48dp touch area holding
        // the icon inside 12dp of padding.
        root.addView(back, new FrameLayout.LayoutParams(XesDensityUtils.dp2px(48), XesDensityUtils.dp2px(48),
                Gravity.TOP | Gravity.START));
        return root;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        // A null or empty URL closes the screen with a toast before the player is touched.
        if (videoUrl == null || videoUrl.length() == 0) {
            XesToastUtils.showToast("示范视频地址有误");
            finish();
            return;
        }
        // setActivity and setVideoUrl return the player, so the calls chain; playback starts right
        // after prepare.
        playView.setActivity(this).setVideoUrl(videoUrl).prepare();
        playView.start();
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
            // Released before calling super.onDestroy, where the base class detaches the
            // presenter.
            playView.release();
        }
        super.onDestroy();
    }
}
