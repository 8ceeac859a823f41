/*
 * Callbacks for start, quit and dismissal of voice comment input.
 */
package com.evrirex.parentsmeeting.module.browser.fragment;

public interface WriteVoiceListener {
    void onVoiceStart();

    void onVoiceQuite();

    void onDismiss();
}
