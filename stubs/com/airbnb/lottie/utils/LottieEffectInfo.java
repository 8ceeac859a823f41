/*
 * Stand-in for Lottie fork addition: an animation kept in the assets as an images folder and a
 * JSON file, e.g. "ct_video_playing/images" and "ct_video_playing/data.json". It reads the JSON and
 * gives the image assets as bitmaps of the size the animation declares.
 */
package com.airbnb.lottie.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.AssertUtil;
import com.airbnb.lottie.LottieAnimationView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class LottieEffectInfo {

    private final String imagesDirectory;
    private final String jsonPath;

    /**
     * targetFileNames name the images that a subclass supplies itself; none of the callers here
     * does, so they are not kept.
     */
    public LottieEffectInfo(String imagesDirectory, String jsonPath, String... targetFileNames) {
        this.imagesDirectory = imagesDirectory;
        this.jsonPath = jsonPath;
    }

    /**
     * The JSON of the animation, read from the assets; null when it cannot be read.
     */
    public String getJsonStr() {
        try {
            return read(AssertUtil.open(jsonPath));
        } catch (IOException e) {
            return null;
        }
    }

    public String getJsonStrFromAssets(Context context) {
        try {
            return read(AssertUtil.xrsAssertOpen(context, jsonPath));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The image asset fileName from the images folder, decoded at mdpi as Lottie decodes its own
     * images and scaled to the width and height that the animation gives it; null when it cannot
     * be read.
     */
    public Bitmap fetchBitmapFromAssets(LottieAnimationView view, String fileName, String id, int width, int height,
                                        Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inDensity = 160;
        Bitmap bitmap;
        try (InputStream in = AssertUtil.xrsAssertOpen(context, imagesDirectory + "/" + fileName)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        if (bitmap != null && width > 0 && height > 0
                && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        return bitmap;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
