/*
 * A ViewGroup that wraps its children into rows, each row as tall as its tallest child, with an
 * optional limit on the number of rows and a set of views kept at the end of the content.
 * onMeasure rebuilds the rows each pass by filling a Line until its width is used up, then calling
 * newLine. newLine commits the row and refuses new rows once the limit is reached. The trailing
 * views are placed by measureLastViews, either early when the remaining room is too small or after
 * the other children. onLayout only positions the rows stored by the last measure, so it depends
 * on onMeasure having run first.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget.teacherdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：具备行高自适应的FlowLayout
 */
public class FlowLayout extends ViewGroup {
    /**
     * Default gap in pixels, used both between children in a row and between rows.
     */
    public static final int DEFAULT_SPACING = 20;
    public static final int alignmentTypeRight = 0;
    /**
     * With alignmentTypeContent each row is shifted right by half its free width; any other
     * alignmentType value starts rows at the left padding.
     */
    public static final int alignmentTypeContent = 1;
    /**
     * Starts true, so the first onLayout call with changed false is skipped; once a layout runs it
     * is cleared and every later call lays out the rows.
     */
    boolean mNeedLayout = true;
    private int mHorizontalSpacing = DEFAULT_SPACING;
    private int mVerticalSpacing = DEFAULT_SPACING;
    /**
     * Width taken in the open row while measuring: each placed child plus one horizontal gap after
     * it. It is reset to zero whenever a new row starts.
     */
    private int mUsedWidth = 0;
    /**
     * Rows produced by the last measure pass; onLayout and getLineNum read it, so they reflect the
     * most recent onMeasure.
     */
    private final List<Line> mLines = new ArrayList<>();
    private int maxLineNum = 0; //最大行号
    private int lineNum = 0;
    /**
     * The row being filled; newLine moves it into mLines and replaces it only while more rows are
     * allowed.
     */
    private Line mLine = null;


    private int alignmentType = 0; //对齐方式 1为居中

    //最大行数
    private int mMaxLinesCount = Integer.MAX_VALUE;
    //固定View
    private ArrayList<View> mLastViews;
    //是否超出最大行数
    private boolean isExceedMaxNun = false;
    /**
     * Told after every measure whether the row limit was reached.
     */
    private IExceedMaxNum mIExceedMaxNum;

