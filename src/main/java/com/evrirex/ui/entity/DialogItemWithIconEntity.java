package com.evrirex.ui.entity;

/**
 * A row of a choice dialog: its text with an icon before it, and, when it cannot be chosen, the
 * reason on its right.
 */
public class DialogItemWithIconEntity {

    private String text;
    /** 0 for the default colour. */
    private int textColor;
    /** 0 for no icon. */
    private int iconResId;
    private boolean enable = true;
    private String unChangeReason;

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getUnChangeReason() {
        return unChangeReason;
    }
}
