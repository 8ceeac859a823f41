/*
 * Renders Android views into bitmaps and stores them as PNG files. createViewImage copies a view's
 * drawing cache, and saveViewImage passes that copy to a worker thread to compress and write.
 * viewShot instead lays the view out at a fixed size, draws it onto a new canvas and saves it
 * through XesImageUtils. getCacheFilePath builds the target file path under app or shared external
 * storage.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description View转Bitmap的工具类
 */
public class CreateViewImageUtils {
    /**
     * Measuring with UNSPECIFIED and the view's current size lets the view take its wanted size.
     * Layout then places it at the origin before the cache is read.
     */
    public static Bitmap createViewImage(View view) {
        view.setDrawingCacheEnabled(true);
        // 测量view的尺寸
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(),
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                view.getHeight(), View.MeasureSpec.UNSPECIFIED));
        // 更新view的pos
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 调用drawingCache必须手动调用measure,layout
        Bitmap cache = view.getDrawingCache();
        // When no cache can be produced, caching is switched off again and null is returned.
        if (cache == null) {
            view.setDrawingCacheEnabled(false);
            return null;
        }
        // A copy is needed because the cache bitmap belongs to the view and is released when
        // caching is disabled on the next line.
        Bitmap bitmap = Bitmap.createBitmap(cache);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 将View绘制成图片并保存.
     */
    public static void saveViewImage(final View view, final String path, final SaveViewImageCallback callback) {
        // Drawing runs on the calling thread. Compressing and writing run on a new thread, so the
        // callback is not called on the main thread.
        final Bitmap bitmap = createViewImage(view);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // A null bitmap is reported as a NullPointerException on the worker thread.
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onFailure(new NullPointerException());
                    }
                    return;
                }

                FileOutputStream fileOutputStream = null;

                try {
                    fileOutputStream = new FileOutputStream(path);

                    // Quality 100 has no effect on lossless PNG. A false result from compress is
                    // reported as an IOException with no message.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        if (callback != null) {
                            callback.onSuccess(path);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(new IOException());
                        }
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Recycling happens after the callbacks have returned, so callers get only the
                    // path and must not expect the bitmap.
                    bitmap.recycle();
                }
            }
        };

        new Thread(runnable).start();
    }

    /**
     * view截屏
     *
     * @param view     截屏对象
     * @param filePath 生成路径
     */
    public static void viewShot(final View view, String filePath, int maxWidth, int maxHeight, final ShotListener shotListener) {
        if (view == null) {
            return;
        }

        // EXACTLY specs force the size to maxWidth by maxHeight whatever the view's layout params
        // ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // After the forced layout, the bitmap is maxWidth by maxHeight. Bitmap.createBitmap throws
        // IllegalArgumentException if either is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);
        // A save error is printed and shotListener.onSuccess is not called. shotListener must
        // not be null.
        try {
            if (!XesImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The bitmap is not recycled here; after onSuccess the listener owns it.
        shotListener.onSuccess(bitmap, filePath);
    }

    public interface ShotListener {
        void onSuccess(Bitmap bitmap, String filePath);
    }

    /**
     * 获取一个用于缓存文件的路径，优先使用外部缓存目录，否则使用外部存储目录
     *
     * @param fileName 文件名
     */
    public static String getCacheFilePath(String filePath, String fileName) {
        // First it tries the app's external cache directory under "studynote/<filePath>". If that
        // dir is missing or the file cannot be created, it falls back to
        // "parentsmeeting/studynote/<filePath>" on shared external storage. It returns "" if both
        // fail.
        File cacheDirFile = ContextManager.getContext().getExternalCacheDir();
        String filePathName;
        if (cacheDirFile != null) {
            cacheDirFile = new File(cacheDirFile, "studynote/" + filePath);
            if (!cacheDirFile.exists()) {
                // The result of mkdirs is not checked. The createOrExistsFile check below decides
                // whether the path is used.
                cacheDirFile.mkdirs();
            }
            // Concatenating the File uses its path string, giving e.g.
            // "<cache>/studynote/<filePath>/<fileName>".
            filePathName = cacheDirFile + "/" + fileName;
            if (XesFileUtils.createOrExistsFile(filePathName)) {
                return filePathName;
            }
        }
        Environment.getExternalStorageState();
        cacheDirFile = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/studynote/" + filePath);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        filePathName = cacheDirFile + "/" + fileName;
        if (XesFileUtils.createOrExistsFile(filePathName)) {
            return filePathName;
        }
        return "";
    }
}
