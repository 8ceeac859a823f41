package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.List;

/**
 * The teacher notes of one plan: the image urls.
 */
public class TeacherNote {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
