/*
 * Applies the same end-of-list scheme to schedule entries. Delegates draw schedule rows and a
 * no-more-data row, and any list longer than three entries gets a marker entity appended before
 * the base adapter receives it.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.adapter;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.studycenter.activity.item.ScheduleNoMoreItem;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.RStudyScheduleAItem;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.List;

/**
 * 日程Adapter
 */
public class ScheduleCommonAdapter extends RCommonAdapter<StudyDetailInfo> {
    private int SHOW_NO_MORE_DATA_SIZE = 3;

    public ScheduleCommonAdapter(final Context context, List<StudyDetailInfo> data) {
        super(context,data);
        addItemViewDelegate(new RStudyScheduleAItem(context));
        addItemViewDelegate(new ScheduleNoMoreItem());

        // The list has already gone to the base constructor; this call adds the marker to that
        // same list object when it has four or more entries.
        updateData(data);
    }

    @Override
    public void updateData(List<StudyDetailInfo> data) {
        ifShowNoMore(data);
        super.updateData(data);
    }

    private void ifShowNoMore(List<StudyDetailInfo> data) {
        if (data != null && data.size() > SHOW_NO_MORE_DATA_SIZE) {
            // The last-entry check stops repeated updates with the same list, such as the
            // constructor's call followed by a later one, from stacking markers. For example, 4
            // entries become 5 and then stay 5.
            StudyDetailInfo ce = data.get(data.size() - 1);
            if (!ce.getNoMoreData()) {
                StudyDetailInfo entity = new StudyDetailInfo();
                entity.setNoMoreData(true);
                data.add(entity);
            }
        }
    }
}
