package com.evrirex.parentsmeeting.modules.personals.widget.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the voice message that is playing when "android.intent.action.stopVoice" is broadcast,
 * e.g. when recording starts or another player takes over.
 */
public class VoiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "android.intent.action.stopVoice".equals(intent.getAction())) {
            MediaPlayerSingleton.getInstance().stopPlayFile();
        }
    }
}
