package com.evrirex.parentsmeeting.modules.englishmorningread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evrirex.parentsmeeting.modules.englishmorningread.R;

/**
 * Column of dots, one per page (the dot views are added by the page holder); setCurDot marks the
 * dot of the page shown.
 */
public class CustomVerDotProgress extends LinearLayout {

    public CustomVerDotProgress(Context context) {
        this(context, null);
    }

    public CustomVerDotProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Marks the dot at index; out-of-range values leave every dot unmarked.
     */
    public void setCurDot(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(i == index
                    ? R.drawable.shape_circle_dark_pink_point_bg_en_mor
                    : R.drawable.shape_circle_dark_blak_point_bg_en_mor);
        }
    }
}
