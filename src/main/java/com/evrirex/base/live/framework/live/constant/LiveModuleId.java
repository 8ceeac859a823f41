package com.evrirex.base.live.framework.live.constant;

/**
 * @description: MIAO Module ID
 **/
public interface LiveModuleId {
    /**
     * Explicit, unordered ids; a new id must not reuse 139, 140 or 214.
     */
    int CORRECT = 140;
    int DAN_MU = 214;
    int NEW_TITLE = 139;
}
