/*
 * Shows a static empty screen for community system notifications: it builds a white title bar and
 * puts the data-load view straight into its empty or error display with a "no message
 * notifications" tip. Nothing is loaded.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.community;

import android.graphics.Color;
import android.os.Bundle;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.widget.AppTitleBar;

public class EmptyActivity extends XesBaseActivity {

    private DataLoadView dataLoadView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_community);
        mTitleBar = new AppTitleBar(this, "社区系统通知");
        mTitleBar.setTitleBackGround(Color.parseColor("#FFFFFF"));

        // The layout must contain this id, or the setters below are called on null.
        dataLoadView = findViewById(R.id.data_load_view);
        dataLoadView.setDataIsEmptyTipResource("暂无消息通知");
        dataLoadView.setShowLoadingBackground(false);
        dataLoadView.setBackGroundColor(R.color.transparent);
        dataLoadView.showErrorView(1, 2);

    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        // The colour resource is named after the same hex value as the title bar background set in
        // onCreate.
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
        statusBarConfig.setEnableStatusBar(true);
    }
}
