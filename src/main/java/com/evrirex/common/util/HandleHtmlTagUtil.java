package com.evrirex.common.util;

import android.text.Html;
import android.text.TextUtils;

/**
 * Text the server sends with HTML tags (e.g. highlighted search words).
 */
public class HandleHtmlTagUtil {

    /** The text with its tags removed and entities decoded; "" for null. */
    public static String handle(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
    }
}
