package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.List;

/**
 * The days of one month (yyyy-MM-dd) on which the student has a plan; the class schedule marks
 * them.
 */
public class StudyScheduleDateResponse {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
