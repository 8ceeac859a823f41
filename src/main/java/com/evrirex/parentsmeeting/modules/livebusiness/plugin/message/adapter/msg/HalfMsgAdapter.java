/*
 * Shows the caller's message list newest-first in the half-screen layout. Each row is a
 * HalfMsgHolder that gets the colour arrays and icon map passed to the constructor. The list is
 * held by reference, so the caller's later appends show up only after the caller notifies this
 * adapter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiRequestManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;

import java.util.List;
import java.util.Map;

public class HalfMsgAdapter extends RecyclerView.Adapter<HalfMsgHolder> {

    List<LiveMsgEntity> mData;
    private int[] msgColors;
    private int[] nameColors;
    private Map<Integer, Integer> mIcons;


    public HalfMsgAdapter(List<LiveMsgEntity> data, int[] nameColors, int[] msgColors, Map<Integer, Integer> mIcons) {
        this.mData = data;
        this.nameColors = nameColors;
        this.msgColors = msgColors;
        this.mIcons = mIcons;
        // Every new adapter calls resetLruCache on the shared EmojiRequestManager before any row
        // is bound.
        EmojiRequestManager.getInstance().resetLruCache();
    }

    @NonNull
    @Override
    public HalfMsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so layout params from the item layout's root
        // are not applied against the RecyclerView.
        return new HalfMsgHolder(View.inflate(parent.getContext(), R.layout.item_livebusiness_half_msg, null
        ), nameColors, msgColors, mIcons);
    }

    @Override
    public void onBindViewHolder(@NonNull HalfMsgHolder holder, int position) {
        // 倒序展示，最新的消息在最前
        position = mData.size() - 1 - position;
        LiveMsgEntity msg = mData.get(position);

        holder.bindData(msg);
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so onBindViewHolder never reads the list in that case.
        return mData != null ? mData.size() : 0;
    }
}
