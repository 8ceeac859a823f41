/*
 * Defines order payment events, each a plain holder. Confirm, price calculation and balance change
 * pass an OrderPayEntity, a second confirm event passes an old order number string, and cancel
 * passes nothing. Payload fields are public and non-final, so any holder of the event can read or
 * reassign them directly.
 */
package com.evrirex.parentsmeeting.modules.xesmall.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;

public class OrderPayEvent extends BaseEvent {
    /**
     * Shares its simple name with CourseDetailEvent.OnConfirmOrderEvent; qualify it with
     * OrderPayEvent when both are in scope.
     */
    public static class OnConfirmOrderEvent extends OrderPayEvent {
        public OrderPayEntity orderPayEntity;

        public OnConfirmOrderEvent(OrderPayEntity orderPayEntity) {
            this.orderPayEntity = orderPayEntity;
        }
    }

    /**
     * Holds only the previous order number as a String, with no OrderPayEntity.
     */
    public static class OnConfirmOrderOldOrderNumEvent extends OrderPayEvent {
        public String oldOrderNum;

        public OnConfirmOrderOldOrderNumEvent(String oldOrderNum) {
            this.oldOrderNum = oldOrderNum;
        }
    }

    public static class OnCalculateOrderPriceEvent extends OrderPayEvent {
        public OrderPayEntity orderPayPriceEntity;

        public OnCalculateOrderPriceEvent(OrderPayEntity orderPayPriceEntity) {
            this.orderPayPriceEntity = orderPayPriceEntity;
        }
    }


    /**
     * Empty marker: the event's class alone signals that the order was cancelled.
     */
    public static class OnOrderCancleEvent extends OrderPayEvent {
    }

    /**
     * Takes the same entity type as OnCalculateOrderPriceEvent; only the class tells a receiver
     * that the balance changed.
     */
    public static class OnOrderPayBalanceChangeEvent extends OrderPayEvent {
        public OrderPayEntity orderPayPriceEntity;

        public OnOrderPayBalanceChangeEvent(OrderPayEntity orderPayPriceEntity) {
            this.orderPayPriceEntity = orderPayPriceEntity;
        }
    }


}
