package com.evrirex.common.redpoint.base;

import java.util.List;

/**
 * Registered under a function point; gets that point's red points (or those of the points it
 * stands for) whenever they change.
 */
public interface DigitRedPointMsgObserver<T> {

    void onRedPointUpdate(List<T> dataList);

    /**
     * The bubble of the function point was closed elsewhere.
     */
    void onMsgBubbleCancel(String functionId);
}
