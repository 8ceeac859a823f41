/*
 * Draws a character's strokes as thick round-capped lines along each stroke's median, scaled from
 * the FontParser box to the view's width, with one stroke picked out in the error colour. The view
 * is kept square. toPath is shared with HandWriteView, which uses it for both the guide strokes
 * and the ink.
 */
package com.evrirex.ui.widget.chinese;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.ui.widget.chinese.font.FontParser;
import com.evrirex.ui.widget.chinese.font.FontStroke;
import com.evrirex.ui.widget.chinese.font.PathData;

import java.util.List;

/**
 * Shows a character's strokes as the answer: every stroke in the right colour, the stroke the
 * writer got wrong (its index, -1 for none) in the error colour.
 */
public class FontStrokeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<FontStroke> fontStrokes;
    /**
     * Compared with each stroke index, so -1, or any index outside the list, marks no stroke.
     */
    private int errorStroke = -1;
    private int rightColor = 0xFF333333;
    private int errorColor = 0xFFEA575D;

    public FontStrokeView(Context context) {
        this(context, null);
    }

    public FontStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setFontStrokes(List<FontStroke> fontStrokes, int errorStroke) {
        this.fontStrokes = fontStrokes;
        this.errorStroke = errorStroke;
        invalidate();
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
        invalidate();
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit the view takes 160 dp. Either way the height equals the width,
            // and the height spec is never read.
            size = (int) (160 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fontStrokes == null) {
            return;
        }
        // Converts box units to pixels: at 320 px wide, a point at 500 lands at 160 px.
        float scale = getWidth() / (float) FontParser.BOX;
        // The line width grows with the view: 320 px gives lines of about 22.9 px.
        paint.setStrokeWidth(getWidth() / 14f);
        for (int i = 0; i < fontStrokes.size(); i++) {
            paint.setColor(i == errorStroke ? errorColor : rightColor);
            canvas.drawPath(toPath(fontStrokes.get(i).getMedian(), scale), paint);
        }
    }

    /**
     * Joins the points in order with straight segments, using the same scale on both axes; an
     * empty PathData gives an empty path.
     */
    static Path toPath(PathData data, float scale) {
        Path path = new Path();
        for (int i = 0; i < data.length(); i++) {
            if (i == 0) {
                path.moveTo(data.x(i) * scale, data.y(i) * scale);
            } else {
                path.lineTo(data.x(i) * scale, data.y(i) * scale);
            }
        }
        return path;
    }
}
