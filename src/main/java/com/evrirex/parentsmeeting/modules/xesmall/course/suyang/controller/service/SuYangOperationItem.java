/*
 * Shows an operation image banner for constructType 11. convert sizes the ImageView to the
 * available width minus 32dp and scales the height by the entity's aspect ratio. The image loads
 * with the same drawable as placeholder and error image. A tap opens the entity's jump URL through
 * SchemeUtils and reports a click whose extra params hold that URL as operpic_url. Each bind
 * reports a show.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.OperateLocationEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseInstructBaseItem;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营位
 */
public class SuYangOperationItem extends CourseInstructBaseItem {

    private Context mContext;
    public ImageView ivOperatingTools;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_suyang_detail_instruction_operation;
    }

    public SuYangOperationItem(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public boolean isShowView(IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        return introductionItemBaseEntity.getConstructType() == 11;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        this.ivOperatingTools = viewHolder.getConvertView().findViewById(R.id.iv_mall_operating_tools);
    }

    @Override
    public void convert(ViewHolder viewHolder, IntroductionItemBaseEntity bottomDataEntity, int position) {
        if (bottomDataEntity instanceof OperateLocationEntity) {
            OperateLocationEntity operateLocationEntity = (OperateLocationEntity) bottomDataEntity;
            String url = operateLocationEntity.getImgUrl();
            // Starts from the full screen width; a pad-supporting Activity swaps in the suggested
            // width instead.
            float realImgWidth = XesScreenUtils.getScreenWidth();
            try {
                // Besides the failed cast, the catch also absorbs any exception from the pad
                // rules, and in both cases realImgWidth keeps the screen width.
                Activity activity = (Activity) mContext;
                if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
                    realImgWidth = XesScreenUtils.getSuggestWidth(mContext, true);
                }
            } catch (Exception e) {
                // 非Activity时保持屏幕宽度
            }
            // Subtracts a 32dp margin; on a 1080px screen at density 3 that is 96px, leaving
            // 984px.
            realImgWidth = realImgWidth - XesDensityUtils.dp2px(32);
            float imgWidth = operateLocationEntity.getImgWidth();
            float imgHeight = operateLocationEntity.getImgHeight();
            // A missing or non-positive width makes the ratio 1, so the entity's height is used
            // as-is.
            if (imgWidth <= 0) {
                imgWidth = realImgWidth;
            }

            if (imgHeight <= 0) {
                // A missing or non-positive height falls back to 100dp.
                imgHeight = XesDensityUtils.dp2px(100);
            }
            //看比例
            float proportion = realImgWidth / imgWidth;
            float realImgHeight = proportion * imgHeight;
            ViewGroup.LayoutParams params = this.ivOperatingTools.getLayoutParams();
            int realWidth = (int) realImgWidth;
            int realHeight = (int) realImgHeight;
            // Layout params can be null before the view has been given any; then new ones are
            // created, otherwise the existing ones are resized in place.
            if (params == null) {
                params = new ViewGroup.LayoutParams(realWidth, realHeight);
            } else {
                params.height = realHeight;
                params.width = realWidth;
            }
            this.ivOperatingTools.setLayoutParams(params);
            ImageLoader.with(mContext).
                    error(R.drawable.shape_mall_home_img_bg).
                    placeHolder(R.drawable.shape_mall_home_img_bg).
                    load(url).into(this.ivOperatingTools);
            // Captured at bind time so the listener uses this entity's URL even after the field
            // values change.
            final String jumpUrl = bottomDataEntity.getItemJumpUrl();
            this.ivOperatingTools.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        SchemeUtils.openScheme((Activity) mContext, jumpUrl);
                    }
                    // The click is tracked whether or not a jump URL exists.
                    buryInstructItemClick(bottomDataEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            buryInstructItemShow(bottomDataEntity);

        }
    }

    @Override
    protected Map<String, Object> getExtraClickBuryParams(IntroductionItemBaseEntity bottomDataEntity) {
        // Returns null when there is no jump URL; otherwise it returns a new map holding the URL
        // as operpic_url.
        if (!TextUtils.isEmpty(bottomDataEntity.getItemJumpUrl())) {
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("operpic_url", bottomDataEntity.getItemJumpUrl());
            return stringObjectMap;
        }
        return null;
    }
}
