/*
 * Draws a highlighter stroke as a chain of rounded rectangles stamped every 3 pixels between
 * successive points. The per-point onPrepare keeps only the stamps added by the latest point, for
 * incremental drawing. The whole-action onPrepare rebuilds every stamp of the stroke, and onDraw
 * with a show bounds then filters them. Both paths leave screen-space bounds on the preparation by
 * mapping the union of the stamps through mDisPlayMatrix. The last stamp position (mX, mY) carries
 * over between calls, so points must arrive in order.
 */
package com.evrirex.lib.graffiti.tile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.evrirex.lib.graffiti.WXWBAction;

import java.util.LinkedList;
import java.util.List;

/**
 * 荧光笔
 */
public class FluorescentPen extends TileDrawObject {

    private static final String TAG = "FluorescentPen";

    /**
     * Taken from the first action while it is still zero; later actions do not change it.
     */
    protected float mLineWidth;
    protected float penAlpha;

    /**
     * Integer.MIN_VALUE means there is no previous point, so the next move or up is treated as a
     * down.
     */
    protected float mX = Integer.MIN_VALUE;
    protected float mY = Integer.MIN_VALUE;

    protected Paint mPaint;
    /**
     * Stamp rectangles in the pen's own coordinates, before mDisPlayMatrix is applied.
     */
    protected List<RectF> mPath;
    protected int strokeColor;
    private final RectF mBounds;

    public FluorescentPen() {
        mPath = new LinkedList<>();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        // With SRC_OVER, each stamp blends over the pixels beneath it, so overlapping stamps
        // form a solid band.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mBounds = new RectF();
    }

    @Override
    protected void updateActionData(WXWBAction action) {

    }

    @Override
    protected void onPrepare(Preparation preparation, DrawAction action, int pointIndex) {
        if (action.getPointList() == null || action.getPointList().size() == 0 || action.getPointList().size() <= pointIndex) {
            return;
        }
        if (mLineWidth == 0) {
            mLineWidth = relativePixel(preparation, action.getLineWidth());
            mPaint.setStrokeWidth(mLineWidth);
        }
        if (strokeColor == 0) {
            strokeColor = action.getStrokeColor();
        }
        mPaint.setColor(strokeColor);

        // Cleared before dispatch so that the bounds cover only this point's stamps.
        mBounds.setEmpty();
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

        //通过矩阵把矩形映射到屏幕边界上。
        mDisPlayMatrix.mapRect(mBounds);
        preparation.setBounds(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom);
    }

    private void onActionUp(Preparation preparation, DrawAction.Point point) {
        quadToAction(preparation, point);
    }

    private void onActionMove(Preparation preparation, DrawAction.Point point) {
        quadToAction(preparation, point);
    }

    private void quadToAction(Preparation preparation, DrawAction.Point point) {
        quadToAction(preparation, point, true);
    }

    /**
     * Stamps along the longer axis in 3-pixel steps and interpolates the shorter axis. Example:
     * from (0,0) to (10,4), stamps land at (3,1.2), (6,2.4) and (9,3.6); the leftover pixel
     * carries over because mX becomes 9, not 10. A move shorter than 3 pixels on both axes stamps
     * nothing and moves mX, mY straight to the point. A point that rounds to the same pixel stamps
     * once in place.
     */
    private void quadToAction(Preparation preparation, DrawAction.Point point, boolean needClearPath) {
        float x = Math.round(relativeX(preparation, point.getX()));
        float y = Math.round(relativeY(preparation, point.getY()));
        if (mX == Integer.MIN_VALUE || mY == Integer.MIN_VALUE) {
            onActionDown(preparation,point);
            return;
        }
        // The per-point path clears here so that only the new stamps are drawn; the whole-action
        // rebuild passes false to keep every stamp.
        if (needClearPath) {
            mPath.clear();
        }
        float dx = x - mX;
        float dy = y - mY;
        if ((Math.abs(dx) > 0) || (Math.abs(dy) > 0)) {
            if (Math.abs(dx) > Math.abs(dy)) {
                for (float f = 3; f <= Math.abs(dx); f += 3) {
                    float tempY = (f / Math.abs(dx)) * Math.abs(dy);
                    x = mX + sign(dx) * f;
                    y = mY + tempY * sign(dy);
                    drawItem(preparation, x, y);
                }
            } else {
                for (float f = 3; f <= Math.abs(dy); f += 3) {
                    float tempX = (f / Math.abs(dy)) * Math.abs(dx);
                    x = mX + tempX * sign(dx);
                    y = mY + sign(dy) * f;
                    drawItem(preparation, x, y);
                }
            }
        } else {
            drawItem(preparation, x, y);
        }
        mX = x;
        mY = y;
    }

