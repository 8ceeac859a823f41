/*
 * Static bitmap helpers with no state between calls: a RenderScript blur run on a downscaled copy,
 * bounded decoding of resources through a two-pass BitmapFactory read, three resize variants, and
 * saving to a PNG in the external cache directory. The blur and compressBitmap hand back the very
 * bitmap passed in when they have no work to do, so callers cannot count on getting a new
 * instance.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * The blur input is shrunk to this fraction of each side, so 1000x800 becomes 200x160, and the
     * blurred result stays at that small size.
     */
    private static final float BITMAP_SCALE = 0.2f;


    /**
     * The radius is clamped to 0..25 first. On success, the passed bitmap and the scaled copy are
     * both recycled and a new, smaller bitmap is returned, so the caller must stop using its
     * input. When a scaled side is under 2 pixels, or any exception occurs, the input comes back
     * unchanged and still usable.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        //radius取值0-25，越大模糊程度越大
        if (radius < 0) {
            radius = 0;
        }
        if (radius > 25) {
            radius = 25;
        }
        try {
            // Throws ClassNotFoundException where the platform lacks ScriptIntrinsicBlur, and the
            // catch below turns that into returning the original bitmap.
            Class.forName("android.renderscript.ScriptIntrinsicBlur");

            // 先按比例缩小图片以减少模糊计算量
            int width = Math.round(bitmap.getWidth() * BITMAP_SCALE);
            int height = Math.round(bitmap.getHeight() * BITMAP_SCALE);
            // Rounding happens before this check: a 7-pixel-wide image gives round(1.4) = 1, so it
            // is returned untouched.
            if (width < 2 || height < 2) {
                return bitmap;
            }

            Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
            //设置渲染的模糊程度, 25f是最大模糊度
            intrinsicBlur.setRadius(radius);
            //设置intrinsicBlur的源头数据
            intrinsicBlur.setInput(tmpIn);
            // 将输出数据保存到输出内存中
            intrinsicBlur.forEach(tmpOut);
            //将Allocation中的数据拷贝到输出图片
            tmpOut.copyTo(outputBitmap);
            rs.destroy();
            bitmap.recycle();
            inputBitmap.recycle();
            return outputBitmap;
        } catch (Exception e) {
            Log.e("Bemboy_Error", "Android版本过低");
            return bitmap;
        }
    }

    /**
     * 读取合适的图片资源
     *
     * @param context 上下文
     * @param resId   资源id
     * @param width   所需要的宽度
     * @param height  所需要的高度
     * @return 资源图片
     */
    public static Bitmap decodeBitmap(Context context, int resId, int width, int height) {
        final Resources resource = context.getApplicationContext().getResources();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills options with the source dimensions and allocates no pixels.
        // The second pass, run after inSampleSize is set and this flag is cleared, decodes for
        // real.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resource, resId, options);// 读取图片
        options.inSampleSize = calculateInSampleSize(options, width, height);// 计算缩放比例
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resource, resId, options);
    }


    /**
     * 计算合适的缩放值
     *
     * @param options   选项
     * @param reqWidth  宽度
     * @param reqHeight 高度
     * @return 返回缩放值
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Sampling starts only when a side exceeds its target, then doubles while both half-sides
        // divided by it still exceed their targets. Example: a 3000-wide, 4000-high source with
        // target 800 by 1000 has halves 1500 and 2000. Both exceed at 1, so the value becomes 2;
        // at 2 the height gives 1000, not above 1000, so the loop stops and the decode is
        // 1500x2000.
        if (height > reqHeight || width > reqWidth) {
            // 取实际宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 按2的倍数增大inSampleSize，保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (image != null) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            while (baos.toByteArray().length / 1024 > 100) {
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            return BitmapFactory.decodeStream(bais);
        } else {
            return null;
        }
    }

    /**
     * ThumbnailUtils.extractThumbnail scales and centre-crops to exactly w by h, so any
     * aspect-ratio difference is cut off rather than padded.
     */
    public static Bitmap getThumbnail(Bitmap bitmap, int w, int h) {
        return ThumbnailUtils.extractThumbnail(bitmap, w, h);
    }

    /**
     * Treats outWidth and outHeight as the long and short sides. A landscape source uses
     * outWidth/width and outHeight/height, while a portrait or square one uses outWidth/height and
     * outHeight/width, so orientation is kept. Example: 1000x2000 with out 1000x500 gives scales
     * 0.5 and 0.5, for a 500x1000 result. The two scales are independent, so the aspect ratio
     * shifts when the targets differ in shape from the source.
     */
    public static Bitmap compressBitmap1(Bitmap bitmap, double outWidth, double outHeight) {
        float beforeWidth = bitmap.getWidth();
        float beforeHeight = bitmap.getHeight();
        float maxScaleX;
        float maxScaleY;
        if (beforeWidth > beforeHeight) {
            maxScaleX = (float) outWidth / beforeWidth;
            maxScaleY = (float) outHeight / beforeHeight;
        } else {
            maxScaleX = (float) outWidth / beforeHeight;
            maxScaleY = (float) outHeight / beforeWidth;
        }


        Matrix matrix = new Matrix();
        matrix.postScale(maxScaleX, maxScaleY);

        return Bitmap.createBitmap(bitmap, 0, 0, (int) beforeWidth, (int) beforeHeight, matrix, true);
    }

    /**
     * 按最大宽高等比缩放图片
     *
     * @param bitmap    原图片
     * @param outWidth  图片显示的最大宽度
     * @param outHeight 图片显示的最大高度
     */
    public static Bitmap compressBitmap(Bitmap bitmap, double outWidth, double outHeight) {

        float beforeWidth = bitmap.getWidth();
        float beforeHeight = bitmap.getHeight();

        // Returns the same instance when both sides already fit, so callers get no copy in that
        // case.
        if (beforeWidth <= outWidth && beforeHeight <= outHeight) {//未超过最大尺寸
            return bitmap;
        }

        float maxScaleX = (float) outWidth / beforeWidth;
        float maxScaleY = (float) outHeight / beforeHeight;
        // The smaller ratio keeps both sides within bounds at one aspect ratio. For example,
        // 4000x3000 with limits 1000x1000 gives 0.25 and 0.333, so 0.25 is used and the result is
        // 1000x750.
        float maxScale = maxScaleX > maxScaleY ? maxScaleY : maxScaleX;

        Log.d("BitmapUtils", "before[" + beforeWidth + ", " + beforeHeight + "] max[" + outWidth + ", " + outHeight + "] " + "scale:" + maxScale);

        //设置等比缩放
        Matrix matrix = new Matrix();
        matrix.postScale(maxScale, maxScale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) beforeWidth, (int) beforeHeight, matrix, true);
        return bitmap;
    }

    /**
     * Writes a PNG named after the current millisecond into the external cache directory. It
     * returns the absolute path, or an empty string if opening or writing throws. PNG is lossless,
     * so the quality value of 90 has no effect.
     */
    public static String saveBitmap(Bitmap data, Context context) {
        File file = new File(context.getExternalCacheDir() + "/", System.currentTimeMillis() + ".png");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                data.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
