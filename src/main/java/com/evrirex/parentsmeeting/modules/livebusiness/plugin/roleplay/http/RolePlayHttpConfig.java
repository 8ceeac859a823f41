/*
 * Holds role-play endpoint URLs as public static, non-final strings joined at class load: libarts
 * paths on the teacher host, MultiRolePlay paths on AppConfig.HOST_ARTS. Changing HTTP_HOST later
 * leaves the URLs already built unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.config.AppHostInfo;

public class RolePlayHttpConfig {
    public static String HTTP_HOST = AppHostInfo.getHostTeacher();
    public static  String URL_ROLEPLAY_TESTINFOS = HTTP_HOST + "/libarts/LiveCourse/getRolePlay";
    public static  String URL_ROLEPLAY_NEWARTS_TESTINFOS = AppConfig.HOST_ARTS + "/v2/MultiRolePlay/getRolePlay";
    public static  String URL_ROLEPLAY_RESULT = HTTP_HOST + "/libarts/LiveCourse/submitRolePlay";
    public static  String URL_ROLEPLAY_NEWARTS_RESULT = AppConfig.HOST_ARTS + "/v2/MultiRolePlay/submitRolePlay";
}
