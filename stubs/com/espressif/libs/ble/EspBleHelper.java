/*
 * Stand-in for the Espressif BluFi library (com.espressif.libs.ble): the BLE GATT helper used for
 * Wi-Fi provisioning. It opens no Bluetooth connection: connecting fails, no service is found and
 * the state stays disconnected.
 */
package com.espressif.libs.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.UUID;

public class EspBleHelper {

    /** The GATT connection; the app reads it by reflection for diagnostics. Never opened here. */
    private BluetoothGatt mGatt;

    public EspBleHelper(Context context) {
    }

    public boolean connectGatt(BluetoothDevice device) {
        return false;
    }

    public BluetoothGattService discoverService(UUID uuid) {
        return null;
    }

    public boolean requestMtu(int mtu) {
        return false;
    }

    public int getConnectState() {
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    public void close() {
        // Nothing was opened.
    }
}
