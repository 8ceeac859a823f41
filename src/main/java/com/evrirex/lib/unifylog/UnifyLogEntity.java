/*
 * Shapes one log record for JSON serialization: sys carries common parameters, bus carries the
 * event and its payload, and eventid repeats the event id at the top level. UnifyLog keeps one
 * SysLog as a template and gives each record its own copy through copy().
 */
package com.evrirex.lib.unifylog;

import java.util.HashMap;
import java.util.Map;

public class UnifyLogEntity {

    /**
     * Both parts start as empty objects so writers can set fields without null checks.
     */
    public SysLog sys = new SysLog();
    public BusLog bus = new BusLog();
    public String eventid;

    public static class BusLog {
        public String eventid = "";
        public String eventLevel;
        public String eventCode;
        public String eventDesc;
        /**
         * Declared as Object because writers store a Map<String,String>, a Map<String,Object> or
         * nothing here; defaults to an empty string.
         */
        public Object data = "";
        /**
         * Extra fields kept apart from data, such as the analysis value moved here by writeLibArt.
         */
        public Map<String, String> extras = new HashMap<>();
    }

    public static class SysLog {
        /**
         * Most fields default to "" rather than null; eventCode, eventLevel and eventDesc have no
         * default.
         */
        public String lt = "";
        public String date = "";
        public String loguniId = "";
        public String type = "";
        public String loglevel = "";
        public String ch = "";
        public String session_id = "";
        public String vn = "";
        public String app_id = "";
        public String st = "";
        public String ver = "";
        public String devid = "";
        public String app_clientid = "";
        public String eventCode;
        public String eventLevel;
        public String eventDesc;
        public String user_id = "";
        public String usertype = "";
        public String imsi = "";
        public String r = "";
        public String sn = "";
        public String cr = "";
        public String os = "";
        public String lan = "";
        public String clientIdentifier = "";
        public String ac = "";
        public String deviceModel = "";
        public String lbs = "";
        public String gps = "";
        public String dm = "";
        public String br = "";
        public String access_subtype = "";
        public String imei = "";
        public String ci = "";

        /**
         * Copies the string values field by field; eventLevel and eventDesc are not copied and
         * stay null in the result, which holds no mutable state shared with the template.
         */
        public SysLog copy() {
            SysLog sysLog = new SysLog();
            sysLog.lt = lt;
            sysLog.date = date;
            sysLog.loguniId = loguniId;
            sysLog.type = type;
            sysLog.loglevel = loglevel;
            sysLog.ch = ch;
            sysLog.session_id = session_id;
            sysLog.vn = vn;
            sysLog.app_id = app_id;
            sysLog.st = st;
            sysLog.ver = ver;
            sysLog.devid = devid;
            sysLog.app_clientid = app_clientid;
            sysLog.user_id = user_id;
            sysLog.usertype = usertype;
            sysLog.imsi = imsi;
            sysLog.r = r;
            sysLog.sn = sn;
            sysLog.cr = cr;
            sysLog.os = os;
            sysLog.lan = lan;
            sysLog.clientIdentifier = clientIdentifier;
            sysLog.ac = ac;
            sysLog.deviceModel = deviceModel;
            sysLog.lbs = lbs;
            sysLog.gps = gps;
            sysLog.dm = dm;
            sysLog.br = br;
            sysLog.access_subtype = access_subtype;
            sysLog.imei = imei;
            sysLog.ci = ci;
            sysLog.eventCode = eventCode;
            return sysLog;
        }
    }
}
