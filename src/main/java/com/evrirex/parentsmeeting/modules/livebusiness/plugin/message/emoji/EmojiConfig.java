/*
 * Path pieces, file prefixes and log tag shared by the emoji code; EmojiHelper joins them, giving
 * for example live_emotions/static/wxlive_expression_smile.png.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji;

public interface EmojiConfig {

    String SD_CARD_DIR = "live_emotions/live_emotions/live_emotions/";
    String ASSETS_DIR = "live_emotions/";
    String STATIC_DIR = "static/";
    String LOTTIE_DIR = "lottie/";
    String STATIC_FILE_PREFIX = "wxlive_expression_";
    String LOTTIE_FILE_PREFIX = "wxlive_lottie_expression_";
    String TAG = "live_emoji_debug";
}
