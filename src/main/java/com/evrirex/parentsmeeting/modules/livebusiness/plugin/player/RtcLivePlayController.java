/*
 * Drives an RTC stream player made by a factory and answers its callbacks by switching the
 * overlays on a loading view and logging player start, success and failure. The owner builds it,
 * then calls setmLiveRoomProvider and setLoadingView before any callback fires, because the
 * callbacks use the logger and the loading view set there. prePlay initializes the player,
 * registers this object as both listener kinds and shows the root views. onRenderViewCreated then
 * attaches the surface and starts playback. Later events read the player's state (playback
 * succeeded, video teacher joined) to choose which covers to show. onDestroy releases the player
 * and clears the reference.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.log.EnterLiveRoomController;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.ITeacherHeadState;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.BaseRtcPlayer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.RtcPlayEventListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.RtcPlayPrePlayEventListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.RtcPlayerFactory;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.BaseLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.StudyRoomLoadingView;

/**
 * rtc拉流
 */

public class RtcLivePlayController implements RtcPlayEventListener, RtcPlayPrePlayEventListener {
    /**
     * Log tag for XesLog and the debug logger; it is read when setmLiveRoomProvider builds
     * mDebugLog, so a changed tag must be set before that call.
     */
    protected String TAG = "RtcLivePlayController";
    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * 拉流播放器
     */
    protected BaseRtcPlayer mPlayer;
    /**
     * 播放器的显示view
     */
    protected SurfaceView mCurrentView;
    /**
     * 外部ui的布局
     */
    protected BaseLiveLoadingView mLoadingView;
    /**
     * 音视频布局所在的对象，区分大屏和小屏模式用
     */
    protected ConstraintLayout.LayoutParams lp;
    /**
     * 音视频父布局
     */
    protected ConstraintLayout videoContent;
    /**
     * The array given to the constructor; setRootViewShow and getRootView use it, and setRtcViews
     * does not replace it.
     */
    protected RtcView[] rtcViews;
    protected BaseLivePluginDriver baseLivePluginDriver;

    /**
     * The player is created at once through the factory and given the views, so mPlayer is
     * non-null until onDestroy. The layout params are kept and handed to the player when the
     * render view is created.
     */
    public RtcLivePlayController(Context context, RtcPlayerFactory rtcPlayerFactory, ConstraintLayout.LayoutParams params, RtcView[] views) {

        mContext = context;
        lp = params;
        rtcViews = views;
        mPlayer = rtcPlayerFactory.createRtcPlayer();
        mPlayer.setRtcViews(rtcViews);
    }

