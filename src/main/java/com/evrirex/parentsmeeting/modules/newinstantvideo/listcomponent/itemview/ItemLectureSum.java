/*
 * Delegate for the summary row of the lecture list: it claims OrationLectureSum items and puts
 * their text into a single TextView.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationLectureSum;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * desc : 名师主播》名师讲堂》总结 视图
 */
public class ItemLectureSum implements RItemViewInterface<Object> {
    @Override
    public int getItemLayoutId() {
        return R.layout.orator_layout_lecture_rv_item_sum;
    }

    @Override
    public boolean isShowView(Object item, int position) {
        return item instanceof OrationLectureSum;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        OrationLectureSum orationLectureSum = (OrationLectureSum) item;

        // The cast relies on isShowView having matched OrationLectureSum. An empty or null text
        // becomes an empty string rather than being passed through.
        holder.setText(R.id.orator_lecture_sum_tv, TextUtils.isEmpty(orationLectureSum.getData()) ? "" : orationLectureSum.getData());

    }
}
