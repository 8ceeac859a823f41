/*
 * Sends show-type tracking events: each method resolves its event name from a string resource and
 * passes it to XrsBury.showBury together with the caller's from and source values.
 */
package com.evrirex.contentcommon.Utils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.contentcommon.R;
import com.evrirex.lib.framework.are.ContextManager;

public class ShareLog {

    public static void show_12_03_034(String from, String source) {
        XrsBury.showBury(getString(R.string.show_12_03_034), from, source);
    }

    public static void show_12_07_002(String from, String source) {
        XrsBury.showBury(getString(R.string.show_12_07_002), from, source);
    }

    public static void show_12_05_015(String from, String source) {
        XrsBury.showBury(getString(R.string.show_12_05_015), from, source);
    }

    /**
     * Resolves the resource through the application from ContextManager, so no caller Context is
     * needed.
     */
    public static String getString(int ResId) {
        return ContextManager.getApplication().getString(ResId);
    }
}
