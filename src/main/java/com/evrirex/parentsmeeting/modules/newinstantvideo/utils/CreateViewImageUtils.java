package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a view, drawn at its natural size, as a PNG image (e.g. a certificate to share).
 */
public class CreateViewImageUtils {

    /**
     * Draws the view now (call on the main thread), writes the file on a worker thread, and tells
     * the callback on the main thread.
     */
    public static void saveViewImage(final View view, final String path, final SaveViewImageCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Bitmap bitmap;
        try {
            bitmap = createViewImage(view);
        } catch (RuntimeException e) {
            callback.onFailure(e);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                FileOutputStream out = null;
                try {
                    File parent = new File(path).getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    out = new FileOutputStream(path);
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        failure = new IOException("could not write " + path);
                    }
                } catch (IOException e) {
                    failure = e;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                            // the image was written or the failure is already known
                        }
                    }
                    bitmap.recycle();
                }
                final Exception result = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onSuccess(path);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Measures and lays the view out at its natural size and draws it into a bitmap.
     */
    private static Bitmap createViewImage(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getMeasuredWidth(), 1), Math.max(view.getMeasuredHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
