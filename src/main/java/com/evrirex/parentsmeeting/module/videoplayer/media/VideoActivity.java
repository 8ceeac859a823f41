package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.entity.FooterIconEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.business.VideoBll;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayListener;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * A page that plays one video (a file or url) full width: the video (videoView, played by
 * vPlayer), a loading cover until it opens, a refresh view when it fails, and the controller
 * (attachMediaController, again on each rotation). The position is kept per video, so a video
 * opened again goes on where it was left. Subclasses play with playPSVideo and hear the player in
 * the protected hooks.
 */
public abstract class VideoActivity extends XesBaseActivity implements BackMediaPlayerControl {

    protected Context mContext;
    protected Handler mHandler;
    protected PlayerService vPlayer;
    protected VideoView videoView;
    protected MediaController mMediaController;
    /** Layout of the page (it holds the VideoView vv_video_view); 0 for the built-in one. */
    protected int mLayoutVideo;
    /** Height of the video in portrait: -1 the whole screen, 0 16:9 of the width. */
    protected int mPortVideoHeight;
    protected long mCurrentPosition;
    protected boolean mIsEnd;
    /** Key under which the seconds watched of the video are kept; empty keeps none. */
    protected String mVisitTimeKey;
    /** Shown when the video could not play; a tap tries again (onRefresh). */
    protected View videoBackgroundRefresh;
    protected String mPath;
    protected String mDisplayName;
    /** Id of the video (e.g. its section) the position is kept for; null keeps it for the path. */
    protected String mSectionId;

