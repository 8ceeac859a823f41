/*
 * Tracks which in-room interactions are open and supplies the notice codes that the remind driver
 * subscribes to, all through one lazily created shared instance. updateState writes a state int
 * under a notice key string. getCurrentInteractionState reports the first entry with a positive
 * state, or null when none is open. onLiveInited empties only the state map. release empties both
 * collections and drops the instance, so the next getInstance call rebuilds the default code list.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.remind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 互动状态信息获取
 */
public class InteractionHelper {
    private static final String TAG = "InteractionHelper";
    /**
     * Created on the first getInstance call and set back to null by release, after which a fresh
     * instance with the 15 default codes is built.
     */
    private static InteractionHelper instance;
    /**
     * Maps a notice key to a state. RemindDriver.onChanged writes 1 for an opened question and 0
     * for a closed one, and any value above zero counts as active.
     */
    private HashMap<String, Integer> map;
    /**
     * Handed out as-is by getNoticeCodeList, so any codes a caller appends stay in the shared
     * instance until release clears the list.
     */
    private List<Integer> noticeCodeList;

    private InteractionHelper() {
        noticeCodeList = new ArrayList<>();
        map = new HashMap<>();
        this.noticeCodeList.clear();
        this.noticeCodeList.add(106);
        this.noticeCodeList.add(107);
        this.noticeCodeList.add(108);
        this.noticeCodeList.add(109);
        this.noticeCodeList.add(110);
        this.noticeCodeList.add(112);
        this.noticeCodeList.add(113);
        this.noticeCodeList.add(115);
        this.noticeCodeList.add(116);
        this.noticeCodeList.add(117);
        this.noticeCodeList.add(118);
        this.noticeCodeList.add(119);
        this.noticeCodeList.add(125);
        this.noticeCodeList.add(133);
        this.noticeCodeList.add(135);
    }

    public static InteractionHelper getInstance() {
        if (instance == null) {
            instance = new InteractionHelper();
        }
        return instance;
    }

    public void release() {
        this.noticeCodeList.clear();
        this.map.clear();
        instance = null;
    }

    public void onLiveInited() {
        this.map.clear();
    }

    /**
     * HashMap iteration order is unspecified, so when several keys are active it is not
     * predictable which one is returned. Callers only test for null and log the entry.
     */
    public InteractionState getCurrentInteractionState() {
        String key;
        int noticeCode;
        for (Iterator<Map.Entry<String, Integer>> iter = this.map.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Integer> entry = iter.next();
            key = entry.getKey();
            noticeCode = entry.getValue();
            if (noticeCode > 0) {
                return new InteractionState(key, noticeCode);
            }
        }
        return null;
    }

    public void updateState(String noticeCode, int state) {
        this.map.put(noticeCode, state);
    }

    public List<Integer> getNoticeCodeList() {
        return this.noticeCodeList;
    }

    public static class InteractionState {
        public String noticeCode;
        public int state;

        public InteractionState(String noticeCode, int state) {
            this.noticeCode = noticeCode;
            this.state = state;
        }

        public String toString() {
            return "InteractionState{noticeCode="+this.noticeCode+", state="+this.state+"}";
        }
    }
}
