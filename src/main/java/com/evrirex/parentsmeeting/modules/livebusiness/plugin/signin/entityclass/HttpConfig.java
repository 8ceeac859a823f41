/*
 * Holds three public static string keys for the class list, sign-in and sign-status request URLs.
 * They are not final, so they can be reassigned.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass;

public class HttpConfig {
    public static  String ENTITY_CLASS_URL_KEY = "signedStudentsGetList";
    public static  String SIGN_IN_URL_KEY = "signExecuteURL";
    public static  String SIGN_STATE_URL_KEY = "getSignStatusURL";
}
