/*
 * Callback interface declaring two no-argument methods, shoutDown and precent100.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.dialog;

public interface DonutProgressListener {
    void shoutDown();

    void precent100();
}
