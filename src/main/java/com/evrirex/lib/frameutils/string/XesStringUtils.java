package com.evrirex.lib.frameutils.string;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers.
 */
public class XesStringUtils {

    private static final Pattern HTTP_URL = Pattern.compile("https?://[^\\s\"'<>]+", Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * @return whether the text is null or only white space
     */
    public static boolean isSpace(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * @return whether both are equal, null equalling null
     */
    public static boolean compareString(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * @return at most max characters of the text, with "..." when it was cut
     */
    public static String subText(String text, int max) {
        if (text == null) {
            return "";
        }
        return text.length() <= max ? text : text.substring(0, max) + "...";
    }

    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return an 11-digit phone number with its middle four digits hidden, e.g. 138****5678
     */
    public static String getPhoneFormat(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * @return the first http or https address in the text, or null
     */
    public static String getHttpWebURL(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = HTTP_URL.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }
}
