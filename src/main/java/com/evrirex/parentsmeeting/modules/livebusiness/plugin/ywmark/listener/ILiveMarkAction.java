/*
 * Contract for passing train-mode and class-started flags in, plus a destroy hook.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.listener;

public interface ILiveMarkAction {
    void setIsTrainMode(boolean isTrainMode);
    void setIsStartClass(boolean isStartClass);
    void onDestroy();
}
