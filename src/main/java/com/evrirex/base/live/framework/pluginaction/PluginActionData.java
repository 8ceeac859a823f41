/*
 * Named bag of typed values passed to and from plugin actions. Every put method stores into one
 * HashMap and returns this for chaining. Each get method casts the stored object back and returns
 * a default when the key is absent. All types share one key space, so a later put of another type
 * replaces the earlier value, and a typed get of the old type then throws ClassCastException.
 */
package com.evrirex.base.live.framework.pluginaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：action的data
 */
public final class PluginActionData {
    private String actionName;
    private String paramName;
    /**
     * 真实数据
     */
    private Map<String, Object> data;

    public PluginActionData(String aName) {
        actionName = aName;
        data = new HashMap<>();
    }

    public String getActionName() {
        return actionName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamName() {
        return paramName;
    }

    /**
     * Static factory that returns a fresh instance each time.
     */
    public static PluginActionData obtainData(String actionName) {
        return new PluginActionData(actionName);
    }

    public PluginActionData putInt(String key, int value) {
        data.put(key, value);
        return this;
    }

    public PluginActionData putString(String key, String value) {
        data.put(key, value);
        return this;
    }

    public PluginActionData putLong(String key, long value) {
        data.put(key, value);
        return this;
    }

    public PluginActionData putBoolean(String key, boolean value) {
        data.put(key, value);
        return this;
    }

    public PluginActionData putByteArray(String key, byte[] value) {
        data.put(key, value);
        return this;
    }

    /**
     * Same as putFloat, since both store a boxed Float.
     */
    public PluginActionData putfloat(String key, float value) {
        data.put(key, value);
        return this;
    }

    public PluginActionData putFloat(String key, float value) {
        data.put(key, value);
        return this;
    }

    public PluginActionData putStringList(String key, List<String> value) {
        data.put(key, value);
        return this;
    }

    public boolean getBoolean(String key) {
        Object o = data.get(key);
        // An absent key or a stored null gives false. A value of another type throws
        // ClassCastException.
        return (o == null) ? false : (Boolean) o;
    }

    public int getInt(String key) {
        Object o = data.get(key);
        // Only an Integer passes. A Long stored with putLong under the same key throws here.
        return (o == null) ? 0 : (Integer) o;
    }

    public String getString(String key) {
        Object o = data.get(key);
        return (o == null) ? null : (String) o;
    }

    public byte[] getByteArray(String key) {
        Object o = data.get(key);
        // Unlike the other getters, a value of the wrong type yields null instead of an exception.
        return (o instanceof byte[]) ? (byte[]) o : null;
    }

    public long getLong(String key) {
        Object o = data.get(key);
        return (o == null) ? 0L : (Long) o;
    }

    public float getFloat(String key) {
        Object o = data.get(key);
        return (o == null) ? 0f : (Float) o;
    }

    public List<String> getStringList(String key) {
        Object o = data.get(key);
        // The cast is unchecked and element types are not verified, so a mistyped element only
        // fails where it is read.
        return (o == null) ? null : (List<String>) o;
    }

}
