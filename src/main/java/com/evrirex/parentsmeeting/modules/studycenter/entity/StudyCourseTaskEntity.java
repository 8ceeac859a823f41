/*
 * Holds one study-center course entry as a mutable bean, filled through setters and read back
 * through getters. It carries the course identity and subject, purchase status and study progress,
 * teacher data, exam and homework notices, and the delay, return and adjust states. Only two
 * methods derive anything: getCurrentStudyStatus folds vCourseStatus and vCourseStudyPercent into
 * one code, and getSubjectTip turns subjectId into a subject label. Teacher data is kept twice,
 * once as a delimited string built by setAddCourseTeacherData and once as TeacherEntity lists and
 * maps set from outside, and nothing here keeps those copies in step. The nested classes hold only
 * constant values for the int status fields.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StudyCourseTaskEntity {
    /**
     * TAG_ONE separates whole teacher records inside vCourseTeacherData, and TAG_TWO separates the
     * fields within one record. setAddCourseTeacherData is the only shown code that writes them,
     * so anything splitting the string has to use the same two tags at the same two levels.
     */
    private static final String TAG_ONE ="<!:!>";
    private static final String TAG_TWO ="#:#";
    /**
     * 课程id
     */
    private String courseId;

    /**
     * Stored as given; getSubjectTip works from subjectId, not from this field, so the two labels
     * can differ if the setters are fed inconsistent data.
     */
    private String subjectName;

    /**
     * 课程状态状态  1-已购课程(包含进入理科计划中) 3-可试听 4-加购
     */
    private int vCourseStatus;

    /**
     * 学习进度
     */
    private int vCourseStudyPercent;


    /**
     * 课程id
     */
    private String vStuCourseID;

    /**
     * 课程选课结束时间
     */
    private String courseOutOfDate;

    /**
     * 课程名称
     */
    private String courseName;

    /**
     * 课程教师数据，多位老师之间以<!:!>分隔，每位老师的各字段之间以#:#分隔
     */
    private String vCourseTeacherData;


    /**
     * Returns the held list itself, so adding or removing chapters through the result changes this
     * entity.
     */
    public List<StudyChapterTaskEntity> getLstCaptureEntity() {
        return lstCaptureEntity;
    }

    /**
     * Replaces the reference outright; passing null discards the empty list the field starts with,
     * and later getLstCaptureEntity calls then return null.
     */
    public void setLstCaptureEntity(List<StudyChapterTaskEntity> lstCaptureEntity) {
        this.lstCaptureEntity = lstCaptureEntity;
    }

    private String gradurationUrl;

    private int outlinesRows;
    /**
     * 非标课
     */
    private int nonStandardRows;
    /**
     * 期末模拟考
     */
    private int mindTermExamRows;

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

    //是否含有续报
    private boolean isCourseContinueReport;
    /**
     * Groups the int values that courseType is compared with. Values repeat across groups:
     * RECORD_GIFT, LIVE and LIBARTS are all 1, RECORD_QUALITY and DOUBLE_ENGLISH are both 2, and
     * RECORD_LIVE and SCIENCE are both 3, so a stored value only has meaning relative to the group
     * the caller checks it against.
     */
    public static class CourseType {
        public static final int COURSE_TYPE_RECORD=0;
        public static final int COURSE_TYPE_RECORD_GIFT=1;
       public static final int COURSE_TYPE_RECORD_QUALITY=2;
       //含直播
       public static final int COURSE_TYPE_RECORD_LIVE=3;
       //通用直播
        public static final int COURSE_TYPE_LIVE=1;
        //文科
        public static final int COURSE_TYPE_LIBARTS = 1;
        //双语
        public static final int COURSE_TYPE_DOUBLE_ENGLISH = 2;
        //纯理科
        public static final int COURSE_TYPE_SCIENCE = 3;
    }

    //课程类型
    private int courseType;

    /**
     * Null until setSimulationExam is called; the getter hands back the same object, so changes
     * made through it are seen here.
     */
    private StudySimulationExamEntity simulationExam;

    /**
     * 科目id
     */
    private int subjectId;

    private String classID;


    /**
     * Kept independently of the isExhibition flag below; no shown code checks one against the
     * other.
     */
    private String exhibitionUrl;
    public int getIsExhibition() {
        return isExhibition;
    }

    public void setIsExhibition(int isExhibition) {
        this.isExhibition = isExhibition;
    }

    private int isExhibition;

    public String getExhibitionUrl() {
        return exhibitionUrl;
    }

    public int getIsAIPartner() {
        return isAIPartner;
    }

    public void setIsAIPartner(int isAIPartner) {
        this.isAIPartner = isAIPartner;
    }

    private int isAIPartner;

    public void setExhibitionUrl(String exhibitionUrl) {
        this.exhibitionUrl = exhibitionUrl;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    private String saleTime;
    /**
     * Stored alongside courseId; nothing in this class relates or swaps the two.
     */
    private String oldCourseId;
    /**
     * 是否已领取
     */
    private boolean isButtonClicked;

    public int getIsdayPrac() {
        return isdayPrac;
    }

    public void setIsdayPrac(int isdayPrac) {
        this.isdayPrac = isdayPrac;
    }

    private int isdayPrac;

    public int getChangePlanStatus() {
        return changePlanStatus;
    }

    public void setChangePlanStatus(int changePlanStatus) {
        this.changePlanStatus = changePlanStatus;
    }

    private int changePlanStatus;

    public int getHasGuide() {
        return hasGuide;
    }

    public void setHasGuide(int hasGuide) {
        this.hasGuide = hasGuide;
    }

    private int hasGuide;


    public String getAdjustCourseMsg() {
        return adjustCourseMsg;
    }

    public void setAdjustCourseMsg(String adjustCourseMsg) {
        this.adjustCourseMsg = adjustCourseMsg;
    }

    /**
     * Text kept separately from adjustCourseStatus; setting a status does not change this message.
     */
    private String adjustCourseMsg;

    public String getOldCourseId() {
        return oldCourseId;
    }

    public void setOldCourseId(String oldCourseId) {
        this.oldCourseId = oldCourseId;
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
    /**
     * Starts at 1, not 0, so an entity that never had setViewType called still reports view type
     * 1.
     */
    private int viewType = 1;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * 是否被冻结
     */
    private boolean mIsBeFrozen;

    public boolean isBeFrozen() {
        return mIsBeFrozen;
    }

    public void setBeFrozen(boolean mIsBeFrozen) {
        this.mIsBeFrozen = mIsBeFrozen;
    }
    /**
     * 是否是高中
     */
    private boolean isSeniorOfHighSchool;

    public boolean isSeniorOfHighSchool() {
        return isSeniorOfHighSchool;
    }

    public void setSeniorOfHighSchool(boolean mIsSeniorOfHighSchool) {
        this.isSeniorOfHighSchool = mIsSeniorOfHighSchool;
    }


    public String getQqGroupNum() {
        return qqGroupNum;
    }

    public void setQqGroupNum(String qqGroupNum) {
        this.qqGroupNum = qqGroupNum;
    }

    /**
     * qq群信息
     */
    private String qqGroupNum;

    public String getQqGroupKey() {
        return qqGroupKey;
    }

    public void setQqGroupKey(String qqGroupKey) {
        this.qqGroupKey = qqGroupKey;
    }

    private String qqGroupKey;

    /**
     * Starts as an empty ArrayList, so getLstCaptureEntity returns null only if null was passed to
     * the setter. The declaration sits after its accessors, but field initializers still run
     * during construction, before any method can be called.
     */
    private List<StudyChapterTaskEntity> lstCaptureEntity = new ArrayList<>();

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
     * Maps subjectId through a fixed switch: ids 1 to 9 and 21 each get their own label, and every
     * other value falls to "其它", including the default 0 before setSubjectId runs. For example,
     * subjectId 2 returns "数学" and subjectId 10 returns "其它".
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

    /**辅导老师列表**/
    private ArrayList<TeacherEntity> tutoringTeachers;

    /**
     * Returns null until setTutoringTeachers is called; unlike lstCaptureEntity this field has no
     * default list, so callers have to check before iterating.
     */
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

    /**
     * Returns the raw status code; getCurrentStudyStatus is the derived form that also weighs
     * study progress.
     */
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
     * 获取当前状态  3-可试听 4-加购，其余按学习进度返回 0（进度为0）、1（进度在0到100之间）、2（其他）
     */
    public int getCurrentStudyStatus() {
        // Statuses 3 and 4 are returned as they are and win over progress: vCourseStatus 3 with
        // vCourseStudyPercent 60 still yields 3.
        if (vCourseStatus == 3) {
            return 3;
        } else if (vCourseStatus == 4) {
            return 4;
        } else {
            // Any other status, including 1 and the default 0, falls through to progress: 0 yields
            // 0, 37 yields 1 and 100 yields 2. Values outside 0 to 100, such as -5 or 150, also
            // yield 2, since only the first two branches test bounds.
            if (vCourseStudyPercent == 0) {
                return 0;
            } else if (vCourseStudyPercent > 0 && vCourseStudyPercent < 100) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    public String getvCourseTeacherData() {
        return vCourseTeacherData;
    }


    public void setvCourseTeacherData(String vCourseTeacherData) {
        this.vCourseTeacherData = vCourseTeacherData;
    }

    /**
     * Appends one teacher record as six TAG_TWO-joined fields in the order type, id, name,
     * portrait, teaching, phone. When the string is null or empty, the record becomes the whole
     * value; otherwise TAG_ONE is put before it. For example, a first call with a, b, c, d, e, f
     * gives a#:#b#:#c#:#d#:#e#:#f, and a second call adds <!:!> and then the next record. No
     * duplicate check is made, null arguments become the text null through string concatenation,
     * and a value containing either tag cannot be told apart from a separator.
     */
    public void setAddCourseTeacherData(String teachType, String teacherId, String teacherName,
                                        String teacherPortrait,String teaching,String teacherPhone){
        if(TextUtils.isEmpty(vCourseTeacherData)){
            vCourseTeacherData = teachType+TAG_TWO+teacherId+TAG_TWO+teacherName+TAG_TWO+teacherPortrait+TAG_TWO+teaching+TAG_TWO+teacherPhone;
        }else {
            vCourseTeacherData = vCourseTeacherData+TAG_ONE+teachType+TAG_TWO+teacherId+TAG_TWO+teacherName+TAG_TWO+teacherPortrait
            +TAG_TWO+teaching+TAG_TWO+teacherPhone;
        }
    }

    /**
     * Returned as held; this map, mainTeachers and the teacher string are three separate stores
     * that callers fill themselves.
     */
    public HashMap<String, TeacherEntity> getMainTeachersMap() {
        return mainTeachersMap;
    }

    public void setMainTeachersMap(HashMap<String, TeacherEntity> mainTeachersMap) {
        this.mainTeachersMap = mainTeachersMap;
    }

    /**
     * Null until setMainTeachersMap is called; no shown code builds it from vCourseTeacherData.
     */
    private HashMap<String, TeacherEntity> mainTeachersMap;
    public ArrayList<TeacherEntity> getMainTeachers() {
        return mainTeachers;
    }

    public void setMainTeachers(ArrayList<TeacherEntity> mainTeachers) {
        this.mainTeachers = mainTeachers;
    }

    private ArrayList<TeacherEntity> mainTeachers;

    public StudySimulationExamEntity getSimulationExam() {
        return simulationExam;
    }

    public void setSimulationExam(StudySimulationExamEntity simulationExam) {
        this.simulationExam = simulationExam;
    }


    /**
     * Serializable teacher record used singly as tutoringTeacher and also inside the main and
     * tutoring lists and maps. identity is compared with the IDENTITY constants, whose values 1,
     * 4, 5 and 7 are not contiguous. Every other field is a plain string that is never parsed, so
     * numeric-looking values such as teachingAge or teacherStudentCnt stay as text.
     */
    public static class TeacherEntity implements Serializable {
        /** 当前老师为主老师 */
        public static final int IDENTITY_MAIN = 1;
        /** 当前老师为副老师 */
        public static final int IDENTITY_SECONDARY = 4;
        /** 当前老师为外教老师 */
        public static final int IDENTITY_FOREIGN = 5;
        /** 当前老师为专家老师 */
        public static final int IDENTITY_EXCLUSIVE = 7;

        /**
         * Defaults to 0, which matches none of the IDENTITY constants, so an unset teacher counts
         * as none of main, secondary, foreign or expert.
         */
        private int identity = 0;
        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        private String id;
        private String name;
        private String imgUrl;
        private String teachingAge;
        private String teacherStudentCnt;
        private String teacherGradeSubject;
        private String phone;
        private String weixinId;
        private String teachingInfo;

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



    /**
     * 当前课程是否有正在进行中的直播
     */
    private boolean isHaveLiveRecord;

    public boolean isHaveLiveRecord() {
        return isHaveLiveRecord;
    }

    public void setHaveLiveRecord(boolean haveLiveRecord) {
        isHaveLiveRecord = haveLiveRecord;
    }
    /**
     * A single tutoring teacher kept apart from tutoringTeachers and tutoringTeachersMap; setting
     * one does not update the others.
     */
    public TeacherEntity getTutoringTeacher() {
        return tutoringTeacher;
    }

    public void setTutoringTeacher(TeacherEntity tutoringTeacher) {
        this.tutoringTeacher = tutoringTeacher;
    }

    private TeacherEntity tutoringTeacher;

    public HashMap<String, TeacherEntity> getTutoringTeachersMap() {
        return tutoringTeachersMap;
    }

    public void setTutoringTeachersMap(HashMap<String, TeacherEntity> tutoringTeachersMap) {
        this.tutoringTeachersMap = tutoringTeachersMap;
    }

    private HashMap<String, TeacherEntity> tutoringTeachersMap;


    private String autoLocateLivePlanId;
    private String autoLocateLivePlanName;
    /**
     * Defaults to 0 until set, which is the same value an explicit position 0 would give, so this
     * field alone cannot show whether a position was assigned.
     */
    private int autoLocateLivePlanPosition;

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

    private int isForeignenglish;

    /**
     * Kept as a raw org.json object; the getter returns the same instance, so keys are read at the
     * call site and edits made through it change this entity.
     */
    private JSONObject homeWorkInfoJson;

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

    private boolean isTopCourse;

    public boolean isStopCourse() {
        return isStopCourse;
    }

    public void setStopCourse(boolean stopCourse) {
        isStopCourse = stopCourse;
    }

    //停课课程
    private boolean isStopCourse;


    /**
     * 延期当前最晚结束时间
     */
    private String currentLastendTime;

    public String getCurrentLastendTime() {
        return currentLastendTime;
    }

    public void setCurrentLastendTime(String currentLastendTime) {
        this.currentLastendTime = currentLastendTime;
    }

    /**
     * 延期课程状态 0-无延期 1-可延期·点击 2-可延期·不可点击 3-已延期
     */
    public int getDelayCourseStatus() {
        return delayCourseStatus;
    }

    public void setDelayCourseStatus(int delayCourseStatus) {
        this.delayCourseStatus = delayCourseStatus;
    }

    /**
     * Plain int with no range check in the setter; the javadoc values 0 to 3 match the
     * DelayCourseStatus constants, and the default 0 is NO_DELAY.
     */
    private int delayCourseStatus;

    /**
     * Non-static inner class holding only compile-time constants, so its values are read by class
     * name, for example StudyCourseTaskEntity.DelayCourseStatus.ALREADY_DELAY, without needing any
     * instance.
     */
    public class DelayCourseStatus{
        public static final int NO_DELAY = 0;
        public static final int ENABLE_DELAY_CLICK = 1;
        public static final int ENABLE_DELAY_NO_CLICK = 2;
        public static final int ALREADY_DELAY = 3;
    }

    /**
     * Values for returnCourseStatus; the field defaults to 0, which is NO_RETURN.
     */
    public class ReturnCourseStatus{
        public static final int NO_RETURN = 0;
        public static final int ENABLE_RETURN = 1;
    }

    public int getReturnCourseStatus() {
        return returnCourseStatus;
    }

    public void setReturnCourseStatus(int returnCourseStatus) {
        this.returnCourseStatus = returnCourseStatus;
    }

    private int returnCourseStatus;

    /**
     * Values for adjustCourseStatus: 0 is none and 1 is adjustable, while 2, 3 and 4 are three
     * distinct not-adjustable cases. A test for "cannot adjust" therefore has to cover all three
     * rather than a single value.
     */
    public class AdjustCourseStatus{
        public static final int NO_ADJUST = 0;
        public static final int ENABLE_ADJUST = 1;
        public static final int NOENABLE_ADJUST_CONTINUATION = 2;
        public static final int NOENABLE_ADJUST_SYSTEMDELAY = 3;
        public static final int NOENABLE_ADJUST_DONE = 4;

    }

    public int getAdjustCourseStatus() {
        return adjustCourseStatus;
    }

    public void setAdjustCourseStatus(int adjustCourseStatus) {
        this.adjustCourseStatus = adjustCourseStatus;
    }

    private int adjustCourseStatus;

    /**
     * Held as a String, so a caller needing the day count as a number has to parse it and handle
     * null or non-numeric text.
     */
    public String getCurrentLastendDayCnt() {
        return currentLastendDayCnt;
    }

    public void setCurrentLastendDayCnt(String currentLastendDayCnt) {
        this.currentLastendDayCnt = currentLastendDayCnt;
    }

    /**
     * 延期当前最晚结束时间还有多少天
     */
    private String currentLastendDayCnt;

    public boolean isReportCourse() {
        return isReportCourse;
    }

    public void setReportCourse(boolean reportCourse) {
        isReportCourse = reportCourse;
    }

    /**
     * Stored independently of reportTip and reportCountDownTip; none of the three setters touches
     * the others.
     */
    private boolean isReportCourse;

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

    private String reportTip;

    private String reportCountDownTip;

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

    /**
     * Five independent flags; nothing here keeps them exclusive or makes isTermAll follow the
     * other four, so any combination can be stored.
     */
    private boolean isTermSpring;
    private boolean isTermSummer;
    private boolean isTermAutumn;
    private boolean isTermWinter;
    private boolean isTermAll;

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

    private String unFinishedHomeworkNotice;

    private String onlineTestMsg;

    /**
     * Paired by name with homeworkDeadLineMsg, but the two are set separately and no code links
     * them; the notice strings nearby are free text that stays null until set.
     */
    private int homeworkDeadLineStatus;

    private String homeworkDeadLineMsg;

}
