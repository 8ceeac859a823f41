/*
 * Holds the detail of one study unit as a tree of Serializable beans. At the top sit the unit's
 * identifiers and its course adjustment flags. Below them is a list of PlanDetail entries, and
 * each entry holds a list of StateList activity entries and one TeacherInfo, which groups
 * MasterTec and CoachTec lists. Every class only stores and returns values through getters and
 * setters and never checks, copies or derives anything, so a list getter hands back the stored
 * list itself and an unset field stays null or 0. The nested classes that hold only static final
 * int codes give names to the integer states kept in the int fields.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * An int field that is never set keeps Java's default 0, which equals NO_ADJUST, NO_RETURN and
 * NO_DELAY in the nested code classes below. A missing value therefore reads as "not offered", not
 * as an error.
 */
public class UnitDetailEntity implements Serializable {
    /**
     * unitId : 01A101B04H05I01
     * unitName : 自由抛体运动
     * unitType : 1
     * planLists : [{"id":"评估","name":"评估","planId":"U1-1","outLineId":"参考已有代码","planName":"U1-1","planDay":"20","planTime":750,"status":"1","stime":"2018-07-26","etime":"2018-10-13","courseId":"RKJXsjwly001","outlineId":"RKJX-sjwl-001","catalogId":"RKJX-sjwl-001-01b"},{"id":"评估","name":"评估","planId":"U1-2","outLineId":"参考已有代码","planName":"U1-2","planDay":"20","planTime":750,"status":"1","stime":"2018-07-26","etime":"2018-10-13","courseId":"RKJXsjwly001","outlineId":"RKJX-sjwl-001","catalogId":"RKJX-sjwl-001-01b"},{"id":"评估","name":"评估","planId":"U1-3","outLineId":"参考已有代码","planName":"U1-3","planDay":"20","planTime":750,"status":"1","stime":"2018-07-26","etime":"2018-10-13","courseId":"RKJXsjwly001","outlineId":"RKJX-sjwl-001","catalogId":"RKJX-sjwl-001-01b"}]
     */

    private String unitId;
    private String unitName;
    /**
     * Kept as a String, so a check against a type must use equals with text such as "1" rather
     * than an int comparison.
     */
    private String unitType;

    //至少一项教材跨组情况： 0:不跨组；1:跨组
    private int nonInx;
    //点击按钮弹出提示信息
    private String msgInfo;
    //老的课程id 目前用于课程内跨星期使用
    private String oldCourseId;
    //跟换计划状态
    private int changePlanStatus;
    //课程ID
    private String courseId;
    //课程ID
    private String stuCourseId;
    //1可调课；0不可调课
    private int adjustStatus;
    //  1 item 未位 1：可申请顺延 2：点击顺延后在本周不可点击 3已顺延  0 不显示

    private int delayCourseStatus;

    /**
     * Takes the codes in ReturnCourseStatus: 0 for none and 1 when a return is offered. Any other
     * number matches neither constant.
     */
    private int returnCourseStatus;
    /**
     * Null until setPlanLists is called, so callers must check before iterating. getPlanLists
     * returns this same list, so adding or removing through it changes this entity.
     */
    private List<PlanDetail> planLists;

    /**
     * No code class in this file names the values of changePlanStatus, so its numbers carry
     * meaning only in the code that reads them.
     */
    public int getChangePlanStatus() {
        return changePlanStatus;
    }

    public void setChangePlanStatus(int changePlanStatus) {
        this.changePlanStatus = changePlanStatus;
    }

    public int getNonInx() {
        return nonInx;
    }

