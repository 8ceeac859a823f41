/*
 * Callback invoked when the user taps the know button on the legal privacy dialog.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor;

public interface LegalPrivacyTipListener {
    void knowListener();
}
