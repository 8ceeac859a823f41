/*
 * Teacher endpoint URLs, each built from the mall host plus an app path segment.
 */
package com.evrirex.parentsmeeting.modules.xesmall.config;

import com.evrirex.common.config.AppConfig;

public interface TeacherConfig {
    /**
     * Ends with a slash, so the constants below append bare path names.
     */
    String BASE_URL = AppConfig.HTTP_HOST_MALL + "/app/";

    String TEACHERINFO_URL = BASE_URL + "teacherInfo";

    String TEACHER_DEAIL_EVALUATE_URL = BASE_URL + "teacherEvaluate";

    String TEACHER_DUNAMIC = BASE_URL + "teacherDynamic";

    String TEACHER_COURSE = BASE_URL + "teacherCourse";
}
