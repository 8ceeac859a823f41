/*
 * Click handler that plays the praise animation on a GroupDebateBll's interaction pager, if that
 * pager exists, and then reports the click to Sensors Data tracking.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.log.XesLog;

//播放点赞动画
class PlayPraiseClickListener implements View.OnClickListener {

    final  GroupDebateBll debateBll;

    PlayPraiseClickListener(GroupDebateBll debateBll)
    {
        this.debateBll = debateBll;
    }

    @Override
    public void onClick(View v) {
        if (debateBll.mDebateInteractPager != null) {

            XesLog.d("jhbshine", "aaaaaaa", "测试按钮 ");
            debateBll.mDebateInteractPager.playPraisePag();
        }
        // This tracking call runs whether or not the interaction pager exists.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
