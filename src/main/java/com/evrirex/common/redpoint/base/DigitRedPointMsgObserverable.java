package com.evrirex.common.redpoint.base;

/**
 * Keeps one observer per tag and tells them about red point changes.
 */
public interface DigitRedPointMsgObserverable {

    void registerObserver(String uniqueTag, DigitRedPointMsgObserver observer);

    void removeObserver(String uniqueTag);

    void notifyObserver();

    void notifyBubbleCancel(String functionId);
}
