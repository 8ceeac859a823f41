package com.evrirex.lib.xesrouter.route;

import android.app.Activity;

/**
 * Asks the user to log in before a page that needs it opens.
 */
public interface LoginInter {

    /**
     * @param path the page that was asked for
     * @return true when the user is logged in and the page may open now
     */
    boolean login(Activity activity, String path);
}
