// Stand-in for the maker's event-tracking SDK (com.xrs.bury): plain, sends and stores nothing.
package com.xrs.bury.xrsbury;

/**
 * Public parameters that the SDK attaches to every event.
 */
public class BuryPublicParam {
    public String userType;
    public int userRole;
    public String log;
    public String imei;
    public String imsi;
    public String gps;
}
