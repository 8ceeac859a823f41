package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.bean;

/**
 * The courseware page the canvas switched to; its key names the page.
 */
public class CourseWareBean {
    private String key;

    public CourseWareBean(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
