/*
 * Wraps the native gesture recognizer in instance methods that log before and after each native
 * call and translate its outputs. init converts the native status into a TalResultCode value.
 * inference turns a null native result into an empty array. release frees the native resources.
 */
package com.garrora.clshandgesture;

import com.garrora.ai.algo.gesture.TalGestureLog;
import com.garrora.ai.algo.gesture.config.TalAuthConfig;
import com.garrora.ai.algo.gesture.config.TalResultCode;

public class ClsHandGestureEngine {
    private static final String TAG = "a";


    /**
     * 初始化
     * @param detModelPath 检测模型路径
     * @param clsModelPath 分类模型路径
     * @param threadNum 手势推理线程数
     * @return 初始化结果
     */
    public int init(String detModelPath, String clsModelPath, int threadNum) {
        TalGestureLog.i(TAG,"nativeInit");
        int code = ClsHandGesture.nativeInit(detModelPath, clsModelPath, threadNum);
        TalGestureLog.i(TAG,"nativeInit init code:" + code);
        // Any nonzero native status, whatever its value, collapses to INIT_FAIL, and zero maps to
        // SUCCESS_CODE (1000).
        if (code != 0) {
            return TalResultCode.INIT_FAIL;
        }
        return TalResultCode.SUCCESS_CODE;
    }

    /**
     * 释放资源
     */
    public void release() {
        TalGestureLog.i(TAG,"nativeRelease");
        ClsHandGesture.nativeRelease();
        TalGestureLog.i(TAG,"nativeRelease end");
    }

    /**
     * 推理
     * @param data 待推理图片信息
     * @param width 待推理图片宽
     * @param height 待推理图片高
     * @param pixelFormat @see TalPixelFormat
     * @param inRotateAngle 输入图像相对水平方向逆时针旋转角度
     * @return 推理结果
     */
    public int[] inference(byte[] data, int width, int height, int pixelFormat, int inRotateAngle) {
        TalGestureLog.i(TAG,"nativeInference");
        // Marks the start and the end of the native call in TalAuthConfig.
        TalAuthConfig.setInferring(true);
        int[] result = ClsHandGesture.nativeInference(data, width, height, pixelFormat, inRotateAngle);
        TalAuthConfig.setInferring(false);
        // Callers always get a non-null array, so "no result" shows up as length 0 and needs no
        // null check.
        if(result == null){
            TalGestureLog.i(TAG,"nativeInference end data null");
            result = new int[0];
        }
        TalGestureLog.i(TAG,"nativeInference end");

        return result;
    }
}
