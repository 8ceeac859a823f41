/*
 * Shows the static end-of-list row for entities whose view type is -1; it finds no views and binds
 * no data, and TeacherListItem handles every other view type.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.entity.TeacherInfoEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class TeacherListNoMoreItem implements RItemViewInterface<TeacherInfoEntity> {

    public TeacherListNoMoreItem() {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_teacher_list_no_more;
    }

    @Override
    public boolean isShowView(TeacherInfoEntity item, int position) {
        return item.getViewType() == -1;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, TeacherInfoEntity data, int position) {

    }
}
