package com.evrirex.lib.xesmonitor.cpu;

/**
 * The share of the processor the app used in the last sample.
 */
public class CpuInfo {

    /**
     * From 0 to 1, over all cores.
     */
    public double appCpuRatio;

    @Override
    public String toString() {
        return "CpuInfo{appCpuRatio=" + appCpuRatio + '}';
    }
}
