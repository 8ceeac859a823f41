/*
 * Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile): a GL texture with its size and
 * format.
 */
package com.sensetime.stmobile.model;

public class STEffectTexture {

    private final int id;
    private final int width;
    private final int height;
    private final int format;

    public STEffectTexture(int id, int width, int height, int format) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public int getId() {
        return id;
    }
}
