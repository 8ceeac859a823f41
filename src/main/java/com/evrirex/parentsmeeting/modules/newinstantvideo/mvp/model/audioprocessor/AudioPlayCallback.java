/*
 * Callback pair that reports when an audio task starts and stops.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.audioprocessor;

public interface AudioPlayCallback {
    void onStart(AudioPlayTask task);

    void onStop(AudioPlayTask task);
}
