package com.evrirex.parentsmeeting.modules.livebusiness.utils;

/**
 * Shortens texts (names) for places with little room.
 */
public class LimitTextUtils {

    /**
     * The text cut to maxLen characters, with "..." when it was longer; "" for null.
     */
    public static String limitTextLen(String text, int maxLen) {
        if (text == null) {
            return "";
        }
        if (text.length() <= maxLen) {
            return text;
        }
        return text.substring(0, maxLen) + "...";
    }
}
