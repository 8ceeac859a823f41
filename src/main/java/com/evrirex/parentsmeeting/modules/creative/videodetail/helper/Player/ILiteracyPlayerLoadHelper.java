/*
 * Receives the twelve callbacks that the state helpers forward to: one for each of the four events
 * in each of the three player states. An implementation of this interface does the actual loading
 * and UI work.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.helper.Player;

public interface ILiteracyPlayerLoadHelper {
    void stateOfInitHandLoad();

    void stateOfInitHandResultError();

    void stateOfInitHandResultSuccess();

    void stateOfInitHandRetry();

    void stateOfSectionListHandLoad();

    void stateOfSectionListHandResultSuccess();

    void stateOfSectionListHandResultError();

    void stateOfSectionListHandRetry();

    void stateOfSectionPlayHandLoad();

    void stateOfSectionPlayHandResultError();

    void stateOfSectionPlayHandResultSuccess();

    void stateOfSectionPlayHandRetry();
}
