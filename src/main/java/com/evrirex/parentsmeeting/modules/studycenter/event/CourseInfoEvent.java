/*
 * Groups three event types under one base, so a receiver can tell them apart by subclass. One
 * carries calendar data, one a study-course task entity, and one the stuCourseId of a course whose
 * delay succeeded. The two data payloads are private and set only in their constructors, while
 * stuCourseId is a public field that can be reassigned.
 */
package com.evrirex.parentsmeeting.modules.studycenter.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.modules.studycenter.entity.CourseCalendarEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCourseTaskEntity;

public class CourseInfoEvent extends BaseEvent {

    public static class OnGetCalendarDataEvent extends CourseInfoEvent {

        private CourseCalendarEntity data;

        public OnGetCalendarDataEvent(CourseCalendarEntity data) {
            this.data = data;
        }

        public CourseCalendarEntity getData() {
            return data;
        }
    }

    public static class OnGetDataEvent extends CourseInfoEvent {

        private StudyCourseTaskEntity data;

        public OnGetDataEvent(StudyCourseTaskEntity data) {
            this.data = data;
        }

        public StudyCourseTaskEntity getData() {
            return data;
        }
    }

    public static class OnDelayCourseSuccess extends CourseInfoEvent {
        public String stuCourseId;

        public OnDelayCourseSuccess(String stuCourseId) {

            this.stuCourseId = stuCourseId;
        }

    }

}
