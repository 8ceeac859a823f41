/*
 * Holds shared string keys for the class PK feature and one endpoint URL. The URL is concatenated
 * once, when the class is first initialized, from the host that AppHostInfo.getHostStudentLive
 * returns at that moment.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.config;

import com.evrirex.lib.framework.config.AppHostInfo;

/**
 * 实体课常量
 *
 */
public class ClassPKConfig {
    /**
     * 班级PK成员变动
     */
    public static final String IRC_KEY_CLASS_PK_SYN = "syn_classPK";
    /**
     * 老师
     */
    public static final String IRC_KEY_TUTOR_F = "classpk_tutor_f";
    public static final String IRC_INVITATION_TOAST = "10152";
    public static final String CLASS_PK_ACTION = "class_pk_action";

    /**
     * 获取轮次数据
     */
    public static final String GET_ROUNDD_LIST_URL = AppHostInfo.getHostStudentLive() + "/v2/student/puzzle/classpk/roundList/get";
    /**
     * 实体课发奖信息存储 key
     */
    public static String SP_LIVE_ClASSPK_CEREMONY = "sp_live_classpk_ceremony";
}
