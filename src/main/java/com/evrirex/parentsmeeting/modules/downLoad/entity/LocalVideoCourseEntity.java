/*
 * Persisted description of one downloaded video course, plus the logic that turns its chapter list
 * into display tabs. Annotated fields map to the local_video_course_entity table; the chapter
 * list, play position and tab indexes stay in memory. The course ID drives two derived values:
 * setvCourseID flags live playback when it contains lpb, and getLineCourseId strips ac and lpb.
 * fetchShowDownLoadVideoCourseList groups chapters in tens, records the tab and row of the chapter
 * being played, and may fall back to the first chapter with sections;
 * fetchShowLocalVideoCourseList puts every chapter in one group.
 */
package com.evrirex.parentsmeeting.modules.downLoad.entity;

import android.text.TextUtils;

import com.evrirex.common.base.BaseEntity;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

@Table(name = "local_video_course_entity")
public class LocalVideoCourseEntity extends BaseEntity {
    /**
     * Assigning this field by any route other than setvCourseID leaves isLivePlayBack at whatever
     * value it had before.
     */
    @Column(name = "vcourse_id")
    private String vCourseID;    //课程ID 如果前面有ac,如ac3589;表示是A+课程,如果是纯数字,表示是单科课程;
    /**
     * 如果上面以ac开头,也就是原来的课程ID, 去掉ac,为对应提交数据使用的课程ID;在方法{@link #getLineCourseId()}
     */
    private String lineCourseId;
    @Column(name = "vsubject_name")
    private String vSubjectName;    //科目名称
    @Column(name = "vsubject_id")
    private String vSubjectID;    //科目ID
    @Column(name = "vterm_id")
    private String vTermID;    //学期(寒假)
    @Column(name = "vstu_course_id")
    private String vStuCourseID;    //学生课程表ID
    @Column(name = "vcourse_name")
    private String vCourseName;    //课程名称
    @Column(name = "vcourse_all_section_count")
    private int vCourseAllSectionCount;    //总课节数
    @Column(name = "vcourse_chapter_count")
    private int vCourseChapterCount;    //总章节数
    @Column(name = "vcourse_already_online_section_count")
    private int vCourseAlreadyOnlineSectionCount;    //已上课节数
    @Column(name = "vcourse_out_of_days")
    private int vCourseOutOfDays;    //过期天数
    @Column(name = "viscourse_outof_date")
    private int vIsCourseOutOfDate;    //是否正在上课(必须写上去)(是否过期（下载时不用）)
    @Column(name = "vcourse_tips")
    private String vCourseTips;    //课程提示(必须写上去，有就写上去，没有就写空)
    /**
     * 已停课,已上完,已过期
     */
    @Column(name = "vcourse_tips_status")
    private String vCourseTipsStatus;    //课程提示标志
    /**
     * 头像#:#名字#:#老师介绍...老师介绍中用逗号分隔；多个老师介绍用{@link #tagOne}分隔
     */
    @Column(name = "vcourse_teacher_data")
    private String vCourseTeacherData;
    @Column(name = "vcourse_study_percent")
    private int vCourseStudyPercent;    //学习完成进度
    @Column(name = "vcourse_study_message")
    private String vCourseStudyMessage;    //学习状态信息
    /**
     * 0: 在线学习:(vCourseStudyPercent==0),进度0%;
     * <p/>
     * 1: 继续学习:(vCourseStudyPercent>0&&vCourseStudyPercent<100),进度大于0,小于100
     * <p/>
     * 2: 已学习完:(vCourseStudyPercent>=100),快速预习。进度=100
     * <p/>
     * 3:停课 (vCourseStatus==3)
     * <p/>
     * 4:测试课（vCourseStatus=4）
     */
    @Column(name = "vcourse_status")
    private int vCourseStatus;
    @Column(name = "addition")
    private String addition;    //附加数据
    @Column(name = "remark")
    private String remark;    //备注数据
    /**
     * Unannotated, so it is not stored; fetchShowDownLoadVideoCourseList reads it to locate the
     * playing chapter and may overwrite it with a fallback chapter.
     */
    private String currentPlayerChapterID;

