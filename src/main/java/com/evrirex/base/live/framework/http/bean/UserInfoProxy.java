/*
 * Wraps a UserInfo and forwards its getters, using an empty UserInfo in place of null so that
 * reads never dereference null. getName maps to the wrapped user name, and getShowName picks a
 * display name from three of these values.
 */
package com.evrirex.base.live.framework.http.bean;

import com.evrirex.lib.frameutils.string.XesStringUtils;

public class UserInfoProxy {
    private UserInfo userInfo;

    public UserInfoProxy(UserInfo userInfo) {
        if (userInfo == null) {
            this.userInfo = new UserInfo();
        } else {
            this.userInfo = userInfo;
        }
    }

    public String getId() {
        return userInfo.getId();
    }

    public String getName() {
        return userInfo.getUserName();
    }

    public String getNickName() {
        return userInfo.getNickName();
    }

    public String getEnglishName() {
        return userInfo.getEnglishName();
    }

    public int getSex() {
        return userInfo.getSex();
    }

    public String getAvatar() {
        return userInfo.getAvatar();
    }

    public int getGoldNum() {
        return userInfo.getGoldNum();
    }

    public Psim getPsim() {
        return userInfo.getPsim();
    }

    public String getRealName() {
        return userInfo.getRealName();
    }

    public int getGradeId() {
        return userInfo.getGradeId();
    }

    public String getGradeName() {
        return userInfo.getGradeName();
    }

    // 取真实姓名，为空取昵称，再为空取用户名
    public String getShowName() {
        // Each chosen getter is called twice, once for the check and once for the return. If all
        // three are empty, the user name is returned as it is, even when it is empty or null.
        if(!XesStringUtils.isEmpty(getRealName()))
            return getRealName();
        else if(!XesStringUtils.isEmpty(getNickName()))
            return getNickName();
        else
            return getName();
    }

}
