package com.evrirex.parentsmeeting.modules.livebusiness.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One stable (sno) log record of a live-room business: the log type given to the constructor plus
 * the fields added by the chained setters. getData() is what the live loggers send.
 */
public class StableLogHashMap {
    private final Map<String, String> mData = new HashMap<>();

    public StableLogHashMap() {
    }

    public StableLogHashMap(String logtype) {
        mData.put("logtype", logtype);
    }

    /**
     * A fresh random id, used to tie the records of one action together.
     */
    public static String creatNonce() {
        return UUID.randomUUID().toString();
    }

    public StableLogHashMap put(String key, String value) {
        mData.put(key, value);
        return this;
    }

    public StableLogHashMap addSno(String sno) {
        mData.put("sno", sno);
        return this;
    }

    public StableLogHashMap addStable(String stable) {
        mData.put("stable", stable);
        return this;
    }

    public StableLogHashMap addInteractionId(String interactionId) {
        mData.put("interactionid", interactionId);
        return this;
    }

    public StableLogHashMap addExtraData(String extradata) {
        mData.put("extradata", extradata);
        return this;
    }

    public StableLogHashMap addEx(String ex) {
        mData.put("ex", ex);
        return this;
    }

    /**
     * true is logged as "Y", false as "N".
     */
    public StableLogHashMap addEx(boolean ex) {
        return addEx(ex ? "Y" : "N");
    }

    public StableLogHashMap addExY() {
        return addEx("Y");
    }

    /**
     * The heap the app uses at this moment, in whole megabytes.
     */
    public StableLogHashMap addUseMemMb() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        mData.put("useMem", String.valueOf(used / (1024 * 1024)));
        return this;
    }

    /**
     * Returns the backing map itself, so changes made by the caller show up in this record.
     */
    public Map<String, String> getData() {
        return mData;
    }

    @Override
    public String toString() {
        return mData.toString();
    }
}
