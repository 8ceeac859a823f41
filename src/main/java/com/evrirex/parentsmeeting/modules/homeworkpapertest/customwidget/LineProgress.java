/*
 * An ImageView that draws up to eight translucent white bars over its own image, stacked from the
 * bottom, with `progress` bars shown. The bars use SRC_ATOP inside a saved layer, so they tint
 * only pixels the image has already painted.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LineProgress extends ImageView {

    String TAG = "LineProgress";
    int progress;
    Paint paint = new Paint();

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // Bars sit on a grid of height/20. For example, with a height of 200, hc is 10 and the
        // first bar covers rows 150 to 158; the bar height is a fixed 8 px.
        int hc = height / 20;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        paint.setColor(Color.WHITE);
        paint.setAlpha(40);

        // i runs 0, 2, … 14, so at most 8 bars are drawn. progress 3 draws i = 0, 2, 4 at grid
        // rows 15, 13, 11; progress 0 or below draws none, and 8 or above draws all eight.
        for (int i = 0; i < 16; i += 2) {
            if (i >= progress * 2) {
                break;
            }
            canvas.drawRect(0, (16 - i - 1) * hc, width, (16 - i - 1) * hc + 8, paint);
        }
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }



}
