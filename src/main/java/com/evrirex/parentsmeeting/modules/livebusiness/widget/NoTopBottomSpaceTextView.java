/*
 * Draws text in a fixed font, sized to the exact pixel bounds of its glyphs so the font's empty
 * space above and below is dropped. Every constructor runs init to set the typeface; onMeasure
 * stores the glyph bounds in minRect and uses them as the view size, and onDraw offsets the text
 * by those bounds so the glyph box starts at the view's top-left corner.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.util.FontCache;

/**
 * 去掉字体的上下空隙
 */

public class NoTopBottomSpaceTextView extends AppCompatTextView {
    Typeface fontFace;
    private Rect minRect;
    private boolean postEx;
    private Exception exception;

    public NoTopBottomSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public NoTopBottomSpaceTextView(Context context) {
        super(context);
        init();

    }

    public NoTopBottomSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        // The typeface is fetched through FontCache by asset file name and applied on every
        // construction path.
        fontFace = FontCache.getTypeface(getContext(), "fangzhengcuyuan.ttf");
        setTypeface(fontFace);
        // Created here, the exception captures the construction stack, which onDraw reports if
        // drawing happens before any measure.
        exception = new Exception();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (minRect == null) {
            minRect = new Rect();
        }
        // Padding and the incoming specs are ignored: the measured size is just the glyph extent,
        // so empty text measures 0 by 0.
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), minRect);
        setMeasuredDimension(minRect.width(), minRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        // When drawing precedes measuring, bounds are computed here, and postEx limits the report
        // to once per view.
        if (minRect == null) {
            minRect = new Rect();
            try {
                getPaint().getTextBounds(text, 0, text.length(), minRect);

                if (!postEx) {
                    postEx = true;
                    XrsCrashReport.postCatchedException(exception);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Text bounds are relative to the baseline origin, so top is negative for glyphs above it;
        // with left 2 and top -20 the text is drawn at (-2, 20), placing the glyph tops at y 0.
        int x = minRect.left;
        int y = minRect.top;

        Paint p = getPaint();
        // drawText bypasses TextView's own rendering, so the paint colour is set from the current
        // text colour first.
        p.setColor(getCurrentTextColor());
        canvas.drawText(text, -x, -y, p);
    }

}
