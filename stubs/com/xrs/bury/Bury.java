// Stand-in for the maker's event-tracking SDK (com.xrs.bury): plain, sends and stores nothing.
package com.xrs.bury;

import android.app.Application;

public class Bury {

    /**
     * The real SDK starts its upload and cache machinery here. The stand-in keeps no events,
     * so there is nothing to start.
     */
    public static void init(Application application, BuryConfig config, boolean debug) {
    }
}
