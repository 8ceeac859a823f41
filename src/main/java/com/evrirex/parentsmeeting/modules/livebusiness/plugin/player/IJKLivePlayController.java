/*
 * Drives a live stream through an IJKPlayer. Video shows either in its own IJKLivePlayView or,
 * when video cutting is enabled, in RtmpView regions that all render from the player's native
 * handle. Player callbacks update the loading view, write entry-room logs and publish
 * PlayerActionBridge events, then pass the event to the registered IPlayBackProvider listeners in
 * the order they were added. Some open-failure codes schedule delayed retries on the main handler.
 * A failure with no network sets a flag that the network-change subscriber uses to retry once a
 * connection is reported. The constructor registers with the app event bus, so onDestroy must run
 * to unregister.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.live.log.EnterLiveRoomController;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayerTextureView;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayer;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayErrorCode;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver.BaseLivePlayDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.IPlayBackProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.ITeacherHeadState;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.PlayerRetryClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.BaseLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.IJKLivePlayView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.ScreenshotUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播 ijk
 */
public class IJKLivePlayController extends BaseIJKPlayeController {

    /**
     * log tag
     */
    private final static String TAG = "IJKLivePlayController";

    /**
     * Used to build the play view and the region texture views, and to query the network state.
     */
    private Context mContext;

    private IJKLivePlayView mPlayView;
    /**
     * When this is true and rtmpViews is set, a successful open sends video into the regions
     * instead of the root view, and stop or failure tears them down again.
     */
    boolean videoCutEnabled = false;
    private RtmpView[] rtmpViews;

    /**
     * Set while a screenshot request is pending and cleared only inside the bitmap callback, so
     * any request made meanwhile returns at once.
     */
    private boolean isScreenshot = false;
    /**
     * 课件层回调
     */
    private ArrayList<IPlayBackProvider> mProviders = new ArrayList<>();

    /**
     * 构造器
     */
    public IJKLivePlayController(Context context, String appKey, String appId, String token, String domain, int liveType, int strategyType) {
        mContext = context;
        mLiveTypeId = liveType;
        this.strategyType = strategyType;
        // The player is built from the supplied credentials before initView. initView then takes
        // the video view's surface holder into the base field mHolder.
        mPlayer = new IJKPlayer(appKey, appId, token, domain);
        initView();

        // 注册event
        AppBll.getInstance().registerAppEvent(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 解注册event
        AppBll.getInstance().unRegisterAppEvent(this);
    }

    /**
     * 添加provider
     *
     * @param provider
     */
    public void addProvider(IPlayBackProvider provider) {
        // The contains check uses equals, so a provider added twice still gets each callback only
        // once.
        if (!mProviders.contains(provider)) {
            mProviders.add(provider);
        }
    }

    /**
     * 设置用户标识
     */
    public void setUserInfo(String userId, String userName) {
        mPlayer.setUserInfo(userId, userName);
    }

    /**
     * 设置连接串
     * @param url
     */
    public void setLongConnectionInfo(String url, String[] serverIds) {
        if (mPlayer != null) {
            mPlayer.setLongConnectionInfo(url, serverIds);
        }
    }

    /**
     * 发送广播消息时间, ijk支持
     * @param actionType
     * @param actionData
     */
    public void notifyPlayerMessage(String actionType, String actionData) {
        if (mPlayer != null) {
            mPlayer.notifyPlayerMessage(actionType, actionData);
        }
    }

    /**
     * This offset is added to System.currentTimeMillis() to estimate server time. It is used by
     * the start-time check for error -18003 and by the SEI fallback for screenshots.
     */
    public void setSysTimeOffset(long sysTimeOffset) {
        mSysTimeOffset = sysTimeOffset;
    }

    /**
     * 初始化view
     */
    private void initView() {
        mPlayView = new IJKLivePlayView(mContext);
        mHolder = mPlayView.getVideoView().getSurfaceHolder();
    }

    public IJKLivePlayView getRootView() {
        return mPlayView;
    }

    /**
     * videoCutEnabled is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public void setVideoCutEnabled(Boolean videoCutEnabled, RtmpView[] rtmpViews) {
        this.videoCutEnabled = videoCutEnabled;
        this.rtmpViews = rtmpViews;
    }

    /**
     * 设置loadingView
     *
     * @param view
     */
    public void setLoadingView(BaseLiveLoadingView view) {
        mLoadingView = view;
        mLoadingView.setType(2);
        mLoadingView.setRetryClickListener(new PlayerRetryClickListener() {
            @Override
            public void onclick() {
                // The retry button restarts playback through the same reTryPlay path that the
                // scheduled retries use.
                reTryPlay();
            }
        });
    }

    @Override
    public void stopPlay() {
        super.stopPlay();
        // Region views are removed before providers hear onStopPlay. The null check matters
        // because stopVideoCut iterates rtmpViews directly.
        if (videoCutEnabled && rtmpViews != null) {
            stopVideoCut();
        }
        for (int i = 0; i < mProviders.size(); i++) {
            mProviders.get(i).onStopPlay();
        }
    }

    /**
     * 播放完成
     */
    @Override
    public void onPlaybackComplete() {
        super.onPlaybackComplete();
        for (int i = 0; i < mProviders.size(); i++) {
            mProviders.get(i).onPlaybackComplete();
        }
    }

    @Override
    public void changeMode(String url, int mode, float speed) {
        // Unlike onOpenStart, this calls mLoadingView without a null check, so setLoadingView must
        // have been called first.
        mLoadingView.showLoading(true);
        super.changeMode(url, mode, speed);
    }

    @Override
    public void changeMode(String url, int mode, long playTime, long duration) {
        mLoadingView.showLoading(true);
        super.changeMode(url, mode, playTime, duration);
    }

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        // 视频播放启动成功日志
        EnterLiveRoomController.getInstance().addPlayerStartLog(
                EnterLiveRoomController.LIVE_TYPE_RTMP);
    }

