package com.garrora.clshandgesture;

/**
 * 手势识别 native 接口
 */
public class ClsHandGesture {

    static {
        // Loaded once when the class is first used. Every native method below depends on it, and a
        // missing library fails with UnsatisfiedLinkError.
        System.loadLibrary("cls_hand_gesture");
    }

    /**
     * 初始化
     * @param detModelPath 检测模型路径
     * @param clsModelPath 分类模型路径
     * @param threadNum 手势推理线程数
     * @return 初始化结果
     */
    public static native int nativeInit(String detModelPath, String clsModelPath, int threadNum);

    /**
     * 推理
     * @param data 待推理图片信息
     * @param width 待推理图片宽
     * @param height 待推理图片高
     * @param pixelFormat @see TalPixelFormat
     * @param inRotateAngle 输入图像相对水平方向逆时针旋转角度
     * @return 推理结果
     */
    public static native int[] nativeInference(byte[] data, int width, int height, int pixelFormat, int inRotateAngle);

    /**
     * 释放资源
     */
    public static native void nativeRelease();


}
