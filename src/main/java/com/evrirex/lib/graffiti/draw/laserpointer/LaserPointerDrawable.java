/*
 * Draws a laser-pointer dot as two filled circles centred in a w-by-h box: a faint outer halo and
 * a full-colour inner dot of the same hue. Both paints are created in setColor, so setColor must
 * run before the first draw. Each later call recolours both circles and invalidates the drawable.
 */
package com.evrirex.lib.graffiti.draw.laserpointer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class LaserPointerDrawable extends Drawable {
    private Paint mPaint;
    private Paint mFistPaint;
    private int mWidth;
    private int mHeight;
    private int mFirstColor;
    private int mColor;


    public LaserPointerDrawable(int w, int h) {
        mWidth = w;
        mHeight = h;
    }

    @Override
    public void draw(Canvas canvas) {
        // Integer halves, so an odd size such as 25 centres at 12. The radius-12 halo is drawn
        // first, and the radius-9 core then covers its middle, leaving a 3-pixel ring.
        int halfW = mWidth / 2;
        int halfH = mHeight / 2;
        canvas.drawCircle(halfW, halfH, 12f, mFistPaint);
        canvas.drawCircle(halfW, halfH, 9f, mPaint);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the halo colour is only partly opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    public void setColor(int color) {
        mColor = color;
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
        }
        mPaint.setColor(mColor);
        // The halo keeps the base RGB but gets a fixed 30% alpha, whatever alpha the base colour
        // had.
        mFirstColor = getColorWithAlpha(0.3f, color);
        if(mFistPaint == null){
            mFistPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
        }
        mFistPaint.setColor(mFirstColor);
        invalidateSelf();
    }

    private int getColorWithAlpha(float alpha, int baseColor) {
        // For example, 0.3 * 255 = 76.5 truncates to 76 (0x4C), is clamped to 0..255 and is
        // shifted into the top byte. A base of 0xFFFF0000 thus yields 0x4CFF0000. The alpha and
        // RGB bits never overlap, so the addition acts like a bitwise OR.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }
}
