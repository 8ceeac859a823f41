/*
 * Shows a numbered list of rule strings in a RecyclerView: the base class holds the strings, and
 * each bound row gets its text plus a 1-based index label.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.xesmall.R;

public class CrossDifficultyRegularAdapter extends IRecyclerAdapter<String, CrossDifficultyRegularAdapter.RegularHolder> {

    private LayoutInflater inflater;

    public CrossDifficultyRegularAdapter(OnItemCLickListener onItemCLickListener) {
        super(onItemCLickListener);
    }

    @Override
    public RegularHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new RegularHolder(inflater.inflate(R.layout.mall_listview_item_regular_crossdifficulty, parent, false));
    }

    @Override
    public void onBindViewHolder(RegularHolder holder, int position) {
        holder.initData(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        // Row count comes from the base class's list size, so it is 0 until strings are added.
        return getCount();
    }

    class RegularHolder extends RecyclerView.ViewHolder {
        private TextView tvIndex, tvContent;

        public RegularHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_index_rule_crossdifficulty_studycenter);
            tvContent = itemView.findViewById(R.id.tv_item_rule_crossdifficulty_studycenter);
        }

        public void initData(String str, int position) {
            // Position 0 shows "1." and position 4 shows "5.".
            tvIndex.setText(String.format("%s.", (position + 1)));
            tvContent.setText(str);
        }
    }

}
