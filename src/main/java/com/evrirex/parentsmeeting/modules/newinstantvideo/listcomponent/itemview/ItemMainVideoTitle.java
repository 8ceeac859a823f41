/*
 * Supplies the layout for HeadVTitleState entries in a mixed Object list and wires one tappable
 * view inside it. Only the view with id orator_main_head_rv_item_sample gets a listener. A tap
 * passes the bound item to the ClickCallback set through setClickCallback, if there is one, and is
 * then reported to the Sensors Data tracker.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.HeadVTitleState;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.ClickCallback;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 口才 主页 头部 视频 -- 左右滚动 列表 （每个item 视其为一个整体）： 更多视频+
 *
 */
public class ItemMainVideoTitle implements RItemViewInterface<Object> {

    private ClickCallback childClickCallback;

    public void setClickCallback(ClickCallback childClickCallback) {
        this.childClickCallback = childClickCallback;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.orator_layout_main_rv_item_head_video;
    }

    @Override
    public boolean isShowView(Object item, int position) {
        return item instanceof HeadVTitleState;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, final Object item, int position) {
        // The listener is set again on every convert, so a reused holder reports the item it shows
        // now rather than the one it was first bound to.
        holder.setOnClickListener(R.id.orator_main_head_rv_item_sample, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickCallback != null) {
                    childClickCallback.onClick(v, item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
