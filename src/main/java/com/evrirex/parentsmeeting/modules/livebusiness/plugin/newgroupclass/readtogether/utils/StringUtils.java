package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.utils;

/**
 * Character classes used to split read-along texts into words: Chinese characters, letters and
 * digits, punctuation, and opening punctuation that belongs to the word after it.
 */
public class StringUtils {

    /**
     * Opening marks, which are shown together with the character that follows them.
     */
    private static final String PUN_BEHIND = "“‘《（【〈「『〔［｛(<[{";

    /**
     * A Chinese character (a CJK ideograph); punctuation is not.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /**
     * An ASCII letter or digit.
     */
    public static boolean isNumberOrEnglish(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * A punctuation character by its Unicode category, Chinese or Western.
     */
    public static boolean isPunctuation(char c) {
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }

    /**
     * A mark in a text (标点): punctuation, or a symbol of the Chinese punctuation blocks such as
     * "～" or "·".
     */
    public static boolean isBiaodian(char c) {
        if (isPunctuation(c)) {
            return true;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        boolean chineseMarks = block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
        return chineseMarks && !Character.isLetterOrDigit(c) && !Character.isWhitespace(c);
    }

    /**
     * An opening mark (后置标点), which is joined to the character after it rather than the one
     * before.
     */
    public static boolean isPunBehind(char c) {
        return PUN_BEHIND.indexOf(c) >= 0;
    }
}
