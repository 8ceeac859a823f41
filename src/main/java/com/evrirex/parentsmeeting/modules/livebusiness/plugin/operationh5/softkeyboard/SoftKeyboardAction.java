/*
 * Contract for the input panel: init sets the length limit, show and hint switch the panel, and
 * onDestroy releases it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.softkeyboard;

public interface SoftKeyboardAction {

    void init(int max);

    void show();

    void hint();

    void onDestroy();
}
