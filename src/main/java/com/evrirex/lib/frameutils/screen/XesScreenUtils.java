package com.evrirex.lib.frameutils.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.DeviceUtils;

/**
 * Screen sizes. On a tablet in landscape the pages can be laid out as a centred column of the
 * "suggested width", the width the screen has in portrait.
 */
public class XesScreenUtils {

    private static boolean sSuggestWidthEnable;
    private static int sPadSuggestWidth;

    private static Context context() {
        return ContextManager.getContext();
    }

    public static DisplayMetrics getScreenDisplayMetrics(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    /**
     * @return the screen's width and height in pixels
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics metrics = getScreenDisplayMetrics(context);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * @return the size of the whole display, system bars included
     */
    public static DisplayMetrics getRealScreenDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth() {
        return getScreenDisplayMetrics(context()).widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenDisplayMetrics(context()).heightPixels;
    }

    public static float getScreenDensity() {
        return getScreenDisplayMetrics(context()).density;
    }

    public static boolean isTablet(Context context) {
        return DeviceUtils.isTablet(context);
    }

    public static boolean isLandscape() {
        Context context = context();
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * @return the rotation of the screen in degrees: 0, 90, 180 or 270
     */
    public static int getScreenRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Takes the portrait width of the screen as the suggested width of pages on a tablet in
     * landscape.
     */
    public static void setPadLandscapeSuggestWidth(Context context) {
        DisplayMetrics metrics = getScreenDisplayMetrics(context);
        sPadSuggestWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static void setSuggestWidthEnable(boolean enable) {
        sSuggestWidthEnable = enable;
    }

    public static int getSuggestWidth(Context context) {
        return getSuggestWidth(context, true);
    }

    /**
     * @param adapt whether the page follows the tablet width adaptation
     * @return the suggested width when the adaptation is on, else the screen width
     */
    public static int getSuggestWidth(Context context, boolean adapt) {
        int screenWidth = getScreenDisplayMetrics(context).widthPixels;
        if (adapt && sSuggestWidthEnable && sPadSuggestWidth > 0) {
            return Math.min(screenWidth, sPadSuggestWidth);
        }
        return screenWidth;
    }
}
