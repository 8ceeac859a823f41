package com.evrirex.common.tinker.log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One step record of the hot fix (sno log): the step's log type plus the chained fields.
 * getData() is the map HotFixLog sends.
 */
public class TinkerStableLogHashMap {

    private final Map<String, String> mData = new HashMap<>();

    public TinkerStableLogHashMap(String logtype) {
        mData.put("logtype", logtype);
    }

    /**
     * A fresh random id that ties the steps of one run together.
     */
    public static String creatNonce() {
        return UUID.randomUUID().toString();
    }

    public TinkerStableLogHashMap addSno(String sno) {
        mData.put("sno", sno);
        return this;
    }

    public TinkerStableLogHashMap addNonce(String nonce) {
        mData.put("nonce", nonce);
        return this;
    }

    public TinkerStableLogHashMap addStable(String stable) {
        mData.put("stable", stable);
        return this;
    }

    public TinkerStableLogHashMap addExpect(String expect) {
        mData.put("expect", expect);
        return this;
    }

    /**
     * true is logged as "Y", false as "N".
     */
    public TinkerStableLogHashMap addEx(boolean ex) {
        mData.put("ex", ex ? "Y" : "N");
        return this;
    }

    public TinkerStableLogHashMap addExY() {
        return addEx(true);
    }

    public Map<String, String> getData() {
        return mData;
    }
}
