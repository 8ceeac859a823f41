/*
 * Embeds a video player view inside an inflated card layout and decides when playback starts,
 * mostly based on whether mobile data is in use. Callers create it with get(), then call
 * onCreateView to inflate and attach the layout, then call onBindData; the view fields are set
 * only by onCreateView. onBindData initializes the player once and either starts playback through
 * btnCenterPlay or returns without starting. The player calls back into this object: resultFailed
 * marks a failed open so the next start reopens from the URL, and onPlaybackComplete saves the
 * speed, stops, and shows the center button. The last speed is reapplied when a video is opened
 * again.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videoplayer.media.ExPlayerListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;
import com.evrirex.parentsmeeting.modules.personals.R;

import java.util.HashMap;

/**
 * Receives player, playback and seek bar callbacks, all routed to this single instance.
 */
public class VideoPlayerController implements VPlayerCallBack.VPlayerListener, ExPlayerListener, SeekBar.OnSeekBarChangeListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("VideoPlayerController");
     private final Activity activity;
    /**
     * 中间播放按钮
     */
    private ImageView ivCenterPlay;
    private FrameLayout fLVideoMain;
    private VCVideoPlayerView xesVideoView;
    /**
     * May be null; only onPlaybackComplete notifies it, and only after a check.
     */
    private final VCOnVideoPlayListener mPlayListener;
    /**
     * 加载失败
     */
    private volatile boolean isOpenFail = false;
    private String mVideoUrl;
    private String mVideoName;
    /**
     * Stays true until btnCenterPlay first runs; the center button's click handler reads it to
     * decide whether a tap on mobile data may start playback.
     */
    private boolean isMobileFirst = true;
    /**
     * Guards the one-time onCreate and listener registration in onBindData, so binding a second
     * URL reuses the same player.
     */
    private boolean create = false;
    /**
     * Zero means no speed has been saved yet; it is filled in only when playback completes.
     */
    private float mLastSpeed = 0f;
    /**
     * 是否可以seek，默认不能
     */
    private boolean enableSeekTo = false;
    /**
     * 兼容没有视频名的处理，默认兼容
     */
    private boolean enableCompatVideoName = true;
    /**
     * 播放开始时是否提示退出静音，默认关闭
     */
    private boolean enableMuteTip = false;
    /**
     * 是否检查移动网络并提醒，默认关闭
     */
    private boolean enableWiFi4GCheck = false;
    /**
     * Set when the mobile-data toast is shown and cleared in onPlayOpenSuccess, so the mute tip is
     * skipped for the open that showed the toast.
     */
    private boolean isShow4GToast = false;
    /**
     * This is static, so the first mobile-data check clears it for every controller in the
     * process, not just this one.
     */
    private static boolean isNotCheckedWiFi4G = true;
    private int width;
    private int height;

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException; get()
     * is the only way to construct this.
     */
    private VideoPlayerController(Context context, VCOnVideoPlayListener mPlayListener) {
        activity = ((Activity) context);
        this.mPlayListener = mPlayListener;
    }

    /**
     * The width and height are kept and passed to the player on every open in playNewVideo.
     */
    public void onCreateView(ViewGroup parentView, int width, int height) {

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_vc_video_card, null, false);
        this.width = width;
        this.height = height;
        fLVideoMain = (FrameLayout) view.findViewById(R.id.fl_video_main);
        xesVideoView = view.findViewById(R.id.vv_video_view);
        ivCenterPlay = (ImageView) view.findViewById(R.id.iv_video_player_btn);
        ivCenterPlay.setVisibility(View.GONE);
        initEvent();
        parentView.addView(view);
    }

    public void onBindData(String videoUrl, String videoName) {
        onBindData(videoUrl, videoName, false);
    }

    /**
     * An empty URL returns before any state changes, so the player is neither created nor started.
     * With the 4G check on, only the first mobile-data bind in the process reads the app settings.
     * If either alert setting is true, it unmutes and returns without playing; otherwise it shows
     * a toast and plays. On mobile data with the check off, it returns without playing. With the
     * check on and already done, it toasts and plays. Off mobile data, it always plays.
     */
    public void onBindData(String videoUrl, String videoName, final boolean canSeekTo) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        enableSeekTo = canSeekTo;
        mVideoUrl = videoUrl;
        mVideoName = videoName;
        if (!create) {
            xesVideoView.onCreate();
            xesVideoView.setPlayerListener(this);
            xesVideoView.setVPlayerListener(this);
        }
        create = true;
        if (NetWorkHelper.isMobileDataEnable(activity)) {
            if (enableWiFi4GCheck && isNotCheckedWiFi4G){
                isNotCheckedWiFi4G = false;
                boolean mobileAlert = AppBll.getInstance().getAppInfoEntity().isNotificationMobileAlert();
                boolean wIFIDownload = AppBll.getInstance().getAppInfoEntity().isNotificationOnlyWIFI();
                if (mobileAlert || wIFIDownload) {
                    xesVideoView.setMute(false);
                    if (ivCenterPlay != null) {
                        ivCenterPlay.setVisibility(View.GONE);
                    }
                    return;
                } else {
                    XesToastUtils.showToastAtCenter("当前使用移动网络，播放将消耗流量");
                    isShow4GToast = true;
                }
            }else {
                if (!enableWiFi4GCheck || isNotCheckedWiFi4G){
                    xesVideoView.setMute(false);
                    if (ivCenterPlay != null) {
                        ivCenterPlay.setVisibility(View.GONE);
                    }
                    return;
                }else {
                    XesToastUtils.showToastAtCenter("当前使用移动网络，播放将消耗流量");
                    isShow4GToast = true;
                }
            }

        }
        btnCenterPlay();
    }

    /**
     * A failed earlier open (isOpenFail) or an uninitialized player opens the URL from scratch. An
     * initialized player just resumes. The failure flag is cleared only after the reopen is
     * issued.
     */
    private void btnCenterPlay() {
        LOGGER.d("ivCenterPlay");
        isMobileFirst = false;
        if (ivCenterPlay != null) {
            ivCenterPlay.setVisibility(View.GONE);
        }
        if (isOpenFail) {
            xesVideoView.setIsCanPlay(true);
            playNewVideo(mVideoUrl);
            isOpenFail = false;
        } else {
            if (xesVideoView.isInitialized()) {
                xesVideoView.startPlayer();
            } else {
                xesVideoView.setIsCanPlay(true);
                playNewVideo(mVideoUrl);
            }
        }
    }

    public static VideoPlayerController get(Context context, VCOnVideoPlayListener listener) {
        return new VideoPlayerController(context, listener);
    }


    /**
     * An empty stored name becomes a fixed placeholder only while enableCompatVideoName is true;
     * otherwise the empty name is passed through. Seek permission is applied before the open so it
     * holds for this video.
     */
    private void playNewVideo(String videoUrl) {
        if (xesVideoView == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        xesVideoView.setIsCanPlay(true);
        String videoName = TextUtils.isEmpty(mVideoName) && enableCompatVideoName ? "示例课堂" : mVideoName;
        xesVideoView.setEnableSeekTo(enableSeekTo);
        xesVideoView.playNewVideo(Uri.parse(videoUrl), videoName, new HashMap<String, String>());
        xesVideoView.setHeight(width, height);
        // This restores the speed captured in onPlaybackComplete, so a replay keeps the speed the
        // user chose.
        if (mLastSpeed != 0f) {
            xesVideoView.setCurrentSpeed(mLastSpeed);
        }
    }

    private void initEvent() {
        ivCenterPlay.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // On mobile data before any start, a tap only hides the button. Otherwise it
                // starts playback and unmutes.
                if (NetWorkHelper.isMobileDataEnable(activity) && isMobileFirst) {
                    if (ivCenterPlay != null) {
                        ivCenterPlay.setVisibility(View.GONE);
                    }
                }else {
                    btnCenterPlay();
                    xesVideoView.setMute(false);
                }
            }
        });
    }

    /**
     * 视频正在播放时暂停
     */
    public void onPageVideoPause() {
        if (xesVideoView != null && xesVideoView.isPlaying()) {
            pauseVideo();
        }
    }

    private void pauseVideo() {
        xesVideoView.pause();
    }


    /**
     * Re-enables the player but resumes only an initialized player; a player that was never opened
     * stays idle.
     */
    public void resume() {
        LOGGER.d("onPagerResume");
        if (xesVideoView != null) {
            xesVideoView.setIsPlayerEnable(true);
            if (xesVideoView.isInitialized()) {
                xesVideoView.startPlayer();
            }
        }

    }

    /**
     * Stop, release and onDestroy run in this order, then the field is nulled. After that, pause,
     * resume and onPageVideoPause do nothing.
     */
    public void destroy() {
        LOGGER.d("onPagerDestroy");
        if (xesVideoView != null) {
            xesVideoView.stopPlayer();
            xesVideoView.release();
            xesVideoView.onDestroy();
            xesVideoView = null;
        }
    }

    public void pause() {
        LOGGER.d("onPagerPause");
        if (xesVideoView != null && xesVideoView.isPlaying()) {
            pauseVideo();
        }
    }

    /**
     * Inserting at index 0 keeps the video under any other children of the container;
     * onPlaybackComplete reads it back from that index.
     */
    public void addVideoView(VCVideoPlayerView videoView) {
        videoView.setFlow(false);
        fLVideoMain.addView(videoView, 0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void getPSServerList(int size, int psId, boolean isSwitch) {

    }

    @Override
    public void removeLoadingView() {

    }

    @Override
    public void onHWRenderFailed() {
        LOGGER.d("onHWRenderFailed");
    }

    @Override
    public void onOpenStart() {
        LOGGER.d("onOpenStart");
    }

    @Override
    public void onOpenSuccess() {
        LOGGER.d("onOpenSuccess");
        if (ivCenterPlay != null) {
            // If the button is already hidden and the player is disabled or the open had failed,
            // the open only clears the failure flag. In every other case it hides the button.
            if (ivCenterPlay.getVisibility() == View.GONE && (!xesVideoView.isIsPlayerEnable() || isOpenFail)) {
                isOpenFail = false;
            } else {
                ivCenterPlay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onOpenFailed(int errorType, int errorCode) {
        LOGGER.d("onOpenFailed arg1=" + errorType + " arg2=" + errorCode);
    }

    @Override
    public void onDownloadRateChanged(int rate) {

    }

    @Override
    public void onBufferStart() {
        LOGGER.d("onBufferStart");
    }

    @Override
    public void onBufferComplete() {
        LOGGER.d("onBufferComplete");
    }

    @Override
    public void onSeekComplete() {
        LOGGER.d("onSeekComplete");
    }

    /**
     * The speed is read before stopping, so a replay can reuse it. setIsCanPlay(false) keeps the
     * player from starting again until btnCenterPlay enables it.
     */
    @Override
    public void onPlaybackComplete() {
        LOGGER.d("onPlaybackComplete");
        mLastSpeed = xesVideoView.getSpeed();
        onPageVideoPause();
        ivCenterPlay.setVisibility(View.VISIBLE);
        xesVideoView.setIsCanPlay(false);
        xesVideoView.stopPlayer();
        // The container's first child must be a VCVideoPlayerView or this cast throws. The view is
        // detached and then re-added through addVideoView, which also turns flow off.
        VCVideoPlayerView videoView = (VCVideoPlayerView) fLVideoMain.getChildAt(0);
        ViewGroup vg = (ViewGroup) videoView.getParent();
        vg.removeView(videoView);
        addVideoView(videoView);
        if (mPlayListener != null) {
            mPlayListener.onPlayComplete();
        }
    }

    @Override
    public void onCloseStart() {
        LOGGER.d("onCloseStart");
    }

    @Override
    public void onCloseComplete() {
        LOGGER.d("onCloseComplete");
    }

    @Override
    public void onPlaying(long currentPosition, long maxPosition) {
        LOGGER.d("onPlaying");
    }

    @Override
    public void onPlayError() {
        LOGGER.d("onPlayError");
    }

    @Override
    public void onPlayOpenSuccess() {
        // The silent-device tip needs enableMuteTip and no mobile-data toast on this open. Only a
        // music-stream volume of exactly 0 triggers it, and errors from the audio service are
        // printed and ignored.
        if (enableMuteTip && !isShow4GToast) {
            try {
                AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                int progress = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (progress == 0) {
                    XesToastUtils.showToastAtCenter("请将设备退出静音模式进行观看");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset on every successful open, so the next open can show the mute tip again.
        isShow4GToast = false;
        LOGGER.d("onPlayOpenSuccess");
        if (xesVideoView != null) {
            xesVideoView.attachMediaController();
        }
    }

    @Override
    public void onPlayOpenStart() {
        LOGGER.d("onPlayOpenStart");
    }

    @Override
    public void onSeekTo(long to) {
        LOGGER.d("onSeekTo");
    }

    /**
     * An orientation-change request from the player is handled as a back press on the host
     * activity.
     */
    @Override
    public void changeLOrP() {
        onUserBackPressed();
    }

    @Override
    public void onBufferProgress() {
        LOGGER.d("onBufferProgress");
    }

    @Override
    public void onBufferProgress(float pro) {
        LOGGER.d("onBufferProgress :duration = " + pro);
    }

    @Override
    public void resultFailed(int code, int msg) {
        LOGGER.d("resultFailed");
        // Written from the player callback and read by btnCenterPlay and onOpenSuccess; the next
        // start then reopens the URL instead of resuming.
        isOpenFail = true;
    }

    @Override
    public void onUserBackPressed() {
        LOGGER.d("onUserBackPressed");
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void setProgress(long duration, long current) {
        LOGGER.d("onProgress ...:position =" + duration + ",duration=" + current);
    }

    @Override
    public void onShare() {

    }

    public void setEnableMuteTip(boolean enableMuteTip) {
        this.enableMuteTip = enableMuteTip;
    }

    public boolean isEnableWiFi4GCheck() {
        return enableWiFi4GCheck;
    }

    public void setEnableWiFi4GCheck(boolean enableWiFi4GCheck) {
        this.enableWiFi4GCheck = enableWiFi4GCheck;
    }

    public boolean isEnableCompatVideoName() {
        return enableCompatVideoName;
    }

    public void setEnableCompatVideoName(boolean enableCompatVideoName) {
        this.enableCompatVideoName = enableCompatVideoName;
    }
}
