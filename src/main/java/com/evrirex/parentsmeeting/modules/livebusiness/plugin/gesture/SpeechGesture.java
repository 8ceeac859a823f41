package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.gesturerecog.STLicenseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gesture recognition while a student speaks (group-class speech and video-speech interactions).
 * It starts only when the gesture engine's licence check passes; results go out through the
 * SpeechSendMsg the interaction sets.
 */
public class SpeechGesture {
    private final Context mContext;
    private final ILiveRoomProvider mLiveRoomProvider;
    private final BaseLivePluginDriver pluginDriver;
    private final int pattern;
    private SpeechSendMsg sendMsg;
    private String interactId;
    private boolean isStart;

    public SpeechGesture(Context context, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver pluginDriver, int pattern) {
        this.mContext = context;
        this.mLiveRoomProvider = liveRoomProvider;
        this.pluginDriver = pluginDriver;
        this.pattern = pattern;
    }

    public void setSendMsg(SpeechSendMsg sendMsg) {
        this.sendMsg = sendMsg;
    }

    /** Repeated calls while started are ignored; nothing starts without the engine's licence. */
    public void onStart(String interactId) {
        if (isStart || !STLicenseUtils.checkLicense(mContext)) {
            return;
        }
        this.interactId = interactId;
        isStart = true;
    }

    public void onStop(boolean end) {
        isStart = false;
    }

    /** A classmate's gesture message (irc 10202); there is nothing to show while recognition is off. */
    public void onReceiceMsg(JSONObject data) throws JSONException {
    }
}
