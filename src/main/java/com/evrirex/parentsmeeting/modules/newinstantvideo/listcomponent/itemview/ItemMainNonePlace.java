/*
 * Delegate for placeholder rows on the main page: it claims OrationLoadPlace items and shows their
 * text using the main page's own layout.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationLoadPlace;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class ItemMainNonePlace implements RItemViewInterface {
    @Override
    public int getItemLayoutId() {
        return R.layout.orator_main_rv_item_none;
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
        // The cast holds because isShowView only accepts OrationLoadPlace. An empty or null text
        // is shown as an empty string.
        OrationLoadPlace orationLoadPlace = (OrationLoadPlace) item;
        holder.setText(R.id.orator_lecture_place_tv, TextUtils.isEmpty(orationLoadPlace.getData()) ? "" : orationLoadPlace.getData());
    }
}
