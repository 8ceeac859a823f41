/*
 * Callback with two hooks, passed to the donut progress view by the upload helper.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.dialog;

public abstract interface MorningReadDonutProgressListener {
    void precent100();

    void shoutDown();
}
