/*
 * Renders a fixed row that opens a rules article in the in-app browser when tapped; it ignores the
 * coupon it is bound to.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.CouponEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

/**
 * 优惠券使用规则item
 */
public class CouponRuleItem implements AdapterItemInterface<CouponEntity> {
    Context mContext;
    LinearLayout llRule;

    public CouponRuleItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_coupon_rule;
    }

    @Override
    public void initViews(View rootView) {
        llRule = rootView.findViewById(R.id.ll_coupon_rule_content);
    }

    /**
     * Empty because the row's content comes from its layout alone and is the same at every
     * position.
     */
    @Override
    public void updateViews(CouponEntity couponEntity, int position, Object object) {

    }

    @Override
    public void bindListener() {
        llRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address joins the configured touch host with a fixed article path, so it
                // follows whatever host AppConfig holds.
                BrowserActivity.openBrowser(mContext,AppConfig.HOST_TOUCH+"/Article/detail/1353");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
