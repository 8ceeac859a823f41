/*
 * A GridView that drops move gestures and measures itself tall enough to lay out every row, so it
 * does not scroll on its own.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class UnScrollGridView extends GridView {
    public UnScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallowing ACTION_MOVE stops dragging and scrolling, while down and up still reach
        // GridView, so item taps keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int expandSpec) {
        // Measure with the largest possible height so every row is shown
        int expandSpec1 = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // MAX_VALUE >> 2 fits the size bits of a MeasureSpec, whose top two bits hold the mode;
        // the incoming height spec is ignored.
        super.onMeasure(widthMeasureSpec, expandSpec1);
    }
}
