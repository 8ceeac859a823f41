/*
 * Shows a fixed error page saying the account trying to complete the task differs from the
 * logged-in account, with a single "返回" button; tapping that button closes the activity.
 */
package com.evrirex.parentsmeeting.module.home;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.widget.AppTitleBar;

public class WrongUserIdTipActivity extends XesBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_user_id_tip);
        mTitleBar = new AppTitleBar(this, "");
        DataLoadView dataLoadView = findViewById(R.id.dlv_activity_wrong_user_id_tip);
        dataLoadView.setBtnRefreshTips("返回");
        dataLoadView.setWebErrorTipResource("您尝试完成任务的帐号与当前登录帐号不一致");
        dataLoadView.showErrorView();
        // The error view's click listener finishes the activity before the click is reported to
        // Sensors tracking.
        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
