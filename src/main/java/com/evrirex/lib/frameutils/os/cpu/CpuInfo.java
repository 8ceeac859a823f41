package com.evrirex.lib.frameutils.os.cpu;

/**
 * The share of the processor the app used.
 */
public class CpuInfo {

    /**
     * From 0 to 1, over all cores.
     */
    public double appCpuRatio;
}
