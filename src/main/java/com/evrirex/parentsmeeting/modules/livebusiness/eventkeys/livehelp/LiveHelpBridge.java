/*
 * Posts a request to toggle the live room help view on the LIVE_HELP bus channel, tagged with the
 * calling class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.livehelp;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class LiveHelpBridge {

    public static void toggleHelpView(Class trigger) {
        String operation = LiveHelpEvent.TOGGLE_HELP_VIEW;
        PluginEventBus.onEvent(LiveHelpEvent.LIVE_HELP, PluginEventData.obtainData(trigger, operation));
    }
}
