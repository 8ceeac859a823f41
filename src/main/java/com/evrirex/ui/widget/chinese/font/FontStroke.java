package com.evrirex.ui.widget.chinese.font;

/**
 * One stroke of a character: its median line, points in a box of FontParser.BOX units (x to the
 * right, y down).
 */
public class FontStroke {

    private final PathData median;

    public FontStroke(PathData median) {
        this.median = median;
    }

    public PathData getMedian() {
        return median;
    }
}
