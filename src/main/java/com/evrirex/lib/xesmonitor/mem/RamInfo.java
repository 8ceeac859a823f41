package com.evrirex.lib.xesmonitor.mem;

/**
 * The memory of the device.
 */
public class RamInfo {

    public long availMemKb;
    public long totalMemKb;
    public boolean isLowMemory;
}
