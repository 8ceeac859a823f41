package com.evrirex.lib.monitor.xcrash;

/**
 * One stack line of a crash report, with how it is to be highlighted.
 */
public class Stack {

    /**
     * "1" for a line of the app's own code, "2" for the line of the error.
     */
    private String colorStyle;
    private Original analyed;

    public String getColorStyle() {
        return colorStyle;
    }

    public void setColorStyle(String colorStyle) {
        this.colorStyle = colorStyle;
    }

    public Original getAnalyed() {
        return analyed;
    }

    public void setAnalyed(Original analyed) {
        this.analyed = analyed;
    }
}
