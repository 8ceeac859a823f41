/*
 * Smooths a stroke into quadratic curve pieces one point at a time, so that a tile canvas can be
 * painted incrementally. For each point, onPrepare sets the paint and dispatches on the point's
 * action code to down, move or up handling. It then reports the screen-space bounds of the current
 * piece, and onDraw(Canvas, Preparation) paints that piece through mDisPlayMatrix. The previous
 * point and the start of the current piece persist across calls, so a stroke's points must be fed
 * in order.
 */
package com.evrirex.lib.graffiti.tile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.evrirex.lib.graffiti.WXWBAction;

import java.util.List;

/**
 * 贝塞尔曲线画笔
 */
public class BezierDrawObject extends TileDrawObject {
    protected Paint mPaint;
    /**
     * 上一次的画线宽度
     */
    private float mLastDrawLineWidth = 2f;
    /**
     * Integer.MIN_VALUE means there is no previous point yet, and quadToAction then treats the
     * next point as a down.
     */
    protected float mX = Integer.MIN_VALUE;
    protected float mY = Integer.MIN_VALUE;
    /**
     * Holds only the piece built from the latest point, not the whole stroke.
     */
    protected volatile Path mSegmentPath;
    protected float mSegmentStartX = Integer.MIN_VALUE;
    protected float mSegmentStartY = Integer.MIN_VALUE;
    protected int strokeColor;
    protected float mNormalLineWidth;

    private final RectF mBounds;

    public BezierDrawObject() {
        mSegmentPath = new Path();//贝塞尔曲线路径
        mPaint = new Paint();//线条画笔
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mBounds = new RectF();
    }

    @Override
    protected void onPrepare(Preparation preparation, DrawAction action, int pointIndex) {
        if (action.getPointList() == null || action.getPointList().size() == 0 || action.getPointList().size() <= pointIndex) {
            return;
        }
        mNormalLineWidth = getLineWidth(preparation, action.getLineWidth());
        if(mLastDrawLineWidth<=0 && mNormalLineWidth>0){
            mLastDrawLineWidth = mNormalLineWidth;
        }
        // The first non-zero color, whether from setStrokeColor or from an action, sticks; later
        // actions cannot change it.
        if (strokeColor == 0) {
            strokeColor = action.getStrokeColor();
        }

        mPaint.setColor(strokeColor);

        DrawAction.Point point = action.getPointList().get(pointIndex);
        if (point != null) {
            // 0: 按下, 1: 移动, 2: 抬起
            switch (point.getPointAction()) {
                case 0:
                    onActionDown(preparation, point);
                    break;
                case 1:
                    onActionMove(preparation, point);
                    break;
                case 2:
                    onActionUp(preparation, point);
                    break;
                default:
                    break;
            }
        }
        // Bounds cover only the current piece, grown by half the stroke width on each side because
        // the stroke straddles the path.
        mBounds.setEmpty();
        mSegmentPath.computeBounds(mBounds, false);
        //默认值会比计算出来的大一点
        mBounds.inset(-mPaint.getStrokeWidth() * 0.5f, -mPaint.getStrokeWidth() * 0.5f);

        //通过矩阵把矩形映射到屏幕边界上。
        mDisPlayMatrix.mapRect(mBounds);
        preparation.setBounds(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom);
    }

    @Override
    protected void updateActionData(WXWBAction action) {

    }

    /**
     * When the stored last point matches the lift point, a straight line from the last midpoint to
     * it is appended after the curve, so the stroke reaches the lift point instead of stopping at
     * the final midpoint.
     */
    private void onActionUp(Preparation preparation, DrawAction.Point point) {
        quadToAction(preparation, point);
        if (mX == relativeX(preparation, point.getX()) && mY == relativeY(preparation, point.getY())) {
            mSegmentPath.moveTo(mSegmentStartX, mSegmentStartY);
            mSegmentPath.lineTo(mX, mY);
            float lineWidth = point.getLineWidth();
            if (lineWidth > 0) {
                mPaint.setStrokeWidth(getLineWidth(preparation, lineWidth));
            }  else {
                mPaint.setStrokeWidth(mNormalLineWidth);
            }
        }
    }

    private void onActionMove(Preparation preparation, DrawAction.Point point) {
        quadToAction(preparation, point);
    }

    /**
     * Each piece runs from the previous midpoint, with the previous point as control, to the
     * midpoint of the previous and current points. Example: down at (0,0), then moves to (10,0)
     * and (20,10); the first move gives a curve to (5,0), the second a curve from (5,0) via (10,0)
     * to (15,5), and the next piece starts at (15,5).
     */
    private void quadToAction(Preparation preparation, DrawAction.Point point) {
        float x = relativeX(preparation, point.getX());
        float y = relativeY(preparation, point.getY());
        if (mX == Integer.MIN_VALUE || mY == Integer.MIN_VALUE) {
            onActionDown(preparation,point);
            return;
        }


        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // A repeated point keeps the previous piece and stroke width unchanged.
        if (dx > 0 || dy > 0) {
            mSegmentPath.reset();
            mSegmentPath.moveTo(mSegmentStartX, mSegmentStartY);
            mSegmentPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            float lineWidth = point.getLineWidth();
            if (lineWidth > 0) {
                mPaint.setStrokeWidth(getLineWidth(preparation, lineWidth));
            }  else {
                mPaint.setStrokeWidth(mNormalLineWidth);
            }
            float strokeWidth= mPaint.getStrokeWidth();
            mSegmentStartX = (mX + x) / 2;
            mSegmentStartY = (mY + y) / 2;
            mLastDrawLineWidth = strokeWidth;
        }

        mX = x;
        mY = y;
    }

    private void onActionDown(Preparation preparation, DrawAction.Point point) {
        if(point==null){
            return;
        }

        float x = relativeX(preparation, point.getX());
        float y = relativeY(preparation, point.getY());
        mX = x;
        mY = y;
        mSegmentStartX = mX;
        mSegmentStartY = mY;
        float lineWidth = point.getLineWidth();
        mLastDrawLineWidth = getLineWidth(preparation, lineWidth);
        mSegmentPath.reset();
    }

    /**
     * A width above 0.1, or one that maps to under one pixel, falls back to the last drawn width
     * with a floor of 2; otherwise the mapped value is used. Example: with a last width of 1.5, an
     * input of 3 gives 2.
     */
    private float getLineWidth(Preparation preparation, float lineWidth) {
        float relativePixel = relativePixel(preparation, lineWidth);
        if (lineWidth > 0.1f || relativePixel < 1) {
            return Math.max(mLastDrawLineWidth, 2);
        } else {
            return relativePixel;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

    }

    @Override
    public void onDraw(Canvas canvas, Preparation preparation) {
        if (!mSegmentPath.isEmpty()) {  //绘制最新一笔
            canvas.save();
            canvas.concat(mDisPlayMatrix);
            canvas.drawPath(mSegmentPath, mPaint);
            canvas.restore();
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        if (strokeColor != 0) this.strokeColor = strokeColor;
    }

    public int getStrokeColor(){
        return strokeColor;
    }
}
