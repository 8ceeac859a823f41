/*
 * Draws a horizontal progress line along the bottom of the view and leaves the space above its
 * head to pluggable tip callbacks. The size callback gives the tip's height in onMeasure and its
 * width in onDraw, where half that width is kept free at each end of the line. The draw callback
 * then paints the tip centred on the head. Setting the size callback asks for a new layout, and
 * setting the draw callback or the progress asks for a redraw.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin progress line with a tip above its head showing the percentage. The tip's size and
 * drawing are given by the page ({@link SizeInterface}, {@link DrawInterface}).
 */
public class EasyProgressBar extends View {

    private static final int LINE_HEIGHT_DP = 4;
    private static final int TIP_GAP_DP = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    private SizeInterface sizeInterface;
    private DrawInterface drawInterface;
    private int progress;

    public EasyProgressBar(Context context) {
        this(context, null);
    }

    public EasyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#4DFFFFFF"));
        progressPaint.setColor(Color.parseColor("#FF8C1E"));
    }

    public EasyProgressBar setSizeInterface(SizeInterface sizeInterface) {
        this.sizeInterface = sizeInterface;
        requestLayout();
        return this;
    }

    public EasyProgressBar setDrawInterface(DrawInterface drawInterface) {
        this.drawInterface = drawInterface;
        invalidate();
        return this;
    }

    /**
     * @param progress 0 to 100
     */
    public void setProgress(int progress) {
        // Values outside the range are clamped, e.g. 130 becomes 100 and -5 becomes 0, so the head
        // never leaves the track.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    private String tipText() {
        return progress + "%";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lineHeight = Math.round(LINE_HEIGHT_DP * density);
        // Without a size callback no room is kept above the line, and the gap is added only when
        // there is a tip.
        int tipHeight = sizeInterface == null ? 0 : sizeInterface.getTipHeight() + Math.round(TIP_GAP_DP * density);
        int height = lineHeight + tipHeight + getPaddingTop() + getPaddingBottom();
        // The width takes whatever the parent offers; the height is the line plus the tip plus
        // padding, within the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = LINE_HEIGHT_DP * density;
        // the tip may stand over either end, so the line leaves half a tip on each side
        float tipHalf = sizeInterface == null ? 0 : sizeInterface.getTipWidth(tipText()) / 2f;
        float left = getPaddingLeft() + tipHalf;
        float right = getWidth() - getPaddingRight() - tipHalf;
        float bottom = getHeight() - getPaddingBottom();
        float top = bottom - lineHeight;
        // When the tip is as wide as the space between the paddings, no track is left, so nothing
        // is drawn.
        if (right <= left) {
            return;
        }
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, lineHeight / 2f, lineHeight / 2f, trackPaint);
        // The head is placed along the shortened track, e.g. with left 10, right 210 and progress
        // 25 the head is at 60.
        float head = left + (right - left) * progress / 100f;
        rect.set(left, top, head, bottom);
        canvas.drawRoundRect(rect, lineHeight / 2f, lineHeight / 2f, progressPaint);
        if (drawInterface != null) {
            // The tip's bottom sits one gap above the line's top, which matches the height kept in
            // onMeasure.
            drawInterface.drawTip(canvas, head, top - TIP_GAP_DP * density, tipText());
        }
    }

    /**
     * The room the tip takes.
     */
    public interface SizeInterface {

        int getTipWidth(String text);

        int getTipHeight();
    }

    /**
     * Draws the tip.
     */
    public interface DrawInterface {

        /**
         * @param centerX the middle of the tip (the progress head)
         * @param bottom  where the tip's bottom goes
         */
        void drawTip(Canvas canvas, float centerX, float bottom, String text);
    }
}
