/*
 * String keys for client screenshot settings (enable flag, interval, rates) and for the image AI
 * check flag, gathered in one interface.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config;

public interface PluginKey {
    String ENABLE_CLIENT_SCREEN_SHOT = "enableClientScreenshot";
    String SCREEN_SHOT_INTERVAL = "screenshotInterval";
    String SCREEN_SHOT_RATE = "screenshotRate";
    String SCREEN_SHOT_RATE_PRON = "pronRate";
    String SCREEN_SHOT_RATE_AI = "aiRate";
    String ENABLE_IMAGE_AI_CHECK = "enableImageAICheck";
}
