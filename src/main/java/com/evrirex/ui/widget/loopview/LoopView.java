/*
 * Draws a list of strings as a vertical wheel that the user turns by drag or fling. Its one state
 * is offset, the turn in px: onDraw lays the rows out from it, and drags and flings change it
 * through setOffset, which clamps it when not looping. An OverScroller carries flings and the snap
 * animation, advanced in computeScroll; when motion ends, snap settles offset on a whole row, and
 * once there reportSelection tells the listener of a new index. Indices wrap modulo the item
 * count, so in loop mode offset may take any value, negative too.
 */
package com.evrirex.ui.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items scroll up and down, the one in the middle is the chosen one. It
 * settles on an item after a drag or fling and tells the listener. It wraps round unless
 * {@link #setNotLoop()}.
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 7;
    private static final float TEXT_SIZE_SP = 16;
    /**
     * A row is 2.4 text sizes tall: 16 sp at scaledDensity 2 is 32 px, so a row is 76.8 px and
     * seven rows make about 538 px plus padding.
     */
    private static final float ITEM_HEIGHT_RATE = 2.4f;
    private static final int SNAP_DURATION = 200;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final float itemHeight;

    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    /** How far the wheel is turned, in px; item i is in the middle at i * itemHeight. */
    private float offset;
    /**
     * The index last told to the listener, so the same index isn't reported twice.
     */
    private int lastReported = -1;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity;
        itemHeight = textSize * ITEM_HEIGHT_RATE;
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.parseColor("#333333"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize * 0.9f);
        outerPaint.setColor(Color.parseColor("#999999"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E0E0E0"));
        linePaint.setStrokeWidth(1);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or snap in progress so the finger takes over.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so dragging the finger up
                // raises offset and brings later items to the middle.
                setOffset(offset + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // When looping, the bounds are half the int range, letting a fling run far either
                // way; otherwise it stays between the first and last rows. Velocity is negated
                // because a downward swipe must lower offset, as a drag down does.
                int min = loop ? Integer.MIN_VALUE / 2 : 0;
                int max = loop ? Integer.MAX_VALUE / 2 : Math.round(maxOffset());
                scroller.fling(0, Math.round(offset), 0, Math.round(-velocityY), 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    /**
     * The wheel stops at its first and last items.
     */
    public void setNotLoop() {
        loop = false;
        // Clamps the current offset into range now that looping is off.
        setOffset(offset);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows these items, the first one chosen.
     */
    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        scroller.forceFinished(true);
        offset = 0;
        // Set to the index now in the middle, so it isn't reported as a change.
        lastReported = 0;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (items.isEmpty()) {
            return;
        }
        scroller.forceFinished(true);
        // Clamped, not wrapped: with 5 items, 10 gives 4 and -2 gives 0; the listener is not told.
        int index = Math.max(0, Math.min(items.size() - 1, position));
        offset = index * itemHeight;
        lastReported = index;
        invalidate();
    }

    /**
     * @return the chosen item's index
     */
    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        // With 5 items and offset -76.8 (one row before the first), round gives -1 and wrap gives
        // 4.
        return wrap(Math.round(offset / itemHeight));
    }

    public String getSelectText() {
        return items.isEmpty() ? "" : items.get(getSelectedItem());
    }

    /**
     * Callers check that items is non-empty first, as a size of 0 would divide by zero.
     */
    private int wrap(int index) {
        int size = items.size();
        return ((index % size) + size) % size;
    }

    private float maxOffset() {
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private void setOffset(float value) {
        offset = loop ? value : Math.max(0, Math.min(maxOffset(), value));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (getParent() != null) {
            // Keeps a scrolling parent from taking the vertical drag away.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release with no fling running snaps now; after a fling, computeScroll snaps when it
        // ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Turns the wheel so the nearest item is in the middle.
     */
    private void snap() {
        // With offset 100 and rows of 76.8, round(1.30) is 1, so target is 76.8 and distance
        // rounds to -23. The scroller runs in whole px and ends at 77; the next snap finds a
        // distance that rounds to 0 and reports, which ends the chain.
        float target = Math.round(offset / itemHeight) * itemHeight;
        if (!loop) {
            target = Math.max(0, Math.min(maxOffset(), target));
        }
        int distance = Math.round(target - offset);
        if (distance == 0) {
            reportSelection();
            return;
        }
        scroller.startScroll(0, Math.round(offset), 0, distance, SNAP_DURATION);
        postInvalidateOnAnimation();
    }

    private void reportSelection() {
        int selected = getSelectedItem();
        if (selected != lastReported) {
            lastReported = selected;
            if (listener != null) {
                listener.onItemSelected(selected);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller moves, each frame copies its position and asks for another frame;
        // when a fling or snap ends, snap runs again.
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrY());
            if (scroller.isFinished()) {
                snap();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (items.isEmpty()) {
            return;
        }
        // With offset 100 and rows of 76.8, middle is row 1 and shift is 23.2, so row 1 is drawn
        // 23.2 px above the centre.
        int middle = (int) Math.floor(offset / itemHeight);
        float shift = offset - middle * itemHeight;
        // Four rows each side, one more than the three visible, so rows cut off at the edges are
        // drawn too.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = middle + i;
            if (!loop && (index < 0 || index >= items.size())) {
                continue;
            }
            float y = centerY + i * itemHeight - shift;
            // The row within half a row of the centre line gets the larger, darker paint.
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            Paint paint = center ? centerPaint : outerPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent centres the text vertically on y.
            canvas.drawText(items.get(wrap(index)), centerX, y - (metrics.ascent + metrics.descent) / 2f, paint);
        }
    }
}
