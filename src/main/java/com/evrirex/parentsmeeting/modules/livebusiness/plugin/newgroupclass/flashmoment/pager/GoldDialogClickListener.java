/*
 * Click handler that re-sends the gold result panel through the pager's showGoldDialog, which also
 * re-registers its question_control observer, and then reports the click to analytics.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.pager;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class GoldDialogClickListener implements View.OnClickListener {

    final FlashMomentSpeechLivePager pager;

    GoldDialogClickListener(FlashMomentSpeechLivePager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        pager.showGoldDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
