/*
 * Plain data holder for one study task, with public fields read and written directly and only
 * Java's null and zero as defaults.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * 类描述：任务实体类
 *
 */
public class StudyTaskItemEntity {

    public String id;
    public int status;
    public String url;
    public String time;
    public String name;
    public String stuCouId;
    public String classId;
    public String courseId;
    public int is_exp;

}
