/*
 * Bitmap helpers for the mark feature. They copy a SurfaceView's pixels through PixelCopy,
 * snapshot a View's drawing cache, overlay one bitmap on another, crop, scale to a fixed 240 px
 * height and save a bitmap as a JPEG under external storage. Three formatters build display text
 * from a type label and content. The bitmap helpers use isEmptyBitmap as their guard, and several
 * take a needRecycle flag that releases the input once a distinct output exists.
 * combineAndScaleBitmap chains into createScaleBitmap, and createLocalFiled recycles the bitmap it
 * saves.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;

import com.evrirex.lib.frameutils.image.XesImageUtils;

import java.io.File;

public class YwMarkUtils {

    /**
     * The target is an ARGB_4444 bitmap sized to the surface, so the surface must already have a
     * non-zero size, since createBitmap rejects a zero dimension. The copy reports later on a
     * Handler built without a Looper argument, so it binds to the calling thread's looper, and the
     * caller must be on a looper thread such as the main thread.
     */
    public static void usePixelCopyScreenShot(SurfaceView surfaceView, final OnScreeShotCallBack callBack) {
        final Bitmap mOriginBitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_4444);
        PixelCopy.request(surfaceView, mOriginBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int i) {
                // Only PixelCopy.SUCCESS reaches success(). Any other status code is passed as
                // text to failure(). With a null callback the result is dropped.
                if (i == PixelCopy.SUCCESS && callBack != null) {
                    callBack.success(mOriginBitmap);
                    return;
                }
                if (callBack != null) {
                    callBack.failure("on pixel copy finished copy result = " + i);
                }
            }
        }, new Handler());
    }

    /**
     * 合并拼接bitmap
     *
     * @param top    上层的bitmap
     * @param bottom 下层的bitmap
     */
    public static Bitmap combineAndScaleBitmap(Bitmap top, Bitmap bottom, boolean needRecycle) {
        // The bottom bitmap is required; top is optional and may be null, zero-sized or recycled.
        if (isEmptyBitmap(bottom)) {
            return null;
        }

        int topWidth = -1;
        int topHeight = -1;
        if (!isEmptyBitmap(top)) {
            topWidth = top.getWidth();
            topHeight = top.getHeight();
        }
        if (!isEmptyBitmap(bottom)) {
            topWidth = bottom.getWidth();
            topHeight = bottom.getHeight();
        }
        if (topWidth == -1 || topHeight == -1) {
            return null;
        }

        // By this point the bottom bitmap is known to be usable, so the canvas takes its size. A
        // larger top is cut off at the right and bottom edges, and a smaller one covers only the
        // top-left corner.
        final Bitmap middle = Bitmap.createBitmap(topWidth, topHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(middle);
        // DENSITY_NONE stops the canvas from rescaling bitmaps whose density differs, so both are
        // drawn pixel for pixel at the origin.
        canvas.setDensity(Bitmap.DENSITY_NONE);
        // Draw order sets the layering: bottom first, then top painted over it with its own alpha.
        canvas.drawBitmap(bottom, 0, 0, null);
        if (!isEmptyBitmap(top)) {
            canvas.drawBitmap(top, 0, 0, null);
            if (needRecycle) {
                top.recycle();
            }
        }
        // Both inputs have already been copied into middle, so they can be released. The
        // isRecycled check skips a bottom that was recycled just above, for example when top and
        // bottom are the same object.
        if (needRecycle) {
            if (!isEmptyBitmap(bottom) && !bottom.isRecycled()) {
                bottom.recycle();
            }
        }

        // The merged bitmap always goes through createScaleBitmap, which recycles it after
        // scaling unless it is returned unscaled.
        return createScaleBitmap(middle, true);
    }

    /**
     * The drawing cache is copied into a mutable ARGB_4444 bitmap so the result stays valid after
     * the cache is turned off. Returns null for a null view or when the view yields no cache.
     */
    public static Bitmap buildBitmapCache(View view) {
        if (view == null) {
            return null;
        }

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache != null) {
            Bitmap bitmap = drawingCache.copy(Bitmap.Config.ARGB_4444, true);

            // Both branches turn the cache off again, so it is not left enabled after the
            // snapshot.
            view.setDrawingCacheEnabled(false);
            return bitmap;
        }
        view.setDrawingCacheEnabled(false);
        return null;
    }

    public static Bitmap createScaleBitmap(Bitmap src, boolean needRecycle) {
        if (isEmptyBitmap(src)) {
            return null;
        }

        // Example: a 1920x1080 source gives 1920 * 240 / 1080 = 426.67, truncated to 426, so the
        // output is 426x240.
        int dst_h = 240;//★根据实际情况确定
        int dst_w = (int) (src.getWidth() * (float) dst_h / src.getHeight());//保持宽高比做缩放

        // createScaledBitmap may hand back src itself when the size already matches, for example a
        // source that is already 426x240.
        Bitmap bitmap = Bitmap.createScaledBitmap(src, dst_w, dst_h, true);

        // the source is released once scaled when requested, unless it is the result itself
        if (needRecycle && bitmap != src && !src.isRecycled()) {
            src.recycle();
        }
        return bitmap;
    }

    /**
     * The file lands at external storage/parentsmeeting/save/<current time in ms>.jpg. The bitmap
     * is recycled afterwards, so the caller must not use it again.
     */
    public static File createLocalFiled(Bitmap bitmap) {
        if (isEmptyBitmap(bitmap)) {
            return null;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/save");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File tempFile = new File(folder, System.currentTimeMillis() + ".jpg");
        XesImageUtils.save(bitmap, tempFile, Bitmap.CompressFormat.JPEG);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle(); //回收图片所占的内存
        }

        return tempFile;
    }

    /**
     * Crops the w-by-h rectangle whose top-left corner is (x, y). createBitmap throws if that
     * rectangle runs past src's bounds, and it may return src itself when the rectangle covers the
     * whole source, which is why the identity check comes before recycling.
     */
    public static Bitmap clip(Bitmap src, int x, int y, int w, int h, boolean needRecycle) {
        if (isEmptyBitmap(src)) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(src, x, y, w, h);
        if (needRecycle && src != null && result != src) {
            if (!src.isRecycled()) {
                src.recycle();
            }
        }
        return result;
    }

    /**
     * Null, zero-width, zero-height and recycled bitmaps all count as empty, so the helpers that
     * take a bitmap return null for any of them.
     */
    public static boolean isEmptyBitmap(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0
                || bitmap.isRecycled();
    }

    /**
     * The type is wrapped in 【】 ahead of the content only when isShowType is set and type is
     * non-empty; otherwise only the content appears. String.format renders a null content as
     * "null".
     */
    public static String getStartWatchText(String type, String content, boolean isShowType) {
        String format;
        if (isShowType && !TextUtils.isEmpty(type)) {
            format = String.format("开始学习“【%s】%s”知识点！", type, content);
        } else {
            format = String.format("开始学习“%s”知识点！", content);
        }
        return format;
    }

    /**
     * Same rule as getStartWatchText, with isMarkType deciding whether the type prefix is added.
     */
    public static String getCompleteText(String type, String content, boolean isMarkType) {
        String format;
        if (isMarkType && !TextUtils.isEmpty(type)) {
            format = String.format("恭喜你完成了“【%s】%s”知识点的学习！", type, content);
        } else {
            format = String.format("恭喜你完成了“%s”知识点的学习！", content);
        }
        return format;
    }

    /**
     * Gives "【type】content" or the content alone. A null content becomes the text "null".
     */
    public static String getTitle(String type, String content, boolean isMarkType) {
        String format;
        if (isMarkType && !TextUtils.isEmpty(type)) {
            format = String.format("【%s】%s", type, content);
        } else {
            format = String.format("%s", content);
        }
        return format;
    }

    /**
     * For each request that reaches the copy, a non-null callback gets exactly one call: success
     * with the filled bitmap, or failure with the status code.
     */
    public interface OnScreeShotCallBack {
        void success(Bitmap bitmap);
        void failure(String msg);
    }
}
