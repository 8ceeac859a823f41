/*
 * Binds one activity entry of a course detail to a list row, with its name above its content. The
 * adapter calls getLayoutResId for the row layout, then initViews once to find the two text views,
 * then updateViews for each item bound to the row.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class CourseDetailActivityListItem implements AdapterItemInterface<CourseDetailEntity.ActivityEntity> {

    private TextView tvActivityName;
    private TextView tvActivityDescription;

    @Override
    public int getLayoutResId() {
        return R.layout.item_coursedetail_service_description;
    }

    @Override
    public void initViews(View rootView) {
        // Both IDs come from the service description layout, which is reused here for activity
        // rows.
        tvActivityName = rootView.findViewById(R.id.tv_item_coursedetail_service_description_name);
        tvActivityDescription = rootView.findViewById(R.id.tv_item_coursedetail_service_description);
    }

    @Override
    public void bindListener() {

    }

    /**
     * The row takes no clicks, so only the text is refreshed on each bind.
     */
    @Override
    public void updateViews(CourseDetailEntity.ActivityEntity item, int position, Object object) {
        tvActivityName.setText(item.getName());
        tvActivityDescription.setText(item.getContent());
    }
}
