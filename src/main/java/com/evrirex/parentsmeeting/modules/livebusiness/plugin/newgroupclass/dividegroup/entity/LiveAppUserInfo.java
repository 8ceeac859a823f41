package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity;

import android.text.TextUtils;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;

/**
 * The signed-in student as the live room needs them: names, avatar, chat ids and the level
 * fetched in the room (kept for the room's messages).
 */
public class LiveAppUserInfo {
    private static final LiveAppUserInfo INSTANCE = new LiveAppUserInfo();
    private int xesLevel = -1;

    private LiveAppUserInfo() {
    }

    public static LiveAppUserInfo getInstance() {
        return INSTANCE;
    }

    private MyUserInfoEntity user() {
        return UserBll.getInstance().getMyUserInfoEntity();
    }

    public String getRealName() {
        MyUserInfoEntity user = user();
        return user == null ? "" : user.getRealName();
    }

    public String getEnglishName() {
        MyUserInfoEntity user = user();
        return user == null ? "" : user.getEnglishName();
    }

    public String getNickName() {
        MyUserInfoEntity user = user();
        return user == null ? "" : user.getNickName();
    }

    /**
     * The name others see: the real name, else the nick name, else the account name.
     */
    public String getName() {
        MyUserInfoEntity user = user();
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getRealName())) {
            return user.getRealName();
        }
        if (!TextUtils.isEmpty(user.getNickName())) {
            return user.getNickName();
        }
        return user.getUserName();
    }

    /**
     * The avatar of the room's user info, else the account's head image.
     */
    public String getHeadImg(DataStorage dataStorage) {
        if (dataStorage != null && dataStorage.getUserInfo() != null
                && !TextUtils.isEmpty(dataStorage.getUserInfo().getAvatar())) {
            return dataStorage.getUserInfo().getAvatar();
        }
        MyUserInfoEntity user = user();
        return user == null ? "" : user.getHeadImg();
    }

    public String getPsimId() {
        MyUserInfoEntity user = user();
        return user == null ? "" : user.getPsimId();
    }

    public String getSessionId() {
        MyUserInfoEntity user = user();
        return user == null ? "" : user.getSessionId();
    }

    public void setXesLeve(int xesLevel) {
        this.xesLevel = xesLevel;
    }
}
