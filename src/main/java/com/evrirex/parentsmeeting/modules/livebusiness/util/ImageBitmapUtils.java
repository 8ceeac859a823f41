/*
 * Decodes image resources and image files into bitmaps and applies them to views as backgrounds or
 * image content, in the default, ARGB_4444 or RGB_565 layouts. The 4444 and 565 setters and
 * ShowResImage share one pattern. They decode through decodeAndClose, which closes the resource
 * stream. They catch an OutOfMemoryError by requesting garbage collection and finalization. In a
 * finally block they apply the bitmap only if one was produced and is not recycled, so a failed
 * decode leaves the view unchanged. The compress-zoom setters pass the decoded bitmap through
 * XesImageUtils.compressZoom with 0 before use.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrirex.lib.frameutils.image.XesImageUtils;

import java.io.IOException;
import java.io.InputStream;

public class ImageBitmapUtils {

    /**
     * 压缩后设置为背景
     */
    public static void setBackgroundByCompressZoom(Resources resources, View view, int resId) {
        // The resource is decoded at its default config, and the compressed result is wrapped in a
        // drawable for the background.
        view.setBackground(XesImageUtils.bitmap2Drawable(resources,
                XesImageUtils.compressZoom(BitmapFactory.decodeResource(resources, resId), 0)));
    }

    /**
     * 压缩后同时设置为背景和图片
     */
    public static void setImageBitmapCompressZoom(Resources resources, ImageView imageView, int resId) {
        // The one decoded bitmap is compressed twice, giving separate results for the background
        // and for the image content.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        imageView.setBackground(XesImageUtils.bitmap2Drawable(resources,
                XesImageUtils.compressZoom(bitmap, 0)));
        imageView.setImageBitmap(XesImageUtils.compressZoom(bitmap, 0));
    }

    /**
     * 4444格式
     */
    public static void setImageBitmap4444(Resources resources, ImageView imageView, int resId) {
        Bitmap iconBmp = null;
        try {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_4444 keeps alpha at two bytes per pixel instead of four; it is only a
                // preference to the decoder.
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                iconBmp = decodeAndClose(resources.openRawResource(resId), options);

            } catch (OutOfMemoryError e) {
                // Nothing is retried after collection; iconBmp stays null, so the finally block
                // skips the view.
                System.gc();
                System.runFinalization();

            }
        } finally {
            // Runs after both success and a caught OutOfMemoryError; any other throwable still
            // propagates once this check has run.
            if (iconBmp != null && !iconBmp.isRecycled()) {
                imageView.setImageBitmap(iconBmp);
            }
        }
    }

    public static void setBackground4444(Resources resources, View view, int resId) {
        Bitmap iconBmp = null;
        try {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                iconBmp = decodeAndClose(resources.openRawResource(resId), options);

            } catch (OutOfMemoryError e) {
                System.gc();
                System.runFinalization();
            }

        } finally {
            if (iconBmp != null && !iconBmp.isRecycled()) {
                // The bitmap is set as a drawable background rather than through setImageBitmap,
                // so any View works here.
                view.setBackground(XesImageUtils.bitmap2Drawable(resources, iconBmp));
            }
        }
    }

    /**
     * 565格式
     */
    public static void setImageBitmap565(Resources resources, ImageView imageView, int resId) {
        Bitmap iconBmp = null;
        try {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 has no alpha channel, so transparent areas of the resource are not kept.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                iconBmp = decodeAndClose(resources.openRawResource(resId), options);
            } catch (OutOfMemoryError e) {
                System.gc();
                System.runFinalization();
            }
        } finally {
            if (iconBmp != null && !iconBmp.isRecycled()) {
                imageView.setImageBitmap(iconBmp);
            }
        }
    }

    public static void setBackground565(Resources resources, View view, int resId) {
        Bitmap iconBmp = null;
        try {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                iconBmp = decodeAndClose(resources.openRawResource(resId), options);

            } catch (OutOfMemoryError e) {
                System.gc();
                System.runFinalization();
            }

        } finally {
            if (iconBmp != null && !iconBmp.isRecycled()) {
                view.setBackground(XesImageUtils.bitmap2Drawable(resources, iconBmp));
            }
        }
    }

    /**
     * Decodes a raw resource as RGB_565 with the purgeable and input-shareable flags set; the
     * result is null if the stream cannot be decoded.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return decodeAndClose(is, opt);
    }

    /**
     * Closing in finally releases the stream whether decodeStream returns, returns null or throws;
     * an IOException from close is swallowed so it cannot replace the decoded result.
     */
    private static Bitmap decodeAndClose(InputStream is, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Unlike the other helpers, this is an instance method; because it decodes through readBitMap,
     * the background is always RGB_565 and is wrapped in a plain BitmapDrawable.
     */
    public void ShowResImage(Context context, View view, int resId) {
        Bitmap iconBmp = null;
        try {
            try {
                iconBmp = readBitMap(context, resId);
            } catch (OutOfMemoryError e) {
                System.gc();
                System.runFinalization();
            }
        } finally {
            if (iconBmp != null && !iconBmp.isRecycled()) {
                Drawable drawableT = new BitmapDrawable(context.getResources(), iconBmp);
                view.setBackground(drawableT);
            }
        }
    }


    /**
     * 从文件获取图片资源
     */
    public static Drawable getDrawableFromFile(Context context, String path) {
        // A null or empty path returns null, while a path that cannot be decoded still yields a
        // drawable wrapping a null bitmap.
        if (!TextUtils.isEmpty(path)) {
            Bitmap bm = BitmapFactory.decodeFile(path, getBitmapOption(1));
            return new BitmapDrawable(context.getResources(), bm);
        } else {
            return null;
        }
    }

    /**
     * Requests a garbage collection each time these options are built; an inSampleSize of 1
     * decodes at full resolution, and 2 would halve each dimension.
     */
    private static BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;

        return options;
    }
}
