/*
 * Binds one service description of a course into a list row, with the service name as the title
 * and its content below. initViews finds both text views once in the service description layout.
 * updateViews stores the bound entity and writes its name and content. No listeners are attached.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseServiceItemEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class CourseDetailServiceListItem implements AdapterItemInterface<CourseServiceItemEntity> {


    private Context mContext;

    private TextView tvServiceName;
    private TextView tvServiceDescription;

    private CourseServiceItemEntity mEntity;


    public CourseDetailServiceListItem(Context context) {
        this.mContext = context;

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_coursedetail_service_description;
    }

    @Override
    public void initViews(View rootView) {
        tvServiceName = rootView.findViewById(R.id.tv_item_coursedetail_service_description_name);
        tvServiceDescription = rootView.findViewById(R.id.tv_item_coursedetail_service_description);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void updateViews(CourseServiceItemEntity item, int position, Object object) {
        // The stored entity is the one most recently bound to this row, and it is read back for
        // the content text.
        mEntity = item;
        tvServiceName.setText(item.getName());
        tvServiceDescription.setText(mEntity.getContent());
    }
}
