/*
 * Wraps an ExamVideoPlayerView in a black FrameLayout with a replay overlay and a mobile data
 * prompt. It is used in a fixed order: get, onCreateView, onBindData, then pause, resume and
 * destroy from the page lifecycle. onBindData decides whether to play at once, show a toast first
 * or hold playback behind the prompt, and btnCenterPlay then restarts the opened player or opens
 * the url anew. Player callbacks return through the VPlayerListener and ExPlayerListener methods.
 * An open failure makes the next start reopen the url, and the end of playback stores the speed
 * and shows the replay overlay.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrirex.common.business.AppBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videoplayer.media.ExPlayerListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.OnVideoPlayListener;

import java.util.HashMap;

/**
 * Plays one study center video (exam explanation, foreign teacher video) in an
 * ExamVideoPlayerView placed in the caller's container. On mobile data it can hold playback
 * behind a traffic prompt; it keeps the playback speed across replays and reports the end of
 * playback to the listener.
 */
public class VideoPlayerController implements VPlayerCallBack.VPlayerListener, ExPlayerListener, SeekBar.OnSeekBarChangeListener {

    private static final Logger LOGGER = LoggerFactory.getLogger("VideoPlayerController");

    /**
     * Static, so the first-time mobile data check is made once per process for all controllers.
     */
    private static boolean isNotCheckedWiFi4G = true;

    /**
     * Hosts the views, answers back presses and provides the audio service for the whole life of
     * the controller.
     */
    private final Activity activity;
    private final OnVideoPlayListener mPlayListener;
    private FrameLayout frameLayout;
    private ExamVideoPlayerView xesVideoView;
    /** 播放/重新播放 */
    private TextView tvCenterPlay;
    /** 移动网络提示 */
    private View llFlowPlayLayout;
    private TextView tvFlowPlayBtn;

    /**
     * Set by resultFailed; cleared when btnCenterPlay reopens the url or by onOpenSuccess.
     */
    private volatile boolean isOpenFail = false;
    /**
     * True until the continue button is tapped once. While it is true, a replay tap on mobile data
     * shows the prompt again instead of playing.
     */
    private boolean isMobileFirst = true;
    /**
     * Guards the one-time onCreate and listener registration in onBindData.
     */
    private boolean create = false;
    /** 上次播放速度 */
    private float mLastSpeed = 0;
    private String mVideoUrl;
    /** The url last opened in the player. */
    private String mOpenedUrl;
    private String mVideoName;
    /** The name the player shows, after the default-name rule. */
    private String mPlayName;
    /** 是否记录播放进度 */
    private boolean enableSeekTo = false;
    /** 视频没有名称时显示默认名称 */
    private boolean enableCompatVideoName = true;
    /** 开始播放时检查是否静音 */
    private boolean enableMuteTip = false;
    /** 是否做移动网络检查 */
    private boolean enableWiFi4GCheck = false;
    /** 刚刚显示过移动网络流量提示 */
    private boolean isShow4GToast = false;

    /**
     * Any context that is not an Activity throws ClassCastException here.
     */
    private VideoPlayerController(Context context, OnVideoPlayListener listener) {
        // The context must be an Activity: back and the audio service are reached through it.
        this.activity = (Activity) context;
        this.mPlayListener = listener;
    }

    /**
     * Each call returns a new controller; the static once-per-process mobile data check is all
     * they share.
     */
    public static VideoPlayerController get(Context context, OnVideoPlayListener listener) {
        return new VideoPlayerController(context, listener);
    }

