/*
 * Head row of the target-plan list. The hint is fixed when the item is built and is the same on
 * every bind, while the name comes from whichever entity is bound. initViews has to run before
 * updateViews, because it finds the two text views that updateViews writes into.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

/** The head of the target-plan list: the plan being changed and the server's hint. */
public class CourseSelectedPlanHeadItem implements AdapterItemInterface<StudyChapterTaskEntity> {

    private final Context mContext;
    private final CommonAdapter<StudyChapterTaskEntity> mAdapter;
    /**
     * Set once in the constructor; showing a different hint takes a new item.
     */
    private final String titleHint;
    private TextView tvName;
    private TextView tvHint;

    public CourseSelectedPlanHeadItem(Context context, CommonAdapter<StudyChapterTaskEntity> adapter, String titleHint) {
        mContext = context;
        mAdapter = adapter;
        this.titleHint = titleHint;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_mall_selected_plan_head;
    }

    @Override
    public void initViews(View root) {
        tvName = root.findViewById(R.id.tv_mall_selected_plan_head_name);
        tvHint = root.findViewById(R.id.tv_mall_selected_plan_head_hint);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void updateViews(StudyChapterTaskEntity entity, int position, Object tag) {
        // A null entity is accepted and clears the name instead of failing.
        tvName.setText(entity == null ? "" : entity.getChapterName());
        tvHint.setText(titleHint);
        // The hint row is hidden when the hint is null or empty.
        tvHint.setVisibility(TextUtils.isEmpty(titleHint) ? View.GONE : View.VISIBLE);
    }
}
