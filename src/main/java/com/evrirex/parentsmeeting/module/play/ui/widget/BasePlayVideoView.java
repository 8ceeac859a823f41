package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;
import com.evrirex.parentsmeeting.module.videoplayer.media.BackMediaPlayerControl;
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerService;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayListener;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The playing part of a video view: the surface (a VideoView2 in the middle of this view), the
 * player on it (vPlayer) and what it plays. A file or url is played from mUri; a stream of the
 * player's service from its file id and protocol. Player events come to the protected hooks
 * below, on the main thread; PlayVideoView puts the controller, the cover and the listeners on
 * them.
 */
public abstract class BasePlayVideoView extends FrameLayout implements BackMediaPlayerControl, SurfaceHolder.Callback {

    /** The picture keeps the video's own aspect ratio. */
    public static final int VIDEO_MODE_ORIGIN = 0;
    /** The picture takes the aspect ratio in userRatio (width / height). */
    public static final int VIDEO_MODE_USER_RATIO = 1;

    protected Logger logger = LoggerFactory.getLogger("BasePlayVideoView");
    protected Activity activity;
    protected PlayerService vPlayer;
    protected VideoView2 videoView;
    /** What the view plays when it plays a file or url. */
    protected Uri mUri;
    protected String mDisplayName;
    protected boolean mIsLand;
    /** Volumes last set, 0..1. */
    protected float leftVolume = 1f;
    protected float rightVolume = 1f;
    /** The last video played to its end. */
    protected boolean mIsEnd;
    protected int mVideoMode = VIDEO_MODE_ORIGIN;
    protected float userRatio;
    /** The video is higher than wide. */
    protected boolean isVerticalVideo;

    protected HashMap<String, String> mHeaders;
    /** File id of a stream; null when mUri is played. */
    protected String mStreamId;
    protected int mStreamProtocol;
    protected ArrayList<PlayOption> mStreamOptions;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SurfaceHolder mSurfaceHolder;
    private boolean mBuffering;
    private float mSpeed = 1f;

    public BasePlayVideoView(Context context) {
        this(context, null);
    }