    public void seekTo(long position) {
        // The seek happens only when position is strictly below the current duration, and
        // providers get the same position with that duration. With a duration of 0, any position
        // of 0 or more is ignored.
        if (mPlayer != null && position < mPlayer.getDuration()) {
            mPlayer.seekTo(position);
            for (int i = 0; i < mProviders.size(); i++) {
                mProviders.get(i).doSeek(position, mPlayer.getDuration());
            }
        }
    }

    public long getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void onOpenStart() {
        // super is not called here. Loading is shown and the bridge is told playback is starting.
        if (mLoadingView != null) {
            mLoadingView.showLoading(true);
        }
        PlayerActionBridge.playerOnPlay(getClass());
    }

    /**
     * 播放打开成功回调
     */
    @Override
    public void onOpenSuccess() {
        super.onOpenSuccess();

        // 视频打开成功后，隐藏封面图
        if (LiveBussUtil.isNewRecordAndMain(mLiveRoomProvider)) {
            GroupClassUserRtcStatus userStatus = mLiveRoomProvider.getRtcBridge().getUserStatus
                    ("1v6_main_class", XesConvertUtils.tryParseInt((mLiveRoomProvider.getDataStorage().
                    getTeacherInfo()).getId(),0), GroupClassUserRtcStatus.class);
            userStatus.setJoined(true);
            userStatus.setVideoPrepared(true);
            userStatus.setAudioPrepared(true);
        }
        if (mLoadingView != null) {
            mLoadingView.hideAll();
        }

        XesLog.it("recordLivePlay", "openSuccess");
        // Exactly one display path is chosen: region cutting hides the root view, otherwise the
        // root view is made visible.
        if (videoCutEnabled && rtmpViews != null) {
            performVideoCut();
        } else {
            getRootView().setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < mProviders.size(); i++) {
            mProviders.get(i).onOpenSuccess();
        }

        PlayerActionBridge.playerOnOpenSuccess(getClass(), "rtmp");
        // 视频播放成功日志
        EnterLiveRoomController.getInstance().addPlayerSuccessLog(mLiveRoomProvider,
                EnterLiveRoomController.LIVE_TYPE_RTMP);
    }

    private void performVideoCut() {
        XesLog.it("recordLivePlay", "videoCut");
        // Every region receives a TextureLiveSurfaceCreate built on this one native handle, so all
        // regions show frames from the same player.
        long player = getPlayer().getNativeMediaPlayer();
        for (RtmpView rtmpView : rtmpViews) {
            SurfaceTextureView textureView = rtmpView.getCurrentTextureView();
            // An existing texture view is detached and re-added below with a fresh surface
            // creator. A new view gets rounded clipping from the region's radius.
            if (textureView != null) {
                rtmpView.removeView(textureView);
            } else {
                textureView = new SurfaceTextureView(mContext);
                int radius = rtmpView.getRadius();
                textureView.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
                textureView.setClipToOutline(true);
            }
            rtmpView.setCurrentTextureView(textureView);
            // Each region passes its own getRectFT rectangle, so each surface shows a different
            // part of the same frame.
            TextureLiveSurfaceCreate create = new TextureLiveSurfaceCreate(player, rtmpView.getRectFT(), 0, false);
            // The region type is appended to the tag so logs can tell the regions apart.
            create.setVideoTag(TAG + "_" + rtmpView.getRegionType());
            textureView.setSurfaceCreate(create);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rtmpView.addView(textureView, layoutParams);
        }
        // INVISIBLE keeps the root view's layout space while the regions show the video.
        getRootView().setVisibility(View.INVISIBLE);
    }

