/*
 * Defines order detail events: one delivering the loaded order entity, and a group-buy outcome
 * that reports whether the group ended or failed to form.
 */
package com.evrirex.parentsmeeting.modules.xesmall.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderDetailEntity;

public class OrderDetailEvent extends BaseEvent{

    public static class OrderEntityEvent extends OrderDetailEvent{
        private OrderDetailEntity detailEntity;

        public OrderEntityEvent(OrderDetailEntity detailEntity) {
            this.detailEntity = detailEntity;
        }

        public OrderDetailEntity getDetailEntity() {
            return detailEntity;
        }
    }

    /**
     * This nested class does not extend OrderDetailEvent or BaseEvent, so a receiver matching
     * either base type will not see it.
     */
    public static class GrouponFailEvent {
        /**
         * Defaults to FAIL when built with the no-arg constructor. Any other int makes both checks
         * false: new GrouponFailEvent() gives isGrouponFail true, while new GrouponFailEvent(3)
         * gives false for both.
         */
        private int type = FAIL;//1团结束，2成团失败
        public static final int END = 1;
        public static final int FAIL = 2;

        public GrouponFailEvent(){}
        public GrouponFailEvent(int type) {
            this.type = type;
        }

        public boolean isGrouponFail(){
            return FAIL == type;
        }
        public boolean isGrouponEnd(){
            return END == type;
        }
    }

}
