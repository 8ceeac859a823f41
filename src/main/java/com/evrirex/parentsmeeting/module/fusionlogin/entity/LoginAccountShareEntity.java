/*
 * Carries the account-sharing reminder data returned after unified-registration verification: a
 * message, a remind flag and a list of app entries with icon and name. The converting constructor
 * copies these from a TalAccResp.AccountSharedInfoResp and rebuilds each app item as the nested
 * AppInfo type.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.entity;

import com.garrora.user.fusion.entity.TalAccResp;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 记录统一注册验证成功后的, 是否弹窗相关内容
 */
public class LoginAccountShareEntity {

    public String message;
    public int shouldRemind;
    public List<AppInfo> applist;

    /**
     * Leaves applist null, the same result the converting constructor gives when the response has
     * no app list.
     */
    public LoginAccountShareEntity() {}

    /**
     * infoResp must be non-null, since its fields are read at once.
     */
    public LoginAccountShareEntity(TalAccResp.AccountSharedInfoResp infoResp) {
        this.message = infoResp.message;
        this.shouldRemind = infoResp.shouldRemind;
        // A null response list leaves applist null rather than empty, so readers must check for
        // null; an empty response list yields an empty ArrayList.
        if (infoResp.applist != null) {
            this.applist = new ArrayList<>();
            for (TalAccResp.AccountSharedInfoResp.ApplistBean appInfo : infoResp.applist) {
                AppInfo info = new AppInfo();
                info.setIcon(appInfo.icon);
                info.setName(appInfo.name);
                this.applist.add(info);
            }
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getShouldRemind() {
        return shouldRemind;
    }

    public void setShouldRemind(int shouldRemind) {
        this.shouldRemind = shouldRemind;
    }

    public List<AppInfo> getApplist() {
        return applist;
    }

    public void setApplist(List<AppInfo> applist) {
        this.applist = applist;
    }

    public static class AppInfo {
        String icon;
        String name;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
