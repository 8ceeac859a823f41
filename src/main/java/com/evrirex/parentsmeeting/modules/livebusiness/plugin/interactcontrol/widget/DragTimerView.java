/*
 * A FrameLayout that lets the user drag one child view inside its bounds by changing that child's
 * translation, and shows a seconds count in a TextView. On touch-down it hit-tests the child
 * against its current translation. While a drag lasts, each event's movement since the previous
 * event is added to the translation and clamped to a range worked out in onLayout. Both child
 * views are looked up in onFinishInflate, and onLayout and initPos depend on that lookup.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interactcontrol.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class DragTimerView extends FrameLayout {

    /**
     * Allowed translation range: 0 up to parent size minus child size. A 1000x600 parent with a
     * 200x100 child gives X in [0,800] and Y in [0,500].
     */
    private final RectF rectF = new RectF();

    /**
     * NaN means no previous touch point is recorded, so the first event of a drag only records its
     * position and moves nothing.
     */
    private float mLastX = Float.NaN;
    private float mLastY = Float.NaN;

    private View view;
    private boolean isMoving;

    private TextView tvTimer;
    public DragTimerView(Context context) {
        super(context);
    }

    public DragTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The child found in onFinishInflate must exist here, otherwise this line throws.
        float width = view.getMeasuredWidth();
        float height = view.getMeasuredHeight();
        rectF.set(0, 0, getMeasuredWidth() - width, getMeasuredHeight() - height);
    }

    /**
     * super.dispatchTouchEvent is never called, so child views receive no touch events, and
     * returning true claims every gesture.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The drag is decided once on ACTION_DOWN and lasts until UP or CANCEL.
                isMoving = isTouchTargetView(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isMoving = false;
                break;
        }

        if (isMoving) {
            if (!(Float.isNaN(mLastX) || Float.isNaN(mLastY))) {
                // The arguments are deltas, not positions. Moving from (100,50) to (110,45) shifts
                // the child by (10,-5).
                updateViewPosition(event.getX() - mLastX, event.getY() - mLastY);
            }
            mLastX = event.getX();
            mLastY = event.getY();
        } else {
            // Clearing both points means the next drag starts fresh instead of jumping by the
            // distance covered since the last one.
            mLastY = mLastX = Float.NaN;
        }
        // 始终消费触摸事件
        return true;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        view = findViewById(R.id.drag_child_view);
        tvTimer = findViewById(R.id.tv_new_recorder_timer);
    }

    public void setTimerText(int pass) {
        if(null !=tvTimer){
            tvTimer.setText(pass + " s");
        }
    }

    /**
     * Adds the delta to the current translation and clamps each axis to rectF. It returns without
     * change before the child is measured, since the bounds would not be valid yet.
     */
    private void updateViewPosition(float x, float y) {
        if (view == null || view.getMeasuredWidth() == 0 ||
                view.getMeasuredHeight() == 0) {
            return;
        }
        float translationX = view.getTranslationX();
        float translationY = view.getTranslationY();

        translationX += x;
        translationY += y;

        if (translationX < rectF.left) {
            translationX = rectF.left;
        }
        if (translationX > rectF.right) {
            translationX = rectF.right;
        }

        if (translationY < rectF.top) {
            translationY = rectF.top;
        }
        if (translationY > rectF.bottom) {
            translationY = rectF.bottom;
        }

        view.setTranslationX(translationX);
        view.setTranslationY(translationY);
    }

    /**
     * The child's box is treated as translation to translation plus its measured size, which
     * assumes the child is laid out at the parent's top-left. A touch exactly on an edge does not
     * count.
     */
    private boolean isTouchTargetView(float x, float y) {
        if (view == null || view.getMeasuredWidth() == 0 ||
                view.getMeasuredHeight() == 0) {
            return false;
        }
        if (x <= view.getTranslationX()) {
            return false;
        }
        if (x >= view.getTranslationX() + view.getMeasuredWidth()) {
            return false;
        }

        if (y <= view.getTranslationY()) {
            return false;
        }
        if (y >= view.getTranslationY() + view.getMeasuredHeight()) {
            return false;
        }
        return true;
    }

    /**
     * Posting waits until the child has a measured size. The vertical centre uses whole-number
     * division, so a parent of 600 and a child of 100 give a translation of 250.
     */
    public void initPos(){
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                if(null == tvTimer){
                    return;
                }
                tvTimer.setText("120" + "s");
                view.setTranslationY(getMeasuredHeight() / 2 -
                        view.getMeasuredHeight() / 2);

            }
        });
    }
}
