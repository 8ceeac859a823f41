/*
 * Collects the personal-center module's fixed values: integer codes for group-class cases, sex
 * choices, list load modes and item types, along with string codes, preference keys and endpoint
 * URLs. Most URLs are built once, when the class is initialized, by appending a path to a host
 * base from AppConfig or AppHostInfo. A host value changed after that point is therefore not
 * reflected in fields already built. A few URLs are absolute literals instead. Initializing the
 * class also resolves a cache directory through ContextManager, so a context must exist by then.
 */
package com.evrirex.parentsmeeting.modules.personals.config;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.LoadFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppHostInfo;

/**
 * 个人中心配置信息
 */
public class PersonalsConfig {
    /**
     * 微信-线下研究院-推荐班级案例
     */
    public final static int GROUP_CLASS_ENGLISH_NAME_RECOMMEND = 1;
    /**
     * 微信-线下研究院-指南针定位tab案例
     */
    public final static int GROUP_CLASS_ENGLISH_NAME_BAR = 2;
    /**
     * 微信-线下研究院-精选课程案例
     */
    public final static int GROUP_CLASS_ENGLISH_NAME_SELECT = 3;

    /**
     * 微信-线下研究院-搜索案例
     */
    public final static int GROUP_CLASS_ENGLISH_NAME_SEARCH = 4;

    /**
     * 男
     */
    public static final int LIVE_GROUP_CLASS_USER_SEX_BOY = 1;
    /**
     * 女
     */
    public static final int LIVE_GROUP_CLASS_USER_SEX_GIRL = 2;

    /**
     * 不填
     */
    public static final int LIVE_GROUP_CLASS_USER_SEX_NONE = 3;

    /**
     * Load-mode codes 1, 2 and 3 are compared as plain ints, so the three values must stay
     * distinct.
     */
    public static final int LOAD_REFRESH = 1;
    public static final int LOAD_MORE = 2;
    public static final int LOAD_INIT = 3;
    /**
     * 必须必BaseRecycleItemEntity中定义的type大 才不会覆盖 -- 现在一个子视图里不够用了，先用第二个吧
     */
    public static final int MINE_ITEM_CONTENT = 2;
    /**
     * These content-type codes are kept as strings, so they must be compared with equals on the
     * string value, not as numbers.
     */
    public static final String PERSONALS_FRIEND_WORD = "2";
    public static final String PERSONALS_MY_LIKE_CONTENT_VIDEO = "1";
    public static final String PERSONALS_MY_LIKE_CONTENT_ARTICLE = "2";
    public static final String PERSONALS_MY_LIKE_CONTENT_FRIEND = "5";
    /**
     * Preference key: a stored flag is found only under this exact string, so changing the string
     * leaves any value saved under the old key unread.
     */
    public static final String SP_ABOUT_ILLEGAL_JSON = "sp_about_illegal_20211118";
    public static final String SP_CHAT_MESSAGE_OPEN = "sp_chat_message_open";

