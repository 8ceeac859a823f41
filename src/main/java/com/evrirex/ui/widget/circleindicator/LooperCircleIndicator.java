package com.evrirex.ui.widget.circleindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Dots for a pager that loops: it has many pages over a few items, so the dots are the items
 * and page p lights dot p % items.
 */
public class LooperCircleIndicator extends CircleIndicator {

    public LooperCircleIndicator(Context context) {
        super(context);
    }

    public LooperCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param items the items the pager loops over, one dot each
     */
    public void setViewPager(ViewPager viewPager, List<?> items) {
        createIndicators(items == null ? 0 : items.size());
        selectIndicator(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /**
     * Lights this item's dot.
     */
    public void initSelectedView(int position) {
        selectIndicator(position);
    }
}
