/*
 * Chooses the name to show for the signed-in user: real name first, then English name, then
 * nickname, then the passed nick, and finally "unknown".
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.utils;

import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;

public class NameGetter {

    /**
     * The nick argument only counts when all three profile names are empty. For example, an empty
     * real name and an English name "Amy" return "Amy" whatever nick is.
     */
    public static String getShowName(String nick) {
        String showName = nick;
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        if (!TextUtils.isEmpty(myUserInfoEntity.getRealName())) {
            showName = myUserInfoEntity.getRealName();
        } else if (!TextUtils.isEmpty(myUserInfoEntity.getEnglishName())) {
            showName = myUserInfoEntity.getEnglishName();
        } else if (!TextUtils.isEmpty(myUserInfoEntity.getNickName())) {
            showName = myUserInfoEntity.getNickName();
        } else if (TextUtils.isEmpty(showName)) {
            showName = "unknown";
        }
        return showName;
    }
}
