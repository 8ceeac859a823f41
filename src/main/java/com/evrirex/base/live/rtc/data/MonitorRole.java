/*
 * Four monitoring roles as a plain enum with no fields or behavior.
 */
package com.evrirex.base.live.rtc.data;

public enum MonitorRole {

    TEACHER,

    TUTOR,

    FAMILY,

    SERVICE
}
