package com.evrirex.common.push.event;

import com.evrirex.common.push.entity.PushEntity;

/**
 * EventBus events of push messages.
 */
public class PushEvent {

    /**
     * A push arrived for the logged-in user (shown or not).
     */
    public static class OnPushReceivedEvent {
        public final PushEntity pushEntity;
        public final String businessType;

        public OnPushReceivedEvent(PushEntity pushEntity) {
            this.pushEntity = pushEntity;
            this.businessType = String.valueOf(pushEntity.getBusinessType());
        }
    }
}
