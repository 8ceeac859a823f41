/*
 * Holds an item view for a RecyclerView row, adding nothing to the base ViewHolder.
 */
package com.evrirex.parentsmeeting.modules.xesmall.list.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NoMoreViewHolder extends RecyclerView.ViewHolder {
    public NoMoreViewHolder(View itemView) {
        super(itemView);
    }

}
