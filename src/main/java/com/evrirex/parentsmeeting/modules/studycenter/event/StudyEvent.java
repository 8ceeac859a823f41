/*
 * Event types for the study center, each a subclass of one base so a receiver can tell them apart
 * by type. Two carry lists of study-center or out-of-course entities, one signals a refresh error
 * with no data, and two pair a stuCourseId with isStopCourse or isTopCourse. Every payload field
 * is public and can be reassigned.
 */
package com.evrirex.parentsmeeting.modules.studycenter.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCenterEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyOutOfCourseEntity;

import java.util.List;

public class StudyEvent extends BaseEvent {

    public static class OnStudyTaskListShowEvent extends StudyEvent {
        public List<StudyCenterEntity> lstStudyEntity;

        public OnStudyTaskListShowEvent(List<StudyCenterEntity> lstStudyEntity) {
            this.lstStudyEntity = lstStudyEntity;
        }

    }

    public static class OnGetOutOfCourseDataEvent extends StudyEvent {
        public List<StudyOutOfCourseEntity> lstCourse;

        public OnGetOutOfCourseDataEvent(List<StudyOutOfCourseEntity> lstCourse) {

            this.lstCourse = lstCourse;
        }

    }

    public static class OnRefreshErrorEvent extends StudyEvent {

        public OnRefreshErrorEvent() {
        }

    }

    public static class OnStopCourseEvent extends StudyEvent {

        public String stuCourseId;
        /**
         * One class carries both values of the flag, so handlers must branch on it rather than on
         * the event type; the same holds for isTopCourse.
         */
        public boolean isStopCourse;

        public OnStopCourseEvent(String stuCourseId, boolean isStopCourse) {

            this.stuCourseId = stuCourseId;
            this.isStopCourse = isStopCourse;
        }

    }

    public static class OnTopCourseEvent extends StudyEvent {

        public String stuCourseId;
        public boolean isTopCourse;

        public OnTopCourseEvent(String stuCourseId, boolean isTopCourse) {

            this.stuCourseId = stuCourseId;
            this.isTopCourse = isTopCourse;
        }

    }

}