    /**
     * 打开错误回调
     *
     * @param error
     */
    @Override
    public void onOpenFailed(MediaErrorInfo error) {
        if (LiveBussUtil.isNewRecordAndMain(mLiveRoomProvider)) {
            GroupClassUserRtcStatus userStatus = mLiveRoomProvider.getRtcBridge().getUserStatus
                    ("1v6_main_class", XesConvertUtils.tryParseInt((mLiveRoomProvider.getDataStorage().
                            getTeacherInfo()).getId(),0), GroupClassUserRtcStatus.class);
            userStatus.setJoined(false);
            userStatus.setVideoPrepared(false);
            userStatus.setAudioPrepared(false);
        }
        // The flag is cleared on every failure and set again only in the no-network branch. A
        // later network event therefore retries only after a no-network failure.
        openFailedNoNet = false;
        int netWorkState = NetWorkHelper.getNetWorkState(mContext);
        // A network state of 0 is treated as no connection. Every other state goes on to inspect
        // the player error code.
        if (netWorkState != 0) {
            switch (error.mErrorCode) {
                // Code 7 shows the no-teacher state and returns early, so the covers, the provider
                // onOpenFailed calls and stopVideoCut below are skipped. This branch logs through
                // addPlayerSuccessLog.
                case 7: {
                    if (mLoadingView != null) {
                        mLoadingView.showNoTeacher("PSChannelNotExist");
                    }
                    PlayerActionBridge.playerOnFail(getClass(), error.mErrorCode);
                    EnterLiveRoomController.getInstance().addPlayerSuccessLog(mLiveRoomProvider,
                            EnterLiveRoomController.LIVE_TYPE_RTMP);
                    return;
                }
                case -18003: {
                    // Example: with a start of 100000 and a current server time of 70000, a retry
                    // is scheduled after 31000 ms. With a current time of 130000, less than a
                    // minute after start, the retry comes after 1000 ms. From one minute after
                    // start onward, no retry is scheduled. Like code 7, this branch returns early.
                    long startServerTime = mStartServerTime;
                    long currentServerTime = System.currentTimeMillis() + mSysTimeOffset;
                    if (currentServerTime < startServerTime) {
                        // 未到开播时间，到点后1秒重新拉流
                        scheduleRePlay((int) (startServerTime - currentServerTime + 1000));
                    } else if ((currentServerTime - startServerTime) < (1 * 60000)) {
                        // 开播不到1分钟，1秒后重新拉流
                        scheduleRePlay(1000);
                    }
                    if (mLoadingView != null) {
                        mLoadingView.showNoTeacher("PSChannelNotExist");
                    }
                    PlayerActionBridge.playerOnFail(getClass(), error.mErrorCode);
                    EnterLiveRoomController.getInstance().addPlayerSuccessLog(mLiveRoomProvider,
                            EnterLiveRoomController.LIVE_TYPE_RTMP);
                    return;
                }
                case -100: {//播放错误,重连
                    PlayErrorCode.getError(error.mPlayerErrorCode);
                    // Error -100 always retries after one second. Unlike 7 and -18003, it breaks
                    // and continues to the covers and the provider notification.
                    scheduleRePlay(1000);
                    PlayerActionBridge.playerOnFail(getClass(), error.mErrorCode);
                    // 视频播放失败日志
                    EnterLiveRoomController.getInstance().addPlayerFailLog(
                            mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTMP,
                            error.mErrorCode, error.mErrorMsg);
                    break;
                }
                default: {
                    PlayerActionBridge.playerOnFail(getClass(), error.mErrorCode);
                    // 视频播放失败日志
                    EnterLiveRoomController.getInstance().addPlayerFailLog(
                            mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTMP,
                            error.mErrorCode, error.mErrorMsg);
                    break;
                }
            }
        } else {
            // onEvent reads this flag and retries once a non-zero network type arrives.
            openFailedNoNet = true;
            PlayerActionBridge.playerOnFail(getClass(), netWorkState);
            // 视频播放失败日志
            EnterLiveRoomController.getInstance().addPlayerFailLog(mLiveRoomProvider,
                    EnterLiveRoomController.LIVE_TYPE_RTMP, netWorkState,
                    "无网络连接,请检查网络");
        }
        // 展示封面图
        if (mLoadingView != null) {
            // Both the courseware and teacher areas get their covers. Loading views that implement
            // ITeacherHeadState are also set to head state 1.
            mLoadingView.showCoursewareAreaCover(true, "onPlayFaild");
            mLoadingView.showTeacherAreaCover(true);
            if (mLoadingView instanceof ITeacherHeadState) {
                ((ITeacherHeadState) mLoadingView).setTeacherHeadState(1);
            }
        }
        for (int i = 0; i < mProviders.size(); i++) {
            mProviders.get(i).onOpenFailed(error);
        }
        if (videoCutEnabled && rtmpViews != null) {
            stopVideoCut();
        }
    }

