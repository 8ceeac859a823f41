/*
 * Defines the events the public-lecture module posts: a fetched course list with its live type, a
 * no-data notice, a reservation outcome, a filter click, and a fetched question-bank course. Each
 * nested event extends this class and gets its payload through its constructor. Only the
 * reservation result can change later, through setResult.
 */
package com.evrirex.parentsmeeting.modules.publiclive.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.modules.publiclive.entity.FreeVideoResultEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseTwoEntity;
import com.evrirex.ui.widget.expandlayout.DataFilterEntity;

import java.util.List;

public class PublicLiveCourseEvent extends BaseEvent {

    /**
     * 获取公开课直播列表
     */
    public static class OnGetPublicLiveCourseListEvent extends PublicLiveCourseEvent {
        private String liveType;
        /**
         * Each element is itself a group of course entries, so the list is two levels deep; it is
         * kept exactly as passed.
         */
        private List<PublicLiveCourseTwoEntity> data;

        public List<PublicLiveCourseTwoEntity> getData() {
            return data;
        }

        public String getLiveType() {
            return liveType;
        }

        public OnGetPublicLiveCourseListEvent(String liveType,
                                              List<PublicLiveCourseTwoEntity> data) {
            this.liveType = liveType;
            this.data = data;
        }
    }

    /**
     * 没有数据
     */
    public static class OnPublicLiveCourseNoDataEvent extends PublicLiveCourseEvent {
        private String data;
        /**
         * An int tag supplied by the poster and stored unchanged, so listeners must agree on its
         * values with the sender.
         */
        private int type;

        public String getData() {
            return data;
        }

        public int getType() {
            return type;
        }

        public OnPublicLiveCourseNoDataEvent(String data, int type) {
            this.data = data;
            this.type = type;
        }
    }

    /**
     * 预约结果
     */
    public static class OnPublicLiveCourseReserveResultEvent extends PublicLiveCourseEvent {
        private String data;
        private int result;
        private FreeVideoResultEntity entity;

        public String getData() {
            return data;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public int getResult() {
            return result;
        }

        public FreeVideoResultEntity getEntity() {
            return entity;
        }

        /**
         * The two constructors fill different fields. This one leaves entity null, while the other
         * leaves result at 0. A listener has to know which form was posted.
         */
        public OnPublicLiveCourseReserveResultEvent(String data, int result) {
            this.data = data;
            this.result = result;
        }

        /**
         * Used when the reservation yields a full video result instead of an int code.
         */
        public OnPublicLiveCourseReserveResultEvent(String data, FreeVideoResultEntity entity) {
            this.data = data;
            this.entity = entity;
        }
    }

    /**
     * 点击了筛选
     */
    public static class OnPublicLiveCourseSiftDataEvent extends PublicLiveCourseEvent {
        private List<DataFilterEntity> data;
        /**
         * The index sent along with the filter list, stored unchanged.
         */
        private int position;

        public List<DataFilterEntity> getData() {
            return data;
        }

        public int getPosition() {
            return position;
        }

        public OnPublicLiveCourseSiftDataEvent(List<DataFilterEntity> data, int position) {
            this.data = data;
            this.position = position;
        }
    }

    /**
     * 获取到了公开课题库
     */
    public static class OnGetPublicLiveCourseQuestionEvent extends PublicLiveCourseEvent {
        private PublicLiveCourseEntity data;

        public PublicLiveCourseEntity getData() {
            return data;
        }

        /**
         * Wraps a single course entity, kept by reference.
         */
        public OnGetPublicLiveCourseQuestionEvent(PublicLiveCourseEntity data) {
            this.data = data;
        }
    }

}
