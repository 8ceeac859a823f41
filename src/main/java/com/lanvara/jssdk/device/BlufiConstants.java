package com.lanvara.jssdk.device;

import java.util.UUID;

/**
 * The GATT service and characteristics of the BluFi Wi-Fi configuration protocol.
 */
public class BlufiConstants {

    public static final UUID UUID_WIFI_SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");

    /** The phone writes here. */
    public static final UUID UUID_WRITE_CHARACTERISTIC = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    /** The device notifies here. */
    public static final UUID UUID_NOTIFICATION_CHARACTERISTIC = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
}
