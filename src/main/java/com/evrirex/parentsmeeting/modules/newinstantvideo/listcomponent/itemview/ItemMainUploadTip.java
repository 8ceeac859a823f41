/*
 * Supplies the layout for HeadUploadState entries in a mixed list of Objects. Its binding, click
 * and state-update methods have empty bodies, so the row appears exactly as the layout defines it.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.HeadUploadState;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorOlderMainActivity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 口才 主页 头部 录制 -- 左右滚动 列表 （每个item 视其为一个整体）
 *
 */
public class ItemMainUploadTip implements RItemViewInterface<Object> {
    @Override
    public int getItemLayoutId() {
        return R.layout.orator_layout_main_rv_item_head_upload;
    }

    @Override
    public boolean isShowView(Object item, int position) {
        // The instanceof test makes this view claim only HeadUploadState entries and pass on every
        // other object, including null.
        return item instanceof HeadUploadState;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {

    }

    public void setClickCallback(OratorOlderMainActivity activity) {
    }

    public void updateUploadState(HeadUploadState headUploadState) {
    }

}
