/*
 * Shows a list of EmojiBean items in a RecyclerView using ThreeHotWordHolder rows. Each holder is
 * created with the shared click listener and is then given the bean at its position to draw.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;

import java.util.ArrayList;

public class ThreeHotWordAdapter extends RecyclerView.Adapter<ThreeHotWordHolder> {

    private ArrayList<EmojiBean> mData;
    HotItemClickListener mItemClickListener;

    public ThreeHotWordAdapter(ArrayList<EmojiBean> mData, HotItemClickListener itemClickListener) {
        this.mData = mData;
        this.mItemClickListener = itemClickListener;

    }

    @Override
    public ThreeHotWordHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null root the XML sizes of the row are ignored, but ThreeHotWordHolder sets its
        // own fixed layout params in its constructor.
        return new ThreeHotWordHolder(View.inflate(viewGroup.getContext(), R.layout.live_business_3v3_hotword_item,
                null), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ThreeHotWordHolder holder, int position) {
        holder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns zero rows when the list is null.
        return mData != null ? mData.size() : 0;
    }

}
