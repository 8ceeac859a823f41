/*
 * Supplies a fixed empty-state row for items whose style type is "-1"; it only inflates its layout
 * and binds no data.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

public class CourseEmptyContentFilterItem implements RItemViewInterface<CourseListItemEntity> {

    private Context context;

    public CourseEmptyContentFilterItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_mall_list_empty_view;
    }

    @Override
    public boolean isShowView(CourseListItemEntity item, int position) {

        // A null item is rejected first, and TextUtils.equals handles a null style type by
        // returning false.
        return item != null && TextUtils.equals("-1", item.getStyleType());
    }

    @Override
    public void initView(ViewHolder viewHolder, int pos) {
    }

    /**
     * There is nothing to bind, because the layout alone forms the row.
     */
    @Override
    public void convert(ViewHolder holder, CourseListItemEntity courseBean, int position) {

    }
}
