/*
 * Debug helpers: d writes a message to XesLog under the fixed tag "FL_", and mockUrls builds and
 * returns a new array of five sample image URLs on each call.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.debug;

import com.evrirex.lib.log.XesLog;

public class FlashTIDebug {
    private static final String TAG = "FL_";

    public static void d(String msg) {
        XesLog.d(TAG,msg);
    }

    public static String[] mockUrls(){
        return new String[]{
                "https://cdn.example/image/mock_1_1920x1080.jpg",
                "https://cdn.example/image/mock_2_1334x750.png",
                 "https://cdn.example/image/mock_3_224x375.png",
                "https://cdn.example/image/mock_4.png",
                "https://cdn.example/avatar/sample?0"
        };
    }
}
