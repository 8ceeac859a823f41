/*
 * Shows a list of MineToolEntity items in a RecyclerView, binding each to a
 * MineToolsItemViewHolder inflated from one child layout. The list arrives through
 * setMineNodesEntities, which swaps the reference and refreshes every row. getItemCount treats a
 * missing list as zero rows, so nothing binds before data is set.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.MineToolsItemViewHolder;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineToolEntity;

import java.util.List;

public class MineToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MineToolEntity> mineNodesEntities;

    public MineToolsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the passed list itself, so later edits to it show only after another notify call.
     */
    public void setMineNodesEntities(List<MineToolEntity> mineNodesEntities) {
        this.mineNodesEntities = mineNodesEntities;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_item_node_child_view, parent, false);
        return new MineToolsItemViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The check acts as a guard only: onCreateViewHolder returns this holder type for every
        // viewType.
        if (holder instanceof MineToolsItemViewHolder) {
            ((MineToolsItemViewHolder) holder).onBindData(position, mineNodesEntities.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mineNodesEntities == null ? 0 : mineNodesEntities.size();
    }

}
