/*
 * Holds one static table from service keys to base URLs, where every key is a service name plus
 * one of the suffixes "10", "20", "30" or "128". For most services the 10, 20 and 30 entries share
 * one host and only 128 differs.
 */
package com.evrirex.lib.framework.config.host;

import java.util.HashMap;

public class XesHost {

    /**
     * Filled by the instance initializer of an anonymous HashMap subclass when the class is first
     * loaded. The field is public and not final, so any code can replace the map or change its
     * entries. HashMap.get returns null for a key that was never put, such as a bare name like
     * "teacherLive".
     */
    public static HashMap<String, String> map = new HashMap<String, String>() {{
        put("learningReport10", "https://learningreport.school-a.example");
        put("learningReport20", "https://learningreport.school-a.example");
        put("learningReport30", "https://learningreport.school-a.example");
        put("learningReport128", "https://qec-learningreport.school-a.example");

        put("iEvriRex10", "https://i.school-a.example");
        put("iEvriRex20", "https://i.school-a.example");
        put("iEvriRex30", "https://i.school-a.example");
        put("iEvriRex128", "https://qec-i.school-a.example");

        put("apiXueErSi10", "https://api.school-a.example/quize");
        put("apiXueErSi20", "https://api.school-a.example/quize");
        put("apiXueErSi30", "https://api.school-a.example/quize");
        put("apiXueErSi128", "https://qec-quize.school-a.example");

        put("teacherLive10", "https://teacherlive.school-a.example");
        put("teacherLive20", "https://teacherlive.school-a.example");
        put("teacherLive30", "https://teacherlive.school-a.example");
        put("teacherLive128", "https://qec-teacherlive.school-a.example");

        put("teacherPanel10", "https://teacherpanel.school-a.example");
        put("teacherPanel20", "https://teacherpanel.school-a.example");
        put("teacherPanel30", "https://teacherpanel.school-a.example");
        put("teacherPanel128", "https://qec-teacherpanel.school-a.example");

        put("studentLive10", "https://studentlive.school-a.example");
        put("studentLive20", "https://studentlive.school-a.example");
        put("studentLive30", "https://studentlive.school-a.example");
        put("studentLive128", "https://qec-studentlive.school-a.example");

        put("apiLogin10", "https://api.school-a.example/login");
        put("apiLogin20", "https://api.school-a.example/login");
        put("apiLogin30", "https://api.school-a.example/login");
        // Most 128 entries switch to a "qec-" subdomain. The login and account entries at 128 move
        // to another domain instead and keep a path segment.
        put("apiLogin128", "https://www.school-d.example/api/login");

        put("xesAccount10", "https://account.school-a.example");
        put("xesAccount20", "https://account.school-a.example");
        put("xesAccount30", "https://account.school-a.example");
        put("xesAccount128", "https://www.school-d.example/api/account");

    }};

}
