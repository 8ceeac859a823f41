package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * 个人信息实体类
 */
public class SCUserInfoEntity {
    /**
     * 用户名
     */
    public String userName;
    /**
     * 头像
     */
    public String headUrl;
    /**
     * 金币
     */
    public String gold;
    /**
     * 经验星级
     */
    public int expLevel;


}
