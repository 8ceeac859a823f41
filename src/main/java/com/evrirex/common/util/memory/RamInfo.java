package com.evrirex.common.util.memory;

/**
 * The memory of the device.
 */
public class RamInfo {

    public long availMemKb;
    public long totalMemKb;
    public boolean isLowMemory;

    /**
     * Memory in use on the device, in MB.
     */
    public long getUseMemMb() {
        return (totalMemKb - availMemKb) / 1024;
    }

    /**
     * Memory in use on the device, in percent of all.
     */
    public int getUseMemPercent() {
        return totalMemKb <= 0 ? 0 : (int) ((totalMemKb - availMemKb) * 100 / totalMemKb);
    }
}
