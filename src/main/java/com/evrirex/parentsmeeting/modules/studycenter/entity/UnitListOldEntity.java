/*
 * Holds one course's study-center record: its ids and name, several status codes, flags saying
 * whether a report file, a screen recording or an extra board-writing exists along with their
 * URLs, and a list of OutLines entries describing units. Every field except delayCourseStatus and
 * returnCourseStatus is public, so callers may use either the field or its accessor. The nested
 * constant classes give names to the codes stored in delayCourseStatus, returnCourseStatus and
 * adjustStatus. No accessor validates or copies anything, so ints start at 0 and references at
 * null until set.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.io.Serializable;
import java.util.List;

public class UnitListOldEntity implements Serializable {

    /**
     * 调班状态，0-无，1-可调班，2-不可调班学习中，3-不可调班系统延课，4-已调班
     **/
    public int adjustStatus;
    /**
     * No constant class in this file names its values, unlike adjustStatus; it stays 0 until set.
     */
    public int changePlanStatus;
    public String courseId;
    /**
     * 课程名称
     **/
    public String courseName;
    /**
     * 课程状态，100-正常，101-课程转课，102-课程延期，103-课程提前
     **/
    public int courseStatus;
    /**
     * Kept as a raw String; nothing here parses or checks its format, so it holds whatever the
     * setter or deserializer supplied.
     */
    public String currentLastendDate;
    public String currentUnitId;
    /**
     * 报告文件是否存在 1存在0不存在
     **/
    public int existFile;
    /**
     * 该节课是否存在拔高板书
     **/
    public int existGiveChapter;
    /**
     * 录屏是否存在 1存在0不存在
     **/
    public int existRecord;
    /**
     * 文件地址
     **/
    public String fileUrl;
    /**
     * 拔高板书地址
     **/
    public String giveChapterUrl;
    /**
     * 是否存在线下课 1存在0不存在
     **/
    public int hasUnitCourse;

    public String msgInfo;
    public String oldCourseId;
    /**
     * Null until set, unlike the day list in WeekEntity, which starts empty, so check for null
     * before iterating; the getter hands back this same list.
     */
    public List<OutLines> outlineUnits;
    /**
     * 录屏地址
     **/
    public String recordUrl;
    /**
     * 点播辅导课编号
     **/
    public String stuCourseId;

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

    /**
     * Compare the result with the AdjustCourseStatus constants, e.g. 3 is
     * NOENABLE_ADJUST_SYSTEMDELAY and 4 is NOENABLE_ADJUST_DONE.
     */
    public int getAdjustStatus() {
        return adjustStatus;
    }

    public void setAdjustStatus(int adjustStatus) {
        this.adjustStatus = adjustStatus;
    }

    public String getCurrentUnitId() {
        return currentUnitId;
    }

    public void setCurrentUnitId(String currentUnitId) {
        this.currentUnitId = currentUnitId;
    }

    /**
     * Values match the DelayCourseStatus constants, e.g. 2 means ENABLE_DELAY_NO_CLICK; the
     * backing field is private and declared further down.
     */
    public int getDelayCourseStatus() {
        return delayCourseStatus;
    }

    public void setDelayCourseStatus(int delayCourseStatus) {
        this.delayCourseStatus = delayCourseStatus;
    }

    /**
     * Values match ReturnCourseStatus: 1 is ENABLE_RETURN and 0 is NO_RETURN.
     */
    public int getReturnCourseStatus() {
        return returnCourseStatus;
    }

    public void setReturnCourseStatus(int returnCourseStatus) {
        this.returnCourseStatus = returnCourseStatus;
    }

    /**
     * These two fields are private, so unlike the rest they are reachable only through their
     * accessors; both default to 0, which is NO_DELAY and NO_RETURN.
     */
    private int delayCourseStatus;
    private int returnCourseStatus;

    public int getExistRecord() {
        return existRecord;
    }

    public void setExistRecord(int existRecord) {
        this.existRecord = existRecord;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getGiveChapterUrl() {
        return giveChapterUrl;
    }

    public void setGiveChapterUrl(String giveChapterUrl) {
        this.giveChapterUrl = giveChapterUrl;
    }

    public int getExistGiveChapter() {
        return existGiveChapter;
    }

    public void setExistGiveChapter(int existGiveChapter) {
        this.existGiveChapter = existGiveChapter;
    }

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

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getHasUnitCourse() {
        return hasUnitCourse;
    }

    public void setHasUnitCourse(int hasUnitCourse) {
        this.hasUnitCourse = hasUnitCourse;
    }

    public int getExistFile() {
        return existFile;
    }

    public void setExistFile(int existFile) {
        this.existFile = existFile;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * entity.
     */
    public List<OutLines> getOutlineUnits() {
        return outlineUnits;
    }

    public void setOutlineUnits(List<OutLines> outlineUnits) {
        this.outlineUnits = outlineUnits;
    }

    /**
     * Serializable as well, because under Java serialization the elements of outlineUnits are
     * written along with the outer object and must themselves be serializable.
     */
    public static class OutLines implements Serializable {

        public int nonInx;
        /**
         * 课件编号
         **/
        public String unitId;
        /**
         * 单元名称
         **/
        public String unitName;
        /**
         * 上课状态（1-上课中，2-待上课，3-预习，4-上课完成，5-上课未完成）
         **/
        public int unitStatus;
        /**
         * A display text held next to unitStatus; nothing here derives one from the other, so both
         * must be set.
         */
        public String unitStatusName;

        public int getNonInx() {
            return nonInx;
        }

        public void setNonInx(int nonInx) {
            this.nonInx = nonInx;
        }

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

    /**
     * 延期标识，0-无，1-可延期出现按钮可点击，2-可延期按钮已灰掉 3—已延期不可再次延期 或者不需要出现按钮
     **/
    public class DelayCourseStatus {
        /**
         * Plain int constants rather than an enum, so delayCourseStatus accepts any int, and
         * values outside 0 to 3 have no name here. Being compile-time constants, they are read as
         * UnitListOldEntity.DelayCourseStatus.ALREADY_DELAY without any instance.
         */
        public static final int NO_DELAY = 0;
        public static final int ENABLE_DELAY_CLICK = 1;
        public static final int ENABLE_DELAY_NO_CLICK = 2;
        public static final int ALREADY_DELAY = 3;
    }

    /**
     * 是否可转课，0-无，1-可转课出现按钮
     **/
    public class ReturnCourseStatus {
        /**
         * Only two named codes; any other value in returnCourseStatus has no name here.
         */
        public static final int NO_RETURN = 0;
        public static final int ENABLE_RETURN = 1;
    }

    /**
     * 调班状态
     */
    public class AdjustCourseStatus {
        /**
         * 0 is also the value adjustStatus holds before anything sets it.
         */
        public static final int NO_ADJUST = 0;
        //可调班
        public static final int ENABLE_ADJUST = 1;
        //不可调班学习中
        public static final int NOENABLE_ADJUST_CONTINUATION = 2;
        //不可调班系统延课
        public static final int NOENABLE_ADJUST_SYSTEMDELAY = 3;
        //已调班
        public static final int NOENABLE_ADJUST_DONE = 4;
    }
}
