/*
 * Renders the cart row with item type 13: a title whose action text comes from the row's object,
 * with margins set by the row's location and list position. Tapping the action text sends a
 * CleanExpiresActionEnvent to the owning adapter's listener. The delegate reads that adapter's
 * item count and listener, so it must be built with the same CartListBetterAdapter that registers
 * it, as that adapter's constructor does.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartItemUIEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.event.CleanExpiresActionEnvent;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 购物车 已过期 状态标题
 */
public class CartExpireTitleViewDelegate implements RItemViewInterface<CartItemUIEntity> {

    /**
     * Owning adapter, read on each bind for the item count and at click time for the action
     * listener.
     */
    private CartListBetterAdapter adapter;

    public CartExpireTitleViewDelegate(CartListBetterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_cart_list_expire_title;
    }

    @Override
    public boolean isShowView(CartItemUIEntity item, int position) {
        // Only type 13 matches; the adapter's other delegates claim types 1, 2, 11 and 12, and the
        // banner delegate decides for itself.
        return item.getItemType() == 13;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, CartItemUIEntity uiEntity, final int position) {

        // The row object is cast to String, so any other object type here throws
        // ClassCastException during binding.
        holder.setText(R.id.tv_expire_action, (String)uiEntity.getObject());

        // Locations 1 and 4 get a 10dp top margin and every other value resets it to 0, because a
        // recycled view keeps the margin from its previous bind.
        if (uiEntity.getItemLocation() == 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = XesDensityUtils.dp2px(10);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (uiEntity.getItemLocation() == 4) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = XesDensityUtils.dp2px(10);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }

        // Last-row check: with 5 items the row at position 4 gets a 10dp bottom margin, and all
        // other rows are reset to 0.
        if (adapter.getItemCount() == position + 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.bottomMargin = XesDensityUtils.dp2px(10);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }

        holder.setOnClickListener(R.id.tv_expire_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fetched when the click happens, so one set after binding still
                // receives the event; when it is null the click is only tracked.
                if(adapter.getOnActionListener() != null) {
                    adapter.getOnActionListener().onAction(new CleanExpiresActionEnvent());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
