package com.evrirex.lib.xesmonitor;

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

    public XesMonitorConfig addWeb() {
        web = true;
        return this;
    }
}