    /**
     * Each stamp is centred on the point, half the line width wide and the full width tall; with a
     * width of 20 it spans x±5 and y±10. mBounds grows to the union of all stamps added since it
     * was last cleared.
     */
    private void drawItem(Preparation preparation, float x, float y) {
        float length = mLineWidth;
        RectF drawRect = new RectF(x - length / 4.0f, y - length / 2.0f, x + length / 4.0f, y + length / 2.0f);
        mPath.add(drawRect);

        if (mBounds.isEmpty()) {
            mBounds.set(drawRect);
        } else {
            mBounds.left = Math.min(mBounds.left, drawRect.left);
            mBounds.top = Math.min(mBounds.top, drawRect.top);
            mBounds.right = Math.max(mBounds.right, drawRect.right);
            mBounds.bottom = Math.max(mBounds.bottom, drawRect.bottom);
        }
    }

    /**
     * Clears the stamps and records the start point without stamping it.
     */
    private void onActionDown(Preparation preparation, DrawAction.Point point) {
        if(point==null){
            return;
        }

        float x = Math.round(relativeX(preparation, point.getX()));
        float y = Math.round(relativeY(preparation, point.getY()));
        mPath.clear();
        mX = x;
        mY = y;

    }


    @Override
    protected void onDraw(Canvas canvas) {

    }

    @Override
    public void onDraw(Canvas canvas, Preparation preparation) {
        if (!mPath.isEmpty()) {  //绘制最新一笔
            canvas.save();
            canvas.concat(mDisPlayMatrix);
            for (RectF rectF : mPath) {
                canvas.drawRoundRect(rectF.left, rectF.top, rectF.right, rectF.bottom, mLineWidth / 2, mLineWidth / 2, mPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public void setPenAlpha(float penAlpha) {
        this.penAlpha = penAlpha;
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        if (strokeColor != 0) this.strokeColor = strokeColor;
    }

    public int getStrokeColor(){
        return strokeColor;
    }

    @Override
    public void onPrepare(Preparation preparation, DrawAction action) {
        super.onPrepare(preparation, action);
        if (action.getPointList() == null || action.getPointList().size() == 0) {
            return;
        }
        if (mLineWidth == 0) {
            mLineWidth = relativePixel(preparation, action.getLineWidth());
            mPaint.setStrokeWidth(mLineWidth);
        }
        if (strokeColor == 0) {
            strokeColor = action.getStrokeColor();
        }
        mPaint.setColor(strokeColor);

        mBounds.setEmpty();
        mX = Integer.MIN_VALUE;
        mY = Integer.MIN_VALUE;
        mPath.clear();
        for (int i = 0; i < action.getPointList().size(); i++) {
            quadToAction(preparation, action.getPointList().get(i),false);
        }
        mDisPlayMatrix.mapRect(mBounds);
        preparation.setBounds(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom);
    }

    @Override
    public void onDraw(Canvas canvas, Preparation preparation, Rect showBounds) {
        super.onDraw(canvas, preparation, showBounds);
        if (!mPath.isEmpty()) {  //只绘制与显示区域相交的部分
            int count = 0;
            canvas.save();
            canvas.concat(mDisPlayMatrix);
            for (RectF rectF : mPath) {
                // showBounds is compared against the stamp coordinates before mDisPlayMatrix is
                // applied, after truncating them to ints; only intersecting stamps are drawn and
                // counted for the log.
                if (showBounds.intersects((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom)) {
                    count++;
                    canvas.drawRoundRect(rectF.left, rectF.top, rectF.right, rectF.bottom, mLineWidth / 2, mLineWidth / 2, mPaint);
                }
            }
            canvas.restore();
            Log.d(TAG, " on draw path origin size = " + mPath.size() + " size = " + count);
        }
    }

    /**
     * Returns -1, 0 or 1 by the sign of the value, so a zero delta keeps that axis fixed during
     * interpolation.
     */
    private int sign(double xx) {
        if (xx > 0)
            return 1;
        else if (xx < 0)
            return -1;
        else
            return 0;

    }
}
