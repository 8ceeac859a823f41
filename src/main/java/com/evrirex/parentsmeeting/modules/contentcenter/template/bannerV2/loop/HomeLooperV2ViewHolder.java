/*
 * Builds and binds the image pages of the banner pager. createView makes a full-size ImageView,
 * and bindView loads the image at the given index of the ItemMsg's main image list and wires its
 * tap. Tablets get FIT_XY scaling and rounded corners from the home_content_4 dimension, and other
 * devices get CENTER_CROP.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.loop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.BannerV2Entity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

public class HomeLooperV2ViewHolder implements LooperViewV2Holder {
    private Context context;

    public HomeLooperV2ViewHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(ViewGroup container) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // The scale type is chosen by device here and again in bindView, so both places must
        // change together.
        view.setScaleType(XesDeviceInfoUtils.isTablet(context) ?
                ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    public void bindView(View view, Object data, Object list, int position) {

        // data must be an ItemMsg, and position must be an index into its main image list; the
        // list argument is not read.
        final BannerV2Entity.ItemMsg itemMsg = (BannerV2Entity.ItemMsg) data;
        ImageView homeBannerImg = (ImageView) view;
        SingleConfig.ConfigBuilder gdConfigBuilder = ImageLoader.with(context)
                .load(itemMsg.getMainImgList().get(position).getImgUrl())
                .placeHolder(R.drawable.shape_corners_4_33878e9a)
                .error(R.drawable.shape_corners_4_33878e9a);

        if (XesDeviceInfoUtils.isTablet(context)) {
            int rectRoundPX = view.getResources().getDimensionPixelOffset(R.dimen.home_content_4);
            gdConfigBuilder.rectRoundCornerPx(rectRoundPX);
        }
        gdConfigBuilder.scaleType(XesDeviceInfoUtils.isTablet(context) ?
                ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        gdConfigBuilder.into(homeBannerImg);
        // Taps go through OnUnDoubleClickListener with the click delay from AppConfig.
        homeBannerImg.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // A tap does nothing when the image has no jump URL or the context is not an
                // Activity. Otherwise it opens the URL through TemplateUtil and then reports the
                // click with the image's click id, or a fixed default id when that is empty.
                if (!TextUtils.isEmpty(itemMsg.getMainImgList().get(position).getJumpUrl())) {
                    if (context instanceof Activity) {
                        TemplateUtil.jumpScheme((Activity) context, itemMsg.getMainImgList().get(position).getJumpUrl());
                        HomeListBuryHelper.clickCard(TextUtils.isEmpty(itemMsg.getMainImgList().get(position).getClickId()) ? "click_06_01_001" : itemMsg.getMainImgList().get(position).getClickId(), itemMsg.getMainImgList().get(position));
                    }
                }
            }
        });

    }
}
