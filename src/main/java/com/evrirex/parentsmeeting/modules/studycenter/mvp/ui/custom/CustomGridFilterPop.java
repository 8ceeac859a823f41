/*
 * Filter dropdown whose popup content is the view_pop_filter_course layout, with its filter list
 * under flv_container; both ids are read during the base constructor, so they are returned as
 * constants.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.parentsmeeting.modules.studycenter.R;

public class CustomGridFilterPop extends CustomBaseFilterPop {
    public CustomGridFilterPop(Context context) {
        this(context, null);
    }

    public CustomGridFilterPop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGridFilterPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getListResId() {
        return R.id.flv_container;
    }

    @Override
    protected int getFilterPopupLayout() {
        return R.layout.view_pop_filter_course;
    }
}
