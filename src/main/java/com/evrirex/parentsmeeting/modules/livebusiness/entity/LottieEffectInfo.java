package com.evrirex.parentsmeeting.modules.livebusiness.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;

import com.airbnb.lottie.AssertUtil;
import com.airbnb.lottie.LottieAnimationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Lottie animation kept as an images folder and a JSON file, either in the assets (paths
 * relative to the assets root) or on the sdcard (absolute paths of a downloaded resource).
 * Images named in the target file filter are not read from the folder: fetchBitmapFromAssets hands
 * them to fetchTargetBitMap, which subclasses override to supply their own bitmap.
 */
public class LottieEffectInfo {

    private final String imagesFolder;
    private final String jsonPath;
    private final List<String> targetFileFilter = new ArrayList<>();

    public LottieEffectInfo(String imagesFolder, String jsonPath, String... targetFileNames) {
        this.imagesFolder = imagesFolder;
        this.jsonPath = jsonPath;
        setTargetFileFilter(targetFileNames);
    }

    /**
     * Replaces the names whose bitmaps come from fetchTargetBitMap.
     */
    public void setTargetFileFilter(String[] targetFileNames) {
        targetFileFilter.clear();
        if (targetFileNames != null) {
            targetFileFilter.addAll(Arrays.asList(targetFileNames));
        }
    }

    /**
     * The JSON read from the sdcard path; null when it cannot be read.
     */
    public String getJsonStr() {
        try {
            return read(new FileInputStream(jsonPath));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The JSON read from the assets; null when it cannot be read.
     */
    public String getJsonStrFromAssets(Context context) {
        try {
            return read(AssertUtil.xrsAssertOpen(context, jsonPath));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The bitmap for one image asset of the animation: a name in the target filter goes to
     * fetchTargetBitMap, any other is read from the images folder in the assets and scaled to the
     * size the animation declares.
     */
    public Bitmap fetchBitmapFromAssets(LottieAnimationView view, String fileName, String id, int width, int height,
                                        Context context) {
        if (targetFileFilter.contains(fileName)) {
            return fetchTargetBitMap(view, fileName, id, width, height);
        }
        Bitmap bitmap = getBitMapFromAssets(fileName, context);
        return scaleTo(bitmap, width, height);
    }

    /**
     * Supplies the bitmap of a filtered image; the plain effect has none.
     */
    public Bitmap fetchTargetBitMap(LottieAnimationView lottieAnimationView, String fileName, String id, int width,
                                    int height) {
        return null;
    }

    /**
     * An image of the images folder in the assets, decoded at mdpi as Lottie decodes its own images.
     */
    public Bitmap getBitMapFromAssets(String fileName, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inDensity = 160;
        try (InputStream in = AssertUtil.xrsAssertOpen(context, imagePath(fileName))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * An image of the images folder on the sdcard; null when the file is missing.
     */
    public Bitmap getBitMapFromSdcard(String fileName) {
        File file = new File(imagePath(fileName));
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inDensity = 160;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * An image of the images folder in the assets, read without a Context.
     */
    protected Bitmap getBitMap(String fileName) {
        try (InputStream in = AssertUtil.open(imagePath(fileName))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    protected Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || scale <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap cut to a circle of the given radius around its centre, on a square of twice the
     * radius.
     */
    protected Bitmap circleBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null || radius <= 0) {
            return bitmap;
        }
        int size = radius * 2;
        Bitmap square = Bitmap.createScaledBitmap(bitmap, size, size, true);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }

    /**
     * With an empty images folder the images sit in "images" beside the JSON file.
     */
    private String imagePath(String fileName) {
        String folder = imagesFolder;
        if (TextUtils.isEmpty(folder)) {
            int index = jsonPath == null ? -1 : jsonPath.lastIndexOf('/');
            folder = (index >= 0 ? jsonPath.substring(0, index + 1) : "") + "images";
        }
        return folder.endsWith("/") ? folder + fileName : folder + "/" + fileName;
    }

    private static Bitmap scaleTo(Bitmap bitmap, int width, int height) {
        if (bitmap != null && width > 0 && height > 0
                && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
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
