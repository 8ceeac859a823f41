/*
 * Item animator for the chat list in which a new item starts at scale 0 and alpha 0, pinned to its
 * bottom-left corner, then grows and fades in.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 直播间 从下向上出现动画，作用于RecyclerView中
 */
public class VerticalMsgItemAnimator extends VerticalMsgItemBaseAnimator {


    @Override
    protected void preAnimateAddImpl(final RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(0.0f);//初始缩放级别为0
        holder.itemView.setScaleY(0.0f);
        holder.itemView.setPivotX(0);//动画中心为view左侧
        // Pivot (0, height) makes the item grow up and to the right from its bottom-left corner,
        // using whatever height the view has at this moment.
        holder.itemView.setPivotY(holder.itemView.getHeight());//动画中心为view底部
        holder.itemView.setAlpha(0);//初始透明度为0
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        // Returns each property preAnimateAddImpl changed, plus translationX, to its resting value
        // over the add duration, which is 500 ms when VerticalLiveMsgRecycelView installs this
        // animator.
        ViewCompat.animate(holder.itemView)
                .translationX(0)
                .scaleX(1)
                .scaleY(1)
                .alpha(1)
                .setDuration(getAddDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
    }
}
