package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;

/**
 * The signed-in student's name and avatar as shown to others in the room.
 */
public class StuNameUtil {

    /**
     * The real name, else the nick name, else the account name; "" when there is none.
     */
    public static String getShowName() {
        MyUserInfoEntity userInfo = UserBll.getInstance().getMyUserInfoEntity();
        if (userInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(userInfo.getRealName())) {
            return userInfo.getRealName();
        }
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            return userInfo.getNickName();
        }
        return userInfo.getUserName() == null ? "" : userInfo.getUserName();
    }

    public static String getHeadImg() {
        MyUserInfoEntity userInfo = UserBll.getInstance().getMyUserInfoEntity();
        return userInfo == null || userInfo.getHeadImg() == null ? "" : userInfo.getHeadImg();
    }
}
