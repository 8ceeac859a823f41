/*
 * Recording states that Parrot.getRecordState reports from its controller.
 */
package com.evrirex.parentsmeeting.module.browser.parrot;

public enum RecordState {

    NOT_PREPARE, PREPARE, START, RESUME, PAUSE, STOP
}
