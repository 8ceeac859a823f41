/*
 * Runs hand-gesture recognition on captured RTC camera frames; rendered frames are ignored. The
 * first captured frame starts model setup once and sizes the frame from the incoming video. The
 * setup callback then moves init to 1 on success or 0 on failure. While init is 1, each frame may
 * be converted from YUV to BGR, then goes to the gesture predictor with its rotation, and the
 * result drives BaseAiGestureBll. If no gesture is seen for a while, a hint is shown. A recognised
 * gesture sends a message through IAiGestureBll, is logged, and its result is shown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.bll;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.widget.LinearLayout;

import com.eaydu.omni.RTCEngine;
import com.garrora.ai.algo.gesture.AlgoGesture;
import com.garrora.ai.algo.gesture.entity.TalGestureResult;
import com.garrora.ai.algo.gesture.entity.TalPixelFormat;
import com.garrora.ai.algo.gesture.entity.TalRotate;
import com.garrora.ai.algo.gesture.interfaces.TalGestureInitCallback;
import com.garrora.ai.util.ImageUtilJNI;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.BaseAiGestureBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.IAiGestureBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.log.AiGestureLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.util.AiGestureFile;
import com.evrirex.parentsmeeting.modules.livebusiness.util.GestureUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import java.io.File;
import java.lang.ref.WeakReference;

public class AIGestureProcess implements RTCEngine.IRTCMediaVideoProcess {
    String TAG = "AiGestureBll";
    private WeakReference<Context> mContext;
    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * 初始化状态
     */
    private int init = -1;
    /**
     * Holds width*height*3 bytes, so a 112x192 frame takes 64512 bytes. It is allocated on setup
     * success and again on a frame size change, and is only used when useBgr is set.
     */
    private byte[] bgrByteArray;
    private LinearLayout linearLayout;
    /**
     * 是否使用bgr数据，否则使用yuv
     */
    private final boolean useBgr;
    /**
     * 初始化开始了
     */
    private boolean startinit = false;
    private int lastRes = 0;
    /**
     * Static, so the size is shared across instances; it is overwritten from the first frame and
     * on later size changes.
     */
    public static int ALGO_WIDTH = 112;
    public static int ALGO_HEIGHT = 192;
    private int successTime = 0;
    private boolean hasSendResult = false;
    private boolean enableVide = true;
    /**
     * 上次识别成功或提示的时间
     */
    private long before = 0L;
    private BaseAiGestureBll baseAiGestureBll;
    private DLLoggerToDebug mLogtf;
    private IAiGestureBll aiGestureBll;
    private String interativeId;

    public AIGestureProcess(boolean useBgr, BaseAiGestureBll baseAiGestureBll, ILiveRoomProvider liveRoomProvider, IAiGestureBll iAiGestureBll, String interativeId) {
        this.useBgr=useBgr;
        this.baseAiGestureBll = baseAiGestureBll;
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        mContext = liveRoomProvider.getWeakRefContext();
        this.aiGestureBll = iAiGestureBll;
        this.mLiveRoomProvider = liveRoomProvider;
        this.interativeId = interativeId;
    }

    /**
     * 开始检测动画
     */
    private boolean startAnim = false;

    @Override
    public void didCapturedVideoData(RTCEngine.RTCVideoData rtcVideoData) {
        final long startTime = SystemClock.elapsedRealtime();
        if (init == -1) {
            if (startinit) {
                return;//重复调用忽略
            }
            startinit = true;
            ALGO_WIDTH = rtcVideoData.width;
            ALGO_HEIGHT = rtcVideoData.height;
            // The callback writes init last, after the buffer and the hint timestamp are prepared.
            init(new TalGestureInitCallback() {

                @Override
                public void onSuccess() {
                    if (useBgr) {
                        bgrByteArray = new byte[ALGO_WIDTH * ALGO_HEIGHT * 3];
                    }
                    baseAiGestureBll.onInitSuccess();
                    before = SystemClock.elapsedRealtime();
                    init = 1;
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    //初始化失败
                    init = 0;
                    baseAiGestureBll.onInitFail();
                }
            });

        } else if (init == 1) {
            // A frame size change reallocates the BGR buffer so the conversion below writes into a
            // buffer of matching size.
            if ((ALGO_WIDTH != rtcVideoData.width) || (ALGO_HEIGHT != rtcVideoData.height)) {
                XesLog.dt(TAG, "didRenderVideoData:change:w=" + ALGO_WIDTH + "," + rtcVideoData.width + ",h=" + ALGO_HEIGHT + "," + rtcVideoData.height);
                ALGO_WIDTH = rtcVideoData.width;
                ALGO_HEIGHT = rtcVideoData.height;
                if (useBgr) {
                    bgrByteArray = new byte[ALGO_WIDTH * ALGO_HEIGHT * 3];
                }
            }
            try {
                if (useBgr) {
                    ImageUtilJNI.Iyuv2bgr(rtcVideoData.data, rtcVideoData.height, rtcVideoData.width, ALGO_HEIGHT, ALGO_WIDTH, 0, 0, bgrByteArray);
                }
                // Measures time from frame arrival through conversion; it is used only in the
                // debug logs.
                final long iyuv2bgr = SystemClock.elapsedRealtime() - startTime;
                final long predictBgr = SystemClock.elapsedRealtime();
                TalPixelFormat pt = useBgr ? TalPixelFormat.BGR_888 : TalPixelFormat.NV21;
                TalRotate talRotate = TalRotate.ANGLE_0;
                // Any rotation other than 90, 180 or 270 is passed as ANGLE_0.
                if (rtcVideoData.rotation == 90) {
                    talRotate = TalRotate.ANGLE_90;
                } else if (rtcVideoData.rotation == 180) {
                    talRotate = TalRotate.ANGLE_180;
                } else if (rtcVideoData.rotation == 270) {
                    talRotate = TalRotate.ANGLE_270;
                }
                // rotation1 starts at -1, so the first processed frame logs its rotation; after
                // that only changes are logged.
                if (rotation1 != rtcVideoData.rotation) {
                    mLogtf.d("didCapturedVideoData:rotation=" + rtcVideoData.rotation);
                }
                rotation1 = rtcVideoData.rotation;
                TalGestureResult talGestureResult;
                if (useBgr) {
                    talGestureResult = AlgoGesture.getInstance().predict(bgrByteArray, ALGO_WIDTH, ALGO_HEIGHT, pt, talRotate);
                } else {
                    talGestureResult = AlgoGesture.getInstance().predict(rtcVideoData.data, ALGO_WIDTH, ALGO_HEIGHT, pt, talRotate);
                }
                if (startAnim) {
                    return;
                }
                final int res = talGestureResult.type.getValue();
                lastRes = res;
                // A type value of 0 takes the no-gesture path, and any other value is treated as a
                // recognised gesture.
                if (res == 0) {
                    long error = predictBgr - before;
                    final long predictEnd = SystemClock.elapsedRealtime() - predictBgr;
                    if (AppConfig.DEBUG) {
                        XesLog.dt(TAG, "didRenderVideoData:error=" + error + ",time=" + iyuv2bgr + "," + predictEnd);
                    }

                    //长时间没动作，提示
                    if (error >= 2000) {
                        before = SystemClock.elapsedRealtime() + 3000;

                        showErrorTip();
                    }
                } else {
                    final long predictEnd = SystemClock.elapsedRealtime() - predictBgr;
                    if (AppConfig.DEBUG) {
                        XesLog.dt(TAG, "didRenderVideoData:result=" + talGestureResult.type + "," + talGestureResult.score + ",time=" + iyuv2bgr + "," + predictEnd + ",rot=" + rtcVideoData.rotation);
                    }
                    // The first success is logged with 1 and every later one with 2.
                    successTime++;
                    startAnim = true;
                    if (aiGestureBll != null) {
                        aiGestureBll.sendMessage();
                    }
                    AiGestureLog.sno_100_2(mLiveRoomProvider, interativeId, successTime == 1 ? 1 : 2);
                    showResult(res);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LiveCrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Looks up the detection and classification model files. If either is missing, it fails with
     * code -1 before reaching GestureUtil. Otherwise it passes both paths on and relays success or
     * failure to the caller's callback, logging along the way.
     */
    private void init(final TalGestureInitCallback callback) {
        File detFile = AiGestureFile.getDetFile();
        if (detFile == null) {
            callback.onFail(-1, "detFile=null");
            return;
        }
        File clsFile = AiGestureFile.getClsFile();
        if (clsFile == null) {
            callback.onFail(-1, "clsFile=null");
            return;
        }
        String modelPath = detFile.getPath();
        String classifyPath = clsFile.getPath();
        GestureUtil.init(mContext.get(), modelPath, classifyPath, new TalGestureInitCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "init Success:");
                callback.onSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                mLogtf.d("AlgoGesture_onFail:code=" + code + ",msg=" + msg);
                callback.onFail(code, msg);
            }
        });
    }

    int rotation1 = -1;

    @Override
    public void didRenderVideoData(long l, RTCEngine.RTCVideoData rtcVideoData) {

    }

    private void showErrorTip() {
        baseAiGestureBll.showErrorTip("对准摄像头比手势才能识别到哦~");
    }

    private void showResult(int type) {
        baseAiGestureBll.showResult(type);
    }

    private void sendMsg1v6() {

    }
}
