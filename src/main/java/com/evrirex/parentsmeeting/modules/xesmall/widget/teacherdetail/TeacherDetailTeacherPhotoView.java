/*
 * Draws the bitmap given to setBitmap at the view's top-left corner at the bitmap's own size;
 * until one is set, nothing is drawn.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget.teacherdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TeacherDetailTeacherPhotoView extends View {

    private Bitmap mBitmap;
    private Paint mPaint;

    public TeacherDetailTeacherPhotoView(Context context) {
        super(context);
        init(context);
    }

    public TeacherDetailTeacherPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TeacherDetailTeacherPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // postInvalidate lets this be called from a non-UI thread; the redraw happens on the UI
        // thread.
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }

}
