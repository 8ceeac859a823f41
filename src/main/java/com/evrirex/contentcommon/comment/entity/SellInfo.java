package com.evrirex.contentcommon.comment.entity;

public class SellInfo {
    public String sellName;//+10分，获得<称号>，获得S等级以上称号展示称号
    public int sellType;//等级
    /**
     * sellFlag is a String, so compare with "1" or "2", not ints.
     */
    public String sellFlag;//展示勋章: 1; 不展示勋章: 2
    public String sellUrl;//图片url
    public String sellIcon;//小图标url
}
