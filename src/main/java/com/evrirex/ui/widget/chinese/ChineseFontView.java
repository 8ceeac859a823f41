/*
 * Lays a TextData out as a grid of equal cells, wrapping after as many cells as fit between the
 * paddings. Each label's text is drawn in its own colour with its pinyin above it. Cell width and
 * line height come from the two paint sizes. onMeasure and onDraw both use perLine, so the
 * measured height fits the drawn lines when the final width equals the measured one.
 */
package com.evrirex.ui.widget.chinese;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.ui.widget.chinese.font.TextData;
import com.evrirex.ui.widget.chinese.font.TextLabel;
import com.evrirex.ui.widget.chinese.font.TextOptionLabel;

/**
 * Draws a text character by character, each in its own colour with its pinyin above it, wrapping
 * to the view's width; a blank (TextOptionLabel) is drawn as an underline. Centred lines when the
 * text alignment is TEXT_ALIGNMENT_CENTER.
 */
public class ChineseFontView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinyinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextData textData;

    public ChineseFontView(Context context) {
        this(context, null);
    }

    public ChineseFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(20 * density);
        pinyinPaint.setTextSize(11 * density);
        pinyinPaint.setColor(0xFF666666);
    }

    public void setTextData(TextData textData) {
        this.textData = textData;
        // A new text can change the line count, so a layout pass is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public TextData getTextData() {
        return textData;
    }

    private float cellWidth() {
        // Each character gets 1.2 times the text size: at density 2 the text is 40 px and a cell
        // is 48 px.
        return textPaint.getTextSize() * 1.2f;
    }

    private float lineHeight() {
        // Leaves room for the pinyin row and the character row with 40% spacing: at density 2, (40
        // + 22) × 1.4 = 86.8 px.
        return (textPaint.getTextSize() + pinyinPaint.getTextSize()) * 1.4f;
    }

    private int perLine(int width) {
        // Allows at least one cell per line, even when the padding leaves less than a cell; e.g.
        // 300 px wide with no padding and 48 px cells fits 6.
        return Math.max(1, (int) ((width - getPaddingLeft() - getPaddingRight()) / cellWidth()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = textData == null ? 0 : textData.length();
        // With no width limit, the view asks for one line holding every character.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (count * cellWidth()) + getPaddingLeft() + getPaddingRight();
        }
        // Ceiling division: 13 characters at 6 per line make 3 lines. An empty text has no lines,
        // so the height is just the padding.
        int lines = count == 0 ? 0 : (count + perLine(width) - 1) / perLine(width);
        int height = (int) (lines * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textData == null) {
            return;
        }
        int count = textData.length();
        int perLine = perLine(getWidth());
        float cell = cellWidth();
        for (int i = 0; i < count; i++) {
            int line = i / perLine;
            int inLine = Math.min(perLine, count - line * perLine);
            float start = getPaddingLeft();
            if (getTextAlignment() == TEXT_ALIGNMENT_CENTER) {
                // Centring uses this line's own count, so a short last line also sits in the
                // middle; the left padding is not applied in this case.
                start = (getWidth() - inLine * cell) / 2f;
            }
            float x = start + (i % perLine) * cell;
            float top = getPaddingTop() + line * lineHeight();
            // The baseline leaves 1.2 pinyin sizes above the character; the pinyin is drawn with
            // its baseline one pinyin size below the top.
            float baseline = top + pinyinPaint.getTextSize() * 1.2f + textPaint.getTextSize();
            TextLabel label = textData.getLable(i);
            textPaint.setColor(label.getStringColor());
            if (label instanceof TextOptionLabel) {
                // A blank is an underline across 90% of the cell, 4 px below the baseline, in the
                // label's colour; it gets no text or pinyin.
                canvas.drawLine(x, baseline + 4, x + cell * 0.9f, baseline + 4, textPaint);
                continue;
            }
            float w = textPaint.measureText(label.getString());
            // Centres the glyph in its cell by its measured width.
            canvas.drawText(label.getString(), x + (cell - w) / 2f, baseline, textPaint);
            // Pinyin is drawn only when it is not empty; getPinyin must not return null.
            if (!label.getPinyin().isEmpty()) {
                float pw = pinyinPaint.measureText(label.getPinyin());
                canvas.drawText(label.getPinyin(), x + (cell - pw) / 2f, top + pinyinPaint.getTextSize(), pinyinPaint);
            }
        }
    }
}
