/*
 * Builds and binds the pages of the free-live carousel for a LooperView pager. createView makes a
 * bare ImageView sized by a ConstraintLayout ratio; bindView expects the list item as its first
 * object and a ServiceCard as its second, loads the card image, reports large remote downloads,
 * and sets a click that opens the card's jump URL and records the click.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.servecontent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.looper.LooperViewHolder;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.TeacherAndCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

/**
 * @desc :  2：轮播内容  免费直播
 */
public class HomeLiveLoopHolder implements LooperViewHolder {
    private Context context;

    public HomeLiveLoopHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(ViewGroup parent) {
        ImageView mainImage = new ImageView(context);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The ratio ties height to width at 207:172, so a width of 344 px gives a height of 414 px
        // when a ConstraintLayout parent applies it.
        layoutParams.dimensionRatio = "h,172:207";
        mainImage.setLayoutParams(layoutParams);
        // Tablets stretch the image to fill the view, phones crop it so its aspect is kept.
        mainImage.setScaleType(XesDeviceInfoUtils.isTablet(context) ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        return mainImage;
    }

    @Override
    public void bindView(View itemView, final Object itemMsgBean, final Object serviceCardsBean, int position) {
        // These casts throw ClassCastException if the pager passes other types.
        final TeacherAndCourseSectionEntity.ServiceCard serviceCards = (TeacherAndCourseSectionEntity.ServiceCard) serviceCardsBean;
        final BaseItemListTemplateEntity.ItemListBean itemMsg = (BaseItemListTemplateEntity.ItemListBean) itemMsgBean;
        ImageView mainImage = (ImageView) itemView;

        // The request itself asks for CENTER_CROP, separate from the view's scale type set in
        // createView.
        ImageLoader.with(context)
                .load(serviceCards.getImgUrl())
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeHolder(R.drawable.shape_corners_full_e7e8eb)
                .error(R.drawable.shape_corners_full_e7e8eb)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int length, DataSource dataSource) {
                        // 远程加载的大图上报告警
                        if (dataSource == DataSource.REMOTE && length >= (400 * 1000)) {
                            UmsAgentManager.bigImgWarningLog("home_big_img", serviceCards.getImgUrl(), length, context);
                        }
                    }
                })
                .into(mainImage);
        // Set on each bind, so a reused view always opens the card it was last bound to.
        itemView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View view) {
                // A card with an empty jump URL ignores the tap and sends no report; the click is
                // reported only when the item is present.
                if (!TextUtils.isEmpty(serviceCards.getJumpUrl())) {
                    TemplateUtil.jumpScheme((Activity)context, serviceCards.getJumpUrl());
                    if (itemMsg != null) {
                        SectionBuryHelper.click(itemMsg.getClickId(), serviceCards);
                    }
                }
            }
        });
    }
}
