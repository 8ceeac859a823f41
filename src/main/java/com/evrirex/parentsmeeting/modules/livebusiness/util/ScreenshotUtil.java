/*
 * Saves bitmaps as timestamped JPEG files under parentsmeeting/save in external storage and
 * returns each file's absolute path. saveBitmap writes the bitmap unchanged. The other two save
 * methods first crop to the left three quarters of the width, and the quality variant also to the
 * top three quarters of the height, then scale the result to 320 pixels wide before saving.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.evrirex.lib.frameutils.image.XesImageUtils;

import java.io.File;

public class ScreenshotUtil {
    public static String saveBitmap(Bitmap bitmap) {
        // Files go in parentsmeeting/save under the external storage root, and the folder is
        // created on first use.
        File file = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/save");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file name is player_ followed by the current time in milliseconds.
        File filePath = new File(file, "player_" + System.currentTimeMillis() + ".jpg");
        XesImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG);
        return filePath.getAbsolutePath();
    }

    public static String saveBitmapAndCut(Bitmap bitmap) {
        Bitmap cutBitmap = cutBitmap(bitmap);
        int width = cutBitmap.getWidth();
        int height = cutBitmap.getHeight();
        // Output width is fixed at 320 px and the height is scaled by the same factor. Example: a
        // 1280×720 bitmap is cut to 960×720, so cutHeight = 720 × 320 / 960 = 240.
        int cutWidth = 320;
        int cutHeight = height * cutWidth / width;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(cutBitmap(bitmap), cutWidth, cutHeight, true);
        File file = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/save");
        if (!file.exists()) {
            file.mkdirs();
        }
        File filePath = new File(file, "player_" + System.currentTimeMillis() + ".jpg");
        XesImageUtils.save(scaledBitmap, filePath, Bitmap.CompressFormat.JPEG);
        return filePath.getAbsolutePath();
    }

    /**
     * Keeps the left part of the bitmap at full height; the width factor 960/1280 is 0.75, so a
     * bitmap 1280 px wide becomes 960 px wide.
     */
    private static Bitmap cutBitmap(Bitmap scortBitMap) {
        float sw1 = 960; //需要截取的图片的宽度
        float dw1 = 1280;
        return Bitmap.createBitmap(scortBitMap,
                0,
                0, (int) (scortBitMap.getWidth() * (sw1 / dw1)), scortBitMap.getHeight());
    }

    public static String saveQualityBitmapAndCut(Bitmap bitmap) {
        Bitmap cutBitmap = cutBitmap(bitmap);
        int width = cutBitmap.getWidth();
        int height = cutBitmap.getHeight();
        int cutWidth = 320;
        int cutHeight = height * cutWidth / width;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(cutQualityBitmap(bitmap), cutWidth, cutHeight, true);
        File file = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/save");
        if (!file.exists()) {
            file.mkdirs();
        }
        File filePath = new File(file, "player_" + System.currentTimeMillis() + ".jpg");
        XesImageUtils.save(scaledBitmap, filePath, Bitmap.CompressFormat.JPEG);
        return filePath.getAbsolutePath();
    }

    /**
     * Keeps the top-left part, 960/1280 of the width and 720/960 of the height, both 0.75, so
     * 1280×960 becomes 960×720.
     */
    private static Bitmap cutQualityBitmap(Bitmap scortBitMap) {
        float sw1 = 960; //需要截取的图片的宽度
        float sh1 = 720; //需要截取的图片的高度
        float dw1 = 1280;
        float dh1 = 960;
        return Bitmap.createBitmap(scortBitMap,
                0,
                0,
                (int) (scortBitMap.getWidth() * (sw1 / dw1)), (int) (scortBitMap.getHeight() * (sh1 / dh1)));
    }
}
