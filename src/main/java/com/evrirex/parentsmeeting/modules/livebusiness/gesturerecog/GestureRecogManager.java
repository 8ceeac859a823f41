/*
 * Wraps a native hand-gesture detector in a lazily created singleton and feeds it frames captured
 * by an RTC engine. init checks a license, then builds the native detector on a pooled worker
 * thread and records the outcome in initStatus. startRecog runs init first while that status is 0,
 * then realStart registers a capture callback on the bridge. Each frame is turned into a small
 * gesture code; the first nonzero code goes to the listener and the callback removes itself, while
 * a run of empty frames gives a throttled failure report. release resets the status, stops
 * recognition, frees the native instance and detaches the callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.gesturerecog;

import com.eaydu.omni.RTCEngine;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.XesLog;

public class GestureRecogManager {
    public static final String TAG = "GestureRecogManager";
    public final static int FMT_YUV420 = 1;//摄像机输出的图像格式
    public final static int FMT_NV21 = 3;
    public final static int FMT_BGR888 = 5;

    /**
     * 检测手势
     */
    public static final long ST_MOBILE_HAND_DETECT = 0x0000000000000100;//基础手部检测

    /*-----------------------------手势分类------------------------------------*/
    public static final long ST_MOBILE_HAND_OK = 0x0000000000000200;//OK手势
    public static final long ST_MOBILE_HAND_SCISSOR = 0x0000000000000400;//剪刀手势
    public static final long ST_MOBILE_HAND_GOOD = 0x0000000000000800;//大拇指手势
    public static final long ST_MOBILE_HAND_PALM = 0x0000000000001000;//手掌手势
    public static final long ST_MOBILE_HAND_PISTOL = 0x0000000000002000;//枪手势
    public static final long ST_MOBILE_HAND_LOVE = 0x0000000000004000;//爱心（双手）
    public static final long ST_MOBILE_HAND_HOLDUP = 0x0000000000008000;//托手祈祷（双手)
    public static final long ST_MOBILE_HAND_CONGRATULATE = 0x0000000000020000;//恭贺抱拳（双手）
    public static final long ST_MOBILE_HAND_FINGER_HEART = 0x0000000000040000;//单手比心
    public static final long ST_MOBILE_HAND_FINGER_INDEX = 0x0000000000100000;//单指
    public static final long ST_MOBILE_HAND_666 = 0x0000000000400000;//666手势（一手按大拇指，一手OK）
    public static final long ST_MOBILE_HAND_BLESS = 0x0000000000800000;//祈福手势（双手）
    public static final long ST_MOBILE_HAND_FIST = 0x0000000000200000;//握拳手势

    /**
     * These flags need the L suffix because their values are beyond int range.
     */
    public static final long ST_MOBILE_HAND_ILOVEYOU = 0x0000010000000000L;//ILoveYou（单手）
    public static final long ST_MOBILE_HAND_THREE = 0x0010000000000000L;//三（单手)
    public static final long ST_MOBILE_HAND_FOUR = 0x0020000000000000L;//四 （单手，竖）

    /**
     * Created by init's worker task and destroyed in release; both detect methods assume it
     * exists.
     */
    private STMobileHumanActionNative mSTMobileHumanActionNative;
    /**
     * Reference time for the no-hand timeout: realStart sets it to now, and each failure report
     * pushes it forward.
     */
    private long startTime;
    private static GestureRecogManager instance;
    private RTCEngine.IRTCMediaVideoProcess mMediaVideoProcess;
    private IRtcBridgeProvider mRtcBridgeProvider;
    /**
     * 0 means not initialised or released, 1 means the native instance was created, and -1 means
     * creation failed; startRecog branches on it.
     */
    private int initStatus;

    private GestureRecogManager() {
    }

    /**
     * Checks again inside the class lock so that two threads racing here end up with the same
     * object.
     */
    public static GestureRecogManager getInstance() {
        if (instance == null) {
            synchronized (GestureRecogManager.class) {
                if (instance == null) {
                    instance = new GestureRecogManager();
                }
            }
        }
        return instance;
    }

    public void init(Listener listener) {
        // If the license check fails, the listener is failed at once on the caller's thread with
        // code 0. If it passes, the listener is called later from the pool thread.
        boolean checkResult = STLicenseUtils.checkLicense(ContextManager.getContext());
        if (checkResult) {
            ThreadPoolExecutorUtil.getLightThreadPoolExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    mSTMobileHumanActionNative = new STMobileHumanActionNative();
                    String resourceDir = DownloadFiler.getResourceDir("ststicker");
                    String handModel = resourceDir + "/M_SenseME_Hand_5.4.0.model";
                    int config = 328128;
                    // A return of 0 means success; any other code is passed to onFail unchanged.
                    int ret = mSTMobileHumanActionNative.createInstance(handModel, config);
                    if (ret == 0) {
                        initStatus = 1;
                        listener.onSuccess(ret);
                    } else {
                        initStatus = -1;
                        listener.onFail(ret, "初始化失败");
                    }
                }
            });
        } else {
            listener.onFail(0,"鉴权失败");
        }
    }

    public void startRecog(IRtcBridgeProvider rtcBridge, Listener listener) {
        // A status of 0 covers both "never initialised" and "released", so the first start after
        // release runs init again. Init failure is always reported to the caller as -1.
        if (initStatus == -1) {
            listener.onFail(-1, "init fail");
        } else if (initStatus == 0) {
            init(new Listener() {
                @Override
                public void onSuccess(int result) {
                    realStart(rtcBridge, listener);
                }

                @Override
                public void onFail(int result, String failMsg) {
                    listener.onFail(-1, "init fail");
                }
            });
        } else {
            realStart(rtcBridge, listener);
        }
    }

    /**
     * Checked under the manager's lock in each frame callback. It is cleared after a hit or in
     * release, so frames already in flight skip detection.
     */
    private volatile boolean isRecogonizing;

    private void realStart(IRtcBridgeProvider rtcBridge, Listener listener) {
        isRecogonizing = true;
        XesLog.it(TAG, "startRecog");
        startTime = System.currentTimeMillis();
        // Only one frame callback is kept. Restarting detaches the earlier one from the bridge it
        // was added to, so it stops reporting to the old listener.
        if (mRtcBridgeProvider != null && mMediaVideoProcess != null) {
            mRtcBridgeProvider.removeMediaVideoProcessListener(mMediaVideoProcess);
        }
        mMediaVideoProcess = new RTCEngine.IRTCMediaVideoProcess() {
            @Override
            public void didRenderVideoData(long peerId, RTCEngine.RTCVideoData data) {

            }

            @Override
            public void didCapturedVideoData(RTCEngine.RTCVideoData data) {
                int recogResult;
                synchronized (GestureRecogManager.this) {
                    if (!isRecogonizing) {
                        return;
                    }
                    // Runs inside the lock so that release cannot destroy the native instance in
                    // the middle of a call.
                    recogResult = detectPicture(data.data, 1, data.rotation, data.width,
                            data.height);
                }
                // Example: start at t=0 with no hand. The first empty frame after t=2000 reports a
                // failure and moves startTime to t+3000, about 5001. The next report then needs an
                // empty frame after about t=7001, roughly five seconds later.
                if (recogResult == 0) {
                    if (System.currentTimeMillis() - startTime > 2000) {
                        startTime = System.currentTimeMillis() + 3000;
                        listener.onFail(0, "没识别到");
                    }
                } else {
                    // A recognised gesture is delivered once; the callback then removes itself
                    // from the bridge it was registered on and clears the gate.
                    listener.onSuccess(recogResult);
                    rtcBridge.removeMediaVideoProcessListener(this);
                    isRecogonizing = false;
                }
            }
        };
        mRtcBridgeProvider = rtcBridge;
        rtcBridge.addMediaVideoProcessListener(mMediaVideoProcess);
    }

    /**
     * 识别类型
     * 0:未识别
     * 1:单指
     * 2:剪刀
     * 3:OK
     * 4:大拇指
     * 5:手掌
     * 6:握拳
     */
    public synchronized int detectPicture(byte[] mImage, int cameraImageOrientation, int rotation, int imgWidth, int imgHeight) {
        // Only these six gestures are requested. The chain below reads bits from the first hand
        // only, in a fixed priority order, so a hand that carries both the index-finger and OK
        // bits yields 1.
        long content = ST_MOBILE_HAND_FINGER_INDEX | ST_MOBILE_HAND_SCISSOR | ST_MOBILE_HAND_OK
                | ST_MOBILE_HAND_GOOD | ST_MOBILE_HAND_PALM | ST_MOBILE_HAND_FIST;
        STHumanAction humanAction = mSTMobileHumanActionNative.humanActionDetect(mImage,
                cameraImageOrientation,
                content, rotation / 90,
                imgWidth,
                imgHeight);
        int result = 0;
        // A null result or no hand leaves the result at 0, the same code as an unmatched gesture.
        if (humanAction != null && humanAction.getHandCount() > 0) {
            long handAction = humanAction.getHandInfos()[0].getHandAction();
            //检测手
            if ((handAction & GestureRecogManager.ST_MOBILE_HAND_FINGER_INDEX) > 0) {//单指
                result = 1;
            } else if ((handAction & GestureRecogManager.ST_MOBILE_HAND_SCISSOR) > 0) {//剪刀手
                result = 2;
            } else if ((handAction & GestureRecogManager.ST_MOBILE_HAND_OK) > 0) {//ok手势
                result = 3;
            } else if ((handAction & GestureRecogManager.ST_MOBILE_HAND_GOOD) > 0) {//大拇指
                result = 4;
            } else if ((handAction & GestureRecogManager.ST_MOBILE_HAND_PALM) > 0) {//手掌
                result = 5;
            } else if ((handAction & GestureRecogManager.ST_MOBILE_HAND_FIST) > 0) {//握拳
                result = 6;
            } else {
                result = 0;
            }
            XesLog.it(TAG, "recogResult:" + result);
        } else {
            XesLog.it(TAG, "recogResult:no hand");
        }
        return result;
    }

    /**
     * 同 detectPicture，但不识别手掌
     */
    public synchronized int detectPictureQuality(byte[] mImage, int cameraImageOrientation, int rotation, int imgWidth, int imgHeight) {
        // Palm is left out of both the request mask and the chain, so an open palm gives 0 here
        // rather than 5; the other codes match detectPicture.
        long content = ST_MOBILE_HAND_FINGER_INDEX | ST_MOBILE_HAND_SCISSOR | ST_MOBILE_HAND_OK
                | ST_MOBILE_HAND_GOOD | ST_MOBILE_HAND_FIST;
        STHumanAction humanAction = mSTMobileHumanActionNative.humanActionDetect(mImage,
                cameraImageOrientation,
                content, rotation / 90,
                imgWidth,
                imgHeight);
        int result = 0;
        if (humanAction != null && humanAction.getHandCount() > 0) {
            long handAction = humanAction.getHandInfos()[0].getHandAction();
            //检测手
            if ((handAction & GestureRecogManager.ST_MOBILE_HAND_FINGER_INDEX) > 0) {//单指
                result = 1;
            } else if ((handAction & GestureRecogManager.ST_MOBILE_HAND_SCISSOR) > 0) {//剪刀手
                result = 2;
            } else if ((handAction & GestureRecogManager.ST_MOBILE_HAND_OK) > 0) {//ok手势
                result = 3;
            } else if ((handAction & GestureRecogManager.ST_MOBILE_HAND_GOOD) > 0) {//大拇指
                result = 4;
            } else if ((handAction & GestureRecogManager.ST_MOBILE_HAND_FIST) > 0) {//握拳
                result = 6;
            } else {
                result = 0;
            }
            XesLog.it(TAG, "recogResult:" + result);
        } else {
            XesLog.it(TAG, "recogResult:no hand");
        }
        return result;
    }

    public void release() {
        // Teardown takes the same lock as detection, so it waits for a frame that is still being
        // detected. Resetting initStatus to 0 makes the next startRecog initialise again.
        synchronized (this) {
            initStatus = 0;
            isRecogonizing = false;
            if (mSTMobileHumanActionNative != null) {
                mSTMobileHumanActionNative.destroyInstance();
            }
        }
        if (mRtcBridgeProvider != null) {
            mRtcBridgeProvider.removeMediaVideoProcessListener(mMediaVideoProcess);
            mRtcBridgeProvider = null;
        }
    }

    /**
     * onSuccess gets 0 from init or a gesture code from 1 to 6. onFail gets 0 for a failed license
     * check or a no-hand timeout, -1 for an init failure routed through startRecog, or the native
     * code from init.
     */
    public interface Listener {
        void onSuccess(int result);

        void onFail(int result, String failMsg);
    }
}
