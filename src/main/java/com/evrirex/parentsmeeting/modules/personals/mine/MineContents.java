package com.evrirex.parentsmeeting.modules.personals.mine;

/**
 * 存放一些共用常量
 */
public class MineContents {
    /**
     * 广告模板
     */
    public static final int ITEM_TEMPLATE_ADVERT = 106;
    /**
     * 底部激励模板激励部分 信息entity
     */
    public static final int ITEM_TEMPLATE_ENCOURAGE = 102;
    /**
     * 邀请模板
     */
    public static final int ITEM_TEMPLATE_INVITE = 103;
    /**
     * public数据部分启航
     */
    public static final int ITEM_TEMPLATE_NAVIGATION = 104;
    /**
     * public数据部分tool部分
     */
    public static final int ITEM_TEMPLATE_TOOL = 105;
    /**
     * 顶部区域模板，用户资产信息模板
     */
    public static final int ITEM_TEMPLATE_SERVICE_ASSET = 107;
    /**
     * 顶部区域模板，客服信息模板
     */
    public static final int ITEM_TEMPLATE_SERVICE = 108;

    /**
     * 我的页sp数据存入的文件名
     */
    public static final String MINE_DATA_SP = "sp_mine_data_917";

    /**
     * 点击item时是否需要登录
     * 不需要登录
     */
    public static final int NEED_LOGIN_NO = 0;
    /**
     * 需要登录
     */
    public static final int NEED_LOGIN_YES = 1;
}
