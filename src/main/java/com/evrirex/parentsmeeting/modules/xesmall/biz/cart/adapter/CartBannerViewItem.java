/*
 * Renders the banner row at the top of the shopping cart list. isShowView claims items of type 14.
 * convert loads the banner image into iv_cart_banner and makes the whole row open the banner's
 * jump URL through StartPath.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartBannerEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartItemUIEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 购物车，购物车顶部banner
 */
public class CartBannerViewItem implements RItemViewInterface<CartItemUIEntity> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_cart_list_banner;
    }

    @Override
    public boolean isShowView(CartItemUIEntity item, int position) {
        // 14: banner item type
        return item.getItemType() == 14;
    }

    @Override
    public void convert(ViewHolder holder, final CartItemUIEntity item, int position) {
        final Context context = holder.getConvertView().getContext();
        ImageView bannerImageView = holder.getView(R.id.iv_cart_banner);
        // Items of type 14 must carry a CartBannerEntity, or this cast fails.
        final CartBannerEntity cartBannerEntity = (CartBannerEntity) item.getObject();
        // The same drawable is used as the placeholder while loading and as the fallback when
        // loading fails.
        ImageLoader.with(context).placeHolder(R.drawable.bg_change_course_succes_header)
                .error(R.drawable.bg_change_course_succes_header).load(cartBannerEntity.getImg()).into(bannerImageView);
        // The listener is set on every bind, so it always uses the entity of the item currently
        // shown in the row.
        holder.getConvertView().setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The view's context is cast to Activity, so the list must be inflated with an
                // Activity context.
                StartPath.start((Activity) context, cartBannerEntity.getJumpUrl());
            }
        });
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }


}
