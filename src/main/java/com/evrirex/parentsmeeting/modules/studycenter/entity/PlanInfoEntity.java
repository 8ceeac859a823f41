package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * 计划表信息实体类
 */
public class PlanInfoEntity {
    /**
     * 课程id
     */
    public String courseId;

    /**
     * 计划id
     */
    public String id;
    /**
     * 计划名称
     */
    public String name;
    /**
     * studyCenter班级 id
     */
    public String classId;
    /**
     * 科目id
     */
    public int subjectId;
    /**
     * 科目名称
     */
    public String subjectName;
    /**
     * 老师id
     */
    public String teacherId;

    /**
     * 0直播
     * 1非直播
     */
    public int type;
    /**
     * mode=10(聊城共享专用，userCourse主列表预习讲解数量大于0，同时name字段是课程名，与班级名不一致，便于正常上课进入教室取classId和老师id,和该值分开)
     */
    public int mode;

    /**
     * 0未上
     * 1已上
     * -1旧班数据
     */
    public int state;

    /**
     * 状态描述
     */
    public String stateName;
    /**
     * 上课日期
     */
    public String day;
    /**
     * 上课时间
     */
    public String startTime;
    /**
     * 下课时间
     */
    public String endTime;
    /**
     * 课次id
     */
    public String catalogId;
    /**
     * 学生课程id
     */
    public String stuCouId;
    /**
     * 辅导老师Id
     */
    public String counselorId;
    /**
     * 课程包Id
     */
    public String packageId;
    /**
     * 原计划id
     */
    public String oldPlanId;
    /**
     * Defaults to false, so a plan counts as not frozen unless set. Code that reads fields by name
     * must use the m-prefixed name.
     */
    public boolean mIsBeFrozen;//是否落单  true 落单  false 未落单
    /**
     * 展示"正计划课已结束"
     */
    public String outOfCourseDate;
}
