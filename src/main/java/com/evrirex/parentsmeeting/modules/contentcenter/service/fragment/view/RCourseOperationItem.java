/*
 * Item delegate that renders each popup menu entry as a single text line showing the entity's
 * name.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view;

import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.OpFunctionEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 描述：弹出菜单的操作项
 */
public class RCourseOperationItem implements RItemViewInterface<OpFunctionEntity> {

    /**
     * One field serves every row. convert writes into whichever TextView initView stored last.
     */
    private TextView tvContent;

    public RCourseOperationItem() {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_r_recomm_operation_item;
    }

    @Override
    public void initView(ViewHolder holder,int position) {
        // Caches the row's TextView so that convert can set its text.
        tvContent = holder.getConvertView().findViewById(R.id.tv_course_op_content);
    }

    @Override
    public void convert(ViewHolder holder,OpFunctionEntity opFunctionEntity,int position) {
        // Depends on initView having just run for the same holder. Otherwise the name would go to
        // another row's view.
        tvContent.setText(opFunctionEntity.getName());
    }

    @Override
    public boolean isShowView(OpFunctionEntity item,int position) {
        // Accepts every item at every position.
        return true;
    }

}
