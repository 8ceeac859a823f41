/*
 * Holds one course's study-page state as a mutable bean: identifiers, subject, status flags,
 * teacher lists and maps, homework and renewal messages, a mock-exam entry
 * (StudySimulationExamEntity) and the chapter list. Nearly every member is a plain accessor that
 * stores or returns a field unchanged, so the logic sits in three methods. getSubjectTip turns
 * subjectId into a display label, getCurrentStudyStatus folds vCourseStatus and
 * vCourseStudyPercent into one code, and setAddCourseTeacherData appends teacher records to the
 * delimited string vCourseTeacherData. Nested classes supply int codes for courseType and for the
 * delay, return and adjust button states, plus the Serializable TeacherEntity used by the teacher
 * fields. Nothing is synchronized, so sharing an instance across threads needs outside locking.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Describe: 课程学习信息
 */
public class StudyCourseTaskEntity {

    /**
     * Separator between whole teacher records in vCourseTeacherData; setAddCourseTeacherData
     * writes it only before the second and later records, never at the start.
     */
    private static final String TAG_ONE = "<!:!>";
    /**
     * Separator between the six fields inside one teacher record; each record holds five of these,
     * so splitting a record on it yields six parts as long as no field value itself contains the
     * tag.
     */
    private static final String TAG_TWO = "#:#";

    private String classID;
    private String courseId;
    private String vStuCourseID;
    private int subjectId;
    private String subjectName;
    private int courseType;
    private String courseName;
    private String courseOutOfDate;
    private String qqGroupNum;
    private String qqGroupKey;

    private int vCourseStatus;
    private int vCourseStudyPercent;
    /**
     * Delimited teacher string, either set whole through setvCourseTeacherData or grown one record
     * at a time through setAddCourseTeacherData; when both are used, appended records follow
     * whatever text was set.
     */
    private String vCourseTeacherData;
    /**
     * Starts as an empty list, so getLstCaptureEntity returns a non-null list until a caller
     * passes null to setLstCaptureEntity.
     */
    private List<StudyChapterTaskEntity> lstCaptureEntity = new ArrayList<>();
    private boolean mIsBeFrozen;//当前在冻结期
    private String oldCourseId;
    private String saleTime;
    private String gradurationUrl;//结业通知书链接
    private int outlinesRows;//对应知识点覆盖行数0标识不覆盖
    private int nonStandardRows;//不规范作答行数，0标识不覆盖
    private int mindTermExamRows;//考后心知模考置灰行数，0标识不覆盖
    /**
     * Nothing in this class resets it, so it stays true on this instance until
     * setButtonClicked(false) is called.
     */
    private boolean isButtonClicked;
    private ArrayList<TeacherEntity> mainTeachers;//主讲教师需求
    /**
     * Kept separately from mainTeachers; setting one does not update the other, so callers must
     * keep the list and the map in step themselves.
     */
    private HashMap<String, TeacherEntity> mainTeachersMap;//主讲教师需求
    private ArrayList<TeacherEntity> tutoringTeachers;//科目辅导教师需求
    private TeacherEntity tutoringTeacher;//专属辅导老师需求
    /**
     * Likewise independent of tutoringTeachers and tutoringTeacher; none of the three setters
     * touches the others.
     */
    private HashMap<String, TeacherEntity> tutoringTeachersMap;//科目辅导教师需求
    private boolean isSeniorOfHighSchool;//是否为高三年级
    /**
     * An int code rather than a boolean, like isExhibition, isAIPartner and isdayPrac below; an
     * unset field reads 0, and the meaning of other values is left to the code that compares them.
     */
    private int isForeignenglish;//是否是外教课
    private StudySimulationExamEntity simulationExam;
    private boolean isCourseContinueReport;//是否续报
    private boolean isHaveLiveRecord;//是否有直播记录
    private String autoLocateLivePlanId;//定位直播的日程ID
    private String autoLocateLivePlanName;//定位直播的日程名
    private int autoLocateLivePlanPosition;//定位直播的日程的位置
    private int changePlanStatus;
    private int hasGuide;  // 判断是否已经引流
    private String adjustCourseMsg;  // 本周上课情况展示调课状态
    private boolean isTopCourse;//是否已经置顶
    private boolean isStopCourse;//是否停课
    /**
     * Raw JSON kept as received; this class never parses or copies it.
     */
    private JSONObject homeWorkInfoJson;//冻结期作业信息
    private String currentLastendTime;//当前课程结课时间
    private String currentLastendDayCnt;//当前课程结课天数
    private int delayCourseStatus;//延期上课申请按钮显示状态
    private int returnCourseStatus;//返课求助按钮显示状态
    private int adjustCourseStatus;//调课求助按钮显示状态
    /**
     * Defaults to 1 rather than 0, so an instance whose view type is never set reports 1.
     */
    private int viewType = 1;//今日课程展示图关键词
    /**
     * Stored separately from isCourseContinueReport; neither setter changes the other flag.
     */
    private boolean isReportCourse;//续报课程类型 false是非续报课程 true是续报课程类型
    private String reportTip;//续报提示
    private String reportCountDownTip;//自由报名续报倒计时标记文字
    /**
     * The term flags are independent booleans: several may be true at once, and isTermAll is not
     * derived from the other four.
     */
    private boolean isTermSpring;//是否是春季课程
    private boolean isTermSummer;//是否是暑假课程
    private boolean isTermAutumn;//是否是秋季课程
    private boolean isTermWinter;//是否是寒假课程
    private boolean isTermAll;//是否都显示
    private String unFinishedHomeworkNotice;  // 未完成作业按钮显示状态
    private String onlineTestMsg;  // 在线测试提示
    private int homeworkDeadLineStatus;// 作业提醒标记
    private String homeworkDeadLineMsg;// 作业提醒语
    private int isExhibition;// 内容展出UI
    private String exhibitionUrl;// 内容展出的url
    private int isAIPartner;// AI伙伴UI
    private int isdayPrac;

