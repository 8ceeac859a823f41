/*
 * A View that draws a scanning frame: four corner bitmaps pinned to the view's corners and a scan
 * bitmap that slides down over the view and wraps back to the top. startScan turns drawing on, and
 * onDraw then schedules its own redraw every 20 ms, moving the scan bitmap down 6 px each frame.
 * stopScan turns drawing off and resets the position, so the next scan starts above the view.
 * Drawing is clipped to an outline from TextureVideoViewOutlineProvider built with an 8 dp value.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;

public class HeadScan extends View {

    private Bitmap bgLivebusGestureHornLeft;
    private Bitmap bgLivebusGestureHornLeftBot;
    private Bitmap bgLivebusGestureHornRight;
    private Bitmap bgLivebusGestureHornRightBot;
    private Bitmap bgLivebusGestureScan;
    private int hornWidth;
    private int hornHeight;
    private Matrix matrix;
    /**
     * Vertical offset of the scan bitmap; minus its height places it just above the view.
     */
    private int top = 0;
    private Rect scandst;
    private boolean startScan = false;
    private Rect scanSrc;

    public HeadScan(Context context) {
        super(context);
        init();
    }

    public HeadScan(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        bgLivebusGestureHornLeft = BitmapFactory.decodeResource(getResources(), R.drawable.bg_livebus_gesture_horn_left);
        bgLivebusGestureHornLeftBot = BitmapFactory.decodeResource(getResources(), R.drawable.bg_livebus_gesture_horn_left_bot);
        bgLivebusGestureHornRight = BitmapFactory.decodeResource(getResources(), R.drawable.bg_livebus_gesture_horn_right);
        bgLivebusGestureHornRightBot = BitmapFactory.decodeResource(getResources(), R.drawable.bg_livebus_gesture_horn_right_bot);
        bgLivebusGestureScan = BitmapFactory.decodeResource(getResources(), R.drawable.bg_livebus_gesture_scan);
        // All four corners are positioned using the top-left corner bitmap's size.
        hornWidth = bgLivebusGestureHornLeft.getWidth();
        hornHeight = bgLivebusGestureHornLeft.getHeight();
        scanSrc = new Rect(0, 0, bgLivebusGestureScan.getWidth(), bgLivebusGestureScan.getHeight());
        scandst = new Rect(0, 0, bgLivebusGestureScan.getWidth(), bgLivebusGestureScan.getHeight());
        matrix = new Matrix();
        // The scan bitmap starts fully above the view, so the first frame shows it entering from
        // the top edge.
        top = -bgLivebusGestureScan.getHeight();
        setOutlineProvider(new TextureVideoViewOutlineProvider(XesDensityUtils.dp2px(8)));
        setClipToOutline(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startScan) {
            int myWidth = getWidth();
            int myHeight = getHeight();
            drawBitmap(canvas, bgLivebusGestureHornLeft, 0f, 0f);
            // The right and bottom corners are offset by the corner size so that each bitmap's
            // outer edge meets the view's edge.
            drawBitmap(canvas, bgLivebusGestureHornRight, myWidth - hornWidth, 0f);
            drawBitmap(canvas, bgLivebusGestureHornLeftBot, 0f, myHeight - hornHeight);
            drawBitmap(canvas, bgLivebusGestureHornRightBot, myWidth - hornWidth, myHeight - hornHeight);
            // Wraps once the scan bitmap's top edge has passed the bottom; e.g. a 300 px tall view
            // with a 100 px scan runs top from -100 up to 302 in steps of 6 before resetting,
            // which is 68 frames, about 1.4 s at 20 ms a frame.
            if (top > myHeight) {
                top = -bgLivebusGestureScan.getHeight();
            }
            matrix.reset();
            matrix.postTranslate(0, top);
            // The translation comes before the scale, but x is translated by 0 and y is scaled by
            // 1, so the bitmap stays at offset top with its own height while its width is
            // stretched to the view's width.
            matrix.postScale((float) myWidth / bgLivebusGestureScan.getWidth(), 1.0f);
            canvas.drawBitmap(bgLivebusGestureScan, matrix, null);
            top += 6;
            // 每20ms下移扫描线并重绘
            postInvalidateDelayed(20);
        }
    }

    public void startScan() {
        startScan = true;
        // Triggers the first onDraw, which then keeps the redraw loop going.
        invalidate();
    }

    public void stopScan() {
        startScan = false;
        top = -bgLivebusGestureScan.getHeight();
        invalidate();
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top) {
        // Uses the shared matrix; onDraw resets it again before drawing the scan bitmap.
        matrix.reset();
        matrix.postTranslate(left, top);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
