/*
 * Runs queued process callbacks in three stages, keyed by the strings enter_success,
 * initmodule_start and initModule_success. addLiveProcess files each callback into its stage's
 * queue by getLiveProcessType. onNextProcess drains that stage's queue in insertion order, passing
 * each callback the controller given at construction. A callback whose isBlock is true stops the
 * drain and withholds the completion notice. The remaining entries stay queued, so calling
 * onNextProcess again for that stage resumes after the blocker.
 */
package com.evrirex.base.live.framework.live.controller;

import com.evrirex.base.live.framework.interfaces.ILiveProcessCallBack;

import java.util.LinkedList;

/**
 * @description: 直播流程管理
 **/

public class LiveProcessManager {
    /**
     * Entries are removed as they run, so each queued entry fires once.
     */
    private LinkedList<ILiveProcessCallBack> mEnterSuccessCallBacks = new LinkedList<>();

    private LinkedList<ILiveProcessCallBack> mInitModuleStartCallbacks = new LinkedList<>();

    private LinkedList<ILiveProcessCallBack> mInitModuleSuccessCallbacks = new LinkedList<>();

    private BaseLiveController mBaseLiveController;

    public LiveProcessManager(BaseLiveController liveController) {
        this.mBaseLiveController = liveController;
    }


    /**
     * Unknown types fall to default, so nothing drains and callback is not called. callback runs
     * only after a full drain.
     */
    public void onNextProcess(String type, LiveProcessManagerCallback callback) {
        switch (type) {
            case "enter_success":
                // Example: the queue [A, B(block), C] runs A, then B, returns false and leaves
                // [C]; onProcessComplete is not called.
                boolean processCallback = processCallback(mEnterSuccessCallBacks);
                if (processCallback) {
                    callback.onProcessComplete("enter_success");
                } else {
                    return;
                }
                break;
            case "initmodule_start":
                processCallback = processCallback(mInitModuleStartCallbacks);
                if (processCallback) {
                    callback.onProcessComplete("initmodule_start");
                } else {
                    return;
                }
                break;
            case "initModule_success":
                processCallback = processCallback(mInitModuleSuccessCallbacks);
                if (processCallback) {
                    callback.onProcessComplete("initModule_success");
                } else {
                    return;
                }
                break;
            default:

                break;
        }
    }

    /**
     * Synchronized on this manager, so two drains never interleave. An empty queue returns true at
     * once.
     */
    private synchronized boolean processCallback(LinkedList<ILiveProcessCallBack> liveProcessCallBacks) {
        while (!liveProcessCallBacks.isEmpty()) {

            // The entry is removed before onCallBack, so a blocking callback does not run again
            // when the stage resumes.
            ILiveProcessCallBack liveProcessCallBack = liveProcessCallBacks.removeFirst();
            liveProcessCallBack.onCallBack(mBaseLiveController);

            // isBlock is read after onCallBack, so a callback can decide during its own run
            // whether to halt the stage.
            if (liveProcessCallBack.isBlock()) {
                return false;
            }
        }
        return true;
    }

    public void addLiveProcess(ILiveProcessCallBack livebusiness) {
        // A null argument is ignored, and an unrecognised type is dropped by default.
        if (livebusiness != null) {

            String liveProcessType = livebusiness.getLiveProcessType();
            // Types must match exactly, including case: initModule_success has a capital M.
            switch (liveProcessType) {
                case "enter_success":
                    mEnterSuccessCallBacks.add(livebusiness);
                    break;
                case "initmodule_start":
                    mInitModuleStartCallbacks.add(livebusiness);
                    break;
                case "initModule_success":
                    mInitModuleSuccessCallbacks.add(livebusiness);
                    break;
                default:
                    break;
            }
        }
    }
}