    private void stopVideoCut() {
        // Callers check rtmpViews for null before calling. The texture branch clears the current
        // view and not the texture view, so the next performVideoCut finds the same texture view,
        // removes it and attaches it again.
        for (RtmpView rtmpView : rtmpViews) {
            SurfaceView view = rtmpView.getCurrentView();
            if (view != null) {
                rtmpView.removeView(view);
                rtmpView.setCurrentView(null);
            }
            SurfaceTextureView textureView = rtmpView.getCurrentTextureView();
            if (textureView != null) {
                rtmpView.removeView(textureView);
                rtmpView.setCurrentView(null);
            }
        }
    }

    /**
     * 开始缓冲
     */
    @Override
    public void onBufferStart() {
        // Only the start of buffering is reported, tagged as the IJK player. onBufferComplete
        // below does nothing.
        PlayerActionBridge.playerOnBufferStart(getClass(), PlayerConstants.PLAYER_IJK);
    }

    /**
     * 播放缓冲结束
     */
    @Override
    public void onBufferComplete() {
    }


    private boolean openFailedNoNet = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetWorkChangeEvent event) {
        // The flag is cleared before retrying, so further network events cause no more retries
        // until another no-network failure.
        if (event.netWorkType != 0 && openFailedNoNet) {
            openFailedNoNet = false;
            reTryPlay();
        }
    }

    @Override
    public void onPlayError() {
        if (mLoadingView != null) {
            // Only the loading view shows this error. Providers and the bridge are not told.
            mLoadingView.showError("播放器初始化错误");
        }
    }

    public void getPlayerScreenshot(int regionType, boolean notCut) {
        if (isScreenshot) {
            return;
        }
        isScreenshot = true;
        // Both timestamps are taken before the asynchronous capture, so they describe the moment
        // of the request and not when the bitmap arrives.
        long seiTime = getPlayerSeiTime();
        long currentTime = getPlayerCurrentPosition();
        getBitmap(seiTime, currentTime, regionType, notCut);
    }

    private long getPlayerSeiTime() {
        long seiTime = 0;
        if (mPlayer != null) {
            // The SEI timestamp is divided by 1000. If the result is zero or negative, the
            // server-corrected device clock in seconds is used instead. Example: a clock of
            // 5000000 ms with an offset of 2000 gives 5002. Without a player, the result is 0.
            seiTime = mPlayer.getCurrentSeiTimetamp() / 1000;
            if (seiTime <= 0) {
                long currentTimeMillis = System.currentTimeMillis();
                seiTime = (currentTimeMillis + mSysTimeOffset) / 1000;
            }
        }
        return seiTime;
    }

    private long getPlayerCurrentPosition() {
        // Like the SEI time, the position is divided by 1000. Without a player, the result is 0.
        return mPlayer != null ? mPlayer.getCurrentPosition() / 1000 : 0;
    }

    private void getBitmap(final long seiTime, final long currentTime, int regionType, boolean notCut) {
        PlayerTextureView textureView = mPlayView.getTextureView();
        // The url stays null when no bitmap comes back. notCut chooses between saving the whole
        // bitmap and saving a cut version. The event is sent with BaseLivePlayDriver as its
        // source, and then the in-flight flag is released.
        mPlayer.getScreenshotBitmap(textureView, (bitmap) -> {
            String url = null;
            if (bitmap != null) {
                url = notCut ? ScreenshotUtil.saveBitmap(bitmap) : ScreenshotUtil.saveBitmapAndCut(bitmap);
            }
            PlayerActionBridge.playerOnScreenshot(BaseLivePlayDriver.class, url, seiTime, currentTime, regionType);
            isScreenshot = false;
        });
    }

    private void scheduleRePlay(int delay) {
        // Each call posts its own delayed reTryPlay on the main thread, so several failures in a
        // row queue several retries.
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reTryPlay();
            }
        }, delay);
    }
}
