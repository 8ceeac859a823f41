/*
 * Holds shared string keys and a few mutable static values for the explore module. The SP_
 * constants name stored preference entries, and the other final strings name parameter keys such
 * as planId or cubeId. date, courseId, eventid and HTTP_HOST_RECORD are non-final statics, so any
 * code may overwrite them and every reader then sees the new value.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.config;

import com.evrirex.common.config.AppConfig;

public class StudyCenterConfig {
    public static final String SP_HAPPYEXPLORE_WORD_SHOW = "sp_happyexplore_word_show";
    public static final String SP_HAPPY_EXPLORE_TIPS_SPEED = "sp_happy_explore_tips_speed";
    public static final String SP_HAPPY_EXPLORE_TIPS_SIZE = "sp_happy_explore_tips_size_copy";
    public static final String SP_HAPPY_EXPLORE_WORD_GUIDE_NEW = "sp_happyexplore_word_guide_new_976";

    public static String date;
    public static final String FROM = "from";
    public static final String PLANID = "planId";
    public static final String GRADE_ID = "gradeId";
    public static final String COURSE_ID = "courseId";
    public static final String SUBJECT_ID = "subjectId";
    public static final String STU_COU_ID = "stuCouId";
    public static final String CLASS_ID = "classId";
    public static final String CUBE_ID = "cubeId";


    /**
     * Takes the value AppConfig.HOST_RECORD has when this class is initialized.
     */
    public static String HTTP_HOST_RECORD = AppConfig.HOST_RECORD;
    public static String eventid = "happyexplore_all";

    public static String courseId;

}
