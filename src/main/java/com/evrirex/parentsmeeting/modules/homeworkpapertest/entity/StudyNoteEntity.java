/*
 * Models a practice-paper study note: the plan, class and student identifiers, the gold figures,
 * the student's own note in MyNotesBean, sharing state in ShareInfoBean and a CommitListBean that
 * wraps an untyped list. Every String getter and setter in the file turns null into "". The list
 * and commit-list getters return a new empty object for null, so readers need null checks only on
 * myNotes and shareInfo. Lombok's @Data adds equals, hashCode and toString, and it leaves the
 * hand-written accessors below in place.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 练习纸学习笔记 entity
 */
@Data
public class StudyNoteEntity {

    /**
     * Every count, flag and time in this class is kept as a String, so callers must parse numbers
     * such as goldNum or maxImgNum themselves and expect "" when the value was never set.
     */
    private String catalogId;
    private String classId;
    private String day;
    private String displayGold;
    private String excellentNum;
    private String goldMsg;
    private String goldNum;
    private String maxImgNum;
    private MyNotesBean myNotes;
    private String planId;
    private String planName;
    private ShareInfoBean shareInfo;
    private String status;
    private String stuCouId;
    private String stuId;
    private String stuImg;
    private String stuName;
    private String teacherName;
    private CommitListBean commitList;


    /**
     * Returns "" rather than null. The setters already store "" for null, but a field filled
     * without going through its setter can still hold null, and this check covers that case; the
     * same pattern repeats for every String property.
     */
    public String getCatalogId() {
        return null != catalogId ? catalogId : "";
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = null != catalogId ? catalogId : "";
    }

    public String getClassId() {
        return null != classId ? classId : "";
    }

    public void setClassId(String classId) {
        this.classId = null != classId ? classId : "";
    }

    public String getDay() {
        return null != day ? day : "";
    }

    public void setDay(String day) {
        this.day = null != day ? day : "";
    }

    public String getDisplayGold() {
        return null != displayGold ? displayGold : "";
    }

    public void setDisplayGold(String displayGold) {
        this.displayGold = null != displayGold ? displayGold : "";
    }

    public String getExcellentNum() {
        return null != excellentNum ? excellentNum : "";
    }

    public void setExcellentNum(String excellentNum) {
        this.excellentNum = null != excellentNum ? excellentNum : "";
    }

    public String getGoldMsg() {
        return null != goldMsg ? goldMsg : "";
    }

    public void setGoldMsg(String goldMsg) {
        this.goldMsg = null != goldMsg ? goldMsg : "";
    }

    public String getGoldNum() {
        return null != goldNum ? goldNum : "";
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = null != goldNum ? goldNum : "";
    }

    public String getMaxImgNum() {
        return null != maxImgNum ? maxImgNum : "";
    }

    public void setMaxImgNum(String maxImgNum) {
        this.maxImgNum = null != maxImgNum ? maxImgNum : "";
    }

    /**
     * Unlike the String getters, this returns null when unset, so callers must check it before
     * reading note fields.
     */
    public MyNotesBean getMyNotes() {
        return myNotes;
    }

    public void setMyNotes(MyNotesBean myNotes) {
        this.myNotes = myNotes;
    }

    public String getPlanId() {
        return null != planId ? planId : "";
    }

    public void setPlanId(String planId) {
        this.planId = null != planId ? planId : "";
    }

    public String getPlanName() {
        return null != planName ? planName : "";
    }

    public void setPlanName(String planName) {
        this.planName = null != planName ? planName : "";
    }

    /**
     * Also returns null when unset; there is no empty-object fallback here as there is for
     * commitList.
     */
    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getStatus() {
        return null != status ? status : "";
    }

    public void setStatus(String status) {
        this.status = null != status ? status : "";
    }

    public String getStuCouId() {
        return null != stuCouId ? stuCouId : "";
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = null != stuCouId ? stuCouId : "";
    }

    public String getStuId() {
        return null != stuId ? stuId : "";
    }

    public void setStuId(String stuId) {
        this.stuId = null != stuId ? stuId : "";
    }

