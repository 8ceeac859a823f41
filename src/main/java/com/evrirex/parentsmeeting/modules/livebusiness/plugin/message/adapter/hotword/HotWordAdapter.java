/*
 * Shows a list of EmojiBean items in a RecyclerView, one HotWordHolder per row. The click listener
 * given here is handed to every holder when it is created, and each bind passes the bean at that
 * position to the holder to draw.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;

import java.util.ArrayList;

public class HotWordAdapter extends RecyclerView.Adapter<HotWordHolder> {

    private ArrayList<EmojiBean> mData;
    HotItemClickListener mItemClickListener;

    public HotWordAdapter(ArrayList<EmojiBean> mData, HotItemClickListener itemClickListener) {
        this.mData = mData;
        this.mItemClickListener = itemClickListener;

    }

    @Override
    public HotWordHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null root, the layout_width and layout_height of the XML root are not turned into
        // layout params, so the RecyclerView supplies its own defaults for the row.
        return new HotWordHolder(View.inflate(viewGroup.getContext(), R.layout.live_business_halfbody_hotword_item,
                null), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(HotWordHolder holder, int position) {
        holder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached and needs no null
        // check of its own.
        return mData != null ? mData.size() : 0;
    }

}
