/*
 * Holds the playback visit-time endpoint, built by appending a fixed path to
 * AppConfig.HTTP_HOST_API.
 */
package com.evrirex.parentsmeeting.module.videoplayer.config;

import com.evrirex.common.config.AppConfig;

public class VideoPlayerConfig {

    public static final String URL_STUDY_SEND_VISIT_TIME = AppConfig.HTTP_HOST_API + "/appbaseapi/v1/playback/visit_time";

}
