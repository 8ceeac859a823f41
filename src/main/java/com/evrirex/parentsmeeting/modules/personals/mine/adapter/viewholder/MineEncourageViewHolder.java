/*
 * Row arranging two to four tile cards in a left and a right column. Each bind resets both
 * columns, then chooses a layout by card count. Two cards sit side by side. Three put a big card
 * on the left and two dividered small cards on the right. Four or more form a two-by-two grid of
 * small cards with dividers, and cards past the fourth are ignored.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.TileCardEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.view.MineEncourageEnergyView;
import com.evrirex.parentsmeeting.modules.personals.mine.view.MineTileCardBigView;
import com.evrirex.parentsmeeting.modules.personals.mine.view.MineTileCardSmallView;
import com.evrirex.parentsmeeting.modules.personals.utils.DensityUtil;

import java.util.List;

public class MineEncourageViewHolder extends AbsMineViewHolder<MineV2ItemEntity> {
    private MineEncourageEnergyView energyView;
    private LinearLayout llLeftParent, llRightParent;
    
    public MineEncourageViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);
    }
    
    @Override
    public void initViews(View containerView) {
        llLeftParent = containerView.findViewById(R.id.ll_left_parent);
        llRightParent = containerView.findViewById(R.id.ll_right_parent);
    }
    
    @Override
    public void onBindData(int position, MineV2ItemEntity item) {
        // A null item hides the whole row; the next line restores visibility for a recycled
        // holder.
        if (item == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // Old cards are removed so a rebind never stacks new cards on previous ones.
        llLeftParent.removeAllViews();
        llRightParent.removeAllViews();
        llLeftParent.setVisibility(View.VISIBLE);
        llRightParent.setVisibility(View.VISIBLE);
        
        List<TileCardEntity> list = item.getList();
        // With fewer than two cards both columns are hidden, but the row itself stays visible.
        if (list == null || list.size() < 2) {
            llLeftParent.setVisibility(View.GONE);
            llRightParent.setVisibility(View.GONE);
            return;
        }
        // Two cards: one small card in each column, with no dividers.
        if (list.size() == 2) {
            MineTileCardSmallView mineTileCardBigView = new MineTileCardSmallView(mContext);
            mineTileCardBigView.setData(list.get(0));
            llLeftParent.addView(mineTileCardBigView);
            
            MineTileCardSmallView mineTileCardSmallView = new MineTileCardSmallView(mContext);
            mineTileCardSmallView.setData(list.get(1));
            llRightParent.addView(mineTileCardSmallView);
        } else if (list.size() == 3) {
            MineTileCardBigView mineTileCardBigView = new MineTileCardBigView(mContext);
            mineTileCardBigView.setData(list.get(0));
            llLeftParent.addView(mineTileCardBigView);
            
            MineTileCardSmallView mineTileCardSmallView = new MineTileCardSmallView(mContext);
            mineTileCardSmallView.setData(list.get(1));
            llRightParent.addView(mineTileCardSmallView);
            
            // Dividers are 0.5dp tall and span the full column width.
            View divideVIew = new View(mContext);
            divideVIew.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(mContext, 0.5f)));
            divideVIew.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_ECECED));
            llRightParent.addView(divideVIew);
            
            
            MineTileCardSmallView mineTileCardSmallView2 = new MineTileCardSmallView(mContext);
            mineTileCardSmallView2.setData(list.get(2));
            llRightParent.addView(mineTileCardSmallView2);
        } else {
            MineTileCardSmallView mineTileCardSmallView = new MineTileCardSmallView(mContext);
            mineTileCardSmallView.setData(list.get(0));
            llLeftParent.addView(mineTileCardSmallView);
            View divideVIew = new View(mContext);
            divideVIew.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(mContext, 0.5f)));
            divideVIew.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_ECECED));
            llLeftParent.addView(divideVIew);
            
            
            MineTileCardSmallView mineTileCardSmallView2 = new MineTileCardSmallView(mContext);
            mineTileCardSmallView2.setData(list.get(1));
            llRightParent.addView(mineTileCardSmallView2);
            
            View divideVIew1 = new View(mContext);
            divideVIew1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(mContext, 0.5f)));
            divideVIew1.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_ECECED));
            llRightParent.addView(divideVIew1);
            
            
            MineTileCardSmallView mineTileCardSmallView3 = new MineTileCardSmallView(mContext);
            mineTileCardSmallView3.setData(list.get(2));
            llLeftParent.addView(mineTileCardSmallView3);
            
            MineTileCardSmallView mineTileCardSmallView4 = new MineTileCardSmallView(mContext);
            mineTileCardSmallView4.setData(list.get(3));
            llRightParent.addView(mineTileCardSmallView4);
            
        }
    }
    
    public void pauseViewPager() {
        // Pausing is skipped when no energy view is set.
        if (energyView != null) {
            energyView.pauseViewPager();
        }
    }
    
}
