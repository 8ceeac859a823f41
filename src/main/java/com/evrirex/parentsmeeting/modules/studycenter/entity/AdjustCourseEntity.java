/*
 * Holds the data for adjusting a live course: the current group, the candidate groups with one
 * chosen among them, conflicts, several notice texts, time and period cards, and a type/status/msg
 * reply. AdjustGroupInfo describes one group with its teacher lists, and TeacherEntity describes
 * one teacher. The entity only stores values and computes nothing, so whoever fills it decides
 * which fields are set. Fields start as empty collections, a fresh group or null. Every setter
 * stores the given reference as it is.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 调整直播课 ----- 实体类
 */
public class AdjustCourseEntity implements Serializable {
    /**
     * Created eagerly through the inner-class constructor, so getOldGroupInfo returns a non-null
     * empty group until setOldGroupInfo replaces it; passing null to that setter removes this
     * guarantee.
     */
    private AdjustGroupInfo oldGroupInfo = new AdjustGroupInfo();
    /**
     * Unlike the lists around it, this starts as null, so callers must check for null before
     * iterating when no conflict data was set.
     */
    private List<AdjustConflictEntity> conflict;
    /**
     * Candidate groups, starting empty; selectGroupInfo is held separately and is never synced
     * with the isSelected flags inside this list, so updating one leaves the other unchanged.
     */
    private List<AdjustGroupInfo> lstSelectGroupInfo = new ArrayList<>();
    private AdjustGroupInfo selectGroupInfo;

    /**
     * Four independent notice strings, null until set; noticeList below is a separate list and is
     * not built from them.
     */
    private String adjustNotice;
    private String adjustNotice1;
    private String adjustNotice2;
    private String adjustNotice3;

    private List<String> noticeList = new ArrayList<>();

    private ConfirmCourseDialogEntity confirmCourseDialogEntity;

    /**
     * Both card lists start empty and are handed out by reference, so adding to a getter's result
     * changes this entity.
     */
    private List<Card> timeCardList = new ArrayList<>();
    private List<Card> periodCardList = new ArrayList<>();
    private String quotaFullNotice;


    /**
     * type and status are 0 when never set, which equals neither constant below, since both are 1.
     */
    private int type;
    private int status;
    private String msg;
    /**
     * Both constants are 1, so they can only be told apart by the field they are compared with.
     */
    public static final int DIALOG_TYPE = 1;
    public static final int SUCCESS_STATE = 1;


    public List<AdjustConflictEntity> getConflict() {
        return conflict;
    }

    public void setConflict(List<AdjustConflictEntity> conflict) {
        this.conflict = conflict;
    }

    public ConfirmCourseDialogEntity getConfirmCourseDialogEntity() {
        return confirmCourseDialogEntity;
    }

    public String getAdjustNotice() {
        return adjustNotice;
    }

    public void setAdjustNotice(String adjustNotice) {
        this.adjustNotice = adjustNotice;
    }

    public String getAdjustNotice1() {
        return adjustNotice1;
    }

    public void setAdjustNotice1(String adjustNotice1) {
        this.adjustNotice1 = adjustNotice1;
    }

    public String getAdjustNotice2() {
        return adjustNotice2;
    }

    public void setAdjustNotice2(String adjustNotice2) {
        this.adjustNotice2 = adjustNotice2;
    }

    public String getAdjustNotice3() {
        return adjustNotice3;
    }

    public void setAdjustNotice3(String adjustNotice3) {
        this.adjustNotice3 = adjustNotice3;
    }

