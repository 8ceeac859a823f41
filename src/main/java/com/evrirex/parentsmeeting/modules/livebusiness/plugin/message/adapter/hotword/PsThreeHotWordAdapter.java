/*
 * Shows a list of EmojiBean items in a RecyclerView using PsThreeHotWordHolder rows. Each holder
 * is created with the parent's context, the inflated row view and the shared click listener, and
 * onBindViewHolder passes it the bean at each position.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;

import java.util.ArrayList;

public class PsThreeHotWordAdapter extends RecyclerView.Adapter<PsThreeHotWordHolder> {

    private ArrayList<EmojiBean> mData;
    HotItemClickListener mItemClickListener;

    public PsThreeHotWordAdapter(ArrayList<EmojiBean> mData, HotItemClickListener itemClickListener) {
        this.mData = mData;
        this.mItemClickListener = itemClickListener;

    }

    @Override
    public PsThreeHotWordHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null root drops the XML root's layout_width and layout_height, so the
        // row gets RecyclerView's default layout params.
        return new PsThreeHotWordHolder(viewGroup.getContext(),
                View.inflate(viewGroup.getContext(), R.layout.live_business_ps_hotword_item_new,
                        null), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(PsThreeHotWordHolder holder, int position) {
        holder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is attempted.
        return mData != null ? mData.size() : 0;
    }

}
