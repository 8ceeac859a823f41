/*
 * Reacts to "groupLinkMic" plugin messages by parsing their JSON and starting or stopping the RTC
 * demo logic. The RtcDemoBll is created lazily on the first such message and prefetches its token
 * at once. Later messages reuse it. A pub flag of true calls start with the interactiveId, and any
 * other value calls stop. onDestroy forwards to the Bll only if one was created.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtcDemo;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcDemoDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {
    private static final String TAG = "LivePlayDriver";
    private final Context mContext;
    private RtcDemoBll mBll;
    private IRtcRoom mRtcRoom;

    public RtcDemoDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);
        mContext = liveRoomProvider.getWeakRefContext().get();
    }

    @Override
    public void onMessage(String name, String json) {
        if ("groupLinkMic".equals(name)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Missing fields default to pub=false and an empty interactiveId, so a message
                // without pub leads to stop.
                boolean pub = jsonObject.optBoolean("pub", false);
                String interactiveId = jsonObject.optString("interactiveId", "");
                // The Bll and its cached token survive across messages, so only the first message
                // pays for the token lookup.
                if (mBll == null) {
                    mBll = createBll();
                    mBll.getTokenLazy(null);
                }
                if (pub) {
                    mBll.start(interactiveId);
                } else {
                    mBll.stop();
                }
            } catch (JSONException e) {
                // For malformed JSON the constructor throws before createBll runs, so nothing is
                // created, started or stopped, and the trace is only printed.
                e.printStackTrace();
            }
        }
    }

    private RtcDemoBll createBll() {
        return new RtcDemoBll(mContext, this);
    }

    @Override
    public void onChanged(PluginEventData event) {
    }

    @Override
    public void onDestroy() {
        if (mBll != null) {
            mBll.onDestroy();
        }
    }

}
