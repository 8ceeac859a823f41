/*
 * Delegate for placeholder rows in the lecture plan list: it claims OrationLoadPlace items and
 * shows their text.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationLoadPlace;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 名师讲堂》名师计划页面》无内容 视图
 */
public class ItemLectureNone implements RItemViewInterface<Object> {
    @Override
    public int getItemLayoutId() {
        return R.layout.orator_lecture_rv_item_none;
    }

    @Override
    public boolean isShowView(Object item, int position) {
        return item instanceof OrationLoadPlace;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        OrationLoadPlace orationLoadPlace = (OrationLoadPlace) item;
        // The cast holds because isShowView only accepts OrationLoadPlace. An empty or null text
        // is shown as an empty string.
        holder.setText(R.id.orator_lecture_place_tv, TextUtils.isEmpty(orationLoadPlace.getData()) ? "" : orationLoadPlace.getData());
    }
}
