/*
 * Click handler that asks a GroupDebateBll's debate frame pager to play its test animation, once
 * that pager has been created.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

//播放测试动画
class PlayTestAnimClickListener implements View.OnClickListener {

    final GroupDebateBll debateBll;

    PlayTestAnimClickListener(GroupDebateBll debateBll)
    {
        this.debateBll = debateBll;
    }

    @Override
    public void onClick(View v) {
        if (debateBll.mGroupDebateFramePager != null) {
            debateBll.mGroupDebateFramePager.playTestPagAnim();
        }
        // Click tracking runs even when there is no pager to animate.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
