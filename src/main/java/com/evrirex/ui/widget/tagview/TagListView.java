package com.evrirex.ui.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tags in lines that wrap, at most a number of lines; a tapped tag is told to the listener.
 */
public class TagListView extends ViewGroup {

    private static final int DEFAULT_SPACING_DP = 10;

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private int maxLines = Integer.MAX_VALUE;
    private OnTagClickListener onTagClickListener;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int spacing = Math.round(DEFAULT_SPACING_DP * getResources().getDisplayMetrics().density);
        horizontalSpacing = spacing;
        verticalSpacing = spacing;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines <= 0 ? Integer.MAX_VALUE : maxLines;
        requestLayout();
    }

    /**
     * Shows these tags in place of the ones before.
     */
    public void setTags(List<Tag> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (final Tag tag : tags) {
            final TagView tagView = new TagView(getContext(), tag);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, tag);
                    }
                }
            });
            addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Whether the last tag must be shown even when not all tags fit (it then ends the last line).
     */
    protected boolean keepsLastTag() {
        return false;
    }

    /**
     * Called after measuring with whether the last kept tag is shown.
     */
    protected void onLastTagShown(boolean shown) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = (widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, available), widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            child.measure(childWidthSpec, childHeightSpec);
        }

        int lastIndex = count - 1;
        boolean keepLast = keepsLastTag() && count > 0;
        boolean allFit = placeAll(available, count, -1) <= maxLines;
        int shownUntil;
        boolean lastShown = false;
        if (allFit) {
            shownUntil = count;
            lastShown = keepLast;
            if (keepLast) {
                // everything fits: the last tag (e.g. "expand") is not needed
                getChildAt(lastIndex).setVisibility(GONE);
                lastShown = false;
            }
        } else if (keepLast) {
            // as many tags as fit with the last one still ending the last line
            shownUntil = 0;
            while (shownUntil < lastIndex && placeAll(available, shownUntil + 1, lastIndex) <= maxLines) {
                shownUntil++;
            }
            lastShown = true;
        } else {
            shownUntil = 0;
            while (shownUntil < count && placeAll(available, shownUntil + 1, -1) <= maxLines) {
                shownUntil++;
            }
        }
        for (int i = shownUntil; i < count; i++) {
            if (!(lastShown && i == lastIndex)) {
                getChildAt(i).setVisibility(GONE);
            }
        }
        if (keepLast) {
            onLastTagShown(lastShown);
        }

        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > available) {
                width = Math.max(width, lineWidth);
                height += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * @param first      how many children from the start are placed
     * @param extraIndex a child placed after them, or -1
     * @return how many lines they take
     */
    private int placeAll(int available, int first, int extraIndex) {
        int lines = 0;
        int lineWidth = 0;
        for (int i = 0; i <= first; i++) {
            int index = i < first ? i : extraIndex;
            if (index < 0) {
                break;
            }
            int w = getChildAt(index).getMeasuredWidth();
            if (lines == 0 || (lineWidth > 0 && lineWidth + horizontalSpacing + w > available)) {
                lines++;
                lineWidth = w;
            } else {
                lineWidth += horizontalSpacing + w;
            }
        }
        return lines;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (x > 0 && x + horizontalSpacing + w > available) {
                x = 0;
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            if (x > 0) {
                x += horizontalSpacing;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + w, y + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    /**
     * Told which tag was tapped.
     */
    public interface OnTagClickListener {

        void onTagClick(TagView tagView, Tag tag);
    }
}
