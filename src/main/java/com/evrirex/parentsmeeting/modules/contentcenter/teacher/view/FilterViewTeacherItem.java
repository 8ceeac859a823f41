/*
 * A selectable filter chip that inflates its layout into itself, exposes the inner text view as
 * itemBtn, and restyles that text view when selection changes. All constructors chain to the
 * three-argument one, which calls initView, so itemBtn is set before any other method runs.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;

public class FilterViewTeacherItem extends RelativeLayout {

    private View mView;

    public TextView itemBtn;

    public FilterViewTeacherItem(Context context) {
        this(context, null);
    }

    public FilterViewTeacherItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterViewTeacherItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Because this view is passed as the root, the layout is attached as its child and inflate
        // returns this view itself, so mView is the chip.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_content_good_teacher_item_view, this);
        itemBtn = mView.findViewById(R.id.tv_study_center_selected_btn);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            itemBtn.setTextColor(getResources().getColor(R.color.COLOR_FFFFFF));
            itemBtn.setBackground(getResources().getDrawable(R.drawable.shape_rc_f93834_20dp));
        } else {
            itemBtn.setTextColor(getResources().getColor(R.color.COLOR_333333));
            itemBtn.setBackground(getResources().getDrawable(R.drawable.bg_corners_16dp_ffffff));
        }
    }

    public void initData(String obj) {
        itemBtn.setText(obj);
    }

    /**
     * Same as initData, but returns this so it can be chained after construction.
     */
    public FilterViewTeacherItem setData(String obj) {
        itemBtn.setText(obj);
        return this;
    }
}
