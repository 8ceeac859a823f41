package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.evrirex.parentsmeeting.module.play.ui.cont.IMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;
import com.evrirex.parentsmeeting.module.videoplayer.media.ExPlayerListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.StartPauseListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A video view with its controller (top bar, bottom bar, gestures), its cover (loading, error,
 * mobile-data notice) and an optional end view over everything. Pages call onCreate() first, then
 * playNewVideo(...); startPlayer()/stopPlayer() follow the page. Subclasses build their own
 * controller in attachMediaController(), which runs again on every configuration change.
 */
public class PlayVideoView extends BasePlayVideoView {

    protected NewCtMediaControllerView mMediaController;
    protected IPlayerCoverView playerCoverView;
    /** Shown over the video at its end (replay, recommendations ...); null when none. */
    protected View endView;
    /** The full-screen button rotates the page. */
    protected boolean mIsAutoOrientation = true;
    protected PlayerListener mPlayerListener;
    protected VPlayerCallBack.VPlayerListener vPlayerListener;
    protected StartPauseListener mStartPauseListener;

    private boolean mIsCanPlay = true;
    private boolean mIsPlayerEnable = true;
    private boolean mDestroyNotStop;
    private boolean mCanChangeOrientation = true;
    private boolean mDisabled;
    private boolean mMute;

