package com.lanvara.basic.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A reply of the device service: its result code (0 on success), message, and named parts
 * ("data" holds the reply's data as JSON text).
 */
public class ResultSupport {

    public static final String KEY_DATA = "data";

    private int result = -1;

    private String msg;

    private final Map<String, String> models = new HashMap<>();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setModel(String key, String value) {
        models.put(key, value);
    }

    public String getModel(String key) {
        return models.get(key);
    }

    /** The reply's data, null when it has none. */
    public String getData() {
        return models.get(KEY_DATA);
    }
}
