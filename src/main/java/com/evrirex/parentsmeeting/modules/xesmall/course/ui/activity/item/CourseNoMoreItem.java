/*
 * Supplies a "no more" footer row for items whose style type is "-2"; it only inflates its layout
 * and binds nothing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item;

import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

/**
 * 类描述：没有更多视图
 */
public class CourseNoMoreItem implements RItemViewInterface<CourseListItemEntity> {

    public CourseNoMoreItem() {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_renewal_course_no_more;
    }

    @Override
    public boolean isShowView(CourseListItemEntity item, int position) {
        // Each match check is logged with its position and style type. The item must be non-null,
        // because it is dereferenced here before the comparison.
        XesLog.i("isShowView " + position + "  " + item.getStyleType());
        return "-2".equals(item.getStyleType());
    }

    @Override
    public void initView(ViewHolder viewHolder, int pos) {

    }

    @Override
    public void convert(ViewHolder holder, CourseListItemEntity courseListItemEntity, int position) {

    }
}
