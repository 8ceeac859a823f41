/*
 * Shows tag chips in a RecyclerView and decides where a tap on each chip leads. setData swaps in a
 * new list and refreshes the view. Until it is called, the adapter reports zero items. Binding
 * sets the chip's word and tint. A click first passes the word to the optional listener. It then
 * opens the tag's jump URL if there is one, or otherwise starts TempSearchActivity with the word
 * as its keyword extra.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.searchblack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchBlackTag;

import java.util.List;

public class SearchBlackTagsAdapter extends RecyclerView.Adapter<SearchBlackTagsAdapter.TagViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The caller's list is kept by reference. It stays null until setData runs, and getItemCount
     * counts that as empty.
     */
    private List<SearchBlackTag> list;
    private OnNoResultTagClickListener listener;

    public SearchBlackTagsAdapter(Context context, OnNoResultTagClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_black_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // The position is assumed to fall inside the list given to setData.
        final SearchBlackTag blackTag = list.get(position);
        final String tag = blackTag.getWord();
        holder.tv_tag.setText(tag);
        // getColor() is a string Color.parseColor accepts, such as "#FF6A00"; a missing, empty or
        // malformed one keeps the chip's own background. SRC_ATOP tints the chip's background
        // drawable and keeps its shape.
        try {
            holder.tv_tag.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor(blackTag.getColor()), PorterDuff.Mode.SRC_ATOP));
        } catch (RuntimeException e) {
            holder.tv_tag.getBackground().clearColorFilter();
        }
        holder.tv_tag.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The listener is told about the tap before navigation in both branches. A null
                // listener only skips this notice.
                if (listener != null) {
                    listener.onTagClick(tag);
                }
                if (!TextUtils.isEmpty(blackTag.getJumpUrl())) {
                    // The cast requires the adapter to be built with an Activity context. Any
                    // other context type throws ClassCastException on tap.
                    StartPath.start((Activity) context, blackTag.getJumpUrl());
                } else {
                    // With no jump URL, the word goes through TempSearchActivity, which passes it
                    // on to the search page.
                    Intent intent = new Intent(context, TempSearchActivity.class);
                    intent.putExtra("keyword", tag);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding never runs before setData.
        return list == null ? 0 : list.size();
    }

    public void setData(List<SearchBlackTag> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {

        TextView tv_tag;

        public TagViewHolder(View itemView) {
            super(itemView);
            tv_tag = itemView.findViewById(R.id.tv_tag);
        }
    }

    public interface OnNoResultTagClickListener {
        void onTagClick(String value);
    }
}
