/*
 * Binds one course activity entry to a list row, with its name as the title and its content below.
 * initViews finds the two text views once and updateViews writes the bound item's name and content
 * into them; no listeners are attached.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseActivityItemEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class CourseDetailActivityPagerListItem implements AdapterItemInterface<CourseActivityItemEntity> {

    private TextView tvActivityName;
    private TextView tvActivityDescription;

    @Override
    public int getLayoutResId() {
        return R.layout.item_coursedetail_service_description;
    }

    @Override
    public void initViews(View rootView) {
        // The layout and view IDs match the service and activity list rows, so these rows look
        // identical; only the bound item type differs.
        tvActivityName = rootView.findViewById(R.id.tv_item_coursedetail_service_description_name);
        tvActivityDescription = rootView.findViewById(R.id.tv_item_coursedetail_service_description);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void updateViews(CourseActivityItemEntity item, int position, Object object) {
        tvActivityName.setText(item.getName());
        tvActivityDescription.setText(item.getContent());
    }
}
