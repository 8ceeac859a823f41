/*
 * Groups related events as nested subclasses, so each kind is told apart by its class rather than
 * by a field. Three of them carry no data, and OnGetMyGoldDataEvent carries a MyGoldTotalEntity.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.modules.personals.entity.MyGoldTotalEntity;

public class PersonalsEvent extends BaseEvent {

    public static class OnFeedBackSuccessEvent extends PersonalsEvent {
    }

    public static class OnEditUserInfoSuccessEvent extends PersonalsEvent {
    }

    public static class OnEditUserGradeSuccessEvent extends PersonalsEvent {
    }

    public static class OnGetMyGoldDataEvent extends PersonalsEvent {

        /**
         * Set once in the constructor and never changed; it may be null if the sender passed null.
         */
        private MyGoldTotalEntity data;

        public OnGetMyGoldDataEvent(MyGoldTotalEntity data) {
            this.data = data;
        }

        public MyGoldTotalEntity getData() {
            return data;
        }

    }



}
