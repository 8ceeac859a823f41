/*
 * Binds course rows with style type "1" by handing the whole item to the row's root view, which
 * must be a CourseLiteracyCardNew. convert passes that view the item and its position, and the
 * view fills its own fields.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.http.CourseFilterBll;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.CourseLiteracyCardNew;

/**
 * 课程推荐卡片1a
 */
public class CourseOneImgAFilterItem implements RItemViewInterface<CourseListItemEntity> {


    Context context;
    CourseFilterBll courseBll;


    public CourseOneImgAFilterItem(Context context, CourseFilterBll courseBll1) {
        this.context = context;
        this.courseBll = courseBll1;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_card_one_img_a;
    }

    @Override
    public boolean isShowView(CourseListItemEntity item, int position) {
        // A null item, or a null or different style type, does not match.
        return item != null && TextUtils.equals(item.getStyleType(), "1") ;
    }

    @Override
    public void initView(ViewHolder viewHolder, int pos) {
        // The cast requires the root view of the item layout to be a CourseLiteracyCardNew,
        // otherwise it throws ClassCastException.
        CourseLiteracyCardNew courseLiteracyCardNew = (CourseLiteracyCardNew) viewHolder.getConvertView();
    }

    @Override
    public void convert(ViewHolder holder, CourseListItemEntity courseBean, int position) {
        // All field filling is delegated to updateViews, so this item object keeps no per-row view
        // state of its own.
        CourseLiteracyCardNew courseLiteracyCardNew = (CourseLiteracyCardNew) holder.getConvertView();
        courseLiteracyCardNew.updateViews(courseBean , position);
    }

}
