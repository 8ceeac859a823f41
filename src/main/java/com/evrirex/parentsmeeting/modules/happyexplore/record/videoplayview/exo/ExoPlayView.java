/*
 * FrameLayout that plays one video through ExoPlayManager, stacking a SurfaceView, a cover image,
 * a loading overlay and an error panel with a retry button. It receives the manager's events as
 * its ExoPlayEventCallback, turns them into playState codes and OnStateChangeCallback calls, and
 * sizes the surface to the video's aspect ratio. The host calls onStart so the manager builds its
 * player, then setVideoUrl and prepare; the first READY after preparing starts playback on its
 * own. onStop saves the position and stops, and the next READY seeks back to it, while a handler
 * reports progress about once per second during playback.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.exo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.OnStateChangeCallback;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import java.util.Locale;

/**
 * 视频播放
 */
public class ExoPlayView extends FrameLayout implements ExoPlayEventCallback {

    private final static String TAG = ExoPlayView.class.getSimpleName();

    private ExoPlayManager player;

    private SurfaceView surfaceView;
    private ImageView previewImg;
    private OnStateChangeCallback stateChangeCallback;
    /**
     * -1 before any event; this class then sets 2 prepared, 3 playing, 4 paused, 5 idle and 6
     * ended.
     */
    private int playState = -1;
    /**
     * Keeps the last computed orientation, so it is reused when no activity has been set.
     */
    private boolean horizontalDisplay = false;
    private boolean statusBarExist = true;

    //error
    private View errorView;
    /**
     * Error codes for which onError shows the passed text as the message instead of a generic one.
     */
    public static final int NET_WORK_ERROR = -1;
    public static final int NET_WORK_MOBILE = -2;
    private TextView btRetry;
    private TextView tvErrorMessage;

    private RelativeLayout loadContainer;
    private DataLoadEntity loadEntity;
    /**
     * Used for rotation and network checks; while null, the cached defaults above stay in effect.
     */
    private Activity mActivity;
    /**
     * Position saved by onStop; the next READY seeks to it and resets it to 0 so that seek runs
     * only once.
     */
    private long currentPosition;

    public ExoPlayView(Context context) {
        this(context, null);
    }

