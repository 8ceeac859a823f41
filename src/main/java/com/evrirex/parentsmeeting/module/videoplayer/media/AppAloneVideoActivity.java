package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.player.R;

/**
 * Plays one video by its url on a page of its own (a free lesson of a course, a replay, the video
 * of a topic). Extras: videoUrl, videoName, isFixLand (the page stays in landscape), showNewSpeed
 * (the speed button shows), imgUrl (the picture while it loads) and courseId.
 */
public class AppAloneVideoActivity extends VideoActivity {

    private static final String EXTRA_URL = "videoUrl";
    private static final String EXTRA_NAME = "videoName";
    private static final String EXTRA_FIX_LAND = "isFixLand";
    private static final String EXTRA_SHOW_SPEED = "showNewSpeed";
    private static final String EXTRA_IMG_URL = "imgUrl";
    private static final String EXTRA_COURSE_ID = "courseId";

    private boolean mFixLand;
    private boolean mShowSpeed;

    /**
     * @param isFixLand the page stays in landscape
     */
    public static void openAppAloneVideoActivity(Context context, String videoUrl, boolean isFixLand) {
        Intent intent = new Intent(context, AppAloneVideoActivity.class);
        intent.putExtra(EXTRA_URL, videoUrl);
        intent.putExtra(EXTRA_FIX_LAND, isFixLand);
        start(context, intent);
    }

    /**
     * Plays a video of a course (e.g. its free lesson).
     *
     * @param isFixLand the page stays in landscape
     * @param imgUrl    picture shown while the video loads; may be empty
     */
    public static void openPlayerFromCourseDetail(Context context, String videoUrl, boolean isFixLand, String videoName,
                                                  String imgUrl, String courseId) {
        Intent intent = new Intent(context, AppAloneVideoActivity.class);
        intent.putExtra(EXTRA_URL, videoUrl);
        intent.putExtra(EXTRA_FIX_LAND, isFixLand);
        intent.putExtra(EXTRA_NAME, videoName);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onVideoCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mFixLand = intent.getBooleanExtra(EXTRA_FIX_LAND, false);
        mShowSpeed = intent.getBooleanExtra(EXTRA_SHOW_SPEED, false);
        mPortVideoHeight = -1;
        if (mFixLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onVideoCreate(savedInstanceState);
        setAutoOrientation(!mFixLand);
        String imgUrl = intent.getStringExtra(EXTRA_IMG_URL);
        ImageView loading = findViewById(R.id.iv_course_video_loading_bg);
        if (!TextUtils.isEmpty(imgUrl) && loading != null) {
            ImageLoader.with(this).load(imgUrl).placeHolder(R.drawable.bg_full_screen_video_loading_logo)
                    .error(R.drawable.bg_full_screen_video_loading_logo).into(loading);
        }
        String courseId = intent.getStringExtra(EXTRA_COURSE_ID);
        logger.d("play:courseId=" + courseId);
        playPSVideo(intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_NAME));
    }

    @Override
    protected void attachMediaController() {
        super.attachMediaController();
        if (mMediaController.controllerBottom != null) {
            mMediaController.controllerBottom.setSetSpeedVisable(mShowSpeed);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        playPSVideo(mPath, mDisplayName);
    }
}
