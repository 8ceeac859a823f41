/*
 * Callbacks on section state: unlock check, finishing, skipping to the next section or chapter,
 * and replaying.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.Listener;

public interface SectionsDataStatesListener {

    boolean nextSectionsIsUnlock(String isUnlock);

    void onFinishBack();

    void onSkipToNextSections();

    void onSkipToNextChapters();

    void onReplayBack();

}
