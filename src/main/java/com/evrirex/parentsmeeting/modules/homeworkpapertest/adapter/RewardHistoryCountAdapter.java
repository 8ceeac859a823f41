/*
 * Shows one card per accumulated-reward record: a count line, a message and coin icon that depend
 * on whether the reward was earned, a gold amount, and a row of progress nodes built from the
 * record's num_info list. onCreateViewHolder creates one LayoutInflater from the first parent's
 * context and keeps it in the adapter. Each holder reuses that same inflater to build the node
 * views while binding. Binding clears and rebuilds the node row every time, so the row holds
 * exactly one node per num_info entry of the current record.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.RewardHistoryEntity;

public class RewardHistoryCountAdapter extends IRecyclerAdapter<RewardHistoryEntity.AccumulativeAwardBean, RewardHistoryCountAdapter.RewardHistroyCountHolder> {

    /**
     * Created on the first onCreateViewHolder call; holders also read it in getChainProcessItem,
     * which works because a holder can only exist after this field has been set.
     */
    private LayoutInflater inflater;

    public RewardHistoryCountAdapter(OnItemCLickListener listener) {
        super(listener);
    }

    @Override
    public RewardHistroyCountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot is false because RecyclerView adds the item view itself; the parent only
        // supplies layout params.
        return new RewardHistroyCountHolder(inflater.inflate(R.layout.item_reward_history_count_homework, parent, false));
    }

    @Override
    public void onBindViewHolder(RewardHistroyCountHolder holder, int position) {
        holder.initData(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the base adapter's getCount, the same data that getItem reads in
        // onBindViewHolder.
        return getCount();
    }

    class RewardHistroyCountHolder extends RecyclerView.ViewHolder {

        /**
         * Set at the start of initData so getChainProcessItem can read the current record's
         * num_info by index.
         */
        private RewardHistoryEntity.AccumulativeAwardBean mBean;
        private TextView tv_accumulated, tvDescripe, tvGoldNum;
        private ImageView ivRewardCoin;
        private LinearLayout llChainProcess;

        RewardHistroyCountHolder(View itemView) {
            super(itemView);
            tv_accumulated = (TextView) itemView.findViewById(R.id.tv_accumulated_count_homework);
            tvDescripe = (TextView) itemView.findViewById(R.id.tv_reward_descripe_homework);
            tvGoldNum = (TextView) itemView.findViewById(R.id.tv_award_gold_num_homework);
            ivRewardCoin = (ImageView) itemView.findViewById(R.id.iv_reward_coin_homework);
            llChainProcess = (LinearLayout) itemView.findViewById(R.id.ll_chain_process_homework);
        }

        public void initData(RewardHistoryEntity.AccumulativeAwardBean entity, int position) {
            mBean = entity;
            // %s formats the field through String.valueOf, so a null value shows as "null" rather
            // than throwing.
            tv_accumulated.setText(String.format("累计%s次", entity.accumulative_num));
            // Only award == 1 takes the earned branch, which shows award_num and the received
            // icon. Any other value, including 0, shows next_award as the remaining submissions,
            // together with the unopened icon.
            if (entity.award == 1) {
                tvDescripe.setText(String.format("恭喜你，已经获得%s次额外奖励", entity.award_num));
                ivRewardCoin.setImageResource(R.drawable.studycenter_homeworkpapertest_alreadyreceivedredenvelopes_icon_normal);
            } else {
                tvDescripe.setText(String.format("距离获得奖励还剩%s次提交", entity.next_award));
                ivRewardCoin.setImageResource(R.drawable.studycenter_homeworkpapertest_doesnotopen_icon_normal);
            }
            tvGoldNum.setText(String.format("%s金币", entity.gold_num));

            // recycled holders still carry the nodes of the previous item
            llChainProcess.removeAllViews();
            // A null or empty num_info leaves the row empty after the clear above.
            if (XesEmptyUtils.isNotEmpty(mBean.num_info)) {
                for (int i = 0; i < mBean.num_info.size(); i++) {
                    View chainItem = getChainProcessItem(i);
                    llChainProcess.addView(chainItem);
                }
            }
        }

        private View getChainProcessItem(int pos) {
            RewardHistoryEntity.AccumulativeAwardBean.NumInfoBean numInfoBean = mBean.num_info.get(pos);
            // With a null root, the layout's own root params are dropped, and addView then applies
            // LinearLayout's default params.
            View chainItem = inflater.inflate(R.layout.view_chain_process_homework, null);
            View viewDivider = chainItem.findViewById(R.id.v_node_divider_homework);
            TextView tvNode = (TextView) chainItem.findViewById(R.id.tv_node_acculated_homework);
            // Only the first node hides its divider, so the row starts with a node. For three
            // entries the dividers are GONE, VISIBLE, VISIBLE.
            if (pos == 0) {
                viewDivider.setVisibility(View.GONE);
            } else {
                viewDivider.setVisibility(View.VISIBLE);
            }
            tvNode.setText(String.valueOf(numInfoBean.num));
            // Status 1 marks both the divider and the number as selected; any other status leaves
            // them unselected. Each node is freshly inflated, so it needs no reset.
            selectView(viewDivider, tvNode, numInfoBean.status == 1);
            return chainItem;
        }

        private void inVisible(View... views) {
            for (View view : views) {
                view.setVisibility(View.INVISIBLE);
            }
        }

        private void selectView(View v, TextView tv, boolean isSelect) {
            v.setSelected(isSelect);
            tv.setSelected(isSelect);
        }
    }
}
