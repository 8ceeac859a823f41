/*
 * Binds one StudyChapterTaskEntity into a row of three text views for the order number, the
 * chapter name and the tip. initViews must run before updateViews, because it looks up the views
 * that updateViews writes into. bindListener sets nothing, so taps on the row are left to the
 * list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

/**
 * A plan of the student's course in the change-plan list: its number, name and tip. Tapping the
 * row (the list's item click) asks whether the plan may change.
 */
public class ChangePlanItem implements AdapterItemInterface<StudyChapterTaskEntity> {

    private final Context mContext;
    private TextView tvOrder;
    private TextView tvName;
    private TextView tvTip;

    public ChangePlanItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_mall_change_plan;
    }

    @Override
    public void initViews(View root) {
        tvOrder = root.findViewById(R.id.tv_mall_change_plan_order);
        tvName = root.findViewById(R.id.tv_mall_change_plan_name);
        tvTip = root.findViewById(R.id.tv_mall_change_plan_tip);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void updateViews(StudyChapterTaskEntity entity, int position, Object tag) {
        // A null order number is shown as an empty string.
        tvOrder.setText(entity.getOrderNum() == null ? "" : entity.getOrderNum());
        tvName.setText(entity.getChapterName());
        tvTip.setText(entity.getTaskTip());
        // The tip view is hidden for a null or empty tip, so a plan without a tip takes no space
        // for it.
        tvTip.setVisibility(TextUtils.isEmpty(entity.getTaskTip()) ? View.GONE : View.VISIBLE);
    }
}
