/*
 * Produces bitmaps from an X5 WebView or an Activity window and writes them as JPEG files,
 * optionally registering them with the media gallery. Each WebView save method captures with
 * captureWebViewX5ByDraw, names the file after the current time in milliseconds, deletes any file
 * already at that path, and then hands off to saveToGallery or XesImageUtils.save. Gallery
 * registration inserts the image into MediaStore and broadcasts a media-scanner intent whose Uri
 * comes from fromFile.
 */
package com.evrirex.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.config.FileConfig;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.lang.reflect.Method;

public class ScreenShot {

    /**
     * Records the whole web content through capturePicture, so the bitmap takes the content size
     * rather than the visible size; a zero-sized picture makes createBitmap throw.
     */
    public static Bitmap captureWebViewX5ByPicture(WebView v) {
        Picture picture = v.capturePicture();
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws only the visible area at the view's current width and height, so the view must already
     * be laid out; a zero width or height makes createBitmap throw.
     */
    public static Bitmap captureWebViewX5ByDraw(WebView v) {
        int measuredWidth = v.getWidth();
        int measuredHeight = v.getHeight();
        Bitmap b = Bitmap.createBitmap(measuredWidth, measuredHeight,
                Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        v.draw(canvas);
        return b;
    }

    /**
     * Copies the view's drawing cache into a bitmap of the view's size; drawing cache stays
     * enabled on the view afterwards.
     */
    public static Bitmap captureWebViewX5ByCache(WebView v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap cachebmp = v.getDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(cachebmp, 0, 0, v.getWidth(),
                v.getHeight());
        return bmp;
    }



    /**
     * Calls View's hidden createSnapshot through reflection with an ARGB_8888 config and a white
     * background, returning null on any failure, such as the method being absent on the running
     * platform.
     */
    public static Bitmap createSnapshot(WebView v) {
        Bitmap bitmap = null;
        try {
            Class clazz = Class.forName("android.view.View");
            Method method = clazz.getDeclaredMethod("createSnapshot", new Class[]{Config.class, int.class, boolean.class});
            method.setAccessible(true);
            bitmap = (Bitmap) method.invoke(v, Config.ARGB_8888, Color.WHITE, false);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return bitmap;
    }

    /**
     * Gravity values for getScreenShot; any other value crops only the top offset.
     */
    public static final int SHOT_GRAVITY_BOTTOM = 1;
    public static final int SHOT_GRAVITY_TOP = 2;

    /**
     * Returns null unless context is an Activity. The decor view's drawing cache is cropped from
     * rect.top, the top of the visible display frame, down to the display height. Example with
     * height 2000, top 80 and bottomClear 100: TOP gives y 180 and height 1820, BOTTOM gives y 80
     * and height 1820, and any other gravity gives y 80 and height 1920.
     */
    public static Bitmap getScreenShot(Context context, int gravity, int bottomClear) {
        Bitmap getShotBitmap = null;
        if (context != null && context instanceof Activity) {
            Activity activity = ((Activity) context);
            View view = null;
            Bitmap screenShot = null;
            int mTopToStartY = 0;
            view = activity.getWindow().getDecorView();
            Rect rect = new Rect();
            DisplayMetrics dm = new DisplayMetrics();
            view.getWindowVisibleDisplayFrame(rect);

            WindowManager manager = (WindowManager) activity
                    .getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);

            mTopToStartY = rect.top;
            int mScreenHeight = dm.heightPixels;
            int mScreenWidth = dm.widthPixels;

            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap tempShot = view.getDrawingCache();

            switch (gravity) {
                case SHOT_GRAVITY_TOP:
                    screenShot = Bitmap.createBitmap(tempShot, 0,
                            mTopToStartY + bottomClear, mScreenWidth,
                            mScreenHeight - mTopToStartY - bottomClear);
                    break;
                case SHOT_GRAVITY_BOTTOM:
                    screenShot = Bitmap.createBitmap(tempShot, 0, mTopToStartY,
                            mScreenWidth, mScreenHeight - mTopToStartY
                                    - bottomClear);
                    break;
                default:
                    screenShot = Bitmap.createBitmap(tempShot, 0, mTopToStartY,
                            mScreenWidth, mScreenHeight - mTopToStartY);
                    break;
            }

            getShotBitmap = screenShot;
            // The crop is taken before the cache is destroyed because the cache bitmap is its
            // source.
            view.destroyDrawingCache();
        }
        return getShotBitmap;
    }

    /**
     * Returns the result of writing the file; gallery insertion runs later on a pool thread and
     * does not affect it.
     */
    public static boolean saveWebViewScreenShot(Context context, WebView webView) {
        Bitmap bitmap = captureWebViewX5ByDraw(webView);
        File dirForFile = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir);
        boolean bool = false;
        if (dirForFile != null && dirForFile.exists()) {
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = XesFileUtils.getFileByPath(dirForFile.getPath() + File.separator + fileName);
            if (file != null) {
                if (file.exists()) {
                    file.delete();
                }
                bool = saveToGallery(context, bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, fileName, fileName);
            }
        }

        return bool;
    }

    /**
     * With insertImg true the file is saved and registered with the gallery; with false it is only
     * written under webSaveImg in the app's external cache directory. Returns the path only when
     * the write reported success and the file exists, and null otherwise.
     */
    public static String saveWebViewScreenShotPath(Context context, WebView webView, boolean insertImg) {
        Bitmap bitmap = captureWebViewX5ByDraw(webView);
        File dirForFile = XesFileUtils.createOrExistsSDCardDirForFile(ContextManager.getApplication().getExternalCacheDir() + "/webSaveImg");
        boolean bool = false;
        File file = null;
        if (dirForFile != null && dirForFile.exists()) {
            String fileName = System.currentTimeMillis() + ".jpg";
            file = XesFileUtils.getFileByPath(dirForFile.getPath() + File.separator + fileName);
            if (file != null) {
                if (file.exists()) {
                    file.delete();
                }
                if (insertImg) {
                    bool = saveToGallery(context, bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, fileName, fileName);
                } else {
                    bool = XesImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG, true);
                }
            }
        }
        String path = null;
        if (file != null && bool && file.exists()) {
            path = file.getPath();
        }
        return path;
    }

