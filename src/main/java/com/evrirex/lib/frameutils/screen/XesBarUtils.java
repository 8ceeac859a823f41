package com.evrirex.lib.frameutils.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Status bar helpers: its height, colour, transparency and light (dark icons) mode.
 */
public class XesBarUtils {

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * @return whether the system lets the app draw under and colour the status bar
     */
    public static boolean supportStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isStatusBarExists(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        return (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /**
     * @param alpha 0 to 255, how much black is laid over the colour
     */
    public static void setColor(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, mixAlpha(color, alpha));
    }

    /**
     * Colours the status bar and, for a light colour, turns its icons dark.
     */
    public static void setColorDiff(Activity activity, int color) {
        setStatusBarColor(activity, color);
        setLightStatusBar(activity, isLightColor(color));
    }

    /**
     * @param alpha 0 to 255, how much black covers the translucent bar
     */
    public static void setTranslucent(Activity activity, int alpha) {
        setStatusBarColor(activity, Color.argb(alpha, 0, 0, 0));
        layoutFullScreen(activity);
    }

    /**
     * Lets the content run under a transparent status bar.
     */
    public static void setTransparent(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
        layoutFullScreen(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void transparencyBar(Activity activity) {
        setTransparent(activity);
    }

    /**
     * Lets the content run under a transparent status bar; the given view (e.g. a title bar) is
     * moved down out from under it.
     */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        setTranslucentForImageView(activity, 0, needOffsetView);
    }

    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
        setStatusBarColor(activity, Color.argb(alpha, 0, 0, 0));
        layoutFullScreen(activity);
        if (needOffsetView != null && !OFFSET_VIEWS.containsKey(needOffsetView)) {
            ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(activity);
                needOffsetView.setLayoutParams(params);
            }
            OFFSET_VIEWS.put(needOffsetView, Boolean.TRUE);
        }
    }

    /**
     * The views already moved down.
     */
    private static final Map<View, Boolean> OFFSET_VIEWS = new WeakHashMap<>();

    /**
     * The content runs under a transparent status bar that stays shown.
     */
    public static void setFullStatusBar(Activity activity) {
        setTransparent(activity);
    }

    /**
     * Hides or shows the status bar, the content taking its place.
     */
    public static void setFullNoStatusBar(Activity activity, boolean full) {
        Window window = activity.getWindow();
        if (full) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideStatusBar(Activity activity) {
        setFullNoStatusBar(activity, true);
    }

    /**
     * @param light true for dark icons on a light status bar
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (!supportStatusBar()) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightStatusBar(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void setStatusBarLight(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void clearStatusBarLight(Activity activity) {
        setLightStatusBar(activity, false);
    }

    /**
     * Turns the status bar icons dark.
     *
     * @return 1 if done, 0 if the system cannot
     */
    public static int statusBarLightMode(Activity activity) {
        if (!supportStatusBar()) {
            return 0;
        }
        setLightStatusBar(activity, true);
        return 1;
    }

    public static int StatusBarLightMode(Activity activity) {
        return statusBarLightMode(activity);
    }

    /**
     * Turns the status bar icons dark or light through the window.
     *
     * @return whether it was done
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null || !supportStatusBar()) {
            return false;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    private static void layoutFullScreen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static int mixAlpha(int color, int alpha) {
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.rgb(red, green, blue);
    }

    private static boolean isLightColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
