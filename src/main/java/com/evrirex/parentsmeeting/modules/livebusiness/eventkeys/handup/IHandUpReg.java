/*
 * Keys for hand-up events: one channel name and one operation tag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.handup;

public interface IHandUpReg {
    //event
    String HAND_UP_EVENT = "HandUp_Event";

    //operation
    String HANDUP_OPER = "HandUp_oper";
}
