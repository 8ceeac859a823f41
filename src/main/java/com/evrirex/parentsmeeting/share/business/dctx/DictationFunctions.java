/*
 * Stateless static helpers for the dictation image and file flow. They render a view into a
 * bitmap, then load, center-crop and save bitmaps as JPEG. They copy assets or files by writing a
 * ".temp" file and renaming it into place, hash files with MD5, read text files, and turn
 * recognition JSON into RecognizeMark objects. Both copy helpers do nothing when the target
 * already exists, so an existing output is never overwritten.
 */
package com.evrirex.parentsmeeting.share.business.dctx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.evrirex.lib.framework.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictationFunctions {

    /**
     * Keeps the view's aspect ratio, with height = measuredHeight / measuredWidth * targetWidth.
     * For example, a 400x600 view with targetWidth 200 gives a 200x300 bitmap and a canvas scale
     * of 0.5 on both axes. The view must already be measured, with a nonzero width.
     */
    public static Bitmap bitmapFromView(View view, int targetWidth) {
        int resHeight = (int) ((float) view.getMeasuredHeight() / (float) view.getMeasuredWidth() * (float) targetWidth);
        Bitmap bitmap = Bitmap.createBitmap(targetWidth, resHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float)targetWidth / view.getMeasuredWidth(), (float)resHeight / view.getMeasuredHeight());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null when the file can't be opened or decoded; the error is printed, not thrown.
     */
    public static Bitmap getBitmapFromFile(String filePath) {
        Bitmap bitmap = null;
        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Trims the longer side so that width / height equals aspect and keeps the center. With aspect
     * 0.7, a 1000x2000 image has ratio 0.5, which is below 0.7, so it keeps width 1000, height
     * 1428 and rows 286 to 1714. A 2000x1000 image has ratio 2, so it keeps width 700, height 1000
     * and columns 650 to 1350.
     */
    public static Bitmap cropBitmapCenter(Bitmap bitmap, float aspect) {
        int resWidth, resHeight;
        float resAspect = (float)bitmap.getWidth() / bitmap.getHeight();
        if (resAspect < aspect) {
            resWidth = bitmap.getWidth();
            resHeight = (int)(bitmap.getWidth() / aspect);
        } else {
            resWidth = (int)(bitmap.getHeight() * aspect);
            resHeight = bitmap.getHeight();
        }
        Bitmap resBitmap = Bitmap.createBitmap(resWidth, resHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resBitmap);
        Rect srcRect = new Rect();
        if (resAspect < aspect) {
            srcRect.left = 0;
            srcRect.right = resWidth;
            srcRect.top = bitmap.getHeight() / 2 - resHeight / 2;
            srcRect.bottom = bitmap.getHeight() / 2 + resHeight / 2;
        } else {
            srcRect.left = bitmap.getWidth() / 2 - resWidth / 2;
            srcRect.right = bitmap.getWidth() / 2 + resWidth / 2;
            srcRect.top = 0;
            srcRect.bottom = resHeight;

        }
        Rect dstRect = new Rect();
        dstRect.left = 0;
        dstRect.right = resWidth;
        dstRect.top = 0;
        dstRect.bottom = resHeight;
        // The source and destination rectangles are the same size, so the pixels are copied
        // without scaling.
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        return resBitmap;
    }

    /**
     * An existing target is accepted as is, with no content check. Bytes go to storagePath +
     * ".temp" and are renamed only after the whole asset is read, so a partial copy never appears
     * under the final name.
     */
    public static boolean copyAssetToStorage(Context context, String assetPath, String storagePath) {
        File file = new File(storagePath);
        if (file.exists()) {
            return true;
        }
        OutputStream outputStream = null;
        InputStream inputStream = null;
        String tempPath = storagePath + ".temp";
        try {
            outputStream = new FileOutputStream(tempPath);
            inputStream = context.getAssets().open(assetPath);
            byte[] buffer = new byte[10240];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
                outputStream.flush();
            }
            file = new File(tempPath);
            file.renameTo(new File(storagePath));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(outputStream, inputStream);
        }

        return true;
    }

    /**
     * Uses the same temp-then-rename pattern as copyAssetToStorage, but the source is a file path
     * rather than an app asset.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        File file = new File(newPath);
        if (file.exists()) {
            return true;
        }
        String tempPath = newPath + ".temp";
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            outputStream = new FileOutputStream(tempPath);
            inputStream = new FileInputStream(oldPath);
            byte[] buffer = new byte[10240];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
                outputStream.flush();
            }
            // Both streams are closed before the rename, so all bytes are written under the temp
            // name first; closeIO in the finally block covers the paths where an exception skips
            // these lines.
            outputStream.close();
            inputStream.close();
            file = new File(tempPath);
            file.renameTo(new File(newPath));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(outputStream, inputStream);
        }

        return true;
    }

    /**
     * Writes JPEG at quality 100 and reports any exception as false instead of throwing it.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        try {

            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The positions array is used only for its length. The result object must hold a "pos" object
     * with keys "pos0", "pos1" and so on, each holding [x, y], plus the parallel arrays norAns,
     * regAns and regStatus. For example, 5 positions and 3 norAns entries give 3 marks. Malformed
     * JSON or a missing key ends the parse, and the method returns the marks built so far, which
     * may be none.
     */
    public static List<RecognizeMark> parseAnswerList(String positions, String result) {
        List<RecognizeMark> recognizeMarkList = new ArrayList<>();
        try {
            JSONArray posField = new JSONArray(positions);
            int posNum = posField.length();
            JSONObject jsonResult = new JSONObject(result);
            JSONObject jsonPos = jsonResult.getJSONObject("pos");
            JSONArray jsonNor = jsonResult.getJSONArray("norAns");
            JSONArray jsonReg = jsonResult.getJSONArray("regAns");
            JSONArray jsonStatus = jsonResult.getJSONArray("regStatus");
            int num = Math.min(posNum, jsonNor.length());

            for (int i = 0; i < num; i++) {
                JSONArray jsonPosi = jsonPos.getJSONArray("pos" + i);
                int status = jsonStatus.getInt(i);
                int positionX = jsonPosi.getInt(0);
                int positionY = jsonPosi.getInt(1);
                String norMark = jsonNor.getString(i);
                String regMark = jsonReg.getString(i);
                RecognizeMark recognizeMark = new RecognizeMark(status, positionX, positionY, norMark, regMark);
                recognizeMarkList.add(recognizeMark);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return recognizeMarkList;
    }

    /**
     * Reads the file in 20 KB chunks into an MD5 digest and returns lowercase hex. Any failure
     * leaves the value "error", which lowercasing keeps unchanged.
     */
    public static String getFileMd5(String path) {
        String value = "error";
        InputStream inputStream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(path);
            byte[] buffer = new byte[20 * 1024];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            byte[] md5 = digest.digest();
            // Signum 1 makes BigInteger read the digest bytes as a positive number, so
            // toString(16) yields no minus sign.
            BigInteger bi = new BigInteger(1, md5);
            value = bi.toString(16);
        } catch (Exception ignored) {
        } finally {
            CloseUtils.closeIO(inputStream);
        }
        return value.toLowerCase();
    }

    /**
     * Lines are joined with no separator, so line breaks are dropped. An empty file gives "" and
     * any read failure gives null.
     */
    public static String getFileContent(String path) {
        String value = null;
        FileInputStream fileInputStream = null;
        BufferedReader reader = null;
        try {
            fileInputStream = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder readString = new StringBuilder();
            String readLine;
            while ((readLine = reader.readLine()) != null) {
                readString.append(readLine);
            }
            value = readString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(fileInputStream, reader);
        }
        return value;
    }
}
