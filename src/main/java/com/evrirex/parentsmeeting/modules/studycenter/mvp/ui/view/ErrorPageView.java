/*
 * Network-error page for status 2 with up to two buttons: a right button that opens
 * LocalCourseActivity and a left retry button. initData merges each button's defaults with the
 * caller's config and then applies them.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.LocalCourseActivity;

public class ErrorPageView extends BaseGeneralPage {

    public ErrorPageView(Context context) {
        super(context);
        setStatus(2);

    }

    @Override
    public BaseGeneralPage initData(GeneralPageConfig config) {
        GeneralPageConfig generalPageConfig = new GeneralPageConfig();
        generalPageConfig.setImage(R.drawable.bg_web_request_error)
                .setTipText("网络异常，请重试")
                .setButtonText("查看本地课程");
        if (config != null) {
            generalPageConfig.coverAttrByConfig(config);
        }
        setAttrByConfig(generalPageConfig);
        setButtonClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The cast requires this view's context to be an Activity.
                LocalCourseActivity.start((Activity) getContext());
            }
        });
        // Only a non-null config with hasRightButton false hides the right button; with a null
        // config it stays visible.
        if (config != null && !config.isHasRightButton()) {
            setButtonVisible(View.GONE);
        }

        GeneralPageConfig leftGeneralPageConfig = new GeneralPageConfig();
        leftGeneralPageConfig.setButtonText("重试")
                .setButtonTextSize(14)
                .setButtonTextColor(R.color.studycenter_color_eb002a)
                .setButtonBackground(R.drawable.shape_corners_1dp_stock_e02727);
        // The left button's defaults are overridden only by a non-null nested left-button config;
        // no click listener is set for it here.
        if (config != null && config.getLeftButtonConfig() != null) {
            leftGeneralPageConfig.coverAttrByConfig(config.getLeftButtonConfig());
        }
        // Read from the merged config, so with a null argument this is whatever a fresh
        // GeneralPageConfig holds.
        boolean hasRightButton = generalPageConfig.isHasRightButton();
        showLeftButton(leftGeneralPageConfig, hasRightButton);
        return this;
    }
}
