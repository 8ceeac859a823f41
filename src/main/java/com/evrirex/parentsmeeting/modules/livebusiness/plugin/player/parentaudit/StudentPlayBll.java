/*
 * Drives a parent's view of one student's live video inside the live room. It adds a name label
 * and a loading view, then keeps asking the student over IRC peer messages to start streaming
 * until playback succeeds. Playback runs either through an IJK player on a stream URL or through
 * StudentRtcPlayer, after fetching an RTC token from a group or single-teacher endpoint. Student
 * status changes, heartbeats and the players' success or failure callbacks all feed back into one
 * retry loop: a 10-second Timer plus a 15-second timeout on the main handler. onDestroy sends
 * "off" and tears everything down.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.evrirex.base.live.framework.http.bean.EnterConfigProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.RtcToken;
import com.evrirex.base.live.rtc.data.RtcTokenParams;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoView;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayListener;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayer;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.entity.RequestGroupTokenEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver.AuditStudentPlayDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.IJKLivePlayView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.RtcLivePlayView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播 播放业务
 */
public class StudentPlayBll implements OnPlayEventListener, OnStudentEventListener {
    protected Context mContext;
    protected EnterConfigProxy mEnterConfig;
    protected UserInfoProxy mUserInfo;
    protected PlanInfoProxy mPlanInfo;
    /**
     * Main-thread handler that carries the 15-second timeout, the delayed heartbeat replies and
     * the delayed reconnects; onDestroy clears every message on it.
     */
    Handler handler = LiveMainHandler.createMainHandler();

    ILiveRoomProvider mLiveRoomProvider;
    AuditStudentPlayDriver auditStudentPlayDriver;
    /**
     * Turns status strings into the text shown on the loading view; see onStatusChange.
     */
    StatusManager statusManager;
    /**
     * Non-null only while the request loop is running; connect checks it so it never starts a
     * second loop.
     */
    private Timer timer;
    /**
     * Peer IRC nick of the student being watched, built in init.
     */
    String stuIrcNick;
    private String TAG = "StudentPlayBll";
    /**
     * Set only by onPlaySuccess and cleared by onPlayFail and destroyRtcRoom. initRtcRoom reads it
     * to decide whether a room that is already joined can hide the loading view.
     */
    private boolean mPlaySuccess = false;

    public StudentPlayBll(AuditStudentPlayDriver auditStudentPlayDriver, ILiveRoomProvider mLiveRoomProvider) {
        this.auditStudentPlayDriver = auditStudentPlayDriver;
        this.mLiveRoomProvider = mLiveRoomProvider;
        mContext = mLiveRoomProvider.getWeakRefContext().get();
        mEnterConfig = mLiveRoomProvider.getDataStorage().getEnterConfig();
        mUserInfo = mLiveRoomProvider.getDataStorage().getUserInfo();
        mPlanInfo = mLiveRoomProvider.getDataStorage().getPlanInfo();
        init();
    }

    public void init() {
        // Strips every "pt_" and "p_" from the parent's nick and prefixes "s_", so both "pt_123"
        // and "p_123" become "s_123".
        stuIrcNick = "s_" + mLiveRoomProvider.getDataStorage().getEnterConfig().getIrcNick().replace("pt_", "").replace("p_", "");

        statusManager = new StatusManager();
        addStudentNameView();
        addLoadingView();
    }


    StudentNameView studentNameView;

    private void addStudentNameView() {
        // Removing the previous label first keeps only one name view in the room when this is
        // called again after a video view is added.
        if (studentNameView != null) {
            mLiveRoomProvider.removeView(studentNameView);
        }
        studentNameView = new StudentNameView(mLiveRoomProvider.getWeakRefContext().get());
        String studentName = mLiveRoomProvider.getDataStorage().getUserInfo().getShowName();
        // Names longer than five characters are cut to their first four plus an ellipsis, so
        // "ABCDEFG" becomes "ABCD..."; a name of exactly five characters is shown whole.
        if (studentName.length() > 5) {
            studentName = studentName.substring(0, 4) + "...";
        }
        studentNameView.setStudentName(studentName);
        mLiveRoomProvider.addView(auditStudentPlayDriver, studentNameView, "video", new LiveViewRegion("student_header"));
    }

    StudentLoadingView studentLoadingView;

    private void addLoadingView() {
        studentLoadingView = new StudentLoadingView(mLiveRoomProvider.getWeakRefContext().get());
        studentLoadingView.setStudentHead(mLiveRoomProvider.getDataStorage().getUserInfo().getAvatar());
        // Shares the student_header region with the video and name views, but under the "loading"
        // layer rather than "video".
        mLiveRoomProvider.addView(auditStudentPlayDriver, studentLoadingView, "loading", new LiveViewRegion("student_header"));
    }

