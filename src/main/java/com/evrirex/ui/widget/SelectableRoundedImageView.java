/*
 * Clips an image view's drawing to a rectangle whose four corners each take their own radius.
 * setCornerRadiiDP turns dp values into pixels in the shared radii array and asks for a redraw,
 * and onDraw rebuilds the rounded path from the current size on every draw before letting the
 * image draw inside it.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image whose four corners can each be rounded.
 */
public class SelectableRoundedImageView extends AppCompatImageView {

    /** Radii in px, two per corner: top left, top right, bottom right, bottom left. */
    private final float[] radii = new float[8];
    /**
     * Reused across draws and reset before each use, so a change of size needs no extra handling.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The corners' radii in dp.
     */
    public void setCornerRadiiDP(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        float density = getResources().getDisplayMetrics().density;
        int[] corners = {leftTop, rightTop, rightBottom, leftBottom};
        for (int i = 0; i < corners.length; i++) {
            // Path.addRoundRect reads each corner as an x radius then a y radius, so both slots
            // get the same value for circular corners; e.g. 8 dp at density 2.0 puts 16 px in
            // slots 0 and 1 for the top-left corner.
            radii[2 * i] = corners[i] * density;
            radii[2 * i + 1] = corners[i] * density;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip from reaching whatever the
        // canvas draws next.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