    public String getQuotaFullNotice() {
        return quotaFullNotice;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setQuotaFullNotice(String quotaFullNotice) {
        this.quotaFullNotice = quotaFullNotice;
    }

    public void setTimeCardList(List<Card> timeCardList) {
        this.timeCardList = timeCardList;
    }

    public void setPeriodCardList(List<Card> periodCardList) {
        this.periodCardList = periodCardList;
    }

    public void setConfirmCourseDialogEntity(ConfirmCourseDialogEntity confirmCourseDialogEntity) {
        this.confirmCourseDialogEntity = confirmCourseDialogEntity;
    }

    public List<Card> getTimeCardList() {
        return timeCardList;
    }

    public List<Card> getPeriodCardList() {
        return periodCardList;
    }

    /**
     * A non-static inner class: each instance keeps a hidden reference to its enclosing
     * AdjustCourseEntity, so it can only be created from an existing entity (entity.new
     * AdjustGroupInfo()), and serializing a group also serializes that enclosing entity with all
     * its lists.
     */
    public class AdjustGroupInfo implements Serializable {
        private String groupID;
        private String groupName;
        private String classID;
        /**
         * Getters are isFull() and isSelected() while setters are setFull and setSelected, so
         * JavaBeans introspection sees the properties as full and selected.
         */
        private boolean isFull;
        private boolean isSelected;
        private String courseTime;
        private int status;
        private String statusName;
        private String subjectName;
        /**
         * Stored as given and not derived from the sizes of the three teacher lists, so the caller
         * must set both to keep them consistent.
         */
        private int teacherListCount;
        private String teacher_names;
        private String planNum;

        /**
         * All three lists start empty; the setters replace them outright, and a null argument
         * makes the matching getter return null.
         */
        private ArrayList<TeacherInfoEntity> teacherEntities = new ArrayList<>();
        private ArrayList<TeacherInfoEntity> foreignEntities = new ArrayList<>();
        private ArrayList<TeacherInfoEntity> counselorEntities = new ArrayList<>();

        private int itemType;
        /**
         * Both constants are 1; as compile-time constants they may be static members even inside
         * this inner class.
         */
        public final static int VALID_STATUS = 1;
        public final static int EMPTY_TYPE = 1;


        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getGroupID() {
            return groupID;
        }

        public void setGroupID(String groupID) {
            this.groupID = groupID;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getClassID() {
            return classID;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public boolean isFull() {
            return isFull;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setFull(boolean full) {
            isFull = full;
        }

        public void setCourseTime(String courseTime) {
            this.courseTime = courseTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTeacherListCount(int teacherListCount) {
            this.teacherListCount = teacherListCount;
        }

        public void setPlanNum(String planNum) {
            this.planNum = planNum;
        }

        public int getTeacherListCount() {
            return teacherListCount;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getPlanNum() {
            return planNum;
        }

        public String getTeacher_names() {
            return teacher_names;
        }

        public void setTeacher_names(String teacher_names) {
            this.teacher_names = teacher_names;
        }

        public ArrayList<TeacherInfoEntity> getTeacherEntities() {
            return teacherEntities;
        }

        public void setTeacherEntities(ArrayList<TeacherInfoEntity> teacherEntities) {
            this.teacherEntities = teacherEntities;
        }

        public ArrayList<TeacherInfoEntity> getForeignEntities() {
            return foreignEntities;
        }

        public ArrayList<TeacherInfoEntity> getCounselorEntities() {
            return counselorEntities;
        }

        public void setCounselorEntities(ArrayList<TeacherInfoEntity> counselorEntities) {
            this.counselorEntities = counselorEntities;
        }

        public void setForeignEntities(ArrayList<TeacherInfoEntity> foreignEntities) {
            this.foreignEntities = foreignEntities;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }


        public String getCourseTime() {
            return courseTime;
        }
    }

    /**
     * Static nested, so unlike AdjustGroupInfo it needs no enclosing entity; the group lists in
     * this file hold TeacherInfoEntity, not this type, and identity is 0 unless set.
     */
    public static class TeacherEntity implements Serializable {
        private String id;
        private String name;
        private String imgUrl;
        private int identity = 0;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this entity.
     */
    public AdjustGroupInfo getOldGroupInfo() {
        return oldGroupInfo;
    }

    public void setOldGroupInfo(AdjustGroupInfo oldGroupInfo) {
        this.oldGroupInfo = oldGroupInfo;
    }

    public List<AdjustGroupInfo> getLstSelectGroupInfo() {
        return lstSelectGroupInfo;
    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to that list show through
     * getLstSelectGroupInfo.
     */
    public void setLstSelectGroupInfo(List<AdjustGroupInfo> lstSelectGroupInfo) {
        this.lstSelectGroupInfo = lstSelectGroupInfo;
    }

    public AdjustGroupInfo getSelectGroupInfo() {
        return selectGroupInfo;
    }

    public void setSelectGroupInfo(AdjustGroupInfo selectGroupInfo) {
        this.selectGroupInfo = selectGroupInfo;
    }

    public void setNoticeList(List<String> noticeList) {
        this.noticeList = noticeList;
    }

    public List<String> getNoticeList() {
        return noticeList;
    }
}
