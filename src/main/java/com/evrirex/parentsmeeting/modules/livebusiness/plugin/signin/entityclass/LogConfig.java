/*
 * Event-type strings for logging. EntityClassLog tags its events with LIVE_BUSINESS_ENTITY_CLASS.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass;

public class LogConfig {
    public static  String LIVE_BUSINESS_ENTITY_CLASS = "student_liveroom";

    public static  String LIVE_BUSNESS_SIGN_IN = "signin";
}
