/*
 * Binds an OrationTask to a row whose only bound view is a title TextView. initView looks that
 * TextView up and stores it in a single field, and convert later writes to whatever view the field
 * holds, so initView must run for a holder before convert binds it. A tap on the title hands the
 * task to the optional ClickCallback and then reports the click to the Sensors Data tracker.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTask;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.ClickCallback;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 口才 主页 头部 作业 -- 左右滚动 列表 （每个item 视其为一个整体）
 *
 */
public class ItemMainTask implements RItemViewInterface<OrationTask> {

    private ClickCallback childClickCallback;

    private TextView title;

    public void setChildClickCallback(ClickCallback childClickCallback) {
        this.childClickCallback = childClickCallback;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.orator_layout_main_rv_item_task;
    }

    @Override
    public boolean isShowView(OrationTask item, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        title = holder.getView(R.id.orator_task_item_title_tv);
    }

    @Override
    public void convert(ViewHolder holder, final OrationTask orationTask, int position) {
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickCallback != null) {
                    childClickCallback.onClick(v, orationTask);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        title.setText(getSpannableString(orationTask.getPlanSortName(), orationTask.getPlanName()));
    }

    /**
     * Joins the two names with one space and turns a null part into an empty string; for example
     * "Unit 3" and null give "Unit 3 ", keeping the trailing space.
     */
    private SpannableString getSpannableString(String planSortName, String planName) {
        String text1 = "";
        String text2 = "";
        if (planSortName != null) {
            text1 = planSortName;
        }

        if (planName != null) {
            text2 = planName;
        }
        return new SpannableString(text1 + " " + text2);
    }

}
