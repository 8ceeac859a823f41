/*
 * Lays children out in a row of equal-width cells, where the parent's spaceCount attribute sets
 * the number of cells and each child's LayoutParams pick a cell by spaceIndex and a position
 * inside it by gravity. onMeasure gives each child at most one cell's width (minus margins) and
 * the full padded height, then sizes itself from the summed child widths and the tallest child.
 * onLayout recomputes the same cell width from the measured size, so it relies on onMeasure having
 * run first. The nested LayoutParams carries the per-child cell index and gravity read from XML.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.evrirex.parentsmeeting.modules.englishmorningread.R;

public class EnMorTabBarLayout extends ViewGroup {

    /**
     * Number of equal cells the content width is split into; 0 (the default) means no split in
     * onMeasure and no positioning at all in onLayout.
     */
    private int spaceCount;

    public EnMorTabBarLayout(Context context) {
        this(context, null);
    }

    public EnMorTabBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnMorTabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabBarLayout_Layout_enmor);
        spaceCount = a.getInt(R.styleable.TabBarLayout_Layout_enmor_spaceCount_enmor, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth = 0;
        int measuredHeight = 0;

        final int count = getChildCount();
        int childWidthMeasureSpec;
        int childHeightMeasureSpec;

        // One cell's width: padded content width divided by spaceCount, e.g. widthSize 400 with 20
        // px padding each side and spaceCount 4 gives 360 / 4 = 90; with spaceCount 0 the whole
        // 360 is used.
        int spaceWidth = (widthSize - getPaddingLeft() - getPaddingRight());
        if (spaceCount > 0)
            spaceWidth = spaceWidth / spaceCount;

        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            LayoutParams lps = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != View.GONE) {

                // Width spec choice: an explicit pixel width wins; MATCH_PARENT under an exact
                // parent fills the cell less margins (90 - 5 - 5 = 80 exactly); otherwise the cell
                // width is a ceiling, or unbounded if the parent imposes no limit.
                if (lps.width > 0) {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lps.width,
                            MeasureSpec.EXACTLY);
                } else if (widthMode == MeasureSpec.EXACTLY && lps.width == LayoutParams.MATCH_PARENT) {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                            Math.max(0, spaceWidth - lps.leftMargin - lps.rightMargin),
                            MeasureSpec.EXACTLY);
                } else if (widthMode != MeasureSpec.UNSPECIFIED) {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                            Math.max(0, spaceWidth - lps.leftMargin - lps.rightMargin),
                            MeasureSpec.AT_MOST);
                } else {
                    // A large but bounded size is passed for the unbounded case so it still fits
                    // in the MeasureSpec size bits.
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                            Integer.MAX_VALUE >> 2, MeasureSpec.UNSPECIFIED);
                }

                // Height follows the same rules as width but against the full padded height, since
                // all children share one row.
                if (lps.height > 0) {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lps.height,
                            MeasureSpec.EXACTLY);
                } else if (heightMode == MeasureSpec.EXACTLY && lps.height == LayoutParams.MATCH_PARENT) {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0,
                            heightSize - getPaddingTop() - getPaddingBottom()
                                    - lps.topMargin - lps.bottomMargin), MeasureSpec.EXACTLY);
                } else if (heightMode != MeasureSpec.UNSPECIFIED) {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                            Math.max(
                                    0,
                                    heightSize - getPaddingTop() - getPaddingBottom()
                                            - lps.topMargin - lps.bottomMargin), MeasureSpec.AT_MOST);
                } else {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                            Integer.MAX_VALUE >> 2, MeasureSpec.UNSPECIFIED);
                }

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                // Measured width sums every visible child's width plus margins rather than cells,
                // so a wrap_content bar hugs its children.
                measuredWidth += lps.leftMargin + lps.rightMargin + child.getMeasuredWidth();
                measuredHeight = Math.max(lps.topMargin + lps.bottomMargin + child.getMeasuredHeight(), measuredHeight);
            }
        }

        // AT_MOST keeps the smaller of the limit and the padded content width; EXACTLY keeps the
        // given size untouched.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = Math.min(widthSize, measuredWidth + getPaddingLeft()
                    + getPaddingRight());
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = measuredWidth + getPaddingLeft() + getPaddingRight();
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(heightSize, measuredHeight + getPaddingTop()
                    + getPaddingBottom());
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = measuredHeight + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                         int bottom) {
        // Without cells no child gets a layout call, so children keep whatever bounds they last
        // had.
        if (spaceCount <= 0)
            return;

        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();
        final int count = getChildCount();

        int startCellX = getPaddingLeft();
        // Same cell width as in onMeasure, but taken from the measured width, so both agree only
        // when the size was accepted as measured.
        int cellSpace = (measuredWidth - startCellX - getPaddingRight()) / spaceCount;

        int childLeft;
        int childTop;
        int absoluteGravity;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // A child with no gravity attribute is placed at the top-start corner of its cell.
            int gravity = lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY ? Gravity.START | Gravity.TOP
                    : lp.gravity;

            int layoutDirection = ViewCompat.getLayoutDirection(this);
            // Resolving against layout direction turns START/END into LEFT/RIGHT, which the
            // horizontal switch below expects.
            absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
            switch (absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    // Vertical centering inside the padded area, e.g. height 100, padding 10 and
                    // 10, child 40: (100 - 20 - 40) / 2 + 10 = 30 before the top margin.
                    childTop = (measuredHeight - getPaddingTop() - getPaddingBottom()
                            - childHeight) / 2
                            + getPaddingTop() + lp.topMargin;
                    break;
                case Gravity.BOTTOM:
                    childTop = measuredHeight - getPaddingBottom()
                            - lp.bottomMargin - childHeight;
                    break;
                case Gravity.TOP:
                default:
                    childTop = getPaddingTop() + lp.topMargin;
                    break;
            }


            int spaceIndex = lp.spaceIndex;
            // Cell bounds come from the child's index, e.g. cellSpace 90, padding 20, spaceIndex
            // 2: startX 200, endX 290; an index at or past spaceCount places the child beyond the
            // last cell.
            int startX = startCellX + (spaceIndex * cellSpace);
            int endX = startX + cellSpace;
            // Each bound is halved before adding, so 200 / 2 + 290 / 2 = 245; with two odd bounds
            // the result is one pixel less than their true midpoint.
            int centerX = startX / 2 + endX / 2;

            switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // Centered children use left minus right margin as an offset, e.g. width 40 at
                    // centerX 245 gives left 225.
                    childLeft = centerX - childWidth / 2 + lp.leftMargin
                            - lp.rightMargin;
                    break;
                case Gravity.RIGHT:
                    childLeft = endX - childWidth
                            - lp.rightMargin + lp.leftMargin;
                    break;
                case Gravity.LEFT:
                default:
                    childLeft = startX + lp.leftMargin - lp.rightMargin;
                    break;
            }

            // Children keep their measured size; a child wider than its cell overlaps the
            // neighbouring cell.
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type makes the framework convert it through
        // generateLayoutParams(ViewGroup.LayoutParams) when a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent in both directions, which in onMeasure
        // means a full cell wide.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The most specific source type is tried first so margins survive the conversion where the
        // source has them.
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        }

        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }

        return new LayoutParams(p);
    }

    /**
     * Per-child placement data: which cell the child sits in and how it aligns within that cell,
     * plus standard margins.
     */
    public static class LayoutParams extends MarginLayoutParams {

        /**
         * Sentinel meaning no gravity was given; onLayout maps it to top-start.
         */
        public static final int UNSPECIFIED_GRAVITY = -1;

        private int gravity = UNSPECIFIED_GRAVITY;

        /**
         * Zero-based cell index; 0 puts the child in the leftmost cell.
         */
        private int spaceIndex = 0;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            final TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.TabBarLayout_Layout_enmor);
            spaceIndex = a.getInt(R.styleable.TabBarLayout_Layout_enmor_spaceIndex_enmor, 0);
            gravity = a.getInt(R.styleable.TabBarLayout_Layout_enmor_layout_gravity_enmor, UNSPECIFIED_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

}