    /**
     * Unlike the two keys above, this one has no sp_ prefix, so a search for sp_ keys misses it.
     */
    public static final String SP_TEACHER_EVALUATE = "teacher_evaluate";
    /**
     * Not final, and built from AppHostInfo rather than AppConfig. The host is read once at class
     * initialization, so picking up a later host change needs this field reassigned.
     */
    public static String GROUP_CLASS_ENGLSIH_NAME_URL = AppHostInfo.getHostStudentLive() + "/v1/student/namesuggest/getUrl";
    /**
     * Resolved during class initialization: the cache location named "subgroup" under the current
     * context becomes an absolute path string. Because the field is final, that directory stays
     * fixed for the process once the class has loaded.
     */
    public static final String LIVE_UNITI_NET_PATH_L = LoadFileUtils.geCacheFile(ContextManager.getContext(), "subgroup").getAbsolutePath();
    /**
     * The finance list and balance page both use the OCENTER host, which also serves the gift
     * card, frequency card and coupon URLs below.
     */
    public static final String URL_MYBALANCE_LIST = AppConfig.HTTP_HOST_OCENTER + "/App/MyInfos/ajaxGetFinance";
    public static final String URL_MY_ACCOUNT = AppConfig.HTTP_HOST_OCENTER + "/App/MyBalance/index";
    /**
     * 兑换课程（提交优惠券兑换课程时，即约课接口）
     */
    public static final String URL_EXCHANGE_STATION= AppConfig.HTTP_HOST+ "/FreeCourse/exchangeCourse";
    /**
     * 获取礼品卡列表
     */
    public static final String URL_GET_GIFT_CARD_LIST= AppConfig.HTTP_HOST_OCENTER+ "/App/StuGiftCard/getStuGiftCardNew";
    /**
     * 激活礼品卡
     */
    public static final String URL_POST_ACTIVE_GIFT_CARD= AppConfig.HTTP_HOST_OCENTER+ "/App/ActiveGift/activeGcard";
    /**
     * 次数卡列表
     */
    public static final String URL_GET_NUM_CARD_LIST= AppConfig.HTTP_HOST_OCENTER+ "/App/StuFrequencyCard/getStuFCards";
    /**
     * 即将过期的次数卡
     */
    public static final String URL_GET_NUM_CARD_WILL_EXPRIED = AppConfig.HTTP_HOST_OCENTER + "/App/StuFrequencyCard/getExpiringStuFCards";

    /**
     * 提交意见反馈
     */
    public static final String URL_USER_FEEDBACK = AppConfig.HTTP_HOST_OPEN + "/StuFeedback/save";
    /**
     * 自助服务首页
     */
    public static final String URL_HELP_CENTER = AppConfig.HTTP_HOST_API + "/customerservice/api/app/entries";

    /**
     * 获取客服链接
     */
    public static final String URL_CUSTOM_SERVICE_GET_URL = AppConfig.HTTP_HOST_API + "/customerservice/api/app/consults";

    /**
     * 移动跳转
     */
    public static final String URL_KEFU_NOTIFICATION = AppConfig.HTTP_HOST_OPEN + "/kefu/notifications";
    /**
     * 绑定 子用户账号
     */
    public static final String URL_USER_CHILD_COUNT_BIND_NEW = AppConfig.HTTP_HOST_IM + "/chat/account/create_sub_user";
    /**
     * Counterpart of the create_sub_user URL above, on the same IM host, so binding and deleting a
     * sub user go to the same service.
     */
    public static final String URL_USER_CHILD_COUNT_DELETE_NEW = AppConfig.HTTP_HOST_IM + "/chat/account/delete_sub_user";
    /**
     * 获取代金券信息
     */
    public static final String URL_STU_CASH_COUPON = AppConfig.HTTP_HOST_OCENTER + "/App/StuCoupon/getStuCoupons";

    /**
     * The invite-activity config sits on the plain HTTP_HOST base, not on OCENTER or the API host.
     */
    public static final String URL_RECOMMEND_CONFIG = AppConfig.HTTP_HOST + "/InviteActivity/inviteActivity";

    /**
     * 获取个人中心各种状态s
     */
    public static final String URL_SERVICE_CONTROL = AppConfig.HTTP_HOST_API + "/galaxyapi/My/Service/control";

    /**
     * 个人中心 ， 点击 账号与密码 获取手机号，密码手机号状态
     */
    public static final String STUNUMBER_AND_PASS_SHOW_STATUS = AppConfig.HTTP_HOST_ACCOUNT + "/Apps/setting";


    /**
     * 获取消息栈的未读数
     */
    public static final String URL_GET_MSG_STACK_COUNT = AppConfig.HTTP_HOST_MSG + "/msg/getUnreadNum";
    /**
     * 一堆收藏的URL
     */
    public static final String URL_GET_MSG_COLLECT_LIST = AppConfig.HTTP_HOST_MSG + "/home";

