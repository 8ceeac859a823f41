/*
 * Shared string keys the tips-audio-remind plugin uses for its view, remind type, action, URL and
 * show flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.tipsaudioremind;

public interface ITipsAction {
    public static final String TIPS_VIEW_KEY = "tips_view";
    public static final String REMIND_TYPE = "remind_type";
    public static final String REMIND_ACTION = "remind_tips_action";
    public static final String REMIND_URL = "remind_url";
    public static final String SHOW_REMIND = "show_remind";

}
