/*
 * Shows a bar that slides along a track to mark a ViewPager2's scroll position. setViewPager
 * stores the pager and registers a callback that passes each scroll position and offset to
 * handleIndicator. handleIndicator sizes the bar to one page's share of the track width and shifts
 * it by the scrolled amount. setCount separately hides the track when there is at most one page.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evrirex.parentsmeeting.modules.livebasics.R;

public class LiveViewPagerIndicator extends FrameLayout {

    private View flIndicator;
    private View viewIndicator;
    private ViewPager2 viewPager;

    public LiveViewPagerIndicator(Context context) {
        super(context);
        init();
    }

    public LiveViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_live_view_pager_indicator, this);
        flIndicator = view.findViewById(R.id.flIndicator);
        viewIndicator = view.findViewById(R.id.viewIndicator);
    }

    /**
     * Must be called before handleIndicator, which reads the stored pager and its adapter.
     */
    public void setViewPager(ViewPager2 viewPager2) {
        viewPager = viewPager2;
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                handleIndicator(position, positionOffset);
            }
        });
    }

    public void handleIndicator(int currentIndex, float currentOffset) {
        // Posting to the track defers the work until after layout, so getWidth returns the
        // measured width instead of zero.
        flIndicator.post(new Runnable() {
            @Override
            public void run() {
                int flIndicatorWidth = flIndicator.getWidth();
                RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
                int count = adapter.getItemCount();
                if (count == 0) {
                    return;
                }
                // Integer division, so any leftover pixels stay uncovered at the end: a 300 px
                // track with 3 pages gives 100 px slots.
                int itemWidth = flIndicatorWidth / count;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewIndicator.getLayoutParams();
                layoutParams.width = itemWidth;
                // The start margin is the fractional page position times the slot width: page 1
                // scrolled halfway (offset 0.5) with 100 px slots gives 150 px.
                layoutParams.setMarginStart((int) (currentIndex * itemWidth + currentOffset * itemWidth));
                viewIndicator.setLayoutParams(layoutParams);
            }
        });
    }

    public void setCount(int count) {
        if (count <= 1) {
            flIndicator.setVisibility(View.GONE);
        } else {
            flIndicator.setVisibility(View.VISIBLE);
        }
    }

}
