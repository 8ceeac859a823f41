/*
 * Static fields hold two bitmaps plus the start x, start y, width and height of an area, shared by
 * any caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.constant;

import android.graphics.Bitmap;

/**
 * 共享截图
 */
public class YwMarkShareBitmap {

    public static Bitmap mCourseStreamBitmap;

    public static int pptAreaStartX;
    public static int pptAreaStartY;
    public static int pptAreaW;
    public static int pptAreaH;

    public static Bitmap mCombineBitmap;
}
