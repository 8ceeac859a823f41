/*
 * Shows a centred row of round dots, one per page, and lights the dot for the current page.
 * createIndicators rebuilds the dots and clears the lit index, then selectIndicator lights one;
 * setViewPager runs both and keeps selectIndicator following page changes. selectedIndex is the
 * state the two share, so each change repaints only the old and new dots.
 */
package com.evrirex.ui.widget.circleindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one per page, the current page's dot lit.
 */
public class CircleIndicator extends LinearLayout {

    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_MARGIN_DP = 3;

    private final int dotSize;
    private final int dotMargin;
    private int selectedIndex = -1;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Sizes in dp are turned to px once; at density 2.75, 6 dp is 16.5, rounded to 17 px.
        dotSize = Math.round(DOT_SIZE_DP * density);
        dotMargin = Math.round(DOT_MARGIN_DP * density);
    }

    /**
     * One dot per page of the pager (it must have its adapter); the dots follow its pages.
     */
    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gets no dots, and selectIndicator then returns at once.
        final int count = adapter == null ? 0 : adapter.getCount();
        createIndicators(count);
        selectIndicator(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /**
     * Puts this many dots, none lit.
     */
    protected void createIndicators(int count) {
        removeAllViews();
        // The old dots are gone, so no index may still point at one.
        selectedIndex = -1;
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.leftMargin = dotMargin;
            params.rightMargin = dotMargin;
            dot.setBackground(dotDrawable(false));
            addView(dot, params);
        }
    }

    /**
     * Lights the dot at this index (taken round the dots' count).
     */
    protected void selectIndicator(int index) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Wraps any index, negative too, into 0..count-1: with 4 dots, 9 gives 1 and -1 gives 3.
        int target = ((index % count) + count) % count;
        // Only the previously lit dot is turned back, rather than repainting every dot; with -1
        // there is none to turn back.
        if (selectedIndex >= 0 && selectedIndex < count) {
            getChildAt(selectedIndex).setBackground(dotDrawable(false));
        }
        getChildAt(target).setBackground(dotDrawable(true));
        selectedIndex = target;
    }

    /**
     * Each call makes a fresh drawable, so dots never share one; the lit dot is opaque white, the
     * rest translucent white.
     */
    private static GradientDrawable dotDrawable(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
        return drawable;
    }
}
