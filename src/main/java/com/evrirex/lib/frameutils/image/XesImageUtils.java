/*
 * Saves, converts, scales, crops and inspects Android bitmaps. Each save overload ends in the
 * four-argument File version. That version makes missing parent folders, compresses at quality
 * 100, and can recycle the bitmap. A drawable becomes a bitmap by being drawn on a fresh canvas.
 * The round and rounded-corner crops draw a mask shape first and then the bitmap with SRC_IN, so
 * only pixels inside the shape are kept. getImageType identifies a file by its leading bytes, not
 * by its extension.
 */
package com.evrirex.lib.frameutils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers.
 */
public class XesImageUtils {

    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return save(bitmap, path == null ? null : new File(path), format, false);
    }

    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        return save(bitmap, path == null ? null : new File(path), format, recycle);
    }

    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        return save(bitmap, file, format, false);
    }

    /**
     * Writes the bitmap to the file at full quality.
     *
     * @param recycle recycle the bitmap afterwards
     */
    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        boolean ok;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            // Quality 100 is the best setting for lossy formats; PNG ignores it.
            ok = bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
        // Recycling runs whether or not the write worked, so the bitmap is gone even after a
        // failed save.
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return ok;
    }

    public static Drawable bitmap2Drawable(Resources resources, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's own bitmap is returned, not a copy, so recycling it also affects the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without a size, such as a plain colour, reports -1. The clamp keeps the size
        // at 1 or more for createBitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are put back afterwards, so the drawable keeps its layout wherever else it is
        // shown.
        Rect old = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return drawable2Bitmap(drawable);
    }

    /**
     * Scales the bitmap down to the screen size, and halves it once more for each zoom step.
     */
    public static Bitmap compressZoom(Bitmap bitmap, int zoom) {
        if (bitmap == null) {
            return null;
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // This is the factor that fits the bitmap on the screen, capped at 1. Example: a 1080x1920
        // screen and a 2160x1920 bitmap give min(0.5, 1.0) = 0.5. Zoom 1 halves that to 0.25, so
        // the result is 540x480.
        float scale = Math.min(1f, Math.min((float) dm.widthPixels / bitmap.getWidth(), (float) dm.heightPixels / bitmap.getHeight()));
        // A negative zoom counts as 0.
        scale /= (1 << Math.max(0, zoom));
        if (scale >= 1f) {
            // When no shrinking is needed, the same bitmap object comes back, not a copy.
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * @param filter 1 to smooth the scaled picture
     */
    public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, int filter) {
        if (bitmap == null || width <= 0 || height <= 0) {
            // A zero or negative size leaves the bitmap as it is.
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, filter != 0);
    }

    /**
     * @return the largest centred circle of the bitmap
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as a mask. SRC_IN then keeps bitmap pixels only where the mask
        // was drawn.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // This crops the centre: a 300x200 bitmap gives size 200, left 50 and top 0, so the middle
        // square is used.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // This uses the same mask technique; radius is in px.
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static Bitmap getBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * @return "JPG", "PNG", "GIF", "BMP", "WEBP" or "" as the file header tells
     */
    public static String getImageType(String path) {
        if (path == null) {
            return "";
        }
        byte[] head = new byte[12];
        int len;
        try (InputStream in = new FileInputStream(path)) {
            // read may fill fewer than 12 bytes, or return -1 for an empty file. Every check below
            // tests len first, so only bytes that were actually read are compared.
            len = in.read(head);
        } catch (IOException e) {
            return "";
        }
        if (len >= 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) {
            return "JPG";
        }
        if (len >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "PNG";
        }
        if (len >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return "GIF";
        }
        if (len >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "BMP";
        }
        // WEBP needs "RIFF" at offset 0 and "WEBP" at offset 8; the four bytes between them are
        // not checked.
        if (len >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "WEBP";
        }
        return "";
    }
}