    public String getvCourseID() {
        return vCourseID;
    }
    /**
     * Derived from the course ID in setvCourseID, though setLivePlayBack can change it on its own
     * afterwards.
     */
    private boolean isLivePlayBack;
    @Column(name = "vcourse_last_study_chapter")
    private String vCourseLastStudyChapter;    //最后学习的章ID
    @Column(name = "vcourse_last_study_section")
    private String vCourseLastStudySection;    //最后学习的节ID

    /**
     * Sets isLivePlayBack from the ID: true when lpb appears anywhere in it, false otherwise, so
     * ac12 gives false and lpb12 gives true. A null ID throws NullPointerException at contains
     * before anything is stored.
     */
    public void setvCourseID(String vCourseID) {
        if (vCourseID.contains("lpb")) {
            isLivePlayBack = true;
        } else {
            isLivePlayBack = false;
        }
        this.vCourseID = vCourseID;
    }

    public String getvSubjectName() {
        return vSubjectName;
    }

    public void setvSubjectName(String vSubjectName) {
        this.vSubjectName = vSubjectName;
    }

    public String getvSubjectID() {
        return vSubjectID;
    }

    public void setvSubjectID(String vSubjectID) {
        this.vSubjectID = vSubjectID;
    }

    public String getvTermID() {
        return vTermID;
    }

    public void setvTermID(String vTermID) {
        this.vTermID = vTermID;
    }

    public String getvCourseName() {
        return vCourseName;
    }

    public void setvCourseName(String vCourseName) {
        this.vCourseName = vCourseName;
    }

    public String getvStuCourseID() {
        return vStuCourseID;
    }

    public void setvStuCourseID(String vStuCourseID) {
        this.vStuCourseID = vStuCourseID;
    }

    public int getvCourseAllSectionCount() {
        return vCourseAllSectionCount;
    }

    public void setvCourseAllSectionCount(int vCourseAllSectionCount) {
        this.vCourseAllSectionCount = vCourseAllSectionCount;
    }

    public int getvCourseAlreadyOnlineSectionCount() {
        return vCourseAlreadyOnlineSectionCount;
    }

    public void setvCourseAlreadyOnlineSectionCount(int vCourseAlreadyOnlineSectionCount) {
        this.vCourseAlreadyOnlineSectionCount = vCourseAlreadyOnlineSectionCount;
    }

    public int getvCourseOutOfDays() {
        return vCourseOutOfDays;
    }

    public void setvCourseOutOfDays(int vCourseOutOfDays) {
        this.vCourseOutOfDays = vCourseOutOfDays;
    }

    public String getvCourseTips() {
        return vCourseTips;
    }

    public void setvCourseTips(String vCourseTips) {
        this.vCourseTips = vCourseTips;
    }

    public String getvCourseTipsStatus() {
        return vCourseTipsStatus;
    }

    public void setvCourseTipsStatus(String vCourseTipsStatus) {
        this.vCourseTipsStatus = vCourseTipsStatus;
    }

    public String getvCourseTeacherData() {
        return vCourseTeacherData;
    }

    public void setvCourseTeacherData(String vCourseTeacherData) {
        this.vCourseTeacherData = vCourseTeacherData;
    }

    /**
     * Appends one teacher record made of name, title and info joined by tagTwo; when data already
     * exists, tagOne separates it from the earlier records. Adding (A, B, C) to empty data gives
     * A#:#B#:#C, and then adding (D, E, F) gives A#:#B#:#C<!:!>D#:#E#:#F. A null argument becomes
     * the text null through string concatenation.
     */
    public void setAddCourseTeacherData(String teacherName, String teacherTitle, String teacherInfo) {
        if (TextUtils.isEmpty(vCourseTeacherData)) {
            vCourseTeacherData = teacherName + tagTwo + teacherTitle + tagTwo + teacherInfo;
        } else {
            vCourseTeacherData += tagOne + teacherName + tagTwo + teacherTitle + tagTwo + teacherInfo;
        }
    }
    public int getvCourseStudyPercent() {
        return vCourseStudyPercent;
    }

    public void setvCourseStudyPercent(int vCourseStudyPercent) {
        this.vCourseStudyPercent = vCourseStudyPercent;
    }

    public String getvCourseStudyMessage() {
        return vCourseStudyMessage;
    }

