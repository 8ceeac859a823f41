/*
 * Sets its layout and then, during creation, opens the customer service center through
 * PersonalsEnter with 0 as the second argument.
 */
package com.evrirex.parentsmeeting.modules.personals.activity;

import android.os.Bundle;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.parentsmeeting.modules.personals.PersonalsEnter;
import com.evrirex.parentsmeeting.modules.personals.R;

/**
 * 客服中心入口Activity，直接跳转客服中心
 */
public class CustomerServiceCenterActivity extends XesBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_service_center);
        super.onCreate(savedInstanceState);
        PersonalsEnter.openCustomService(this, 0);
    }

}
