/*
 * Binds one gift row in a list adapter. initView caches the row's views into fields, and convert
 * then fills them from a GiftsDetailEntity: the name, the value as text, either a remote image or
 * a bundled flower, and a highlight when the item is selected. Because convert writes through the
 * cached fields, initView must run for the same holder first.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftsDetailEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp.IGiftsPresenter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class LiveBusinessGiftDetailItem implements RItemViewInterface<GiftsDetailEntity> {

    ImageView ivGiftIcon;
    TextView tvGiftName;
    TextView tvGiftGold;
    RelativeLayout llGiftContent;

    /**
     * Fallback icons chosen by position: 0 gets the small flower, 1 the middle one, and 2 or
     * higher the big one.
     */
    public int[] flowsDrawTips = {
            R.drawable.bg_live_business_flower_small,
            R.drawable.bg_live_business_flower_middle,
            R.drawable.bg_live_business_flower_big
    };

    Context mContext;

    IGiftsPresenter giftsPresenter;
    ILiveRoomProvider liveRoomProvider;

    public LiveBusinessGiftDetailItem(Context context, IGiftsPresenter giftsPresenter, ILiveRoomProvider liveRoomProvider) {
        this.mContext = context;
        this.giftsPresenter = giftsPresenter;
        this.liveRoomProvider =liveRoomProvider;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_live_business_gift_detail_primary;
    }

    @Override
    public boolean isShowView(GiftsDetailEntity item, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        ivGiftIcon = holder.getView(R.id.iv_item_live_business_gifts_detail_icon);
        tvGiftName = holder.getView(R.id.tv_item_live_business_gifts_detail_name);
        tvGiftGold = holder.getView(R.id.tv_item_live_business_gifts_detail_gold_total);
        llGiftContent = holder.getView(R.id.ll_item_live_business_gifts_detail_content);
    }

    @Override
    public void convert(ViewHolder holder, GiftsDetailEntity item, int position) {
        tvGiftName.setText(item.getName());
        // Concatenating with an empty string turns the int into text, so 50 becomes "50". Without
        // it, setText would treat the int as a resource id.
        tvGiftGold.setText("" + item.getValue());
        // The remote image is used only when a url is present and the item is not flagged as
        // default. Otherwise, for example, position 4 gets flowsDrawTips[min(4, 2)], the big
        // flower.
        if (!TextUtils.isEmpty(item.getImage()) && !item.isDefault()) {
            ImageLoader.with(ContextManager.getContext()).load(item.getImage()).into(ivGiftIcon);
        } else {
            // no usable image url: fall back to the built-in flower drawable for this slot
            ImageLoader.with(ContextManager.getContext()).load(flowsDrawTips[Math.min(position, flowsDrawTips.length - 1)]).into(ivGiftIcon);
        }
        if (item.isSelect()) {
            llGiftContent.setBackgroundResource(R.drawable.shape_corners_4_ffeeed_primary);
        } else {
            // Clearing the background matters because holders can be rebound, and a view that was
            // selected before would otherwise keep its highlight.
            llGiftContent.setBackground(null);
        }
    }
}
