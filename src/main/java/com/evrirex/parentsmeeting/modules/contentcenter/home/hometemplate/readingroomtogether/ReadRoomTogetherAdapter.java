/*
 * Backs a RecyclerView of read-room cards, and each view holder owns its own
 * ReadRoomTogetherCardController. onCreateViewHolder makes a fresh controller and uses the view it
 * inflates as the item view; onBindViewHolder hands the item at that position to that controller.
 * setData only swaps the list reference, so callers must notify the adapter themselves.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.readingroomtogether;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 陪读课单适配器
 */
public class ReadRoomTogetherAdapter extends RecyclerView.Adapter<ReadRoomTogetherAdapter.ViewHolder> {
    private final Context context;
    private List<ReadRoomSectionEntity.ItemListBean> data;

    public ReadRoomTogetherAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A new controller is needed per holder, because the controller keeps the views it
        // inflated in its own fields; a shared one would bind into the wrong card.
        ReadRoomTogetherCardController controller = new ReadRoomTogetherCardController(context);
        return new ViewHolder(controller, controller.onCreateView(context, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // data is non-null here, because getItemCount reports 0 for a null list and no position is
        // then bound.
        ReadRoomSectionEntity.ItemListBean itemListBean = data.get(position);
        // The controller binds into the rootView it created in onCreateViewHolder, which is this
        // holder's itemView.
        holder.controller.onBindData(holder.itemView, itemListBean, position);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * The list is stored as given, with no copy and no notify call.
     */
    public void setData(List<ReadRoomSectionEntity.ItemListBean> data) {
        this.data = data;
    }

    public List<ReadRoomSectionEntity.ItemListBean> getData() {
        return data;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public ReadRoomController controller;


        public ViewHolder(@NonNull ReadRoomController controller, @NonNull View itemView) {
            super(itemView);
            this.controller = controller;
        }
    }
    /**
     * The holder only needs binding through this interface; creating the view uses the concrete
     * ReadRoomTogetherCardController type.
     */
    public interface ReadRoomController{
         void onBindData(View view , ReadRoomSectionEntity.ItemListBean data, int position);
     }
}
