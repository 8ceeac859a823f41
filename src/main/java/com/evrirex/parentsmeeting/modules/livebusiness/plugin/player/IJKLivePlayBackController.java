/*
 * Drives playback of a recorded stream through an IJKPlayer, managing the loading, error and "play
 * complete" views and passing player events to registered IPlayBackProvider listeners. Player
 * callbacks update mLoadingView, report through PlayerActionBridge, and then loop over mProviders.
 * mProvider, the provider given to the constructor, is the only one that gets accurate-pause,
 * progress and SEI timestamp updates, and it hosts the complete view. A Timer polls the SEI
 * timestamp. It is started on open success or by onPlaying, stops are posted to the main handler,
 * and onDestroy stops it directly and sets isDestroy so it cannot start again. changeMode and the
 * open callbacks use mLoadingView without a null check, so setLoadingView is expected to run
 * first.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player;

import android.content.Context;

import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayerTextureView;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayer;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayErrorCode;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver.BaseLivePlayDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.IPlayBackProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.PlayerRetryClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.BaseLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.IJKLivePlayView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.PlayCompleteView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBackVideoPlayerUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.util.ScreenshotUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * IJK回看播放控制器
 */

public class IJKLivePlayBackController extends BaseIJKPlayeController {

    /**
     * Used as the Timer period in startListenPlaying. java.util.Timer periods are milliseconds, so
     * the SEI poll runs about every 66 ms despite the name.
     */
    private static final long DEFAULT_PLAYING_SECOND = 66;

    private Context mContext;
    /**
     * 提供者
     */
    private ArrayList<IPlayBackProvider> mProviders = new ArrayList<>();
    /**
     * The provider given at construction, also the first entry in mProviders. It alone receives
     * onAccuratePause, doPlaying and doSeiCurrent calls, and it adds and removes the complete
     * view.
     */
    private IPlayBackProvider mProvider;
    /**
     * 回看播放视图
     */
    private IJKLivePlayView mPlayView;
    /**
     * 播放的Id
     */
    private String mCurrentStreamId;

    /**
     * Combined with the stream path in onPlaybackComplete to build the saved-position key.
     */
    private String liveId;
    /**
     * 时间刷新的定时器
     */
    private Timer mPositionTimer = null;
    /**
     * 播放完成界面
     */
    private PlayCompleteView mCompleteView;

    /**
     * 播放完成是否显示“播放完成”界面
     */
    private boolean needShowCompleteView = true;

    public IJKLivePlayBackController(Context context, IPlayBackProvider provider, String url, String userId,
                                     String userName, String token, int liveTypeId, String liveId, boolean isFile, int strategyType) {
        // Registers the provider both as mProvider and as the first list entry. The IJKPlayer is
        // then built from the url and user credentials, and initView creates the view and hands
        // its surface holder to mHolder.
        mContext = context;
        mLiveTypeId = liveTypeId;
        this.liveId = liveId;
        mProvider = provider;
        this.strategyType = strategyType;
        mProviders.add(provider);
        needShowCompleteView = true;
        setFile(isFile);
        mPlayer = new IJKPlayer(url, userId, userName, token);
        initView();
    }

    /**
     * 主动设置当前播放的流ID
     *
     * @param streamId
     */
    public void setmCurrentStreamId(String streamId) {
        this.mCurrentStreamId = streamId;
    }

    public void addIPlayBackProvider(IPlayBackProvider provider) {
        // contains uses equals, so a provider added twice, including the constructor's own, still
        // gets each callback once.
        if (!mProviders.contains(provider)) {
            mProviders.add(provider);
        }
    }

    public void setUserInfo(String id, String name) {
        mPlayer.setUserInfo(id, name);
    }

    public void setLongConnectionInfo(String urls, String[] events) {
        if (mPlayer != null) {
            mPlayer.setLongConnectionInfo(urls, events);
        }
    }

    public void setShowCompleteView(boolean needShowCompleteView) {
        this.needShowCompleteView = needShowCompleteView;
    }

