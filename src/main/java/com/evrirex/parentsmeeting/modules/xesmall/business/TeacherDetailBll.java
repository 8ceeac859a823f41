/*
 * Loads the data behind a teacher detail page: the teacher's profile, evaluations, pages of the
 * dynamic feed and the courses they teach. Every method forwards its arguments to the
 * TeacherDetailHttpManager built in the constructor with an HttpCallBack(false). The reply is
 * turned into an entity by the static TeacherDetailParser methods or by the instance's
 * CourseHttpParser, then passed to the caller's AbstractBusinessDataCallBack. Transport failures
 * are reported with code -1. Server errors carry the response status, except in getTeacherCourse,
 * which sends -1 for both.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailEvaluateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDynamicEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseHttpParser;
import com.evrirex.parentsmeeting.modules.xesmall.http.TeacherDetailHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.http.TeacherDetailParser;

public class TeacherDetailBll extends BaseBll {

    private TeacherDetailHttpManager mHttpManager;
    /**
     * Only getTeacherCourse uses this parser; the other three methods parse with static
     * TeacherDetailParser methods.
     */
    private CourseHttpParser courseHttpParser;

    public TeacherDetailBll(Context mContext) {
        super(mContext);
        mHttpManager = new TeacherDetailHttpManager(mContext);
        courseHttpParser = new CourseHttpParser();
    }

    /**
     * Whatever parseTeacherDetailInfo returns is delivered through onDataSucess with no null check
     * on the parser's result.
     */
    public void getTeacherInfo(String teacherId, final AbstractBusinessDataCallBack dataCallBack) {
        mHttpManager.getTeacherInfo(teacherId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                if (responseEntity != null) {
                    TeacherDetailInfoEntity infoEntity = TeacherDetailParser.parseTeacherDetailInfo(responseEntity);
                    dataCallBack.onDataSucess(infoEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * type, teacherId and courseId go straight to the manager, and, as in getTeacherInfo, the
     * parser's result is passed on without a null check.
     */
    public void getTeacherEvaluate(int type, String teacherId, String courseId, final AbstractBusinessDataCallBack dataCallBack) {
        mHttpManager.getTeacherEvaluate(type, teacherId, courseId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                if (responseEntity != null) {
                    TeacherDetailEvaluateEntity evaluateEntity = TeacherDetailParser.parseTeacherDetailEvaluate(responseEntity);
                    dataCallBack.onDataSucess(evaluateEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    //获取teacher动态
    public void getTeacherDynamic(String teacherId,int page, final AbstractBusinessDataCallBack dataCallBack) {
        // page is forwarded unchanged, so the caller chooses which page of the feed is fetched.
        mHttpManager.getTeacherDynamic(teacherId,page, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                TeacherDynamicEntity teacherDynamicEntity = TeacherDetailParser.parserTeacherDynamicEntity(responseEntity);
                // Unlike the profile and evaluation calls, a null parse result here becomes
                // onDataFail with the response status and message.
                if (teacherDynamicEntity != null) {
                    dataCallBack.onDataSucess(teacherDynamicEntity);
                } else {
                    dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallBack.onDataFail(-1, msg);
            }
        });
    }


    //获取Teacher所讲课程
    public void getTeacherCourse(String teacherId, String subjectId, final AbstractBusinessDataCallBack dataCallBack) {
        // subjectId is sent together with teacherId to the manager's getTeacherCourse request.
        mHttpManager.getTeacherCourse(teacherId, subjectId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                CourseListEntity courseListEntity = courseHttpParser.parseCourseListEntity(responseEntity);
                // Success carries data only when the list exists and holds at least one course. A
                // null entity, a null list or an empty list all end in the no-argument
                // onDataSucess(), so an empty result reaches the caller as a success with no data.
                if (courseListEntity != null && courseListEntity.getCourseList() != null && !courseListEntity.getCourseList().isEmpty()) {
                    // This is the only method in the class that accepts a null dataCallBack; every
                    // branch checks it before calling it.
                    if (dataCallBack != null) {
                        dataCallBack.onDataSucess(courseListEntity);
                    }
                } else {
                    if (dataCallBack != null) {
                        dataCallBack.onDataSucess();
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(-1, msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (dataCallBack != null) {
                    // The server status is not forwarded here and -1 is sent instead, matching
                    // onPmFailure, so both failure paths give the same code.
                    dataCallBack.onDataFail(-1, responseEntity.getErrorMsg());
                }
            }
        });
    }
}
