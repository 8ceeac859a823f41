/*
 * Lists reward rules, binding each entry's head as the title and its content as the body, in rows
 * inflated by one LayoutInflater that is created lazily.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.RewardRuleEntity;

public class RewardRuleAdapter extends IRecyclerAdapter<RewardRuleEntity, RewardRuleAdapter.RewardRuleHolder> {

    /**
     * Created from the first parent's context on first use, then reused for every later holder.
     */
    private LayoutInflater inflater;

    public RewardRuleAdapter(OnItemCLickListener listener) {
        super(listener);
    }

    @Override
    public RewardRuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new RewardRuleHolder(inflater.inflate(R.layout.item_reward_rule_homework, parent, false));
    }

    @Override
    public void onBindViewHolder(RewardRuleHolder holder, int position) {
        holder.initData(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the base adapter's getCount, matching the data getItem reads on
        // bind.
        return getCount();
    }

    class RewardRuleHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvContent;

        RewardRuleHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title_item_homework);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content_item_homework);
        }

        /**
         * position is not used here; each bind overwrites both texts, so recycled rows show no
         * stale content.
         */
        public void initData(RewardRuleEntity entity, int position) {
            tvTitle.setText(entity.head);
            tvContent.setText(entity.content);
        }
    }
}
