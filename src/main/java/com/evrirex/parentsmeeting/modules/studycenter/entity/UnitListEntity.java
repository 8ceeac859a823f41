/*
 * Holds one course's unit list: course-level identifiers, links and status codes, plus a list of
 * OutLines entries, one per unit, and a list of OpFunctionEntity items. Gson annotations map
 * several JSON keys to differently named fields: stuCouId to stuCourseId, originCourseId to
 * oldCourseId, functions to opFunctionEntities and list to outlineUnits. The Java names can change
 * freely, but the annotated strings cannot. The public fields also have getters and setters, and
 * both ways read the same value. The adjust, delay and return code classes repeat the numbers used
 * in UnitDetailEntity.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.OpFunctionEntity;

import java.io.Serializable;
import java.util.List;

/**
 * An int whose key is missing from the JSON keeps 0 under Gson. adjustStatus, delayCourseStatus
 * and returnCourseStatus then read as NO_ADJUST, NO_DELAY and NO_RETURN, and hasUnitCourse reads
 * as 0, the default its comment names.
 */
public class UnitListEntity  implements Serializable {

    /**
     * stuCouId : 1234561
     * courseId : RKJX-sh-001
     * courseName : 九年级上册化学
     * existRecord : 1
     * existGiveChapter : 1
     * giveChapterUrl : https://www.baidu.com
     * <p>
     * 上部分基础信息（unitList为空会返回此部分）
     * 课程lastend活动无状态下的lastend时间:2018-12-16
     */
    //点击按钮弹出提示信息
    public String msgInfo;
    //课程恶id
    public String courseId;
    //stuCourseId
    @SerializedName("stuCouId")
    public String stuCourseId;
    /**
     * Raw text; nothing in this class parses or compares it.
     */
    public String currentLastendDate;
    /**
     * Filled from the JSON key originCourseId, not from oldCourseId.
     */
    @SerializedName("originCourseId")
    public String oldCourseId;
    public int changePlanStatus;

    public int getChangePlanStatus() {
        return changePlanStatus;
    }

