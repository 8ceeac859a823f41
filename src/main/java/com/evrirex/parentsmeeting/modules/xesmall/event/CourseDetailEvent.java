/*
 * Groups the course detail and cart events as static subclasses of one CourseDetailEvent base. A
 * receiver can match on the base type or on one subclass. Each subclass takes its payload in the
 * constructor and exposes it only through getters, so the payload is not reassigned after
 * creation. Several carry an int type whose meaning comes from the poster, not from this class.
 */
package com.evrirex.parentsmeeting.modules.xesmall.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseCartEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;

import java.util.List;

public class CourseDetailEvent extends BaseEvent {


    /**
     * Carries a list of course details; the list reference is stored as given, so later changes to
     * it by the poster are visible to receivers.
     */
    public static class OnContinueReportListEvent extends CourseDetailEvent {
        private List<CourseDetailEntity> data;

        public List<CourseDetailEntity> getData() {
            return data;
        }

        public OnContinueReportListEvent(List<CourseDetailEntity> data) {
            this.data = data;
        }
    }


    public static class OnGetCourseCartData extends CourseDetailEvent {
        private int type;
        private CourseCartEntity data;

        public CourseCartEntity getData() {
            return data;
        }


        public int getType() {
            return type;
        }

        /**
         * Arguments come as (data, type) even though the fields are declared type first;
         * OnDelCourseCart and OnGetCourseDetailData follow the same order.
         */
        public OnGetCourseCartData(CourseCartEntity data, int type) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Carries no data: the event's class alone is the signal. OrderPayEvent also nests a class
     * named OnConfirmOrderEvent, so code that uses both must qualify the name with its outer
     * class.
     */
    public static class OnConfirmOrderEvent extends CourseDetailEvent {
    }

    public static class OnGetCartCount extends CourseDetailEvent {
        private int count;

        public int getCount() {
            return count;
        }

        public OnGetCartCount(int count) {
            this.count = count;
        }
    }


    /**
     * Unlike OnGetCourseCartData, the payload here is a plain String rather than a cart entity.
     */
    public static class OnDelCourseCart extends CourseDetailEvent {
        private int type;

        private String data;

        public String getData() {
            return data;
        }

        public int getType() {
            return type;
        }

        public OnDelCourseCart(String data, int type) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * 课程详情
     */
    public static class OnGetCourseDetailData extends CourseDetailEvent {
        private int type;
        private CourseDetailEntity courseDetailEntity;

        public CourseDetailEntity getCourseDetailEntity() {
            return courseDetailEntity;
        }


        public int getType() {
            return type;
        }

        /**
         * The entity may be null; nothing here checks it before storing.
         */
        public OnGetCourseDetailData(CourseDetailEntity entity, int type) {
            this.type = type;
            this.courseDetailEntity = entity;
        }
    }


}
