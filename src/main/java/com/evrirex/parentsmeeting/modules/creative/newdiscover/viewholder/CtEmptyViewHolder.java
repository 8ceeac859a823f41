/*
 * Wraps a RecyclerView row view and marks its holder non-recyclable so the view is not reused.
 */
package com.evrirex.parentsmeeting.modules.creative.newdiscover.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CtEmptyViewHolder extends RecyclerView.ViewHolder {

    public CtEmptyViewHolder(View itemView) {
        super(itemView);
        setIsRecyclable(false);
    }
}