    public void setvCourseStudyMessage(String vCourseStudyMessage) {
        this.vCourseStudyMessage = vCourseStudyMessage;
    }

    public int getvCourseStatus() {
        return vCourseStatus;
    }

    public void setvCourseStatus(int vCourseStatus) {
        this.vCourseStatus = vCourseStatus;
    }

    public String getvCourseLastStudySection() {
        return vCourseLastStudySection;
    }

    public void setvCourseLastStudySection(String vCourseLastStudySection) {
        this.vCourseLastStudySection = vCourseLastStudySection;
    }

    public String getvCourseLastStudyChapter() {
        return vCourseLastStudyChapter;
    }

    public void setvCourseLastStudyChapter(String vCourseLastStudyChapter) {
        this.vCourseLastStudyChapter = vCourseLastStudyChapter;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCurrentPlayerSectionID() {
        return currentPlayerSectionID;
    }

    public void setCurrentPlayerSectionID(String currentPlayerSectionID) {
        this.currentPlayerSectionID = currentPlayerSectionID;
    }

    /**
     * Written only by its setter and by the fallback in fetchShowDownLoadVideoCourseList, which
     * takes the first section's local ID.
     */
    private String currentPlayerSectionID;

    public String getCurrentPlayerChapterID() {
        return currentPlayerChapterID;
    }

    public void setCurrentPlayerChapterID(String currentPlayerChapterID) {
        this.currentPlayerChapterID = currentPlayerChapterID;
    }

    public int getvCourseChapterCount() {
        return vCourseChapterCount;
    }

    public void setvCourseChapterCount(int vCourseChapterCount) {
        this.vCourseChapterCount = vCourseChapterCount;
    }


    public int getvIsCourseOutOfDate() {
        return vIsCourseOutOfDate;
    }

    public void setvIsCourseOutOfDate(int vIsCourseOutOfDate) {
        this.vIsCourseOutOfDate = vIsCourseOutOfDate;
    }

    /**
     * Codes returned by getCurrentStudyStatus; though this is an inner class, its constants are
     * compile-time values reached through the class name.
     */
    public class VideoCourseStudyStatus {
        /**
         * 在线学习
         */
        public static final int BEGIN_STUDY = 0;
        /**
         * 继续学习
         */
        public static final int GO_TO_STUDY = 1;
        /**
         * 已学习完
         */
        public static final int FINISHED_STUDY = 2;
        /**
         * //3:停课
         */
        public static final int LEAVING = 3;
        /**
         * //4:测试课
         */
        public static final int TEST_COURSE = 4;
    }

    /**
     * 第一个标签是老师标识
     */
    private static final String tagOne = "<!:!>";
    /**
     * 第二个标签是具体信息
     */
    private static final String tagTwo = "#:#";

    /**
     * One display tab: a range title such as 01-10, the chapters in that range, and a reference
     * back to the course that built it.
     */
    public static class ShowLocalVideoCourseList implements Serializable {
        public String title;
        public List<LocalVideoChapterEntity> lstVideoChapter = new ArrayList<>();
        public LocalVideoCourseEntity vCourseEntity;

        public ShowLocalVideoCourseList(LocalVideoCourseEntity vCourseEntity) {
            this.vCourseEntity = vCourseEntity;
        }
    }

    private List<VideoCourseEntity.TeacherGroupEntity> lstTeacherGroup = new ArrayList<VideoCourseEntity.TeacherGroupEntity>();

    /**
     * Filled by fetchShowDownLoadVideoCourseList with the index of the tab holding the playing or
     * fallback chapter; when neither is found it keeps its previous value.
     */
    private int firstChapterIndex;    //第一个要显示的选项卡
    /**
     * Filled by fetchShowDownLoadVideoCourseList with that chapter's row inside its tab, from 0 to
     * 9.
     */
    private int firstSectionIndex;    //第一个选项卡中要高亮的节
    /**
     * Static, so every course instance shares it: the last fetchShowDownLoadVideoCourseList call
     * that matches a chapter sets it to that tab's title, whichever course made the call.
     */
    public static String mCurrentVideoCourseTab;

    public int getFirstChapterIndex() {
        return firstChapterIndex;
    }

    public void setFirstChapterIndex(int firstChapterIndex) {
        this.firstChapterIndex = firstChapterIndex;
    }

    public int getFirstSectionIndex() {
        return firstSectionIndex;
    }

    public void setFirstSectionIndex(int firstSectionIndex) {
        this.firstSectionIndex = firstSectionIndex;
    }

    /**
     * Status codes win first: vCourseStatus 3 or 4 is returned whatever the percent. Otherwise the
     * percent decides: 0 gives BEGIN_STUDY, 1 to 99 gives GO_TO_STUDY, and anything else,
     * including 100 and above and negative values, gives FINISHED_STUDY. Status 0 with 45 percent
     * returns 1; status 3 with 45 percent returns 3.
     */
    public int getCurrentStudyStatus() {
        int mCurrentStudyStatus = 0;    //默认0在线学习
        if (vCourseStatus == 3) {
            mCurrentStudyStatus = VideoCourseStudyStatus.LEAVING;
        } else if (vCourseStatus == 4) {
            mCurrentStudyStatus = VideoCourseStudyStatus.TEST_COURSE;
        } else if (vCourseStudyPercent == 0) {
            mCurrentStudyStatus = VideoCourseStudyStatus.BEGIN_STUDY;
        } else if (vCourseStudyPercent > 0 && vCourseStudyPercent < 100) {
            mCurrentStudyStatus = VideoCourseStudyStatus.GO_TO_STUDY;
        } else {
            mCurrentStudyStatus = VideoCourseStudyStatus.FINISHED_STUDY;
        }
        return mCurrentStudyStatus;
    }


    /**
     * Source for both fetch methods; while empty, the download variant returns an empty list and
     * the local variant returns one group with no chapters.
     */
    private List<LocalVideoChapterEntity> lstVideoChapter = new ArrayList<>();

    public List<LocalVideoChapterEntity> getLstVideoChapter() {
        return lstVideoChapter;
    }


    public void setLstVideoChapter(List<LocalVideoChapterEntity> lstVideoChapter) {
        this.lstVideoChapter = lstVideoChapter;
    }

    /**
     * Walks the chapters in order and opens a new group at indexes 0, 10, 20 and so on, first
     * adding the group just finished. The title gives the first and last chapter numbers: 25
     * chapters give 01-10, 11-20 and 21-25. The last bound is zero-padded only when the whole list
     * has fewer than 10 chapters, so 7 chapters give 01-07.
     */
    public List<ShowLocalVideoCourseList> fetchShowDownLoadVideoCourseList() {
        List<ShowLocalVideoCourseList> lstShowLocalVideoCourseList = new ArrayList<>();
        ShowLocalVideoCourseList mShowLocalVideoCourseList = null;
        for (int i = 0; i < lstVideoChapter.size(); i++) {
            if (i % 10 == 0) {
                //取模为0表示从每10的第一个
                if (mShowLocalVideoCourseList != null) {
                    //每10个就转入一次,达到限制数量,放入一次容器
                    lstShowLocalVideoCourseList.add(mShowLocalVideoCourseList);
                }
                mShowLocalVideoCourseList = new ShowLocalVideoCourseList(this);
                if (i + 10 >= lstVideoChapter.size()) {
                    //是否快超出当前集合个数了如果
                    mShowLocalVideoCourseList.title = (i + 1 == 1 ? "01" : (i + 1)) + "-" + (lstVideoChapter.size() < 10 ? "0" + lstVideoChapter.size() : lstVideoChapter.size());
                } else {
                    mShowLocalVideoCourseList.title = (i + 1 == 1 ? "01" : (i + 1)) + "-" + (i + 10);
                }
            }
            mShowLocalVideoCourseList.lstVideoChapter.add(lstVideoChapter.get(i));
            // The tab index is the count of groups already closed, and the row is the current
            // group's size minus one; the 13th chapter (i = 12) gives tab 1, row 2. A null chapter
            // ID throws here.
            if (lstVideoChapter.get(i).getvChapterID().equals(currentPlayerChapterID)) {
                firstChapterIndex = lstShowLocalVideoCourseList.size();
                firstSectionIndex = mShowLocalVideoCourseList.lstVideoChapter.size() - 1;
                mCurrentVideoCourseTab = mShowLocalVideoCourseList.title;
            }
        }
        // The last group is never closed inside the loop, so it is added here.
        if (mShowLocalVideoCourseList != null) {
            //剩下的
            lstShowLocalVideoCourseList.add(mShowLocalVideoCourseList);
        }
        //----------------默认选中本地有的章节-----------------
        if (TextUtils.isEmpty(vCourseLastStudyChapter)) {
            // Runs only when no last-studied chapter is recorded. It takes the first chapter,
            // scanning tabs then rows in order, that has at least one section, and overwrites the
            // indexes, the shared tab title and both play IDs with it, even after a match above.
            // If no chapter has sections, the earlier values remain.
            for (int i = 0; i < lstShowLocalVideoCourseList.size(); i++) {
                for (int j = 0; j < lstShowLocalVideoCourseList.get(i).lstVideoChapter.size(); j++) {
                    if (lstShowLocalVideoCourseList.get(i).lstVideoChapter.get(j).getLstVideoSection().size() > 0) {
                        firstChapterIndex = i;
                        firstSectionIndex = j;
                        mCurrentVideoCourseTab = lstShowLocalVideoCourseList.get(i).title;
                        currentPlayerChapterID = lstShowLocalVideoCourseList.get(i).lstVideoChapter.get(j).getvChapterID();
                        currentPlayerSectionID = lstShowLocalVideoCourseList.get(i).lstVideoChapter.get(j).getLstVideoSection().get(0).getvLocalSectionId();
                        return lstShowLocalVideoCourseList;
                    }
                }
            }
        }
        //----------------默认选中本地有的章节-----------------
        return lstShowLocalVideoCourseList;
    }

    /**
     * Puts every chapter, in order, into a single group whose title stays unset and changes none
     * of the play or tab state; the result always holds exactly one group, even with no chapters.
     */
    public List<ShowLocalVideoCourseList> fetchShowLocalVideoCourseList() {
        List<ShowLocalVideoCourseList> lstShowLocalVideoCourseList = new ArrayList<>();
        ShowLocalVideoCourseList mShowLocalVideoCourseList = null;
        mShowLocalVideoCourseList = new ShowLocalVideoCourseList(this);
        lstShowLocalVideoCourseList.add(mShowLocalVideoCourseList);
        for (int i = 0; i < lstVideoChapter.size(); i++) {
            mShowLocalVideoCourseList.lstVideoChapter.add(lstVideoChapter.get(i));
        }
        return lstShowLocalVideoCourseList;

    }

    public boolean isLivePlayBack() {
        return isLivePlayBack;
    }

    public void setLivePlayBack(boolean livePlayBack) {
        isLivePlayBack = livePlayBack;
    }

    /**
     * 去掉课程id中的 ac 和 lpb
     * @return
     */
    public String getLineCourseId() {
        // Recomputed from vCourseID on every call, so a value from setLineCourseId is returned
        // only while vCourseID is null or empty. replace removes every occurrence, not just a
        // prefix: ac3589 gives 3589 and lpb42 gives 42.
        if (!TextUtils.isEmpty(vCourseID)) {
            this.lineCourseId = vCourseID.replace("ac", "");
            this.lineCourseId = this.lineCourseId.replace("lpb", "");
        }
        return lineCourseId;
    }

    public void setLineCourseId(String lineCourseId) {
        this.lineCourseId = lineCourseId;
    }

    /**
     * The setter copies the type into remark as well; getCourseType reads remark, never this
     * field.
     */
    private int courseType;
    /**
     * 0,普通, 1, easyshow
     */
    public int getCourseType() {
        //有可能是从数据库读取过来的
        if (XesStringUtils.isSpace(remark) || "0".equals(remark)) {
            // remark counts as type 0 when XesStringUtils.isSpace accepts it or when it is exactly
            // 0; any other text yields 1, so setCourseType(2) reads back as 1.
            return 0;
        } else {
            return 1;
        }
    }

    public void setCourseType(int courseType) {
        // Overwrites any earlier remark; because remark has a column and courseType does not, this
        // is the only way the type is stored with the record.
        this.remark = String.valueOf(courseType);
        this.courseType = courseType;
    }
}
