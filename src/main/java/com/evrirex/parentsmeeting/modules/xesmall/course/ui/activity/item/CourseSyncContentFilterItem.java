/*
 * Binds rows with style type "4" through a CourseCard root view. initView configures the card once
 * per holder, hiding the course tag and setting 8 dp margins, and convert refreshes it with each
 * item.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.http.CourseFilterBll;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.CourseCard;

/**
 * 新版本列表样式
 */
public class CourseSyncContentFilterItem implements RItemViewInterface<CourseListItemEntity> {


    Context context;
    CourseFilterBll courseBll;


    public CourseSyncContentFilterItem(Context context, CourseFilterBll courseBll1) {


        this.context = context;
        this.courseBll = courseBll1;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_r_new_list;
    }

    @Override
    public boolean isShowView(CourseListItemEntity item, int position) {
        // Unlike the other items, this one also matches a null item, so null entries use this
        // layout.
        return item == null || TextUtils.equals("4", item.getStyleType());

    }

    @Override
    public void initView(ViewHolder viewHolder, int pos) {
        CourseCard courseCard = (CourseCard) viewHolder.getConvertView();
        // The tag is hidden once per holder rather than once per bind, so recycled cards keep that
        // setting.
        courseCard.setHideCourseTag(true);

        /**
         * 设置卡片间距
         */
        int margin = XesDensityUtils.dp2px(8);
        // The first three margins get 8 dp converted to pixels and the last one gets 0.
        courseCard.setCardMargin(margin, margin, margin, 0);
    }

    @Override
    public void convert(ViewHolder holder, CourseListItemEntity courseBean, int position) {
        CourseCard courseCard = (CourseCard) holder.getConvertView();
        // The card receives the position as well as the item.
        courseCard.updateViews(courseBean , position);
    }

}
