package com.evrirex.common.entity;

/**
 * The result of a request as a LiveData value: success with its data, a failure (no reply) or an
 * error (a reply with an error status), each with a code and a message.
 */
public class StateData<T> {

    public enum DataStatus {
        SUCCESS, ERROR, FAILURE
    }

    private DataStatus status;

    private T data;

    private int code;

    private String msg;

    public StateData<T> success(T data) {
        this.status = DataStatus.SUCCESS;
        this.data = data;
        return this;
    }

    public StateData<T> error(int code, String msg) {
        this.status = DataStatus.ERROR;
        this.code = code;
        this.msg = msg;
        return this;
    }

    public StateData<T> failure(int code, String msg) {
        this.status = DataStatus.FAILURE;
        this.code = code;
        this.msg = msg;
        return this;
    }

    public DataStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
