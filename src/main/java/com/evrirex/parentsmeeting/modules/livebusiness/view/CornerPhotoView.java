/*
 * Draws a zoomable photo clipped to a rounded rectangle that covers the whole view, with a fixed
 * corner radius of 40 pixels. onSizeChanged keeps the clip bounds in step with the view size, and
 * onDraw rebuilds the rounded path from those bounds on every frame before the parent class draws
 * the image.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.luck.picture.lib.photoview.PhotoView;

public class CornerPhotoView extends PhotoView {

    private Path cornerPath;
    private RectF rectF;
    private Paint paint;

    public CornerPhotoView(Context context) {
        super(context);
        init();
    }

    public CornerPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CornerPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        cornerPath = new Path();
        rectF = new RectF();
        paint = new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change these bounds are all zero, so the clip hides the whole
        // image.
        rectF.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first lets restore undo the clip, so it does not carry over to later drawing on
        // the same canvas.
        canvas.save();
        float cornerRadius = 40;
        cornerPath.reset();
        cornerPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(cornerPath);
        super.onDraw(canvas);
        canvas.restore();
    }

}
