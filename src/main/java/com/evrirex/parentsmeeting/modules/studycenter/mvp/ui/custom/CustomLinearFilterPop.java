/*
 * Filter dropdown whose popup uses the view_pop_filter_list layout and takes its filter list from
 * linear_course_view; CustomBaseFilterPop supplies the rest of the behavior and reads both ids
 * while constructing.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.parentsmeeting.modules.studycenter.R;

public class CustomLinearFilterPop extends CustomBaseFilterPop {
    public CustomLinearFilterPop(Context context) {
        this(context, null);
    }

    public CustomLinearFilterPop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLinearFilterPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getListResId() {
        return R.id.linear_course_view;
    }

    @Override
    protected int getFilterPopupLayout() {
        return R.layout.view_pop_filter_list;
    }
}
