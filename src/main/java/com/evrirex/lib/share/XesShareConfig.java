package com.evrirex.lib.share;

/**
 * Where the share panel keeps its files.
 */
public class XesShareConfig {

    /** Share images saved before sharing, relative to the app's storage folder. */
    public static final String IMAGE_SAVE_DIR = "share/images";
}