    public FlowLayout(Context context) {
        super(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIExceedMaxNum(IExceedMaxNum mIExceedMaxNum) {
        this.mIExceedMaxNum = mIExceedMaxNum;
    }

    /**
     * Returns this so calls can be chained; a layout is requested only when the value actually
     * changes.
     */
    public FlowLayout setHorizontalSpacing(int mHorizontalSpacing) {
        if (this.mHorizontalSpacing != mHorizontalSpacing) {
            this.mHorizontalSpacing = mHorizontalSpacing;
            requestLayoutInner();
        }
        return this;
    }

    public void setVerticalSpacing(int mVerticalSpacing) {
        if (this.mVerticalSpacing != mVerticalSpacing) {
            this.mVerticalSpacing = mVerticalSpacing;
            requestLayoutInner();
        }
    }

    /**
     * Also resets the running row counter kept by newLine before asking for a new layout.
     */
    public void setMaxLines(int maxLines) {
        if (this.mMaxLinesCount != maxLines) {
            this.mMaxLinesCount = maxLines;
            lineNum = 0;
            requestLayoutInner();
        }

    }

    /**
     * Null or empty lists are ignored; otherwise the list is kept and each view is appended as a
     * child, after any children already present.
     */
    public void addLastViews(ArrayList<View> views) {
        if (views == null || views.isEmpty()) {
            return;
        }
        this.mLastViews = views;
        for (View view : views) {
            this.addView(view);
        }
    }

    /**
     * Takes effect on the next layout pass; no layout is requested here.
     */
    public void setAlignmentType(int type) {
        alignmentType = type;
    }

    /**
     * Posts requestLayout to the view's message queue rather than calling it directly, so it runs
     * after the current pass instead of inside it.
     */
    private void requestLayoutInner() {
        post(new Runnable() {
            @Override
            public void run() {
                FlowLayout.this.requestLayout();
            }
        });
    }

    /**
     * Number of rows built by the last measure pass, including a trailing partial row.
     */
    public int getLineNum() {
        return mLines.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content width and height after padding; these bound each child's measure spec.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Every measure rebuilds the rows from scratch.
        restoreLine();
        int childCount = getChildCount();
        boolean lastViewsMeasured = false;
        // With no children the width is taken as given, and the height is just the vertical
        // padding adjusted by resolveSize.
        if (childCount == 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    resolveSize(getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
            return;
        } else {
            for (int i = 0; i < childCount; i++) {
                // When last views are set, only children at index mLastViews.size() or above go
                // through this row-filling loop.
                if (mLastViews == null || i >= mLastViews.size()) {
                    View child = getChildAt(i);
                    if (child.getVisibility() != View.GONE) {
                        // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so an exact parent size
                        // becomes an upper bound and children wrap their content instead of
                        // filling the row.
                        if (widthMode == MeasureSpec.EXACTLY) {
                            widthMode = Integer.MIN_VALUE;
                        }
                        if (heightMode == MeasureSpec.EXACTLY) {
                            heightMode = Integer.MIN_VALUE;
                        }
                        int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
                        int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
                        child.measure(widthSpec, heightSpec); // 计算子View的尺寸
                        if (mLine == null) {
                            mLine = new Line();
                        }
                        int childWidth = child.getMeasuredWidth();
                        // The child is counted first, so the checks below see the width the row
                        // would have with it.
                        mUsedWidth += childWidth;
                        // 剩余空间不足以放下固定View时，直接放置固定View
                        if (mLastViews != null && mLastViews.size() > 0) {
                            int lastViewWidth = getLastViewsTotalWidth(widthMeasureSpec, heightMeasureSpec);
                            // Compares the room across all allowed rows with the width used so far
                            // plus the last views. Example: widthSize 300 and two rows allowed
                            // give 600. One row done and 150 used in the open row give
                            // 300*1-1+150=449. With last views needing 160, 600-449-160=-9, so the
                            // child is taken back out and the last views are placed now.
                            if (getLineWidth(widthSize) - getUserLineWidth(widthSize) - lastViewWidth <= 0) {
                                mUsedWidth -= childWidth;
                                measureLastViews(widthMeasureSpec, heightMeasureSpec, widthSize);
                                lastViewsMeasured = true;
                                break;
                            }
                        }
                        // 将该View加入Line，如果加入后已经超出父控件的宽度，就得换行
                        if (mUsedWidth <= widthSize) {
                            mLine.addView(child);
                            // Adds the gap that would follow this child; reaching the full width
                            // closes the row.
                            mUsedWidth += mHorizontalSpacing;
                            // 该行已经填满
                            if (mUsedWidth >= widthSize) {
                                // newLine returns false once the row limit is hit, which ends
                                // measuring of further children.
                                if (!newLine()) {
                                    break;
                                }
                            }
                        } else {
                            // 如果该View是Line中第一个View
                            if (mLine.getViewCount() == 0) {
                                // A child wider than the row on its own still gets a row to
                                // itself, and that row is closed at once.
                                mLine.addView(child);
                                // 该行已经填满
                                if (!newLine()) {
                                    break;
                                }
                            } else {
                                // 填不下，需要换行，然后将该View加入新行中
                                if (!newLine()) {
                                    break;
                                } else {
//                                    如果最后一行占位
                                    if(mLastViews !=null &&  mLines.size() == mMaxLinesCount-1){
                                        int lastViewWidth = getLastViewsTotalWidth(widthMeasureSpec, heightMeasureSpec);
//                                    如果子view超出边界
                                        int restWidth = widthSize -childWidth -lastViewWidth;
                                        // When the new open row is the last allowed one, the child
                                        // goes in only if it and the last views together leave
                                        // positive width; otherwise it is not added and the row is
                                        // left for the last views.
                                        if(restWidth >0){
                                            mLine.addView(child);
                                            // mUsedWidth was reset by newLine, so it restarts at
                                            // this child's width plus one gap.
                                            mUsedWidth+=childWidth+mHorizontalSpacing;
                                        }
                                    }else{
                                        mLine.addView(child);
                                        mUsedWidth+=childWidth+mHorizontalSpacing;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If the last views were not placed early and the row limit has not been reached, they
        // follow the other children.
        if (!lastViewsMeasured && mLines.size() < mMaxLinesCount) {
            measureLastViews(widthMeasureSpec, heightMeasureSpec, widthSize);
        }
        // The open row is committed only if it holds views and is not already in mLines; after a
        // refused newLine, mLine still points at a committed row.
        if (mLine != null && mLine.getViewCount() > 0 && !mLines.contains(mLine)) {
            mLines.add(mLine);
        }

        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int lineCount = mLines.size();
        int selfHeight = 0;

        for (int i = 0; i < lineCount; i++) {
            selfHeight += mLines.get(i).mHeight;
        }
        // Example: rows of height 40 and 50, vertical spacing 20 and padding 10 top and bottom
        // give 40+50+20+20=130 before resolveSize applies the parent's limits.
        selfHeight = selfHeight
                + mVerticalSpacing * (lineCount - 1)
                + getPaddingTop() + getPaddingBottom();
        selfHeight = resolveSize(selfHeight, heightMeasureSpec);
        setMeasuredDimension(selfWidth, selfHeight);

        // The listener is called after every measure, with true only when newLine refused a row in
        // this pass.
        if(mIExceedMaxNum !=null){
            if(isExceedMaxNun){
                mIExceedMaxNum.onExceed(true);
            }else{
                mIExceedMaxNum.onExceed(false);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mNeedLayout && !changed) {
            return;

        }
        mNeedLayout = false;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineCount = mLines.size();
        for (int i = 0; i < lineCount; i++) {
            Line line = mLines.get(i);
            line.layoutView(left, top);

            // Rows are stacked down from the top padding, each followed by the vertical gap.
            top += line.mHeight + mVerticalSpacing;

        }
    }

    /**
     * 测量末尾固定View
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @param widthSize
     */
    private void measureLastViews(int widthMeasureSpec, int heightMeasureSpec, int widthSize) {
        if (mLastViews == null || mLastViews.size() == 0) {
            return;
        }
        // Uses the same row-filling rules as the main loop, but sizes each view with measureChild,
        // which respects padding and the view's own layout params. It stops as soon as newLine
        // refuses a row.
        for (int i = 0; i < mLastViews.size(); i++) {
            View child = mLastViews.get(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec); // 计算子View的尺寸
            int childWidth = child.getMeasuredWidth();
            mUsedWidth += childWidth;
            if (mUsedWidth <= widthSize) {
                mLine.addView(child);
                mUsedWidth += mHorizontalSpacing;
                // 该行已经填满
                if (mUsedWidth >= widthSize) {
                    if (!newLine()) {
                        return;
                    }
                }
            } else {
                // 如果该View是Line中第一个View
                if (mLine.getViewCount() == 0) {
                    mLine.addView(child);
                    // 该行已经填满
                    if (!newLine()) {
                        return;
                    }
                } else {
                    // 填不下，需要换行，然后将该View加入新行中
                    if (!newLine()) {
                        return;
                    }
                    {
                        mLine.addView(child);
                        mUsedWidth += childWidth + mHorizontalSpacing;
                    }
                }
            }
        }
    }

    /**
     * Clears the rows, the open row, the used width, the recorded highest row count and the exceed
     * flag before a new pass.
     */
    private void restoreLine() {
        mLines.clear();
        mLine = new Line();
        mUsedWidth = 0;
        maxLineNum = 0;
        isExceedMaxNun = false;
    }

    /**
     * 构建一个新的行
     *
     * @return 是否还能继续添加新行
     */
    private boolean newLine() {
        // lineNum counts rows across passes and maxLineNum keeps its highest value; neither
        // affects what this method returns.
        lineNum++;
        if (maxLineNum < lineNum) {
            maxLineNum = lineNum;
        }
        // The current row is always committed. A fresh row is started only while the count stays
        // below mMaxLinesCount; otherwise the exceed flag is set and false stops the caller.
        mLines.add(mLine);
        if (mLines.size() < mMaxLinesCount) {
            mLine = new Line();
            mUsedWidth = 0;
            return true;
        } else {
            isExceedMaxNun = true;
            return false;
        }
    }

    /**
     * Width counted as used across all rows: widthSize for each committed row, minus one, plus the
     * open row's width. With no committed rows it is the open row's width alone.
     */
    private int getUserLineWidth(int widthSize) {
        if (mLines.size() > 0) {
            return widthSize * mLines.size() - 1 + mUsedWidth;
        } else {
            return mUsedWidth;
        }
    }

    /**
     * Total width available across all allowed rows.
     */
    private int getLineWidth(int widthSize) {
        return widthSize * mMaxLinesCount;
    }

    /**
     * Walks the last views from the end, adding each width plus a gap. Once the running total
     * reaches the content width, it is set to that width, the widths from that view back to the
     * first are added again, and the walk stops. Example: width 300, gaps 20 and views of 100 and
     * 250 give 270, then 390, which reaches 300, so the total becomes 300+120=420.
     */
    private int getLastViewsTotalWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int kk = mLastViews.size() - 1;
        int mLastViewWidth = 0;
        for (int i = kk; i >= 0; i--) {
            View child = mLastViews.get(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec); // 计算子View的尺寸
            int childWidth = child.getMeasuredWidth();
            mLastViewWidth += childWidth + mHorizontalSpacing;
            if (mLastViewWidth >= widthSize) {
                mLastViewWidth = widthSize + 0;
                for (int t = i; t >= 0; t--) {
                    View lastView = mLastViews.get(t);
                    measureChild(lastView, widthMeasureSpec, heightMeasureSpec); // 计算子View的尺寸
                    int lastViewsChildWidth = lastView.getMeasuredWidth();
                    mLastViewWidth += lastViewsChildWidth + mHorizontalSpacing;
                }
                break;
            }
        }

        return mLastViewWidth;
    }

    /**
     * Holds one row's views, the sum of their measured widths without gaps, and the tallest
     * measured height.
     */
    class Line {
        int mWidth = 0;
        int mHeight = 0;
        List<View> views = new ArrayList<>();

        public void addView(View view) {
            views.add(view);
            mWidth += view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight(); //行高取子View中的最大高度
            mHeight = mHeight < childHeight ? childHeight : mHeight;
        }

        public int getViewCount() {
            return views.size();
        }

        public void layoutView(int x, int y) {
            int childNum = getViewCount();
            // Free width left in the row after all children and the gaps between them are
            // subtracted from the content width.
            int space = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mWidth - mHorizontalSpacing * (childNum - 1);

            if (space >= 0) {
                // space/2 is integer division, so a free width of 61 gives a margin of 30. It is
                // applied once, before the first child, and only in content alignment.
                int margin = (int) (space / 2 + 0.5);
                for (int i = 0; i < childNum; i++) {
                    View view = views.get(i);
                    int childWidth = view.getMeasuredWidth();
                    int childHeight = view.getMeasuredHeight();
                    // Each child is centred vertically in the row's height; with row height 50 and
                    // a child of 31, (19/2.0+0.5) truncates to an offset of 10.
                    int top = (int) ((mHeight - childHeight) / 2.0 + 0.5);
                    if (top < 0) {
                        top = 0;
                    }
                    if (alignmentType == alignmentTypeContent && i == 0) {
                        x += margin;
                    }
                    view.layout(x, y + top, x + childWidth, y + top + childHeight);
                    x += childWidth + mHorizontalSpacing;
                }
            } else{
                // When the children overflow the row, only a single-child row is laid out, at the
                // row's top-left; rows with more children get no layout call here.
                if(childNum == 1){
                    View view = views.get(0);
                    int childWidth = view.getMeasuredWidth();
                    int childHeight = view.getMeasuredHeight();
                    view.layout(x, y, x + childWidth, y + childHeight);
                }
            }
        }
    }


    /**
     * Implemented by callers of setIExceedMaxNum to learn whether rows were cut at the limit.
     */
    public interface IExceedMaxNum {
        void onExceed(boolean isExceed);
    }
}
