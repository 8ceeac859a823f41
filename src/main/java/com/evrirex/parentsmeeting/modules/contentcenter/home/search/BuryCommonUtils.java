/*
 * Provides the two grade values used by tracking events: the grade currently selected in the grade
 * utility and the grade code stored on the user's profile.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.search;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;

/**
 * 获取两种埋点需要的年级
 */
public class BuryCommonUtils {
    //当前使用的年级
    public static String getCurGradeId(){
        return XesGradeUtils.getSelectGradeId();
    }
    //设置的年级
    public static String getSetGradeId(){
         return UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
    }

}
