package com.evrirex.ui.widget;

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

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tabs over a ViewPager, one per page title, that scroll sideways: the current tab's text is
 * coloured, larger and bold, with a line under it that follows the pager as it is swiped. A
 * tapped tab turns the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int DEFAULT_TAB_PADDING_DP = 12;
    private static final int DEFAULT_INDICATOR_HEIGHT_DP = 2;
    private static final int DEFAULT_DIVIDER_PADDING_DP = 12;

    protected final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private final PageListener pageListener = new PageListener();

    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    /** Colour of the current tab's text, and of the line unless that has its own. */
    private int indicatorColor = Color.parseColor("#F13232");
    private Integer indicatorLineColor;
    private int textColor = Color.parseColor("#666666");
    private int textSizeSp = 14;
    private int indicatorTextSizeSp = 14;
    private boolean selectedBold = true;
    private boolean itemClickEnable = true;

    private int indicatorHeight;
    /** Width of the line in px; 0 for the tab's width. */
    private int indicatorWidth;
    private int indicatorMarginBottom;
    private int underlineHeight = 1;
    private int dividerPadding;
    private int tabPadding;
    private int tabTextAugmenter;
    /** Fixed width of each tab in px; 0 for its text's width. */
    private int tabTextWidth;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        density = getResources().getDisplayMetrics().density;
        indicatorHeight = dp(DEFAULT_INDICATOR_HEIGHT_DP);
        dividerPadding = dp(DEFAULT_DIVIDER_PADDING_DP);
        tabPadding = dp(DEFAULT_TAB_PADDING_DP);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        underlinePaint.setColor(Color.parseColor("#1A000000"));
        dividerPaint.setColor(Color.parseColor("#1A000000"));
        dividerPaint.setStrokeWidth(1);
    }

    protected int dp(float value) {
        return Math.round(value * density);
    }

    /**
     * Makes a tab for each of the pager's pages; the pager must have its adapter.
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        int horizontal = tabPadding + tabTextAugmenter / 2;
        tab.setPadding(horizontal, 0, horizontal, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickEnable && pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        LinearLayout.LayoutParams params = tabTextWidth > 0
                ? new LinearLayout.LayoutParams(tabTextWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            TextView tab = (TextView) child;
            boolean selected = i == selectedPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? indicatorTextSizeSp : textSizeSp);
            tab.setTextColor(selected ? indicatorColor : textColor);
            tab.setTypeface(selected && selectedBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /**
     * Shows the tab at this position as the current one (e.g. before the pager has turned).
     */
    public void updateTabChange(int position) {
        selectedPosition = position;
        updateTabStyles();
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int scrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, scrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();

        if (underlineHeight > 0) {
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, underlinePaint);
        }

        if (dividerPaint.getColor() != Color.TRANSPARENT) {
            for (int i = 0; i < count - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }

        if (indicatorHeight <= 0) {
            return;
        }
        // the line moves from the current tab toward the next as the pager is swiped
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        if (indicatorWidth > 0) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        indicatorPaint.setColor(indicatorLineColor != null ? indicatorLineColor : indicatorColor);
        float bottom = height - indicatorMarginBottom;
        canvas.drawRoundRect(left, bottom - indicatorHeight, right, bottom, indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
    }

    /**
     * Also told of the pager's page changes.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Colour of the current tab's text and of its line.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        updateTabStyles();
        invalidate();
    }

    /**
     * Gives the line its own colour.
     */
    public void setIndicatorLineColorResource(int colorResId) {
        this.indicatorLineColor = ContextCompat.getColor(getContext(), colorResId);
        invalidate();
    }

    /**
     * @param indicatorHeight the line's thickness in px; 0 for no line
     */
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    /**
     * @param indicatorWidth the line's width in px; 0 for the tab's width
     */
    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    /**
     * @param marginBottom the line's distance from the bottom, in dp
     */
    public void setIndicatorMarginBottom(int marginBottom) {
        this.indicatorMarginBottom = dp(marginBottom);
        invalidate();
    }

    /**
     * @param underlineHeight the thickness in px of the line under all tabs; 0 for none
     */
    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    /**
     * Colour of the lines between tabs; transparent for none.
     */
    public void setDividerColor(int dividerColor) {
        dividerPaint.setColor(dividerColor);
        invalidate();
    }

    /**
     * @param textSizeSp text size of the other tabs, in sp
     */
    public void setTextSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        updateTabStyles();
    }

    /**
     * @param textSizeSp text size of the current tab, in sp
     */
    public void setIndicatorTextSize(int textSizeSp) {
        this.indicatorTextSizeSp = textSizeSp;
        updateTabStyles();
    }

    /**
     * Text colour of the other tabs.
     */
    public void setTextColorResource(int colorResId) {
        this.textColor = ContextCompat.getColor(getContext(), colorResId);
        updateTabStyles();
    }

    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
        updateTabStyles();
    }

    /**
     * Whether tapping a tab turns the pager.
     */
    public void setIsItemClickEnable(boolean enable) {
        this.itemClickEnable = enable;
    }

    /**
     * @param augmenter extra width in px each tab keeps around its text (half each side), so a
     *                  larger current text fits; for tabs made after this call
     */
    public void setTabTextAugmenter(int augmenter) {
        this.tabTextAugmenter = augmenter;
    }

    /**
     * @param width the width in px of every tab; for tabs made after this call
     */
    public void setTabTextWidth(int width) {
        this.tabTextWidth = width;
    }

    /**
     * @param padding space in px on each side of a tab's text; for tabs made after this call
     */
    protected void setTabPadding(int padding) {
        this.tabPadding = padding;
    }

    /**
     * Called when the pager turns to another page.
     */
    protected void onPageChanged(int oldPosition, int newPosition) {
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            updateTabStyles();
            onPageChanged(oldPosition, position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
