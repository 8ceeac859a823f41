/*
 * Defines the course selection events: a page of course results with a refresh flag and total, an
 * empty-term signal, the grade filter list, a chosen grade index with its origin, and filter sync
 * events. SyncCourseSelect carries type, id, text and trigger position. Its two subclasses add no
 * data, so only the class itself tells a receiver which screen a sync is meant for. All payloads
 * are set in constructors and read through getters.
 */
package com.evrirex.parentsmeeting.modules.xesmall.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class CourseSelectEvent extends BaseEvent{
    public static class OnGetCourseListEvent extends CourseSelectEvent {
        private List<CourseDetailEntity> courseMallEntityList;
        private int totalCount;
        /**
         * Package-private, unlike the other fields, so classes in the same package can read or
         * change it directly.
         */
        boolean isRefresh;

        /**
         * Arguments come as (list, isRefresh, count) while the fields are declared list, count,
         * isRefresh; keep this order when posting.
         */
        public OnGetCourseListEvent(List<CourseDetailEntity> courseMallEntityList, boolean isRefresh, int courseTotalCount) {
            this.courseMallEntityList = courseMallEntityList;
            this.isRefresh = isRefresh;
            this.totalCount = courseTotalCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isRefresh() {
            return isRefresh;
        }

        public List<CourseDetailEntity> getCourseMallEntityList() {
            return courseMallEntityList;
        }
    }

    /**
     * Empty marker: the event's class alone reports that the term list came back empty.
     */
    public static class OnGetCourseTermListEmpty extends CourseSelectEvent {

    }

    /**
     * Holds the list of grades offered as filter options; the reference is stored as given.
     */
    public static class OnGetGradeSiftEvent extends CourseSelectEvent {
        private ArrayList<XesGradeEntity> gradeEntityList;

        public ArrayList<XesGradeEntity> getGradeEntityList() {
            return gradeEntityList;
        }

        public OnGetGradeSiftEvent(ArrayList<XesGradeEntity> gradeEntityList) {
            this.gradeEntityList = gradeEntityList;
        }
    }

    public static class OnGradeSelectEvent extends CourseSelectEvent {
        private int select;
        private boolean fromUser; // true 用户主动选择的

        /**
         * select is stored as given, with no check that it falls inside any grade list.
         */
        public OnGradeSelectEvent(int select,boolean fromUser){
            this.select=select;
            this.fromUser = fromUser;
        }

        public int getSelect() {
            return select;
        }

        public boolean isFromUser() {
            return fromUser;
        }

    }

    /**
     * 课程筛选同步事件
     */
    public static class SyncCourseSelect extends CourseSelectEvent {
        private int type;
        private String id;
        private String text;
        private int position;//触发类型的位置

        public SyncCourseSelect(int type, String id, String text,int position) {
            this.type = type;
            this.id = id;
            this.text = text;
            this.position = position;
        }

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }
    }
    /**
     * Differs from SyncCourseSelect only by type, so a receiver can match this class without
     * catching the other sync subclass. Both the public constructor and obtain build the same
     * object.
     */
    public static class SyncToXesMallCourseSelect extends SyncCourseSelect{

        public SyncToXesMallCourseSelect(int type, String id, String text, int position) {
            super(type, id, text, position);
        }

        public static SyncToXesMallCourseSelect obtain(int type, String id, String text, int position){
            return new SyncToXesMallCourseSelect(type,id,text,position);
        }
    }
    /**
     * Same data as SyncToXesMallCourseSelect; only the class marks the other destination.
     */
    public static class SyncToWxHomeCourseSelect extends SyncCourseSelect{

        public SyncToWxHomeCourseSelect(int type, String id, String text, int position) {
            super(type, id, text, position);
        }

        public static SyncToWxHomeCourseSelect obtain(int type, String id, String text, int position){
            return new SyncToWxHomeCourseSelect(type,id,text,position);
        }
    }

}
