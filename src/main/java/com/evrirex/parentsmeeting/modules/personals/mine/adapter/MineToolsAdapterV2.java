/*
 * Lays out MineToolEntity items as fixed-width cells, three to a row of the suggested screen
 * width, each bound by a MineToolsItemViewHolderV2. setMineNodesEntities swaps the list and
 * refreshes all rows. Every bind also hands the item's show value to XrsBury.show.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.MineToolsItemViewHolderV2;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineToolEntity;

import java.util.List;

public class MineToolsAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MineToolEntity> mineNodesEntities;

    public MineToolsAdapterV2(Context context) {
        this.mContext = context;
    }

    public void setMineNodesEntities(List<MineToolEntity> mineNodesEntities) {
        this.mineNodesEntities = mineNodesEntities;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_item_node_child_view_v2, parent, false);
        // Three items per row across the suggested width, minus side margins
        int itemWidth = (XesScreenUtils.getSuggestWidth(mContext)- XesDensityUtils.dp2px(24.0F))/3;
        // The cast works because inflating with the RecyclerView as root gives the view layout
        // params generated by that RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
        layoutParams.width = itemWidth;
        view.setLayoutParams(layoutParams);
        return new MineToolsItemViewHolderV2(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MineToolsItemViewHolderV2) {
            ((MineToolsItemViewHolderV2) holder).onBindData(position, mineNodesEntities.get(position));
            // Runs on every bind, so a row that is rebound after scrolling or a data refresh
            // reports again.
            XrsBury.show(mineNodesEntities.get(position).getShowBury());
        }
    }

    @Override
    public int getItemCount() {
        return mineNodesEntities == null ? 0 : mineNodesEntities.size();
    }

}
