package com.evrirex.common.tinker;

/**
 * The patch last handed to Tinker, as stored: its id, md5, length, how often it was applied, and
 * whether Tinker runs it now.
 */
public class PatchInfo {

    private String tinkerId;
    private String md5;
    private String length;
    private boolean loaded;
    private int times;

    public String getTinkerId() {
        return tinkerId;
    }

    public void setTinkerId(String tinkerId) {
        this.tinkerId = tinkerId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
