/*
 * A row that only inflates a fixed layout: it looks up no views and sets no listeners, and
 * updateViews ignores the bound entity, so the footer looks the same wherever it is placed.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.item;

import android.content.Context;
import android.view.View;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

/** The closing row of a change-plan list longer than four plans. */
public class ChangePlanFooterItem implements AdapterItemInterface<StudyChapterTaskEntity> {

    private final Context mContext;

    public ChangePlanFooterItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_mall_change_plan_footer;
    }

    @Override
    public void initViews(View root) {
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void updateViews(StudyChapterTaskEntity entity, int position, Object tag) {
    }
}