    public int getIsdayPrac() {
        return isdayPrac;
    }

    public void setIsdayPrac(int isdayPrac) {
        this.isdayPrac = isdayPrac;
    }

    public int getChangePlanStatus() {
        return changePlanStatus;
    }

    public int getViewType() {
        return viewType;
    }


    public void setChangePlanStatus(int changePlanStatus) {
        this.changePlanStatus = changePlanStatus;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getHasGuide() {
        return hasGuide;
    }

    public void setHasGuide(int hasGuide) {
        this.hasGuide = hasGuide;
    }

    public String getAdjustCourseMsg() {
        return adjustCourseMsg;
    }

    public void setAdjustCourseMsg(String adjustCourseMsg) {
        this.adjustCourseMsg = adjustCourseMsg;
    }

    public String getOldCourseId() {
        return oldCourseId;
    }

    public void setOldCourseId(String oldCourseId) {
        this.oldCourseId = oldCourseId;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public boolean isButtonClicked() {
        return isButtonClicked;
    }

    public void setButtonClicked(boolean buttonClicked) {
        isButtonClicked = buttonClicked;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public boolean isBeFrozen() {
        return mIsBeFrozen;
    }

    public void setBeFrozen(boolean beFrozen) {
        mIsBeFrozen = beFrozen;
    }

    public boolean isSeniorOfHighSchool() {
        return isSeniorOfHighSchool;
    }

    public void setSeniorOfHighSchool(boolean seniorOfHighSchool) {
        isSeniorOfHighSchool = seniorOfHighSchool;
    }

    public String getQqGroupNum() {
        return qqGroupNum;
    }

    public void setQqGroupNum(String qqGroupNum) {
        this.qqGroupNum = qqGroupNum;
    }

    public String getQqGroupKey() {
        return qqGroupKey;
    }

    public void setQqGroupKey(String qqGroupKey) {
        this.qqGroupKey = qqGroupKey;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * Maps subjectId to a fixed Chinese label, independent of the subjectName field. Codes 1 to 9
     * and 21 have labels; any other value, including 0 for an unset id, 10 to 20 or a negative
     * number, yields "其它". For example subjectId 21 gives "科学" while 10 gives "其它".
     */
    public String getSubjectTip() {
        switch (subjectId) {
            case 1:
                return "语文";
            case 2:
                return "数学";
            case 3:
                return "英语";
            case 4:
                return "物理";
            case 5:
                return "化学";
            case 6:
                return "生物";
            case 7:
                return "政治";
            case 8:
                return "历史";
            case 9:
                return "地理";
            case 21:
                return "科学";
            default:
                return "其它";
        }
    }

    public ArrayList<TeacherEntity> getTutoringTeachers() {
        return tutoringTeachers;
    }

    public void setTutoringTeachers(ArrayList<TeacherEntity> tutoringTeachers) {
        this.tutoringTeachers = tutoringTeachers;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getvStuCourseID() {
        return vStuCourseID;
    }

    public void setvStuCourseID(String vStuCourseID) {
        this.vStuCourseID = vStuCourseID;
    }

    public String getCourseOutOfDate() {
        return courseOutOfDate;
    }

    public void setCourseOutOfDate(String courseOutOfDate) {
        this.courseOutOfDate = courseOutOfDate;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getvCourseStatus() {
        return vCourseStatus;
    }

    public void setvCourseStatus(int vCourseStatus) {
        this.vCourseStatus = vCourseStatus;
    }

    public int getvCourseStudyPercent() {
        return vCourseStudyPercent;
    }

    public void setvCourseStudyPercent(int vCourseStudyPercent) {
        this.vCourseStudyPercent = vCourseStudyPercent;
    }

    /**
     * Combines two fields into one code. vCourseStatus 3 or 4 wins outright and is returned as is;
     * otherwise the percentage decides: 0 gives 0, 1 through 99 give 1, and anything else gives 2.
     * For example status 4 at 50 percent returns 4, status 1 at 50 returns 1, and status 1 at 100
     * returns 2.
     */
    public int getCurrentStudyStatus() {
        if (vCourseStatus == 3) {
            return 3;
        }
        if (vCourseStatus == 4) {
            return 4;
        }
        // Reached only when vCourseStatus is neither 3 nor 4, so every other status code leaves
        // the outcome to the percentage alone.
        if (vCourseStudyPercent == 0) {
            return 0;
        }
        if (vCourseStudyPercent > 0 && vCourseStudyPercent < 100) {
            return 1;
        }
        // Also catches negative percentages, since only 0 and 1 to 99 are tested above, so -5
        // returns 2 just like 100.
        return 2;
    }

    public String getvCourseTeacherData() {
        return vCourseTeacherData;
    }

    public void setvCourseTeacherData(String vCourseTeacherData) {
        this.vCourseTeacherData = vCourseTeacherData;
    }

    /**
     * Appends one teacher record of six fields in the fixed order liveWorker, realName,
     * tutorteacher, tutorTeacherFaceURI, foreignFaceURI, foreignteacher, joined by TAG_TWO; code
     * that splits the string relies on this order. Repeated calls add records rather than
     * replacing earlier ones.
     */
    public void setAddCourseTeacherData(String liveWorker, String realName, String tutorteacher,
                                        String tutorTeacherFaceURI, String foreignFaceURI, String foreignteacher) {
        StringBuilder sb = new StringBuilder();
        // null and "" both count as empty, so the first record is written without a leading
        // TAG_ONE and later records are prefixed with it. Two calls give
        // "a#:#b#:#c#:#d#:#e#:#f<!:!>g#:#h#:#i#:#j#:#k#:#l".
        if (TextUtils.isEmpty(vCourseTeacherData)) {
            // StringBuilder writes a null argument as the text "null", so a missing field still
            // fills its slot and each record keeps six fields.
            sb.append(liveWorker)
                    .append(TAG_TWO)
                    .append(realName)
                    .append(TAG_TWO)
                    .append(tutorteacher)
                    .append(TAG_TWO)
                    .append(tutorTeacherFaceURI)
                    .append(TAG_TWO)
                    .append(foreignFaceURI)
                    .append(TAG_TWO)
                    .append(foreignteacher);

            vCourseTeacherData = sb.toString();
        } else {
            sb.append(TAG_ONE)
                    .append(liveWorker)
                    .append(TAG_TWO)
                    .append(realName)
                    .append(TAG_TWO)
                    .append(tutorteacher)
                    .append(TAG_TWO)
                    .append(tutorTeacherFaceURI)
                    .append(TAG_TWO)
                    .append(foreignFaceURI)
                    .append(TAG_TWO)
                    .append(foreignteacher);
            // A new string is built on each call, with the new record placed after the existing
            // data, never before it.
            vCourseTeacherData = vCourseTeacherData + sb.toString();
        }
    }

    public List<StudyChapterTaskEntity> getLstCaptureEntity() {
        return lstCaptureEntity;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * up through getLstCaptureEntity.
     */
    public void setLstCaptureEntity(List<StudyChapterTaskEntity> lstCaptureEntity) {
        this.lstCaptureEntity = lstCaptureEntity;
    }

    public String getGradurationUrl() {
        return gradurationUrl;
    }

    public void setGradurationUrl(String gradurationUrl) {
        this.gradurationUrl = gradurationUrl;
    }

    public int getOutlinesRows() {
        return outlinesRows;
    }

    public void setOutlinesRows(int outlinesRows) {
        this.outlinesRows = outlinesRows;
    }

    public int getNonStandardRows() {
        return nonStandardRows;
    }

    public void setNonStandardRows(int nonStandardRows) {
        this.nonStandardRows = nonStandardRows;
    }

    public int getMindTermExamRows() {
        return mindTermExamRows;
    }

    public void setMindTermExamRows(int mindTermExamRows) {
        this.mindTermExamRows = mindTermExamRows;
    }

    public boolean isCourseContinueReport() {
        return isCourseContinueReport;
    }

    public void setCourseContinueReport(boolean courseContinueReport) {
        isCourseContinueReport = courseContinueReport;
    }

    public boolean isHaveLiveRecord() {
        return isHaveLiveRecord;
    }

    public void setHaveLiveRecord(boolean haveLiveRecord) {
        isHaveLiveRecord = haveLiveRecord;
    }

    public ArrayList<TeacherEntity> getMainTeachers() {
        return mainTeachers;
    }

    public void setMainTeachers(ArrayList<TeacherEntity> mainTeachers) {
        this.mainTeachers = mainTeachers;
    }

    public HashMap<String, TeacherEntity> getMainTeachersMap() {
        return mainTeachersMap;
    }

    public void setMainTeachersMap(HashMap<String, TeacherEntity> mainTeachersMap) {
        this.mainTeachersMap = mainTeachersMap;
    }

    public StudySimulationExamEntity getSimulationExam() {
        return simulationExam;
    }

    public void setSimulationExam(StudySimulationExamEntity simulationExam) {
        this.simulationExam = simulationExam;
    }

    public TeacherEntity getTutoringTeacher() {
        return tutoringTeacher;
    }

    public void setTutoringTeacher(TeacherEntity tutoringTeacher) {
        this.tutoringTeacher = tutoringTeacher;
    }

    public HashMap<String, TeacherEntity> getTutoringTeachersMap() {
        return tutoringTeachersMap;
    }

    public void setTutoringTeachersMap(HashMap<String, TeacherEntity> tutoringTeachersMap) {
        this.tutoringTeachersMap = tutoringTeachersMap;
    }

    public String getAutoLocateLivePlanId() {
        return autoLocateLivePlanId;
    }

    public void setAutoLocateLivePlanId(String autoLocateLivePlanId) {
        this.autoLocateLivePlanId = autoLocateLivePlanId;
    }

    public String getAutoLocateLivePlanName() {
        return autoLocateLivePlanName;
    }

    public void setAutoLocateLivePlanName(String autoLocateLivePlanName) {
        this.autoLocateLivePlanName = autoLocateLivePlanName;
    }

    public int getAutoLocateLivePlanPosition() {
        return autoLocateLivePlanPosition;
    }

    public void setAutoLocateLivePlanPosition(int autoLocateLivePlanPosition) {
        this.autoLocateLivePlanPosition = autoLocateLivePlanPosition;
    }

    public int getIsForeignenglish() {
        return isForeignenglish;
    }

    public void setIsForeignenglish(int isForeignenglish) {
        this.isForeignenglish = isForeignenglish;
    }

    public JSONObject getHomeWorkInfoJson() {
        return homeWorkInfoJson;
    }

    public void setHomeWorkInfoJson(JSONObject homeWorkInfoJson) {
        this.homeWorkInfoJson = homeWorkInfoJson;
    }

    public boolean isTopCourse() {
        return isTopCourse;
    }

    public void setTopCourse(boolean topCourse) {
        isTopCourse = topCourse;
    }

    public boolean isStopCourse() {
        return isStopCourse;
    }

    public void setStopCourse(boolean stopCourse) {
        isStopCourse = stopCourse;
    }

    public String getCurrentLastendTime() {
        return currentLastendTime;
    }

    public void setCurrentLastendTime(String currentLastendTime) {
        this.currentLastendTime = currentLastendTime;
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

    public int getAdjustCourseStatus() {
        return adjustCourseStatus;
    }

    public void setAdjustCourseStatus(int adjustCourseStatus) {
        this.adjustCourseStatus = adjustCourseStatus;
    }

    public String getCurrentLastendDayCnt() {
        return currentLastendDayCnt;
    }

    public void setCurrentLastendDayCnt(String currentLastendDayCnt) {
        this.currentLastendDayCnt = currentLastendDayCnt;
    }

    public boolean isReportCourse() {
        return isReportCourse;
    }

    public void setReportCourse(boolean reportCourse) {
        isReportCourse = reportCourse;
    }

    public String getReportTip() {
        return reportTip;
    }

    public void setReportTip(String reportTip) {
        this.reportTip = reportTip;
    }

    public String getReportCountDownTip() {
        return reportCountDownTip;
    }

    public void setReportCountDownTip(String reportCountDownTip) {
        this.reportCountDownTip = reportCountDownTip;
    }

    public boolean isTermSpring() {
        return isTermSpring;
    }

    public void setTermSpring(boolean termSpring) {
        isTermSpring = termSpring;
    }

    public boolean isTermSummer() {
        return isTermSummer;
    }

    public void setTermSummer(boolean termSummer) {
        isTermSummer = termSummer;
    }

    public boolean isTermAutumn() {
        return isTermAutumn;
    }

    public void setTermAutumn(boolean termAutumn) {
        isTermAutumn = termAutumn;
    }

    public boolean isTermWinter() {
        return isTermWinter;
    }

    public void setTermWinter(boolean termWinter) {
        isTermWinter = termWinter;
    }

    public boolean isTermAll() {
        return isTermAll;
    }

    public void setTermAll(boolean termAll) {
        isTermAll = termAll;
    }

    public String getUnFinishedHomeworkNotice() {
        return unFinishedHomeworkNotice;
    }

    public void setUnFinishedHomeworkNotice(String unFinishedHomeworkNotice) {
        this.unFinishedHomeworkNotice = unFinishedHomeworkNotice;
    }

    public String getOnlineTestMsg() {
        return onlineTestMsg;
    }

    public void setOnlineTestMsg(String onlineTestMsg) {
        this.onlineTestMsg = onlineTestMsg;
    }

    public int getHomeworkDeadLineStatus() {
        return homeworkDeadLineStatus;
    }

    public void setHomeworkDeadLineStatus(int homeworkDeadLineStatus) {
        this.homeworkDeadLineStatus = homeworkDeadLineStatus;
    }

    public String getHomeworkDeadLineMsg() {
        return homeworkDeadLineMsg;
    }

    public void setHomeworkDeadLineMsg(String homeworkDeadLineMsg) {
        this.homeworkDeadLineMsg = homeworkDeadLineMsg;
    }

    public int getIsExhibition() {
        return isExhibition;
    }

    public void setIsExhibition(int isExhibition) {
        this.isExhibition = isExhibition;
    }

    public String getExhibitionUrl() {
        return exhibitionUrl;
    }

    public int getIsAIPartner() {
        return isAIPartner;
    }

    public void setIsAIPartner(int isAIPartner) {
        this.isAIPartner = isAIPartner;
    }

    public void setExhibitionUrl(String exhibitionUrl) {
        this.exhibitionUrl = exhibitionUrl;
    }

    /**
     * Codes for courseType. Several names share a value: 1 is LIVE, RECORD_GIFT and LIBARTS; 2 is
     * RECORD_QUALITY and DOUBLE_ENGLISH; 3 is SCIENCE and RECORD_LIVE. A stored number cannot be
     * turned back into a single name, so the code reading courseType must know which group of
     * meanings applies.
     */
    public static class CourseType {
        public static final int COURSE_TYPE_RECORD = 0;//录播
        public static final int COURSE_TYPE_LIVE = 1;//直播
        public static final int COURSE_TYPE_RECORD_GIFT = 1;//录播赠送
        public static final int COURSE_TYPE_RECORD_QUALITY = 2;//录播资质
        public static final int COURSE_TYPE_DOUBLE_ENGLISH = 2;
        public static final int COURSE_TYPE_LIBARTS = 1;//文科班
        public static final int COURSE_TYPE_SCIENCE = 3;//理科班
        public static final int COURSE_TYPE_RECORD_LIVE = 3;//直播和录播
    }

    /**
     * Values for adjustCourseStatus; 0 is also the field's default, so an instance whose status is
     * never set reads as NO_ADJUST.
     */
    public class AdjustCourseStatus {
        /**
         * 不在调课时间范围内
         */
        public static final int NO_ADJUST = 0;
        /**
         * 可调课
         */
        public static final int ENABLE_ADJUST = 1;
        /**
         * 不可调课（继续上课）
         */
        public static final int NOENABLE_ADJUST_CONTINUATION = 2;
        /**
         * 不可调课（系统延期）
         */
        public static final int NOENABLE_ADJUST_SYSTEMDELAY = 3;
        /**
         * 不可调课（已调课）
         */
        public static final int NOENABLE_ADJUST_DONE = 4;
    }

    /**
     * Values for delayCourseStatus; as with the adjust codes, an unset field reads as 0, here
     * NO_DELAY.
     */
    public class DelayCourseStatus {
        public static final int NO_DELAY = 0;
        public static final int ENABLE_DELAY_CLICK = 1;
        public static final int ENABLE_DELAY_NO_CLICK = 2;
        public static final int ALREADY_DELAY = 3;
    }

    /**
     * Values for returnCourseStatus; only 0 and 1 are defined, and 0 is the field's default.
     */
    public class ReturnCourseStatus {
        public static final int NO_RETURN = 0;
        public static final int ENABLE_RETURN = 1;
    }

    /**
     * Static and Serializable, so a teacher can exist and be serialized without an enclosing
     * course instance; it fills mainTeachers, tutoringTeachers, tutoringTeacher and both teacher
     * maps. The identity codes are 1, 4, 5 and 7, not a contiguous range.
     */
    public static class TeacherEntity implements Serializable {

        /**
         * 老师身份--主讲老师
         */
        public static final int IDENTITY_MAIN = 1;
        /**
         * 老师身份--辅导老师
         */
        public static final int IDENTITY_SECONDARY = 4;
        /**
         * 老师身份--外教
         */
        public static final int IDENTITY_FOREIGN = 5;
        /**
         * 教师身份--专属辅导老师
         */
        public static final int IDENTITY_EXCLUSIVE = 7;

        /**
         * Every descriptive field is a String, including teaching age and student count, so
         * numeric values arrive as text and need parsing before any arithmetic.
         */
        private String id;
        private String name;
        private String imgUrl;
        private String teachingAge;
        private String teacherStudentCnt;
        private String teacherGradeSubject;
        private String phone;
        private String weixinId;
        //老师标签
        private String teachingInfo;
        //用于标识主讲老师、专属辅导、外教、辅导老师
        private int identity = 0;

        /**
         * identity starts at 0, which matches none of the IDENTITY_ constants, so a teacher whose
         * identity was never set is neither main, secondary, foreign nor exclusive.
         */
        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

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

        public String getTeachingAge() {
            return teachingAge;
        }

        public void setTeachingAge(String teachingAge) {
            this.teachingAge = teachingAge;
        }

        public String getTeacherStudentCnt() {
            return teacherStudentCnt;
        }

        public void setTeacherStudentCnt(String teacherStudentCnt) {
            this.teacherStudentCnt = teacherStudentCnt;
        }

        public String getTeacherGradeSubject() {
            return teacherGradeSubject;
        }

        public void setTeacherGradeSubject(String teacherGradeSubject) {
            this.teacherGradeSubject = teacherGradeSubject;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getWeixinId() {
            return weixinId;
        }

        public void setWeixinId(String weixinId) {
            this.weixinId = weixinId;
        }

        public String getTeachingInfo() {
            return teachingInfo;
        }

        public void setTeachingInfo(String teachingInfo) {
            this.teachingInfo = teachingInfo;
        }
    }


}
