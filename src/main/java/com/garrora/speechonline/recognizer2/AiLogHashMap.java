/*
 * Collects string key-value log entries in two separate maps: main data in mData and analysis
 * entries in analysis. Every setter writes one key and returns this, so calls can be chained.
 * putAll merges another instance into both maps.
 */
package com.garrora.speechonline.recognizer2;

import java.util.HashMap;
import java.util.Map;

public class AiLogHashMap {
    /**
     * Receives the fixed keys logtype, sno, extradata and stable, plus any key passed to put.
     */
    private Map<String ,String>mData= new HashMap<>();
    private Map<String,String>analysis=new HashMap<>();
    public AiLogHashMap(){
    }
    public AiLogHashMap(String logtype){
        mData.put("logtype",logtype);
    }
    public AiLogHashMap put(String key ,String value){
        mData.put(key,value);
        return this;
    }
    public AiLogHashMap putAnal(String key ,String value){
        analysis.put(key,value);
        return this;
    }
    public AiLogHashMap addSno(String sno){
        mData.put("sno",sno);
        return this;
    }
    public AiLogHashMap addExtraData(String extradata){
        mData.put("extradata",extradata);
        return this;
    }
    public AiLogHashMap addStable(String stable){
        mData.put("stable",stable);
        return this;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through it change this object.
     */
    public Map<String, String> getData() {
        return mData;
    }

    public Map<String, String> getAnalysis() {
        return analysis;
    }

    /**
     * Uses HashMap.putAll on both maps, so on a duplicate key the value from the argument replaces
     * the existing one.
     */
    public void putAll(AiLogHashMap aiLogHashMap) {
        mData.putAll(aiLogHashMap.getData());
        analysis.putAll(aiLogHashMap.getAnalysis());
    }
}
