/*
 * Binds one honor-title row, which holds a single image loaded from the item's icon URL. initView
 * stores the holder's ImageView in a field and convert loads into that field, so convert expects
 * initView to have just run for the same holder. isShowView returns true, so this view type
 * matches every HonorTitles item.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity.HonorTitles;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 荣誉称号类型
 */
public class HonorTitleItemViewInterface implements RItemViewInterface<HonorTitles> {

    private ImageView imageView;
    private Context mContext;

    public HonorTitleItemViewInterface(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_group_photo_honor_title;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        imageView = holder.getView(R.id.iv_item_group_photo_honor_title);
    }

    @Override
    public void convert(ViewHolder holder, HonorTitles honorTitles, int position) {
        ImageLoader.with(mContext)
                .load(honorTitles.getIconUrl())
                .into(imageView);
    }

    @Override
    public boolean isShowView(HonorTitles item, int position) {
        return true;
    }
}
