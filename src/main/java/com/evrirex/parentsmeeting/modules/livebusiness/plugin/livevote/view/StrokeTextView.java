/*
 * A TextView that gives its text an outline by keeping a second TextView built from the same
 * attributes, painted with a stroke style and drawn underneath. Each measure, layout and draw pass
 * is forwarded to that inner view, and onMeasure copies the current text across first, so both
 * always render the same string in the same bounds.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebasics.R;

public class StrokeTextView extends TextView {

    private TextView outlineTextView = null;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineTextView = new TextView(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Outline color and stroke width come from the strokeVoteColor and strokeVoteWidth
        // attributes, defaulting to opaque white and 1.0.
        int mStrokeColor = ta.getColor(R.styleable.StrokeTextView_strokeVoteColor, 0xffffffff);
        float mStrokeWidth = ta.getDimension(R.styleable.StrokeTextView_strokeVoteWidth, 1.0f);
        ta.recycle();

        TextPaint tp1 = outlineTextView.getPaint();
        tp1.setStrokeWidth(mStrokeWidth);
        tp1.setColor(0xff7FC2D8);
        tp1.setStyle(Paint.Style.STROKE);

        outlineTextView.setTextColor(mStrokeColor);
        outlineTextView.setGravity(getGravity());
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence outerText = outlineTextView.getText();
        // Keeps the outline text in step with this view's text on every measure, and asks for a
        // redraw when it changed.
        if (outerText == null || !outerText.equals(getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first so the normal fill text is painted over its inner half.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }
}
