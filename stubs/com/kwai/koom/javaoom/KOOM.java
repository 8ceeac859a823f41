/*
 * Stand-in for KOOM 1.x (com.kwai.koom.javaoom): the Java heap OOM monitor. The heap watching,
 * dumping and analysis of the library are not present, so no dump is ever made: the config,
 * logger, uploader and progress listener are accepted and never called.
 */
package com.kwai.koom.javaoom;

import android.content.Context;

import com.kwai.koom.javaoom.common.KConfig;
import com.kwai.koom.javaoom.common.KLog;
import com.kwai.koom.javaoom.report.HprofUploader;

public final class KOOM {

    private static final KOOM INSTANCE = new KOOM();

    private KOOM() {
    }

    public static void init(Context context) {
    }

    public static KOOM getInstance() {
        return INSTANCE;
    }

    public void setKConfig(KConfig config) {
    }

    public void setLogger(KLog.KLogger logger) {
    }

    public void setHprofUploader(HprofUploader uploader) {
    }

    public void setProgressListener(KOOMProgressListener listener) {
    }

    public void manualTrigger() {
        // No heap dump is made, so nothing is analysed or uploaded.
    }
}
