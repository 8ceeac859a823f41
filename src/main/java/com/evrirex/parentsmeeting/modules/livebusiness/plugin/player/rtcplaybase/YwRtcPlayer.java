/*
 * RTC player that takes the audience role, turns off the local user's own audio and video streams,
 * and turns on video from the uid passed to prePlay. The engine's SurfaceView is shown in the
 * first RtcView slot. Success is the audioTeacherJoined flag, and stream targeting compares uids
 * against mVideoTeacherId and mAudioTeacherId inherited from BaseRtcPlayer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

import android.content.Context;
import android.view.SurfaceView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;

public class YwRtcPlayer extends BaseRtcPlayer {
    public YwRtcPlayer(Context context, ILiveRoomProvider liveRoomProvider) {
        super(context, liveRoomProvider);
    }

    @Override
    public boolean playerSuccess() {
        XesLog.d(RrcPlayLog.TAG,"pad 是否已经加入房间 ："+audioTeacherJoined);
        return audioTeacherJoined;
    }

    @Override
    public boolean isTargeUser(int streamType, long uid) {
        // Only the video teacher id is logged, even for audio checks.
        XesLog.d(RrcPlayLog.TAG,"isTargeUser:type=" + streamType + ",uid=" + uid + ":" + mVideoTeacherId);
        // 1 为视频流，其余按音频流处理
        if(streamType==1){
            // For example, streamType 1 with uid equal to mVideoTeacherId gives true; streamType 2
            // with the same uid is checked against mAudioTeacherId instead.
            return mVideoTeacherId == uid;
        }else{
            return mAudioTeacherId ==uid;
        }
    }

    @Override
    public long getVideoTeacherId() {
        return mVideoTeacherId;
    }

    @Override
    public void onRenderViewCreated(SurfaceView surfaceView, ConstraintLayout.LayoutParams layoutParams) {

        // Needs at least one slot. Without a root view nothing is attached and the surface is not
        // recorded, so a later call removes nothing.
        RtcView rtcView = rtcViews[0];
        BaseLivePluginView pluginView = rtcView.getmRootView();
        if(pluginView!=null){
            SurfaceView oldSurface = rtcView.getCurrentView();
            if (oldSurface != null) {
                rtcView.removeView(oldSurface);
            }
            rtcView.setCurrentView(surfaceView);
            rtcView.addView(surfaceView, layoutParams);
        }
        XesLog.dt(RrcPlayLog.TAG,"onRenderViewCreated");
    }

    @Override
    public void prePlay(long uid, long liveId, RtcPlayPrePlayEventListener listener) {
        // The base setup runs first, then the stream switches below use iRtcRoom.
        super.prePlay(uid, liveId, listener);
        try {
            // A missing or non-numeric user id, or a null iRtcRoom, throws here. The catch prints
            // the stack trace and prePlay goes on, so the role and video switch below still run.
            long id = Long.parseLong(mLiveRoomProvider.getDataStorage().getUserInfo().getId());
            iRtcRoom.enableVideoNetStream(id,false);
            iRtcRoom.enableAudioNetStream(id,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An explicit null check here, unlike the try block above, which depends on its catch.
        if (iRtcRoom != null) {
            iRtcRoom.setRole(RTCEngine.RTCRole.RTCRoleAudience);
            iRtcRoom.enableVideoNetStream(uid,true);
        }
    }

    @Override
    public void startPlay() {
        RrcPlayLog.log("开始播放");
        if (iRtcRoom != null) {
            // Success is logged and reported right after the render mode is set, without waiting
            // for a first frame. With a null iRtcRoom only the start line is logged and the
            // listener is not called.
            iRtcRoom.setRemoteRenderMode(mVideoTeacherId, RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeHidden);
            RrcPlayLog.log("播放成功");
            if(mPlayEventListener!=null){
                mPlayEventListener.onVideoPlaySuceess();
            }
        }
    }

    @Override
    String getRtcTag() {
        // Tag string this player returns for getRtcTag.
        return "yw_player";
    }
}
