package com.evrirex.ui.widget.circleindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Dots for a looping ViewPager2: one per item, page p lighting dot p % items. Registered on the
 * pager's adapter, it follows changes of the items.
 */
public class CircleIndicator3 extends CircleIndicator {

    private ViewPager2 viewPager;
    private List<?> items;

    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (viewPager != null) {
                createIndicators(items == null ? 0 : items.size());
                selectIndicator(viewPager.getCurrentItem());
            }
        }
    };

    public CircleIndicator3(Context context) {
        super(context);
    }

    public CircleIndicator3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param items the items the pager loops over, one dot each
     */
    public void setViewPager(ViewPager2 viewPager, List<?> items) {
        this.viewPager = viewPager;
        this.items = items;
        createIndicators(items == null ? 0 : items.size());
        selectIndicator(viewPager.getCurrentItem());
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /**
     * To be registered on the pager's adapter.
     */
    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        return adapterDataObserver;
    }

    /**
     * Lights this item's dot.
     */
    public void initSelectedView(int position) {
        selectIndicator(position);
    }
}
