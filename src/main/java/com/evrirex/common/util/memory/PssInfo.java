package com.evrirex.common.util.memory;

/**
 * The memory the app's process takes (proportional set size), in kB, and the page it was read
 * on.
 */
public class PssInfo {

    public long totalPssKb;
    public long dalvikPssKb;
    public long nativePssKb;
    public long otherPssKb;
    public String scene;
}
