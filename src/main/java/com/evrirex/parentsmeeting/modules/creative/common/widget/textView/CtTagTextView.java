/*
 * Builds a title whose leading tag is painted by a ReplacementSpan instead of laid out as plain
 * text. setSingleTagAndContent puts the span over the tag characters only. The text layout then
 * asks TagSpan for the tag's width through getSize and later has it paint that stretch through
 * draw. Both span methods shrink the shared Paint to 80% of the title size and put it back
 * afterwards, so the rest of the line is measured and drawn at full size.
 */
package com.evrirex.parentsmeeting.modules.creative.common.widget.textView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * A title led by a small tag (e.g. the subject of a course), the tag drawn as a rounded label in
 * line with the text.
 */
public class CtTagTextView extends AppCompatTextView {

    /**
     * Both colours are parsed once, when the class loads. The background string carries an alpha
     * byte in front of the same six colour digits as the text colour.
     */
    private static final int TAG_TEXT_COLOR = Color.parseColor("#FF5E50");
    private static final int TAG_BACKGROUND_COLOR = Color.parseColor("#1AFF5E50");

    public CtTagTextView(Context context) {
        super(context);
    }

    public CtTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the tag, then the content.
     */
    public void setSingleTagAndContent(String tag, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tag);
        // The span covers index 0 to the tag's length and is set before the space and content are
        // appended. Because it is exclusive at both ends, text appended after it does not join the
        // span, so only the tag is drawn as a label.
        builder.setSpan(new TagSpan(), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(' ').append(content);
        setText(builder);
    }

    /** The tag: its text on a rounded background, a little smaller than the title. */
    private static class TagSpan extends ReplacementSpan {

        /**
         * Padding on each side of the tag text. getSize adds it twice to the reported width so the
         * layout reserves room for it.
         */
        private final float mPaddingH = XesDensityUtils.dp2px(4);
        private final float mRadius = XesDensityUtils.dp2px(3);

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            float textSize = paint.getTextSize();
            // The paint is shared with the rest of the line, so its size is cut to 80% only for
            // measuring and is restored two lines below. fm is left untouched, so the line keeps
            // the title's own height.
            paint.setTextSize(textSize * 0.8f);
            float width = paint.measureText(text, start, end);
            paint.setTextSize(textSize);
            // Example: if the tag measures 50px at the smaller size and mPaddingH is 8px, the span
            // reserves 66px.
            return Math.round(width + mPaddingH * 2);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
            float textSize = paint.getTextSize();
            // The colour is saved as well, because draw changes it twice and must hand the paint
            // back unchanged.
            int color = paint.getColor();
            paint.setTextSize(textSize * 0.8f);
            float width = paint.measureText(text, start, end) + mPaddingH * 2;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float textHeight = metrics.descent - metrics.ascent;
            // Centre of the smaller glyphs when they sit on the title's baseline y, lifted by a
            // quarter of the size difference. For a 40px title the tag text is 32px and is lifted
            // (40 - 32) / 4 = 2px.
            float centerY = y + (paint.ascent() + paint.descent()) / 2 - (textSize - textSize * 0.8f) / 4;
            // The rounded box is as tall as the small text from ascent to descent and as wide as
            // getSize reported, and it is centred on centerY.
            RectF rect = new RectF(x, centerY - textHeight / 2, x + width, centerY + textHeight / 2);
            paint.setColor(TAG_BACKGROUND_COLOR);
            canvas.drawRoundRect(rect, mRadius, mRadius, paint);
            paint.setColor(TAG_TEXT_COLOR);
            // This baseline puts the midpoint of the text's ascent and descent on centerY, so the
            // glyphs sit in the middle of the box. x is shifted right by the left padding.
            canvas.drawText(text, start, end, x + mPaddingH, centerY - (metrics.ascent + metrics.descent) / 2, paint);
            // Restoring size and colour last keeps the content text that follows from being drawn
            // small or in the tag colour.
            paint.setTextSize(textSize);
            paint.setColor(color);
        }
    }
}