    private ViewGroup mVideoLayout;
    private View mFirstBackground;
    private ImageView mRefreshImage;
    private boolean mIsLand;
    private boolean mAutoOrientation = true;
    /** Seconds of watching after which the watched time is kept under mVisitTimeKey. */
    private int mSendPlayVideoTime;
    private long mPlayedSeconds;
    private long mLastSecond = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mHandler = new Handler(Looper.getMainLooper());
        onVideoCreate(savedInstanceState);
    }

    /**
     * Builds the page and the player; subclasses start playing here.
     */
    protected void onVideoCreate(Bundle savedInstanceState) {
        loadView(mLayoutVideo);
        vPlayer = new PlayerService();
        vPlayer.initPlayer(mPlayListener);
        attachMediaController();
    }

    /**
     * Shows the page: layout (0 for the built-in one) with the video, the loading cover and the
     * refresh view.
     */
    protected void loadView(int layout) {
        if (layout != 0) {
            setContentView(layout);
            videoView = findViewById(R.id.vv_video_view);
        }
        if (videoView == null) {
            FrameLayout root = new FrameLayout(this);
            root.setBackgroundColor(Color.BLACK);
            videoView = new VideoView(this);
            root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            if (layout != 0) {
                ((ViewGroup) findViewById(android.R.id.content)).addView(root);
            } else {
                setContentView(root);
            }
        }
        mVideoLayout = (ViewGroup) videoView.getParent();
        videoView.initialize(this, mSurfaceCallback, true);
        if (findViewById(R.id.rl_course_video_first_backgroud) == null) {
            mVideoLayout.addView(createFirstBackground(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mFirstBackground = findViewById(R.id.rl_course_video_first_backgroud);
        videoBackgroundRefresh = createRefreshView();
        mVideoLayout.addView(videoBackgroundRefresh, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadLandOrPortView();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The cover until the video opens: the playback picture, a progress circle and its hint, and
     * back.
     */
    private View createFirstBackground() {
        RelativeLayout cover = new RelativeLayout(this);
        cover.setId(R.id.rl_course_video_first_backgroud);
        cover.setBackgroundColor(Color.BLACK);
        ImageView loading = new ImageView(this);
        loading.setId(R.id.iv_course_video_loading_bg);
        loading.setImageResource(R.drawable.bg_full_screen_video_loading_logo);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cover.addView(loading, loadingParams);
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setId(R.id.probar_course_video_loading_progress);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(dp(24), dp(24));
        progressParams.addRule(RelativeLayout.BELOW, R.id.iv_course_video_loading_bg);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cover.addView(progressBar, progressParams);
        TextView hint = new TextView(this);
        hint.setId(R.id.tv_course_video_loading_content);
        hint.setTextColor(Color.WHITE);
        hint.setText("正在加载视频，请稍候");
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.BELOW, R.id.probar_course_video_loading_progress);
        hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cover.addView(hint, hintParams);
        ImageView back = new ImageView(this);
        back.setId(R.id.iv_course_video_back);
        back.setImageResource(android.R.drawable.ic_media_previous);
        back.setPadding(dp(12), dp(12), dp(12), dp(12));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cover.addView(back, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cover;
    }

    /**
     * The view of a failed video: the playback picture and the error; a tap tries again.
     */
    private View createRefreshView() {
        RelativeLayout refresh = new RelativeLayout(this);
        refresh.setBackgroundColor(Color.BLACK);
        refresh.setVisibility(View.GONE);
        mRefreshImage = new ImageView(this);
        mRefreshImage.setId(View.generateViewId());
        mRefreshImage.setImageResource(R.drawable.bg_full_screen_video_loading_logo);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        refresh.addView(mRefreshImage, imageParams);
        TextView errorInfo = new TextView(this);
        errorInfo.setId(R.id.tv_course_video_errorinfo);
        errorInfo.setTextColor(Color.WHITE);
        errorInfo.setText("视频加载失败，点击重试");
        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        errorParams.addRule(RelativeLayout.BELOW, mRefreshImage.getId());
        errorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        refresh.addView(errorInfo, errorParams);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return refresh;
    }

    /**
     * Sizes the video for the orientation: the whole screen in landscape, mPortVideoHeight in
     * portrait.
     */
    protected void loadLandOrPortView() {
        mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mVideoLayout == null) {
            return;
        }
        ViewGroup.LayoutParams params = mVideoLayout.getLayoutParams();
        if (params != null) {
            if (mIsLand || mPortVideoHeight == -1) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.height = mPortVideoHeight > 0 ? mPortVideoHeight : VideoBll.getVideoDefaultHeight(this);
            }
            mVideoLayout.setLayoutParams(params);
        }
        setVideoLayout();
    }

    private void setVideoLayout() {
        if (videoView != null && vPlayer != null && vPlayer.isInitialized()) {
            videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0, vPlayer.getVideoWidth(), vPlayer.getVideoHeight(), 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadLandOrPortView();
        attachMediaController();
    }

    /**
     * Puts the controller over the video: a bar at the top and one at the bottom.
     */
    protected void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.release();
        }
        mMediaController = new MediaController(this, this);
        mMediaController.setHaveBottom(true);
        mMediaController.setAnchorView(mVideoLayout);
        setAutoOrientation(mAutoOrientation);
        setFileName();
        mMediaController.show();
    }

    protected void setFileName() {
        if (mMediaController != null) {
            mMediaController.setFileName(mDisplayName);
        }
    }

    /**
     * Shows the controller for two minutes.
     */
    protected void showLongMediaController() {
        if (mMediaController != null) {
            mMediaController.show(120000);
        }
    }

    /**
     * @param autoOrientation the full-screen button turns the page
     */
    protected void setAutoOrientation(boolean autoOrientation) {
        mAutoOrientation = autoOrientation;
        if (mMediaController != null && mMediaController.controllerBottom != null) {
            mMediaController.controllerBottom.setAutoOrientation(autoOrientation);
        }
    }

    /**
     * @param seconds watching after which the watched time is kept under mVisitTimeKey
     */
    protected void setmSendPlayVideoTime(int seconds) {
        mSendPlayVideoTime = seconds;
    }

    // ----------------------------------------------------------------- playing

    protected void playPSVideo(String path, String displayName) {
        playPSVideo(path, displayName, null);
    }

    /**
     * Plays the file or url path from where it was left.
     *
     * @param sectionId the video's id the position is kept for; null keeps it for the path
     */
    protected void playPSVideo(String path, String displayName, String sectionId) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mPath = path;
        mDisplayName = displayName;
        mSectionId = sectionId;
        mIsEnd = false;
        mPlayedSeconds = 0;
        mLastSecond = -1;
        setFileName();
        videoBackgroundRefresh.setVisibility(View.GONE);
        if (mFirstBackground != null) {
            mFirstBackground.setVisibility(View.VISIBLE);
        }
        onPlayOpenStart();
        long start = ShareDataManager.getInstance().getLong(getPositionKey(), 0L, 1);
        mCurrentPosition = start;
        vPlayer.playFile(path, start, null);
    }

    private String getPositionKey() {
        return (mSectionId != null ? mSectionId : mPath) + ".last";
    }

    /**
     * Keeps where the video is; 0 starts it from the beginning next time.
     */
    protected void savePosition(long position) {
        if (mPath != null) {
            ShareDataManager.getInstance().put(getPositionKey(), position, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!mIsEnd && isInitialized()) {
            savePosition(mCurrentPosition);
        }
        pause();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mMediaController != null) {
            mMediaController.release();
        }
        if (vPlayer != null) {
            vPlayer.release();
            vPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Full screen of a turning page goes back to portrait first.
        if (mIsLand && mAutoOrientation) {
            changeLOrP();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The user leaves the page from one of its own buttons: it goes back as the back key does, but
     * without turning a landscape page to portrait first.
     */
    public void onUserBackPressed() {
        super.onBackPressed();
    }

    private boolean isInitialized() {
        return vPlayer != null && vPlayer.isInitialized();
    }

    @Override
    public void start() {
        if (isInitialized()) {
            vPlayer.start();
            updatePausePlay(true);
        }
    }

    @Override
    public void pause() {
        if (isInitialized()) {
            vPlayer.pause();
            updatePausePlay(false);
        }
    }

    private void updatePausePlay(boolean playing) {
        if (mMediaController != null) {
            mMediaController.updatePausePlay(playing);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInitialized() && vPlayer.isPlaying();
    }

    @Override
    public boolean isPlayInitialized() {
        return isInitialized();
    }

    @Override
    public long getDuration() {
        return isInitialized() ? vPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isInitialized() ? vPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (isInitialized()) {
            vPlayer.seekTo(position);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (vPlayer != null) {
            vPlayer.setSpeed(speed);
        }
    }

    /**
     * The full-screen button turns the page.
     */
    @Override
    public void changeLOrP() {
        if (!mAutoOrientation) {
            return;
        }
        setRequestedOrientation(mIsLand ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public boolean isLandSpace() {
        return mIsLand;
    }

    @Override
    public void next() {
        startPlayNextVideo();
    }

    // ----------------------------------------------------------------- hooks

    protected void onPlayOpenStart() {
    }

    protected void onPlayOpenSuccess() {
        if (mFirstBackground != null) {
            mFirstBackground.setVisibility(View.GONE);
        }
        videoBackgroundRefresh.setVisibility(View.GONE);
        if (mMediaController != null) {
            mMediaController.show();
        }
    }

    /**
     * The video could not be opened.
     *
     * @param w      error code of the service
     * @param detail error code of the player
     */
    protected void resultFailed(int w, int detail) {
        if (mFirstBackground != null) {
            mFirstBackground.setVisibility(View.GONE);
        }
        videoBackgroundRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * The refresh view was tapped: it goes; the page plays again.
     */
    protected void onRefresh() {
        videoBackgroundRefresh.setVisibility(View.GONE);
        if (mFirstBackground != null) {
            mFirstBackground.setVisibility(View.VISIBLE);
        }
    }

    protected void playingPosition(long currentPosition, long duration) {
        mCurrentPosition = currentPosition;
        if (mMediaController != null) {
            mMediaController.setProgress(duration, currentPosition);
        }
        long second = currentPosition / 1000;
        if (second != mLastSecond) {
            mLastSecond = second;
            mPlayedSeconds++;
            if (mSendPlayVideoTime > 0 && !TextUtils.isEmpty(mVisitTimeKey) && mPlayedSeconds % mSendPlayVideoTime == 0) {
                ShareDataManager.getInstance().put(mVisitTimeKey, mPlayedSeconds, 1);
            }
        }
    }

    /**
     * The video played to its end: it starts from the beginning next time.
     */
    protected void resultComplete() {
        savePosition(0L);
        updatePausePlay(false);
    }

    /**
     * The next video of the page (the controller's next button); a single video has none.
     */
    protected void startPlayNextVideo() {
    }

    protected void onPlayError() {
        resultFailed(0, 0);
    }

    protected void updateRefreshImage() {
        FooterIconEntity footerIconEntity = (FooterIconEntity) mShareDataManager.getCacheEntity(FooterIconEntity.class, false,
                "sp_efficient_footer_icon", 2);
        if (footerIconEntity != null && mRefreshImage != null) {
            String url = footerIconEntity.getNoClickUrlById("6");
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.with(this).load(url).placeHolder(R.drawable.bg_full_screen_video_loading_logo)
                        .error(R.drawable.bg_full_screen_video_loading_logo).into(mRefreshImage);
            }
        }
    }

    private final VideoView.SurfaceCallback mSurfaceCallback = new VideoView.SurfaceCallback() {
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            if (vPlayer != null) {
                vPlayer.setDisplay(holder);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            if (vPlayer != null) {
                vPlayer.releaseSurface();
            }
        }
    };

    private final IJKPlayListener mPlayListener = new IJKPlayListener() {
        @Override
        public void onOpenStart() {
        }

        @Override
        public void onOpenSuccess() {
            setVideoLayout();
            updatePausePlay(true);
            onPlayOpenSuccess();
        }

        @Override
        public void onOpenFailed(MediaErrorInfo errorInfo) {
            resultFailed(errorInfo.mErrorCode, errorInfo.mPlayerErrorCode);
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onRenderingStart() {
        }

        @Override
        public void onBufferStart() {
        }

        @Override
        public void onBufferComplete() {
        }

        @Override
        public void onPlaying(final long currentPosition, final long duration) {
            // the player ticks on its timer's thread; the page shows the position on the main thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    playingPosition(currentPosition, duration);
                }
            });
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onAccuratePause(long currentPosition) {
        }

        @Override
        public void onPlaybackComplete() {
            mIsEnd = true;
            resultComplete();
        }

        @Override
        public void onPlayError() {
            VideoActivity.this.onPlayError();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            setVideoLayout();
        }

        @Override
        public void onCloseStart() {
        }

        @Override
        public void onCloseComplete() {
        }

        @Override
        public void serverList(int serverType, int totalServerCount, List<String> serverList) {
        }
    };
}
