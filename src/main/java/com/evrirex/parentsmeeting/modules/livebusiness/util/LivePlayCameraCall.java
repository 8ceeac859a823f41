/*
 * Joins a team RTC room and drives the local camera from that room's join, enable and mute events.
 * The constructor creates a TeamRtcServer, registers viewModelListener and starts the join; the
 * room-join and local-user-join callbacks then record mRtcRoom and uid and ask liveUserCamera to
 * open the camera. canOpen allows opening only once external video is enabled, a room is known and
 * uid is non-zero. The local-video status listeners open or close the camera and pass the mute
 * state to the receive listener. destory detaches these listeners, disables external video and
 * tears down the team server.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.content.Context;
import android.view.SurfaceView;

import com.cyranor.camera.render.GLVideoReader;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.LocalVideoStatus;
import com.evrirex.base.live.rtc.core.room.MuteLocalVideoStatus;
import com.evrirex.base.live.rtc.core.room.ObtainSurfaceView;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.base.live.rtc.server.interfaces.ViewModelListener;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.team.GroupClassProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.UserSurfaceView;

public class LivePlayCameraCall implements CameraCall {
    private LiveVideoReceiveListener liveVideoReceiveListener;
    private IRtcRoom mRtcRoom;
    private String TAG = "LivePlayCameraCall";
    private DLLoggerToDebug dlLoggerToDebug;
    private LiveUserCamera liveUserCamera;
    private Context context;
    /**
     * Guards registering the two status listeners so it happens only once per instance, even if
     * onJoinRtcRoom runs again.
     */
    private boolean addLocalVideo = false;
    private boolean enableLocalVideo = false;
    private boolean muteLocalVideo = true;
    private boolean enableExternalVideo = false;
    private ILiveRoomProvider roomProvider;

    /**
     * 是否只通过资源状态来打开摄像头
     */
    private boolean videoAlways;
    /**
     * Local RTC uid from localUserJoindWithUid; 0 means the local user has not joined yet.
     */
    private long uid;
    /**
     * Parsed from the stored user id, falling back to 0 when it is not a number; used both for the
     * status lookup in canOpen and to match the renderer view.
     */
    private long stuid;
    private TeamRtcServer mTeamServer;
    private ViewModelListener viewModelListener = new ViewModelListener() {

        @Override
        public void rtcRoomCreate(IRtcRoom room) {

        }

        @Override
        public void rtcRoomJoinOnSuccess(IRtcRoom room, int elapsed) {
            // This path always passes videoAlways as false.
            onJoinRtcRoom(room, false);
        }

        @Override
        public void localUserJoinedWithUid(long uid) {
            localUserJoindWithUid(uid);
        }

        @Override
        public void speakVolume(long uid, int volume) {

        }

        @Override
        public void invalidate(ViewType viewType, long uid) {

        }
    };

    public LivePlayCameraCall(ILiveRoomProvider roomProvider, BaseLivePluginDriver livePluginDriver, LiveUserCamera liveUserCamera) {
        this.roomProvider = roomProvider;
        this.dlLoggerToDebug = new DLLoggerToDebug(roomProvider.getDLLogger(), TAG);
        this.liveUserCamera = liveUserCamera;
        context = roomProvider.getWeakRefContext().get();
        stuid = XesConvertUtils.tryParseInt(roomProvider.getDataStorage().getUserInfo().getId(), 0);
        GroupClassProvider groupClassProvider = new GroupClassProvider(livePluginDriver, roomProvider.getModule(String.valueOf(801)), roomProvider);

        mTeamServer = new TeamRtcServer("SMALL_MANY_STAGE", "SMALL_MANY_STAGE", groupClassProvider, roomProvider, livePluginDriver);

        // The listener is added before joinRoom so that the room and local-uid callbacks it
        // forwards reach this instance.
        mTeamServer.addVMListener(viewModelListener);
        mTeamServer.joinRoom(false);
    }

    @Override
    public GLVideoReader.VideoReceiveListener createVideoReceiveListener() {
        liveVideoReceiveListener = new LiveVideoReceiveListener(roomProvider.getRtcBridge());
        // The room may be joined before or after this listener is created; this branch covers the
        // room already being known, and onJoinRtcRoom covers the later case.
        if (mRtcRoom != null) {
            liveVideoReceiveListener.setmRtcRoom(mRtcRoom);
        }
        return liveVideoReceiveListener;
    }

    @Override
    public boolean canOpen() {
        // All three preconditions must hold; for example, with a room known but uid still 0 this
        // returns false without querying status.
        if (enableExternalVideo && mRtcRoom != null && uid != 0) {
            // Stays -1 when no status exists, and -1 counts as "not 0" in the check below.
            int videoState = -1;
            UserRTCStatus userRTCStatus = roomProvider.getRtcBridge().getUserStatus("", stuid, GroupClassUserRtcStatus.class);
            if (userRTCStatus != null) {
                videoState = userRTCStatus.getUserVideoState();
            }
            dlLoggerToDebug.d("openCamera:videoAlways=" + videoAlways + ",videoState=" + videoState + ",local=" + enableLocalVideo + ",thread=" + Thread.currentThread());
            // Evaluated as (videoAlways && videoState != 0) || enableLocalVideo: with videoAlways
            // false and enableLocalVideo true it returns true; with videoAlways true, no status
            // and enableLocalVideo false it still returns true because videoState is -1.
            return videoAlways && videoState != 0 || enableLocalVideo;
        }
        return false;
    }

    @Override
    public UserRTCStatus getUserRTCStatus(long uid) {
        return roomProvider.getRtcBridge().getUserStatus("", uid, GroupClassUserRtcStatus.class);
    }

    @Override
    public void onCameraOpen() {
        if (mRtcRoom != null) {
            // Turns on the network video stream for the local uid and the external video source in
            // the room; this does nothing until a room has been joined.
            mRtcRoom.enableVideoNetStream(uid, true);
            mRtcRoom.enableExternalVideo(true);
        }
    }

    public void onJoinRtcRoom(IRtcRoom mRtcRoom, boolean videoAlways) {
        this.mRtcRoom = mRtcRoom;
        this.videoAlways = videoAlways;

        if (mRtcRoom != null) {
            if (liveVideoReceiveListener != null) {
                liveVideoReceiveListener.setmRtcRoom(mRtcRoom);
            }
            if (!addLocalVideo) {
                addLocalVideo = true;
                mRtcRoom.addLocalVideoStatus(localVideoStatus);
                mRtcRoom.addMuteLocalVideoStatus(localMuteLocalStatus);
            }
            // Only the student's own uid gets a renderer view (the user surface at index 0); any
            // other uid gets null.
            mRtcRoom.setObtainRendererView(new IRtcRoom.OnObtainRendererView() {
                @Override
                public ObtainSurfaceView obtainRendererView(long uid) {
                    if (uid == stuid) {
                        SurfaceView surfaceView = UserSurfaceView.getUserSurfaceView(context, 0);
                        return new ObtainSurfaceView(surfaceView, false);
                    }
                    return null;
                }
            });
        }
        if (uid == 0) {
            // 本地用户尚未加入rtc，不打开摄像头
            return;
        }
        liveUserCamera.openCamera();
    }

    public void localUserJoindWithUid(long uid) {
        this.uid = uid;
        dlLoggerToDebug.d("localUserJoindWithUid:uid=" + uid + ",rtc=" + mRtcRoom);
        // Only the first local join opens the camera; later joins just update uid.
        if (!enableExternalVideo) {
            enableExternalVideo = true;
            liveUserCamera.openCamera();
        }
    }

    @Override
    public void destory() {
        mTeamServer.addVMListener(null);
        if (mRtcRoom != null) {
            mRtcRoom.removeLocalVideoStatus(localVideoStatus);
            mRtcRoom.removeMuteLocalVideoStatus(localMuteLocalStatus);
            // External video is disabled on the room before the team room is left below.
            mRtcRoom.enableExternalVideo(false);
        }
        // Leaves the team room and takes the server out of the shared list, as
        // TeamRtcServerManager.destroyRun does.
        mTeamServer.destroyRtcRoom();
        mTeamServer.destroy();
    }

    LocalVideoStatus localVideoStatus = new LocalVideoStatus() {
        @Override
        public void enableLocalVideo(boolean enable) {
            // Logs only on a change, but the value is stored and acted on every time.
            if (LivePlayCameraCall.this.enableLocalVideo != enable) {
                dlLoggerToDebug.d("enableLocalVideo:enable=" + enable);
            }
            LivePlayCameraCall.this.enableLocalVideo = enable;
            if (enable) {
                // Checks the current camera state first, so repeated enable or disable events do
                // not reopen or reclose it.
                if (!liveUserCamera.isOpenCamera()) {
                    liveUserCamera.openCamera();
                }
            } else {
                if (liveUserCamera.isOpenCamera()) {
                    liveUserCamera.closeCamera();
                }
            }
        }
    };
    MuteLocalVideoStatus localMuteLocalStatus = new MuteLocalVideoStatus() {

        @Override
        public void muteLocalVideo(boolean mute) {
            if (LivePlayCameraCall.this.muteLocalVideo != mute) {
                dlLoggerToDebug.d("muteLocalVideo:mute=" + mute);
            }
            LivePlayCameraCall.this.muteLocalVideo = mute;
            // Before createVideoReceiveListener has run, the mute state is kept only in the field.
            if (liveVideoReceiveListener != null) {
                liveVideoReceiveListener.setMuteLocalVideo(mute);
            }
        }
    };
}
