/*
 * Holds device readings taken at a crash, each stored as a ready-made string, so the units and
 * formatting are fixed by whoever sets them. Each field has a matching getter and setter, and each
 * stays null until it is set.
 */
package com.evrirex.lib.monitor.xcrash;

/**
 * The device state at a crash, as text.
 */
public class TraceData {

    /**
     * A reading that was never taken reads back as null, so report code must allow for it.
     */
    private String freeMem;
    private String freeMemPer;
    private String freeDiskSpace;
    private String freeDiskSpacePer;
    private String appMem;
    private String netType;

    /**
     * Returns the stored text as it is, with no conversion or default value.
     */
    public String getFreeMem() {
        return freeMem;
    }

    public void setFreeMem(String freeMem) {
        this.freeMem = freeMem;
    }

    public String getFreeMemPer() {
        return freeMemPer;
    }

    public void setFreeMemPer(String freeMemPer) {
        this.freeMemPer = freeMemPer;
    }

    public String getFreeDiskSpace() {
        return freeDiskSpace;
    }

    public void setFreeDiskSpace(String freeDiskSpace) {
        this.freeDiskSpace = freeDiskSpace;
    }

    public String getFreeDiskSpacePer() {
        return freeDiskSpacePer;
    }

    public void setFreeDiskSpacePer(String freeDiskSpacePer) {
        this.freeDiskSpacePer = freeDiskSpacePer;
    }

    public String getAppMem() {
        return appMem;
    }

    public void setAppMem(String appMem) {
        this.appMem = appMem;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }
}
