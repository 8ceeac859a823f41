/*
 * A View that draws one frame bitmap stretched over the whole view, plus a scan bitmap that slides
 * down 6 px every 20 ms and wraps back to above the top. startScan turns drawing on and onDraw
 * reschedules itself while it stays on; stopScan turns it off and resets the scan position.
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

public class HeadScanQuality extends View {

    private Bitmap bgLivebusGestureHorn;
    private Bitmap bgLivebusGestureScan;
    private int top = 0;
    private Rect dst;
    private boolean startScan = false;
    private Rect src;
    private Matrix matrix;

    public HeadScanQuality(Context context) {
        super(context);
        init();
    }

    public HeadScanQuality(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        bgLivebusGestureHorn = BitmapFactory.decodeResource(getResources(), R.drawable.bg_livebus_gesture_horn_all);
        bgLivebusGestureScan = BitmapFactory.decodeResource(getResources(), R.drawable.bg_livebus_gesture_scan_quality);
        src = new Rect(0, 0, bgLivebusGestureHorn.getWidth(), bgLivebusGestureHorn.getHeight());
        dst = new Rect(0, 0, bgLivebusGestureHorn.getWidth(), bgLivebusGestureHorn.getHeight());
        matrix = new Matrix();
        // The scan bitmap starts just above the view.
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
            // dst is resized on every frame, so the frame bitmap follows the view's current size,
            // stretched in both directions.
            dst.right = myWidth;
            dst.bottom = myHeight;
            canvas.drawBitmap(bgLivebusGestureHorn, src, dst, null);
            // Restarts the sweep above the view once the scan bitmap's top edge has passed the
            // bottom.
            if (top > myHeight) {
                top = -bgLivebusGestureScan.getHeight();
            }
            matrix.reset();
            matrix.postTranslate(0, top);
            // Only the width is stretched to the view's width; the y scale of 1 keeps the offset
            // top and the bitmap's own height.
            matrix.postScale((float) myWidth / bgLivebusGestureScan.getWidth(), 1.0f);
            canvas.drawBitmap(bgLivebusGestureScan, matrix, null);
            top += 6;
            // 每20ms下移扫描线并重绘
            postInvalidateDelayed(20);
        }
    }

    /**
     * The first invalidate starts the self-scheduling redraw loop in onDraw.
     */
    public void startScan() {
        startScan = true;
        invalidate();
    }

    public void stopScan() {
        startScan = false;
        // Reset so that the next startScan begins its sweep above the view.
        top = -bgLivebusGestureScan.getHeight();
        invalidate();
    }
}