    public BasePlayVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = findActivity(context);
        mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        videoView = new VideoView2(context);
        videoView.setSurfaceCallback(this);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ----------------------------------------------------------------- surface

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (vPlayer != null) {
            vPlayer.setDisplay(holder);
        }
        onSurfaceCreated(holder);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        onSurfaceDestroyed(holder);
        if (vPlayer != null) {
            vPlayer.releaseSurface();
        }
        mSurfaceHolder = null;
    }

    public void onSurfaceCreated(SurfaceHolder holder) {
    }

    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void onSurfaceDestroyed(SurfaceHolder holder) {
    }

    // ----------------------------------------------------------------- player

    /**
     * Creates the player once; its events go to the hooks of this view.
     */
    protected void initPlayer() {
        if (vPlayer != null) {
            return;
        }
        vPlayer = new PlayerService();
        vPlayer.initPlayer(mPlayListener);
        if (mSurfaceHolder != null) {
            vPlayer.setDisplay(mSurfaceHolder);
        }
    }

    /**
     * Opens mUri (with mHeaders) from the position saved for it, or from 0.
     */
    protected void openFile() {
        if (mUri == null) {
            return;
        }
        initPlayer();
        mIsEnd = false;
        vPlayer.playFile(mUri.toString(), getStartPosition(), mHeaders);
    }

    /**
     * Opens the stream mStreamId of the player's service.
     */
    protected void openStream() {
        if (mStreamId == null) {
            return;
        }
        initPlayer();
        mIsEnd = false;
        vPlayer.playStream(mStreamId, mStreamProtocol, getStartPosition(), mStreamOptions);
    }

    /**
     * Where playing starts: the position saved under the url + ".last" (kept by the views that
     * resume a video), else 0.
     */
    protected long getStartPosition() {
        String key = (mStreamId != null ? mStreamId : String.valueOf(mUri)) + ".last";
        long start = ShareDataManager.getInstance().getLong(key, 0L, 1);
        logger.d("getStartPosition:mUri=" + key + ",start=" + start);
        return start;
    }

    public boolean isInitialized() {
        return vPlayer != null && vPlayer.isInitialized();
    }

    @Override
    public boolean isPlayInitialized() {
        return isInitialized();
    }

    @Override
    public void start() {
        if (isInitialized()) {
            vPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (isInitialized()) {
            vPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return isInitialized() && vPlayer.isPlaying();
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
        mSpeed = speed;
        if (vPlayer != null) {
            vPlayer.setSpeed(speed);
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public boolean isLandSpace() {
        return mIsLand;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (vPlayer != null) {
            vPlayer.setVolume(left, right);
        }
    }

    public float getLeftVolume() {
        return leftVolume;
    }

    public float getRightVolume() {
        return rightVolume;
    }

    /**
     * Milliseconds of the video that are loaded: the playing position while the player waits for
     * data, else the whole video.
     */
    public long getVideoCachedDuration() {
        return mBuffering ? getCurrentPosition() : getDuration();
    }

    /**
     * Player settings for the opened video: buffer, picture quality by free memory, volume and the
     * picture's size.
     */
    protected void loadVPlayerPrefs() {
        if (!isInitialized()) {
            return;
        }
        vPlayer.setBuffer(512 * 1024);
        if (AppUtils.getAvailMemory(activity) > 500 * 1024 * 1024L) {
            vPlayer.setVideoQuality(0);
        } else {
            vPlayer.setVideoQuality(-16);
        }
        vPlayer.setDeinterlace(false);
        vPlayer.setVolume(leftVolume, rightVolume);
        if (videoView != null && isInitialized()) {
            setVideoLayout();
        }
    }

    // ----------------------------------------------------------------- picture size

    /**
     * Sizes the surface to the video's aspect ratio (or userRatio) inside this view, less the gap
     * at the sides.
     */
    public void setVideoLayout() {
        if (videoView == null || vPlayer == null) {
            return;
        }
        int videoWidth = vPlayer.getVideoWidth();
        int videoHeight = vPlayer.getVideoHeight();
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        isVerticalVideo = videoHeight > videoWidth;
        int gap = getGap(null);
        int width = getWidth() - 2 * gap;
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float ratio = mVideoMode == VIDEO_MODE_USER_RATIO && userRatio > 0 ? userRatio : (float) videoWidth / videoHeight;
        int w = width;
        int h = (int) (width / ratio);
        if (h > height) {
            h = height;
            w = (int) (height * ratio);
        }
        videoView.setVideoSize(w, h);
    }

    /**
     * Pixels kept free at the left and the right of the picture: in landscape the part of the
     * screen under a display cutout, else 0.
     *
     * @param onVideoChange told the picture's size when the gap is applied; may be null
     */
    public int getGap(OnVideoChange onVideoChange) {
        int gap = 0;
        if (mIsLand && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P
                && getRootWindowInsets() != null && getRootWindowInsets().getDisplayCutout() != null) {
            android.view.DisplayCutout cutout = getRootWindowInsets().getDisplayCutout();
            gap = Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
        }
        if (onVideoChange != null) {
            onVideoChange.onVideoChange(getWidth() - 2 * gap, getHeight(), gap);
        }
        return gap;
    }

    // ----------------------------------------------------------------- player events

    protected void onPlayOpenStart() {
    }

    protected void onPlayOpenSuccess() {
        loadVPlayerPrefs();
        if (mSpeed != 1f) {
            vPlayer.setSpeed(mSpeed);
        }
    }

    /**
     * Opening failed.
     *
     * @param what  the error code of the service (MediaErrorInfo.mErrorCode)
     * @param extra the error code of the player (MediaErrorInfo.mPlayerErrorCode)
     */
    protected void openFailed(MediaErrorInfo mediaErrorInfo, int what, int extra) {
        uiOpenFailed(what, extra);
    }

    protected void uiOpenFailed(int what, int extra) {
    }

    protected void onBufferStart() {
    }

    protected void onBufferComplete() {
    }

    protected void onRenderingStart() {
    }

    /**
     * Called about once a second while playing.
     */
    protected void playingPosition(long currentPosition, long duration) {
    }

    protected void uiOnPlaying(long currentPosition, long duration) {
    }

    protected void playComplete() {
    }

    protected void onPlayError() {
    }

    protected void onVideoSizeChanged(int width, int height) {
        setVideoLayout();
    }

    protected void onCloseStart() {
    }

    protected void onCloseComplete() {
    }

    protected void onServerList(int current, int total, List<String> servers) {
    }

    private final IJKPlayListener mPlayListener = new IJKPlayListener() {
        @Override
        public void onOpenStart() {
            onPlayOpenStart();
        }

        @Override
        public void onOpenSuccess() {
            onPlayOpenSuccess();
        }

        @Override
        public void onOpenFailed(MediaErrorInfo mediaErrorInfo) {
            openFailed(mediaErrorInfo, mediaErrorInfo.mErrorCode, mediaErrorInfo.mPlayerErrorCode);
        }

        @Override
        public void onBufferStart() {
            mBuffering = true;
            BasePlayVideoView.this.onBufferStart();
        }

        @Override
        public void onBufferComplete() {
            mBuffering = false;
            BasePlayVideoView.this.onBufferComplete();
        }

        @Override
        public void onPlaying(final long currentPosition, final long duration) {
            // the player ticks on its timer's thread; the view and its listeners hear it on the main thread
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (vPlayer != null) {
                        playingPosition(currentPosition, duration);
                        uiOnPlaying(currentPosition, duration);
                    }
                }
            });
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onPlaybackComplete() {
            mIsEnd = true;
            playComplete();
        }

        @Override
        public void onPlayError() {
            BasePlayVideoView.this.onPlayError();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            BasePlayVideoView.this.onVideoSizeChanged(width, height);
        }

        @Override
        public void onCloseStart() {
            BasePlayVideoView.this.onCloseStart();
        }

        @Override
        public void onCloseComplete() {
            BasePlayVideoView.this.onCloseComplete();
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onRenderingStart() {
            BasePlayVideoView.this.onRenderingStart();
        }

        @Override
        public void onAccuratePause(long pts) {
        }

        @Override
        public void serverList(int current, int total, List<String> servers) {
            onServerList(current, total, servers);
        }
    };
}
