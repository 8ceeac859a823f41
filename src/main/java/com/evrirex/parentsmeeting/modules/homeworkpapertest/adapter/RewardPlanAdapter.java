/*
 * Shows one row per planned reward: plan name, commit time, a "+total" coin amount, and a mark
 * icon and description chosen by the entry's commited state. State -1 greys the amount and shows
 * msg. State 0 shows the unreceived icon with msg. State 1 builds the description from the commit,
 * correct and accumulative amounts. Each holder keeps the reward text's original colors so that
 * binding can restore them before a state applies its own color.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.RewardHistoryEntity;

public class RewardPlanAdapter extends IRecyclerAdapter<RewardHistoryEntity.PlanAwardBean, RewardPlanAdapter.RewardPlanHolder> {

    private LayoutInflater inflater;

    public RewardPlanAdapter(OnItemCLickListener listener) {
        super(listener);
    }

    @Override
    public RewardPlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new RewardPlanHolder(inflater.inflate(R.layout.item_reward_plan_homework, parent, false));
    }

    @Override
    public void onBindViewHolder(RewardPlanHolder holder, int position) {
        holder.initData(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    class RewardPlanHolder extends RecyclerView.ViewHolder {

        private TextView tvPlan, tvCommitTime, tvReward, tvDescripe;
        private ImageView ivMark;
        /**
         * Captured in the constructor, before any bind has changed the color, so it always holds
         * the layout's own colors.
         */
        private ColorStateList defaultRewardColors;

        RewardPlanHolder(View itemView) {
            super(itemView);
            tvPlan = (TextView) itemView.findViewById(R.id.tv_plan_homework);
            tvCommitTime = (TextView) itemView.findViewById(R.id.tv_commit_time_homework);
            tvReward = (TextView) itemView.findViewById(R.id.tv_reward_coins_homework);
            defaultRewardColors = tvReward.getTextColors();
            tvDescripe = (TextView) itemView.findViewById(R.id.tv_descripe_plan_homework);
            ivMark = (ImageView) itemView.findViewById(R.id.iv_top_homework);
        }

        public void initData(RewardHistoryEntity.PlanAwardBean entity, int position) {
            tvPlan.setText(entity.plan);
            tvCommitTime.setText(entity.commit_time);
            tvReward.setText(String.format("+%s", entity.total));
            // A recycled holder may still be grey from a -1 row, so the layout colors are restored
            // before the switch runs.
            tvReward.setTextColor(defaultRewardColors);
            // A value other than -1, 0 or 1 matches no case, so the icon and description keep
            // whatever the holder showed last.
            switch (entity.commited) {
                case -1:
                    ivMark.setImageResource(R.drawable.shape_oval_r7_dcdcdc_solid);
                    tvReward.setTextColor(Color.parseColor("#999999"));
                    tvDescripe.setText(entity.msg);
                    break;
                case 0://未领取
                    ivMark.setImageResource(R.drawable.studycenter_homeworkpapertest_unreceived_icon_normal);
                    tvDescripe.setText(entity.msg);
                    break;
                case 1://已领取
                    // commit == 0 selects the timeout icon; any other commit value selects the
                    // received icon.
                    ivMark.setImageResource(entity.commit == 0 ?
                            R.drawable.studycenter_homeworkpapertest_timeoutcollection_icon_normal
                            : R.drawable.studycenter_homeworkpapertest_alreadyreceived_icon_normal);

                    // With no commit amount, only the in-class practice amount is listed, after
                    // the timed-out-submission label.
                    if (entity.commit == 0) {
                        tvDescripe.setText(String.format("超时提交 随堂练习+%s", entity.correct));
                    } else {
                        // When accumulative is 0 the reward part is dropped. For example, commit 5
                        // and correct 3 give "提交+5 随堂练习+3", and accumulative 2 appends " 奖励+2".
                        tvDescripe.setText(entity.accumulative == 0 ?
                                String.format("提交+%s 随堂练习+%s", entity.commit, entity.correct)
                                : String.format("提交+%s 随堂练习+%s 奖励+%s", entity.commit, entity.correct, entity.accumulative));
                    }
                    break;
            }

        }
    }
}
