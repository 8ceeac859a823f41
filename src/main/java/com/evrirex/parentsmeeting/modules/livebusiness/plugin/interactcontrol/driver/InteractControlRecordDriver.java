/*
 * Tracks which interaction is current during playback and pauses the player when an interaction
 * message arrives in the same second as its start. The constructor adds a test button labelled
 * "倒计时结束". Clicking it toggles the player and sends a close event carrying the last recorded type
 * code and interactionId. onMessage records those two values for eight listed type codes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interactcontrol.driver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractControlRecordDriver extends BaseLivePluginDriver {

    /**
     * Holds the message type code of the last interaction message, or null until one arrives.
     */
    private String ircKey;

    private String interactionId;
    public InteractControlRecordDriver(ILiveRoomProvider liveRoomProvider, Bundle data) {
        super(liveRoomProvider, data);

        Button btn = new Button(liveRoomProvider.getWeakRefContext().get());
        btn.setText("倒计时结束");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, getClass() returns the listener's own class, not
                // the driver's.
                PlayerActionBridge.toggle(getClass());
                // Both values are still null if the button is pressed before any listed message
                // has arrived.
                QuestionActionBridge.questionNeedCloseEvent(getClass(), ircKey,interactionId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        liveRoomProvider.addTestButton(btn);
    }

    @Override
    public void onMessage(String type, String messageJson) {
        try {
            JSONObject msg = new JSONObject(messageJson);
            // getJSONObject throws when "properties" is missing, so such messages land in the
            // catch block even for types not listed below.
            JSONObject properties = msg.getJSONObject("properties");
            switch (type) {
                case "106":
                case "146":
                case "1":
                case "110":
                case "108":
                case "137":
                case "112":
                case "114": {
                    long beginTime = msg.optLong("beginTime");
                    long endTime = msg.optLong("endTime");
                    ircKey = type;
                    interactionId = properties.optString("interactionId");

                    // Playback time is divided by 1000 with whole-number division and then
                    // compared exactly with beginTime. With beginTime 65, a playtime of 65400
                    // gives 65 and pauses, while 66000 gives 66 and does not.
                    long currentTime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime()/1000;
                    Log.d("InteractControl","beginTime==="+beginTime + "currentTime===" + currentTime);
                    if(currentTime == beginTime){
                        PlayerActionBridge.pause(InteractControlRecordDriver.class);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No button or state is released here.
     */
    @Override
    public void onDestroy() {

    }
}
