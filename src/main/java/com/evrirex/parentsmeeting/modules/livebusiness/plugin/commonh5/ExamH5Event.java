package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

/**
 * EventBus command to the vertical exam page; the type names the command ("forceResult" makes
 * the page hand in its result).
 */
public class ExamH5Event {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
