/*
 * Shows a single clickable operation image for introduction entries whose construct type is 11.
 * convert sizes the ImageView to the available width minus 12dp on each side and keeps the image's
 * aspect ratio for the height. It then loads the image URL and attaches a click handler that opens
 * the entry's jump URL through SchemeUtils. Show and click events go through the base item's bury
 * methods, and the click event carries the jump URL as an extra parameter when one exists.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item;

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
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * [图文详情]流量体
 */

public class OperationItem extends CourseInstructBaseItem {

    public ImageView ivOperatingTools;
    private Context mContext;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_detail_instruction_operation;
    }

    public OperationItem(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        return item.getConstructType() == 11;

    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        ivOperatingTools = viewHolder.getConvertView().findViewById(R.id.iv_mall_operating_tools);
    }

    @Override
    public void convert(ViewHolder viewHolder, IntroductionItemBaseEntity introductionItemBaseEntity, int position) {

        if (introductionItemBaseEntity instanceof OperateLocationEntity) {
            OperateLocationEntity entity = (OperateLocationEntity) introductionItemBaseEntity;
            String imgUrl = entity.getImgUrl();

            float padding = 12;

            // The default width is the whole screen; the try block below may replace it with the
            // suggested width when pad adaptation applies to the activity.
            float maxWidth = XesScreenUtils.getScreenWidth();

            // If the context is not an Activity the cast throws, the empty catch ignores it, and
            // the full screen width stays in use.
            try {
                Activity activity = (Activity) mContext;
                boolean supportPad = WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity);
                if (supportPad) {
                    maxWidth = XesScreenUtils.getSuggestWidth(mContext, true);
                }
            } catch (Exception e) {
            }

            // The 12dp padding applies on both sides, hence padding * 2; for example, with a
            // 1080px screen and dp2px(24) returning 72, maxImgWidth is 1008.
            float maxImgWidth = maxWidth - XesDensityUtils.dp2px(padding * 2);

            // 351 × 80
            float imgRealWidth = entity.getImgWidth();
            float imgRealHeight = entity.getImgHeight();
            // A zero width would make the height below infinite, so a non-positive width falls
            // back to the 351 by 80 ratio; with the 1008 width above that gives 1008 / 351 * 80 ≈
            // 229.7, truncated to 229px.
            if (imgRealWidth <= 0) {
                imgRealWidth = 351;
                imgRealHeight = 80;
            }
            float imgHeight = maxImgWidth / imgRealWidth * imgRealHeight;

            ViewGroup.LayoutParams layoutParams = ivOperatingTools.getLayoutParams();
            // An existing params object is edited in place, keeping its concrete subclass; only a
            // view without params gets a plain ViewGroup.LayoutParams.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams((int) maxImgWidth, (int) imgHeight);
            } else {
                layoutParams.height = (int) imgHeight;
                layoutParams.width = (int) maxImgWidth;
            }
            ivOperatingTools.setLayoutParams(layoutParams);

            ImageLoader.with(mContext)
                    .error(R.drawable.shape_mall_home_img_bg)
                    .placeHolder(R.drawable.shape_mall_home_img_bg)
                    .load(imgUrl)
                    .into(ivOperatingTools);
            String jumpUrl = introductionItemBaseEntity.getItemJumpUrl();
            ivOperatingTools.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty jump URL still records the click but opens nothing.
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        SchemeUtils.openScheme((Activity) mContext, jumpUrl);
                    }
                    buryInstructItemClick(introductionItemBaseEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            buryInstructItemShow(introductionItemBaseEntity);
        }
    }


    @Override
    protected Map<String, Object> getExtraClickBuryParams(IntroductionItemBaseEntity item) {
        // Only entries with a jump URL add operpic_url to the click event; otherwise null is
        // returned.
        String jumpUrl = item.getItemJumpUrl();
        if (!TextUtils.isEmpty(jumpUrl)) {
            Map<String, Object> map = new HashMap<>();
            map.put("operpic_url", item.getItemJumpUrl());
            return map;
        }
        return null;
    }

}
