/*
 * Binds plan rows for a list of OratorOrationRecord items and keeps a single selection among them.
 * convert shows the plan sort name and shows the indicator for a record whose selected flag is
 * non-zero, remembering that record. A tap on an unselected row swaps a deselected copy of the
 * remembered record into the adapter, marks the tapped record and reports it through
 * OnSelectCallback. A tap on the row that is already selected reports a reselect instead.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorOrationRecord;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.adapter.OrationRVAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class ItemArchivePlan implements RItemViewInterface<OratorOrationRecord> {

    private TextView textView;
    private View indicator;
    private OrationRVAdapter<OratorOrationRecord> adapter;

    /**
     * The most recently seen selected record, set while binding or after a tap; the next tap on
     * another row uses it to find and clear the old selection.
     */
    private OratorOrationRecord selectData;

    public ItemArchivePlan(OrationRVAdapter<OratorOrationRecord> adapter) {
        this.adapter = adapter;
    }

    /**
     * Receives row taps: onSelected fires after the tapped row has become the selection, and
     * onReselected fires when the tapped row was already selected.
     */
    public interface OnSelectCallback {
        void onSelected(int pos, OratorOrationRecord selectData);

        void onReselected(int pos, OratorOrationRecord selectData);
    }

    private OnSelectCallback selectCallback;

    public OnSelectCallback getSelectCallback() {
        return selectCallback;
    }


    public void setSelectCallback(OnSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.orator_layout_archive_rv_item_plan;
    }

    @Override
    public boolean isShowView(OratorOrationRecord item, int position) {
        // Accepts every item, so this delegate claims all rows of the adapter it is registered
        // with.
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        textView = (TextView) holder.getView(R.id.orator_layout_archive_rv_item_plan_text);
        indicator = holder.getView(R.id.orator_layout_archive_rv_item_plan_indicator);
        ViewGroup parent = (ViewGroup) textView.getParent();

        if (parent != null) {
            ViewGroup parent1 = (ViewGroup) parent.getParent();
        }
    }

    @Override
    public void convert(ViewHolder holder, OratorOrationRecord oratorOrationRecord, int position) {
        if (oratorOrationRecord == null) {
            return;
        }
        // 计划名
        textView.setText(TextUtils.isEmpty(oratorOrationRecord.getPlanSortName()) ? "" : oratorOrationRecord.getPlanSortName());
        indicator.setVisibility(oratorOrationRecord.getSelected() == 0 ? View.GONE : View.VISIBLE);

        if (oratorOrationRecord.getSelected() != 0) {
            selectData = oratorOrationRecord;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oratorOrationRecord.getSelected() == 0) {
                    // Without a callback, a tap on an unselected row changes nothing in the list.
                    if (selectCallback != null) {
                        // 处理上一个
                        if (selectData != null) {
                            // The old row is located with indexOf and replaced by a copy whose
                            // selected flag is 0, so the record held in selectData is not itself
                            // reset.
                            int i = adapter.getDatas().indexOf(selectData);
                            OratorOrationRecord clone = selectData.clone();
                            clone.setSelected(0);
                            adapter.replaceData(i, clone);
                        }
                        // 设置新的
                        oratorOrationRecord.setSelected(1);
                        selectData = oratorOrationRecord;
                        adapter.replaceData(position, selectData);

                        selectCallback.onSelected(position, selectData);
                    }
                } else {
                    if (selectCallback != null) {
                        selectCallback.onReselected(position, oratorOrationRecord);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


}
