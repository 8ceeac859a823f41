/*
 * Holds a list of Undone course entries and a nowTime value, together with nested classes that
 * only hold int status codes for live lessons, homework, reports, reviews and English practice.
 * The constants are compile-time values, so they are read by class name without any instance of
 * the inner classes. Several groups reuse the same numbers for different meanings, so a code only
 * has meaning within its own group.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.io.Serializable;
import java.util.List;

public class UndoneEntity implements Serializable {

    public List<Undone> courseList;
    /**
     * A boxed Long, so it is null when absent; its unit is not fixed here.
     */
    public Long nowTime;
    public List<Undone> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Undone> courseList) {
        this.courseList = courseList;
    }

    public Long getNowTime() {
        return nowTime;
    }

    public void setNowTime(Long nowTime) {
        this.nowTime = nowTime;
    }

    /**
     * Codes run from 1 to 5 in lifecycle order. LiveCourseStatus uses other numbers for similar
     * states; for example, waiting to start is 1 here but 6 there.
     */
    public class LiveNewStatus {
        //未开始
        public static final int LIVE_UNBEGIN = 1;
        //直播中
        public static final int LIVE_LIVING = 2;
        //等待回放
        public static final int LIVE_WAIT_PLAYBACK = 3;
        //可回放
        public static final int LIVE_CAN_PLAYBACK = 4;
        //回放可用
        public static final int LIVE_CAN_PLAYBACK_PLUS = 5;
    }
    /**
     * A three-way code: 1 means there is no homework info, 2 means online homework is not yet
     * generated, and 3 means it is available.
     */
    public class OnlineHomeworkStatus {
        //无课程作业信息
        public static final int NO_HAVE_ONLINEHOMEWORK = 1;
        //未生成在线作业
        public static final int NO_GENERATE_ONLINEHOMEWORK = 2;
        //有在线作业
        public static final int HAVE_ONLINEHOMEWORK = 3;
    }

    /**
     * Codes start at 1 and are separate from HomeWorkStatus, which starts at -2, so the two must
     * not be mixed.
     */
    public class HomeWorkNewStatus {
        //课节作业未生成
        public static final int HOMEWORK_UNSEND = 1;
        //作业未提交
        public static final int HOMEWORK_UNCOMMIT = 2;
        //作业未批改
        public static final int HOMEWORK_JUDGE = 3;
        //作业未订正
        public static final int HOMEWORK_UNCORRECT = 4;
        //作业已完成
        public static final int HOMEWORK_DONE = 5;
        //作业重新提交
        public static final int HOMEWORK_RECOMMIT = 6;
    }


    /**
     * Codes are not in lifecycle order. Here 4 awaits correction, 5 means correction submitted, 6
     * means correction assigned and 7 means correction reviewed, while 100 marks cancellation
     * outside the normal range.
     */
    public class HomeWorkStatus {
        // 没有作业
        public static final int HOMEWORK_NO_HAVE = -2;
        // 作业未初始化
        public static final int HOMEWORK_WAIT_INIT = -1;
        // 作业待提交
        public static final int HOMEWORK_WAIT_COMMIT = 0;
        // 作业已作答，未发放
        public static final int HOMEWORK_COMMITED = 1;
        // 作业发放
        public static final int HOMEWORK_DISPERSE = 2;
        // 作业已批改，发放
        public static final int HOMEWORK_CORRECTED = 3;
        public static final int HOMEWORK_WAIT_CORRECT_WRONG = 4;//待订正
        public static final int HOMEWORK_CORRECT_WRONG_COMMIT = 5;//已订正提交，未点评
        public static final int HOMEWORK_CORRECT_WRONG_RIGHT = 7;//订正提交，且已点评
        public static final int HOMEWORK_CORRECT_DISPERSE = 6;//订正被布置，未订正提交

        // 作业被取消
        public static final int HOMEWORK_CANCAL = 100;
    }


    /**
     * Numbers do not follow lesson order: 1 is the in-class/not-in-class state, 2 in class, 3 and
     * 4 playback, 5 not entered and 6 waiting to start.
     */
    public class LiveCourseStatus {
        // 等待上课
        public static final int LIVE_ENTER = 6;
        //未进入教室
        public static final int UN_LIVE_ENTER = 5;
        //正在上课
        public static final int LIVE_STUDY_ING = 2;
        //等待回放
        public static final int WAIT_PLAYBACK = 3;
        //回放可用
        public static final int PLAYBACK_ENABLE = 4;
        // 上课状态，没上课状态
        public static final int LIVE_BEGIN_HALF_UP = 1;
    }

    public class ReportStatus {
        //报告未生成
        public static final int REPORT_UNSEND = 1;
        //报告已生成
        public static final int REPORT_SEND = 2;

    }

    /**
     * Starts at 0, unlike Undone.ReviewStatus, which maps the same labels to 1 through 3.
     */
    public class ReviewStatus {
        //未生成
        public static final int REVIEW_UNSEND = 0;
        //未完成
        public static final int REVIEW_UNDO = 1;
        //已完成
        public static final int REVIEW_DONE = 2;
    }


    public class StudyReportStatus {
        //无学习报告
        public static final int NO_HAVE_STUDYREPORT = 1;
        //有学习报告
        public static final int HAVE_STUDYREPORT = 2;

    }


    /**
     * Same values as EnglishMorningReadStatus: 1 not started, 2 unfinished, 3 finished.
     */
    public class EnglishWordStatus {
        //未开始
        public static final int UN_BEGIN = 1;
        //未完成
        public static final int UN_FINISHED = 2;
        //已完成
        public static final int FINISHED = 3;
    }

    public class EnglishMorningReadStatus {
        //未开始
        public static final int UN_BEGIN = 1;
        //未完成
        public static final int UN_FINISHED = 2;
        //已完成
        public static final int FINISHED = 3;
    }


}