    public void setNonInx(int nonInx) {
        this.nonInx = nonInx;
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

    /**
     * Returns a DelayCourseStatus code. An unset field gives 0, which is NO_DELAY, the case the
     * field comment marks as not shown.
     */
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

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getStuCourseId() {
        return stuCourseId;
    }

    public void setStuCourseId(String stuCourseId) {
        this.stuCourseId = stuCourseId;
    }

    /**
     * The field comment lists only 0 and 1, but AdjustCourseStatus also defines 2, 3 and 4. A
     * caller that tests only for 1 treats those three as not adjustable, and one that tests only
     * for 0 treats them as adjustable.
     */
    public int getAdjustStatus() {
        return adjustStatus;
    }

    public void setAdjustStatus(int adjustStatus) {
        this.adjustStatus = adjustStatus;
    }

    /**
     * 0不可调课 1可调课
     */
    public class AdjustCourseStatus {
        /**
         * These inner classes hold only compile-time constants, so code reads them as
         * UnitDetailEntity.AdjustCourseStatus.ENABLE_ADJUST without any instance of the outer
         * entity. Codes 0 and 1 agree with the adjustStatus field comment, and 2 to 4 add the
         * reasons, given in the comments below, why adjusting is closed.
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

    /**
     * Two-value code set for returnCourseStatus. It uses the same numbers as the copy in
     * UnitListEntity, so a code read from either entity compares the same way.
     */
    public class ReturnCourseStatus {
        public static final int NO_RETURN = 0;
        public static final int ENABLE_RETURN = 1;
    }

    /**
     * Same four values as UnitListEntity.DelayCourseStatus. A delay status taken from the list
     * response can be tested against either class with the same result.
     */
    public class DelayCourseStatus {
        public static final int NO_DELAY = 0;
        public static final int ENABLE_DELAY_CLICK = 1;
        public static final int ENABLE_DELAY_NO_CLICK = 2;
        public static final int ALREADY_DELAY = 3;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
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

    public List<PlanDetail> getPlanLists() {
        return planLists;
    }

    public void setPlanLists(List<PlanDetail> planLists) {
        this.planLists = planLists;
    }

    /**
     * One plan inside the unit. Besides its identifiers it nests studyStats, the per-activity
     * entries, and teacherInfos. It also carries its own courseId and stuCourseId, which are
     * separate fields from the same-named ones on the outer entity and are not kept in step by any
     * code here.
     */
    public static class PlanDetail implements Serializable {
        /**
         * id : 评估
         * name : 评估
         * planId : U1-1
         * outLineId : 参考已有代码
         * planName : U1-1
         * planDay : 20
         * planTime : 750
         * status : 1
         * stime : 2018-07-26
         * etime : 2018-10-13
         * courseId : RKJXsjwly001
         * outlineId : RKJX-sjwl-001
         * catalogId : RKJX-sjwl-001-01b
         * studyStats : [{"type":1,"name":"预习试听","status":3,"statusName":"已完成"},{"type":2,"name":"录播听课","status":4,"statusName":"进入播放中"},{"type":3,"name":"直播听课","status":1,"statusName":"未开始"},{"type":4,"name":"知识过关","status":2,"statusName":"进入记忆中"},{"type":5,"name":"题库","status":30,"statusName":"未布置"},{"type":7,"name":"随课练","status":1,"statusName":"未解析"},{"type":6,"name":"随堂考","status":10,"statusName":"未开始"},{"type":8,"name":"作业","status":-1,"statusName":"待初始化"},{"type":9,"name":"学习报告","status":1,"statusName":"未生成"},{"type":-1,"name":"新举措入口名称","status":3,"statusName":"新举措状态","url":"www.baidu.com","openApp":0}]
         */
        private int isTest;
        private String courseId;
        private String outlineId;
        private String catalogId;
        /**
         * Stored as text, unlike StateList.status, which is an int. A plan status must therefore
         * be compared with equals on strings.
         */
        private String status;
        private String name;
        private String planName;
        /**
         * Each StateList entry is one activity of the plan, told apart by its type code. The
         * getter returns the stored list, so a caller that sorts or filters it in place changes
         * the plan itself.
         */
        private List<StateList> studyStats;
        private String isDel;
        private String originPlanId;
        /**
         * A single TeacherInfo object, which in turn holds the MasterTec list and the CoachTec
         * list.
         */
        private TeacherInfo teacherInfos;
        //是否国际化标识 1 国际化 0非国际化
        private int isForeign;
        private String isForeignName;
        //是否付费标识
        private String isBuy;
        //作业完成状态
        private int homeworkState;
        //截至提交作业时间
        private String end_commit_time;
        private String id;
        private String classId;
        private int isChangePlan;
        /**
         * These stuCourseId accessors sit above the field they use, which is declared a few lines
         * below. Java allows members in any order.
         */
        public String getStuCourseId() {
            return stuCourseId;
        }

        public void setStuCourseId(String stuCourseId) {
            this.stuCourseId = stuCourseId;
        }

        private String stuCourseId;
        public int getIsTest() {
            return isTest;
        }

        public void setIsTest(int isTest) {
            this.isTest = isTest;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public int getIsChangePlan() {
            return isChangePlan;
        }

        public void setIsChangePlan(int isChangePlan) {
            this.isChangePlan = isChangePlan;
        }

        public int getHomeworkState() {
            return homeworkState;
        }

        public void setHomeworkState(int homeworkState) {
            this.homeworkState = homeworkState;
        }

        public String getEnd_commit_time() {
            return end_commit_time;
        }

        public void setEnd_commit_time(String end_commit_time) {
            this.end_commit_time = end_commit_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * outLineId here and outlineId above are two distinct fields whose names differ only in
         * letter case. Each has its own accessors, getOutLineId and getOutlineId, so calling the
         * wrong one silently returns the other value. The Javadoc sample shows the two holding
         * different values.
         */
        private String planId;
        private String outLineId;

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getOutLineId() {
            return outLineId;
        }

        public void setOutLineId(String outLineId) {
            this.outLineId = outLineId;
        }

        /**
         * planDay and planTime are Strings, so any arithmetic needs parsing first. For example, a
         * planTime of "750" must go through Integer.parseInt before it can be summed, and a
         * non-numeric value would throw NumberFormatException there.
         */
        private String planDay;
        private String planTime;
        /**
         * stime and etime are kept as raw text. No code in this class parses, checks or orders
         * them.
         */
        private String stime;
        private String etime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getPlanDay() {
            return planDay;
        }

        public void setPlanDay(String planDay) {
            this.planDay = planDay;
        }

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getOutlineId() {
            return outlineId;
        }

        public void setOutlineId(String outlineId) {
            this.outlineId = outlineId;
        }

        public String getCatalogId() {
            return catalogId;
        }

        public void setCatalogId(String catalogId) {
            this.catalogId = catalogId;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getOriginPlanId() {
            return originPlanId;
        }

        public void setOriginPlanId(String originPlanId) {
            this.originPlanId = originPlanId;
        }

        public int getIsForeign() {
            return isForeign;
        }

        public void setIsForeign(int isForeign) {
            this.isForeign = isForeign;
        }

        public String getIsForeignName() {
            return isForeignName;
        }

        public void setIsForeignName(String isForeignName) {
            this.isForeignName = isForeignName;
        }

        public TeacherInfo getTeacherInfos() {
            return teacherInfos;
        }

        public void setTeacherInfos(TeacherInfo teacherInfos) {
            this.teacherInfos = teacherInfos;
        }

        public List<StateList> getStudyStats() {
            return studyStats;
        }

        public void setStudyStats(List<StateList> studyStats) {
            this.studyStats = studyStats;
        }

        /**
         * 作业状态
         * -2 暂无作业直接返回
         * -1 待初始化
         * 0 待提交
         * 1 已提交
         * 2 已打散
         * 3 批改完成
         * 4待批改试卷
         * 5 批改错误 待提交
         * 6 批改打散  待批改
         * 7 批改错误 已批改
         * 100 取消作业
         */
        public class HomeWorkStatus {
            /**
             * The codes follow the Javadoc list above. Because -2 and -1 lie below zero, a test
             * such as value >= HOMEWORK_WAIT_COMMIT leaves out both of those cases.
             * HOMEWORK_CANCAL at 100 also passes that test, so cancellation needs its own check.
             */
            public static final int HOMEWORK_NO_HAVE = -2;
            public static final int HOMEWORK_WAIT_INIT = -1;
            public static final int HOMEWORK_WAIT_COMMIT = 0;
            //已提交
            public static final int HOMEWORK_COMMITED = 1;
            //已打散
            public static final int HOMEWORK_DISPERSE = 2;
            //批改完成
            public static final int HOMEWORK_CORRECTED = 3;
            //待批改
            public static final int HOMEWORK_WAIT_CORRECT_WRONG = 4;
            //批改错误 待提交
            public static final int HOMEWORK_CORRECT_WRONG_COMMIT = 5;
            //批改打散  待批改
            public static final int HOMEWORK_CORRECT_DISPERSE = 6;
            //批改错误 已批改
            public static final int HOMEWORK_CORRECT_WRONG_RIGHT = 7;
            public static final int HOMEWORK_CANCAL = 100;
        }


        /**
         * 项目                      类型    状态状态（0/1/2):
         * 预习试听                   1         未解析/不可开启/可开启
         * 录播听课                   2        未开始/不可开启/开始未完成/进入播放中/已完成
         * 直播听课                   3         未开始/开启中/被点名/已完成/进入教室
         * 知识过关                   4         未开始/不可开启/进入记忆中/进入过关中/已掌握
         * 题库                       5         未布置/已布置/已完成
         * 随课练                      7        未解析/解析中/已完成
         * 随堂考                      6        未开始/结果待录入/已完成
         * 作业                            8         未开启/待提交/已提交/已打散/待批改/已批改/批改错误/已批改/新举措入口名称/新举措入口状态/ 拼接字符串（待填入）
         * 学习报告                   9         未生成/已生成
         * <p>
         */
        public class LiveCourseStatus {
            /**
             * Codes run from 1 to 6 with none at 0, so an unset int field matches no constant
             * here.
             */
            public static final int LIVE_BEGIN_HALF_UP = 1;
            public static final int LIVE_STUDY_ING = 2;
            public static final int WAIT_PLAYBACK = 3;
            public static final int PLAYBACK_ENABLE = 4;
            //直播未点名
            public static final int UN_LIVE_ENTER = 5;
            //直播点名
            public static final int LIVE_ENTER = 6;
        }

        /**
         * Six codes numbered 1 to 6. As in the other sets below that start at 1, a zero read from
         * an unset field equals none of them.
         */
        public class HomeWorkNewStatus {
            //新作业 作业完成切换状态 未解析 已解析
            public static final int HOMEWORK_UNSEND = 1;
            public static final int HOMEWORK_UNCOMMIT = 2;
            public static final int HOMEWORK_JUDGE = 3;
            public static final int HOMEWORK_UNCORRECT = 4;
            public static final int HOMEWORK_DONE = 5;
            public static final int HOMEWORK_RECOMMIT = 6;
        }
        //学习情况 0未开始;1直播中;2等待回放;3可以回放;4二期可以看回放
        public class LiveNewStatus {
            /**
             * Five codes numbered consecutively from 1. The gaps and order matter only to code
             * that compares ranges rather than single values.
             */
            public static final int LIVE_UNBEGIN = 1;
            public static final int LIVE_LIVING = 2;
            public static final int LIVE_WAIT_PLAYBACK = 3;
            public static final int LIVE_CAN_PLAYBACK = 4;
            public static final int LIVE_CAN_PLAYBACK_PLUS = 5;

        }
        /**
         * Uses the same two numbers as StudyReportStatus below, so testing a value against either
         * class gives the same answer.
         */
        public class ReportStatus {
            //学生学 情概览 0未生成  1已生成
            public static final int REPORT_UNSEND = 1;
            public static final int REPORT_SEND = 2;

        }

        /**
         * 自习作业状态
         * 0 非自习;1自习布置,需要审核;2自习布置，不需要审核;3提醒补交
         */
        public class OnlineHomeworkStatus {
            /**
             * Three codes from 1 to 3. None is 0, so an unset value matches none of them.
             */
            public static final int NO_HAVE_ONLINEHOMEWORK = 1;
            public static final int NO_GENERATE_ONLINEHOMEWORK = 2;
            public static final int HAVE_ONLINEHOMEWORK = 3;
        }
        public class StudyReportStatus {
            //学生学 情概览 0未生成  1已生成
            public static final int NO_HAVE_STUDYREPORT = 1;
            public static final int HAVE_STUDYREPORT = 2;

        }

        /**
         * 复习计划状态
         * type: 预习  复习 听复习 听预习 周目标 (顺序以此)
         * 状态 1、未发送  2、未做 3、已做
         * List<ReviewEntity />  (5个活动)
         */

        public class ReviewStatus {
            /**
             * Per the Javadoc's list, 1 is unsent, 2 is not done and 3 is done. A value >=
             * REVIEW_UNDO therefore means the item has at least been sent.
             */
            public static final int REVIEW_UNSEND = 1;
            public static final int REVIEW_UNDO = 2;
            public static final int REVIEW_DONE = 3;

        }

        /**
         * Shares its three values, 1 to 3, with EnglishMorningReadStatus below. The two classes
         * differ only in name, so mixing them up gives no different result.
         */
        public class EnglishWordStatus {
            public static final int UN_BEGIN = 1;
            public static final int UN_FINISHED = 2;
            public static final int FINISHED = 3;

        }

        public class EnglishMorningReadStatus {
            public static final int UN_BEGIN = 1;
            public static final int UN_FINISHED = 2;
            public static final int FINISHED = 3;

        }
    }

    /**
     * A homework record whose field names keep underscores, so its accessors are named to match
     * them letter for letter, such as getWork_id and getGold_num. Nothing else in this file holds
     * an instance of it, and its end_commit_time is separate from the field of the same name in
     * PlanDetail.
     */
    public static class HomeworkDetail implements Serializable {

        private String status_name;
        private int gold_num;
        private String commit_id;
        /**
         * An int here, while PlanDetail.status and the answer_len below are Strings, so each needs
         * its own kind of comparison.
         */
        private int status;
        private String end_commit_time;
        private String name;
        private String publish_time;
        private String reject_reason;
        private String answer_len;
        private String message;
        private int objective_status;
        /**
         * work_id is an int while commit_id is a String, so the two identifiers cannot be compared
         * without converting one of them.
         */
        private int work_id;
        private String token;
        private int is_view;

        public int getWork_id() {
            return work_id;
        }

        public void setWork_id(int work_id) {
            this.work_id = work_id;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getEnd_commit_time() {
            return end_commit_time;
        }

        public void setEnd_commit_time(String end_commit_time) {
            this.end_commit_time = end_commit_time;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public void setReject_reason(String reject_reason) {
            this.reject_reason = reject_reason;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getAnswer_len() {
            return answer_len;
        }

        public void setAnswer_len(String answer_len) {
            this.answer_len = answer_len;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getObjective_status() {
            return objective_status;
        }

        public void setObjective_status(int objective_status) {
            this.objective_status = objective_status;
        }

        public String getCommit_id() {
            return commit_id;
        }

        public void setCommit_id(String commit_id) {
            this.commit_id = commit_id;
        }

        public int getGold_num() {
            return gold_num;
        }

        public void setGold_num(int gold_num) {
            this.gold_num = gold_num;
        }

        public int getIs_view() {
            return is_view;
        }

        public void setIs_view(int is_view) {
            this.is_view = is_view;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }
    }

    /**
     * One activity entry of a plan. type says which activity it is, status holds its state code,
     * and statusName holds text ready for display. Fields such as url, dataInfo, kqInfo and
     * homeworkInfo stay null unless set, so readers must check them for each entry.
     */
    public static class StateList implements Serializable {
        /**
         * type : 1
         * name : 预习试听
         * type: 1 自习作业
         * name: 名称
         * status : 3
         * statusName : 已完成
         * url : www.baidu.com
         * preparationId : 101
         * openApp : 1
         * dataInfo： 自习数据
         * kqInfo：跳转到哪个位置
         * reportType：学习报告类型(结课之前和结课之后)
         */


        private String statusName;
        //self:自习
        private int type;
        private String name;
        /**
         * An int, unlike PlanDetail.status. The sample in PlanDetail's Javadoc shows values such
         * as -1, 10 and 30 beside small ones, so the code is not limited to a short range.
         */
        private int status;
        private String reportType;
        private String url;
        private String preparationId;//预习关闭后id ,
        private int openApp;
        /**
         * Returned by getDataInfo as stored, without a copy, so changes through the getter reach
         * this entry.
         */
        private List<ChapterStatusDetailEntity> dataInfo;
        //自习bean中的参数名字
        private String videoId;
        //跳转到哪个位置；（对应login页面的type）
        private JSONObject kqInfo;
        //作业题单数据
        private JSONObject homeworkInfo;

        /**
         * Kept as raw text; nothing here parses it.
         */
        private String reportPublishTime;

        public String getReportPublishTime() {
            return reportPublishTime;
        }

        public void setReportPublishTime(String reportPublishTime) {
            this.reportPublishTime = reportPublishTime;
        }

        /**
         * Returns the stored org.json JSONObject itself, so a caller that puts or removes keys
         * changes this entry's data for every other reader.
         */
        public JSONObject getHomeworkInfo() {
            return homeworkInfo;
        }

        public void setHomeworkInfo(JSONObject homeworkInfo) {
            this.homeworkInfo = homeworkInfo;
        }

        public String getReportType() {
            return reportType;
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPreparationId() {
            return preparationId;
        }

        public void setPreparationId(String preparationId) {
            this.preparationId = preparationId;
        }

        public int getOpenApp() {
            return openApp;
        }

        public void setOpenApp(int openApp) {
            this.openApp = openApp;
        }

        public List<ChapterStatusDetailEntity> getDataInfo() {
            return dataInfo;
        }

        public void setDataInfo(List<ChapterStatusDetailEntity> dataInfo) {
            this.dataInfo = dataInfo;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public JSONObject getKqInfo() {
            return kqInfo;
        }

        public void setKqInfo(JSONObject kqInfo) {
            this.kqInfo = kqInfo;
        }
    }

    /**
     * type : 1
     *  类型1：为 英语老师 2:班主任老师
     */
    public static class CoachTec implements Serializable {
        /**
         * No constants are defined for type. The Javadoc above gives its two values, and anything
         * else is passed through unchanged.
         */
        private int type;
        private String name;
        private String img;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Has the same name and img fields as CoachTec but no type code.
     */
    public static class MasterTec implements Serializable {
        private String name;
        private String img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Splits teachers into two lists: teacher holds MasterTec entries and counselor holds CoachTec
     * entries. Only the counselor entries carry a type, and either list is null if never set.
     */
    public static class TeacherInfo implements Serializable {
        private List<MasterTec> teacher;
        private List<CoachTec> counselor;

        public List<MasterTec> getTeacher() {
            return teacher;
        }

        public void setTeacher(List<MasterTec> teacher) {
            this.teacher = teacher;
        }

        public List<CoachTec> getCounselor() {
            return counselor;
        }

        public void setCounselor(List<CoachTec> counselor) {
            this.counselor = counselor;
        }
    }

}
