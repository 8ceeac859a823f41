/*
 * Lists share-reward rule text under a heading. Row 0 uses the title layout and always shows a
 * fixed heading, while every later row uses the content layout and shows its own string.
 */
package com.evrirex.parentsmeeting.modules.englishbook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractIRecyclerAdapter;

public class RegularAdapter extends AbstractIRecyclerAdapter<String, RegularAdapter.RegularHolder> {

    /**
     * inflater 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * ITEM_TYPE 条目类型
     * 标题和内容
     */
    private enum ITEM_TYPE {
        /**
         * View types are these constants' ordinals, with TITLE as 0 and CONTENT as 1.
         */
        TITLE, CONTENT;
    }

    public RegularAdapter(OnItemCLickListener onItemCLickListener) {
        super(onItemCLickListener);
    }

    @Override
    public RegularHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // The view type from getItemViewType picks the layout, so RecyclerView never reuses a
        // title holder for a content row or the reverse.
        if (viewType == ITEM_TYPE.TITLE.ordinal()) {
            return new RegularHolder(inflater.inflate(R.layout.item_regular_title, parent, false));
        }
        return new RegularHolder(inflater.inflate(R.layout.item_regular_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RegularHolder holder, int position) {
        holder.initData(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a title, and its string is ignored in favour of the fixed heading.
        // For example, data of 3 strings gives the heading plus rows showing the second and third
        // strings.
        if (position == 0) {
            return ITEM_TYPE.TITLE.ordinal();
        }
        return ITEM_TYPE.CONTENT.ordinal();
    }

    class RegularHolder extends RecyclerView.ViewHolder {

        /**
         * tvRegular 规则文本内容
         * tvTitle 规则标题
         */
        private TextView tvRegular, tvTitle;

        RegularHolder(View itemView) {
            super(itemView);
            // If the inflated layout lacks one of these ids, findViewById returns null for it,
            // which initData checks before use.
            tvRegular = itemView.findViewById(R.id.tv_regular_item_englishbook);
            tvTitle = itemView.findViewById(R.id.tv_regular_title_item_englishbook);
        }

        public void initData(String s, int position) {
            if (position == 0) {
                if (null != tvTitle) {
                    tvTitle.setText("分享奖励规则");
                }
            } else {
                if (null != tvRegular) {
                    tvRegular.setText(s);
                }
            }
        }
    }
}