    public PlayVideoView(Context context) {
        this(context, null);
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createCover();
        if (playerCoverView instanceof View) {
            addView((View) playerCoverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(mLifecycleObserver);
        }
    }

    /**
     * Creates playerCoverView; subclasses put their own cover here.
     */
    protected void createCover() {
        playerCoverView = new PlayerCoverView(getContext(), this);
    }

    private final LifecycleObserver mLifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            // The page went to the background: playing stops there unless the view keeps playing
            // (setDestroyNotStop(true)); the page enables it again when it comes back.
            if (!mDestroyNotStop) {
                if (isPlaying()) {
                    pause();
                }
                mIsPlayerEnable = false;
            }
        }
    };

    // ----------------------------------------------------------------- life

    /**
     * Prepares the player and the controller; the first call of a page.
     */
    public void onCreate() {
        initPlayer();
        attachMediaController();
    }

    public void onDestroy() {
        release();
        detachedMediaController();
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(mLifecycleObserver);
        }
    }

    /**
     * Frees the player; onCreate() or a new video makes a new one.
     */
    public void release() {
        if (vPlayer != null) {
            vPlayer.release();
            vPlayer = null;
        }
        if (mMediaController != null) {
            mMediaController.release();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mIsLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setVideoLayout();
    }

    // ----------------------------------------------------------------- controller, cover, end view

    /**
     * Puts the default controller (top bar with title and share, bottom bar with speed tabs) on
     * the view; none while an end view or the error shows.
     */
    public void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.release();
            removeView(mMediaController);
            mMediaController = null;
        }
        if (endView != null) {
            removeView(endView);
            addView(endView);
            return;
        }
        if (playerCoverView != null && playerCoverView.getErrorVisibility() == View.VISIBLE) {
            return;
        }
        NewCtMediaControllerView controller = new NewCtMediaControllerView(getContext(), this);
        mMediaController = controller;
        controller.setFileName(mDisplayName);
        NewCtMediaControllerBottom bottom = new NewCtMediaControllerBottom(getContext(), controller, this);
        controller.setControllerBottom(bottom);
        bottom.setPlayNextVisable(false);
        bottom.setAutoOrientation(mIsAutoOrientation);
        addController(controller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void detachedMediaController() {
        if (mMediaController != null) {
            mMediaController.release();
            removeView(mMediaController);
            mMediaController = null;
        }
    }

    /**
     * Adds a controller over the video and the cover, under the end view.
     */
    public void addController(View controller, ViewGroup.LayoutParams params) {
        addView(controller, params);
        if (endView != null) {
            endView.bringToFront();
        }
        IMediaControllerBottom bottom = mMediaController != null ? mMediaController.getControllerBottom() : null;
        if (bottom != null && isInitialized()) {
            bottom.updatePausePlay(isPlaying());
            bottom.setProgress(getDuration(), getCurrentPosition());
        }
    }

    public NewCtMediaControllerView getmMediaController() {
        return mMediaController;
    }

    public void setControllerFileName(String name) {
        mDisplayName = name;
        if (mMediaController != null) {
            mMediaController.setFileName(name);
        }
    }

    /**
     * Shows the view over the video (in place of the controller) until removeEndView.
     */
    public void addEndView(View view) {
        if (endView != null && endView != view) {
            removeView(endView);
        }
        endView = view;
        detachedMediaController();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeEndView(View view) {
        removeView(view);
        if (endView == view) {
            endView = null;
            attachMediaController();
        }
    }

    /**
     * Inflates a layout with this view as its parent.
     *
     * @param attach also adds it to this view
     */
    public View inflaterView(int layoutId, boolean attach) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        if (attach) {
            addView(view);
        }
        return view;
    }

    // ----------------------------------------------------------------- playing

    /**
     * Plays a file or url.
     *
     * @param headers http headers of the request; may be empty
     */
    public void playNewVideo(Uri uri, String displayName, HashMap<String, String> headers) {
        mUri = uri;
        mHeaders = headers;
        mStreamId = null;
        mStreamOptions = null;
        prepareNewVideo(displayName);
        if (mIsCanPlay) {
            playOldVideo();
        }
    }

    /**
     * Plays a stream of the player's service.
     *
     * @param fileId   the stream's file id
     * @param protocol the stream's protocol
     * @param options  further player options; may be null
     */
    public void playNewVideo(String fileId, int protocol, String displayName, ArrayList<PlayOption> options) {
        mStreamId = fileId;
        mStreamProtocol = protocol;
        mStreamOptions = options;
        prepareNewVideo(displayName);
        if (mIsCanPlay) {
            playOldVideo();
        }
    }

    private void prepareNewVideo(String displayName) {
        mDisplayName = displayName;
        mIsEnd = false;
        if (endView != null) {
            removeView(endView);
            endView = null;
        }
        if (playerCoverView != null) {
            playerCoverView.showError(null);
        }
        if (mMediaController == null) {
            attachMediaController();
        }
        if (mMediaController != null) {
            mMediaController.setFileName(displayName);
            mMediaController.playNewVideo();
        }
    }

    /**
     * Opens the current video again: its stream when it has one, else its url.
     */
    protected void playOldVideo() {
        if (!TextUtils.isEmpty(mStreamId)) {
            playOldStreamVideo();
        } else {
            showLoading();
            openFile();
        }
    }

    protected void playOldStreamVideo() {
        showLoading();
        openStream();
    }

    private void showLoading() {
        if (playerCoverView != null) {
            playerCoverView.showLoading(true);
        }
        if (mPlayerListener != null) {
            mPlayerListener.onPlayOpenStart();
        }
    }

    public void startPlayer() {
        startPlayer(false);
    }

    /**
     * Plays on (after a pause or stopPlayer of the page).
     *
     * @param logCancel logs that the start was not possible
     */
    public void startPlayer(boolean logCancel) {
        if (!isInitialized() || mDisabled) {
            if (logCancel) {
                logger.d("startPlayer:cancel,initialized=" + isInitialized() + ",disabled=" + mDisabled);
            }
            return;
        }
        start();
    }

    /**
     * Pauses the video if the player is initialized (startPlayer plays on).
     */
    public void pausePlayer() {
        if (isInitialized()) {
            pause();
        }
    }

    /**
     * Stops the video; a new playNewVideo (or playOldVideo) opens it again.
     */
    public void stopPlayer() {
        if (vPlayer != null) {
            if (mPlayerListener != null) {
                mPlayerListener.onCloseStart();
            }
            vPlayer.stop();
        }
        updatePausePlay(false);
    }

    @Override
    public void start() {
        if (mDisabled) {
            return;
        }
        super.start();
        mIsPlayerEnable = true;
        updatePausePlay(true);
        if (mStartPauseListener != null) {
            mStartPauseListener.start();
        }
    }

    @Override
    public void pause() {
        super.pause();
        updatePausePlay(false);
        if (mStartPauseListener != null) {
            mStartPauseListener.pause();
        }
    }

    @Override
    public void seekTo(long position) {
        super.seekTo(position);
        if (mPlayerListener != null) {
            mPlayerListener.onSeekTo(position);
        }
    }

    private void updatePausePlay(boolean playing) {
        if (mMediaController != null && mMediaController.getControllerBottom() != null) {
            mMediaController.getControllerBottom().updatePausePlay(playing);
        }
    }

    /**
     * The full-screen button: the page decides (PlayerListener.changeLOrP); without a listener the
     * view turns the page itself.
     */
    @Override
    public void changeLOrP() {
        if (mPlayerListener != null) {
            mPlayerListener.changeLOrP();
            return;
        }
        if (activity != null && mIsAutoOrientation && mCanChangeOrientation) {
            activity.setRequestedOrientation(mIsLand ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * A single video has no next one.
     */
    @Override
    public void next() {
    }

    /**
     * Whether the device's screen is on.
     */
    public boolean screenOn() {
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    public void setMute(boolean mute) {
        mMute = mute;
        setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    public boolean isMute() {
        return mMute;
    }

    /**
     * Gives the view the height the video needs at its width.
     */
    public void setHeight(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = (int) ((long) width * videoHeight / videoWidth);
            setLayoutParams(params);
        }
        setVideoLayout();
    }

    /**
     * Gives the picture the size width x height (pixels), e.g. while the view's height follows a
     * scroll.
     */
    public void setScaleX(int width, int height) {
        if (videoView != null && width > 0 && height > 0) {
            videoView.setVideoSize(width, height);
        }
    }

    /**
     * Stops (true) or allows playing, e.g. while the mobile-data notice shows.
     */
    public void disable(boolean disable) {
        mDisabled = disable;
        if (disable && isPlaying()) {
            pause();
        }
    }

    public void setIsLand(boolean isLand) {
        mIsLand = isLand;
        setVideoLayout();
    }

    public void setIsCanPlay(boolean canPlay) {
        mIsCanPlay = canPlay;
    }

    /**
     * @param enable false after the page stopped the player in the background
     */
    public void setIsPlayerEnable(boolean enable) {
        mIsPlayerEnable = enable;
    }

    public boolean isIsPlayerEnable() {
        return mIsPlayerEnable;
    }

    /**
     * @param destroyNotStop true keeps playing when the page goes to the background
     */
    public void setDestroyNotStop(boolean destroyNotStop) {
        mDestroyNotStop = destroyNotStop;
    }

    public void setCanChangeOrientation(boolean canChangeOrientation) {
        mCanChangeOrientation = canChangeOrientation;
    }

    public void setAutoOrientation(boolean autoOrientation) {
        mIsAutoOrientation = autoOrientation;
        if (mMediaController != null && mMediaController.getControllerBottom() != null) {
            mMediaController.getControllerBottom().setAutoOrientation(autoOrientation);
        }
    }

    public boolean ismIsEnd() {
        return mIsEnd;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        mPlayerListener = playerListener;
    }

    public void setVPlayerListener(VPlayerCallBack.VPlayerListener listener) {
        vPlayerListener = listener;
    }

    public void setStartPauseListener(StartPauseListener startPauseListener) {
        mStartPauseListener = startPauseListener;
    }

    // ----------------------------------------------------------------- player events

    @Override
    protected void onPlayOpenStart() {
        if (vPlayerListener != null) {
            vPlayerListener.onOpenStart();
        }
    }

    @Override
    protected void onPlayOpenSuccess() {
        super.onPlayOpenSuccess();
        mIsEnd = false;
        if (playerCoverView != null) {
            playerCoverView.showLoading(false);
            playerCoverView.showError(null);
        }
        updatePausePlay(isPlaying());
        if (mPlayerListener != null) {
            mPlayerListener.onPlayOpenSuccess();
        }
        if (vPlayerListener != null) {
            vPlayerListener.onOpenSuccess();
        }
    }

    @Override
    protected void openFailed(MediaErrorInfo mediaErrorInfo, int what, int extra) {
        if (playerCoverView != null) {
            playerCoverView.showError("播放失败(" + what + ")");
        }
        super.openFailed(mediaErrorInfo, what, extra);
        if (mPlayerListener != null) {
            mPlayerListener.resultFailed(what, extra);
        }
        if (vPlayerListener != null) {
            vPlayerListener.onOpenFailed(what, extra);
        }
    }

    /**
     * The error shows over the video: the controller goes.
     */
    @Override
    protected void uiOpenFailed(int what, int extra) {
        detachedMediaController();
    }

    @Override
    protected void onBufferStart() {
        if (playerCoverView != null) {
            playerCoverView.showLoading(true);
        }
        if (mPlayerListener != null) {
            mPlayerListener.onBufferProgress();
        }
        if (vPlayerListener != null) {
            vPlayerListener.onBufferStart();
        }
    }

    @Override
    protected void onBufferComplete() {
        if (playerCoverView != null) {
            playerCoverView.showLoading(false);
        }
        if (vPlayerListener != null) {
            vPlayerListener.onBufferComplete();
        }
    }

    @Override
    protected void onRenderingStart() {
        if (playerCoverView != null) {
            playerCoverView.showLoading(false);
        }
        if (mPlayerListener != null) {
            mPlayerListener.removeLoadingView();
        }
    }

    @Override
    protected void playingPosition(long currentPosition, long duration) {
        if (mPlayerListener instanceof ExPlayerListener) {
            ExPlayerListener listener = (ExPlayerListener) mPlayerListener;
            listener.setProgress(currentPosition, duration);
            if (duration > 0) {
                listener.onBufferProgress(100f * getVideoCachedDuration() / duration);
            }
        }
        if (vPlayerListener != null) {
            vPlayerListener.onPlaying(currentPosition, duration);
        }
    }

    @Override
    protected void uiOnPlaying(long currentPosition, long duration) {
        if (mMediaController != null && mMediaController.getControllerBottom() != null) {
            mMediaController.getControllerBottom().setProgress(duration, currentPosition);
        }
    }

    @Override
    protected void playComplete() {
        updatePausePlay(false);
        if (vPlayerListener != null) {
            vPlayerListener.onPlaybackComplete();
        }
    }

    @Override
    protected void onPlayError() {
        if (vPlayerListener != null) {
            vPlayerListener.onPlayError();
        }
    }

    @Override
    protected void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        if (vPlayerListener != null) {
            vPlayerListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    protected void onCloseStart() {
        if (vPlayerListener != null) {
            vPlayerListener.onCloseStart();
        }
    }

    @Override
    protected void onCloseComplete() {
        if (vPlayerListener != null) {
            vPlayerListener.onCloseComplete();
        }
    }

    @Override
    protected void onServerList(int current, int total, List<String> servers) {
        if (vPlayerListener != null) {
            vPlayerListener.getPSServerList(current, total, false);
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        // Without a surface the picture stops; the sound goes on only for views that keep playing.
        if (!mDestroyNotStop && isPlaying()) {
            pause();
        }
    }
}
