/*
 * Shows a draggable countdown overlay in the live room and turns some room messages into player
 * commands. The constructor builds the timer logic object with an observer whose endQuestion does
 * nothing. It creates the plugin view, hands that view's drag widget to the logic object, and then
 * adds the view to the room over the whole region. onMessage handles two message types, and
 * onDestroy passes teardown on to the logic object.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interactcontrol.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interactcontrol.bil.InteractControlTimerBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interactcontrol.view.InteractControlTimerView;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractControlDriver extends BaseLivePluginDriver {

    private InteractControlTimerBll mBll;
    private InteractControlTimerView mView;
    public InteractControlDriver(ILiveRoomProvider liveRoomProvider, Bundle data) {
        super(liveRoomProvider, data);

        Context context = liveRoomProvider.getWeakRefContext().get();
        InteractControlTimerBll.Observer observer = new InteractControlTimerBll.Observer() {
            @Override
            public void endQuestion() {

            }
        };
        mBll = new InteractControlTimerBll( observer);
        mView = new InteractControlTimerView(context);
        // The drag widget field is read right after the view is constructed, so it must already be
        // set by then or the logic object receives null.
        mBll.initializeView(mView.mDragTimerView);

        mBll.test();
        // 使用 addView 添加 View 到画板
        liveRoomProvider.addView(this, mView, "question_timer_view", new LiveViewRegion("all"));
    }
    @Override
    public void onMessage(String type, String messageJson) {
        try {
            JSONObject msg = new JSONObject(messageJson);
            // The payload sits under a key equal to the message type itself, for example
            // {"slide_test":{"pub":true}}, and it is null when that key is absent.
            JSONObject value = msg.optJSONObject(type);
            switch (type) {
                case "slide_test":
                    // A missing payload or a missing or false "pub" falls through to toggle, so
                    // only an explicit true pauses.
                    if (value != null && value.optBoolean("pub")) {
                        // The pause names InteractControlRecordDriver as its source, not this
                        // class.
                        PlayerActionBridge.pause(InteractControlRecordDriver.class);
                    } else {
                        PlayerActionBridge.toggle(getClass());
                    }
                    break;
                case "timecalibration":
                    long serversendtime = value.optLong("serversendtime");
                    int timeshift = value.optInt("timeshift");
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and the message is dropped without any player action.
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        if (mBll != null) {
            mBll.onDestroy();
        }
    }
}
