package com.evrirex.ui.widget.chinese.font;

/**
 * One character of a text shown by ChineseFontView, with its pinyin (drawn above it, may be empty)
 * and its colour.
 */
public class TextLabel {

    private final String string;
    private String pinyin;
    private int stringColor = 0xFF333333;

    public TextLabel(String string, String pinyin) {
        this.string = string == null ? "" : string;
        this.pinyin = pinyin == null ? "" : pinyin;
    }

    public String getString() {
        return string;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin == null ? "" : pinyin;
    }

    public int getStringColor() {
        return stringColor;
    }

    public void setStringColor(int stringColor) {
        this.stringColor = stringColor;
    }

    /** A CJK ideograph. */
    public boolean isChinese() {
        if (string.isEmpty()) {
            return false;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(string.codePointAt(0));
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /** Punctuation or a space: neither an ideograph nor a letter or digit. */
    public boolean isSymbol() {
        return !string.isEmpty() && !isChinese() && !Character.isLetterOrDigit(string.codePointAt(0));
    }
}
