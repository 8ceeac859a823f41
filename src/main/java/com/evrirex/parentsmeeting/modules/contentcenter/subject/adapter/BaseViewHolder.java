/*
 * Shared RecyclerView view-holder base whose constructor only hands the item view to the
 * superclass.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
