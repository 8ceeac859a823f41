/*
 * Event payload made of a source class, an operation string and a key-to-value map. Callers build
 * it with obtainData and chained typed put methods, and read it with typed getters. Enum values go
 * in and out through putT and getT. The get methods fall back to false, 0 or null when a key is
 * missing. The opt methods return the caller's fallback only when the key is absent. toString and
 * toShortString render all three parts as text, and the short form prints only the class's simple
 * name.
 */
package com.evrirex.base.live.framework.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PluginEventData {
    private Class mClass;
    private String operation;
    private Map<String, Object> data;

    /**
     * Neither the class nor the operation is checked for null. Of the text methods, only
     * toShortString guards against a null class.
     */
    public PluginEventData(Class mClass, String operation) {
        this.mClass = mClass;
        this.operation = operation;
        this.data = new HashMap<>();
    }


    public Class getmClass() {
        return mClass;
    }

    public String getOperation() {
        return operation;
    }

    /**
     * @param mClass                 事件来源Class,事件发起类，eventbus通过类对应指定接受
     *                               如果不关心类，传入Void.class
     *                               但是若两个操作相同，会引起逻辑错乱，（e:: 模块A   eventbus.event(class=Void.class ,"video-pause")   ,模块B eventbus.event(class=Void.class ,"video-pause")，展示里面可能会有bug ）
     * @param mClassOperationString 事件操作字符串，用来区分统一事件发起类中的不同事件
     * @return
     */
    public static PluginEventData obtainData(Class mClass, String mClassOperationString) {
        // Each call builds a new instance with its own empty map, so two payloads obtained
        // separately never share entries.
        return new PluginEventData(mClass, mClassOperationString);
    }


    /**
     * @param key
     * @param data
     * @param <T>  data数据类型必须使用 extend enum, 支持java枚举强类型且减小获取封装逻辑的冗余
     * @return
     */
    public <T extends Enum<T>> PluginEventData putT(String key, T data) {
        this.data.put(key, data);
        return this;
    }

    public <T extends Enum<T>> T getT(String key) {
        Object result = data.get(key);
        // The cast is unchecked against T and only checks for an Enum. A non-enum value under this
        // key throws ClassCastException here. An enum of another type passes, then fails where the
        // caller uses it as T.
        return result == null ? null : (T) result;
    }

    public PluginEventData putInt(String key, int singleLottery) {
        // The int is stored boxed as an Integer. getInt and optInt read it back, but getLong on
        // the same key throws ClassCastException because an Integer is not a Long.
        data.put(key, singleLottery);
        return this;
    }

    public PluginEventData putString(String key, String data) {
        this.data.put(key, data);
        return this;
    }

    public PluginEventData putLong(String key, long data) {
        this.data.put(key, data);
        return this;
    }

    public PluginEventData putBoolean(String key, boolean data) {
        this.data.put(key, data);
        return this;
    }

    public PluginEventData putByteArray(String key, byte[] data) {
        this.data.put(key, data);
        return this;
    }

    public PluginEventData putStringList(String key, List<String> list) {
        this.data.put(key, list);
        return this;
    }

    public PluginEventData putLongList(String key, List<Long> list) {
        this.data.put(key, list);
        return this;
    }

    public PluginEventData putIntList(String key, List<Integer> list) {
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
        // An absent key gives 0, the same as a stored 0. Use containskey to tell the two apart.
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

    public List<Long> getLongList(String key) {
        Object result = data.get(key);
        return result == null ? null : (List<Long>) result;
    }

    public List<Integer> getIntList(String key) {
        Object result = data.get(key);
        return result == null ? null : (List<Integer>) result;
    }

    public PluginEventData putfloat(String key, float data) {
        this.data.put(key, data);
        return this;
    }

    public float getfloat(String key) {
        // This getter has no default for a missing key, so the key must already have been stored
        // with putfloat.
        return (float) data.get(key);
    }

    public boolean optBoolean(String key, boolean fallback) {
        return containskey(key) ? (Boolean) data.get(key) : fallback;
    }

    public float optFloat(String key, float fallback) {
        // The stored value must be a Float. A value put with putInt under this key throws
        // ClassCastException rather than widening.
        return containskey(key) ? (float) data.get(key) : fallback;
    }

    public int optInt(String key, int fallback) {
        return containskey(key) ? (int) data.get(key) : fallback;
    }

    public String optString(String key, String fallback) {
        // A key stored with a null string returns null, not the fallback, because only presence is
        // checked.
        return containskey(key) ? (String) data.get(key) : fallback;
    }

    public long optLong(String key, long fallback) {
        return containskey(key) ? (long) data.get(key) : fallback;
    }

    public List<String> optStringList(String key, List<String> fallback) {
        return containskey(key) ? (List<String>) data.get(key) : fallback;
    }

    public List<Long> optLongList(String key, List<Long> fallback) {
        return containskey(key) ? (List<Long>) data.get(key) : fallback;
    }

    @Override
    public String toString() {
        // The class goes through Class.toString, so it shows with its class or interface prefix
        // and full name, unlike the simple name in toShortString.
        return "PluginEventData{" +
                "mClass=" + mClass +
                ", operation='" + operation + '\'' +
                ", data=" + data +
                '}';
    }

    public String toShortString() {
        if (mClass == null) {
            // With no source class, this returns a fixed marker and leaves out the operation and
            // the data.
            return " mClass == null ";
        }
        return "PluginEventData{" +
                "mClass=" + mClass.getSimpleName() +
                ", operation='" + operation + '\'' +
                ", data=" + data +
                '}';
    }
}
