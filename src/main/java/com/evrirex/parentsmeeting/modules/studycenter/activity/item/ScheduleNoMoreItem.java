/*
 * Row delegate for the end of a schedule list: it matches only StudyDetailInfo entries whose
 * no-more flag is set and shows a fixed layout without reading any field, so one instance can
 * serve any number of rows.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.item;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyDetailInfo;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 日程列表末尾的“没有更多了”，only for the marker entry ScheduleCommonAdapter appends.
 */
public class ScheduleNoMoreItem implements RItemViewInterface<StudyDetailInfo> {

    @Override
    public int getItemLayoutId() {
        return R.layout.sc_item_no_more;
    }

    @Override
    public boolean isShowView(StudyDetailInfo studyDetailInfo, int position) {
        return studyDetailInfo.getNoMoreData();
    }

    @Override
    public void initView(ViewHolder holder, int position) {
    }

    @Override
    public void convert(ViewHolder holder, StudyDetailInfo studyDetailInfo, int position) {
    }
}
