/*
 * Serializable data for one tool entry: an icon (URL or local resource id), a title, a number
 * badge, jump targets, a login flag, optional red-point data and a local page Bundle. Accessors
 * are plain, except getNumber, which normalizes the badge text.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.redpoint.entity.ObserverData;

import java.io.Serializable;

public class MineToolEntity implements Serializable {

    private String icon;
    private String title;
    /**
     * number and num are separate fields with separate accessors; only getNumber changes what it
     * returns.
     */
    private String number;
    private int typeId;
    /**
     * androidJumpUrl and jumpUrl are stored independently, and neither getter falls back to the
     * other.
     */
    private String androidJumpUrl;
    private String showBury;
    private String clickBury;
    /**
     * An int resource id that is 0 until set.
     */
    private int iconResID;
    /**
     * Starts at 1, like InviteEntity.needLogin, and keeps that value until it is explicitly set.
     */
    private int needLogin = 1;
    /**
     * Marked transient, so Java serialization skips the Bundle, and after deserialization this
     * field is null.
     */
    private transient Bundle localPageParam;
    private ObserverData redPoint;
    private String jumpUrl;

    private String subTitle;
    private String num;
    //原生子节点代号
    private String subNodeName;

    /**
     * Reads the field declared further down; in Java the order of field declarations does not
     * affect access from methods.
     */
    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    private String tips;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSubNodeName() {
        return subNodeName;
    }

    public void setSubNodeName(String subNodeName) {
        this.subNodeName = subNodeName;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns "" when number is null, empty or "0", and writes that "" back into the field.
     * Example: "0" becomes "" on the first call and stays "", while "3" comes back unchanged.
     */
    public String getNumber() {
        if (TextUtils.isEmpty(number) || "0".equals(number)) {
            number = "";
        }
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAndroidJumpUrl() {
        return androidJumpUrl;
    }

    public void setAndroidJumpUrl(String androidJumpUrl) {
        this.androidJumpUrl = androidJumpUrl;
    }

    public String getShowBury() {
        return showBury;
    }

    public void setShowBury(String showBury) {
        this.showBury = showBury;
    }

    public String getClickBury() {
        return clickBury;
    }

    public void setClickBury(String clickBury) {
        this.clickBury = clickBury;
    }

    public ObserverData getRedPoint() {
        return redPoint;
    }

    public void setRedPoint(ObserverData redPoint) {
        this.redPoint = redPoint;
    }

    public int getIconResID() {
        return iconResID;
    }

    public void setIconResID(int iconResID) {
        this.iconResID = iconResID;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public Bundle getLocalPageParam() {
        return localPageParam;
    }

    public void setLocalPageParam(Bundle localPageParam) {
        this.localPageParam = localPageParam;
    }
}
