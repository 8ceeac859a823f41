/*
 * Extends the monitoring driver with a debug button that feeds it canned tutor group-stream
 * messages. Each click alternates between a body whose stuids holds only this student, which
 * starts tutor monitoring, and one with an empty list, which ends it. Both go through the
 * inherited onMessage as if received.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.driver;

import android.os.Bundle;
import android.widget.Button;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class RtcMonitorQualityDriver extends RtcMonitorDriver {
    public RtcMonitorQualityDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    //监课测试按钮
    private void addTestButton() {
        // Both bodies are built once when the button is made, so sendTime stays fixed and the
        // nonce never changes; with the same nonce, only the first click runs the disable update.
        String monitorOpen = "{\"classfollow_groupStream\":{\"disabled\":[],\"from\":\"f_\",\"isUseRtc\":true,\"nonce\":\"08988cc5c7e5d2b4c4cbc636588ac21f\",\"stuids\":[" +
                myStuId +
                "],\"type\":\"145\"},\"sendTime\":\"" + System.currentTimeMillis() + "\",\"local_sender\":\"f_3_1404462_5895_1\",\"local_init_topic\":false}";
        String monitorClose = "{\"classfollow_groupStream\":{\"disabled\":[],\"from\":\"f_\",\"isUseRtc\":true,\"nonce\":\"08988cc5c7e5d2b4c4cbc636588ac21f\",\"stuids\":[" +
                "]," +
                "\"type\":\"145\"},\"sendTime\":\"" + System.currentTimeMillis() + "\",\"local_sender\":\"f_3_1404462_5895_1\",\"local_init_topic\":false}";
        Button audioButton = new Button(mContext);
        audioButton.setText("监课");
        audioButton.setOnClickListener(v -> {
            //监课
            String messageBody = testBtnClick ? monitorClose : monitorOpen;
            onMessage("classfollow_groupStream", messageBody);
            testBtnClick = !testBtnClick;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mLiveRoomProvider.addTestButton(audioButton);
    }

    /**
     * False means the next click sends the open message.
     */
    private boolean testBtnClick = false;

    @Override
    public void onMessage(String msgId, String messageBody) {
        // Only delegates to the parent handler.
        super.onMessage(msgId, messageBody);
    }
}