    /**
     * Both clear URLs use the message host: this one targets conversation/delete, and the next
     * targets msg/clearUnreadNum.
     */
    public static final String URL_POST_MSG_CLEAR_GROUP_NUM = AppConfig.HTTP_HOST_MSG + "/conversation/delete";

    public static final String URL_POST_MSG_CLEAR_NUM = AppConfig.HTTP_HOST_MSG + "/msg/clearUnreadNum";
    /**
     * URL消息栈列表
     */
    public static final String URL_GET_MSG_STACK_LIST = AppConfig.HTTP_HOST_MSG + "/msg/getMsgList";
    /**
     * URL 首页消息 多大量
     */
    public static final String URL_GET_MSG_INTERACTION_LIST = AppConfig.HTTP_HOST_MSG + "/msg/getMsgListV4";
    /**
     * 获取通知消息记录根据用户
     */
    public static final String URL_GET_MSG_INTERACTION_LIST_BY_USER = AppConfig.HTTP_HOST_MSG + "/msg/getMsgListByUser";

    /**
     * 发送消息
     */
    public static final String URL_SEND_MSG_INTERACTION = AppConfig.HTTP_HOST_MSG + "/msg/send";
    /**
     * 校验图片验证码
     */
    public static final String URL_GET_MSG_VERIFY_STATUS = AppConfig.HTTP_HOST_MSG + "/msg/getImageInfo";
    /**
     * 单条消息设为已读
     */
    public static final String URL_POST_MSG_ONE_READ = AppConfig.HTTP_HOST_CENTER + "/msgcenter/setMsgRead";
    /**
     * 解析消息中的链接
     */
    public static final String URL_POST_MSG_PARSE_URL = AppConfig.HTTP_HOST_MSG + "/url/parse";
    /**
     * 消息已读
     */
    public static final String URL_POST_MSG_READ = AppConfig.HTTP_HOST_MSG + "/msg/readMsg";
    /**
     * 个人中心请求毕业时间，求获取圈子服务器列表
     */

    public static final String URL_GET_GET_GRADE_LIST = AppConfig.HTTP_HOST_ACCOUNT + "/Profile/grade";
    /**
     * 获取购物车数量
     */
    public static final String URL_SHOPPING_CART_COUNT = AppConfig.HTTP_HOST_MALL + "/cart/getCartCount";

    /**
     * The collection count and list come from the HTTP_GALAXY base, not from the message host used
     * by the msg collect URL above.
     */
    public static final String URL_GET_COLLECT_NUM = AppConfig.HTTP_GALAXY + "/Follow/Follow/getTotal";

    public static final String URL_GET_COLLECT_LIST = AppConfig.HTTP_GALAXY + "/Like/Like/lists";

    /**
     * 我的成就
     */
    public static final String URL_GET_MY_ACHIEVE = AppConfig.HTTP_HOST_API + "/usergrowth/v1/user/entry";


    /**
     * 个人中心添加记录标记
     */
    public static String URL_POST_INQUERY_EXPRESS_STATE = AppConfig.HTTP_HOST_API + "/express/Express/Getchange";
    /**
     * Non-final like its Getchange partner above. Both use the express path on the API host, one
     * calling Getchange and this one calling Readchange.
     */
    public static String URL_POST_UPDATE_EXPRESS_RED_DOT_STATE = AppConfig.HTTP_HOST_API + "/express/Express/Readchange";

    /**
     * 新个人中心任务进度检查接口
     */
    public static String URL_POST_MINE_NEW_TASK_PROGRESS_INFO = AppConfig.HTTP_HOST_API + "/usergrowth/v1/mission/getUserDetailProgress";

    /**
     * Built on HOST_POST_MSG_Report, a different base from the message host, as is the
     * old-lead-new lookup below.
     */
    public static String URL_MINE_COLLECTIONS = AppConfig.HOST_POST_MSG_Report + "/app/mine/collections";

