/*
 * Status strings for the student. onStatusChange gives RTC_READY, RTC_PUSH_STREAM and
 * RTC_GET_TOKEN their own branches and handles every other value as a camera status.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit;

public @interface StudentStatus {

    String RTC_READY = "rtcready";
    String RTC_PUSH_STREAM = "rtcpushstream";
    String PUBLISH_FAIL = "publishFail";
    String RTC_GET_TOKEN = "rtcgettoken";
    String CAMERA_TAKEN = "camerataken";
    String CAMERA_CLOSED = "cameraclosed";
    String UNSUPPORTED = "unsupported";
    String FORBIDDEN = "forbidden";
    String BACKGROUND = "background";
    String DISCONNECT = "disconnect";
    String RTC_HUDONG = "rtchudong";
    String RTC_FUDAO = "rtcfudao";
}
