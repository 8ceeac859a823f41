/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager. setViewPager creates one
 * TextView per adapter page from its title. It also adds a page-change listener that keeps
 * currentPosition in step, restyles the tabs, centres the chosen tab and reports the page to
 * ChangePage. onDraw paints a line along the bottom edge in the divider colour and a rounded bar
 * centred under the current tab. The ChangePage listener, tab padding and least width must be set
 * before setViewPager, because addTab reads them while building the tabs.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * Scrolling subject tabs over the good-teacher pager: one tab per page title, the current one
 * larger and bold with a short red line under it; a tab tap turns the pager. The listener hears
 * every tab as it is bound and every page change.
 */
public class PagerSlidingYabStripTeacher extends HorizontalScrollView {

    /**
     * Tabs are added in adapter order, so a child's index equals its page position;
     * updateTabStyles, scrollToTab and onDraw all rely on this.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The indicator's size in pixels is fixed when the view is built.
     */
    private final int indicatorWidth;
    private final int indicatorHeight;

    private ViewPager viewPager;
    private ChangePage changePage;
    private int currentPosition;
    private float textSizeSp = 14;
    private float indicatorTextSizeSp = 16;
    /**
     * Defaults to 0, which sets no least width.
     */
    private int tabTextAugmenter;
    private int tabPaddingLeftRight = XesDensityUtils.dp2px(12f);
    private int textColor = Color.parseColor("#8C9199");
    private int selectedTextColor = Color.parseColor("#212831");

    public PagerSlidingYabStripTeacher(Context context) {
        this(context, null);
    }

    public PagerSlidingYabStripTeacher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingYabStripTeacher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the tab container to the strip's width when the tabs are
        // narrower, so the divider line drawn across the container spans the whole strip.
        setFillViewport(true);
        // A HorizontalScrollView skips onDraw unless this is cleared, and without onDraw the
        // indicator would never appear.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.parseColor("#F93834"));
        // The divider stays invisible until setDividerColor gives it a colour.
        dividerPaint.setColor(Color.TRANSPARENT);
        indicatorWidth = XesDensityUtils.dp2px(16f);
        indicatorHeight = XesDensityUtils.dp2px(3f);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // With a null pager or adapter, only the field is stored: no tabs are built and no
        // listener is added.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Each call adds another listener to the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabStyles();
                scrollToTab(position);
                // Redraw so the indicator moves under the new tab.
                invalidate();
                if (changePage != null) {
                    changePage.changePage(position);
                }
            }
        });
        // Old tabs are cleared first, so binding again does not repeat them.
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // onPageSelected does not report the page already showing, so the starting tab is read
        // from the pager here.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        // Padding and least width are read only when a tab is built, so later setter calls affect
        // only tabs built afterwards.
        tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        tab.setMinWidth(tabTextAugmenter);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // The tap only turns the pager; restyling, scrolling and the changePage call
                    // follow from the listener added in setViewPager.
                    viewPager.setCurrentItem(position);
                }
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (changePage != null) {
            // Called after the tab is in the container, once per tab each time setViewPager builds
            // them.
            changePage.onBindTab(position);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because addTab adds only TextViews to the container.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? indicatorTextSizeSp : textSizeSp);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the strip. For example, a strip 400 wide and a tab with left 500
            // and width 100 scroll to 500 − 150 = 350, so the tab shows from 150 to 250.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        // For example, a tab with left 100 and width 80 has its centre at 140; with indicatorWidth
        // 48 the bar runs from 116 to 164.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(0, bottom - 1, tabsContainer.getWidth(), bottom, dividerPaint);
        // A corner radius of half the bar's height gives it fully rounded ends.
        canvas.drawRoundRect(center - indicatorWidth / 2f, bottom - indicatorHeight, center + indicatorWidth / 2f, bottom,
                indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
    }

    public void setDividerColor(int color) {
        // invalidate redraws the line in the new colour at once.
        dividerPaint.setColor(color);
        invalidate();
    }

    /**
     * @param augmenter least width of a tab, in pixels, so that a tab does not grow when selected
     */
    public void setTabTextAugmenter(int augmenter) {
        // Used by addTab, so it only sizes tabs built after this call.
        tabTextAugmenter = augmenter;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        tabPaddingLeftRight = paddingPx;
    }

    /**
     * Text size of the current tab, in sp.
     */
    public void setIndicatorTextSize(int sizeSp) {
        indicatorTextSizeSp = sizeSp;
        // Restyles the existing tabs at once, unlike the padding and width setters.
        updateTabStyles();
    }

    /**
     * Text size of the other tabs, in sp.
     */
    public void setTextSize(int sizeSp) {
        textSizeSp = sizeSp;
        updateTabStyles();
    }

    /**
     * Whether the strip casts a shadow under it.
     */
    public void setHasShadow(boolean hasShadow) {
        // Elevation is 0 without a shadow, otherwise the dp2px value of 2.
        setElevation(hasShadow ? XesDensityUtils.dp2px(2f) : 0);
    }

    public void setChangePage(ChangePage changePage) {
        this.changePage = changePage;
    }

    /**
     * Both callbacks receive a page position, which is also the tab's index in the strip.
     */
    public interface ChangePage {
        /**
         * A tab was created for the page at this position.
         */
        void onBindTab(int postion);

        /**
         * The pager turned to this page.
         */
        void changePage(int postion);
    }
}
