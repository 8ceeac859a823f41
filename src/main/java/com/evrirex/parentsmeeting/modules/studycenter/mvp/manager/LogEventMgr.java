package com.evrirex.parentsmeeting.modules.studycenter.mvp.manager;

/**
 * 日志类型定义
 */
public class LogEventMgr {

    /**
     * 日志上传失败
     */
    public static final String LOG_EVENT_UPLOAD_FAILURE = "#_study_center$_fail";

}