    public ExoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * createView must run first because initPlayer registers holderCallback on the surfaceView it
     * creates; the field initializers, including holderCallback and handler, have already run
     * after super().
     */
    public ExoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
        initPlayer();
    }

    private void initPlayer() {
        player = new ExoPlayManager();
        surfaceView.getHolder().addCallback(holderCallback);
        player.setPlayEventCallback(this);
    }

    private void createView(Context context) {
        //播放视图
        surfaceView = new SurfaceView(context);
        // Height starts as wrap content and is replaced by onVideoSizeChanged once the video size
        // is known.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(surfaceView, layoutParams);
        //预览图&封面图
        previewImg = new ImageView(context);
        previewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Added after the surface so the cover sits above it until it fades out on playback.
        addView(previewImg, layoutParams);

        //load
        loadContainer = new RelativeLayout(getContext());
        loadContainer.setId(View.generateViewId());
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(loadContainer, layoutParams);

        // The loading overlay is driven through DataLoadManager by the container's generated id.
        loadEntity = new DataLoadEntity(loadContainer.getId()).setShowLoadingBackground(false);
        loadEntity.setOverrideBackgroundColor(Color.TRANSPARENT);

        //error
        tvErrorMessage = new TextView(context);
        btRetry = new TextView(context);

        createErrorView(context);
    }

    private void createErrorView(Context context) {
        // Inflated without a parent and added last, so the error panel covers every other layer
        // when shown.
        errorView = inflate(context, R.layout.happyexplore_layout_play_video_error, null);
        errorView.setVisibility(GONE);
        tvErrorMessage = errorView.findViewById(R.id.error_text_tv);
        btRetry = errorView.findViewById(R.id.retry_button_tv);
        // Retry prepares the same source again and seeks to the last known position so playback
        // continues from where it failed.
        btRetry.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                startLoading();
                errorView.setVisibility(GONE);
                prepare();
                long currentPosition = player.getPosition();
                player.seekTo(currentPosition);
                surfaceView.setEnabled(true);
                // 2 为移动网络
                if (NetWorkHelper.getNetWorkState(mActivity) == 2) {
                    XesToastUtils.showToast("当前使用移动网络，播放即将消耗流量");
                }
            }
        });
        RelativeLayout.LayoutParams errorLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(errorView, errorLayoutParams);
    }


    public ExoPlayView setVideoUrl(String url) {
        player.setDataSource(url);
        return this;
    }

    /**
     * Loads the cover image; the listener picks a scale type once the image arrives.
     */
    public ExoPlayView setPreviewUrl(String url) {
        ImageLoader.with(getContext())
                .placeHolder(R.drawable.happyexplore_xxyjj_zhanweitu_aqiuzhanweitu)
                .error(R.drawable.happyexplore_xxyjj_zhanweitu_aqiuzhanweitu)
                .load(url)
                .into(previewImg, new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        Rect bounds = drawable.getBounds();
                        float imgRatio = (float) (bounds.right - bounds.left) / (bounds.bottom - bounds.top);
                        float viewRatio = (float) ExoPlayView.this.getWidth() / ExoPlayView.this.getHeight();
                        previewImg.setBackgroundResource(R.color.transparent);
                        // An image narrower than the view is cropped to fill it, otherwise it is
                        // letterboxed; for example a 3:4 image (0.75) in a 16:9 view (1.78) is
                        // cropped, a 2:1 image (2.0) fits inside.
                        if (imgRatio < viewRatio) {
                            previewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            previewImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    }

                    @Override
                    public void onFail() {
                        // On load failure a fallback background shows around the centered error
                        // drawable.
                        previewImg.setBackgroundResource(R.color.ORATOR_COLOR_FFFFECB7);
                        previewImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                });

        return this;
    }

    /**
     * Stops playback, hides the loader, shows the cover at full opacity at once and removes the
     * click listener from the surface.
     */
    public void setNullVideo() {
        stop();
        stopLoading();
        setPreviewUrl("");
        previewImg.animate().setDuration(0).alpha(1f);
        setOnDoubleClickedListener(null);
    }

    public ExoPlayView prepare() {
        player.prepareSync();
        return this;
    }

    public void pause() {
        player.pause();
    }

    long startMillis = 0;

    public void start() {
        startMillis = SystemClock.uptimeMillis();
        player.start();
    }

    public void stop() {
        player.stop();
    }

    /**
     * Builds the manager's player; a failure here is reported to analytics instead of thrown,
     * leaving later calls as no-ops.
     */
    public void onStart() {
        try {
            player.initPlayer();
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "player-init-exception", e.getMessage());
        }
    }

    /**
     * The position is read before stopping so the next READY can restore it.
     */
    public void onStop() {
        currentPosition = player.getPosition();
        player.stop();
    }

    public void seekTo(int milli) {
        player.seekTo(milli);
    }

    public ExoPlayView setLooping(boolean looping) {
        player.setLooping(looping);
        return this;
    }

    public void release() {
        player.release();
    }

    /**
     * Clicks go to the surface, which onError disables while the error panel is shown.
     */
    public ExoPlayView setOnDoubleClickedListener(OnUnDoubleClickListener onClickListener) {
        surfaceView.setOnClickListener(onClickListener);
        return this;
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    private void stopLoading() {
        DataLoadManager.newInstance().loadDataStyle(getContext(), this, loadEntity.webDataSuccess());
    }

    private void startLoading() {
        DataLoadManager.newInstance().loadDataStyle(getContext(), this, loadEntity.beginLoading());
    }

    private int PROGRESS_MESSAGE = 1001;

    /**
     * Handler bound to the looper of the thread that creates the view; each tick reports progress
     * and schedules the next one only while playing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == PROGRESS_MESSAGE) {
                // READY sends a new tick each time, so pending ticks are cleared first to keep a
                // single chain running.
                handler.removeMessages(PROGRESS_MESSAGE);
                if (player != null && player.isPlaying()) {
                    long dev = player.getDuration() - player.getPosition();
                    // When 500 to 1000 ms remain, the next tick fires at the expected end; e.g.
                    // 700 ms left fires after 700 ms.
                    if (dev > 500 && dev < 1000) {
                        handler.sendEmptyMessageDelayed(PROGRESS_MESSAGE, dev);
                    } else {
                        long currentTime = SystemClock.uptimeMillis();
                        // Otherwise ticks align to the next whole second of uptime; e.g. uptime
                        // 12345 gives 13000.
                        long next = currentTime + (1000 - (currentTime % 1000));
                        handler.sendEmptyMessageAtTime(PROGRESS_MESSAGE, next);
                    }
                    if (stateChangeCallback != null) {
                        stateChangeCallback.onProgress((int) player.getDuration(), (int) player.getPosition());
                    }
                }
            }
            return true;
        }
    });

    public ExoPlayView setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /**
     * A rotation of 90 or 270 degrees counts as landscape.
     */
    private boolean isHorizontalDisplay() {
        if (mActivity != null) {
            int rotation = XesScreenUtils.getScreenRotation(mActivity);
            if (rotation == 90 || rotation == 270) {
                horizontalDisplay = true;
            } else {
                horizontalDisplay = false;
            }
        }
        return horizontalDisplay;
    }

    private boolean isStatusBarExist() {
        if (mActivity != null) {
            statusBarExist = XesBarUtils.isStatusBarExists(mActivity);
        }
        return statusBarExist;
    }

    /**
     * State 2 marks a fresh preparation, which onStateChanged uses to start playback on the first
     * paused READY.
     */
    @Override
    public void onPrepared() {
        playState = 2;
        if (stateChangeCallback != null) {
            stateChangeCallback.onPrepared();
        }
    }

    @Override
    public void onError(int errorCode, Object args) {
        // Nothing is shown unless a state callback is set.
        if (stateChangeCallback != null) {
            stateChangeCallback.onError("");
            String msg = String.format(Locale.getDefault(), "出了点错误，请重试\n(%d)", errorCode);
            String retryMsg = "重试";
            // Codes -1 and -2 show the passed text, with -2 relabelling the button as continue;
            // any other code shows a generic message with the code.
            switch (errorCode) {
                case NET_WORK_ERROR:
                    msg = (String) args;
                    break;
                case NET_WORK_MOBILE:
                    msg = (String) args;
                    retryMsg = "继续播放";
                    break;
                default:
                    msg = "播放异常(" + errorCode + ")，请重试";
                    break;
            }
            btRetry.setText(retryMsg);
            tvErrorMessage.setText(msg);
            errorView.setVisibility(VISIBLE);
            // Disables surface clicks while the error panel is visible and hides the loader behind
            // it.
            surfaceView.setEnabled(false);
            stopLoading();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Landscape fills the view height and derives the width; portrait fills the width and
        // derives the height. For a 1920x1080 video, a 720-high landscape view gives width 1280,
        // and a 1080-wide portrait view gives height 607.
        float videoRatio = width * 1.0f / height;
        if (isHorizontalDisplay()) {
            LayoutParams rp = (LayoutParams) surfaceView.getLayoutParams();
            rp.height = getHeight();
            rp.width = (int) (rp.height * videoRatio);
            rp.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(rp);
        } else {
            LayoutParams rp = (LayoutParams) surfaceView.getLayoutParams();
            rp.width = getWidth();
            rp.height = (int) (rp.width / videoRatio);
            rp.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(rp);
        }
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    private SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Hands the new surface to the player; the manager ignores it if its player has not
            // been built yet.
            player.setSurfaceHolder(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Detaches the surface before it is destroyed so the player stops rendering to it.
            player.setSurfaceHolder(null);
        }
    };


    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        boolean autoStart = false;
        switch (playbackState) {
            case Player.STATE_IDLE:
                playState = 5;
                if (stateChangeCallback != null) {
                    stateChangeCallback.onStopped();
                }
                break;
            case Player.STATE_BUFFERING:
                // Buffering, including after a seek, shows the loader until the next READY.
                startLoading();
                break;
            case Player.STATE_READY:
                stopLoading();
                // Restoring the saved position triggers more buffering and another READY, which
                // skips this branch because the position was reset to 0.
                if (currentPosition != 0) {
                    player.seekTo(currentPosition);
                    currentPosition = 0;
                }
                // Starts or restarts the progress ticks on every READY.
                handler.sendEmptyMessage(PROGRESS_MESSAGE);
                if (playWhenReady) {
                    // Fades the cover out over 500 ms to reveal the video.
                    previewImg.animate().setDuration(500).alpha(0f);
                    playState = 3;
                    if (stateChangeCallback != null) {
                        stateChangeCallback.onStarted();
                    }
                } else {
                    // 刚准备好时自动开始播放
                    autoStart = playState == 2;
                    playState = 4;
                    if (stateChangeCallback != null) {
                        stateChangeCallback.onPaused();
                    }
                    // start sets playWhenReady, which produces another READY with playWhenReady
                    // true and reports onStarted; later pauses keep state 4 and do not restart.
                    if (autoStart) {
                        start();
                    }
                }
                break;
            case Player.STATE_ENDED:
                playState = 6;
                if (stateChangeCallback != null) {
                    stateChangeCallback.onComplete();
                }
                break;
        }
    }

    public void setStateChangeCallback(OnStateChangeCallback stateChangeCallback) {
        this.stateChangeCallback = stateChangeCallback;
    }
}
