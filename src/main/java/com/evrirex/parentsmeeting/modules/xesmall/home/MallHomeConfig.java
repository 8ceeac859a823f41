/*
 * Builds the mall home page request URLs by appending fixed paths to two hosts from AppConfig: the
 * mall host and the assembly host.
 */
package com.evrirex.parentsmeeting.modules.xesmall.home;

import com.evrirex.common.config.AppConfig;

/**
 * 首页接口请求地址
 */
public class MallHomeConfig {


    /**
     * Fixed once this class is initialised; the guide and grade URLs below are built from this
     * copy.
     */
    public static final String HTTP_HOST_ASSEMBLY = AppConfig.HOST_ASSEMBLY;
    /**
     * 地区列表
     */
    public static final String URL_GET_REGION = AppConfig.HTTP_HOST_MALL + "/app/base/province";
    public static final String URL_OPERATION_GUIDE = HTTP_HOST_ASSEMBLY + "/operation/guide";
    public static final String URL_APP_HOME_SIFT = AppConfig.HTTP_HOST_MALL + "/app/home/sift";
    public static final String URL_OPERATION_MATRIX = AppConfig.HTTP_HOST_MALL + "/app/op/matrix";
    public static final String URL_BASE_GRADE = HTTP_HOST_ASSEMBLY + "/base/grade";
    public static final String URL_OPERATION_META = AppConfig.HTTP_HOST_MALL + "/app/op/meta";
}
