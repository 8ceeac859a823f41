/*
 * Placeholder row that finds no views and binds nothing, so its layout shows as inflated for every
 * item.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;

public class MineEmptyViewHolder extends AbsMineViewHolder<MineV2ItemEntity> {
    
    public MineEmptyViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);
    }
    
    @Override
    public void initViews(View containerView) {
    
    }
    
    @Override
    public void onBindData(int position, MineV2ItemEntity item) {
    
    }
}
