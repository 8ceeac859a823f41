package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import android.os.Trace;

/**
 * Marks sections in the system trace (systrace/perfetto) around card creation and binding.
 */
public class TraceUtil {

    /**
     * The system rejects section names longer than this.
     */
    private static final int MAX_SECTION_NAME_LENGTH = 127;

    private TraceUtil() {
    }

    public static void beginSection(String sectionName) {
        if (sectionName == null) {
            sectionName = "";
        }
        if (sectionName.length() > MAX_SECTION_NAME_LENGTH) {
            sectionName = sectionName.substring(0, MAX_SECTION_NAME_LENGTH);
        }
        Trace.beginSection(sectionName);
    }

    /**
     * Ends the section begun last on this thread.
     */
    public static void endSection() {
        Trace.endSection();
    }
}
