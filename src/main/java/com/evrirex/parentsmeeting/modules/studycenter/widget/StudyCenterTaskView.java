/*
 * Draws a dashed quadratic curve that arches up from a start point to an end point, with up to
 * three pairs of bitmaps centred on the start, middle and end points. All geometry and the view's
 * size are fixed in the constructor from dp constants, and onMeasure always reports that size.
 * setImage supplies the bitmaps, and each "back" bitmap is drawn before its "font" bitmap, so the
 * font bitmap lies on top.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

public class StudyCenterTaskView extends View {
    private Point mStartPoint;
    private Point mMiddlePoint;
    private Point mAssistPoint;
    private Point mEndPoint;

    //虚线距离
    private float mDistance = 213;
    /**
     * These four values are dp, converted to px with XesDensityUtils.dp2px in the constructor.
     */
    private float mHeight = 48;
    private float mMarginLeft = 20;
    private float mMarginTop = 20;

    private Path mPath;
    private Paint mPaint;
    // 宽度
    private int mViewWidth;
    // 高度
    private int mViewHeight;
    private Bitmap mMiddleBitmaFont;
    private Bitmap mMiddleBitmapBack;
    private Context mContext;
    private Bitmap mLeftBitmapBack;
    private Bitmap mLeftBitmapFont;
    private Bitmap mRightBitmapBack;
    private Bitmap mRightBitmapFont;

    public StudyCenterTaskView(Context context) {
        this(context, null, 0);
    }

    public StudyCenterTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // The start point is at (20, 68) dp and the end point is 213 dp to its right on the same
        // line.
        mStartPoint = new Point(XesDensityUtils.dp2px(mMarginLeft), XesDensityUtils.dp2px(mMarginTop) + XesDensityUtils.dp2px(mHeight));
        mEndPoint = new Point(mStartPoint.x + XesDensityUtils.dp2px(mDistance), mStartPoint.y);

        mMiddlePoint = new Point(mStartPoint.x + (mEndPoint.x - mStartPoint.x) / 2, XesDensityUtils.dp2px(mMarginTop));
        // The control point sits at 20 − 48 = −28 dp, above the view. At t = 0.5 the quadratic
        // curve's y is 0.25·68 + 0.5·(−28) + 0.25·68 = 20 dp, so the arch peaks exactly at
        // mMiddlePoint, give or take dp2px rounding.
        mAssistPoint = new Point(mMiddlePoint.x, XesDensityUtils.dp2px(mMarginTop - mHeight));
        // Gives 213 + 20 + 20 = 253 dp wide and 48 + 20 + 20 + 5 = 93 dp tall.
        mViewWidth = XesDensityUtils.dp2px(mDistance + mMarginLeft + mMarginLeft);
        mViewHeight = XesDensityUtils.dp2px(mHeight + mMarginTop + mMarginTop + 5);

        // 线段长5，间隔3
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5, 3}, 1);
        mPaint.setAntiAlias(true);
        mPaint.setColor(UIUtil.getColor(R.color.study_center_xuzian));
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(dashPathEffect);
        mPaint.setAntiAlias(true);

        mPath = new Path();

    }

    public StudyCenterTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Any of the bitmaps may be null; drawBitmapLocation skips null ones. invalidate schedules a
     * redraw with the new images.
     */
    public void setImage(Bitmap mLeftBitmapBack, Bitmap mLeftBitmapFont, Bitmap mMiddleBitmapBack, Bitmap mMiddleBitmaFont, Bitmap mRightBitmapBack, Bitmap mRightBitmapFont) {
        this.mLeftBitmapBack = mLeftBitmapBack;
        this.mLeftBitmapFont = mLeftBitmapFont;
        this.mMiddleBitmapBack = mMiddleBitmapBack;
        this.mMiddleBitmaFont = mMiddleBitmaFont;
        this.mRightBitmapBack = mRightBitmapBack;
        this.mRightBitmapFont = mRightBitmapFont;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Cleared on every draw so the curve is not appended again to the previous frame's path.
        mPath.reset();
        mPath.moveTo(mStartPoint.x, mStartPoint.y);
        mPath.quadTo(mAssistPoint.x, mAssistPoint.y,
                mEndPoint.x, mEndPoint.y);
        canvas.drawPath(mPath, mPaint);
        canvas.drawPoint(mAssistPoint.x, mAssistPoint.y, mPaint);

        drawBitmapLocation(mLeftBitmapBack, mStartPoint, canvas);
        drawBitmapLocation(mLeftBitmapFont, mStartPoint, canvas);
        drawBitmapLocation(mMiddleBitmapBack, mMiddlePoint, canvas);
        drawBitmapLocation(mMiddleBitmaFont, mMiddlePoint, canvas);
        drawBitmapLocation(mRightBitmapBack, mEndPoint, canvas);
        drawBitmapLocation(mRightBitmapFont, mEndPoint, canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view is always 253 × 93 dp whatever the
        // layout asks for.
        setMeasuredDimension(mViewWidth, mViewHeight);
    }



    private void drawBitmapLocation(Bitmap bitmap, Point point, Canvas canvas) {
        if (bitmap != null) {
            // Centres the bitmap on the point; a 40 px wide bitmap at x = 100 gets left = 80.
            int left = point.x - bitmap.getWidth() / 2;
            int top = point.y - bitmap.getHeight() / 2;
            canvas.drawBitmap(bitmap, left, top, null);
        }
    }
}
