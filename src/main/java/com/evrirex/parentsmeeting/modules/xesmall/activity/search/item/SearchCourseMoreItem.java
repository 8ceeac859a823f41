/*
 * Binds one course card in the search "more courses" list and opens the course detail page when
 * the card is tapped. Only the item at position 0 gets a 5dp top margin. The layout's original
 * margin is remembered and put back on cards that are reused at other positions, so a recycled
 * first card does not keep the 5dp spacing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.entity.coursecard.ClassInfo;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.CourseCard;

public class SearchCourseMoreItem implements RItemViewInterface<CourseListItemEntity> {
    /**
     * Original top margin from the layout. The value -1 means it has not been captured yet; it is
     * read from whichever card first shows position 0.
     */
    private int defaultTopMargin = -1;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_r_new_list;
    }

    @Override
    public boolean isShowView(CourseListItemEntity courseListItemEntity, int i) {
        return true;
    }

    @Override
    public void convert(final ViewHolder holder, final CourseListItemEntity courseListItemEntity, int i) {
        CourseCard card = (CourseCard) holder.getConvertView();
        if (i==0 && card.getLayoutParams() != null){
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) card.getLayoutParams();
            // The margin is captured only once, so a recycled card that already carries the 5dp
            // margin cannot overwrite the remembered original.
            if (defaultTopMargin < 0) {
                defaultTopMargin = layoutParams.topMargin;
            }
            layoutParams.topMargin = XesDensityUtils.dp2px(5);
        } else if (defaultTopMargin >= 0 && card.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            ((RecyclerView.LayoutParams) card.getLayoutParams()).topMargin = defaultTopMargin;
        }
        card.updateViews(courseListItemEntity, i);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassInfo classInfo = courseListItemEntity.getClassInfo();
                // The class id falls back to an empty string when the course has no ClassInfo. The
                // other two string arguments are always empty.
                CourseDetailMallActivity.intentTo(holder.getConvertView().getContext(), courseListItemEntity.getCourseId(), "", classInfo==null?"":classInfo.getId(), "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }
}
