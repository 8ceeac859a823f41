package com.garrora.speechonline.http;

/**
 * A reply of the speech service's HTTP API: code 20000 on success, a message, and the data.
 */
public class ResponseResult {

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
