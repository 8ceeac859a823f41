/*
 * A click handler that wipes the user-scoped data held by ShareDataManager and then reports the
 * click to the Sensors Data auto-track helper, clearing first and tracking second.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.sharedata.ShareDataManager;

class ClearUserDataClickListener implements View.OnClickListener {
    final NewLiveCommonH5Manager manager;

    ClearUserDataClickListener(NewLiveCommonH5Manager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        ShareDataManager.getInstance().clearUser_sharedata();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
