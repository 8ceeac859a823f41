/*
 * Forwards each YUV frame from the GL video reader to the RtcCutVideo singleton and the RTC bridge
 * provider, and also to the RTC room as custom video when local video is not muted. Two frame
 * objects are reused for every frame, so they always hold the latest frame's size and share the
 * caller's byte array. Sending to the room stays off until setMuteLocalVideo(false), and onDestroy
 * stops all forwarding.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import com.cyranor.camera.render.GLVideoReader;
import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.media.RTCVideoData;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;

public class LiveVideoReceiveListener implements GLVideoReader.VideoReceiveListener {
    String TAG = "VideoReceiveListener";
    /**
     * Starts muted, so frames go to the room only after an explicit unmute.
     */
    private boolean muteLocalVideo = true;
    private boolean destroy = false;
    RTCVideoData rtcVideodata = new RTCVideoData();
    RTCEngine.RTCVideoData rtcdata2 = new RTCEngine.RTCVideoData();
    private IRtcBridgeProvider rtcBridgeProvider;
    private IRtcRoom mRtcRoom;

    public LiveVideoReceiveListener(IRtcBridgeProvider rtcBridgeProvider) {
        this.rtcBridgeProvider = rtcBridgeProvider;
    }

    public void setMuteLocalVideo(boolean muteLocalVideo) {
        this.muteLocalVideo = muteLocalVideo;
    }

    public void setmRtcRoom(IRtcRoom mRtcRoom) {
        this.mRtcRoom = mRtcRoom;
    }

    public void onDestroy() {
        destroy = true;
    }

    /**
     * Time of the last send log; with the 30-second check below it limits logging to about one
     * line per 30 seconds.
     */
    private long before = 0;

    @Override
    public void onImageReceive(byte[] bytes, int width, int height) {
    }

    @Override
    public void onImageReceiveYuv(byte[] bytes, int width, int height) {
        if (destroy) {
            return;
        }
        rtcVideodata.width = width;
        rtcVideodata.height = height;
        // The Y stride equals the width, which treats rows as tightly packed with no padding.
        rtcVideodata.yStride = width;
        rtcVideodata.yuvBuffer = bytes;
        RtcCutVideo.getInstance().javadidCapturedVideoData(rtcVideodata);

        rtcdata2.width = width;
        rtcdata2.height = height;
        rtcdata2.data = bytes;
        // Frames are passed on with rotation 0 and a wall-clock render time.
        rtcdata2.rotation = 0;
        rtcdata2.renderTimeMs = System.currentTimeMillis();
        rtcBridgeProvider.didCapturedVideoData(rtcdata2);

        if (!muteLocalVideo) {
            boolean ret = false;
            if (mRtcRoom != null) {
                // If no room is set, ret stays false and only the log shows that nothing was sent.
                ret = mRtcRoom.sendCustomVideoData(rtcdata2.data, 1, rtcdata2.width, rtcdata2.height, rtcdata2.rotation);
            }
            long currentTimeMillis = System.currentTimeMillis();
            // For example, with before at 0 the first unmuted frame logs, and the next log waits
            // until 30000 ms have passed.
            if (currentTimeMillis - before > 30 * 1000) {
                before = currentTimeMillis;
                XesLog.dt(TAG, "onPreviewFrame: width=" + rtcdata2.width + ", height=" + rtcdata2.height + "," +
                        "rotation=" + rtcdata2.rotation + "," +
                        "send=" + ret
                );
            }
        }

    }
}
