/*
 * String keys for hand-speak pages and splash, praise and ribbon views.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.config;

public class HandSpeakConfig {
    /**
     * The four PAGE_ keys are public and not final, so any code can reassign them at runtime.
     */
    public static String PAGE_OTHER = "page_invite_other";
    public static String PAGE_OTHER_NAME = "page_invite_other_name";
    public static String PAGE_SPEAK_OVER = "page_speak_over";
    public static String PAGE_SPEAK_PRAISE = "page_speak_praise";
    public static final String OPEN_SPEAK_START_KEY = "group_connect_splash";
    public static final String OPEN_SPEAK_PRAISE_VIEW_KEY = "group_connect_micro_praise";
    /**
     * Same string as OPEN_SPEAK_START_KEY, so lookups by either key hit the same entry.
     */
    public static final String OPEN_NO_HAND_SPEAK_START_KEY = "group_connect_splash";
    public static final String OPEN_NO_HAND_SPEAK_RIBBON_KEY = "group_connect_ribbon_view";
}
