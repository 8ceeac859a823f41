package com.lanvara.bean.data;

/**
 * Whether a device is bound to an account, and the phone number of that account.
 */
public class DeviceBindInfo {

    private boolean isBinded;
    private String bindtel;

    public boolean isIsBinded() {
        return isBinded;
    }

    public String getBindtel() {
        return bindtel;
    }
}
