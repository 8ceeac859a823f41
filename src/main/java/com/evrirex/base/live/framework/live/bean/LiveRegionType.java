/*
 * Names the live page's screen regions as string constants. As an annotation retained at runtime,
 * it also marks String parameters meant to hold one of these names, as in LiveViewRegion's
 * constructor.
 */
package com.evrirex.base.live.framework.live.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LiveRegionType {
    /** 课件区域 */
    String PPT = "ppt";
    /** 直播视频区域 */
    String LIVE_VIDEO = "live_video";
    /** 媒体控制器 */
    String MEDIA_CONTROLLER = "media_controller";
    /** 教师头像*/
    String TEACHER_HEADER = "teacher_header";
    /** 学生头像 */
    String STUDENG_HEADER = "student_header";
    /** 消息区域*/
    String MESSGE = "chat_message";
    /** 所有区域*/
    String ALL = "all";
}
