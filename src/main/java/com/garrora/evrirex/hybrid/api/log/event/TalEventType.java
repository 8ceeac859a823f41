package com.garrora.evrirex.hybrid.api.log.event;

/**
 * Events the SDK reports: the switch, a page using the SDK, a package's download and unzip, and
 * a request answered from a package.
 */
public enum TalEventType {
    SWITCH,
    WEB_ACCESS,
    DOWNLOAD,
    UNZIP,
    DOWNLOAD_UNZIP,
    MATCH
}
