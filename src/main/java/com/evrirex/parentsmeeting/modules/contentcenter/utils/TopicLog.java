/*
 * Sends show and click tracking events through XrsBury, each with a name read from a string
 * resource and three caller-supplied values passed through unchanged.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

public class TopicLog {

    /**
     * Each show and click method with the same suffix shares a number in its name but reads its
     * own string resource for the event name.
     */
    public static void show_12_09_001(String stype, String sresource, String sdata) {
        XrsBury.showBury(getString(R.string.show_12_09_001), stype, sresource, sdata);
    }

    public static void click_12_09_001(String stype, String sresource, String sdata) {
        XrsBury.clickBury(getString(R.string.click_12_09_001), stype, sresource, sdata);
    }

    public static void show_12_05_014(String stype, String sresource, String sdata) {
        XrsBury.showBury(getString(R.string.show_12_05_014), stype, sresource, sdata);
    }

    public static void click_12_05_014(String stype, String sresource, String sdata) {
        XrsBury.clickBury(getString(R.string.click_12_05_014), stype, sresource, sdata);
    }

    public static void show_12_05_013(String stype, String sresource, String sdata) {
        XrsBury.showBury(getString(R.string.show_12_05_013), stype, sresource, sdata);
    }

    public static void click_12_05_013(String stype, String sresource, String sdata) {
        XrsBury.clickBury(getString(R.string.click_12_05_013), stype, sresource, sdata);
    }


    /**
     * Resolves through the application context from ContextManager, so events can be sent without
     * an Activity.
     */
    public static String getString(int resId) {
        return ContextManager.getApplication().getString(resId);
    }

}
