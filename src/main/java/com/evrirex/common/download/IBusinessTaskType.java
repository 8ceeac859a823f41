/*
 * Groups string constants naming business modules and download task types; as interface fields
 * they are implicitly public, static and final.
 */
package com.evrirex.common.download;

/**
 * The nested interfaces are implicitly static and serve only as namespaces, so values are
 * referenced as IBusinessTaskType.TASK_TYPE.TASK_TYPE_RESOURCE and similar.
 */
public interface IBusinessTaskType {

    /**
     * 业务模块
     */
     interface BUSINESS_MODULE {
        /**
         * 业务模块 直播
         */
        String LIVE = "live";

        /**
         * 业务模块 个人账户资源
         */
        String USER = "user";

        /**
         * 业务模块 课后辅导
         */
        String AFTER_CLASS = "afterClass";

        /**
         * 业务模块 轻直播
         */
        String LIGHT_LIVE = "lightLive";
    }

    /**
     * 任务类型
     */
    interface TASK_TYPE {

        /**
         * 升级包
         */
        String TASK_TYPE_UPDATE_APK = "UpdateApk";
        /**
         * 航驾器
         */
        String TASK_TYPE_SPACE_FLIGHT = "SpaceFlight";
        /**
         * 信令相关
         */
        String TASK_TYPE_SIGNALLING = "Signalling";
        /**
         * 配置相关
         */
        String TASK_TYPE_CONFIGURE = "Configure";

        /**
         * 业务课件资源
         */
        String TASK_TYPE_RESOURCE = "Resource";

        /**
         * 个人中心 成长记录apk
         */
        String TASK_TYPE_GROW_UP = "growUp";

        /**
         * 个人中心 课程中心
         */
        String TASK_TYPE_COURSE_USER = "CourseUser";

        String TASK_TYPE_COURSE_DEF = "CourseDef";

        /**
         * 自习室学习资料
         */
        String TASK_TYPE_STUDY_MATERIALS = "StudyMaterials";

        /**
         * 人声模式下载
         */
        String TASK_AI_SPEED_MODE = "AiSpeechMode";
    }
}
