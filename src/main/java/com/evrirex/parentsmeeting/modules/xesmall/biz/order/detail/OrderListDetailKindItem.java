/*
 * One row of the service list in OrderListDetailKindPage, showing a single service item's content
 * text.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseServiceItemEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class OrderListDetailKindItem implements AdapterItemInterface<CourseServiceItemEntity> {
    private CourseServiceItemEntity mEntity;
    private Context mContext;

    public OrderListDetailKindItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_list_detail_kind_kind;
    }

    private TextView tvServiceDescription;

    @Override
    public void initViews(View rootView) {
        // The description view is looked up once per row view and reused by every later
        // updateViews call for that row.
        tvServiceDescription = rootView.findViewById(R.id.tv_item_coursedetail_service_description);
    }

    @Override
    public void updateViews(CourseServiceItemEntity entity, int pos, Object objTag) {
        this.mEntity = entity;
        // Overwrites the text on each rebind, so a recycled row never keeps the previous item's
        // content.
        tvServiceDescription.setText(entity.getContent());

    }

    @Override
    public void bindListener() {

    }
}
