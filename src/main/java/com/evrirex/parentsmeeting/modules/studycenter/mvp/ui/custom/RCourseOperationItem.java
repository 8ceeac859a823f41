/*
 * Adapter item that renders one course operation button. initView looks up the icon, red-point and
 * label views from the row layout and stores them in fields. convert sets the label from the
 * entity's name and picks an icon from the first matching operation flag. isShowView returns true
 * for every entity.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.OpFunctionEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 课程操作按钮Item
 */
public class RCourseOperationItem implements RItemViewInterface<OpFunctionEntity> {
    /**
     * Filled by initView and read by convert, so initView must run on a holder before convert
     * binds data to it.
     */
    private ImageView ivLogo;
    private ImageView ivRedPoint;
    private TextView tvContent;

    @Override
    public int getItemLayoutId() {
        return R.layout.view_r_course_operation_item;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        View mView = holder.getConvertView();
        ivLogo = mView.findViewById(R.id.iv_course_op_logo);
        ivRedPoint = mView.findViewById(R.id.iv_course_op_red_point);
        tvContent = mView.findViewById(R.id.tv_course_op_content);
    }

    @Override
    public void convert(ViewHolder holder, OpFunctionEntity opFunctionEntity, int position) {
        tvContent.setText(opFunctionEntity.getName());
        // -1 marks that no flag matched; in that case ivLogo is left with whatever image it
        // already shows.
        int resId = -1;


        // Flags are tested in a fixed order and the first true one wins; for example, an entity
        // that reports both download and adjust-course shows the download icon.
        if (opFunctionEntity.isTotalAdjustCourse()) {
            resId = R.drawable.studycenter_adjust_course_icon_normal;
        } else if (opFunctionEntity.isOpDownload()) {
            resId = R.drawable.ic_studycenter_list_download;
        } else if (opFunctionEntity.isOpAdjustCourse()) {
            resId = R.drawable.studycenter_dialog_tiaoke_icon_normal;
        } else if (opFunctionEntity.isOpChangePlan()) {
            resId = R.drawable.studycenter_dialog_tiaochangci_icon_normal;
        } else if (opFunctionEntity.isOpCrossCourse()) {
            resId = R.drawable.studycenter_dialog_nandu_icon_normal;
        } else if (opFunctionEntity.isOpStudyResource()) {
            resId = R.drawable.studycenter_dialog_ziliao_icon_normal;
        } else if (opFunctionEntity.isOpCourseIntroduce()) {
            resId = R.drawable.studycenter_dialog_introducation_icon_normal;
        } else if (opFunctionEntity.isHideCourse()) {
            resId = R.drawable.icon_hide_course;
        } else if (opFunctionEntity.isCustomerService()) {
            resId = R.drawable.icon_customer_service;
        }
        if (resId > -1) {
            ivLogo.setImageResource(resId);
        }

    }

    @Override
    public boolean isShowView(OpFunctionEntity opFunctionEntity, int position) {
        // No entity is filtered out, so every operation in the list gets a row.
        return true;
    }
}
