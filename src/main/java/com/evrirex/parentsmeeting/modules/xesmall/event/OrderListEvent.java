/*
 * Defines order list events: a load error with an int type, a data-free refresh signal, and a
 * filter selection that can also carry a course list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderTypeEntity;

import java.util.ArrayList;

public class OrderListEvent extends BaseEvent {
    public static class OnOrderWebDataError extends OrderListEvent {
        private int type;

        public OnOrderWebDataError(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Carries no data; the class alone asks the list to refresh.
     */
    public static class OnOrderListRefreshEvent extends OrderListEvent {
    }

    public static class OrderFilterListEvent extends OrderListEvent {
        private OrderTypeEntity orderTypeEntity;
        /**
         * Not set by the constructor, so it is null until setCourseEntities is called.
         */
        private ArrayList<CourseMallEntity> courseEntities;

        public OrderFilterListEvent(OrderTypeEntity orderTypeEntity) {
            this.orderTypeEntity = orderTypeEntity;
        }

        public OrderTypeEntity getOrderTypeEntity() {
            return orderTypeEntity;
        }

        public ArrayList<CourseMallEntity> getCourseEntities() {
            return courseEntities;
        }

        public void setCourseEntities(ArrayList<CourseMallEntity> courseEntities) {
            this.courseEntities = courseEntities;
        }
    }
}
