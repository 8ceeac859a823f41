package com.evrirex.contentcommon.comment.utils;

import android.content.Context;

/**
 * 屏幕相关.
 */
public class CtScreenUtils {

    /**
     * dp/px 相关
     */
    private CtScreenUtils() {
        // Throwing blocks instantiation, including through reflection.
        throw new AssertionError();
    }

    /**
     * 把dp值转换成px值
     *
     * @param context 上下文
     * @param dpValue 转换的值
     * @return -1 异常
     */
    public static float dpToPx(Context context, float dpValue) {
        // A null context yields -1 rather than a real conversion.
        if (context == null) {
            return -1;
        }
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 把px值转换成dp值
     *
     * @param context 上下文
     * @param pxValue 转换的值
     * @return -1 异常
     */
    public static float pxToDp(Context context, float pxValue) {
        if (context == null) {
            return -1;
        }
        return pxValue / context.getResources().getDisplayMetrics().density;
    }

    /**
     * 开发中常用,把dip转PX
     */
    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest for positive values. For example, 10dp at
        // density 2.75 is 27.5, which becomes 28. The -1 error value becomes (int)(-0.5), which is
        // 0.
        return (int) (dpToPx(context, dp) + .5f);
    }

    /**
     * 开发中常用,把px转dip
     */
    public static int pxToDpCeilInt(Context context, float px) {
        return (int) (pxToDp(context, px) + .5f);
    }
}
