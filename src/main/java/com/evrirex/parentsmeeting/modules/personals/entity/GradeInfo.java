package com.evrirex.parentsmeeting.modules.personals.entity;

import com.evrirex.common.entity.GradeEntity;

import java.util.List;

/**
 * The grades the user can choose in the profile: the grade list by school stage, the grade
 * selected now, the default grade the server suggests and the title above the picker. Any field
 * may be null.
 */
public class GradeInfo {
    public String title;
    public GradeEntity.Grade selectedGrade;
    public GradeEntity.Grade defaultGrade;
    public List<GradeEntity> gradeList;
}
