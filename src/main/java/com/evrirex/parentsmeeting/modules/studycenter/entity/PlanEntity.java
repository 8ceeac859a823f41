package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.util.ArrayList;

/**
 * 计划表实体类
 */
public class PlanEntity {

    /**
     * 计划信息
     */
    public PlanInfoEntity planInfo;
    /**
     * 章节内容集合
     */
    public ArrayList<ChapterStatusDetailEntity> compon;
    /**
     * 老师集合
     */
    public ArrayList<TeacherInfoEntity> teachers;

}
