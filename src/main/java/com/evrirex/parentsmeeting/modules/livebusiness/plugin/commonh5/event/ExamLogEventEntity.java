package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event;

/**
 * EventBus carrier of one log line of the common H5 pages, written to the live-room log by the
 * H5 manager.
 */
public class ExamLogEventEntity {
    private final String msg;

    public ExamLogEventEntity(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
