package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.weight;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * Gives every item of a list the same gaps, in px, read from the map under the keys
 * "top_decoration", "bottom_decoration", "left_decoration" and "right_decoration"; a missing key
 * is no gap.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";

    private final Map<String, Integer> spaces;

    public RecyclerViewSpacesItemDecoration(Map<String, Integer> spaces) {
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.top = space(TOP_DECORATION);
        outRect.bottom = space(BOTTOM_DECORATION);
        outRect.left = space(LEFT_DECORATION);
        outRect.right = space(RIGHT_DECORATION);
    }

    private int space(String key) {
        Integer value = spaces == null ? null : spaces.get(key);
        return value == null ? 0 : value;
    }
}
