/*
 * Renders a list row for items whose style type is "11", filling a title, a subtitle and a button
 * label from a CourseListEntity.TopExamTipsEntity. initView caches the three text views in fields
 * and convert then writes into them, so the two must run for the same holder in that order.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item;

import android.content.Context;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

public class CoursFilterExamItem implements RItemViewInterface<CourseListItemEntity> {

    private Context  mContext;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvTakeExam;

    public CoursFilterExamItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_filter_exam;
    }

    @Override
    public boolean isShowView(CourseListItemEntity item, int position) {
        // Matches only non-null items whose style type is exactly "11"; a null style type does not
        // match.
        return item != null && "11".equals(item.getStyleType());
    }

    @Override
    public void initView(ViewHolder viewHolder, int pos) {


        // The views are kept in fields shared by every row this object serves, so they always
        // point at the holder passed to the latest initView call.
        tvTitle = (TextView) viewHolder.getConvertView().findViewById(R.id.tv_course_filter_exam_title);
        tvSubTitle = (TextView) viewHolder.getConvertView().findViewById(R.id.tv_course_filter_exam_sub_title);
        tvTakeExam = (TextView) viewHolder.getConvertView().findViewById(R.id.tv_course_filter_exam_take_exam);

    }

    @Override
    public void convert(ViewHolder holder, CourseListItemEntity courseBean, int position) {


        // An item that passes isShowView but is not the tips subclass leaves the cached text views
        // untouched, so they keep whatever text they showed before.
        if (courseBean instanceof CourseListEntity.TopExamTipsEntity) {
            CourseListEntity.TopExamTipsEntity topExamTipsEntity = (CourseListEntity.TopExamTipsEntity) courseBean;
            tvTitle.setText(topExamTipsEntity.getTitle());
            tvSubTitle.setText(topExamTipsEntity.getSubTitle());
            tvTakeExam.setText(topExamTipsEntity.getButtonText());

        }


    }
}
