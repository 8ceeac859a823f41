package com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.bll;

/**
 * The parents' text live. Its debug switch for simulated text-live messages is kept here, where the
 * audit status strip toggles it (a long press on the class mode, debug builds only).
 */
public class TextLiveMsgDriver {

    /** Whether simulated text-live messages are added (debug builds). */
    public static boolean addTestData = false;

    private TextLiveMsgDriver() {
    }
}