    /**
     * Writes the file on the calling thread and returns that result at once. MediaStore insertion
     * and the scan broadcasts run on the light thread pool, where exceptions are caught and
     * logged, and the context is held by the queued task until it runs.
     */
    public static boolean saveToGallery(Context context, final Bitmap bitmap, final String path, Bitmap.CompressFormat format, final String title, final String descrip) {
        boolean bool = XesImageUtils.save(bitmap, path, format, true);
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), path, title, descrip);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = fromFile(new File(path));
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                    try {
                        // From API 24 a second scan broadcast is sent with a plain file Uri, after
                        // the first one used the Uri from fromFile.
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.setData(Uri.fromFile(new File(path)));
                            context.sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Loger.e("图片插入图库出错.", e);
                }
            }
        });
        return bool;
    }

    /**
     * Runs every step on the calling thread and passes recycle through to XesImageUtils.save.
     * Returns true once all steps finish without an exception; the value returned by
     * XesImageUtils.save does not affect the result.
     */
    public static boolean saveToGallery(Context context, Bitmap bitmap, String path, Bitmap.CompressFormat format, String title, String descrip, boolean recycle) {
        boolean bool = false;
        try {
            XesImageUtils.save(bitmap, path, format, recycle);
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, title, descrip);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = fromFile(new File(path));
            intent.setData(uri);
            context.sendBroadcast(intent);
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setData(Uri.fromFile(new File(path)));
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bool = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    @androidx.annotation.NonNull
    private static Uri fromFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(
                    ContextManager.getContext(),
                    ContextManager.getApplication().getPackageName() + ".fileprovider",
                    file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Saves under FileConfig.savePathImageDir and always registers the image with the gallery;
     * returns an empty string rather than null on failure.
     */
    public static String saveWebViewScreenShotPath(Context context, WebView webView) {
        boolean result = false;
        String path = "";
        Bitmap bitmap = captureWebViewX5ByDraw(webView);
        File dirForFile = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir);
        if (dirForFile != null && dirForFile.exists()) {
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = XesFileUtils.getFileByPath(dirForFile.getPath() + File.separator + fileName);
            if (file != null) {
                if (file.exists()) {
                    file.delete();
                }
                // The path is read before saving but returned only when the file write succeeds.
                path = file.getPath();
                result = saveToGallery(context, bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, fileName, fileName);
            }
        }
        return (result) ? path : "";
    }

}
