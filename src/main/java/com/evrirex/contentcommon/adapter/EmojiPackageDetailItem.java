/*
 * Binds one emoji bean to a square thumbnail with rounded corners in a list item. initView caches
 * the item's ImageView in a field, and convert then loads the bean's staticUrl into that cached
 * view and sizes it. The side length is fixed per instance by the dp value passed to the
 * constructor.
 */
package com.evrirex.contentcommon.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.entity.EmojiBean;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 类描述：表情包详情页面Item
 *
 */

public class EmojiPackageDetailItem implements RItemViewInterface<EmojiBean> {
    private Context mContext;
    private ImageView ivStaticPic;

    private float mPicSideDp = 0f; // 图片边长（单位dp）

    public EmojiPackageDetailItem(Context c, float picSideDp) {
        this.mContext = c;
        this.mPicSideDp = picSideDp;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_emoji_package_detail_list;
    }

    @Override
    public void initView(ViewHolder holder,int position) {
        // convert works on this field rather than looking the view up in its own holder, so
        // initView must run before convert.
        ivStaticPic = (ImageView) holder.getView(R.id.iv_item_emoji_package_detail_list);
    }

    @Override
    public void convert(ViewHolder holder, EmojiBean emojiBean, int position) {
        ImageLoader.with(mContext)
                .load(emojiBean.staticUrl)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(4)
                .into(ivStaticPic);
        ViewGroup.LayoutParams layParams = ivStaticPic.getLayoutParams();
        // Width and height get the same pixel value, so the image is square whatever size the
        // layout file declares.
        layParams.height = layParams.width = XesDensityUtils.dp2px(mPicSideDp);
        ivStaticPic.setLayoutParams(layParams);
    }

    @Override
    public boolean isShowView(EmojiBean emojiBean, int position) {
        return true;
    }
}