    /**
     * 连接学生
     */
    public void connect() {
        // The guard stops repeated calls from the timeout, reconnect and failure paths from
        // creating extra timers; only the timeout below is re-armed on each call.
        if (timer == null) {
            timer = new Timer();
            // Runs on the Timer's own background thread. The first "on" request goes out at once
            // and then every 10 seconds until cancelConnect.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendRequestMsg("on");
                }
            }, 0, 10000);
        }
        // Removing before posting keeps at most one pending timeout. It fires 15 seconds after the
        // latest call unless a player start, a status change or a heartbeat clears it first.
        handler.removeCallbacks(timeOutRunnable);
        handler.postDelayed(timeOutRunnable, 15 * 1000);
    }

    public void cancelConnect() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            // The timeout is removed only when a timer was running; callers that need it gone in
            // every case remove it themselves.
            handler.removeCallbacks(timeOutRunnable);
        }
    }

    /**
     * Sends a type "170" peer message to the student's nick with the given status ("on" or "off"
     * in this class), a fresh nonce and playmod "2". It does nothing when there is no room
     * provider or no IRC controller.
     */
    public void sendRequestMsg(String on) {
        if (mLiveRoomProvider == null) {
            return;
        }
        IircControllerProvider iircControllerProvider = mLiveRoomProvider.getIrcControllerProvider();
        if (iircControllerProvider == null) {
            return;
        }
        JSONObject urlObj = new JSONObject();
        try {
            String nonce = "" + StableLogHashMap.creatNonce();
            urlObj.put("type", "170");
            urlObj.put("status", on);
            urlObj.put("nonce", nonce);
            urlObj.put("playmod", "2");
            iircControllerProvider.sendPeerMessage(stuIrcNick, urlObj.toString(), 99);
            AuditLiveLog.log("发送Irc消息: target = " + stuIrcNick + " message = " + urlObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires when the student has not answered within 15 seconds. It shows the not-in-room text and
     * calls connect, which re-arms this same timeout, so the text is refreshed every 15 seconds
     * until something clears it.
     */
    public Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            studentLoadingView.showLoading("不在直播间");
            connect();
        }
    };


    protected int mCurrentPlayer;


    IJKPlayer mIJKPlayer;

    IJKLivePlayView mIJKPlayView;

    /**
     * Drops the pending timeout. On first use it builds the player; on later calls it restarts the
     * existing player only when the URL is different. A repeat call with the same URL leaves the
     * current playback alone.
     */
    public void playIjk(final String url) {
        handler.removeCallbacks(timeOutRunnable);
        if (mIJKPlayer == null) {
            initIjkPlayer(url);
        } else {
            boolean lastUrlSame = lastPlayUrl != null && lastPlayUrl.equals(url);
            if (!lastUrlSame) {
                XesLog.dt(TAG, "playIjk:lastUrl=" + lastPlayUrl + ",url=" + url);
                mIJKPlayer.stopPlay();
                mIJKPlayer.initPlayer(ijkPlayListener);
                // parseInt throws NumberFormatException if the plan's live type id is not numeric.
                mIJKPlayer.playFile(url, Integer.parseInt(mPlanInfo.getLiveTypeId()));
            }
        }
        // Recorded even on the first call, so a repeat of that URL is ignored until destroyRtcRoom
        // clears it.
        lastPlayUrl = url;
    }

    private String lastPlayUrl;

    /**
     * Creates the player with the app and user credentials, but playback of url starts only in
     * onSurfaceCreated, once the video view's surface exists.
     */
    public void initIjkPlayer(final String url) {
        String appId = mEnterConfig.getAppId();
        String appKey = mEnterConfig.getAppKey();
        String userId = mUserInfo.getPsim().getPsId();
        String osspToken = mUserInfo.getPsim().getPsPwd();
        mIJKPlayer = new IJKPlayer(appId, appKey, userId, osspToken);
        mIJKPlayer.initPlayer(ijkPlayListener);
        mIJKPlayView = new IJKLivePlayView(mContext, new VideoView.SurfaceCallback() {
            @Override
            public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
                if (mIJKPlayer != null) {
                    mIJKPlayer.setSurfaceHolder(mIJKPlayView.getVideoView().getSurfaceHolder());
                    // Plays the URL captured when the view was built; later URL changes go through
                    // playIjk instead.
                    mIJKPlayer.playFile(url, Integer.parseInt(mPlanInfo.getLiveTypeId()));
                }
            }

            @Override
            public void onSurfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
        mIJKPlayView.getVideoView().setZOrderOnTop(false);
        mLiveRoomProvider.addView(auditStudentPlayDriver, mIJKPlayView, "video", new LiveViewRegion("student_header"));
        mCurrentPlayer = PlayerConstants.PLAYER_RTC;
        // Re-adds the name label after the video view in the same region; addStudentNameView
        // removes the old label first.
        addStudentNameView();
    }


    /**
     * Only a successful open is acted on, and it ends the request loop through onPlaySuccess;
     * every other callback here has an empty body.
     */
    public IJKPlayListener ijkPlayListener = new IJKPlayListener() {
        @Override
        public void onOpenStart() {

        }

        @Override
        public void onCloseStart() {

        }

        @Override
        public void onOpenSuccess() {
            onPlaySuccess();
        }

        @Override
        public void onOpenFailed(MediaErrorInfo mediaErrorInfo) {

        }

        @Override
        public void onCloseComplete() {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onRenderingStart() {

        }

        @Override
        public void onPlaybackComplete() {

        }

        @Override
        public void onBufferStart() {

        }

        @Override
        public void onBufferComplete() {

        }

        @Override
        public void onVideoSizeChanged(int i, int i1) {

        }

        @Override
        public void onPlaying(long l, long l1) {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onPlayError() {

        }

        @Override
        public void onAccuratePause(long l) {

        }

        @Override
        public void serverList(int i, int i1, List<String> list) {

        }
    };

    RtcView rtcView;

    /**
     * Drops the pending timeout and creates the RTC player and view on first use. A token is
     * requested only when the player has not joined a room, and the token callback then calls
     * mRtcPlayer.play. If a room is already joined and video has already arrived, the loading view
     * is simply hidden.
     */
    public void initRtcRoom(long mPkId) {
        AuditLiveLog.log("initRtcRoom:pkId=" + mPkId);
        handler.removeCallbacks(timeOutRunnable);
        if (mRtcPlayer == null) {
            initRtcPlayer();
        }
        if (!mRtcPlayer.isInitialized()) {
            // Group classes use the grouping endpoint with full class parameters; otherwise the
            // single-teacher link-mic endpoint is used, with mPkId as the room id.
            if (isGroupMode()) {
                getGroupRtcToken(mPkId);
            } else {
                getRtcToken(mPkId);
            }

        } else {
            if (mPlaySuccess) {
                studentLoadingView.hideLoading();
            }
        }
        mCurrentPlayer = PlayerConstants.PLAYER_RTC;
    }

    private void initRtcPlayer() {
        rtcView = new RtcView("student_header", new RtcLivePlayView(mLiveRoomProvider.getWeakRefContext().get()));
        // The RTC view is registered under the region type it was built with, student_header, next
        // to the loading and name views.
        mLiveRoomProvider.addView(auditStudentPlayDriver, rtcView.getmRootView(), "video", new LiveViewRegion(rtcView.getRegionType()));
        mRtcPlayer = new StudentRtcPlayer(mLiveRoomProvider, this, rtcView);
        addStudentNameView();
    }


    /**
     * Leaves the room and resets the play state. The next initRtcRoom then fetches a fresh token,
     * and the next playIjk restarts even for the same URL.
     */
    public void destroyRtcRoom() {
        mPlaySuccess = false;
        studentLoadingView.showLoading("连接中");
        if (mRtcPlayer != null) {
            mRtcPlayer.stop();
        }
        lastPlayUrl = null;
    }

    StudentRtcPlayer mRtcPlayer;

    /**
     * 分组
     */
    private void getGroupRtcToken(long mPkId) {
        String baseUrl = BusinessHttpConfig.HOST + "/v1/student/grouping/threev3/getRtcToken";
        RtcTokenParams rtcTokenParams = new RtcTokenParams();
        rtcTokenParams.setBizId(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        // The plan id must be a numeric string, or parseInt throws.
        rtcTokenParams.setPlanId(Integer.parseInt(mLiveRoomProvider.getDataStorage().getPlanInfo().getId()));
        rtcTokenParams.setClassId(mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId());
        rtcTokenParams.setPkId(mPkId);
        rtcTokenParams.setPsId(mLiveRoomProvider.getDataStorage().getUserInfo().getPsim().getPsId());
        rtcTokenParams.setParentsAudit(true);
        rtcTokenParams.setAppVersionNumber(AppUtils.getAppVersionCode(mLiveRoomProvider.getWeakRefContext().get()) + "");
        rtcTokenParams.setSystemName("android");

        mLiveRoomProvider.getHttpManager().sendJsonPost(baseUrl, rtcTokenParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                String liveString = responseEntity.getJsonObject().toString();
                // Parses the response body into RtcToken and hands its token to the player, which
                // ignores it if it has already joined a room.
                RtcToken rtcToken = JsonUtil.jsonToObject(liveString, RtcToken.class);
                String token = rtcToken.getToken();
                mRtcPlayer.play(token);
            }
        });
    }

    /**
     * 单师
     */
    private void getRtcToken(long roomId) {
        String baseUrl = BusinessHttpConfig.HOST + "/v1/student/linkMic/getToken";
        RequestGroupTokenEntity requestGroupToken = new RequestGroupTokenEntity();
        requestGroupToken.setBizId(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        requestGroupToken.setPlanId(Integer.parseInt(mLiveRoomProvider.getDataStorage().getPlanInfo().getId()));
        requestGroupToken.setRoomId(roomId);
        requestGroupToken.setUserType(2);
        requestGroupToken.setLinkType(5);


        mLiveRoomProvider.getHttpManager().sendJsonPost(baseUrl, requestGroupToken, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The token is read straight from the response's "token" field, with no model
                // class.
                String token = ((JSONObject) responseEntity.getJsonObject()).optString("token");
                mRtcPlayer.play(token);
            }
        });
    }

    private boolean isGroupMode() {
        if (auditStudentPlayDriver.hasGroup()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStatusChange(String status) {
        // Every status goes to statusManager first, and any pending timeout is dropped before the
        // branches below decide whether to re-arm it.
        statusManager.setStatus(status, isGroupMode());
        handler.removeCallbacks(timeOutRunnable);
        // RTC_READY: the student can stream, so the request is sent again and another 15-second
        // wait begins.
        if (StudentStatus.RTC_READY.equals(status)) {
            sendRequestMsg("on");
            handler.postDelayed(timeOutRunnable, 15 * 1000);
        } else if (StudentStatus.RTC_PUSH_STREAM.equals(status)) {
            // RTC_PUSH_STREAM: the student is publishing, so the loading view is hidden and the
            // timeout stays cleared.
            studentLoadingView.hideLoading();
        } else if (StudentStatus.RTC_GET_TOKEN.equals(status)) {
            // In class mode the status manager's message is shown; otherwise the generic
            // connecting text.
            if (LiveBussUtil.isInClassMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                studentLoadingView.showLoading(statusManager.getStatusMessage());
            } else {
                studentLoadingView.showLoading("连接中");
            }
        } else {
            // Every other status (camera taken or closed, forbidden, background, disconnect and
            // the rest) shows the status text and restarts the request loop after 10 seconds. This
            // anonymous runnable is cancelled only by onDestroy.
            studentLoadingView.showCameraStatus(statusManager.getStatusMessage());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }, 10 * 1000);
        }
    }

    /**
     * Each heartbeat from the student pushes the timeout 15 seconds further and answers with a
     * heartbeat of this side's own after 1.5 seconds.
     */
    public void onStudentHeart() {
        handler.removeCallbacks(timeOutRunnable);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendStudentHeart();
            }
        }, 1500);
        handler.postDelayed(timeOutRunnable, 15 * 1000);
    }

    /**
     * Sends the student's nick a peer message whose body holds only type "175".
     */
    private void sendStudentHeart() {
        if (mLiveRoomProvider == null) {
            return;
        }
        JSONObject urlObj = new JSONObject();
        try {
            String nonce = "" + StableLogHashMap.creatNonce();
            urlObj.put("type", "175");
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(stuIrcNick, urlObj.toString(), 99);
            AuditLiveLog.log("发送Irc消息: target = " + stuIrcNick + " message = " + urlObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStudentJoin() {

    }

    @Override
    public void onStudentQuit() {
        // Only the text changes; the loop and the players are left as they are.
        studentLoadingView.showLoading("不在直播间");
    }

    /**
     * Called by the IJK listener on open success and by StudentRtcPlayer on the student's first
     * video frame. It ends the request loop and its timeout.
     */
    @Override
    public void onPlaySuccess() {
        mPlaySuccess = true;
        cancelConnect();
        studentLoadingView.hideLoading();
    }

    /**
     * Called when the student's RTC user goes offline; restarts the request loop and its timeout.
     */
    @Override
    public void onPlayFail() {
        mPlaySuccess = false;
        connect();
    }

    /**
     * Tells the student to stop, releases both players and stops the timer. Last, it removes every
     * pending handler message, including the anonymous delayed reconnect and heartbeat runnables.
     */
    public void onDestroy() {
        sendRequestMsg("off");
        if (mRtcPlayer != null) {
            mRtcPlayer.stop();
        }
        if (mIJKPlayer != null) {
            mIJKPlayer.destroyPlayer();
        }

        cancelConnect();

        handler.removeCallbacksAndMessages(null);
    }
}
