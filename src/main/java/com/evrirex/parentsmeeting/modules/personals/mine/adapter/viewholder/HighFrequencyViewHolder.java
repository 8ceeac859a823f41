/*
 * Row showing one horizontal strip of frequently used tool entries. Each bind clears the strip. A
 * null item or an empty entrance list hides the frame. Otherwise the row inflates one child per
 * non-null entry, gives each an equal share of the screen width, fills it through the base
 * setMineNode and sends taps to clickMineTools.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.common.redpoint.widget.DigitPointGroup;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineToolEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;

import java.util.List;

public class HighFrequencyViewHolder extends AbsMineViewHolder<MineV2ItemEntity> {
    private View flHighFrequency;
    private LinearLayout llHighFrequency;
    
    public HighFrequencyViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);
    }
    
    @Override
    public void initViews(View containerView) {
        flHighFrequency = containerView.findViewById(R.id.fl_high_frequency);
        llHighFrequency = containerView.findViewById(R.id.ll_high_frequency);
    }
    
    @Override
    public void onBindData(int position, MineV2ItemEntity item) {
        // Views are cleared before the null checks, so a recycled holder never shows entries from
        // its previous item.
        llHighFrequency.removeAllViews();
        if (item == null) {
            flHighFrequency.setVisibility(View.GONE);
            return;
        }
        List<MineToolEntity> entrance = item.getEntrance();
        // Returning here also guarantees the width division below never divides by zero.
        if (entrance == null || entrance.size() == 0) {
            flHighFrequency.setVisibility(View.GONE);
            return;
        }
        flHighFrequency.setVisibility(View.VISIBLE);
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.xes_dp_value_12);
        // The 12dp margins are taken off both sides. With a suggested width of 1080 px, a 36 px
        // margin and 4 entries, each child gets (1080 - 72) / 4 = 252 px. Null entries are skipped
        // below but still count in the divisor.
        int width = (XesScreenUtils.getSuggestWidth(mContext) - 2 * margin) / entrance.size();
        for (int i = 0; i < entrance.size(); i++) {
            MineToolEntity mineToolEntity = entrance.get(i);
            if (mineToolEntity != null) {
                // The child is inflated against the strip without attaching, so it gets the
                // parent's layout params; it is added explicitly at the end of the loop.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.mine_item_node_child_view_copy,
                        llHighFrequency, false);
                ViewGroup.LayoutParams rllp = itemView.getLayoutParams();
                // Fallback params for a layout whose root gives none; only the width is
                // overridden.
                if (rllp == null) {
                    rllp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                rllp.width = width;
                itemView.setLayoutParams(rllp);
                View rlMineNodeParent = itemView.findViewById(R.id.rl_mine_node_parent);
                ImageView ivNodeIcon = itemView.findViewById(R.id.iv_mine_node_icon);
                TextView tvNodeName = itemView.findViewById(R.id.tv_mine_node_name);
                TextView mineNodeSubname = itemView.findViewById(R.id.tv_mine_node_subname);
                // Uses the overload without a subtitle, so the count is appended to the title.
                setMineNode(mineToolEntity, ivNodeIcon, (DigitPointGroup) itemView.findViewById(R.id.functionDigitPointView),
                        tvNodeName);
                // The listener ignores rapid repeat taps; each child captures its own entity.
                itemView.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View view) {
                        clickMineTools(mineToolEntity);
                    }
                });
                llHighFrequency.addView(itemView);
            }
        }
    }
}
