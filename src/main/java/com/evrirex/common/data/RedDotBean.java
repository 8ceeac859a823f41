package com.evrirex.common.data;

/**
 * The red dot of an entry: whether it shows (1), its kind, its text and its version (a newer
 * version shows the dot again after it was clicked away).
 */
public class RedDotBean {

    private int show;

    private int type;

    private String text;

    private int version;

    public int getShow() {
        return show;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getVersion() {
        return version;
    }
}
