/*
 * Activity for an advert page that, on creation, only sets its content view to the
 * activity_advertmanager layout.
 */
package com.evrirex.parentsmeeting.module.advertmanager;

import android.os.Bundle;

import com.evrirex.common.base.XesBaseActivity;

/**
 * <pre>
 *     desc   : 广告页面
 * </pre>
 */
public class AdvertmanagerActivity extends XesBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertmanager);

    }
}
