/*
 * Shared static click position and size, written by mark drivers on each click event.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.constant;

public class Constant {
    public static int posX;
    public static int posY;
    public static int width;
    public static int height;
}
