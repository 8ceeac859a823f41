/*
 * Bean of monitor settings. Channels, the two levels, both dump switches, the heap ratio and the
 * loop time have getters, while filter, sVer, nWork, aVer, usd, per and pFact have only setters in
 * this class. Unset fields keep Java defaults: null, 0 or false.
 */
package com.evrirex.lib.monitor.entity;

import java.util.ArrayList;

/**
 * The monitor settings the server sends: which channels report, levels, memory dump switches and
 * the sampling period.
 */
public class MonitorPropertyEntity {

    /**
     * Stays null, not empty, until setChannels is called, so readers must check for null.
     */
    private ArrayList<String> channels;
    private int channellv;
    private int disablelv;
    private boolean openkoom;
    private boolean openDumpHprof;
    /**
     * Kept as text, so turning it into a number is left to whoever reads it.
     */
    private String heapRatio;
    private String filter;
    private String sVer;
    private String nWork;
    private String aVer;
    private String usd;
    private String per;
    private String pFact;
    /**
     * Seconds between two monitor samples.
     */
    private int monitorLoopTime;

    public ArrayList<String> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<String> channels) {
        this.channels = channels;
    }

    public int getChannellv() {
        return channellv;
    }

    public void setChannellv(int channellv) {
        this.channellv = channellv;
    }

    public int getDisablelv() {
        return disablelv;
    }

    public void setDisablelv(int disablelv) {
        this.disablelv = disablelv;
    }

    /**
     * Returns the openkoom field, whatever the V2 in the getter's name suggests.
     */
    public boolean isOpenKoomV2() {
        return openkoom;
    }

    public void setOpenkoom(boolean openkoom) {
        this.openkoom = openkoom;
    }

    public boolean isOpenDumpHprof() {
        return openDumpHprof;
    }

    public void setOpenDumpHprof(boolean openDumpHprof) {
        this.openDumpHprof = openDumpHprof;
    }

    public String getHeapRatio() {
        return heapRatio;
    }

    public void setHeapRatio(String heapRatio) {
        this.heapRatio = heapRatio;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setsVer(String sVer) {
        this.sVer = sVer;
    }

    public void setnWork(String nWork) {
        this.nWork = nWork;
    }

    public void setaVer(String aVer) {
        this.aVer = aVer;
    }

    public void setUsd(String usd) {
        this.usd = usd;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public void setpFact(String pFact) {
        this.pFact = pFact;
    }

    /**
     * Returns monitorLoopTime under another name; it is 0 when no value was set, so a caller
     * scheduling by it must handle zero.
     */
    public int getSampleLoopTime() {
        return monitorLoopTime;
    }

    public void setMonitorLoopTime(int monitorLoopTime) {
        this.monitorLoopTime = monitorLoopTime;
    }
}
