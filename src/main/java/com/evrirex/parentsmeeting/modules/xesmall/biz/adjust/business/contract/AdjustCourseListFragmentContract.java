/*
 * Declares the view and presenter roles for the adjust-course list screen. One request loads the
 * adjustable course data and a second checks a chosen target course. Each result comes back to the
 * view as a success entity or a failure message.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract;

import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;

public interface AdjustCourseListFragmentContract {

    interface View {
        void getAdjustCourseDataSuccess(AdjustCourseEntity adjustCourseEntity);

        /**
         * In the shown presenter, type 1 marks a request error and type 2 an empty parse.
         */
        void getAdjustCourseDataFailure(int type, String failureMsg);

        void checkSaveStuCourseSuccess(AdjustCourseEntity data);

        void checkSaveStuCourseFailure(String message);
    }

    interface Presenter {
        void getAdjustCourseData(CourseInfoHttpManager manager, String stuId, String subjectId, String gradeId);

        void checkSaveChangeStuCourse(CourseInfoHttpManager manager, String source, String courseId, String targetId);
    }
}
