/*
 * Captures a still of the teacher's video for a mark and reports its path, with a server time and
 * an offset from the plan start, first to an optional QualityObserver and then to the
 * IMarkScreenShot callback. initialize must run before startScreenShot, since it stores the
 * callback and registers the render listener that onDestroy removes. Depending on
 * LiveBussUtil.isNewRecordAndMain, a request is served at once through the getVideoPicture plugin
 * action, or by arming a flag so the next rendered frame from the teacher's uid is converted from
 * I420 to ARGB, saved and reported.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.IMarkScreenShot;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.ScreenshotUtil;

/**
 * 老师视频画面截屏
 */

public class QualityMarkScreenShot implements IMarkScreenShot {

    private ILiveRoomProvider mILiveRoomProvider;
    private IMarkScreenShot.CallBack mCallBack;
    /**
     * Armed by startScreenShot and cleared by the first matching teacher frame, so each request
     * yields at most one render capture.
     */
    private boolean startScreen;
    /**
     * Last saved path; starts empty and is overwritten by each capture.
     */
    String filePath = "";
    private Context mContext;
    private String teacherId;
    private QualityObserver mObserver;

    public QualityMarkScreenShot(ILiveRoomProvider liveRoomProvider) {
        mILiveRoomProvider = liveRoomProvider;
        // Read once at construction; rendered uids are compared against it as strings.
        teacherId = liveRoomProvider.getDataStorage().getTeacherInfo().getId();
    }

    @Override
    public void initialize(Context context, IMarkScreenShot.CallBack callBack) {
        mCallBack = callBack;
        mContext = context;
        mILiveRoomProvider.getRtcBridge().addMediaVideoProcessListener(mediaVideoProcess);
    }

    @Override
    public void startScreenShot() {
        if (!LiveBussUtil.isNewRecordAndMain(mILiveRoomProvider)) {
            // 等待下一帧老师画面渲染时截取
            startScreen = true;
        } else {
            PluginActionData action = new PluginActionData("getVideoPicture");
            action.putBoolean("isRtc", false);
            PluginActionData data = mILiveRoomProvider.doPluginAction(action);
            String path = data.getString("path");
            // A missing or empty path reports nothing, to neither observer nor callback.
            if (!TextUtils.isEmpty(path)) {
                filePath = data.getString("path");
                if (mObserver != null) {
                    mObserver.screenShotSuccess(filePath, getPlayerSeiTime(), getPlayerCurrentPosition());
                }
                if (mCallBack != null) {
                    mCallBack.screenShotSuccess(filePath);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        mILiveRoomProvider.getRtcBridge().removeMediaVideoProcessListener(mediaVideoProcess);
    }

    public void setObserver(QualityObserver observer) {
        mObserver = observer;
    }

    private final RTCEngine.IRTCMediaVideoProcess mediaVideoProcess = new RTCEngine.IRTCMediaVideoProcess() {
        @Override
        public void didCapturedVideoData(RTCEngine.RTCVideoData videoData) {
        }

        @Override
        public void didRenderVideoData(long uid, RTCEngine.RTCVideoData videoData) {
            // The uid is turned into its decimal string to match teacherId; frames of other users
            // are skipped even while armed.
            if (startScreen && TextUtils.equals(String.valueOf(uid), teacherId)) {
                // Cleared before the slow conversion so following frames do not start a second
                // capture for the same request.
                startScreen = false;
                int[] pixel = yuvI420toARGB(videoData.data, videoData.width, videoData.height);
                Bitmap bitmap = Bitmap.createBitmap(pixel, videoData.width, videoData.height, Bitmap.Config.ARGB_8888);
                if (bitmap != null) {
                    filePath = ScreenshotUtil.saveQualityBitmapAndCut(bitmap);
                }
                if (mObserver != null) {
                    mObserver.screenShotSuccess(filePath, getPlayerSeiTime(), getPlayerCurrentPosition());
                }
                if (mCallBack != null) {
                    mCallBack.screenShotSuccess(filePath);
                }
            }
        }
    };

    private long getPlayerSeiTime() {
        // The value reported as the SEI time comes from the room's server time, not from the video
        // frame.
        return mILiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
    }

    private long getPlayerCurrentPosition() {
        // Offset from the plan start: a server time of 1,000,600 with a start stamp of 1,000,000
        // gives 600, in whatever unit both share.
        return mILiveRoomProvider.getDataStorage().getRoomData().getServeNowTime() - mILiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime();
    }

    public interface QualityObserver {
        void screenShotSuccess(String stuimgurl, long serverTime, long videoCurrentPosition);
    }

    /**
     * Expects a packed I420 buffer of at least width*height*3/2 bytes: the full Y plane, then
     * quarter-size U and V planes.
     */
    public static int[] yuvI420toARGB(byte[] yuv, int width, int height) {
        final int frameSize = width * height;
        int[] temp = new int[frameSize];
        int r, g, b, y, u, v;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int yIndex = j * width + i;
                // Each 2x2 block of pixels shares one chroma sample; for width 4, the pixel at
                // i=3, j=1 gets uvIndex 0*2+1 = 1.
                int uvIndex = j / 2 * (width / 2) + i / 2;
                // The & 0xff reads Java's signed bytes as 0..255.
                y = yuv[j * width + i] & 0xff;
                u = yuv[frameSize + uvIndex] & 0xff;
                // U starts at frameSize and V at frameSize + frameSize/4; with width 4 and height
                // 2 that pixel reads U at 8+1 = 9 and V at 8+2+1 = 11.
                v = yuv[frameSize + frameSize / 4 + uvIndex] & 0xff;
                b = (int) (y + 1.8556 * (u - 128));
                g = (int) (y - (0.1872 * (u - 128) + 0.4681 * (v - 128)));
                r = (int) (y + 1.5748 * (v - 128));
                // Results are clamped to 0..255; y = 250 and v = 200 give r = 250 + 1.5748*72,
                // about 363, which is cut to 255.
                b = b > 255 ? 255 : (b < 0 ? 0 : b);
                g = g > 255 ? 255 : (g < 0 ? 0 : g);
                r = r > 255 ? 255 : (r < 0 ? 0 : r);
                // Packs opaque alpha, red in bits 16-23, green in 8-15 and blue in 0-7, the int
                // layout Bitmap.createBitmap reads for ARGB_8888.
                temp[yIndex] = 0xff000000 | (b & 0xff) | (g << 8 & 0xff00) | (r << 16 & 0xff0000);
            }

        }
        return temp;
    }


}
