/*
 * Two device constants, CAMERA and MIKE, with no fields or behavior.
 */
package com.evrirex.base.live.rtc.data;

public enum RtcDeviceEnum {
    CAMERA, MIKE
}
