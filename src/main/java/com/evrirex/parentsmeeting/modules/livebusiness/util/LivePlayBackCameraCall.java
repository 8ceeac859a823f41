/*
 * Opens and closes the user camera during playback according to cut-video start and stop events
 * for uid 0. The constructor registers userCallBack with the shared RtcCutVideo instance, and
 * destory unregisters it. onStart records uid 0 in users and opens the camera, and onStop removes
 * it and closes the camera once users is empty. canOpen reports whether that entry is present.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import com.cyranor.camera.render.GLVideoReader;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.media.UserCallBack;

import java.util.ArrayList;

public class LivePlayBackCameraCall implements CameraCall {
    private LiveBackVideoReceiveListener liveBackVideoReceiveListener;

    private String TAG = "LivePlayCameraCall";
    private DLLoggerToDebug dlLoggerToDebug;
    private ILiveRoomProvider roomProvider;
    private LiveUserCamera liveUserCamera;
    /**
     * Only the string "0" is ever added, so this list holds at most one entry and serves as an "is
     * playing" flag for canOpen.
     */
    ArrayList<String> users = new ArrayList<>();

    public LivePlayBackCameraCall(ILiveRoomProvider roomProvider, BaseLivePluginDriver livePluginDriver, LiveUserCamera liveUserCamera) {
        this.roomProvider = roomProvider;
        this.dlLoggerToDebug = new DLLoggerToDebug(roomProvider.getDLLogger(), TAG);
        this.liveUserCamera = liveUserCamera;
        RtcCutVideo.getInstance().addCall(userCallBack);
    }

    @Override
    public GLVideoReader.VideoReceiveListener createVideoReceiveListener() {
        // Each call replaces the stored listener with a new one.
        liveBackVideoReceiveListener = new LiveBackVideoReceiveListener();
        return liveBackVideoReceiveListener;
    }

    @Override
    public boolean canOpen() {
        return users.size() > 0;
    }

    @Override
    public UserRTCStatus getUserRTCStatus(long uid) {
        return roomProvider.getUserStatus("LivePlayBackCameraCall", uid, GroupClassUserRtcStatus.class);
    }

    @Override
    public void onCameraOpen() {
    }

    UserCallBack userCallBack = new UserCallBack() {

        @Override
        public void onStart(long uid, int statue) {
            dlLoggerToDebug.d("onStart:uid=" + uid + ",statue=" + statue);
            // The contains check stops a repeated onStart for uid 0 from adding a second entry or
            // reopening the camera; start events for any other uid are ignored.
            if (uid == 0 && !users.contains("0")) {
                users.add("0");
                liveUserCamera.openCamera();
            }
        }

        @Override
        public void onStop(long uid) {
            dlLoggerToDebug.d("onStop:uid=" + uid);
            if (uid == 0) {
                users.remove("0");
                // The emptiness check is what gates the close; since only "0" is stored, removing
                // it always empties the list.
                if (users.isEmpty()) {
                    liveUserCamera.closeCamera();
                }
            }
        }
    };

    @Override
    public void destory() {
        RtcCutVideo.getInstance().removeCall(userCallBack);
    }
}
