package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * A block (module) of the video detail page: its mode ("courseInfo", "chapterInfo" ...) and its
 * position among the page's blocks (-1 when not placed).
 */
public class ModuleInfo {

    private String mode;
    private int index = -1;

    public ModuleInfo(String mode) {
        this.mode = mode;
    }

    public ModuleInfo(String mode, int index) {
        this.mode = mode;
        this.index = index;
    }

    public String getMode() {
        return mode;
    }

    public int getIndex() {
        return index;
    }
}
