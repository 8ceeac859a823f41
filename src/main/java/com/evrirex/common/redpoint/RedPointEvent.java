package com.evrirex.common.redpoint;

/**
 * EventBus events of the older red point tree.
 */
public class RedPointEvent {

    /**
     * A broadcasting red point was lit (state 1) or cleared (state 0).
     */
    public static class OnRedPointChange {
        private final RedPointEntity redPointEntity;
        private final int state;

        public OnRedPointChange(RedPointEntity redPointEntity, int state) {
            this.redPointEntity = redPointEntity;
            this.state = state;
        }

        public RedPointEntity getRedPointEntity() {
            return redPointEntity;
        }

        public int getState() {
            return state;
        }
    }
}
