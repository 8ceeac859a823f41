/*
 * Creates a button with the given text and click listener from the provider's context, registers
 * it with the provider's test panel and returns it for further changes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.test;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * A labelled button a driver puts on the room's test panel.
 */
public class TestButton {

    public Button add(String text, ILiveRoomProvider liveRoomProvider, View.OnClickListener listener) {
        Button button = new Button(liveRoomProvider.getWeakRefContext().get());
        button.setText(text);
        button.setOnClickListener(listener);
        liveRoomProvider.addTestButton(button);
        return button;
    }
}