    /**
     * UFP相关接口
     */
    public static String UEL_MINE_APP_BASE_API = AppConfig.HTTP_HOST_API + "/appbaseapi/v2/my/homeAggregation";

    /**
     * 查是否是老带新接口
     */
    public static String URL_POST_MINE_APP_OLD_LEAD_NEW = AppConfig.HOST_POST_MSG_Report + "/user/relation/getUserTotalTuition";

    /**
     * 微信证照专用URL
     */
    public static final String  URL_WX_RECORD_PUBLIC = "https://zt.eduapp.example/mall/records/index.html";

    /**
     * Unlike the two absolute URLs around it, this one follows the HOST_APP_COMMENT base and is
     * not final.
     */
    public static String  URL_WX_RECORD_TEACHER = AppConfig.HOST_APP_COMMENT + "/teaching-license-pc";

    /**
     * An absolute literal, so it does not follow any AppConfig host switching.
     */
    public static final String  URL_WX_NATURAL = "https://zt.eduapp.example/mall/certification/index.html";

    /**
     * 合同页面
     */
    public static final String URL_CONTRACT_HTML = "https://h5.eduapp.example/64b8f43ec39e37c8025752ac.html";

    /**
     * 续保H5相关
     */
    public static String  URL_RENEWAL_CENTER = AppConfig.HOST_APP_COMMENT + "/renewalcenter/app?source_id=597571007";


    /**
     * 应用评级地址
     */
    public static final String URL_APP_EVALUATE = "https://weixin.eduapp.example/wjx/q/87931157/1";

    /**
     * 群聊列表
     */
    public static String URL_GET_CLASS_GROUP_LIST = AppConfig.HTTP_HOST_API + "/classchatapi/home/getClassList";
    public static String URL_GET_CLASS_GROUP_COUNT = AppConfig.HTTP_HOST_API + "/classchatapi/home/getClassNum";
    //   群聊房间
    public static String URL_GET_CLASS_GROUP_ROOM = AppConfig.HTTP_HOST_API + "/classchatapi/classroom/main";
    //   群聊首页入口
    public static String URL_GET_CLASS_GROUP_ENTRY = AppConfig.HTTP_HOST_API + "/classentityapi/api/v1/classRoom/entry";
    //   群聊退出群聊
    public static String URL_GET_CLASS_GROUP_OUT_OF_ROOM = AppConfig.HTTP_HOST_API + "/classchatapi/classroom/quit";
    /**
     * Chat and classroom calls live under /classchatapi, while the entry, myCard and
     * myCardAccessList calls use /classentityapi. Moving one service means changing only its own
     * prefix.
     */
    public static String URL_GET_CLASS_GROUP_CHAT_INFO = AppConfig.HTTP_HOST_API + "/classchatapi/chat/getChatInfo";
    public static String URL_GET_CLASS_LIST_MINE = AppConfig.HTTP_HOST_API + "/classchatapi/classlist/getList";
    public static String URL_GET_CLASS_SUBSCRIBE_LIVE = AppConfig.HTTP_HOST_API + "/classchatapi/classroom/orderLive";
    public static String URL_GET_CLASS_ROOM_DOTASK = AppConfig.HTTP_HOST_API + "/classchatapi/classroom/doTask";
    public static String URL_GET_CLASS_READ_BLOCK_BOARD = AppConfig.HTTP_HOST_API + "/classchatapi/classroom/readBlackboard";
    public static String URL_GET_CLASS_ROOM_CHAT_HISTORY = AppConfig.HTTP_HOST_API + "/classchatapi/chat/getChatMessageForClassroom";
    public static String URL_GET_CLASS_ROOM_MY_CARD = AppConfig.HTTP_HOST_API + "/classentityapi/api/v1/classRoom/myCard";
    public static String URL_GET_CLASS_ROOM_MY_ACCESS_LIST = AppConfig.HTTP_HOST_API + "/classentityapi/api/v1/classRoom/myCardAccessList";
    /**
     * 微信证照内容审核
     */
    public static String URL_USER_REVIEW_STATUS = AppConfig.HTTP_HOST_ACCOUNT + "/Users/reviewStatus";