    public String getStuImg() {
        return null != stuImg ? stuImg : "";
    }

    public void setStuImg(String stuImg) {
        this.stuImg = null != stuImg ? stuImg : "";
    }

    public String getStuName() {
        return null != stuName ? stuName : "";
    }

    public void setStuName(String stuName) {
        this.stuName = null != stuName ? stuName : "";
    }

    public String getTeacherName() {
        return null != teacherName ? teacherName : "";
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = null != teacherName ? teacherName : "";
    }

    /**
     * When unset, each call returns a new CommitListBean that is not stored, so
     * getCommitList().setList(...) on such an entity is lost; use setCommitList to attach one.
     */
    public CommitListBean getCommitList() {
        return null != commitList ? commitList : new CommitListBean();
    }

    /**
     * Stores null as given; the getter then falls back to an empty instance.
     */
    public void setCommitList(CommitListBean commitList) {
        this.commitList = commitList;
    }

    /**
     * Holds the student's note text, tips, times and image URLs, with the same null-to-empty
     * String accessors as the outer class.
     */
    @Data
    public static class MyNotesBean {

        private String commitTime;
        private String commitTips;
        private String description;
        private String noteTips;
        private String nowTime;
        private List<String> noteUrls;

        public String getCommitTime() {
            return null != commitTime ? commitTime : "";
        }

        public void setCommitTime(String commitTime) {
            this.commitTime = null != commitTime ? commitTime : "";
        }

        public String getCommitTips() {
            return null != commitTips ? commitTips : "";
        }

        public void setCommitTips(String commitTips) {
            this.commitTips = null != commitTips ? commitTips : "";
        }

        public String getDescription() {
            return null != description ? description : "";
        }

        public void setDescription(String description) {
            this.description = null != description ? description : "";
        }

        public String getNoteTips() {
            return null != noteTips ? noteTips : "";
        }

        public void setNoteTips(String noteTips) {
            this.noteTips = null != noteTips ? noteTips : "";
        }

        public String getNowTime() {
            return null != nowTime ? nowTime : "";
        }

        public void setNowTime(String nowTime) {
            this.nowTime = null != nowTime ? nowTime : "";
        }

        /**
         * Returns a fresh ArrayList when unset without keeping it, so URLs added to the result
         * persist only after setNoteUrls has stored a real list.
         */
        public List<String> getNoteUrls() {
            return null != noteUrls ? noteUrls : new ArrayList<>();
        }

        public void setNoteUrls(List<String> noteUrls) {
            this.noteUrls = noteUrls;
        }
    }

    /**
     * The sharing flags and messages are Strings too, so canShare and shared read as "" when
     * unset, and any comparison against a specific value treats unset as not matching.
     */
    @Data
    public static class ShareInfoBean {

        private String canShare;
        private String shared;
        private String sharedGold;
        private String sharedMsg;
        private String tips;

        public String getCanShare() {
            return null != canShare ? canShare : "";
        }

        public void setCanShare(String canShare) {
            this.canShare = null != canShare ? canShare : "";
        }

        public String getShared() {
            return null != shared ? shared : "";
        }

        public void setShared(String shared) {
            this.shared = null != shared ? shared : "";
        }

        public String getSharedGold() {
            return null != sharedGold ? sharedGold : "";
        }

        public void setSharedGold(String sharedGold) {
            this.sharedGold = null != sharedGold ? sharedGold : "";
        }

        public String getSharedMsg() {
            return null != sharedMsg ? sharedMsg : "";
        }

        public void setSharedMsg(String sharedMsg) {
            this.sharedMsg = null != sharedMsg ? sharedMsg : "";
        }

        public String getTips() {
            return null != tips ? tips : "";
        }

        public void setTips(String tips) {
            this.tips = null != tips ? tips : "";
        }
    }

    public static class CommitListBean {
        private List<Object> list;

        /**
         * Uses the same fallback as getNoteUrls: a new empty list that is not stored.
         */
        public List<Object> getList() {
            return null != list ? list : new ArrayList<>();
        }

        public void setList(List<Object> list) {
            this.list = list;
        }
    }
}
