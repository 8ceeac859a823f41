package com.evrirex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Images in a grid of square cells, a set number of columns wide; the images come from an
 * adapter, which may reuse the cells it made before. Without images the grid is not shown.
 */
public class NineGridView extends ViewGroup {

    private static final int GAP_DP = 4;

    private final int gap;
    private int columns = 3;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(GAP_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * @param columns how many images a row holds
     */
    public void setAdapter(NineGridAdapter adapter, int columns) {
        this.columns = Math.max(1, columns);
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            ImageView view = adapter.getView(i, old instanceof ImageView ? (ImageView) old : null);
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i, generateDefaultLayoutParams());
            }
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        setVisibility(count > 0 ? VISIBLE : GONE);
        requestLayout();
    }

    private int cellSize(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight() - (columns - 1) * gap;
        return Math.max(0, inner / columns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int rows = (count + columns - 1) / columns;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cell + gap);
            int top = getPaddingTop() + row * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    /**
     * Gives the grid its images.
     */
    public interface NineGridAdapter {

        int getCount();

        /**
         * @param convertView the cell made for this position before, or null
         */
        ImageView getView(int position, ImageView convertView);
    }
}
