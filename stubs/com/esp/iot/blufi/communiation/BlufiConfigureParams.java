/*
 * Stand-in for the Espressif BluFi library (com.esp.iot.blufi): the Wi-Fi settings to send to a
 * device. The app only passes it through.
 */
package com.esp.iot.blufi.communiation;

public class BlufiConfigureParams {
}
