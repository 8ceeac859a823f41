/*
 * Defines the event types for the address screens, all derived from BaseEvent. The response parser
 * posts OnSelectedAddressEvent through EventBus whenever it marks an address as selected. The
 * other events carry either an address list or a string together with an int type.
 */
package com.evrirex.parentsmeeting.address.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.address.entity.AddressEntity;

import java.util.List;

public class AddressEvent extends BaseEvent {

    public static class OnGetStuAddressEvent extends AddressEvent {
        private List<AddressEntity> data;
        /**
         * Passed through unchanged; its meaning is set by whoever posts the event.
         */
        private int type;

        public OnGetStuAddressEvent(List<AddressEntity> data, int type) {
            this.type = type;
            this.data = data;
        }

        public List<AddressEntity> getData() {
            return data;
        }

        public int getType() {
            return type;
        }

    }

    public static class OnDelAddressEvent extends AddressEvent {
        private String data;
        private int type;

        public String getData() {
            return data;
        }

        public int getType() {
            return type;
        }

        public OnDelAddressEvent(String data, int type) {
            this.type = type;
            this.data = data;
        }

    }


    public static class OnSelectedAddressEvent extends AddressEvent {
        /**
         * A public field with no getter, unlike the list and delete events.
         */
        public AddressEntity addressEntity;

        public OnSelectedAddressEvent(AddressEntity addressEntity) {
            this.addressEntity = addressEntity;
        }

    }

    /**
     * Has the same shape as OnSelectedAddressEvent but is a separate class, and EventBus
     * dispatches by event class, so subscribers of one never receive the other.
     */
    public static class OnSelectedAddressEditEvent extends AddressEvent {
        public AddressEntity addressEntity;

        public OnSelectedAddressEditEvent(AddressEntity addressEntity) {
            this.addressEntity = addressEntity;
        }

    }
}