    /**
     * Also builds mDebugLog from the provider's logger and TAG. onPadTeacherleaveRoom and
     * onVideoTeacherLeveRoom call mDebugLog, so this must run before those callbacks. The provider
     * is also read by isBeforeClass and passed to the success and failure logs.
     */
    public void setmLiveRoomProvider(ILiveRoomProvider mLiveRoomProvider) {
        this.mLiveRoomProvider = mLiveRoomProvider;

        mDebugLog = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), TAG);
    }

    protected ILiveRoomProvider mLiveRoomProvider;

    public RtcView[] getRootView() {
        return rtcViews;
    }
    /**
     * Toggles the root view of every slot in the constructor array; hiding uses INVISIBLE, which
     * keeps each view's layout space.
     */
    public void setRootViewShow(boolean isshow) {
        for (int i = 0; i < rtcViews.length; i++) {
            rtcViews[i].getmRootView().setVisibility(isshow? View.VISIBLE:View.INVISIBLE);
        }
    }
    /**
     * Forwards to the player only; the rtcViews field still holds the constructor array.
     */
    public void setRtcViews(RtcView[] rtcViews) {
        this.mPlayer.setRtcViews(rtcViews);
    }
    /**
     * 开始播放
     *
     * @param streams    流信息
     * @param startTimes 时间戳
     * @param endTimes   时间戳
     */
    public void prePlay(String streams, String startTimes, String endTimes) {
        // Each guard below returns without starting anything: no player, the video teacher already
        // joined, playback already succeeded, or no stream info.
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.videoTeacherIsJoined()) {
            return;
        }
        if (mPlayer.playerSuccess()) {
            return;
        }
        if (XesStringUtils.isEmpty(streams)) {
            return;
        }
        // Initialization happens once per player, so a later call with different streams does not
        // re-initialize it.
        if (!mPlayer.inited()) {
            mPlayer.initPlay(streams);
        }
        // This controller is both the play listener and the pre-play listener, so the player's
        // events arrive in the overrides below.
        mPlayer.setPlayEventListener(this);
        // Unparseable times are passed as -1L; for example, startTimes "abc" becomes -1L.
        mPlayer.prePlay(XesConvertUtils.tryParseLong(startTimes, -1L), XesConvertUtils.tryParseLong(endTimes, -1L), this);
        setRootViewShow(true);
        //记录播放器开始播放
        EnterLiveRoomController.getInstance().addPlayerStartLog(EnterLiveRoomController.LIVE_TYPE_RTC);
    }

    public void setLoadingView(BaseLiveLoadingView loadingView) {
        mLoadingView = loadingView;
    }

    public void changeMode(boolean showTeacher) {
        if (mPlayer != null) {
            mPlayer.changeMode(showTeacher);
        }
    }

    /**
     * Pauses only an initialized player; before initPlay this does nothing.
     */
    public void pausePlayer() {
        if (mPlayer != null) {
            if (mPlayer.inited()) {
                mPlayer.pauseRtcPlayer();
            }
        }
    }

    /**
     * The root views are shown even after onDestroy, because that call sits outside the null
     * check.
     */
    public void reStartPlayer() {
        if (mPlayer != null) {
            mPlayer.reStart();
        }
        setRootViewShow(true);
    }

    /**
     * Reports paused when there is no player, as after onDestroy.
     */
    public boolean isPause() {
        if (mPlayer != null) {
            return mPlayer.isPause();
        }
        return true;
    }

    /**
     * 播放成功
     */
    @Override
    public void onVideoPlaySuceess() {
        // Only records success; the overlays stay as they are, unlike in
        // onRemotefirstVideoRecvWithUid.
        XesLog.dt(TAG, "onVideoPlaySuceess");
        EnterLiveRoomController.getInstance().addPlayerSuccessLog(mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTC);

    }

    /**
     * 流准备超时
     */
    @Override
    public void onPlayFaild() {
        // Pauses an initialized player, then removes the spinner, covers the teacher area and sets
        // head state 1 when the loading view supports it. The failure is logged with code -1 and
        // reason playFail.
        if (mPlayer != null && mPlayer.inited()) {
            mPlayer.pauseRtcPlayer();
        }
        mLoadingView.showLoading(false);
        mLoadingView.showTeacherAreaCover(true);
        if(mLoadingView instanceof ITeacherHeadState){

            ((ITeacherHeadState)mLoadingView).setTeacherHeadState(1);

        }
        XesLog.dt(TAG, "onPlayFaild");
        EnterLiveRoomController.getInstance().addPlayerFailLog(mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTC, -1, "playFail");
    }

    @Override
    public void onOpenFailed() {

        // Unlike onPlayFaild, this does not pause the player; it covers both the courseware and
        // teacher areas and logs code -1 with reason openFail.
        mLoadingView.showCoursewareAreaCover(true, "onPlayFaild");
        mLoadingView.showTeacherAreaCover(true);
        if(mLoadingView instanceof ITeacherHeadState){

            ((ITeacherHeadState)mLoadingView).setTeacherHeadState(1);

        }
        XesLog.dt(TAG, "onPlayFaild");
        EnterLiveRoomController.getInstance().addPlayerFailLog(mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTC, -1, "openFail");
    }

    @Override
    public void onRemotefirstVideoRecvWithUid() {
        if (mPlayer == null) {
            return;
        }
        // After successful playback the first remote frame clears all overlays and reports open
        // success; otherwise only the courseware area is covered. Head state 2 is set in both
        // cases.
        if (mPlayer.playerSuccess()) {
            PlayerActionBridge.playerOnOpenSuccess(getClass(), "rtc");
            EnterLiveRoomController.getInstance().addPlayerSuccessLog(mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTC);
            mLoadingView.hideAll();
        } else {
            mLoadingView.showCoursewareAreaCover(true, "onRemotefirstVideoRecvWithUid");
        }

        if(mLoadingView instanceof ITeacherHeadState){

            ((ITeacherHeadState)mLoadingView).setTeacherHeadState(2);

        }
        XesLog.dt(TAG, "onRemotefirstVideoRecvWithUid");
    }

    @Override
    public void reportAudioVolumeOfSpeaker(long uid, int volume) {

    }

    @Override
    public void onPadTeacherleaveRoom() {

        mLoadingView.showLoading(false);
        mLoadingView.showNoTeacher("onPadTeacherleaveRoom");
        // Only a StudyRoomLoadingView gets extra handling: before the plan's start time it starts
        // the class countdown, otherwise it sets head state 1.
        if (mLoadingView instanceof StudyRoomLoadingView) {
            StudyRoomLoadingView loadingView = (StudyRoomLoadingView) mLoadingView;
            if (isBeforeClass()) {
                loadingView.startCountdownToClass();
            } else {
                loadingView.setTeacherHeadState(1);
            }
        }
        mDebugLog.d("onPadTeacherleaveRoom");
        XesLog.dt(TAG, "onPadTeacherleaveRoom");
    }

    @Override
    public void onVideoTeacherLeveRoom() {

        // The spinner and the teacher cover change even with no player; the courseware cover is
        // added only when playback has not succeeded.
        mLoadingView.showLoading(false);
        mLoadingView.showTeacherAreaCover(true);
        if (mPlayer == null) {
            return;
        }
        if (!mPlayer.playerSuccess()) {
            mLoadingView.showCoursewareAreaCover(true, "onVideoTeacherLeveRoom");
        }
        mDebugLog.d("onVideoTeacherLeveRoom");
        XesLog.dt(TAG, "onVideoTeacherLeveRoom");
    }

    @Override
    public void onRtcConnected() {
        mLoadingView.showLoading(false);
        if (mPlayer == null) {
            return;
        }
        // Connected without successful playback shows the no-teacher state. With playback but no
        // video teacher, only the teacher area is covered. With both, nothing changes beyond
        // hiding the spinner.
        if (!mPlayer.playerSuccess()) {
            mLoadingView.showNoTeacher("onRtcConnected");
        } else {
            if (!mPlayer.videoTeacherIsJoined()) {
                mLoadingView.showTeacherAreaCover(true);
            }
        }
        XesLog.dt(TAG, "onRtcConnected");
    }

    @Override
    public void onTeacherQuit() {
        // Writes a player success log only; the UI does not change.
        EnterLiveRoomController.getInstance().addPlayerSuccessLog(mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTC);
    }

    @Override
    public void onConnectionFaild() {
        XesLog.dt(TAG, "onConnectionFaild");
    }

    @Override
    public void onNeterror() {
        XesLog.dt(TAG, "onNeterror");
    }

    @Override
    public void onAudioTeacherJointRoom() {
        if (mPlayer == null) {
            return;
        }
        // If the video teacher is also in the room, all overlays are removed. With audio only, the
        // teacher area stays covered and the courseware cover is removed. A success log is written
        // in both cases.
        if (mPlayer.videoTeacherIsJoined()) {
            mLoadingView.hideAll();
        } else {
            mLoadingView.showTeacherAreaCover(true);
            mLoadingView.showCoursewareAreaCover(false, "onAudioTeacherJointRoom");
        }
        XesLog.dt(TAG, "onAudioTeacherJointRoom");
        EnterLiveRoomController.getInstance().addPlayerSuccessLog(mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTC);
    }

    @Override
    public void onRemoteVideoStateChanged(long state, int reason) {
        XesLog.dt(TAG, "onRemoteVideoStateChanged");
    }

    @Override
    public void onRenderViewCreated(SurfaceView view) {
        // This is the step that starts playback after prePlay: the surface is attached with the
        // constructor's layout params, then startPlay runs.
        if (mPlayer != null) {
            mPlayer.onRenderViewCreated(view, lp);
            mPlayer.startPlay();
        }
        XesLog.dt(TAG, "onRenderViewCreated");
    }

    @Override
    public void onInitChannelError() {
        mLoadingView.showTeacherAreaCover(true);
        XesLog.dt(TAG, "onInitChannelError");
        // Code -2 tells this failure apart from the -1 play and open failures.
        EnterLiveRoomController.getInstance().addPlayerFailLog(mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTC, -2, "onInitChannelError");
    }

    /**
     * 关闭视频，释放资源
     */
    public void onDestroy() {
        // Clearing mPlayer makes the null-checked methods do nothing and getPlayer return null; a
        // second call skips the release.
        if (mPlayer != null) {
            mPlayer.destoryRtcPlayer();
            mPlayer = null;
        }
        XesLog.dt(TAG, "onDestroy");
    }

    /**
     * 获取播放器
     */
    public BaseRtcPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Volume settings are forwarded only while a player exists.
     */
    public void setVolume(int val) {
        if (mPlayer != null) {
            mPlayer.setVolume(val);
        }
    }

    public void setVolumeTeacherId(int teacherId) {
        if (mPlayer != null) {
            mPlayer.setVolumeTeacherId(teacherId);
        }
    }

    /**
     * Returns false without a provider and true without plan info. Otherwise the start stamp in
     * seconds must be later than now: a start of 1000 with now at 900000 ms (900 s) gives true.
     */
    private boolean isBeforeClass() {
        if (mLiveRoomProvider == null) {
            return false;
        }
        PlanInfoProxy planInfo = mLiveRoomProvider.getDataStorage().getPlanInfo();
        if (planInfo == null) {
            return true;
        }
        long planStartTime = planInfo.getStartStampTime();
        return planStartTime > System.currentTimeMillis() / 1000;
    }

    /**
     * Set only in setmLiveRoomProvider.
     */
    private DLLoggerToDebug mDebugLog;

    /**
     * Forwarded only while a player exists.
     */
    public void onMode(String mode, String msg) {
        if (mPlayer != null) {
            mPlayer.onMode(mode, msg);
        }
    }

}
