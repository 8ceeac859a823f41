/*
 * Shows the caller's message list in index order, with no reversal, unlike HalfMsgAdapter. Rows
 * are ThreeMsgHolder views inflated from live_business_item_livemsg, each given the colour arrays
 * and icon map passed to the constructor. The list is kept by reference, so the caller must notify
 * the adapter after changing it.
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

public class ThreeMsgAdapter extends RecyclerView.Adapter<ThreeMsgHolder> {

    List<LiveMsgEntity> mData;
    private int[] msgColors;
    private int[] nameColors;
    private Map<Integer, Integer> drawableIcons;


    public ThreeMsgAdapter(List<LiveMsgEntity> data, int[] nameColors, int[] msgColors, Map<Integer, Integer> mIcons) {
        mData = data;
        this.nameColors = nameColors;
        this.msgColors = msgColors;
        this.drawableIcons = mIcons;
        // Every new adapter calls resetLruCache on the shared EmojiRequestManager before any row
        // is bound.
        EmojiRequestManager.getInstance().resetLruCache();
    }

    @NonNull
    @Override
    public ThreeMsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThreeMsgHolder(View.inflate(parent.getContext(),
                R.layout.live_business_item_livemsg, null), nameColors, msgColors, drawableIcons);
    }

    @Override
    public void onBindViewHolder(@NonNull ThreeMsgHolder holder, int position) {
        // The adapter position maps straight to the list index, so index 0 is the top row.
        LiveMsgEntity msg = mData.get(position);
        holder.bindData(msg);
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so the list is never read in that case.
        return mData == null ? 0 : mData.size();
    }
}
