/*
 * Holds the string key for storing when the chat-page interaction last popped up.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.config;

public class ForumInteractionConfig {
    /**
     * chat页面互动最后一次弹出时间
     */
    public static String SP_LIVE_CHAT_INTERACTION_LAST_TRIGGER_TIME = "sp_live_chat_interaction_last_trigger_time";
}
