/*
 * Starts a new EmojiRequest builder on each call.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji;

import android.content.Context;

public class EmojiLoader {

    public static EmojiRequest with(Context context) {
        return new EmojiRequest();
    }
}
