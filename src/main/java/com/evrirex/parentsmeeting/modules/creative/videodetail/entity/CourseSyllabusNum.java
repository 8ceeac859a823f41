package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * How many lessons a recommended course has, as text.
 */
public class CourseSyllabusNum {

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
