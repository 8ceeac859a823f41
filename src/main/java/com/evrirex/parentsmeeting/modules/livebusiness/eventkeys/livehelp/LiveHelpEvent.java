/*
 * Holds the bus channel key and the operation key that LiveHelpBridge uses to post a help view
 * toggle.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.livehelp;

public interface LiveHelpEvent {

    /**
     * 直播间帮助界面
     */
    String LIVE_HELP = "live_help";

    /**
     * {@link #LIVE_HELP}
     *
     * 显示/隐藏帮助界面。
     */
    String TOGGLE_HELP_VIEW = "toggle_help_view";
}
