/*
 * Drives a single video card. onCreateView inflates the layout, finds its views and wires the
 * click and touch handlers, and it must run before any other call, because every view field is
 * null until then. onBindData stores the URL and name and sets up the player view only on its
 * first call, registering this object for both player callback interfaces. It then either shows
 * the mobile-data prompt or starts playback through btnCenterPlay. Player callbacks update the
 * cover, the play button and the flags isOpenFail, mLastSpeed and isShow4GToast, which the next
 * play or open reads. After destroy the player reference is null, and the guarded methods return
 * early.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videoplayer.media.ExPlayerListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.util.UIUtil;

import java.util.HashMap;

public class ExploreVideoPlayerController implements VPlayerCallBack.VPlayerListener, ExPlayerListener, SeekBar.OnSeekBarChangeListener {
   
    private static final Logger LOGGER = LoggerFactory.getLogger("===============VideoPlayerController=========");
    private FrameLayout frameLayout;
    private ExploreVideoPlayerView xesVideoView;
    private final Activity activity;
    private TextView tvCenterPlay;
    private View rlCoverView;
    //4G 准备
    private TextView tvFlowPlayBtn;
    /**
     * Set by resultFailed. While it is true, btnCenterPlay reopens the URL instead of resuming. It
     * is cleared there, or in onOpenSuccess when the center button is already hidden.
     */
    private volatile boolean isOpenFail = false;
    private ImageView ivBackground;
    private ImageView ivFlowBackground;
    private ImageView ivBack;
    private ImageView ivFlowBack;
    //4G
    private View llFlowPlayLayout;

    /**
     * While true, tapping the center play button on mobile data shows the data prompt instead of
     * playing. Only the prompt's continue button clears it, and only for this instance.
     */
    private boolean isMobileFirst = true;
    /**
     * Ensures the player's onCreate and listener registration run on the first onBindData only;
     * later binds reuse the same player.
     */
    private boolean create = false;
    private final OnExploreVideoPlayListener mPlayListener;
    /**
     * 上次播放速度
     */
    private float mLastSpeed = 0;
    private String mVideoUrl;
    /**
     * URL last passed to playNewVideo. btnCenterPlay resumes only when this equals mVideoUrl, so
     * binding a different URL forces a fresh open.
     */
    private String mOpenedUrl;
    private String mVideoName;
    /**
     * 是否支持进度记录
     */
    private boolean enableSeekTo = false;

    /**
     * 是否对视频名称进行兼容处理 如果视频没有名称 则显示默认名称
     */
    private boolean enableCompatVideoName = true;

    /**
     * 是否需要检查视频是否静音
     */
    private boolean enableMuteTip = false;

    /**
     * 是否需要wifi 4G检查
     */
    private boolean enableWiFi4GCheck = false;

    /**
     * 是否已显示移动网络流量提示
     */
    private boolean isShow4GToast = false;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException
     * here.
     */
    private ExploreVideoPlayerController(Context context, OnExploreVideoPlayListener callBack) {
        this.activity = (Activity) context;
        this.mPlayListener = callBack;
    }

    public static ExploreVideoPlayerController get(Context context, OnExploreVideoPlayListener callBack) {
        return new ExploreVideoPlayerController(context, callBack);
    }

    /**
     * 创建Module的view
     */
    public void onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_study_center_explore_video_card, null, false);
        frameLayout = view.findViewById(R.id.fl_junior_video_index);
        xesVideoView = view.findViewById(R.id.vv_video_view);
        tvCenterPlay = view.findViewById(R.id.tv_video_center_play);
        rlCoverView = view.findViewById(R.id.rl_video_cover_view);
        ivBackground = view.findViewById(R.id.iv_video_background);
        ivFlowBackground = view.findViewById(R.id.iv_flow_video_background);
        ivBack = view.findViewById(R.id.iv_video_back);
        ivFlowBack = view.findViewById(R.id.iv_flow_video_back);


        llFlowPlayLayout = view.findViewById(R.id.ll_video_tips);
        tvFlowPlayBtn = view.findViewById(R.id.tv_video_continue);

        // Cover and center button start hidden with a bare play icon; onPlaybackComplete later
        // shows them with replay text and icon.
        rlCoverView.setVisibility(View.GONE);
        tvCenterPlay.setVisibility(View.GONE);
        tvCenterPlay.setText("");
        tvCenterPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.happyexplore_icon_video_play, 0, 0, 0);
        initEvent();
        // The card is attached to the parent only after all views are found and listeners set.
        parent.addView(view);
    }

    public void onBindData(String video_url, String videoName) {
        onBindData(video_url, videoName, false);
    }

    /**
     * An empty URL returns before anything is stored, so the previous URL, name and enableSeekTo
     * stay in effect.
     */
    public void onBindData(String video_url, String videoName, boolean enableSeekTo) {
        if (TextUtils.isEmpty(video_url)) {
            return;
        }
        this.enableSeekTo = enableSeekTo;
        this.mVideoUrl = video_url;
        this.mVideoName = videoName;
        frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Initialization runs once per controller; xesVideoView must already be non-null, i.e.
        // onCreateView has run.
        if (!create) {
            xesVideoView.onCreate();
            xesVideoView.setPlayerListener(this);
            xesVideoView.setVPlayerListener(this);
        }
        create = true;
        // Trace on mobile data: with the check off, the else branch shows the prompt and returns
        // on every bind. With the check on and the static flag still true, the flag is cleared and
        // the app settings decide between prompt and toast. With the check on and the flag already
        // false, the else condition fails, so it toasts and plays.
        if (NetWorkHelper.isMobileDataEnable(activity)) {
            // isNotCheckedWiFi4G is static, so once any controller clears it, no controller in the
            // process repeats the app-setting check.
            if (enableWiFi4GCheck && isNotCheckedWiFi4G) {
                isNotCheckedWiFi4G = false;
                boolean isNotificationMobileAlert = AppBll.getInstance().getAppInfoEntity().isNotificationMobileAlert();
                boolean isOnlyWIFI = AppBll.getInstance().getAppInfoEntity().isNotificationOnlyWIFI();
                if (isNotificationMobileAlert || isOnlyWIFI) {
                    xesVideoView.setMute(false);
                    llFlowPlayLayout.setVisibility(View.VISIBLE);
                    if (rlCoverView != null && tvCenterPlay != null) {
                        rlCoverView.setVisibility(View.GONE);
                        tvCenterPlay.setVisibility(View.GONE);
                    }
                    return;
                }
                XesToastUtils.showToastAtCenter("当前使用移动网络，播放将消耗流量");
                // Tells onPlayOpenSuccess to skip the mute tip for this open, so the two toasts do
                // not stack.
                isShow4GToast = true;
            } else {
                if (!enableWiFi4GCheck || isNotCheckedWiFi4G) {
                    xesVideoView.setMute(false);
                    llFlowPlayLayout.setVisibility(View.VISIBLE);
                    if (rlCoverView != null && tvCenterPlay != null) {
                        rlCoverView.setVisibility(View.GONE);
                        tvCenterPlay.setVisibility(View.GONE);
                    }
                    return;
                }
                XesToastUtils.showToastAtCenter("当前使用移动网络，播放将消耗流量");
                isShow4GToast = true;
            }
        }
        // Reached on non-mobile networks or after the data toast; playback starts immediately.
        btnCenterPlay();
    }

    public void btnCenterPlay() {
        LOGGER.d("ivCenterPlay");
        if (tvCenterPlay != null && rlCoverView != null) {
            tvCenterPlay.setVisibility(View.GONE);
            rlCoverView.setVisibility(View.GONE);
        }
        // After a failed open the player is re-enabled and the URL reopened from scratch; the flag
        // is cleared only after playNewVideo has been issued.
        if (isOpenFail) {
            xesVideoView.setIsCanPlay(true);
            playNewVideo(mVideoUrl);
            isOpenFail = false;
        } else {
            // A player already opened with the bound URL resumes where it is. Otherwise the video
            // is opened from the URL.
            if (xesVideoView.isInitialized() && TextUtils.equals(mVideoUrl, mOpenedUrl)) {
                xesVideoView.startPlayer();
            } else {
                xesVideoView.setIsCanPlay(true);
                playNewVideo(mVideoUrl);
            }
        }
    }

    /**
     * Reopens the bound URL. It returns without effect when the player is destroyed or the URL is
     * empty, and substitutes a default display name for an empty name only while
     * enableCompatVideoName is true.
     */
    private void playNewVideo(String videoUrl) {
        if (xesVideoView == null) {
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        xesVideoView.setIsCanPlay(true);
        String videoName = mVideoName;
        if (TextUtils.isEmpty(videoName)) {
            if (enableCompatVideoName) {
                videoName = "示例课堂";
            }
        }
        xesVideoView.setEnableSeekTo(enableSeekTo);
        // The URL is parsed as-is and passed with an empty header map.
        xesVideoView.playNewVideo(Uri.parse(videoUrl), videoName, new HashMap<String, String>());
        mOpenedUrl = videoUrl;
        //设置切换速度
        if (mLastSpeed != 0 && mLastSpeed != 1.0F) {
            xesVideoView.setCurrentSpeed(mLastSpeed);
        }
    }

    private void initEvent() {
        tvCenterPlay.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // On mobile data the first tap only reveals the prompt; playback waits for its
                // continue button.
                if (NetWorkHelper.isMobileDataEnable(activity)) {
                    if (isMobileFirst) {
                        llFlowPlayLayout.setVisibility(View.VISIBLE);
                        if (tvCenterPlay != null && rlCoverView != null) {
                            tvCenterPlay.setVisibility(View.GONE);
                            rlCoverView.setVisibility(View.GONE);
                        }
                        return;
                    }
                }
                btnCenterPlay();
                // Unmuting happens after btnCenterPlay has resumed or reopened the player.
                xesVideoView.setMute(false);
            }
        });
        tvFlowPlayBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                llFlowPlayLayout.setVisibility(View.GONE);
                btnCenterPlay();
                // Lets later center-button taps on mobile data play directly. It does not touch
                // the static isNotCheckedWiFi4G flag.
                isMobileFirst = false;
            }
        });
        ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        ivFlowBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        // Returning true consumes every touch on the background images, so taps on the cover or
        // the prompt do not reach the player underneath.
        ivBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ivFlowBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 页面不可见时关闭视频
     */
    public void onPageVideoPause() {
        // Pauses only a playing player; otherwise, including after destroy, it does nothing.
        if (xesVideoView != null && xesVideoView.isPlaying()) {
            pauseVideo();
        }
    }

    /**
     * 暂停视频播放
     */
    private void pauseVideo() {
        xesVideoView.pause();
    }


    /**
     * 恢复
     */
    public void resume() {
        LOGGER.d("onPagerResume");
        if (xesVideoView != null) {
            // Re-enables the player first, but starts it only once it has been opened, so resuming
            // before the first open starts nothing.
            xesVideoView.setIsPlayerEnable(true);
            if (xesVideoView.isInitialized()) {
                xesVideoView.startPlayer();
            }
        }
    }

    /**
     * Stops, releases and destroys the player in that order, then drops the reference so
     * null-checked methods become no-ops.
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

    /**
     * setFlow(false) re-enables the view and attaches the custom media controller. Index 0 keeps
     * the player beneath the cover and prompt, and onPlaybackComplete reads it back as child 0.
     */
    public void addVideoView(ExploreVideoPlayerView xesVideoView) {
        xesVideoView.setFlow(false);
        frameLayout.addView(xesVideoView, 0);
    }


    /* ******************************** VPlayerListener 实现的方法 ******************************** */

    @Override
    public void removeLoadingView() {

    }

    @Override
    public void onHWRenderFailed() {
        LOGGER.d("onHWRenderFailed");
    }

    @Override
    public void onVideoSizeChanged(int arg1, int arg2) {
        LOGGER.d("onVideoSizeChanged width: " + arg1 + " ,height: " + arg2);
    }

    @Override
    public void onOpenStart() {
        LOGGER.d("onOpenStart");
    }

    @Override
    public void onOpenSuccess() {
        LOGGER.d("onOpenSuccess");
        // If the button was already hidden while the player was disabled or a failed open was
        // pending, only the fail flag is cleared; otherwise the cover and button are hidden for
        // the newly opened video.
        if (tvCenterPlay != null && rlCoverView != null) {
            if (tvCenterPlay.getVisibility() == View.GONE
                    && (!xesVideoView.isIsPlayerEnable() || isOpenFail)) {
                isOpenFail = false;
            } else {
                tvCenterPlay.setVisibility(View.GONE);
                rlCoverView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onOpenFailed(int arg1, int arg2) {
        LOGGER.d("onOpenFailed arg1=" + arg1 + " arg2=" + arg2);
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

    @Override
    public void onPlaybackComplete() {
        LOGGER.d("onPlaybackComplete");
        // Speed is read before stopPlayer so the next playNewVideo can restore it.
        mLastSpeed = xesVideoView.getSpeed();
        onPageVideoPause();
        rlCoverView.setVisibility(View.VISIBLE);
        tvCenterPlay.setVisibility(View.VISIBLE);
        tvCenterPlay.setText("重新播放");
        tvCenterPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.happyexplore_icon_video_replay2, 0, 0, 0);
        xesVideoView.setIsCanPlay(false);
        xesVideoView.stopPlayer();
        // Assumes child 0 of frameLayout is the player view; it is detached and re-added so
        // setFlow(false) rebuilds its controller at the bottom of the stack.
        ExploreVideoPlayerView exploreVideoPlayer = (ExploreVideoPlayerView) frameLayout.getChildAt(0);
        ((ViewGroup) exploreVideoPlayer.getParent()).removeView(exploreVideoPlayer);
        addVideoView(exploreVideoPlayer);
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
    public void onPlaying(long arg1, long arg2) {
        LOGGER.d("onPlaying");

    }

    @Override
    public void onPlayError() {
        LOGGER.d("onPlayError");

    }

    /**
     * 播放时需要设置 VideoLayout 重新获取大小
     */
    public void setVideoLayout() {
        Loger.d("setVideoLayout 播放后 重新获取大小");
        if (xesVideoView != null) {
            xesVideoView.setVideoLayout();
        }
    }




    /* ******************************** ExPlayerListener 实现的方法 ******************************** */

    @Override
    public void onPlayOpenSuccess() {
        // The volume check runs only when enabled, and is skipped once right after the mobile-data
        // toast. isShow4GToast is then reset so the next open checks again. A music-stream volume
        // of 0 triggers the tip, and any exception while querying audio is caught.
        if (enableMuteTip) {
            if (!isShow4GToast) {
                try {
                    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        XesToastUtils.showToastAtCenter("请将设备退出静音模式进行观看");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isShow4GToast = false;
        }

        LOGGER.d("onPlayOpenSuccess");
        if (mPlayListener != null) {
            mPlayListener.onPlayStart();
        }
        if (null != xesVideoView) {
            // The controller is attached only after an open succeeds, and it is labelled with the
            // name given to playNewVideo, which may be the default.
            xesVideoView.attachMediaController();
            xesVideoView.setControllerFileName(xesVideoView.getVideoName());
        }
    }

    @Override
    public void onPlayOpenStart() {
        LOGGER.d("onPlayOpenStart");

    }

    @Override
    public void onSeekTo(long seekToTime) {
        LOGGER.d("onSeekTo");

    }

    @Override
    public void changeLOrP() {
        // The orientation toggle is routed to the activity's back handling.
        onUserBackPressed();
    }

    @Override
    public void onShare() {

    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

    }

    @Override
    public void onBufferProgress() {
        LOGGER.d("onBufferProgress");

    }

    @Override
    public void getPSServerList(int arg1, int arg2, boolean arg3) {

    }

    @Override
    public void onBufferProgress(float duration) {
        LOGGER.d("onBufferProgress :duration = " + duration);

    }

    @Override
    public void onDownloadRateChanged(int arg0) {

    }

    @Override
    public void resultFailed(int arg1, int arg2) {
        LOGGER.d("resultFailed");
        // Only records the failure; the retry happens on the next btnCenterPlay.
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
    public void setProgress(long arg1, long arg2) {
        LOGGER.d("onProgress ...:position =" + arg1 + ",duration=" + arg2);
    }

    //4G 是不是第一次  true：首次  false：不是首次
    private static boolean isNotCheckedWiFi4G = true;

    /**
     * No-op before onCreateView; the value is passed through UIUtil.getColor.
     */
    public void setFlowPlayBackgroudColor(int hexColor) {
        if (tvFlowPlayBtn != null) {
            tvFlowPlayBtn.setBackgroundColor(UIUtil.getColor(hexColor));
        }
    }

    public void setFlowPlayBackgroudResource(int drawable) {
        if (tvFlowPlayBtn != null) {
            tvFlowPlayBtn.setBackgroundResource(drawable);
        }
    }

    public void setFlowPlayTextColor(int textcolor) {
        if (tvFlowPlayBtn != null) {
            tvFlowPlayBtn.setTextColor(UIUtil.getColor(textcolor));
        }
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

    public void setCanChangeOrientation(boolean canChangeOrientation) {
        if (xesVideoView == null) {
            return;
        }
        xesVideoView.setCanChangeOrientation(canChangeOrientation);
    }

    /**
     * 获取当前播放的时间 毫秒
     */
    public long getCurrentPosition() {
        // Returns 0 when the player is gone or the position equals the duration. Example: duration
        // 60000 ms and position 60000 ms gives 0, so a finished video reports the start rather
        // than the end.
        if (xesVideoView == null) {
            return 0;
        }
        if (xesVideoView.getCurrentPosition() == xesVideoView.getDuration()) {
            return 0;
        }
        return xesVideoView.getCurrentPosition();
    }

    /**
     * 根据进度调整视频播放
     * 单位 毫秒
     */
    public void onPlaySeekTo(long progress) {
        // Position is in milliseconds and is ignored after destroy.
        if (xesVideoView != null) {
            xesVideoView.seekTo(progress);
        }
    }
}
