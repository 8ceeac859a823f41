package com.evrirex.lib.xesmonitor;

import java.util.Map;

/**
 * What a monitoring of a scene measures: processor, memory, frame rate of a page, launch time,
 * web pages.
 */
public class XesMonitorConfig {

    boolean cpu;
    boolean mem;
    boolean launch;
    boolean web;
    /**
     * The page whose frame rate is measured; its class names the measurement.
     */
    Object fpsOwner;
    Map<String, String> extraParam;
    boolean uploadToAllApp;

    public XesMonitorConfig addCpu() {
        cpu = true;
        return this;
    }

    public XesMonitorConfig addMem() {
        mem = true;
        return this;
    }

    public XesMonitorConfig addFps(Object owner) {
        fpsOwner = owner;
        return this;
    }

    public XesMonitorConfig addLaunch() {
        launch = true;
        return this;
    }

    /**
     * @param extraParam values reported with the figures
     */
    public XesMonitorConfig setExtraParam(Map<String, String> extraParam) {
        this.extraParam = extraParam;
        return this;
    }

    /**
     * The figures also go to the records of the whole app ({@link GlobalMonitor}).
     */
    public XesMonitorConfig uploadToAllApp() {
        uploadToAllApp = true;
        return this;
    }

    public XesMonitorConfig addWeb() {
        web = true;
        return this;
    }
}
