/*
 * Lets a grid layout animation order children by row and column. When a GridLayoutManager and an
 * adapter are present, each child's animation parameters are computed from its index among the
 * animated children and the span count; otherwise the default parameters apply.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that can run a grid layout animation (GridLayoutAnimationController): it gives
 * each child its row and column, which a plain RecyclerView does not.
 */
public class TeamPkRecyclerView extends RecyclerView {

    public TeamPkRecyclerView(Context context) {
        super(context);
    }

    public TeamPkRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamPkRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rows and columns are counted back from the last child, so the last child always sits in the
     * bottom-right cell.
     */
    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager layoutManager = getLayoutManager();
        if (getAdapter() != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            // An existing parameters object on the child is reused and overwritten; a new one is
            // made only when none is attached.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            int columns = ((GridLayoutManager) layoutManager).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Ceiling division: 7 children in 3 columns make 3 rows.
            animationParams.rowsCount = (count + columns - 1) / columns;
            int invertedIndex = count - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex % columns);
            // Traced for 7 children in 3 columns: index 6 lands at row 2, column 2, index 1 at row
            // 1, column 0, and index 0 at row 0, column 2.
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
