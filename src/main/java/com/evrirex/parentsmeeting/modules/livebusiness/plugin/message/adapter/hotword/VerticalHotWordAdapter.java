/*
 * Shows an array of plain strings, rather than EmojiBean objects, in a RecyclerView using
 * VerticalHotWordHolder rows. Rows are inflated against the parent so the layout params from the
 * item XML apply. Each holder gets the shared click listener and is bound to the string at its
 * position.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class VerticalHotWordAdapter extends RecyclerView.Adapter<VerticalHotWordHolder> {

    private String[] mData;
    HotItemClickListener mItemClickListener;

    public VerticalHotWordAdapter(String[] mData, HotItemClickListener itemClickListener) {
        this.mData = mData;
        this.mItemClickListener = itemClickListener;

    }

    @Override
    public VerticalHotWordHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new VerticalHotWordHolder(inflater.inflate(R.layout.live_business_vertical_hotword_item, viewGroup,
                false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(VerticalHotWordHolder holder, int position) {
        // Position is always below getItemCount, so this index stays in bounds while the array
        // reference is unchanged.
        holder.bindData(mData[position]);
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty.
        return mData != null ? mData.length : 0;
    }

}