    /**
     * 向播放器发送消息
     *
     * @param type
     * @param act
     */
    public void notifyPlayerMessage(String type, String act) {
        if (mPlayer != null) {
            mPlayer.notifyPlayerMessage(type, act);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mPlayView = new IJKLivePlayView(mContext);
        // The base class renders into mHolder, so it must come from the same video view that
        // getRootView returns.
        mHolder = mPlayView.getVideoView().getSurfaceHolder();
    }

    public IJKLivePlayView getRootView() {
        return mPlayView;
    }

    public void setLoadingView(BaseLiveLoadingView loadingView) {
        mLoadingView = loadingView;
        mLoadingView.setRetryClickListener(new PlayerRetryClickListener() {
            @Override
            public void onclick() {
                // Retrying from the loading view's error state goes through this class's
                // reTryPlay, so a play event is also sent.
                reTryPlay();
            }
        });
    }

    @Override
    public void changeMode(String streamId, int position, float startPos) {
        // Loading is shown before super switches the stream. mCurrentStreamId is updated after it
        // so the completion key refers to the new stream.
        mLoadingView.showLoading(true);
        super.changeMode(streamId, position, startPos);
        this.mCurrentStreamId = streamId;
    }

    /**
     * 开始播放
     *
     * @param streamId
     * @param position
     * @param startPos
     * @param options
     */
    @Override
    public void startPlay(String streamId, int position, float startPos, ArrayList<PlayOption> options) {
        super.startPlay(streamId, position, startPos, options);
        this.mCurrentStreamId = streamId;
        PlayerActionBridge.playerOnPlay(getClass());
    }

    @Override
    protected void playPSVideo(String streamId, int position, float startPos, ArrayList<PlayOption> options, long[]
            accuratePausePosition, boolean pauseByClient) {
        // HLS caching is enabled only for live type 68, before super starts the playback.
        if (mLiveTypeId == 68) {
            mPlayer.enableHLSCache();
        }
        super.playPSVideo(streamId, position, startPos, options, accuratePausePosition, pauseByClient);
        PlayerActionBridge.playerOnPlay(getClass());
    }

    /**
     * 暂停播放
     */
    @Override
    public void pausePlay() {
        super.pausePlay();
        PlayerActionBridge.playerOnPause(getClass());
    }

    /**
     * 恢复播放
     */
    @Override
    public void reStartPlay() {
        super.reStartPlay();
        PlayerActionBridge.playerOnPlay(getClass());
    }

    @Override
    public void reTryPlay() {
        super.reTryPlay();
        PlayerActionBridge.playerOnPlay(getClass());
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlay() {
        // Providers are told first, then the before-stop event is sent, then the player is
        // stopped, then the stop event is sent.
        for (int i = 0; i < mProviders.size(); i++) {
            mProviders.get(i).onStopPlay();
        }
        PlayerActionBridge.playerBeforeStop(getClass());
        super.stopPlay();
        PlayerActionBridge.playerOnStop(getClass());
    }

    /**
     * 设置倍速播放
     */
    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        PlayerActionBridge.playerOnSpeedChange(getClass(), speed);
    }

    /**
     * 跳转
     *
     * @param time
     */
    public void seekTo(long time) {
        // Times equal to or past the current duration are ignored with no callbacks. Providers
        // receive the target and the duration. If the target exactly matches an
        // accuratePausePosition entry, playback is not resumed: with {30000}, seekTo(30000) seeks
        // and stays paused, while seekTo(30001) calls reStartPlay.
        if (mPlayer != null && time < mPlayer.getDuration()) {
            mPlayer.seekTo(time);
            for (int i = 0; i < mProviders.size(); i++) {
                mProviders.get(i).doSeek(time, mPlayer.getDuration());
            }
            if (accuratePausePosition != null && accuratePausePosition.length > 0) {
                for (long position : accuratePausePosition) {
                    if (position == time) {
                        return;
                    }
                }
            }
            reStartPlay();
        }
    }

    /**
     * @param delta 后退秒数
     */
    public void backward(int delta) {
        if (mPlayer != null) {
            long pos = mPlayer.getCurrentPosition();
            // Converts delta from seconds to ms and clamps at the start: at 4000 ms, backward(10)
            // gives -6000, then 0, then seekTo(0).
            pos -= delta * 1000L;
            if (pos < 0) {
                pos = 0;
            }
            seekTo(pos);
        }
    }

    @Override
    public void onOpenStart() {
        //show loading
        mLoadingView.showLoading(true);
        for (int i = 0; i < mProviders.size(); i++) {
            mProviders.get(i).onOpenStart();
        }
    }

    @Override
    public void onPrepared() {
        for (int i = 0; i < mProviders.size(); i++) {
            mProviders.get(i).onPrepared();
        }
    }

    @Override
    public void onRenderingStart() {
        // Clears every loading-view state before providers hear that rendering started.
        mLoadingView.showLoading(false);
        mLoadingView.hideAll();
        for (int i = 0; i < mProviders.size(); i++) {
            mProviders.get(i).onRenderingStart();
        }
    }

    /**
     * 直播打开成功
     */
    @Override
    public void onOpenSuccess() {
        super.onOpenSuccess();
        //set speed
        mLoadingView.showLoading(false);
        mLoadingView.hideAll();
        // Reapplies the stored speed and, through setSpeed, also sends a speed-change event.
        setSpeed(getSpeed());
        PlayerActionBridge.playerOnOpenSuccess(getClass(), "rtmp");
        // Starts the SEI poll, replacing any timer already running.
        startListenPlaying();

        for (int i = 0; i < mProviders.size(); i++) {
            mProviders.get(i).onOpenSuccess();
        }

    }

    /**
     * 播放打开失败
     *
     * @param error
     */
    @Override
    public void onOpenFailed(MediaErrorInfo error) {
        // The stop is posted first, so it also happens on the early return below.
        stopListenPlaying();
        String msg;
        int netWorkState = NetWorkHelper.getNetWorkState(mContext);
        // With network state 0, the state itself is reported as the fail code, and the player's
        // error code is not looked at.
        if (netWorkState == 0) {
            msg = "无网络连接,请检查网络";
            PlayerActionBridge.playerOnFail(getClass(), netWorkState);
        } else {
            switch (error.mErrorCode) {
                case -102:
                    msg = "视频播放失败[-102],正在重试...";
                    break;
                case -103:
                    msg = "鉴权失败-103，正在重试...";
                    break;
                case -100:
                    PlayErrorCode.getError(error.mPlayerErrorCode);
                    msg = "视频播放失败[" + error.mPlayerErrorCode + "]";
                    break;
                default:
                    // Code 7 returns here: no error message, no fail event, and no provider
                    // onOpenFailed.
                    if (error.mErrorCode == 7) {
                        return;
                    }
                    msg = "视频播放失败";
                    break;
            }
            PlayerActionBridge.playerOnFail(getClass(), error.mErrorCode);
        }
        // The message is shown first, then each provider gets the raw error.
        mLoadingView.showError(msg);
        for (int i = 0; i < mProviders.size(); i++) {
            mProviders.get(i).onOpenFailed(error);
        }
    }

    @Override
    public void onPlayError() {
        for (int i = 0; i < mProviders.size(); i++) {
            mProviders.get(i).onPlayError();
        }
        mLoadingView.showError("播放器初始化错误");
        stopListenPlaying();
        // This path always reports fail code -100, whatever caused it.
        PlayerActionBridge.playerOnFail(getClass(), -100);
    }

    @Override
    public void onAccuratePause(long position) {
        // Only the constructor provider is told; providers added later are not.
        if (mProvider != null) {
            mProvider.onAccuratePause(position);
        }
    }

    /**
     * 视频尺寸变化
     *
     * @param width
     * @param height
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
    }

    /**
     * 播放暂停
     */
    @Override
    public void onPaused() {
        super.onPaused();
        PlayerActionBridge.playerOnPause(getClass());
        // The timer stops while paused. The next onPlaying call starts it again.
        stopListenPlaying();
    }

    /**
     * 播放结束
     */
    @Override
    public void onPlaybackComplete() {
        super.onPlaybackComplete();
        for (int i = 0; i < mProviders.size(); i++) {
            mProviders.get(i).onPlaybackComplete();
        }
        if (mCurrentStreamId != null) {
            // Writes 0 under PREFIX + path + "_" + liveId + "_LiveBack.last". For example, path p
            // and liveId 9 give the key PREFIX + "p_9_LiveBack.last", which resets the saved
            // position for this stream and live.
            String path = LiveBackVideoPlayerUtils.handleBackVideoPath(mCurrentStreamId);
            ShareDataManager.getInstance().put(PlayerConstants.SAVE_POSITION_PREFIX + path + "_" + liveId +
                    "_LiveBack.last", 0, 1);
        }
        PlayerActionBridge.playerOnComplete(getClass());
        stopListenPlaying();

        if (needShowCompleteView) {
            // The view is built on the main handler. The null check keeps repeated completions
            // from adding a second complete view.
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCompleteView == null) {
                        mCompleteView = new PlayCompleteView(mContext, new PlayerRetryClickListener() {
                            @Override
                            public void onclick() {
                                // Zeroing mStartPos makes the retry start from the beginning.
                                // Clearing mCompleteView lets the next completion create a fresh
                                // view.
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

    /**
     * 播放器关闭开始
     */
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
    public void onPlaying(long currentPos, long playLen) {
        super.onPlaying(currentPos, playLen);
        // Checked here so a post is not queued on every progress tick. It is checked again on the
        // main thread because onOpenSuccess or an earlier post may have started a timer, or
        // onDestroy may have run, in the meantime.
        if (mPositionTimer == null && !isDestroy) {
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
            // Progress goes only to the constructor provider.
            mProvider.doPlaying(currentPos, playLen);
        }
    }

    /**
     * Cancels a Timer that is already held, then creates a new one. onPlaying checks
     * mPositionTimer first; onOpenSuccess calls it directly. The task runs on the Timer's own
     * thread, not the main thread.
     */
    private void startListenPlaying() {
        stopTimer();
        mPositionTimer = new Timer();
        mPositionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The fields are rechecked on every tick. Catching the NullPointerException keeps
                // it from escaping run, which would end the Timer's thread and stop all polling.
                if (mProvider != null && mPlayer != null) {
                    try {
                        mProvider.doSeiCurrent(mPlayer.getCurrentSeiTimetamp());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0, DEFAULT_PLAYING_SECOND);
    }

    private void stopListenPlaying() {
        // The null check runs on the caller's thread, but the cancel is posted, so the timer can
        // fire a few more times before the main thread runs it.
        if (mPositionTimer != null) {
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
            // cancel stops future runs and purge drops the cancelled task. Nulling the field lets
            // onPlaying and onOpenSuccess create a new timer.
            mPositionTimer.cancel();
            mPositionTimer.purge();
            mPositionTimer = null;
        }
    }


    /**
     * Set only by onDestroy. It makes onPlaying's checks, including posts already queued, skip
     * starting a timer after destroy.
     */
    private boolean isDestroy = false;

    @Override
    public void onBufferStart() {
    }

    @Override
    public void onBufferComplete() {
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        // Stops the timer directly rather than by posting, so no tick runs after super tears the
        // player down.
        stopTimer();
        super.onDestroy();
    }

    public void getPlayerScreenshot(int getScreenshotWay, boolean saveOriginal) {
        long postion = getPlayerCurrentPosition();
        getBitmap(postion, getScreenshotWay, saveOriginal);
    }

    private long getPlayerCurrentPosition() {
        // Whole seconds: 125400 ms gives 125. With no player it gives 0.
        return mPlayer != null ? mPlayer.getCurrentPosition() / 1000 : 0;
    }

    private void getBitmap(final long position, final int getScreenshotWay, boolean saveOriginal) {
        PlayerTextureView view = mPlayView.getTextureView();
        // When the bitmap is null, a null path is still reported. saveOriginal chooses between
        // saving the full bitmap and the cut version. The event passes the same position twice and
        // is attributed to BaseLivePlayDriver.class, not this class.
        mPlayer.getScreenshotBitmap(view, bitmap -> {
            String path = null;
            if (bitmap != null) {
                if (saveOriginal) {
                    path = ScreenshotUtil.saveBitmap(bitmap);
                } else {
                    path = ScreenshotUtil.saveBitmapAndCut(bitmap);
                }
            }
            PlayerActionBridge.playerOnScreenshot(BaseLivePlayDriver.class, path, position, position, getScreenshotWay);
        });
    }
}
