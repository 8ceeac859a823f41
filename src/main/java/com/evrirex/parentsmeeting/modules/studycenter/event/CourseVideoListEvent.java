/*
 * Event types for a course's video list, all sharing one base class so a receiver can tell them
 * apart by subclass. OnGetDataErrorEvent holds an int code. OnGetDataEvent holds the course
 * entity, its show-list and an isAdditional flag. OnVideoPlayNext passes a list plus flags for
 * changing the tab index and for additional content. OnSectionVideoEvent carries a section entity.
 */
package com.evrirex.parentsmeeting.modules.studycenter.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoSectionEntity;

import java.util.List;

public class CourseVideoListEvent extends BaseEvent {

    public static class OnGetDataErrorEvent extends CourseVideoListEvent {
        private int iError;

        public OnGetDataErrorEvent(int iError) {
            this.iError = iError;
        }

        /**
         * Returns the code exactly as passed in; no code values are defined here.
         */
        public int getiError() {
            return iError;
        }
    }

    public static class OnGetDataEvent extends CourseVideoListEvent {

        private VideoCourseEntity mCourseEntity;
        private List<VideoCourseEntity.ShowVideoCourseList> data;
        /**
         * The false initializer is always overwritten, since the only constructor assigns
         * isAdditional.
         */
        private boolean isAdditional = false;

        public OnGetDataEvent(VideoCourseEntity mCourseEntity, List<VideoCourseEntity.ShowVideoCourseList> data, boolean isAdditional) {
            this.mCourseEntity = mCourseEntity;
            this.data = data;
            this.isAdditional = isAdditional;
        }

        public List<VideoCourseEntity.ShowVideoCourseList> getData() {
            return data;
        }

        public VideoCourseEntity getCourseEntity() {
            return mCourseEntity;
        }

        public boolean isAdditional() {
            return isAdditional;
        }
    }

    public static class OnVideoPlayNext extends CourseVideoListEvent {
        private List<VideoCourseEntity.ShowVideoCourseList> data;
        private boolean isChangeTabIndex;
        /**
         * Public with no getter, unlike isAdditional in OnGetDataEvent, so read it as a field.
         */
        public boolean isAdditional;

        public OnVideoPlayNext(List<VideoCourseEntity.ShowVideoCourseList> data, boolean isChangeTabIndex, boolean isAdditional) {
            this.data = data;
            this.isChangeTabIndex = isChangeTabIndex;
            this.isAdditional = isAdditional;
        }

        public boolean isChangeTabIndex() {
            return isChangeTabIndex;
        }

        public List<VideoCourseEntity.ShowVideoCourseList> getData() {
            return data;
        }
    }

    public static class OnSectionVideoEvent extends CourseVideoListEvent {


        private VideoSectionEntity data;

        public VideoSectionEntity getData() {
            return data;
        }

        /**
         * The only setter among these events, so a handler can replace the section after the event
         * is built.
         */
        public void setData(VideoSectionEntity data) {
            this.data = data;
        }

        public OnSectionVideoEvent(VideoSectionEntity data){
            this.data = data;
        }

    }
}
