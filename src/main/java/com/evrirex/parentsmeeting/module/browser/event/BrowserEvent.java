/*
 * Event base whose nested ExperienceLiveEndEvent carries an int end flag, set in its constructor
 * and changeable through its setter.
 */
package com.evrirex.parentsmeeting.module.browser.event;

import com.evrirex.common.base.BaseEvent;

public class BrowserEvent extends BaseEvent {

    public static class ExperienceLiveEndEvent extends BrowserEvent {
        private int isEnd;

        public ExperienceLiveEndEvent(int isEnd) {
            this.isEnd = isEnd;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public void setIsEnd(int isEnd) {
            this.isEnd = isEnd;
        }
    }
}
