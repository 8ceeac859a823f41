package com.evrirex.parentsmeeting.module.fusionlogin.entity;

import com.evrirex.common.entity.GradeEntity;
import java.util.List;

/**
 * Grades offered in one province (getGradesByProvince), with the grade the server proposes.
 */
public class AreaGradeEntity {
    private List<GradeEntity> gradeList;
    private GradeEntity.Grade defaultGrade;

    public List<GradeEntity> getGradeList() {
        return gradeList;
    }

    public GradeEntity.Grade getDefaultGrade() {
        return defaultGrade;
    }
}