    /**
     * Builds the player, its replay button and the traffic prompt inside parent. Must run before
     * onBindData.
     */
    public void onCreateView(ViewGroup parent) {
        // Each call builds a new view tree and adds it to parent, and the fields then point at the
        // newest one.
        frameLayout = new FrameLayout(activity);
        frameLayout.setBackgroundColor(Color.BLACK);
        xesVideoView = new ExamVideoPlayerView(activity);
        frameLayout.addView(xesVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tvCenterPlay = new TextView(activity);
        tvCenterPlay.setTextColor(Color.WHITE);
        tvCenterPlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvCenterPlay.setGravity(Gravity.CENTER);
        tvCenterPlay.setBackgroundColor(0x99000000);
        tvCenterPlay.setVisibility(View.GONE);
        frameLayout.addView(tvCenterPlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout flowLayout = new LinearLayout(activity);
        flowLayout.setOrientation(LinearLayout.VERTICAL);
        flowLayout.setGravity(Gravity.CENTER);
        flowLayout.setBackgroundColor(0xCC000000);
        // Touches on the prompt must not reach the player below.
        flowLayout.setClickable(true);
        TextView tip = new TextView(activity);
        tip.setText("当前使用移动网络，播放将消耗流量");
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        flowLayout.addView(tip);
        tvFlowPlayBtn = new TextView(activity);
        tvFlowPlayBtn.setText("继续播放");
        tvFlowPlayBtn.setTextColor(Color.WHITE);
        tvFlowPlayBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvFlowPlayBtn.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(120), XesDensityUtils.dp2px(36));
        btnParams.topMargin = XesDensityUtils.dp2px(16);
        flowLayout.addView(tvFlowPlayBtn, btnParams);
        // Hidden until onBindData, or a replay tap on mobile data, shows it.
        flowLayout.setVisibility(View.GONE);
        llFlowPlayLayout = flowLayout;
        frameLayout.addView(flowLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initEvent();
        parent.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onBindData(String videoUrl, String videoName) {
        // This overload does not keep the playback position.
        onBindData(videoUrl, videoName, false);
    }

    public void onBindData(String videoUrl, String videoName, boolean enableSeekTo) {
        // An empty url is ignored; the player is not created.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Stored for playNewVideo, which passes it to the player on every open.
        this.enableSeekTo = enableSeekTo;
        this.mVideoUrl = videoUrl;
        this.mVideoName = videoName;
        // The player is created and its listeners registered only on the first bind.
        if (!create) {
            xesVideoView.onCreate();
            xesVideoView.setPlayerListener(this);
            xesVideoView.setVPlayerListener(this);
        }
        create = true;
        // With enableWiFi4GCheck on, the first bind in the process reads the app settings. If
        // either setting is on, the prompt shows; if both are off, a toast shows and playback
        // starts. Later binds only show the toast and play. With the check off, every bind on
        // mobile data shows the prompt. Example: check off and mobile data on gives the prompt,
        // with no playback until continue is tapped.
        if (NetWorkHelper.isMobileDataEnable(activity)) {
            if (enableWiFi4GCheck && isNotCheckedWiFi4G) {
                // Cleared before the settings are read, so a prompt shown here still counts as the
                // one check for the process.
                isNotCheckedWiFi4G = false;
                boolean mobileAlert = AppBll.getInstance().getAppInfoEntity().isNotificationMobileAlert();
                boolean onlyWiFi = AppBll.getInstance().getAppInfoEntity().isNotificationOnlyWIFI();
                // With an alert on mobile data or Wi-Fi only asked for, playback waits for the
                // continue button.
                if (mobileAlert || onlyWiFi) {
                    showFlowPrompt();
                    return;
                }
                XesToastUtils.showToastAtCenter("当前使用移动网络，播放将消耗流量");
                // Makes onPlayOpenSuccess skip the mute toast for this open.
                isShow4GToast = true;
            } else {
                if (!enableWiFi4GCheck || isNotCheckedWiFi4G) {
                    showFlowPrompt();
                    return;
                }
                XesToastUtils.showToastAtCenter("当前使用移动网络，播放将消耗流量");
                isShow4GToast = true;
            }
        }
        // Reached on Wi-Fi or after a toast, so playback starts right away.
        btnCenterPlay();
    }

    private void showFlowPrompt() {
        xesVideoView.setMute(false);
        llFlowPlayLayout.setVisibility(View.VISIBLE);
        // The replay overlay is hidden so only one overlay covers the player.
        tvCenterPlay.setVisibility(View.GONE);
    }

    private void btnCenterPlay() {
        tvCenterPlay.setVisibility(View.GONE);
        // After a failed open the url is opened again instead of reusing the player.
        if (isOpenFail) {
            xesVideoView.setIsCanPlay(true);
            playNewVideo(mVideoUrl);
            isOpenFail = false;
        } else if (xesVideoView.isInitialized() && TextUtils.equals(mVideoUrl, mOpenedUrl)) {
            xesVideoView.startPlayer();
        } else {
            xesVideoView.setIsCanPlay(true);
            playNewVideo(mVideoUrl);
        }
    }

    private void playNewVideo(String videoUrl) {
        if (xesVideoView == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        xesVideoView.setIsCanPlay(true);
        String videoName = mVideoName;
        // With enableCompatVideoName off, an empty name is passed to the player as it is.
        if (TextUtils.isEmpty(videoName) && enableCompatVideoName) {
            videoName = "示例课堂";
        }
        // Kept for onPlayOpenSuccess, which hands it to the newly attached media controller.
        mPlayName = videoName;
        xesVideoView.setEnableSeekTo(enableSeekTo);
        // An empty header map is passed with every open.
        xesVideoView.playNewVideo(Uri.parse(videoUrl), videoName, new HashMap<String, String>());
        // Recorded after the open call so btnCenterPlay can later compare it with mVideoUrl.
        mOpenedUrl = videoUrl;
        // A speed other than normal chosen before a replay is kept.
        if (mLastSpeed != 0 && mLastSpeed != 1.0F) {
            xesVideoView.setCurrentSpeed(mLastSpeed);
        }
    }

    private void initEvent() {
        tvCenterPlay.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The first tap on mobile data shows the traffic prompt; after "继续播放" taps play.
                if (NetWorkHelper.isMobileDataEnable(activity) && isMobileFirst) {
                    // isMobileFirst is cleared only by the continue button. After a bind that
                    // showed a toast and played, the first replay tap on mobile data still shows
                    // the prompt.
                    llFlowPlayLayout.setVisibility(View.VISIBLE);
                    tvCenterPlay.setVisibility(View.GONE);
                    return;
                }
                btnCenterPlay();
                // Unmuted after the start call on each replay tap.
                xesVideoView.setMute(false);
            }
        });
        tvFlowPlayBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                llFlowPlayLayout.setVisibility(View.GONE);
                // From now on, replay taps play directly, even on mobile data.
                isMobileFirst = false;
                btnCenterPlay();
            }
        });
    }

    /**
     * 页面不可见时暂停
     */
    public void pause() {
        LOGGER.d("pause");
        // Does nothing after destroy or while the player is not playing.
        if (xesVideoView != null && xesVideoView.isPlaying()) {
            xesVideoView.pause();
        }
    }

    public void resume() {
        LOGGER.d("resume");
        if (xesVideoView != null) {
            // Re-enables the player before restarting it; a player not yet opened is only enabled,
            // not started.
            xesVideoView.setIsPlayerEnable(true);
            if (xesVideoView.isInitialized()) {
                xesVideoView.startPlayer();
            }
        }
    }

    /**
     * Stops and releases the player; pause and resume do nothing afterwards.
     */
    public void destroy() {
        LOGGER.d("destroy");
        if (xesVideoView != null) {
            xesVideoView.stopPlayer();
            xesVideoView.release();
            xesVideoView.onDestroy();
            // Cleared so that pause, resume and playNewVideo find null and do nothing.
            xesVideoView = null;
        }
    }

    public void setFlowPlayBackgroudResource(int drawable) {
        // Takes effect only after onCreateView has built the button.
        if (tvFlowPlayBtn != null) {
            tvFlowPlayBtn.setBackgroundResource(drawable);
        }
    }

    public void setEnableMuteTip(boolean enableMuteTip) {
        this.enableMuteTip = enableMuteTip;
    }

    public void setEnableWiFi4GCheck(boolean enableWiFi4GCheck) {
        // Must be set before onBindData, which reads it.
        this.enableWiFi4GCheck = enableWiFi4GCheck;
    }

    public void setEnableCompatVideoName(boolean enableCompatVideoName) {
        this.enableCompatVideoName = enableCompatVideoName;
    }

    /* ******************************** VPlayerListener ******************************** */

    @Override
    public void removeLoadingView() {
    }

    @Override
    public void onHWRenderFailed() {
        LOGGER.d("onHWRenderFailed");
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onOpenStart() {
    }

    @Override
    public void onOpenSuccess() {
        // When the replay overlay is already hidden and the player is disabled or the last open
        // failed, only the failure flag is reset; otherwise the overlay is hidden.
        if (tvCenterPlay.getVisibility() == View.GONE
                && (!xesVideoView.isIsPlayerEnable() || isOpenFail)) {
            isOpenFail = false;
        } else {
            tvCenterPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOpenFailed(int errorType, int errorCode) {
        LOGGER.d("onOpenFailed " + errorType + " " + errorCode);
    }

    @Override
    public void onBufferStart() {
    }

    @Override
    public void onBufferComplete() {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onPlaybackComplete() {
        LOGGER.d("onPlaybackComplete");
        // The speed is kept before the player stops, so a replay plays at it again.
        mLastSpeed = xesVideoView.getSpeed();
        pause();
        tvCenterPlay.setText("重新播放");
        tvCenterPlay.setVisibility(View.VISIBLE);
        // Playback stays blocked until a replay tap reaches btnCenterPlay, which calls
        // setIsCanPlay(true).
        xesVideoView.setIsCanPlay(false);
        xesVideoView.stopPlayer();
        // Re-enables the view and attaches a fresh controller for the replay.
        xesVideoView.setFlow(false);
        // Only normal completion reaches the listener; open and play errors do not.
        if (mPlayListener != null) {
            mPlayListener.onPlayComplete();
        }
    }

    @Override
    public void onCloseStart() {
    }

    @Override
    public void onCloseComplete() {
    }

    @Override
    public void onPlaying(long currentPosition, long duration) {
    }

    @Override
    public void onPlayError() {
        LOGGER.d("onPlayError");
    }

    /* ******************************** ExPlayerListener ******************************** */

    @Override
    public void onPlayOpenSuccess() {
        // With enableMuteTip on, each successful open checks the music stream volume and shows a
        // toast when it is 0.
        if (enableMuteTip) {
            // Skipped right after the traffic toast, so two toasts do not stack.
            if (!isShow4GToast) {
                // A failure while reading the audio service is logged and does not stop the open.
                try {
                    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        XesToastUtils.showToastAtCenter("请将设备退出静音模式进行观看");
                    }
                } catch (Exception e) {
                    LOGGER.e("onPlayOpenSuccess", e);
                }
            }
            // Reset after every open, so only the open right after a traffic toast skips the mute
            // check.
            isShow4GToast = false;
        }
        if (xesVideoView != null) {
            // A controller is attached on every open and given the name computed in playNewVideo.
            xesVideoView.attachMediaController();
            xesVideoView.setControllerFileName(mPlayName);
        }
    }

    @Override
    public void onPlayOpenStart() {
    }

    @Override
    public void onSeekTo(long seekToTime) {
    }

    @Override
    public void changeLOrP() {
        // A request from the player to switch between landscape and portrait is handled as a back
        // press on the activity.
        onUserBackPressed();
    }

    @Override
    public void onShare() {
    }

    @Override
    public void onBufferProgress() {
    }

    @Override
    public void getPSServerList(int size, int psId, boolean isSwitch) {
    }

    @Override
    public void onBufferProgress(float duration) {
    }

    @Override
    public void onDownloadRateChanged(int rate) {
    }

    @Override
    public void resultFailed(int errorType, int errorCode) {
        // Read by the next btnCenterPlay, which then opens the url again instead of restarting the
        // player.
        isOpenFail = true;
    }

    @Override
    public void onUserBackPressed() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void setProgress(long position, long duration) {
    }

    /* ******************************** OnSeekBarChangeListener ******************************** */

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
