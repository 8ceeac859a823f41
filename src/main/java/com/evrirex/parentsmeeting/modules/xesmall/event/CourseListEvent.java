/*
 * Delivers one page of mall course results with the total count; the current page number is
 * attached separately through setCurPage.
 */
package com.evrirex.parentsmeeting.modules.xesmall.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallEntity;

import java.util.ArrayList;

public class CourseListEvent extends BaseEvent {

    public static class GetGradeListEvent extends CourseListEvent {
        private ArrayList<CourseMallEntity> mCourseEntities;
        private int total;
        /**
         * Not set by the constructor, so it stays 0 until setCurPage is called.
         */
        private int mCurPage;//当前页数

        /**
         * Stores the list reference as given; total is the server-side count, not the size of this
         * list.
         */
        public GetGradeListEvent(ArrayList<CourseMallEntity> courseEntities, int total) {
            this.mCourseEntities = courseEntities;
            this.total = total;
        }

        public ArrayList<CourseMallEntity> getCourseEntitys() {
            return mCourseEntities;
        }

        public int getTotal() {
            return total;
        }

        public int getCurPage() {
            return mCurPage;
        }

        public void setCurPage(int curPage) {
            mCurPage = curPage;
        }
    }

}
