/*
 * A square pad that records finger strokes and reports when the writing has paused. Each touch
 * from down to up or cancel becomes one PathData in view pixels, added to a list that getPathDatas
 * returns as is. Lifting the finger posts a finish callback after delayTime, and a new touch
 * removes it, so the listener hears only after a pause with at least one stroke. Guide strokes
 * from setFontStrokes are drawn in light grey underneath at the box scale, with the ink unscaled
 * on top.
 */
package com.evrirex.ui.widget.chinese;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrirex.ui.widget.chinese.font.FontStroke;
import com.evrirex.ui.widget.chinese.font.PathData;

import java.util.ArrayList;
import java.util.List;

/**
 * A square writing pad: shows the character to write faintly (its strokes), records what the
 * finger draws as one PathData per stroke (view pixels), and tells its listener the writing is
 * finished once no new stroke has started for the delay time after the last one ended.
 */
public class HandWriteView extends View {

    /** Listener of the pad; override what is needed. */
    public static class SimpleListener {
        /**
         * Does nothing by default.
         */
        public void onHandWriteFinish() {
        }
    }

    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PathData> pathDatas = new ArrayList<>();
    private List<FontStroke> fontStrokes;
    private SimpleListener listener;
    /**
     * Milliseconds of pause after a stroke ends before the finish call.
     */
    private long delayTime = 1000;
    private boolean allowHandWrite = true;
    private PathData current;

    /**
     * Runs on the view's handler after the delay; it stays silent when no strokes remain, e.g.
     * after clearPaths.
     */
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (listener != null && !pathDatas.isEmpty()) {
                listener.onHandWriteFinish();
            }
        }
    };

    public HandWriteView(Context context) {
        this(context, null);
    }

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(Color.LTGRAY);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);
        inkPaint.setStyle(Paint.Style.STROKE);
        inkPaint.setColor(Color.BLACK);
        inkPaint.setStrokeCap(Paint.Cap.ROUND);
        inkPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnWriteListener(SimpleListener listener) {
        this.listener = listener;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setFontStrokes(List<FontStroke> fontStrokes) {
        this.fontStrokes = fontStrokes;
        invalidate();
    }

    public List<PathData> getPathDatas() {
        // Returns the live list, which grows with further strokes and empties on clearPaths.
        return pathDatas;
    }

    public void setAllowHandWrite(boolean allowHandWrite) {
        // When this is off, touches are not consumed and no ink is recorded; a finish already
        // posted still runs.
        this.allowHandWrite = allowHandWrite;
    }

    public void clearPaths() {
        // Drops any pending finish first, so a cleared pad does not report.
        removeCallbacks(finish);
        pathDatas.clear();
        current = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit the pad is 240 dp square; the height always equals the width.
            size = (int) (240 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!allowHandWrite) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke cancels the pending finish, so strokes written within delayTime of
                // each other count as one writing.
                removeCallbacks(finish);
                current = new PathData();
                // The stroke joins the list from its first point, so it is drawn while it is still
                // being written.
                pathDatas.add(current);
                current.add(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no open stroke, e.g. after clearPaths in the middle of a stroke, is
                // ignored.
                if (current != null) {
                    current.add(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.add(event.getX(), event.getY());
                    current = null;
                }
                // Cancel counts as the end of a stroke, so it also starts the finish delay.
                postDelayed(finish, delayTime);
                break;
            default:
                break;
        }
        // Redraws on every handled event so the ink follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guide strokes are in box units and are scaled to the width, e.g. 480 px gives a factor
        // of 0.48.
        float scale = getWidth() / (float) com.evrirex.ui.widget.chinese.font.FontParser.BOX;
        guidePaint.setStrokeWidth(getWidth() / 14f);
        if (fontStrokes != null) {
            for (FontStroke stroke : fontStrokes) {
                canvas.drawPath(FontStrokeView.toPath(stroke.getMedian(), scale), guidePaint);
            }
        }
        // The ink is thinner than the guide (width / 30 against width / 14); touch points are
        // already in pixels, so their scale is 1.
        inkPaint.setStrokeWidth(getWidth() / 30f);
        for (PathData data : pathDatas) {
            canvas.drawPath(FontStrokeView.toPath(data, 1f), inkPaint);
        }
    }
}
