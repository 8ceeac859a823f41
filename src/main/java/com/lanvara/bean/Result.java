/*
 * Copies a device service reply's code, message and data text into a plain result object for the
 * app.
 */
package com.lanvara.bean;

import com.lanvara.basic.bean.ResultSupport;

/**
 * A result for the app: code (0 on success), message and data (JSON text).
 */
public class Result {

    private int result;
    private String msg;
    private String data;

    /**
     * A null support gives a result with code 0 and with message and data null. Otherwise data is
     * null when the reply carried none.
     */
    public static Result ResultSupport2Result(ResultSupport support) {
        Result result = new Result();
        if (support != null) {
            result.result = support.getResult();
            result.msg = support.getMsg();
            result.data = support.getData();
        }
        return result;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
