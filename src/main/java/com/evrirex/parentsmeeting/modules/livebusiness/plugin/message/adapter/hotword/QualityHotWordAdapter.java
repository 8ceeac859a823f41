/*
 * Shows a list of EmojiBean items with ThreeHotWordHolder rows, but in its own layout. Each holder
 * is an anonymous subclass that skips the fixed-size layout params the base holder would set, so
 * the size declared in this adapter's item XML stays in force. The shared click listener goes to
 * every holder, and binding draws the bean at each position.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;

import java.util.ArrayList;

public class QualityHotWordAdapter extends RecyclerView.Adapter<ThreeHotWordHolder> {

    private ArrayList<EmojiBean> mData;
    HotItemClickListener mItemClickListener;

    public QualityHotWordAdapter(ArrayList<EmojiBean> mData, HotItemClickListener itemClickListener) {
        this.mData = mData;
        this.mItemClickListener = itemClickListener;

    }

    @Override
    public ThreeHotWordHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflating against the parent with attachToRoot false gives the row layout params built
        // from the XML root, and those are the params the override below keeps.
        return new ThreeHotWordHolder(inflater.inflate(R.layout.live_business_quality_hotword_item, viewGroup,
                false), mItemClickListener) {
            // ThreeHotWordHolder calls this method from its constructor, so this override runs
            // during super() and replaces the fixed-size params with nothing.
            @Override
            protected void setItemViewLayoutParams(View view) {
                // keep the layout params from the inflated layout
            }
        };
    }

    @Override
    public void onBindViewHolder(ThreeHotWordHolder holder, int position) {
        holder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData != null ? mData.size() : 0;
    }

}
