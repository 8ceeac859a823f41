/*
 * Shows one hint string as a list row. initViews finds the single text view in the foreign-video
 * hint layout, and updateViews writes the bound string into it. The row takes no clicks, so
 * bindListener does nothing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class CourseDetailForeignVideoListItem implements AdapterItemInterface<String> {

    private TextView tvHint;
    private Context mContext;


    public CourseDetailForeignVideoListItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_coursedetail_foreign_video_hint;
    }

    @Override
    public void initViews(View rootView) {
        tvHint = rootView.findViewById(R.id.tv_item_foreign_video_list_hint);
    }

    @Override
    public void updateViews(String hint, int position, Object object) {
        tvHint.setText(hint);
    }

    @Override
    public void bindListener() {
    }
}
