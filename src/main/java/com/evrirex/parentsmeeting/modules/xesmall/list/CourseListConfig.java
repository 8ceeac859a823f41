/*
 * Shared string constants for the course list. FilterParam holds the key names of the list's
 * filter and paging parameters, each value equal to its constant name. ListType holds the string
 * codes for list locations and for item style types.
 */
package com.evrirex.parentsmeeting.modules.xesmall.list;

public class CourseListConfig {

    /**
     * These key names serve as lookup keys, for example into the additional-course adapter's
     * tracking map. Renaming a value changes the key that callers must supply.
     */
    public interface  FilterParam {
        String category = "category";
        String location = "location";
        String timeType = "timeType";
        String timeId = "timeId";
        String courseType = "courseType";
        String timeSlotId = "timeSlotId";
        String type = "type";
        String subjectId = "subjectId";
        String gradeId = "gradeId";
        String liveTypeId = "liveTypeId";
        String termId = "termId";
        String studyPhaseId = "studyPhaseId";
        String provinceId = "provinceId";
        String versionId = "versionId";
        String labelId = "labelId";
        String promotionId = "promotionId";
        String title = "title";
        String progressId = "progressId";
        String device = "device";
        String timeSort = "timeSort";
        String perpage = "perpage";
        String courseId = "courseId";
        String curpage = "curpage";
        String styleType = "styleType";
        String textbookContentId = "textbookContentId";
        String knowledgeId = "knowledgeId";
        String difficultyId = "difficultyId";
    }

    public interface ListType {
        /**
         * Location codes and style codes share the values "1" to "4", so a value means nothing
         * unless you know which field it came from.
         */
        String LOCATION_SYNC_COURSE = "1";
        String LOCATION_SPECIAL_COURSE = "2";
        // 素养课
        String LOCATION_LITERACY_COURSE = "3";

        String LOCATION_THREE_COURSE = "4";

        /**
         * 一类样式
         */
        String STYLE_TYPE_ONE_IMG_A = "1";
        /**
         * 一类B 样式
         */
        String STYLE_TYPE_ONE_IMG_B = "2";

        /**
         * 二类
         */
        String STYLE_TYPE_DOUBLE_IMG = "3";
        /**
         * 三类
         */
        String STYLE_TYPE_NORMAL = "4";
        /**
         * 四类，老师名课
         */
        String STYLE_TYPE_TEACHER_COURSE = "5";
        /**
         * 考试样式
         */
        String STYLE_TYPE_EXAM = "11";


        /**
         * list为空
         */
        String STYLE_TYPE_EMPTY = "-1";

        /**
         * 阅读更多
         */
        String STYLE_TYPE_MORE = "-2";
    }
}
