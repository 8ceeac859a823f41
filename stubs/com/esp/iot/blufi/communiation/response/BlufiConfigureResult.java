/*
 * Stand-in for the Espressif BluFi library (com.esp.iot.blufi): the outcome of configuring a
 * device's Wi-Fi, as a result code (0 done, -1 state timeout, -2 bad state data, -3 post failed).
 */
package com.esp.iot.blufi.communiation.response;

public class BlufiConfigureResult {

    private final int resultCode;

    public BlufiConfigureResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
