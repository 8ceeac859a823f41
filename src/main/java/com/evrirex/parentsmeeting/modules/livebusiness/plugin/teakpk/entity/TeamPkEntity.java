/*
 * Keeps the room's half-body flag and the init module's JSON text, unparsed, for other code to
 * read.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity;

/**
 * How the team PK runs in this room.
 */
public class TeamPkEntity {
    private boolean half;
    /**
     * Held as raw text; nothing here parses or validates it.
     */
    private String initModuleJsonStr;

    public boolean isHalf() {
        return half;
    }

    public void setHalf(boolean half) {
        this.half = half;
    }

    public String getInitModuleJsonStr() {
        return initModuleJsonStr;
    }

    public void setInitModuleJsonStr(String initModuleJsonStr) {
        this.initModuleJsonStr = initModuleJsonStr;
    }

}
