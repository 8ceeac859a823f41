/*
 * Plain RecyclerView holder that only wraps the given item view.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BannerItemViewHolder extends RecyclerView.ViewHolder {

    public BannerItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
