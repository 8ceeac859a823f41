/*
 * Renders one grade row in a course grade filter list: the selected grade's name is drawn in red
 * and the others in dark grey, and a divider line under it has a visibility fixed for this item
 * object. initView must run before convert, because convert writes into the text view that
 * initView stores in a field.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 类描述:课程年级筛选item
 */
public class CourseSelectGradeFilterItem implements RItemViewInterface<XesGradeEntity> {
    Context mContext;
    TextView tvGradeName;
    View viewLine;
    /**
     * Passed straight to View.setVisibility, so it should be View.VISIBLE (0, the default),
     * View.INVISIBLE or View.GONE.
     */
    int lineVisiable = 0;
    int blackColor;
    int redColor;

    public CourseSelectGradeFilterItem(Context context, int lineVisiable) {
        mContext = context;
        this.lineVisiable = lineVisiable;
        // Both colors are resolved once here rather than on every convert.
        blackColor = context.getResources().getColor(R.color.COLOR_333333);
        redColor = context.getResources().getColor(R.color.COLOR_F13232);

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_selelct_grade_filter;
    }


    @Override
    public boolean isShowView(XesGradeEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, XesGradeEntity item, int position) {
        // Only the color depends on selection; the name is set the same way in both cases.
        if (item.isSelected()) {
            tvGradeName.setTextColor(redColor);
        } else {
            tvGradeName.setTextColor(blackColor);
        }
        tvGradeName.setText(item.getName());
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvGradeName = (TextView) holder.getView(R.id.tv_item_course_select_grade_filter_name);
        viewLine = holder.getView(R.id.v_item_course_select_grade_filter_line);
        viewLine.setVisibility(lineVisiable);
    }
}
