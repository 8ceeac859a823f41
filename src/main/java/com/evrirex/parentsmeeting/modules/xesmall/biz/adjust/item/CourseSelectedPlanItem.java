/*
 * A row with a plan name and a check box. The pick is stored as the isSelect flag on the entities
 * in the adapter's data, and the check box only mirrors that flag at bind time. The calls must
 * come in order: initViews keeps the root view, bindListener needs that root, and the click then
 * acts on the entity from the latest updateViews. A tap clears every other entity's flag, toggles
 * the tapped one, reports it to the fragment and refreshes the whole list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment.CoursePlanAdjustFragment;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

/**
 * A plan the student's plan can change to. Tapping it makes it the fragment's one picked plan
 * (the earlier pick is cleared); tapping the picked plan again clears the pick.
 */
public class CourseSelectedPlanItem implements AdapterItemInterface<StudyChapterTaskEntity> {

    private final Context mContext;
    private final CoursePlanAdjustFragment mFragment;
    private final CommonAdapter<StudyChapterTaskEntity> mAdapter;
    private View root;
    private TextView tvName;
    private CheckBox cbSelect;
    /**
     * The last entity bound to this row; it is null until the first updateViews, and a tap before
     * that is ignored.
     */
    private StudyChapterTaskEntity entity;

    public CourseSelectedPlanItem(Context context, CoursePlanAdjustFragment fragment, CommonAdapter<StudyChapterTaskEntity> adapter) {
        mContext = context;
        mFragment = fragment;
        mAdapter = adapter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_mall_selected_plan;
    }

    @Override
    public void initViews(View root) {
        this.root = root;
        tvName = root.findViewById(R.id.tv_mall_selected_plan_name);
        cbSelect = root.findViewById(R.id.cb_mall_selected_plan);
    }

    @Override
    public void bindListener() {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity == null) {
                    return;
                }
                // Example: A is picked and B is not. Tapping B clears A and turns B on. Tapping A
                // while it is picked clears any others and then turns A off, leaving nothing
                // picked.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    StudyChapterTaskEntity other = mAdapter.getItem(i);
                    // Compared by reference, so the tapped entity keeps its current flag for the
                    // toggle below.
                    if (other != null && other != entity) {
                        other.setSelect(false);
                    }
                }
                entity.setSelect(!entity.isSelect());
                // The fragment gets the entity whether the tap picked it or unpicked it, and its
                // isSelect flag tells which.
                mFragment.setSelectEntity(entity);
                // A full refresh redraws the check box of every row from the flags changed above,
                // not just this row's.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void updateViews(StudyChapterTaskEntity entity, int position, Object tag) {
        this.entity = entity;
        tvName.setText(entity.getChapterName());
        // The check box reflects the model flag, so rows rebound after the refresh show the new
        // pick.
        cbSelect.setChecked(entity.isSelect());
    }
}
