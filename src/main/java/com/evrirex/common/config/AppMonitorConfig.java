package com.evrirex.common.config;

/**
 * Where the monitor uploads its logs.
 */
public class AppMonitorConfig {

    public static final String log_up_url = AppConfig.HTTP_HOST_API + "/monitor/v1/log/upload";
}
