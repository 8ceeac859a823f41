/*
 * Builds a clickable topic tag from a TopicEntity: the topic name in the topic's color on a
 * rounded pill of the same color at low alpha, plus an icon loaded from the entity's URL. Icon
 * size and margins depend on the topic type. A click opens the topic's detail URL through
 * TemplateUtil.jumpScheme and then records a click event with tag type, name and objectId. getSign
 * is static and inflates a new view on each call.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityWorkDetailEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class CommunitySignView {

    /**
     * Type codes compared with TopicEntity.getType(). Only TYPE_OPERATE changes the layout here.
     */
    public static final int TYPE_BUSINESS = 1;
    public static final int TYPE_TOPIC = 2;
    public static final int TYPE_OPERATE = 3;

    public static View getSign(Activity activity, final CommunityWorkDetailEntity.TopicEntity topicEntity, final String objectId) {
        // Inflated with a null parent, so the container the caller adds this view to supplies its
        // layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_community_sign, null);
        LinearLayout llParent = view.findViewById(R.id.ll_parent);
        ImageView ivSign = view.findViewById(R.id.iv_sign);
        TextView tvText = view.findViewById(R.id.tv_text);

        tvText.setText(topicEntity.getName());

        // 创建背景
        GradientDrawable backGroundDrawable = new GradientDrawable();
        backGroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backGroundDrawable.setCornerRadius(DensityUtil.dp2px(activity, 16));

        try {
            // Expects a #RRGGBB color. Dropping the # and prefixing #1a gives #AARRGGBB with alpha
            // 0x1a (about 10%), so #123456 becomes #1a123456. A null, short or malformed color
            // throws and is reported as a debug event. Whichever colors were not yet set keep
            // their defaults.
            backGroundDrawable.setColor(Color.parseColor("#1a" + topicEntity.getColor().substring(1)));
            tvText.setTextColor(Color.parseColor(topicEntity.getColor()));
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(activity, "Community", "Topic Color Error");
        }
        llParent.setBackground(backGroundDrawable);

        LinearLayout.LayoutParams layoutParams = null;
        // Operate tags get a 16dp icon with 2dp left and 4dp right margins. Other types get a 10dp
        // icon with 8dp left and 2dp right margins.
        if (topicEntity.getType() == TYPE_OPERATE) {
            layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(activity, 16),
                    DensityUtil.dp2px(activity, 16));

            layoutParams.setMargins(DensityUtil.dp2px(activity, 2), 0,
                    DensityUtil.dp2px(activity, 4), 0);

        } else {
            layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(activity, 10),
                    DensityUtil.dp2px(activity, 10));

            layoutParams.setMargins(DensityUtil.dp2px(activity, 8), 0,
                    DensityUtil.dp2px(activity, 2), 0);
        }

        ivSign.setLayoutParams(layoutParams);
        ImageLoader.with(activity).load(topicEntity.getIconURL()).into(ivSign);
        llParent.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // objectId is captured from the getSign argument, so each tag reports the id it
                // was built with.
                TemplateUtil.jumpScheme(activity, topicEntity.getDetailUrl());
                Map<String, Object> param = new HashMap<>();
                param.put("tagType", topicEntity.getType());
                param.put("tagName", topicEntity.getName());
                param.put("objectId", objectId);
                XrsBury.clickBury4id("click_xdZYnEay", param);
            }
        });
        return view;
    }
}
