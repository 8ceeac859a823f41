/*
 * Holds the message-type TextView of a row, found once when the holder is created so each bind
 * reuses it without searching the view tree again.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.livebasics.R;

public class LookAtMsgTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView tvMsgType;

    public LookAtMsgTypeViewHolder(@NonNull View itemView) {
        super(itemView);

        tvMsgType = itemView.findViewById(R.id.live_business_tv_msg_type);
    }
}
