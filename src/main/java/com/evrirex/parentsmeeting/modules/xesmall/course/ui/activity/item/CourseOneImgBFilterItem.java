/*
 * Binds course rows with style type "2" through the row's root view, which must be a
 * CourseSyncCard. convert passes that card the item and its position, and the card fills its own
 * fields.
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
import com.evrirex.ui.widget.CourseSyncCard;

/**
 * 课程推荐卡片1b
 */
public class CourseOneImgBFilterItem implements RItemViewInterface<CourseListItemEntity> {


    Context context;
    CourseFilterBll courseBll;


    public CourseOneImgBFilterItem(Context context, CourseFilterBll courseBll) {
        this.context = context;
        this.courseBll = courseBll;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_card_one_img_b;
    }

    @Override
    public boolean isShowView(CourseListItemEntity item, int position) {
        // A null item, or a null or different style type, does not match.
        return item != null && TextUtils.equals(item.getStyleType(), "2") ;
    }

    @Override
    public void initView(ViewHolder viewHolder, int pos) {
        // The cast requires the root view of item_course_card_one_img_b to be a CourseSyncCard,
        // otherwise it throws ClassCastException.
        CourseSyncCard courseSyncCard = (CourseSyncCard) viewHolder.getConvertView();

        XesDensityUtils.dp2px(8);
    }

    @Override
    public void convert(ViewHolder holder, CourseListItemEntity courseBean, int position) {


        CourseSyncCard courseSyncCard = (CourseSyncCard) holder.getConvertView();
        // All binding is delegated to updateViews, so this object keeps no per-row view state.
        courseSyncCard.updateViews(courseBean , position);
    }

}
