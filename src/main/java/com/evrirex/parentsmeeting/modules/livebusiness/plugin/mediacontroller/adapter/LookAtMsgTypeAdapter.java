/*
 * Shows a list of message-type entries in a RecyclerView, one text row each, and passes a tapped
 * entry to a click callback. Each bind colors the row by the entry's selected flag. The list is
 * held by reference and read on every bind and count, so the caller changes selection on the
 * entities and then notifies the adapter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.entity.LookAtMsgTypeEntity;

import java.util.List;

public class LookAtMsgTypeAdapter extends RecyclerView.Adapter<LookAtMsgTypeViewHolder> {
    private List<LookAtMsgTypeEntity> list;
    private OnItemClickListener onItemClickListener;

    public LookAtMsgTypeAdapter(List<LookAtMsgTypeEntity> list,OnItemClickListener onItemClickListener) {
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public LookAtMsgTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout params declared on the item's root view are not applied, so
        // the RecyclerView gives the row its default params.
        View view = View.inflate(parent.getContext(), R.layout.live_business_3v3_msg_type_item,null);
        return new LookAtMsgTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LookAtMsgTypeViewHolder holder, int position) {
        // The entity is captured here, so a tap reports the entry bound at this moment and does
        // not look up a position later.
        LookAtMsgTypeEntity lookAtMsgTypeEntity = list.get(position);
        holder.tvMsgType.setText(lookAtMsgTypeEntity.getLookAtMsg());
        // Both branches set a color because a recycled holder keeps whatever color its previous
        // row had.
        if(lookAtMsgTypeEntity.isSelect()){
            holder.tvMsgType.setTextColor(holder.tvMsgType.getContext().getResources().getColor(R.color.COLOR_E02727));
        }else{
            holder.tvMsgType.setTextColor(holder.tvMsgType.getContext().getResources().getColor(R.color.COLOR_333333));
        }
        // A new listener replaces the old one on each bind, so a reused holder reports its current
        // entity.
        holder.tvMsgType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback is allowed: the tap is still tracked but nothing else happens.
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(lookAtMsgTypeEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public interface OnItemClickListener{
        void onItemClick(LookAtMsgTypeEntity entity);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, or this throws as soon as the RecyclerView asks for the
        // count.
        return list.size();
    }
}
