/*
 * Holds two mall endpoint URLs, one for filter options and one for the teacher list, both built on
 * the shared mall host.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.config;

import com.evrirex.common.config.AppConfig;

public class CourseFilterConfig {
    public static final String URL_COURSE_SYNC_FILTER=AppConfig.HTTP_HOST_MALL+"/app/redisign/sift";

    public static final String URL_COURSE_TEAHCER_LIST=AppConfig.HTTP_HOST_MALL+"/app/redisign/tealist";
}
