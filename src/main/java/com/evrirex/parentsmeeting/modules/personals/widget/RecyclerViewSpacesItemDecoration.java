package com.evrirex.parentsmeeting.modules.personals.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * Gives every item the same spacing, read in pixels from the map under "top_decoration",
 * "bottom_decoration", "left_decoration" and "right_decoration"; a missing key means 0.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final Map<String, Integer> mSpaceValue;

    public RecyclerViewSpacesItemDecoration(Map<String, Integer> spaceValue) {
        this.mSpaceValue = spaceValue;
    }

    private int value(String key) {
        Integer value = mSpaceValue == null ? null : mSpaceValue.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(value("left_decoration"), value("top_decoration"), value("right_decoration"), value("bottom_decoration"));
    }
}
