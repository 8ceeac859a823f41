/*
 * Shows one advertising card in a template feed, with every step reading only the first entry of
 * the item list. onCreateView inflates the layout and keeps its image view, which onBindData later
 * resizes, fills with the image and wires to a debounced click handler. The click handler reports
 * the click and opens the item's jump target. onViewAttachedToWindow reports an impression each
 * time the card is attached.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.Advertising;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

public class AdvertisingConntroller extends TemplateController<AdvertisingEntity> {
    /**
     * Builds a new controller per request from the given context; the lifecycle owner argument is
     * not used.
     */
    public static Factory FACTORY = new Factory<AdvertisingConntroller>() {
        @Override
        public AdvertisingConntroller get(Context context, LifecycleOwner owner) {
            return new AdvertisingConntroller(context);
        }
    };
    /**
     * Screen width minus 40dp, computed once when the controller is created; the image height in
     * onBindData is scaled against it. For example, a 1080px screen at 3x density gives 1080 - 120
     * = 960.
     */
    private int contentWidth = XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(40.0F);
    private ImageView contentcenterAdBg;

    public AdvertisingConntroller(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_template_advertising, parent, false);
        // Kept in a field because onBindData resizes and loads into this view, so onCreateView
        // must run before binding.
        contentcenterAdBg = view.findViewById(R.id.contentcenter_ad_bg);
        return view;
    }

    @Override
    public void onBindData(View view, AdvertisingEntity data, int position) {
        // Requires a non-empty item list; only this first entry drives size, image, click and
        // impression.
        AdvertisingEntity.ItemListBean itemListBean = data.getItemList().get(0);
        ViewGroup.LayoutParams layoutParams = contentcenterAdBg.getLayoutParams();
        try {
            // Keeps the image's aspect ratio at the fixed content width: a height of "300" and
            // width of "600" give 300 / 600 * 960 = 480px. A missing or non-numeric value throws,
            // is caught and printed, and the view keeps its previous height.
            layoutParams.height = (int) ((Integer.valueOf(itemListBean.getItemMsg().getHeight()) * 1.0F / Integer.valueOf(itemListBean.getItemMsg().getWidth())) * contentWidth);
            contentcenterAdBg.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置图片
        ImageLoader.with(mContext)
                .load(itemListBean.getItemMsg().getImage())
                .placeHolder(R.drawable.shape_corners_4_33878e9a)
                .error(R.drawable.shape_corners_4_33878e9a)
                .into(contentcenterAdBg);
        // A new listener is set on every bind and captures this bind's item. The click is reported
        // only when both the click id and its business info are present, and the jump happens only
        // when the context is an Activity.
        view.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                String clickId = itemListBean.getItemMsg().getLogMsg().getClickId();
                //点击事件
                if (clickId != null && itemListBean.getItemMsg().getLogMsg().getClickBusinessInfo() != null) {
                    XrsBury.clickBury4id(clickId, itemListBean.getItemMsg().getLogMsg().getClickBusinessInfo().toString());
                }
                if (mContext instanceof Activity) {
                    TemplateUtil.jumpScheme((Activity) mContext, itemListBean.getJumpMsg());
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(AdvertisingEntity data, int position, int oldPosition) {
        super.onViewAttachedToWindow(data, position, oldPosition);
        AdvertisingEntity.ItemListBean itemListBean = data.getItemList().get(0);
        String showId = itemListBean.getItemMsg().getLogMsg().getShowId();
        // Both the show id and the show business info must be non-null before an impression is
        // reported.
        if (showId != null && itemListBean.getItemMsg().getLogMsg().getShowBusinessInfo() != null) {
            // status 3: attached again only because of a data change notification
            if (oldPosition != 3) {
                XrsBury.showBury4id(showId, itemListBean.getItemMsg().getLogMsg().getShowBusinessInfo().toString());
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
    }
}
