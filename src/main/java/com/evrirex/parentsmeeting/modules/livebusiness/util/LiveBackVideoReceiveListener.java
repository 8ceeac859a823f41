/*
 * Forwards each YUV frame from a GL video reader to the RtcCutVideo singleton, reusing one
 * RTCVideoData object for every frame; RGB image callbacks are ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import com.cyranor.camera.render.GLVideoReader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.media.RTCVideoData;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;

public class LiveBackVideoReceiveListener implements GLVideoReader.VideoReceiveListener {

    String TAG = "VideoReceiveListener";
    RTCVideoData rtcVideodata = new RTCVideoData();
    private long before;

    @Override
    public void onImageReceive(byte[] image, int width, int height) {

    }

    @Override
    public void onImageReceiveYuv(byte[] yuv, int width, int height) {

        rtcVideodata.width = width;
        rtcVideodata.height = height;
        // The Y stride equals the width, so the buffer is read as a tightly packed Y plane with no
        // row padding.
        rtcVideodata.yStride = width;
        rtcVideodata.yuvBuffer = yuv;
        RtcCutVideo.getInstance().javadidCapturedVideoData(rtcVideodata);
        long after = System.currentTimeMillis();
        // Because before starts at 0, the first frame always logs; each later log needs more than
        // 30000 ms since the previous one.
        if (after - before > 30000) {
            before = after;
            XesLog.dt(TAG, "onPreviewFrame: width=" + width + ", height=" + height+",rotation="+0);
        }
    }
}
