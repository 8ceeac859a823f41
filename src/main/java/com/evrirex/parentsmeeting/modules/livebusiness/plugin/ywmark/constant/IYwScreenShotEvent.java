/*
 * String constants for screenshot events, all sent under the single bus key
 * DATA_BUS_KEY_YW_SCREEN_SHOT. Listeners tell the events apart by state string: a generic
 * start/end pair, a course-ware start and result, and a course-stream start and result. KEY_RESULT
 * and KEY_FAILURE_DESC name the extra data fields that result events carry.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.constant;

/**
 * 课件截图事件
 */
public interface IYwScreenShotEvent {

    String DATA_BUS_KEY_YW_SCREEN_SHOT = "key_yw_screen_shot";

    interface State {
        String START = "yw_screen_shoot_start";
        String END = "yw_screen_shoot_end";
    }

    String KEY_RESULT = "key_yw_screen_shoot_course_ware_result";
    String KEY_FAILURE_DESC = "key_yw_screen_shoot_course_ware_failure_desc";

    class BaseCourseWare {
        /**
         * 截图结果
         */
        public static final String RESULT = "yw_screen_shoot_course_ware_result";
    }

    class CourseWare extends BaseCourseWare {
        /**
         * 课件 开始截图
         */
        public static final String START = "yw_screen_shoot_course_ware_start";
    }

    /**
     * Inherits RESULT from BaseCourseWare but defines its own RESULT_COURSE_STREAM, and the bridge
     * sends that one for stream results.
     */
    class CourseStreamCourseWare extends BaseCourseWare {
        /**
         * 课件流
         */
        public static final String START_COURSE_STREAM = "yw_screen_shoot_course_stream_start";
        public static final String RESULT_COURSE_STREAM = "yw_screen_shoot_course_stream_result";
    }
}
