/*
 * Holds one public static tag string for this game plugin.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.config;

public class Group3v3GameConfig  {

    public static String TAG = "group3v3game";

}
