/*
 * Pairs a list of grade entries with the currently selected grade; both public fields start null.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.entity;

import com.evrirex.common.entity.GradeEntity;

import java.util.List;

/**
 * @Description: 年级信息，包含年级列表和选中的年级
 */
public class GradeInfo {
    public GradeEntity.Grade selectedGrade;
    public List<GradeEntity> gradeList;
}
