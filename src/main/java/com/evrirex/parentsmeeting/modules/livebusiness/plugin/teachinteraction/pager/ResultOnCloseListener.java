package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teachinteraction.pager;

/**
 * Told when the 3v3 single result page closes; isForce is the force flag the page was opened with.
 */
public interface ResultOnCloseListener {
    void OnCloseListener(int isForce);
}
