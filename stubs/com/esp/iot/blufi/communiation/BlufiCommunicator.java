/*
 * Stand-in for the Espressif BluFi library (com.esp.iot.blufi): the BluFi protocol over a GATT
 * link. No packet is ever sent, so security negotiation fails at its first post and configuring
 * fails at posting the Wi-Fi info.
 */
package com.esp.iot.blufi.communiation;

import android.bluetooth.BluetoothGattCharacteristic;

import com.esp.iot.blufi.communiation.response.BlufiConfigureResult;
import com.esp.iot.blufi.communiation.response.BlufiSecurityResult;
import com.espressif.libs.ble.EspBleHelper;

public class BlufiCommunicator {

    /** The result code of a configure whose Wi-Fi info could not be posted. */
    private static final int CODE_POST_FAILED = -3;

    private int postPackageLengthLimit;

    public BlufiCommunicator(EspBleHelper bleHelper, BluetoothGattCharacteristic writeCharact,
                             BluetoothGattCharacteristic notifyCharact) {
    }

    public void setPostPackageLengthLimit(int limit) {
        postPackageLengthLimit = limit;
    }

    public BlufiSecurityResult negotiateSecurity() {
        return BlufiSecurityResult.POST_PGK_FAILED;
    }

    public BlufiConfigureResult configure(BlufiConfigureParams params) {
        return new BlufiConfigureResult(CODE_POST_FAILED);
    }
}
