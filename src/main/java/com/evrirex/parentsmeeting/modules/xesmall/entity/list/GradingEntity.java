/*
 * Holds one course grading note: its text and the address of its explanation page. Both are plain
 * strings that stay null when unset.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.list;

import java.io.Serializable;

/**
 * 课程分级说明：文字与说明页地址
 */
public class GradingEntity implements Serializable {

    private String desc;
    private String url;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
