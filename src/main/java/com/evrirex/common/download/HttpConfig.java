/*
 * Public, non-final static fields hold resource base URLs and a boolean flag, so any code can read
 * or reassign them at runtime.
 */
package com.evrirex.common.download;

public class HttpConfig {

    public static String xesurl_v2 = "https://mv.resources.example/app-android-res/";

    public static String xesurl_v3 = "https://static0.resources.example/appassets/app-android-res/";

    public static boolean onlyWx = false;

    public static String oss = "https://wxapp.resources.example/files/resource/";

}
