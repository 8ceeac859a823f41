package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.span.MyImageSpan;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.utils.ClickableMovementMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Text mixed with images (explanations with formulas). The content is given as plain or styled
 * text, or as runs of text and images; {@link #getContentList()} tells what lies where on each
 * line, so taps can be matched to the image or span under the finger.
 */
public class MTextView extends AppCompatTextView {

    /** The widest an image may be drawn, 0: the width of the view's content area. */
    private int mMaxImageWidth;

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxImageWidth(int maxImageWidth) {
        this.mMaxImageWidth = maxImageWidth;
    }

    public void setMText(CharSequence text) {
        setText(text);
    }

    /**
     * Shows the runs in order: text runs as they are, image runs (type 9) as images loaded from
     * their address. Images can be tapped.
     */
    public void setMutuallyText(List<MutuallyTextEntity> list) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean hasImage = false;
        if (list != null) {
            for (MutuallyTextEntity entity : list) {
                if (entity.getType() == MutuallyTextEntity.TYPE_IMAGE) {
                    int start = builder.length();
                    builder.append('\uFFFC');
                    MyImageSpan span = new MyImageSpan(this, entity.getText(), entity.getWidth(), entity.getHeight(),
                            getImageMaxWidth(), entity.isEnableZoom());
                    builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hasImage = true;
                } else if (entity.getText() != null) {
                    builder.append(entity.getText());
                }
            }
        }
        if (hasImage) {
            setMovementMethod(ClickableMovementMethod.getInstance(null));
        }
        setMText(builder);
    }

    private int getImageMaxWidth() {
        if (mMaxImageWidth > 0) {
            return mMaxImageWidth;
        }
        return Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0);
    }

    /**
     * The laid out content, line by line: each character as a String, each span that takes the
     * place of characters (image, replacement) as a {@link SpanObject} with where it is drawn, in
     * the view's coordinates. Empty before the first layout.
     */
    public ArrayList<LINE> getContentList() {
        ArrayList<LINE> lines = new ArrayList<>();
        Layout layout = getLayout();
        if (layout == null) {
            return lines;
        }
        CharSequence text = layout.getText();
        Spanned spanned = text instanceof Spanned ? (Spanned) text : null;
        int left = getTotalPaddingLeft() - getScrollX();
        int top = getTotalPaddingTop() - getScrollY();
        for (int i = 0; i < layout.getLineCount(); i++) {
            LINE line = new LINE();
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            line.height = layout.getLineBottom(i) - layout.getLineTop(i);
            int index = lineStart;
            while (index < lineEnd) {
                ReplacementSpan span = spanned == null ? null : spanAt(spanned, index);
                if (span != null) {
                    int spanEnd = Math.min(spanned.getSpanEnd(span), lineEnd);
                    SpanObject object = new SpanObject();
                    object.span = span;
                    object.x = left + (int) layout.getPrimaryHorizontal(index);
                    object.y = top + layout.getLineBottom(i);
                    if (span instanceof DynamicDrawableSpan) {
                        Rect bounds = ((DynamicDrawableSpan) span).getDrawable().getBounds();
                        object.width = bounds.width();
                        object.height = bounds.height();
                    } else {
                        object.width = (int) (layout.getPrimaryHorizontal(Math.max(spanEnd - 1, index)) - layout.getPrimaryHorizontal(index));
                        if (object.width <= 0) {
                            object.width = span.getSize(getPaint(), text, index, spanEnd, null);
                        }
                        object.height = line.height;
                    }
                    line.line.add(object);
                    index = Math.max(spanEnd, index + 1);
                } else {
                    line.line.add(String.valueOf(text.charAt(index)));
                    index++;
                }
            }
            lines.add(line);
        }
        return lines;
    }

    private static ReplacementSpan spanAt(Spanned spanned, int index) {
        ReplacementSpan[] spans = spanned.getSpans(index, index + 1, ReplacementSpan.class);
        for (ReplacementSpan span : spans) {
            if (spanned.getSpanStart(span) == index) {
                return span;
            }
        }
        return null;
    }

    /** One laid out line: its characters and spans in order, and its height in px. */
    public static class LINE {
        public ArrayList<Object> line = new ArrayList<>();
        public int height;
    }

    /**
     * A span on a line: x is its left edge, y its bottom edge, both in the view's coordinates.
     */
    public static class SpanObject {
        public Object span;
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
