/*
 * Supplies the layout for HeadMagicState rows on the main page. No item data is bound into the
 * view and no click callback is kept, so the row shows the layout exactly as inflated, whatever
 * state object it receives.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.HeadMagicState;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorOlderMainActivity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * desc: 名师主播》主页》神奇空间
 */
public class ItemMainMagicSpace implements RItemViewInterface<Object> {
    @Override
    public int getItemLayoutId() {
        return R.layout.orator_layout_main_rv_item_head_magic;
    }

    @Override
    public boolean isShowView(Object item, int position) {
        if (item instanceof HeadMagicState) {
            return true;
        }
        return false;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, Object item, final int position) {
    }

    public void initMagicSpaceState(HeadMagicState data) {
    }

    public void setClickCallback(OratorOlderMainActivity oratorOlderMainActivity) {
    }
}
