/*
 * Wraps a syllabusModule list of OutLinePagerEntity items behind a getter and setter; the list is
 * null until it is set.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean;

import java.util.List;

public class OutlinePageBean {

    private List<OutLinePagerEntity> syllabusModule;

    public List<OutLinePagerEntity> getSyllabusModule() {
        return syllabusModule;
    }

    public void setSyllabusModule(List<OutLinePagerEntity> syllabusModule) {
        this.syllabusModule = syllabusModule;
    }
}
