/*
 * Joins the RTC channel "audit_student" with a token as a watch-only participant and shows video
 * of the watched student, the teacher and the counselor inside the given RtcView. RTC room
 * callbacks report back to the owner through OnPlayEventListener: the student's first video frame
 * means success, and the student going offline means failure. Both reports are posted to the main
 * thread. play runs at most once until stop, which removes the renderer views, leaves and destroys
 * the room, and clears the initialized flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.RoomListener;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;

import java.util.ArrayList;
import java.util.List;

public class StudentRtcPlayer {

    protected ILiveRoomProvider mLiveRoomProvider;
    protected IRtcBridgeProvider iRtcBridgeProvider;
    protected IRtcRoom iRtcRoom;
    protected OnPlayEventListener onPlayEventListener;

    private Boolean initialized = false;
    private String mToken;
    private int stuId;

    private int teacherId;
    private int counseId;
    protected RtcView rtcView;
    protected SurfaceView mRendererView;
    /**
     * Every renderer view added to rtcView is kept here so stop can detach them all.
     */
    private final List<SurfaceView> mRendererViews = new ArrayList<>();

    public StudentRtcPlayer(ILiveRoomProvider mLiveRoomProvider, OnPlayEventListener onPlayEventListener, RtcView rtcView) {
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.onPlayEventListener = onPlayEventListener;
        this.rtcView = rtcView;
        this.iRtcBridgeProvider = mLiveRoomProvider.getRtcBridge();
        // The user, teacher and counselor ids are parsed as ints, so a non-numeric id makes the
        // constructor throw NumberFormatException.
        this.stuId = Integer.parseInt(mLiveRoomProvider.getDataStorage().getUserInfo().getId());
        this.teacherId = Integer.parseInt(mLiveRoomProvider.getDataStorage().getTeacherInfo().getId());
        this.counseId = Integer.parseInt(mLiveRoomProvider.getDataStorage().getCounselorInfo().getId());
        AuditLiveLog.setLiveId(mLiveRoomProvider.getDataStorage().getPlanInfo().getId());
    }


    public void play(final String token) {
        // A second play while a room is joined is ignored, so a later token takes effect only
        // after stop.
        if (initialized) {
            return;
        }
        mToken = token;
        String channelName = "audit_student";


        iRtcRoom = iRtcBridgeProvider.getRoom(channelName, token, new RoomListener() {
            @Override
            public void onRoomCreate(IRtcRoom iRtcRoom) {
                AuditLiveLog.log("onRoomCreate");
            }

            @Override
            public void onJoinRoom(int roomId) {
                AuditLiveLog.log("onJoinRoom:roomId=" + roomId);
            }

            @Override
            public void onError(int code, String errMsg) {
                AuditLiveLog.log("onError:code=" + code + ",errMsg=" + errMsg);
            }
        });
        iRtcRoom.setEventListener(eventListenerAdapter);
        iRtcRoom.enableLastmileProbeTest();
        // Video and audio capture are disabled and all remote audio is muted, so this participant
        // only watches.
        iRtcRoom.enableVideoCapture(false);
        iRtcRoom.enableAudioCapture(false);
        iRtcRoom.muteAllRemoteAudio(true);
        // A return value of 0 counts as a successful join. The result is only logged, and
        // initialized is set either way.
        boolean success = iRtcRoom.joinRoom() == 0;
        AuditLiveLog.log("play:joinRoom=" + success);
        initialized = true;

    }

    RtcEventListenerAdapter eventListenerAdapter = new RtcEventListenerAdapter() {
        @Override
        public void localUserJoindWithUid(long uid) {
            super.localUserJoindWithUid(uid);
            AuditLiveLog.log("本人加入房间： uid:" + uid);
        }

        @Override
        public void remoteUserJoinWitnUid(final long uid) {
            AuditLiveLog.log("远端用户加入房间： uid:" + uid + ",teacherId=" + teacherId + ",counseId=" + counseId);
            // Users other than the student, teacher and counselor have their audio and video
            // streams switched by these two calls and never get a renderer view.
            if (stuId != uid && teacherId != uid && counseId != uid) {
                iRtcRoom.enableAudioNetStream(uid, false, true);
                iRtcRoom.enableVideoNetStream(uid, false, true);
                return;
            }
            // View work is posted to the main thread. The null check covers a stop that ran before
            // the post executed, and the parent check keeps a view from being added twice.
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (iRtcRoom == null) {
                        return;
                    }
                    mRendererView = iRtcRoom.obtainRendererView(uid);
                    if (mRendererView != null && mRendererView.getParent() == null) {
                        rtcView.addView(mRendererView);
                        mRendererViews.add(mRendererView);
                    }
                }
            });

        }

        @Override
        public void remotefirstVideoRecvWithUid(final long uid) {
            AuditLiveLog.log("收到首帧视频： uid:" + uid);
            // Only the watched student's first video frame counts as playback success.
            if (stuId != uid) {
                return;
            }
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPlayEventListener.onPlaySuccess();
                }
            });

        }

        @Override
        public void remotefirstAudioRecvWithUid(long uid) {
            AuditLiveLog.log("收到首帧音频： uid:" + uid);
            if (stuId != uid) {
                return;
            }
        }

        @Override
        public void didOfflineOfUid(final long uid) {
            AuditLiveLog.log("didOfflineOfUid： uid:" + uid);
            // Only the student's departure is reported, as a play failure.
            if (stuId != uid) {
                return;
            }
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPlayEventListener.onPlayFail();
                }
            });
        }

        @Override
        public void didAudioMuted(long uid, boolean muted) {
            AuditLiveLog.log("didAudioMuted： uid:" + uid + ", muted:" + muted);
        }

        @Override
        public void didVideoMuted(long uid, boolean muted) {
            AuditLiveLog.log("didVideoMuted： uid:" + uid + ", muted:" + muted);
        }
    };

    /**
     * Detaches each tracked renderer view from its parent, then leaves and destroys the room.
     * Clearing initialized lets play join again with a new token.
     */
    public void stop() {
        for (SurfaceView rendererView : mRendererViews) {
            if (rendererView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rendererView.getParent()).removeView(rendererView);
            }
        }
        mRendererViews.clear();
        mRendererView = null;
        if (null != iRtcRoom) {

            iRtcRoom.leaveRoom();
            iRtcRoom.destroy();
            iRtcRoom = null;
        }
        initialized = false;
    }


    public Boolean isInitialized() {
        return initialized;
    }

}
