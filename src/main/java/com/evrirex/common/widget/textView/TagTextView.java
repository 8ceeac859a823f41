/*
 * Shows text led by one styled tag. The setters store the tag's size, colour and background
 * resource, and setSingleTagAndContent builds a spannable string with a TagSpan over the tag
 * characters, then a space and the content. TagSpan measures the tag in its own paint plus padding
 * and draws the background box and tag text centred on the line's vertical centre. Setter changes
 * take effect only at the next setSingleTagAndContent call, because the span captures the values
 * when it is created.
 */
package com.evrirex.common.widget.textView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A text that starts with a small tag (e.g. the subject of a course) in its own size and colour
 * on a background, followed by the content.
 */
public class TagTextView extends AppCompatTextView {

    private float tagTextSizePx;
    private int tagTextColor = Color.WHITE;
    private int tagBackgroundRes;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Until a setter runs, the tag uses the view's own text size in px.
        tagTextSizePx = getTextSize();
    }

    public void setTagTextSize(int sp) {
        // Converts sp using the display metrics; 12 sp on a font scale of 3 gives 36 px.
        tagTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public void setTagTextSizePX(int px) {
        tagTextSizePx = px;
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
    }

    public void setTagTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without a leading "#" or a known name.
        tagTextColor = Color.parseColor(color);
    }

    public void setTagsBackgroundStyle(int drawableRes) {
        tagBackgroundRes = drawableRes;
    }

    /**
     * Shows the tag (none when empty) and then the content.
     */
    public void setSingleTagAndContent(String tag, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(tag)) {
            builder.append(tag);
            // A resource of 0 (the default) means the tag is drawn without a background.
            Drawable background = tagBackgroundRes != 0 ? ContextCompat.getDrawable(getContext(), tagBackgroundRes) : null;
            // Padding is 4 dp converted to px. The span covers only the tag characters.
            builder.setSpan(new TagSpan(background, tagTextSizePx, tagTextColor,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics())),
                    0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Appended after the span is set, so the separating space keeps the view's normal
            // style.
            builder.append(" ");
        }
        // A null content leaves only the tag (and its space).
        if (content != null) {
            builder.append(content);
        }
        setText(builder);
    }

    /**
     * Draws its text in the tag's size and colour on the tag background, centred on the line.
     */
    private static class TagSpan extends ReplacementSpan {
        private final Drawable background;
        private final float textSize;
        private final int textColor;
        private final int padding;

        TagSpan(Drawable background, float textSize, int textColor, int padding) {
            this.background = background;
            this.textSize = textSize;
            this.textColor = textColor;
            this.padding = padding;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint tagPaint = tagPaint(paint);
            // Width is the tag text measured in the tag size plus padding on both sides; 40 px of
            // text with 8 px padding gives 56. fm is left untouched, so the line height comes from
            // the view's text.
            return (int) (tagPaint.measureText(text, start, end) + padding * 2);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            Paint tagPaint = tagPaint(paint);
            Paint.FontMetricsInt lineFm = paint.getFontMetricsInt();
            Paint.FontMetricsInt tagFm = tagPaint.getFontMetricsInt();
            int width = (int) (tagPaint.measureText(text, start, end) + padding * 2);
            // Vertical centre of the line, from the view's paint, not the tag's.
            int lineCenter = y + (lineFm.ascent + lineFm.descent) / 2;
            // Box height is the tag text height plus half the padding; with ascent -24, descent 6
            // and padding 8, this gives 34.
            int tagHeight = tagFm.descent - tagFm.ascent + padding / 2;
            int tagTop = lineCenter - tagHeight / 2;
            if (background != null) {
                background.setBounds((int) x, tagTop, (int) x + width, tagTop + tagHeight);
                background.draw(canvas);
            }
            // Baseline that centres the tag text on the line; with the values above, it is
            // lineCenter + 9.
            float baseline = lineCenter - (tagFm.ascent + tagFm.descent) / 2f;
            canvas.drawText(text, start, end, x + padding, baseline, tagPaint);
        }

        private Paint tagPaint(Paint paint) {
            // Works on a copy so the size and colour changes do not leak into the paint used for
            // the rest of the text.
            Paint tagPaint = new Paint(paint);
            tagPaint.setTextSize(textSize);
            tagPaint.setColor(textColor);
            return tagPaint;
        }
    }
}
