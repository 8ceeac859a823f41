/*
 * Drives playback of a VideoView through an IJKPlayer created in the constructor, and relays
 * player callbacks to a list of IPlayBackProvider listeners while a loading view shows progress
 * and error text. Play, seek, retry and stop requests go to the base controller. Open, render,
 * pause, complete and close callbacks come back here and update the loading view, a repeating SEI
 * timer and the providers. Only the constructor's provider, kept alone in mProvider, gets
 * accurate-pause, per-tick position and SEI updates and hosts the completion view.
 * mCurrentStreamId follows the last started or switched url so that completion can write 0 under a
 * key for that stream.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.view;

import android.content.Context;

import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoView;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayer;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.BaseIJKPlayeController;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayErrorCode;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.IPlayBackProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.PlayerRetryClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.BaseLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.PlayCompleteView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBackVideoPlayerUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VideoViewPlayController extends BaseIJKPlayeController {

    /**
     * Listeners notified in insertion order. The constructor's provider is always first, and
     * addIPlayBackProvider skips duplicates.
     */
    private ArrayList<IPlayBackProvider> mProviders = new ArrayList<>();

    private VideoView videoView;

    /**
     * The constructor's provider, used for the single-target callbacks and as the host of the
     * completion view.
     */
    private IPlayBackProvider mProvider;

    /**
     * Non-null only while a completion view is on screen. Each completion creates one only while
     * this is null, and its retry click clears it again.
     */
    private PlayCompleteView mCompleteView;

    /**
     * Used as the timer period, which Timer.schedule reads as milliseconds, so the SEI task runs
     * about every 66 ms.
     */
    private static final long DEFAULT_PLAYING_SECOND = 66;
    /**
     * Set by startListenPlaying and cleared by stopTimer; onPlaying uses null here to mean the SEI
     * task is not running.
     */
    private Timer mPositionTimer = null;

    /**
     * Holds the url last passed to startPlay or changeMode, or the value set through the setter;
     * onPlaybackComplete builds its storage key from it.
     */
    private String mCurrentStreamId;

    private boolean needShowCompleteView = true;

    /**
     * Set once in onDestroy so that a late onPlaying cannot start a new timer after teardown.
     */
    private boolean isDestroy = false;

    private Context mContext;

    private String liveId;

    public VideoViewPlayController(Context context, IPlayBackProvider iplayBackProvider, VideoView videoview, String host, String did, String stream,
                                   String key, int typeId, String liveId, boolean fileanbled, int strategyType) {
        this.mContext = context;
        this.mLiveTypeId = typeId;
        this.liveId = liveId;
        this.mProvider = iplayBackProvider;
        this.strategyType = strategyType;
        videoView = videoview;
        mProviders.add(iplayBackProvider);
        needShowCompleteView = true;
        // File mode is set before the player is built, and the player must exist before initView
        // and any later call that uses mPlayer.
        setFile(fileanbled);
        mPlayer = new IJKPlayer(host, did, stream, key);
        // Takes the surface holder from the given VideoView, so a null view fails here.
        initView();
    }

    public void setmCurrentStreamId(String currentStreamId) {
        this.mCurrentStreamId = currentStreamId;
    }

    public void addIPlayBackProvider(IPlayBackProvider provider) {
        // contains uses equals, so adding the same provider twice leaves a single entry and it is
        // notified once per event.
        if (!mProviders.contains(provider)) {
            mProviders.add(provider);
        }
    }

    public void setUserInfo(String userId, String name) {
        mPlayer.setUserInfo(userId, name);
    }


    public void setLongConnectionInfo(String strUrl, String[] serverIds) {
        if (mPlayer != null) {
            mPlayer.setLongConnectionInfo(strUrl, serverIds);
        }
    }

    public void setShowCompleteView(boolean needShowCompleteView) {
        this.needShowCompleteView = needShowCompleteView;
    }

    public void notifyPlayerMessage(String eventType, String msg) {
        if (mPlayer != null) {
            mPlayer.notifyPlayerMessage(eventType, msg);
        }
    }

    private void initView() {
        mHolder = videoView.getSurfaceHolder();
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setLoadingView(BaseLiveLoadingView loadingView) {
        this.mLoadingView = loadingView;
        // The retry button goes through this class's reTryPlay, so the loading spinner shows again
        // before the base controller retries.
        mLoadingView.setRetryClickListener(new PlayerRetryClickListener() {
            @Override
            public void onclick() {
                reTryPlay();
            }
        });
    }

    @Override
    public void changeMode(String url, int startPos, float speed) {
        //更换流地址
        if (mLoadingView != null) {
            // The spinner shows before the base controller switches source; the stream id updates
            // only after super returns.
            mLoadingView.showLoading(true);
        }
        super.changeMode(url, startPos, speed);
        //新的地址赋值给当前streamId
        mCurrentStreamId = url;
    }

    @Override
    public void startPlay(String url, int startPos, float speed, ArrayList<PlayOption> playOption) {
        super.startPlay(url, startPos, speed, playOption);
        //新的地址赋值给当前streamId
        mCurrentStreamId = url;
    }

    @Override
    protected void playPSVideo(String url, int startPos, float speed, ArrayList<PlayOption> playOption,
                               long[] pausePositions, boolean smartPlay) {
        // For this live type only, HLS caching is switched on before the base controller opens the
        // url.
        if (mLiveTypeId == 68) {
            mPlayer.enableHLSCache();
        }
        super.playPSVideo(url, startPos, speed, playOption, pausePositions, smartPlay);
    }

    @Override
    public void pausePlay() {
        super.pausePlay();
    }

    @Override
    public void reStartPlay() {
        super.reStartPlay();
    }

    @Override
    public void reTryPlay() {
        if (mLoadingView != null) {
            mLoadingView.showLoading(true);
        }
        super.reTryPlay();
    }

    @Override
    public void stopPlay() {
        // Providers hear about the stop before the base controller stops the player.
        for (int i = 0; i < mProviders.size(); i++) {
            IPlayBackProvider provider = mProviders.get(i);
            provider.onStopPlay();
        }
        super.stopPlay();
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
    }

    public void seekTo(long position) {
        if (mPlayer != null) {
            // Positions at or past the current duration are ignored, with no seek, no provider
            // call and no restart.
            if (position < mPlayer.getDuration()) {
                mPlayer.seekTo(position);
                for (int i = 0; i < mProviders.size(); i++) {
                    IPlayBackProvider provider = mProviders.get(i);
                    provider.doSeek(position, mPlayer.getDuration());
                }
                // 跳到精确暂停点时不恢复播放
                if (accuratePausePosition != null && accuratePausePosition.length > 0) {
                    for (long l : accuratePausePosition) {
                        if (l == position) {
                            return;
                        }
                    }
                }
                reStartPlay();
            }
        }
    }

    public void backward(int seconds) {
        if (mPlayer != null) {
            long current = mPlayer.getCurrentPosition();
            // Example: at 5000 ms, backward(10) gives -5000, which is clamped to 0 before seekTo.
            current = current - seconds * 1000L;
            seekTo(current < 0 ? 0 : current);
        }
    }

    @Override
    public void onOpenStart() {
        if (mLoadingView != null) {
            mLoadingView.showLoading(true);
        }

        for (int i = 0; i < mProviders.size(); i++) {
            IPlayBackProvider provider = mProviders.get(i);
            provider.onOpenStart();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void onRenderingStart() {
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
            mLoadingView.hideAll();
        }
        for (int i = 0; i < mProviders.size(); i++) {
            IPlayBackProvider provider = mProviders.get(i);
            provider.onRenderingStart();
        }
    }

    @Override
    public void onOpenSuccess() {
        super.onOpenSuccess();
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
            mLoadingView.hideAll();
        }
        // Passes the current speed back to the player, presumably so a speed chosen before the
        // open took effect applies to the new stream.
        setSpeed(getSpeed());

        // Starts the SEI polling timer once the stream opens; startListenPlaying first cancels any
        // earlier timer.
        startListenPlaying();

        for (int i = 0; i < mProviders.size(); i++) {
            IPlayBackProvider provider = mProviders.get(i);
            provider.onOpenSuccess();
        }
    }

    @Override
    public void onOpenFailed(MediaErrorInfo mediaError) {
        // The timer is stopped first, so it also stops for code 7, which leaves without error text
        // or provider calls.
        stopListenPlaying();
        String errText;
        // With no network, every error code gets the same network message; the code switch runs
        // only when a connection exists.
        if (NetWorkHelper.getNetWorkState(mContext) == 0) {
            errText = "\u65e0\u7f51\u7edc\u8fde\u63a5,\u8bf7\u68c0\u67e5\u7f51\u7edc";
        } else {
            switch (mediaError.mErrorCode) {
                case -103:
                    errText = "\u9274\u6743\u5931\u8d25-103\uff0c\u6b63\u5728\u91cd\u8bd5...";  //鉴权失败
                    break;
                case -102:
                    errText = "\u89c6\u9891\u64ad\u653e\u5931\u8d25[-102],\u6b63\u5728\u91cd\u8bd5...";
                    break;
                case -100:
                    PlayErrorCode.getError(mediaError.mPlayerErrorCode);
                    errText = "\u89c6\u9891\u64ad\u653e\u5931\u8d25[" + mediaError.mPlayerErrorCode + "]";
                    break;
                case 7:  //无报错UI
                    return;
                default:
                    errText = "\u89c6\u9891\u64ad\u653e\u5931\u8d25";
                    break;
            }
        }

        if (mLoadingView != null) {
            mLoadingView.showError(errText);
        }

        for (int i = 0; i < mProviders.size(); i++) {
            IPlayBackProvider provider = mProviders.get(i);
            provider.onOpenFailed(mediaError);
        }
    }


    @Override
    public void onBufferComplete() {
    }

    @Override
    public void onPlayError() {
        for (int i = 0; i < mProviders.size(); i++) {
            IPlayBackProvider provider = mProviders.get(i);
            provider.onPlayError();
        }
        if (mLoadingView != null) {
            mLoadingView.showError("\u64ad\u653e\u5668\u521d\u59cb\u5316\u9519\u8bef");
        }
        // Unlike onOpenFailed, providers are told before the error text is shown.
        stopListenPlaying();
    }

    @Override
    public void onAccuratePause(long position) {
        // Only the constructor's provider is told; the others in the list get no accurate-pause
        // event.
        if (mProvider != null)
            mProvider.onAccuratePause(position);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
    }

    @Override
    public void onBufferStart() {

    }

    @Override
    public void onPaused() {

        super.onPaused();
        stopListenPlaying();
    }

    @Override
    public void onPlaybackComplete() {
        super.onPlaybackComplete();
        for (int i = 0; i < mProviders.size(); i++) {
            IPlayBackProvider provider = mProviders.get(i);
            provider.onPlaybackComplete();
        }

        if (mCurrentStreamId != null) {
            // The key is the prefix, the handled stream path, "_", liveId and "_LiveBack", and 0
            // is written under key + ".last".
            String realStreamId = LiveBackVideoPlayerUtils.handleBackVideoPath(mCurrentStreamId);
            String key = PlayerConstants.SAVE_POSITION_PREFIX + realStreamId + "_" + liveId + "_LiveBack";
            ShareDataManager.getInstance().put(key + ".last", 0, 1);
        }

        stopListenPlaying();

        if (needShowCompleteView) {
            // Posted to the main handler because the completion view is created and attached
            // there; the null check inside stops a second view if completion fires twice.
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCompleteView == null) {
                        mCompleteView = new PlayCompleteView(mContext, new PlayerRetryClickListener() {
                            @Override
                            public void onclick() {
                                // Resetting the start position makes the retry play from the
                                // beginning; the view is then removed and the field cleared so a
                                // later completion can show a new one.
                                mStartPos = 0;
                                reTryPlay();
                                mProvider.removeView(mCompleteView);
                                mCompleteView = null;
                            }
                        });
                        mProvider.addView(mCompleteView, "complete", new LiveViewRegion("all"));
                    }
                }
            });
        }
    }

    public PlayCompleteView getCompleteView() {
        return mCompleteView;
    }

    @Override
    public void onCloseStart() {
        super.onCloseStart();
        stopListenPlaying();
    }

    @Override
    public void onCloseComplete() {
        super.onCloseComplete();
    }

    @Override
    public void onPlaying(long currentPosition, long duration) {
        super.onPlaying(currentPosition, duration);
        // The check runs twice: once here to avoid posting on every tick, and again on the main
        // thread, because the timer may have started or the controller may have been destroyed in
        // between.
        if (mPositionTimer == null && !isDestroy) {
            //已经播放,却没有收到onopensuccess,再次开启定时器
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPositionTimer == null && !isDestroy) {
                        startListenPlaying();
                    }
                }
            });
        }
        if (mProvider != null) {
            mProvider.doPlaying(currentPosition, duration);
        }
    }

    private void startListenPlaying() {
        // Cancels any running timer first, so repeated calls from onOpenSuccess and onPlaying
        // never leave two SEI tasks running.
        stopTimer();
        mPositionTimer = new Timer();
        // The task runs on the Timer's own thread, not the main thread, starting at once and then
        // repeating each period. A NullPointerException from the SEI read is printed and only that
        // tick is skipped.
        mPositionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mProvider != null) {
                    long pos = 0;
                    if (mPlayer != null) {
                        try {
                            pos = mPlayer.getCurrentSeiTimetamp();
                            mProvider.doSeiCurrent(pos);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }, 0, DEFAULT_PLAYING_SECOND);
    }

    private void stopListenPlaying() {
        if (mPositionTimer != null) {
            // The cancel is posted to the main handler, so the timer can still fire until the post
            // runs; onDestroy calls stopTimer directly to avoid that delay.
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopTimer();
                }
            });
        }
    }

    private void stopTimer() {
        if (mPositionTimer != null) {
            mPositionTimer.cancel();
            mPositionTimer.purge();
            mPositionTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before the timer stops so that a pending onPlaying post sees it and does
        // not restart polling.
        isDestroy = true;
        stopTimer();
        super.onDestroy();
    }

    private long getPlayerCurrentPosition() {
        // Converts milliseconds to whole seconds; for example 65400 ms gives 65. A null player
        // gives 0.
        return mPlayer != null ? mPlayer.getCurrentPosition() / 1000L : 0L;
    }
}
