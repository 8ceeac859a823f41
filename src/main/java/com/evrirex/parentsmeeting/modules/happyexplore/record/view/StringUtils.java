package com.evrirex.parentsmeeting.modules.happyexplore.record.view;

/**
 * Character classes used to lay out text with pinyin: Chinese characters, punctuation, and the
 * opening marks that stick to the character after them. "@" is the blank-cell placeholder of the
 * texts here and never counts as punctuation.
 */
public class StringUtils {

    /** Other marks used in Chinese text that Unicode files under symbols, not punctuation. */
    private static final String EXTRA_PUNCTUATION = "～￥";

    public static boolean isChinese(char c) {
        return (c >= '\u4E00' && c <= '\u9FFF') || (c >= '\u3400' && c <= '\u4DBF');
    }

    /**
     * Whether the character is a punctuation mark, Chinese or Western.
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
                return EXTRA_PUNCTUATION.indexOf(c) >= 0;
        }
    }

    /**
     * Whether the character is a punctuation mark of the text (标点), the "@" placeholder excepted.
     */
    public static boolean isBiaodian(char c) {
        return c != '@' && isPunctuation(c);
    }

    /**
     * Whether the mark opens something (quote, bracket, book title) and so belongs with the
     * character after it, e.g. “ 《 （ 【.
     */
    public static boolean isPunBehind(char c) {
        int type = Character.getType(c);
        return type == Character.START_PUNCTUATION || type == Character.INITIAL_QUOTE_PUNCTUATION;
    }
}
