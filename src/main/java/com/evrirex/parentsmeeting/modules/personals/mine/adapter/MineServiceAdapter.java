/*
 * Displays a list of service card entities in a RecyclerView, one MineServiceCardViewHolder per
 * entity, each inflated from a single layout. The caller supplies the list through
 * setMineNodesEntities, which replaces the whole data set and triggers a full refresh; until then
 * the adapter reports zero items.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.MineServiceCardViewHolder;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineServiceCardEntity;

import java.util.List;

public class MineServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied; a null list counts as empty in getItemCount.
     */
    private List<MineServiceCardEntity> mineAdvertEntityList;

    public MineServiceAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Every call redraws all rows, since notifyDataSetChanged gives no per-item change
     * information.
     */
    public void setMineNodesEntities(List<MineServiceCardEntity> mineNodesEntities) {
        this.mineAdvertEntityList = mineNodesEntities;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_item_node_child_service_view, parent, false);
        return new MineServiceCardViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder returns this holder type for every viewType, so the check holds for
        // each holder this adapter creates.
        if (holder instanceof MineServiceCardViewHolder) {
            ((MineServiceCardViewHolder) holder).onBindData(position, mineAdvertEntityList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mineAdvertEntityList == null ? 0 : mineAdvertEntityList.size();
    }

}
