/*
 * Channel, operation and payload-key names for the frame-loading events sent by RecordFrameBridge.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordframe;

public interface IRecordFrameReg {

    String LOAD_EVENT = "load_event";
    String LOAD_END = "load_end";
    String LOAD_FAIL = "load_fail";
    String LOAD_SHOWLOAD = "load_showLoad";
}
