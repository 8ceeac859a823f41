/*
 * Shared constants for the personal area: SharedPreferences keys, string keys and integer ids for
 * page items, login-requirement flags, and ids of the personal-center nodes. Item ids and node ids
 * are separate numbering schemes whose values overlap from 1 to 8, so a number alone does not say
 * which kind it is.
 */
package com.evrirex.parentsmeeting.share.business.personal;

public interface IMineContents {

    String SP_MSG_CENTER_SHOW_NEW = "sp_msg_center_show_new";

    /**
     * 返回课堂页面显示item逻辑缓存
     */
    String SP_CLASS_ROOM_SHOW_CAT = "sp_class_room_show_cat";

    /**
     * Each KEY_ constant matches an ITEM_ID_ constant below by name, but nothing in this interface
     * links the two.
     */
    String KEY_STUDENT = "classes";
    String KEY_ADVERT = "advert";
    String KEY_INVITE = "invite";
    String KEY_HIGH = "high";
    String KEY_OTHER = "other";
    String KEY_TOOLS = "tools";
    String KEY_GROWTH = "growth";
    String KEY_FOLLOW = "follow";

    /**
     * 学生退出标识
     */
    int ITEM_ID_STUDENT = 1;
    /**
     * 邀请好友
     */
    int ITEM_ID_INVITE = 2;
    /**
     * 高中学情诊断
     */
    int ITEM_ID_HIGH = 3;
    /**
     * 其他服务与帮助
     */
    int ITEM_ID_OTHER = 4;
    /**
     * 工具箱
     */
    int ITEM_ID_TOOLS = 5;
    /**
     * 广告
     */
    int ITEM_ID_ADVERT = 6;
    /**
     * 我的成长
     */
    int ITEM_ID_GROWTH = 7;
    /**
     * 关注
     */
    int ITEM_ID_FOLLOW = 8;


    /**
     * Only these two values are defined for the login requirement.
     */
    int NEED_LOGIN_NO = 0; //表示不需要登录
    int NEED_LOGIN_YES = 1; //表示需要登录

    /**
     * 自助价购课记录
     */
    int MINE_NODE_ID_order = 1;
    /**
     * 快递信息列表
     */
    int MINE_NODE_ID_Express = 2;
    /**
     * 调班申请记录
     */
    int MINE_NODE_ID_ChangeCourse = 3;
    /**
     * 补件申请记录
     */
    int MINE_NODE_ID_Resubmit = 4;
    /**
     * 购物车
     */
    int MINE_NODE_ID_Cart = 5;
    /**
     * 优惠券
     */
    int MINE_NODE_ID_Coupon = 6;
    /**
     * 余额
     */
    int MINE_NODE_ID_Balance = 7;
    /**
     * 学习卡
     */
    int MINE_NODE_ID_StudyCard = 8;
    /**
     * 班级课表
     */
    int MINE_NODE_ID_Class = 9;
    /**
     * 联系客服
     */
    int MINE_NODE_ID_Customer = 10;
    /**
     * 加微信交流
     */
    int MINE_NODE_ID_MeetWx = 11;
    /**
     * 学生账号安全
     */
    int MINE_NODE_ID_Udc = 12;
    /**
     * 随点随读
     */
    int MINE_NODE_ID_PointReading = 13;
    /*
     * 预付费学习卡
     * */
    int MINE_NODE_ID_PrePaidCard = 14;

}
