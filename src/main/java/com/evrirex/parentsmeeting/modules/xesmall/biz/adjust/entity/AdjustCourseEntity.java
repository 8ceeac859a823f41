/*
 * Carries the data for adjusting a course: status, type and message, several notice texts, time
 * and period filter cards, conflict entries, a quota-full notice and a confirmation dialog, plus
 * the student's old group, the candidate groups and the chosen group. The list fields and the old
 * group start non-null, while conflict, selectGroupInfo and confirmCourseDialogEntity start null.
 * Setters store the reference they are given rather than a copy, so a caller that keeps a list it
 * passed in shares it with this object. The class is Serializable, so the whole graph, including
 * its nested groups, goes through Java serialization together. AdjustGroupInfo is an inner class
 * bound to an enclosing instance, while TeacherEntity is a static class that stands alone.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 调整课程接口数据
 */

public class AdjustCourseEntity implements Serializable {
    /**
     * 成功状态
     */
    public final static int SUCCESS_STATE = 1;
    /**
     * 弹出型调课
     */
    public final static int DIALOG_TYPE = 1;

    /**
     * type : 1
     * status : 1
     * msg : 可以调课
     * timeCardList : [{"id":0,"name":"当前","child":[],"selected":false}]
     * periodCardList : [{"id":1,"name":"全部","child":[],"selected":false},{"id":2,"name":"上午","child":[],"selected":
     * false},{"id":3,"name":"下午","child":[],"selected":false}]
     * confirmCourseDialogEntity : {"dialogMsg":"发送成功","dialogTitle":"调课申请已提交,耐心等待审核~"}
     */

    private String adjustNotice;

    /**
     * adjustNotice1 to adjustNotice3 are separate slots next to adjustNotice and noticeList;
     * nothing here derives one from another, so each must be filled on its own.
     */
    private String adjustNotice1;

    private String adjustNotice2;

    private String adjustNotice3;

    /**
     * Starts as an empty list, but setNoticeList can replace it with null, so getNoticeList is
     * non-null only while no caller has passed null.
     */
    private List<String> noticeList = new ArrayList<>();

    /**
     * Unlike the list fields, conflict has no initialiser and stays null until setConflict runs.
     */
    private List<AdjustConflictEntity> conflict;

    private String quotaFullNotice;//班级名额不足提示信息

    /**
     * type, status and msg start at 0, 0 and null; a status of 0 is not SUCCESS_STATE and a type
     * of 0 is not DIALOG_TYPE.
     */
    private int type;
    private int status;
    private String msg;
    /**
     * The two card lists start empty; their setters store the caller's list itself, so later
     * changes through either reference show in both.
     */
    private List<Card> timeCardList = new ArrayList<>();
    private List<Card> periodCardList = new ArrayList<>();
    /**
     * Starts null; getConfirmCourseDialogEntity returns null until the setter is called.
     */
    private ConfirmCourseDialogEntity confirmCourseDialogEntity;

    /**
     * Because AdjustGroupInfo is an inner class, this initialiser binds the new group to this
     * AdjustCourseEntity as its enclosing instance.
     */
    private AdjustGroupInfo oldGroupInfo = new AdjustGroupInfo();

    /**
     * 选择班级信息
     */
    private List<AdjustGroupInfo> lstSelectGroupInfo = new ArrayList<>();

    /**
     * 选择的组班信息
     */
    private AdjustGroupInfo selectGroupInfo;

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
     * Returns the group made at construction unless setOldGroupInfo has replaced it, possibly with
     * null.
     */
    public AdjustGroupInfo getOldGroupInfo() {
        return oldGroupInfo;
    }

    public void setOldGroupInfo(AdjustGroupInfo oldGroupInfo) {
        this.oldGroupInfo = oldGroupInfo;
    }

    /**
     * Returns the live list, so adding or removing through the result changes this object's
     * candidate groups.
     */
    public List<AdjustGroupInfo> getLstSelectGroupInfo() {
        return lstSelectGroupInfo;
    }

    public void setLstSelectGroupInfo(List<AdjustGroupInfo> lstSelectGroupInfo) {
        this.lstSelectGroupInfo = lstSelectGroupInfo;
    }

    public AdjustGroupInfo getSelectGroupInfo() {
        return selectGroupInfo;
    }

    /**
     * selectGroupInfo is kept apart from lstSelectGroupInfo; setting it does not touch any group's
     * isSelected flag, and marking a group selected does not set it.
     */
    public void setSelectGroupInfo(AdjustGroupInfo selectGroupInfo) {
        this.selectGroupInfo = selectGroupInfo;
    }

    public void setNoticeList(List<String> noticeList) {
        this.noticeList = noticeList;
    }

    public List<String> getNoticeList() {
        return noticeList;
    }

    /**
     * A static nested class, so it can be created without an AdjustCourseEntity.
     */
    public static class TeacherEntity implements Serializable {
        private String id;
        private String name;
        private String imgUrl; //老师头像
        /**
         * The default 0 is none of the codes listed on this line, so an entity whose identity was
         * never set matches no teacher kind.
         */
        private int identity = 0; //1:AI老师  2:外教   3:辅导老师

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
     * Each instance holds a reference to the AdjustCourseEntity that created it. Code outside the
     * outer class must therefore create one as outer.new AdjustGroupInfo(), and serializing a
     * group also writes out its enclosing entity.
     */
    public class AdjustGroupInfo implements Serializable {
        /**
         * Both constants equal 1, while itemType and status default to 0, so a fresh group matches
         * neither until those fields are set.
         */
        public static final int EMPTY_TYPE = 1;
        public static final int VALID_STATUS = 1;

        private int itemType; //自定义不同类型
        private String groupID;
        private String groupName;
        private String classID;
        /**
         * isFull and isSelected both start false; their accessors follow the boolean bean pattern
         * isFull()/setFull and isSelected()/setSelected.
         */
        private boolean isFull;
        private String courseTime;
        private boolean isSelected;
        private String subjectName; //学科名称

        private int status;
        private int teacherListCount;
        private String planNum;
        private String statusName;
        /**
         * A plain string kept apart from the teacher lists; nothing here builds it from them.
         */
        private String teacher_names;
        /**
         * Unlike the other fields it is public and has no accessor, so it is read and written
         * directly.
         */
        public String touchCourseDetailUrl; //若有，则展示课程了解文案，拼好的地址，原材料在首页详情中查看

        /**
         * The three teacher lists start empty, so their getters return an empty list rather than
         * null unless a setter has passed null.
         */
        private ArrayList<TeacherInfoEntity> teacherEntities = new ArrayList<>();
        private ArrayList<TeacherInfoEntity> foreignEntities = new ArrayList<>(); //外教头像
        private ArrayList<TeacherInfoEntity> counselorEntities = new ArrayList<>(); //辅导教师头像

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
}
