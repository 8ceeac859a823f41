/*
 * Integer codes for the chat module: template ids that decide how a message payload is parsed and
 * shown, type and sub-type codes, upload and review states, list item kinds, user roles and
 * message status. Values repeat across groups, so a code means something only against the field it
 * is compared with. MsgBusinessUtils switches on the template and type codes, and it bounds legal
 * templates with the MIN and MAX pair.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.constant;

public class XesIMConstant {

    /**
     * These four are not final, so they are not constant expressions and cannot be switch labels;
     * the reply preview compares them with == against a comment's subType.
     */
    public static int COMMENT_TYPE_TEXT = 1;//文本
    public static int COMMENT_TYPE_VOICE = 2;//语音
    public static int COMMENT_TYPE_VIDEO = 3;//视频
    public static int COMMENT_TYPE_IMAGE = 4;//图片

    public static int RECITER_ICON_SHOW = 1;//正在录音ICON展示

    /**
     * Template ids select which typed field jsonConvertEntity fills from the JSON payload; 11 and
     * 12 have no parser there and fall to the default branch.
     */
    public static final int MSG_TEMPLE_TEXT = 1;//文本消息
    public static final int MSG_TEMPLE_VOICE = 2;//语音消息
    public static final int MSG_TEMPLE_FACE = 3;//动画表情
    public static final int MSG_TEMPLE_URL = 4;//网址链接
    public static final int MSG_TEMPLE_IMAGE = 5;//图片消息
    public static final int MSG_TEMPLE_BUSINESS = 6;//教务资源
    public static final int MSG_TEMPLE_PRAISE = 7;//点赞消息
    public static final int MSG_TEMPLE_COMMENT = 8;//评论消息
    public static final int MSG_TEMPLE_NOTICE = 9;//系统通知
    public static final int MSG_TEMPLE_NO_SUPPORT_WITH_HEADER = 11;//当前版本不支持的消息类型,需布局包裹
    public static final int MSG_TEMPLE_NO_SUPPORT_WITHOUT_HEADER = 12;//当前版本不支持的消息类型,无需头像布局
    public static final int MSG_TEMPLE_QUOTE = 13;//引用消息
    public static final int MSG_TEMPLE_VIDEO = 14;//视频消息
    public static final int MSG_TEMPLE_CLASS = 16; //班级群消息
    /**
     * Declared out of order: 10 fills the gap between 9 and 11, and the highest template defined
     * is 16.
     */
    public static final int MSG_TEMPLE_SYSTEM_COMMENT = 10;//产品评论消息

    public static final int MSG_TEMPLE_VOICE_CARD = 15;//声音卡片

    /**
     * Comment, like and the three official codes are matched against an interaction entity's
     * subType, while the system, private and business codes are matched against a message's type,
     * which is why 4 and 5 appear twice.
     */
    public static final int MSG_TYPE_COMMENT = 1;//评论
    public static final int MSG_TYPE_LIKE = 2;//点赞
    public static final int MSG_TYPE_OFFICIAL_ESSENCE = 3;//官方精华
    public static final int MSG_TYPE_OFFICIAL_TOPPING = 4;//官方顶置
    public static final int MSG_TYPE_OFFICIAL_EXPOSED = 5;//官方曝光
    public static final int MSG_TYPE_SYSTEM_ORDER = 4;//系统订单
    public static final int MSG_TYPE_SYSTEM_EVENT = 5;//系统事件
    public static final int MSG_TYPE_SYSTEM_NOTICE = 6;//系统公告
    public static final int MSG_TYPE_PRIVATE = 7; // 单聊留信
    public static final int MSG_TYPE_BUSINESS = 8; // 业务消息
    /**
     * Class group and no-support share 6 and 8 with system notice and business, so one type switch
     * cannot use both names of a pair as case labels.
     */
    public static final int MSG_TYPE_IM_CLASS = 6; // 班级群消息
    public static final int MSG_TYPE_NO_SUPPORT = 8; // 不支持的消息类型

    public static final int MSG_TYPE_INTERACTION = 1;//互动消息
    public static final int MSG_URL_SUCCESS = 3;
    public static final int MSG_NOTIFY_TYPE_NUMBER = 1;//画面有未读数量
    public static final int MSG_LETTER_TEXT = 1;//文本类型
    public static final int MSG_LETTER_VOICE = 2;//语音类型
    public static final int MSG_LETTER_STICKERS = 3;//带动画表情的
    public static final int MSG_LETTER_URL = 5;//URL类型
    public static final int MSG_LETTER_BUSINESS = 6;//业务资源
    public static final int MSG_LETTER_IMAGE = 7;//图片类型
    public static final int MSG_LETTER_NO_SUPPORT = 7;//不支持的类型
    public static final int MSG_NOTIFY_TYPE_RED = 2;//小红点
    public static final int MSG_UPLOAD_STATUS_WAITING = 1;//上传连接
    public static final int MSG_UPLOAD_STATUS_SUCCESS = 2;//成功
    public static final int MSG_UPLOAD_STATUS_FAIL = 3;//失败
    public static final int MSG_VERIFY_WAITING = 1;//文本审核中
    public static final int MSG_VERIFY_SUCCESS = 2;//文本审核成功
    public static final int MSG_VERIFY_FAIL = 3;//文本审核失败
    public static final int MSG_ITEM_CONVERSATION_TYPE = 0;//会话列表
    public static final int MSG_ITEM_UNREAD_TYPE = 1;//未读消息
    public static final int MSG_ITEM_COMMUNITY_TYPE = 2;//社区消息
    /**
     * Roles map to default avatars in getUserDefaultRes; any value not listed here gets the
     * official avatar.
     */
    public static final int USER_TYPE_ORDINARY = 1;//普通学生
    public static final int USER_TYPE_TEACHER = 3;//老师
    public static final int USER_TYPE_OFFICIAL = 4;//官方老师
    public static final int USER_TYPE_NEW_OFFICIAL = 7;//新官方老师
    public static final int USER_TYPE_AUTHOR = 5;//博主
    /**
     * checkMsgEntityLegal accepts templates from 1 to 16 inclusive, so a template above 16 is
     * rejected unless MAX is raised with it.
     */
    public static final int MSG_TEMPLE_LEGAL_MIN = 1;//合法消息最小值
    public static final int MSG_TEMPLE_LEGAL_MAX = 16;//合法消息最大值
    public static final int MSG_STATUS_NORMAL = 1;//正常
    public static final int MSG_STATUS_DELETED = 2;//被删除
    public static final int MSG_STATUS_WITHDRAW = 3;//撤回
    public static final int MSG_FROM_LEFT = 1;// 左边消息
    public static final int MSG_FROM_RIGHT = 2;// 右边消息
}
