/*
 * A foreground color span that can also set the text size and a stroke width, which thickens the
 * glyphs. Any value left at 0 leaves that part of the paint unchanged.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.widget;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class CustomTextSpan extends ForegroundColorSpan {
    private int mSize;
    private int mColor;
    private float mWidth;

    public CustomTextSpan(int color, int size) {
        super(color);
        this.mSize = size;
        this.mColor = color;
    }

    public CustomTextSpan(int color, int size, float width) {
        super(color);
        this.mSize = size;
        this.mColor = color;
        this.mWidth = width;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A color of 0, which is fully transparent, is treated as "not set", so this span cannot
        // make text transparent.
        if (mColor != 0) {
            ds.setColor(mColor);
        }
        if (mSize != 0) {
            ds.setTextSize(mSize);
        }
        // FILL_AND_STROKE with a stroke width draws each glyph with its outline widened, for a
        // bolder look than the font alone gives.
        if (mWidth != 0) {
            ds.setStyle(Paint.Style.FILL_AND_STROKE);
            ds.setStrokeWidth(mWidth);
        }
    }
}
