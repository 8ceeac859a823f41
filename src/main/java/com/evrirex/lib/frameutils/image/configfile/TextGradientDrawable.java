/*
 * Draws the gradient shape and then, if a text is set, draws that text centred both ways inside
 * the bounds. Each setter calls invalidateSelf so that a drawable already on screen redraws.
 */
package com.evrirex.lib.frameutils.image.configfile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * A shape drawable with a line of text drawn centred on it, e.g. a coloured tag.
 */
public class TextGradientDrawable extends GradientDrawable {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mDrawText;

    public TextGradientDrawable() {
        // CENTER alignment makes drawText's x the middle of the text, so exactCenterX centres it
        // across the width.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDrawText(String text) {
        mDrawText = text;
        invalidateSelf();
    }

    public void setDrawTextColor(int color) {
        mTextPaint.setColor(color);
        invalidateSelf();
    }

    public void setDrawTextSize(float size) {
        mTextPaint.setTextSize(size);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mDrawText == null || mDrawText.isEmpty()) {
            return;
        }
        Rect bounds = getBounds();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean moves the baseline to
        // centre the glyphs vertically. Example: ascent -30 and descent 8 put the baseline 11 px
        // below the centre.
        float baseline = bounds.exactCenterY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mDrawText, bounds.exactCenterX(), baseline, mTextPaint);
    }
}
