/*
 * Builds and binds the banner looper's pages: createView makes a full-size ImageView per page, and
 * bindView loads the item's first image into it, reports large remote downloads, and wires a click
 * that opens the item's jump target and records the click. Tablets get FIT_XY scaling with rounded
 * corners, other devices CENTER_CROP.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.looper.LooperViewHolder;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.ColumnNormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

public class HomeLooperViewHolder implements LooperViewHolder {

    /**
     * Used both to build views and to load images; the jump runs only when it is an Activity.
     */
    private Context context;

    public HomeLooperViewHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(ViewGroup parent) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Same device check as in bindView, so the view's scale type matches the one the loader is
        // given.
        view.setScaleType(XesDeviceInfoUtils.isTablet(context) ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    public void bindView(View view, Object obj, Object obj2, final int position) {
        // obj must be the ColumnNormalEntity and obj2 its NormalItemList; other types throw a
        // ClassCastException on the cast.
        final ColumnNormalEntity columnNormalEntity = (ColumnNormalEntity) obj;
        final NormalItemList normalItemList = (NormalItemList) obj2;
        final ImageView imageView = (ImageView) view;
        // Only the first image of the list is shown; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        SingleConfig.ConfigBuilder configBuilder = ImageLoader.with(context)
                .load(normalItemList.getItemMsg().getContentMsg().getImageList()[0])
                .placeHolder(R.drawable.shape_corners_4_33878e9a)
                .error(R.drawable.shape_corners_4_33878e9a);
        if (XesDeviceInfoUtils.isTablet(context)) {
            configBuilder.rectRoundCornerPx(view.getResources().getDimensionPixelOffset(R.dimen.home_content_4));
        }
        configBuilder.scaleType(XesDeviceInfoUtils.isTablet(context) ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        //图片的大小
        configBuilder.setDataLengthListener(new DataLengthListener() {//监听给定的资源图片大小,请求完数据回调
            @Override
            public void onGetDataLength(int length, DataSource dataSource) {
                if (dataSource == DataSource.REMOTE) {  //网络加载的图,大于1M上报
                    // The check happens only for data fetched from the network: a 1,100,000-byte
                    // download is reported, a 500,000-byte one or any cached image is not.
                    if (length >= 1024000 && normalItemList != null) {
                        UmsAgentManager.bigImgWarningLog("home_big_img", normalItemList.getItemMsg().getContentMsg().getImageList()[0], length, imageView.getContext());
                    }
                }
            }
        });
        configBuilder.into(imageView);
        imageView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // An item with an empty jump URL does nothing on click; otherwise the jump needs
                // an Activity context, while the click is recorded even when the context is not an
                // Activity.
                if (!TextUtils.isEmpty(normalItemList.getJumpMsg().getJumpUrl())) {
                    if (context instanceof Activity) {
                        TemplateUtil.jumpScheme((Activity) context, normalItemList.getJumpMsg());
                    }
                    clickUms(columnNormalEntity, normalItemList);
                }
            }
        });
    }


    private void clickUms(ColumnNormalEntity columnNormalEntity, NormalItemList normalItemList) {
        // Returns without recording when there is no item; a null entity is still passed on.
        if (normalItemList == null) {
            return;
        }
        HomeListBuryHelper.clickCard(normalItemList.getClickId(), columnNormalEntity, normalItemList);
    }
}
