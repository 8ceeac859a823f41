/*
 * Shows a list of EmojiBean items in a RecyclerView using MsThreeHotWordHolder rows. The adapter
 * creates each holder with the parent's context, the inflated row view and the shared click
 * listener, then binds the bean at each position.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;

import java.util.ArrayList;

public class MsThreeHotWordAdapter extends RecyclerView.Adapter<MsThreeHotWordHolder> {

    private ArrayList<EmojiBean> mData;
    HotItemClickListener mItemClickListener;

    public MsThreeHotWordAdapter(ArrayList<EmojiBean> mData, HotItemClickListener itemClickListener) {
        this.mData = mData;
        this.mItemClickListener = itemClickListener;

    }

    @Override
    public MsThreeHotWordHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Passing the parent with attachToRoot false keeps the layout params from the XML root,
        // while leaving it to RecyclerView to attach the view.
        return new MsThreeHotWordHolder(viewGroup.getContext(), inflater.inflate(R.layout
                .live_business_ms_hotword_item, viewGroup, false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(MsThreeHotWordHolder holder, int position) {
        holder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing in onBindViewHolder.
        return mData != null ? mData.size() : 0;
    }

}
