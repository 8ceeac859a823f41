/*
 * Holds one response made of several parts: a type and message for a prompt, conflict entries,
 * address entries, the current and the already chosen course, gift entries, and a status with a
 * new class id. All fields are public and there are no methods, so any caller can change any part,
 * and reference fields stay null until set. The nested beans are plain Serializable records.
 * CourseInfoBean and StuCouInfoBean are two similar course views, each with its own teacher lists
 * and teacher bean type.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

import java.io.Serializable;
import java.util.List;

public class StuAdressEntity implements Serializable {


    /**
     * 成功状态
     */
    public static final int SUCCESS_STATE = 1;
    /**
     * dialog弹窗状态
     */
    public static final int DIALOG_TYPE = 1;

    /**
     * type : 1
     * msg : 请考虑下是否继续跨时
     * ruleId : 请考虑下是否继续跨时
     * conflictEntity : [{"content":"请考虑下是否继续跨时","isHighLight":0}]
     * isSend : 1
     * addrInfoDesc :
     * stuAddInfo : [{"id":1,"uid":"1234","is_default":1,"name":"","phone":"","mobile":"","province_id":330000,"city_id":330300,"county_id":330302,"detail":"","zipcode":"","note":"","create_time":1503585756,"modify_time":1503585751,"province_name":"","city_name":"","county_name":""}]
     */
    public int type;
    public String msg;
    public String ruleId;
    /**
     * infoDesc and addrInfoDesc are separate strings; infoDesc does not appear in the sample
     * above.
     */
    public String infoDesc;
    public List<AdjustConflictEntity> conflictEntity;
    public int isSend;
    public String addrInfoDesc;
    /**
     * May be null or empty; the sample shows one entry, but nothing here requires any.
     */
    public List<StuAddInfoBean> stuAddInfo;
    /**
     * 当前选择课程信息
     */
    public CourseInfoBean courseInfo;
    /**
     * 已选课程信息
     */
    public StuCouInfoBean stuCouInfo;

    public List<GveawayinfosBean> gveawayinfos;

    /**
     * status : 0
     * newClassId : 0
     */

    public int status;
    /**
     * A String even though the sample shows 0. The int status just above defaults to 0, which
     * matches neither constant, so an unset response never equals SUCCESS_STATE.
     */
    public String newClassId;


    /**
     * Every field is a String, including the ids and times the sample shows as numbers such as
     * 330000 and 1503585756. The names are camelCase (isDefault, provinceId, createTime), while
     * the sample keys are snake_case (is_default, province_id, create_time).
     */
    public static class StuAddInfoBean implements Serializable {
        /**
         * id : 1
         * uid : 1234
         * is_default : 1
         * name :
         * phone :
         * mobile :
         * province_id : 330000
         * city_id : 330300
         * county_id : 330302
         * detail :
         * zipcode :
         * note :
         * create_time : 1503585756
         * modify_time : 1503585751
         * province_name :
         * city_name :
         * county_name :
         */

        public String id;
        public String uid;
        /**
         * Held as a String, so a default check compares text such as "1" rather than the int 1.
         */
        public String isDefault;

        public String name;
        public String phone;
        public String mobile;

        public String provinceId;
        public String cityId;
        public String countyId;
        public String detail;
        public String zipcode;
        public String note;
        public String createTime;
        public String modifyTime;
        public String provinceName;
        public String cityName;
        public String countyName;
    }

    public static class GveawayinfosBean implements Serializable {
        public String giftName;
        /**
         * The gift count is a String, so arithmetic on it needs conversion first.
         */
        public String num;
    }

    public static class CourseInfoBean implements Serializable {
        public String subjectId;
        public String subjectName;
        public String counselorName;
        public String counselorId;
        public String counselorAvatar;
        public String counselorType;
        public String classId;
        public String term;
        public String courseId;
        public String dateDesc;
        public String courseName;
        /**
         * Spelled planNums here but planNum in StuCouInfoBean below, so the same value sits under
         * different names in the two course views.
         */
        public String planNums;
        public String schooltimeName;
        public List<TeacherInfoEntity> teacherEntities;
        public List<TeacherInfoEntity> counselorEntities;
        public List<TeacherInfoEntity> foreignEntities;
        /**
         * A plain int that is not computed from teacherEntities, counselorEntities or
         * foreignEntities.
         */
        public int teacherListCount;


        public List<TeachersBeanX> teachers;

        public int difficultyAlias;

        public static class TeachersBeanX implements Serializable {
            /**
             * teacherId :
             * teacherName :
             * avatar :
             * teacherType : 0
             */

            public String teacherId;
            public String teacherName;
            public String avatar;
            public int teacherType;

        }
    }

    public static class StuCouInfoBean implements Serializable {
        public String courseId;
        public String subjectId;
        public String subjectName;
        public String counselorName;
        public String counselorId;
        public String counselorAvatar;
        public String counselorType;
        public String classId;
        public String term;
        public String dateDesc;
        public String planNum;
        public String schooltimeName;
        public String courseName;
        public List<TeacherInfoEntity> teacherEntities;
        public List<TeacherInfoEntity> counselorEntities;
        public List<TeacherInfoEntity> foreignEntities;
        public int teacherListCount;
        public List<TeachersBean> teachers;
        public int difficultyAlias;

        public static class TeachersBean implements Serializable {
            /**
             * teacherId :
             * teacherName :
             * avatar :
             * teacherType : 0
             */

            public String teacherId;
            public String teacherName;
            public String avatar;
            /**
             * teacherType is a String here but an int in TeachersBeanX above, so the two teacher
             * beans cannot be compared field for field without conversion.
             */
            public String teacherType;

        }
    }
}