    public void setChangePlanStatus(int changePlanStatus) {
        this.changePlanStatus = changePlanStatus;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public String getOldCourseId() {
        return oldCourseId;
    }

    public void setOldCourseId(String oldCourseId) {
        this.oldCourseId = oldCourseId;
    }

    public String getStuCourseId() {
        return stuCourseId;
    }

    public void setStuCourseId(String stuCourseId) {
        this.stuCourseId = stuCourseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    //1可调课；0不可调课
    public int adjustStatus;
    /**
     * 0不可调课 1可调课
     */
    public class AdjustCourseStatus {
        /**
         * The same five codes as UnitDetailEntity.AdjustCourseStatus. Keep the two in step, or a
         * status copied between the entities would change meaning.
         */
        public static final int NO_ADJUST = 0;
        public static final int ENABLE_ADJUST = 1;
        //下期未出 暂未生成系统顺延课程
        public static final int NOENABLE_ADJUST_CONTINUATION = 2;
        //本期时间已过  默认按系统顺延处理
        public static final int NOENABLE_ADJUST_SYSTEMDELAY = 3;
        //上课时间已过
        public static final int NOENABLE_ADJUST_DONE = 4;
    }

    public int getAdjustStatus() {
        return adjustStatus;
    }

    public void setAdjustStatus(int adjustStatus) {
        this.adjustStatus = adjustStatus;
    }

    public String currentUnitId;

    public String getCurrentUnitId() {
        return currentUnitId;
    }

    public void setCurrentUnitId(String currentUnitId) {
        this.currentUnitId = currentUnitId;
    }

//  1 item 未位 1：可申请顺延 2：点击顺延后在本周不可点击 3已顺延  0 不显示

    private int delayCourseStatus;
    /**
     * Both are private and reached only through their accessors, unlike most fields here.
     */
    private int returnCourseStatus;
    private String position;
    public class DelayCourseStatus {
        public static final int NO_DELAY = 0;
        public static final int ENABLE_DELAY_CLICK = 1;
        public static final int ENABLE_DELAY_NO_CLICK = 2;
        public static final int ALREADY_DELAY = 3;
    }

    public int getDelayCourseStatus() {
        return delayCourseStatus;
    }

    public void setDelayCourseStatus(int delayCourseStatus) {
        this.delayCourseStatus = delayCourseStatus;
    }

    public int getReturnCourseStatus() {
        return returnCourseStatus;
    }

    public void setReturnCourseStatus(int returnCourseStatus) {
        this.returnCourseStatus = returnCourseStatus;
    }

    /**
     * The same two codes as the ReturnCourseStatus class in UnitDetailEntity.
     */
    public class ReturnCourseStatus {
        public static final int NO_RETURN = 0;
        public static final int ENABLE_RETURN = 1;
    }

    public int existRecord;

    public int getExistRecord() {
        return existRecord;
    }

    public void setExistRecord(int existRecord) {
        this.existRecord = existRecord;
    }

    public String fileUrl;

    /**
     * Read from the JSON key functions; stays null when that key is absent.
     */
    @SerializedName("functions")
    private List<OpFunctionEntity> opFunctionEntities;
    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String recordUrl;

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }


    public String giveChapterUrl;

    public String getGiveChapterUrl() {
        return giveChapterUrl;
    }

    public void setGiveChapterUrl(String giveChapterUrl) {
        this.giveChapterUrl = giveChapterUrl;
    }

    public int existGiveChapter;

    public int getExistGiveChapter() {
        return existGiveChapter;
    }

    public void setExistGiveChapter(int existGiveChapter) {
        this.existGiveChapter = existGiveChapter;
    }

    public String courseName;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCurrentLastendDate() {
        return currentLastendDate;
    }

    public void setCurrentLastendDate(String currentLastendDate) {
        this.currentLastendDate = currentLastendDate;
    }

    //0不存在课程 1可选课程 2直播时间已到（不可选课程） 3顺延时间已过
    public int courseStatus;

    /**
     * Returns one of the four codes listed in the field comment. An absent key gives 0, the first
     * case in that list.
     */
    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    //一期体验课自动升入二期的课程 0:不展示(原逻辑)；1:展示 默认0
    public int hasUnitCourse;

    public int getHasUnitCourse() {
        return hasUnitCourse;
    }

    public void setHasUnitCourse(int hasUnitCourse) {
        this.hasUnitCourse = hasUnitCourse;
    }


    //是否存在课表
    public int existFile;

    public int getExistFile() {
        return existFile;
    }

    public void setExistFile(int existFile) {
        this.existFile = existFile;
    }

    /**
     * Read from the JSON key list. It stays null when the key is missing, and the Javadoc above
     * says only the top part is returned when the unit list is empty, so check for null before
     * iterating.
     */
    @SerializedName("list")
    public List<OutLines> outlineUnits;

    /**
     * One unit row: its identifiers, a status code with its display name, nonInx, and planIds.
     * planIds is a single String rather than a list, so any splitting into separate ids happens
     * outside this class.
     */
    public static class OutLines implements Serializable {
        public String unitId;
        public String unitName;
        //单元学习状态 0：deep專用 1：已结束 2：进行中 3：未开始
        public int unitStatus;
        public String unitStatusName;
        public int nonInx;

        /**
         * These accessors come before the planIds field they use, which is declared below; Java
         * allows that order.
         */
        public String getPlanIds() {
            return planIds;
        }

        public void setPlanIds(String planIds) {
            this.planIds = planIds;
        }

        public int getNonInx() {
            return nonInx;
        }

        public void setNonInx(int nonInx) {
            this.nonInx = nonInx;
        }

        public String planIds;

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public int getUnitStatus() {
            return unitStatus;
        }

        public void setUnitStatus(int unitStatus) {
            this.unitStatus = unitStatus;
        }

        public String getUnitStatusName() {
            return unitStatusName;
        }

        public void setUnitStatusName(String unitStatusName) {
            this.unitStatusName = unitStatusName;
        }


    }

    public List<OutLines> getOutlineUnits() {
        return outlineUnits;
    }

    public void setOutlineUnits(List<OutLines> outlineUnits) {
        this.outlineUnits = outlineUnits;
    }

    /**
     * Returns the stored list itself, so changes made through it reach this entity.
     */
    public List<OpFunctionEntity> getOpFunctionEntities() {
        return opFunctionEntities;
    }

    public void setOpFunctionEntities(List<OpFunctionEntity> opFunctionEntities) {
        this.opFunctionEntities = opFunctionEntities;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
