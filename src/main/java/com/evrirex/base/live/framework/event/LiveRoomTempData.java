/*
 * Keeps a mutable key-to-value map that callers fill with chained put methods and read back with
 * typed getters. Each put returns this, so calls chain, and a later put on a key replaces the
 * earlier value whatever its type. The get methods return false, 0 or null when a key is absent or
 * holds null. The opt methods return the caller's fallback only when the key is absent.
 */
package com.evrirex.base.live.framework.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LiveRoomTempData {
    private Map<String, Object> data;

    public LiveRoomTempData() {
        data = new HashMap<>();
    }

    public LiveRoomTempData putInt(String key, int singleLottery) {
        data.put(key, singleLottery);
        return this;
    }

    public LiveRoomTempData putString(String key, String data) {
        this.data.put(key, data);
        return this;
    }

    public LiveRoomTempData putLong(String key, long data) {
        this.data.put(key, data);
        return this;
    }

    public LiveRoomTempData putBoolean(String key, boolean data) {
        this.data.put(key, data);
        return this;
    }

    public LiveRoomTempData putByteArray(String key, byte[] data) {
        this.data.put(key, data);
        return this;
    }

    public LiveRoomTempData putStringList(String key, List<String> list) {
        this.data.put(key, list);
        return this;
    }

    public boolean containskey(String key) {
        return data.containsKey(key);
    }

    public boolean getBoolean(String key) {
        Object result = data.get(key);
        return result == null ? false : (Boolean) result;
    }


    public int getInt(String key) {
        Object result = data.get(key);
        // The cast needs an Integer under this key. A value stored with putLong is a Long, so
        // reading it here throws ClassCastException instead of converting.
        return result == null ? 0 : (int) result;
    }

    public String getString(String key) {
        Object result = data.get(key);
        return result == null ? null : (String) result;
    }

    public long getLong(String key) {
        Object result = data.get(key);
        return result == null ? 0 : (long) result;
    }

    public List<String> getStringList(String key) {
        Object result = data.get(key);
        return result == null ? null : (List<String>) result;
    }

    public LiveRoomTempData putfloat(String key, float data) {
        this.data.put(key, data);
        return this;
    }

    public float getfloat(String key) {
        // This getter has no default for a missing key, so the key must already have been stored
        // with putfloat.
        return (float) data.get(key);
    }

    public boolean optBoolean(String key, boolean fallback) {
        // Presence alone picks the branch. A key stored with a null value is unboxed here rather
        // than replaced by the fallback.
        return containskey(key) ? (Boolean) data.get(key) : fallback;
    }

    public float optFloat(String key, float fallback) {
        return containskey(key) ? (float) data.get(key) : fallback;
    }

    public int optInt(String key, int fallback) {
        return containskey(key) ? (int) data.get(key) : fallback;
    }

    /**
     * A key stored through putString with null returns null here, not the fallback, because only
     * presence is checked.
     */
    public String optString(String key, String fallback) {
        return containskey(key) ? (String) data.get(key) : fallback;
    }

    public long optLong(String key, long fallback) {
        return containskey(key) ? (long) data.get(key) : fallback;
    }

    public List<String> optStringList(String key, List<String> fallback) {
        return containskey(key) ? (List<String>) data.get(key) : fallback;
    }

}
