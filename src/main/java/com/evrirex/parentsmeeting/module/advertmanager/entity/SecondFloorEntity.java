/*
 * Public fields for a second-floor advert, filled directly by AdvertDataParser.parserSFAdvert from
 * the "sub_content", "content" and "ad_extra" objects.
 */
package com.evrirex.parentsmeeting.module.advertmanager.entity;

import android.text.TextUtils;

public class SecondFloorEntity extends AdvertDetailEntity {
    public String imgUrl;
    public boolean display;
    public String floorImgUrl;
    public String floorScheme;
    public String url;
    public String cardName;
    public String floorDisplay;//1 点击方可播放 2 服务端配置直接播放
    public String adId;
    //是否自动调转投放页 1： 点击播放 2：直接播放
    public boolean isAutoJump() {
        // TextUtils.equals is null-safe, so a missing floorDisplay gives false; only the exact
        // string "2" gives true.
        return TextUtils.equals("2",floorDisplay);
    }
}
