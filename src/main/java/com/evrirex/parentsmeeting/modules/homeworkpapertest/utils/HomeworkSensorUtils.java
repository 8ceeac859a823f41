/*
 * Maps accelerometer x and y readings to one of the rotation angles 0, 90, 180 or 270.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.utils;

/**
 * @Description sensor工具类
 */
public class HomeworkSensorUtils {
    /**
     * 获取sensor的角度
     *
     * @param x  x轴
     * @param y  y轴
     */
    public static int getSensorAngle(float x, float y) {
        // The axis with the larger magnitude decides. Along x, the threshold is beyond ±2; along y
        // it is beyond ±3. For example, x=5, y=1 gives 270; x=1, y=-4 gives 180; x=1.5, y=0.5
        // gives 0.
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 2) {
                return 270;
            } else if (x < -2) {
                return 90;
            } else {
                return 0;
            }
        } else {
            if (y > 3) {
                return 0;
            } else if (y < -3) {
                return 180;
            } else {
                return 0;
            }
        }
    }
}
