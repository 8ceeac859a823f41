/*
 * Checks text: whether a string is an http, https or ftp address, and whether a character lies in
 * a Chinese ideograph, punctuation or full-width block.
 */
package com.evrirex.lib.frameutils.check;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class XesCheckUtils {

    /**
     * Case-insensitive; the first character after "://" may not be a blank, "/", "$", ".", "?" or
     * "#", and at least two characters must follow.
     */
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

    public static boolean isURL(String text) {
        // Outer blanks are trimmed first; null or empty text is false.
        return !TextUtils.isEmpty(text) && URL.matcher(text.trim()).matches();
    }

    /**
     * @return whether the character is a Chinese character or Chinese punctuation
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }
}
