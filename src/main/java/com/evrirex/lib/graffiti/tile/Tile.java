/*
 * Each tile owns one fixed-size ARGB_8888 bitmap and a canvas that draws into it, which tile
 * holders hand out for painting and drawing to the screen. clear wipes the pixels to transparent.
 * When debug logging is on, the tile is tinted with a random translucent color and can be labelled
 * with its position and index.
 */
package com.evrirex.lib.graffiti.tile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.evrirex.lib.graffiti.utils.XesLog;

import java.util.Random;

public class Tile {

    private static final boolean DEBUG_FLAG = XesLog.isEnabled();

    private Bitmap bitmap;

    private Canvas canvas;           //画布

    private Paint mDebugTextPaint;

    public int debugColor;

    private int mWidth;

    private int mHeight;

    private int mIndex;

    public Tile(int width, int height, int index) {
        this.mWidth = width;
        this.mHeight = height;
        this.mIndex = index;
        // initDebug has to run before init, because init paints debugColor onto the new canvas.
        if (DEBUG_FLAG) {
            initDebug();
        }
        init();
    }

    private void initDebug() {
        // Each color channel is a separate draw from 0 to 254, and alpha is fixed at 150.
        debugColor = Color.argb(150, new Random().nextInt(255), new Random().nextInt(255), new Random().nextInt(255));
        mDebugTextPaint = new Paint();
        mDebugTextPaint.setColor(Color.WHITE);
        mDebugTextPaint.setTextSize(42);
    }

    private void init() {

        // The bitmap is created once at construction; if one is replaced later, the existing
        // canvas is pointed at the new bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            if (canvas != null) {
                canvas.setBitmap(bitmap);
            }
        }

        if (canvas == null) {
            canvas = new Canvas(bitmap);
            if (DEBUG_FLAG) {
                canvas.drawColor(debugColor);
            }
        }
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void clear() {
        // CLEAR mode sets every pixel to fully transparent instead of blending, so old strokes are
        // really removed.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (DEBUG_FLAG) {
            canvas.drawColor(debugColor);
        }
    }

    public void drawPosText(int pos) {
        if (DEBUG_FLAG) {
            String text = " pos = " + pos;
            String index = " index = " + mIndex;
            // The first line's baseline sits at half the tile height, and the index line sits 40
            // pixels below it.
            canvas.drawText(text, 20, mHeight / 2, mDebugTextPaint);
            canvas.drawText(index, 20, mHeight / 2 + 40, mDebugTextPaint);
        }
    }
}
