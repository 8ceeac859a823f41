/*
 * Carries an address-related result. status and type select what the other fields mean, alongside
 * course and package summaries, saved addresses, gift lines and schedule conflicts. CourseInfoBean
 * and StuCouInfoBean share most fields but differ in a few names and types, so copying one into
 * the other must be mapped by hand. The outer class and each nested bean implement Serializable.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 地址信息
 */
public class StuAdressEntity implements Serializable {
    /**
     * 默认弹窗
     */
    public static final int SUCCESS_STATE = 1;
    /**
     * Has the same value 1 as SUCCESS_STATE. Going by the field notes below, status 1 with type 1
     * is the case that reports whether a dialog is shown, while status 1 with type 0 returns the
     * login id instead.
     */
    public static final int DIALOG_TYPE = 1;
    /**
     * 成功状态，type返回地址信息列表
     */
    public int status;
    /**
     * 当status==1，type==0,返回登录主ID
     * 当status==1，type==1的时候,返回是否弹窗
     * 当status==0,返回错误信息
     */
    public int type;
    /**
     * 文案
     */
    public String msg;
    /**
     * 录播课课程id
     */
    public String ruleId;
    /**
     * 新班级id
     */
    public String newClassId;
    /**
     * 0，游客阶段，未寄送
     * 1，需要提交
     * 2，已提交
     */
    public int isSend;
    /**
     * 系统通知
     */
    public String infoDesc;
    /**
     * 补充说明
     */
    public String addrInfoDesc;
    /**
     * 课包信息
     */
    public CourseInfoBean courseInfo;
    /**
     * 套餐信息
     */
    public StuCouInfoBean stuCouInfo;

    /**
     * 教材信息
     */
    public List<StuAddInfoBean> stuAddInfo;
    /**
     * 赠品信息
     */
    public List<GveawayinfosBean> gveawayinfos;
    /**
     * 冲突信息
     */
    public List<AdjustConflictEntity> conflictEntity;

    /**
     * Course package summary. The teacher count is kept apart from the teacher lists, and the
     * lesson count field here is named planNums.
     */
    public static class CourseInfoBean implements Serializable {
        /**
         * 科目Id
         */
        public String subjectId;
        /**
         * 科目名称
         */
        public String subjectName;
        /**
         * 课程Id
         */
        public String courseId;
        /**
         * 课程名称
         */
        public String courseName;
        /**
         * 课程期数
         */
        public String term;
        /**
         * 课次描述
         */
        public String dateDesc;
        /**
         * 班级Id
         */
        public String classId;
        /**
         * 课程老师
         */
        public List<TeachersBeanX> teachers;
        /**
         * 老师数量统计
         */
        public int teacherListCount;
        /**
         * Teacher data appears both as the TeachersBeanX items above and as these
         * TeacherInfoEntity lists, next to single counselor fields. Nothing here keeps these in
         * step with each other or with teacherListCount.
         */
        public List<TeacherInfoEntity> teacherEntities;
        public String counselorAvatar;
        public String counselorName;
        public String counselorId;
        public List<TeacherInfoEntity> counselorEntities;
        public String counselorType;
        public List<TeacherInfoEntity> foreignEntities;
        /**
         * 上课时间
         */
        public String schooltimeName;
        /**
         * 难度等级
         */
        public int difficultyAlias;
        /**
         * 计划条数
         */
        public String planNums;

        /**
         * 老师
         */
        public static class TeachersBeanX implements Serializable {
            /**
             * 老师Id
             */
            public String teacherId;
            /**
             * 老师姓名
             */
            public String teacherName;
            /**
             * 老师类型
             */
            public int teacherType;
            /**
             * 老师头像
             */
            public String avatar;

        }

    }

    /**
     * Same shape as CourseInfoBean, except that the count field is planNum and
     * TeachersBean.teacherType is a String rather than an int. Values copied between the two need
     * converting.
     */
    public static class StuCouInfoBean implements Serializable {
        /**
         * 科目Id
         */
        public String subjectId;
        /**
         * 科目名称
         */
        public String subjectName;
        /**
         * 课程Id
         */
        public String courseId;
        /**
         * 课程名称
         */
        public String courseName;
        /**
         * 课程期数
         */
        public String term;
        /**
         * 课次描述
         */
        public String dateDesc;
        /**
         * 班级Id
         */
        public String classId;
        /**
         * 课程老师
         */
        public List<TeachersBean> teachers;
        /**
         * 老师数量统计
         */
        public int teacherListCount;
        /**
         * foreignEntities comes before counselorEntities here, unlike in CourseInfoBean. The order
         * does not matter, since fields are accessed by name.
         */
        public List<TeacherInfoEntity> teacherEntities;
        public String counselorAvatar;
        public String counselorName;
        public String counselorId;
        public List<TeacherInfoEntity> foreignEntities;
        public List<TeacherInfoEntity> counselorEntities;
        public String counselorType;
        /**
         * 上课时间
         */
        public String schooltimeName;
        /**
         * 难度等级
         */
        public int difficultyAlias;
        /**
         * 计划条数
         */
        public String planNum;

        /**
         * 老师
         */
        public static class TeachersBean implements Serializable {
            /**
             * 老师Id
             */
            public String teacherId;
            /**
             * 老师姓名
             */
            public String teacherName;
            /**
             * 老师类型
             */
            public String teacherType;
            /**
             * 老师头像
             */
            public String avatar;
        }
    }

    /**
     * One saved address. Every field, including ids, the default flag and the times, is a String,
     * so callers must parse isDefault and the timestamps before comparing them.
     */
    public static class StuAddInfoBean implements Serializable {
        /**
         * 省份ID
         */
        public String provinceId;
        /**
         * 省份名称
         */
        public String provinceName;
        /**
         * 城市ID
         */
        public String cityId;
        /**
         * 城市名称
         */
        public String cityName;
        /**
         * 地区ID
         */
        public String countyId;
        /**
         * 地区名称
         */
        public String countyName;
        /**
         * 具体地址
         */
        public String detail;
        /**
         * 邮编
         */
        public String zipcode;
        /**
         * 收件人
         */
        public String name;
        /**
         * 手机
         */
        public String phone;
        /**
         * 联系电话
         */
        public String mobile;
        /**
         * 学员ID
         */
        public String uid;
        /**
         * 创建时间
         */
        public String createTime;
        /**
         * 更新时间
         */
        public String modifyTime;
        /**
         * 是否默认
         */
        public String isDefault;
        /**
         * 备注
         */
        public String note;
        /**
         * 地址Id
         */
        public String id;
    }

    /**
     * One gift line. num is a count held as a String and is not parsed here.
     */
    public static class GveawayinfosBean implements Serializable {
        /**
         * 赠品名称
         */
        public String giftName;
        /**
         * 赠品数量
         */
        public String num;
    }
}
