/*
 * Defines course search events: an error carrying an int type, and a result carrying the list of
 * hot search words.
 */
package com.evrirex.parentsmeeting.modules.xesmall.event;

import com.evrirex.common.base.BaseEvent;

import java.util.ArrayList;

public class CourseSearchEvent extends BaseEvent {
    public static class OnSearchWebDataError extends CourseSearchEvent {
        /**
         * The int is stored as given; this class gives it no meaning and does no range check.
         */
        private int type;

        public OnSearchWebDataError(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static class OnSearchHotWordsListEvent extends CourseSearchEvent {
        private ArrayList<String> hotwords;

        public OnSearchHotWordsListEvent(ArrayList<String> hotwords) {
            this.hotwords = hotwords;
        }

        public ArrayList<String> getHotwords() {
            return hotwords;
        }
    }
}
