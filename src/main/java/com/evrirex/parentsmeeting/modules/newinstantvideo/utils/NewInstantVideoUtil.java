/*
 * Helpers for the video module: rendering a view offscreen into a bitmap and optionally saving it
 * as PNG, building cache paths under the app's external cache with a fallback to shared external
 * storage, drawing a line of text centred in a bitmap, sending a debug log event, and detecting
 * the on-screen navigation bar and its height. The view-capture methods force an exact measure and
 * layout before drawing, so a view that has not been laid out still draws at the requested size.
 * All methods are static and share no state, and path and font lookups go through the context from
 * ContextManager.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.evrirex.common.util.FontCache;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;
import java.lang.reflect.Method;

public class NewInstantVideoUtil {
    /**
     * Receives the bitmap and the path it was saved to; it is called only after a successful save.
     */
    public interface ShotListener {
        void onSuccess(Bitmap bitmap, String savePath);
    }

    /**
     * 截图
     *
     * @param view
     * @param targetPath 保存图片的路径
     */
    public static void viewShot(View view, String targetPath, int vWidth, int vHeight,
                                ShotListener shotListener) {
        if (view == null) {
            return;
        }
        // 测量使得view指定大小
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(vWidth, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(vHeight, View.MeasureSpec.EXACTLY);
        // EXACTLY specs force the requested size whatever the view's own layout params say; for
        // example, 720 by 1280 yields a 720 by 1280 bitmap.
        view.measure(measuredWidth, measuredHeight);
        // 调用layout方法布局后，可以得到view的尺寸大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // getWidth and getHeight now equal the measured size set by layout above, so both must be
        // positive for createBitmap to succeed.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);
        // A failed save is printed and the listener is not called. shotListener must not be null.
        try {
            if (!XesImageUtils.save(bitmap, targetPath, Bitmap.CompressFormat.PNG)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        shotListener.onSuccess(bitmap, targetPath);
    }

    /**
     * 截图 返回bitmap
     *
     * @param view
     * @param width
     * @param height
     * @return
     */
    public static Bitmap snapshot(View view, int width, int height) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec
                            (width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec
                            (height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(),
                    view.getMeasuredHeight());
            // The zero check comes after measure and layout, so the view is still resized even
            // when null is returned; for example, width 0 returns null without creating a bitmap.
            if (width == 0 || height == 0) {
                return null;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            view.draw(c);
        } catch (Exception e) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    /**
     * 得到缓存路径
     *
     * @param dirName
     * @param fileName
     * @return
     */
    public static String getCacheFilePath(String dirName, String fileName) {
        File saveDir;
        // The first choice is the app-specific external cache, which is null when external storage
        // is unavailable.
        File externalCacheDir = ContextManager.getContext().getExternalCacheDir();
        if (externalCacheDir != null) {
            saveDir = new File(externalCacheDir, "chipreview/" + dirName);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            String saveAvatarPath = saveDir + "/" + fileName;
            // The path is returned only when XesFileUtils.createOrExistsFile reports success;
            // otherwise the shared-storage location below is tried.
            if (XesFileUtils.createOrExistsFile(saveAvatarPath)) {
                return saveAvatarPath;
            }
        }
        Environment.getExternalStorageState();
        // The fallback root is the shared external storage directory under
        // parentsmeeting/chipreview; for example, dirName img and fileName a.png give
        // .../parentsmeeting/chipreview/img/a.png.
        saveDir = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/chipreview/" + dirName);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        String saveAvatarPath = saveDir + "/" + fileName;
        if (XesFileUtils.createOrExistsFile(saveAvatarPath)) {
            return saveAvatarPath;
        }
        // An empty string, not null, signals that neither location could provide the file.
        return "";
    }

    /**
     * 得到缓存路径
     *
     * @param dirName
     * @param fileName
     * @return
     */
    public static String getCacheDirPath(String dirName, String fileName) {
        // Uses the same two locations as getCacheFilePath, except that fileName is created as a
        // directory and the returned path points to that directory.
        File saveDir;
        File externalCacheDir = ContextManager.getContext().getExternalCacheDir();
        if (externalCacheDir != null) {
            saveDir = new File(externalCacheDir, "chipreview/" + dirName);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            String saveAvatarPath = saveDir + "/" + fileName;
            if (XesFileUtils.createOrExistsDir(saveAvatarPath)) {
                return saveAvatarPath;
            }
        }
        Environment.getExternalStorageState();
        saveDir = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/chipreview/" + dirName);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        String saveAvatarPath = saveDir + "/" + fileName;
        if (XesFileUtils.createOrExistsDir(saveAvatarPath)) {
            return saveAvatarPath;
        }
        return "";
    }

    /**
     * Returns null for null or empty text; otherwise it returns a width by height ARGB bitmap with
     * the text drawn once, centred both ways, in the module font when FontCache provides it.
     */
    public static Bitmap createMsgBitmap(int width, int height, String text, int fontSize, int fontColor) {
        if (!TextUtils.isEmpty(text)) {
            Bitmap textBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas textCanvas = new Canvas(textBitmap);
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            // 设置字体颜色
            textPaint.setColor(fontColor);
            // 设置字体大小
            textPaint.setTextSize(fontSize);
            // 设置字体方位，BaseLine靠左
            textPaint.setTextAlign(Paint.Align.LEFT);
            Typeface fzcyTypeface = FontCache.getTypeface(ContextManager.getContext(), "fangzhengcuyuan.ttf");
            if (fzcyTypeface != null) {
                textPaint.setTypeface(fzcyTypeface);
            }
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            // The horizontal start centres the measured glyph bounds and is clamped at 0, so text
            // wider than the bitmap starts at the left edge; for example, width 200 and text width
            // 80 give 60.
            int baseStart = Math.max((width - rect.width()) / 2, 0);
            // 设置基线，靠左边配合baseStart的结果就是文字居中
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Ascent is negative, so this centres the ascent-to-descent box vertically and yields
            // its baseline; for example, height 100, ascent -30 and descent 10 give (100-40)/2+30
            // = 60.
            int baseBottom = (height - (fontMetricsInt.descent - fontMetricsInt.ascent)) / 2 - fontMetricsInt.ascent;
            textCanvas.drawText(text, baseStart, baseBottom, textPaint);
            return textBitmap;
        }
        return null;
    }

    public static void uploadLog(String msg) {
        // Sends msg as a debug event under the fixed tag ChiPreviewDebug using the application.
        UmsAgentManager.umsAgentDebug(ContextManager.getApplication(), "ChiPreviewDebug", msg);
    }

    public static boolean checkDeviceHasNavigationBar(Context activity){
        Resources res=activity.getResources();
        // Starts from the framework's config_showNavigationBar flag, and stays false when the
        // resource is not found.
        int resourceId=res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar=false;
        if(resourceId>0){
            hasNavigationBar=res.getBoolean(resourceId);
        }
        try{
            Class systemPropertiesClass=Class.forName("android.os.SystemProperties");
            Method m =systemPropertiesClass.getMethod("get", String.class);
            // The hidden SystemProperties.get is reached by reflection; qemu.hw.mainkeys "1"
            // overrides to no bar and "0" to a bar, while any other value or a reflection failure
            // leaves the resource answer.
            String navBarOverride =(String)m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if("1".equals(navBarOverride)){
                hasNavigationBar=false;
            }else if("0".equals(navBarOverride)){
                hasNavigationBar=true;
            }
        }catch (Exception e){

        }
        return hasNavigationBar;
    }

    /**
     * 获取虚拟按键的高度
     * @return
     */
    public static int getVirtualBarHeight(Context context) {
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics, called reflectively, fills dm with the full display height, while
            // getHeight gives the app-usable height; for example, 2340 real and 2208 usable give
            // 132, and a reflection failure leaves 0.
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }
}
