/*
 * Groups the event types for course search under one base event, so a subscriber can tell apart a
 * search-list request, a web-data error and a hot-word list by class. Each nested class only
 * carries its payload through a constructor and getters, plus setters on the search-list event.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.CourseSearchTypeEntity;

import java.util.ArrayList;

public class CourseSearchEvent extends BaseEvent {

    public static class OnSearchListEvent extends CourseSearchEvent {

        private CourseSearchTypeEntity entity;
        /**
         * Starts as an empty string rather than null, so getKeyword returns "" when setKeyword is
         * never called.
         */
        private String keyword = "";

        public OnSearchListEvent(CourseSearchTypeEntity entity) {
            this.entity = entity;
        }

        public CourseSearchTypeEntity getEntity() {
            return entity;
        }

        public void setEntity(CourseSearchTypeEntity entity) {
            this.entity = entity;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    public static class OnSearchWebDataError extends CourseSearchEvent {
        private int type;

        /**
         * Stores the type number as given; this class applies no range or meaning to it.
         */
        public OnSearchWebDataError(int  type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
    public static class OnSearchHotWordsListEvent extends CourseSearchEvent {
        private ArrayList<String> hotwords;
        /**
         * Keeps the caller's list reference, so later changes to that list show through
         * getHotwords.
         */
        public OnSearchHotWordsListEvent(ArrayList<String>hotwords){
            this.hotwords = hotwords;
        }
        public ArrayList<String> getHotwords(){
            return hotwords;
        }
    }
}
