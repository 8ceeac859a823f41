/*
 * Holds the outcome of one HTTP call: raw result text, a success flag, an error message, a parsed
 * JSON object, an int status, a business code and a JSON-parse error flag, all set and read
 * through plain accessors.
 */
package com.evrirex.common.http;

public class ResponseEntity {

    private String result;

    private boolean status;

    private String errorMsg;

    private Object jsonObject;

    /**
     * Kept apart from the boolean status field; the two are set through separate setters and do
     * not affect each other.
     */
    private int mStatus;

    private boolean jsonError = false;

    private int code;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getErrorMsg() {
        // Never returns null; an unset message reads as an empty string.
        return errorMsg == null ? "" : errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 业务返回码
     * @param errno
     */
    public void setBusinessCode(int errno) {
        this.code = errno;
    }

    public int getBusinessCode() {
        return code;
    }

    public Object getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(Object jsonObject) {
        this.jsonObject = jsonObject;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public boolean isJsonError() {
        return jsonError;
    }

    public void setJsonError(boolean jsonError) {
        this.jsonError = jsonError;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