    /**
     * Same /serviceh5/service/#/home path that RouterConstants hardcodes for its customer-service
     * pages, but here the host comes from HOST_APP_COMMENT.
     */
    public static String HTTP_CUSTOMER_URL =  AppConfig.HOST_APP_COMMENT + "/serviceh5/service/#/home";

    /**
     * 消息设置开关
     */
    public static String URL_POST_MSG_CHANGE = AppConfig.HTTP_HOST_ACCOUNT + "/NoDisturb/operation";
    /**
     * 获取消息设置列表
     */
    public static String URL_POST_MSG_LIST = AppConfig.HTTP_HOST_ACCOUNT + "/NoDisturb/searchByUserId";

    /**
     * The activity notify list is on the API host's mall path, unlike the NoDisturb settings URLs
     * above, which use the account host.
     */
    public static String URL_POST_MSG_CALENDAR_LIST = AppConfig.HTTP_HOST_API + "/mall/me/activity/notify";


    /**
     * 关于页 查看营业执照接口
     */
    public static String URL_POST_ABOUT_ILLEGAL = AppConfig.HOST_MAIN_STANDARD + "/mall/app/about/illegal";

    /**
     * 消息撤回接口
     */
    public static final String URL_POST_MSG_WITHDRAW = AppConfig.HTTP_HOST_MSG + "/msg/msgWithdraw";
    /**
     * 发语音接口
     */
    public static final String URL_POST_MSG_VOICE_SEND = AppConfig.HTTP_HOST_MSG + "/msg/voiceMsgSend";
    /**
     * 播放语音卡激励通知接口
     */
    public static final String URL_POST_MSG_VOICE_CARD_GIFT_PLAY = AppConfig.HTTP_HOST_MSG + "/msg/playResource";
    /**
     * 注销账号公共域名
     */
    public static final String HOST_DELETE_ACCOUNT = AppConfig.HOST_MAIN_STANDARD + "/account/Destory";
    /**
     * 注销账号开关
     */
    public static final String URL_GET_DELETE_ACCOUNT_SWITCH_STATUS = AppConfig.HOST_MAIN_STANDARD + "/mall/app/destory/switchStatus";
    /**
     * 注销账号原因
     */
    public static final String URL_GET_DELETE_ACCOUNT_REASON = HOST_DELETE_ACCOUNT + "/reason";
    /**
     * 注销账号
     */
    public static final String URL_DELETE_ACCOUNT = HOST_DELETE_ACCOUNT + "/user";
    /**
     * 加载富文本注销声明
     */
    public static final String URL_GET_DELETE_ACCOUNT_CONTENT = HOST_DELETE_ACCOUNT + "/content";
    /**
     * 注销账号副标题中课程信息
     */
    public static final String URL_GET_DELETE_ACCOUNT_COURSES_STATISTICS = AppConfig.HOST_MAIN_STANDARD + "/mall/app/courses/statistics";

    /**
     * Base for the community URLs below, which are concatenated onto it at initialization. It must
     * stay declared above them, because Java rejects a forward reference to a static field by
     * simple name in an initializer. For example, the message list resolves to HTTP_HOST_API +
     * "/super-community/comments/user/messages/list".
     */
    public static final String HOST_COMMUNITY = AppConfig.HTTP_HOST_API + "/super-community";

    /**
     * 通知 接口
     */
    public static final String  URL_GET_COMMUNITY_MESSAGE = HOST_COMMUNITY + "/comments/user/messages/list";
    /**作品权限*/
    public static final String URL_COMMUNITY_WORK_DETAIL = HOST_COMMUNITY + "/api/work/detail";
}
