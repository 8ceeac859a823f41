package com.evrirex.parentsmeeting.modules.xesmall.config;

import com.evrirex.common.config.AppConfig;

/**
 * 商城接口地址
 * <p>
 * Every address is built from the hosts in AppConfig, so switching the host there moves the whole
 * mall. Addresses that end with "/" take an id appended by the caller.
 */
public class XesMallConfig {

    /** 商城主机 */
    private static final String MALL_HOST = AppConfig.HTTP_HOST_MALL;

    /** 学习中心主机（退课、换课相关） */
    private static final String STUDY_HOST = AppConfig.HOST_STUDY_CENTER;

    // ------------------------------------------------------------------ 课程详情

    /** 课程详情，后接课程id */
    public static final String URL_COURSE_DETAIL_MALL = MALL_HOST + "/app/course/detail/";

    /** 报名弹窗（报名前的提示信息） */
    public static final String URL_COURSE_DETAIL_DIALOG = MALL_HOST + "/app/course/signUpDialog";

    /** 猜你喜欢 */
    public static final String URL_GUESS_LIKE_COURSE_NEW = MALL_HOST + "/app/course/guessLike";

    /** 免单卡信息 */
    public static final String URL_GIFTCARD_GET_INFO = MALL_HOST + "/app/giftCard/getInfo";

    /** 课程留言板 */
    public static final String URL_POST_GET_COMMENT_MESSAGE = MALL_HOST + "/app/course/comment/list";

    /** 留言点赞 */
    public static final String URL_POST_LIKE_COMMENT_MESSAGE = MALL_HOST + "/app/course/comment/like";

    /** 留言取消点赞 */
    public static final String URL_POST_CANCEL_LIKE_COMMENT_MESSAGE = MALL_HOST + "/app/course/comment/cancelLike";

    // ------------------------------------------------------------------ 选课列表

    /** 选课列表（按筛选条件分页） */
    public static final String URL_APP_COURSE_LIST = MALL_HOST + "/app/course/list";

    /** 选课列表的筛选项 */
    public static final String URL_APP_COURSE_SIFT = MALL_HOST + "/app/course/sift";

    /** 老师的课程列表 */
    public static final String URL_TEACHER_COURSE_LIST = MALL_HOST + "/app/teacher/courseList";

    /** 直播回放信息（标题与播放地址） */
    public static final String URL_LIVE_PLAYBACK_INFO = MALL_HOST + "/app/live/playbackInfo";

    // ------------------------------------------------------------------ 素养课

    /** 素养课详情，后接方案id */
    public static final String URL_SU_YANG_DETAIL_LIST = MALL_HOST + "/app/suyang/detail/";

    /** 素养课筛选项 */
    public static final String URL_SU_YANG_FILTER = MALL_HOST + "/app/suyang/filter";

    /** 素养课大纲 */
    public static final String URL_SU_YANG_OUTLINE = MALL_HOST + "/app/suyang/outline";

    /** 素养课预览 */
    public static final String URL_SU_YANG_PREVIEW = MALL_HOST + "/app/suyang/preview";

    /** 为你选课 */
    public static final String URL_SU_YANG_CHECK_FOR_YOU = MALL_HOST + "/app/suyang/chooseForYou";

    // ------------------------------------------------------------------ 购物车

    /** 购物车商品数（课程详情页） */
    public static final String URL_SHOP_CART_COUNT = MALL_HOST + "/app/cart/count";

    /** 购物车商品数 */
    public static final String URL_SHOPPING_CART_COUNT = MALL_HOST + "/app/cart/num";

    /** 已加入购物车的商品数 */
    public static final String URL_GET_ADDED_CART_COUNT = MALL_HOST + "/app/cart/addedCount";

    /** 加入购物车（课程列表、搜索） */
    public static final String URL_SHOPPING_ADD_CART = MALL_HOST + "/app/cart/addProducts";

    /** 加入购物车 */
    public static final String URL_CART_ADD = MALL_HOST + "/app/cart/add";

    /** 购物车列表 */
    public static final String URL_CART_LIST_2 = MALL_HOST + "/app/cart/list";

    /** 编辑（删除）购物车商品 */
    public static final String URL_CART_EDIT = MALL_HOST + "/app/cart/edit";

    /** 购物车可结算商品 */
    public static final String URL_CART_CHECK = MALL_HOST + "/app/cart/check";

    /** 清理失效商品 */
    public static final String URL_CART_CLEAN = MALL_HOST + "/app/cart/clean";

    /** 购物车去结算 */
    public static final String URL_CART_GO_PAY = MALL_HOST + "/app/cart/goPay";

    /** 购物车筛选项 */
    public static final String URL_CART_GET_FILTER = MALL_HOST + "/app/cart/filter";

    /** 购物车二级页列表 */
    public static final String URL_CART_SUB_LIST = MALL_HOST + "/app/cart/subList";

    /** 购物车二级散开列表 */
    public static final String URL_CART_SUB_COMMON_LIST = MALL_HOST + "/app/cart/subCommonList";

    /** 购物车二级页勾选校验 */
    public static final String URL_CART_SUB_CHECK = MALL_HOST + "/app/cart/subCheck";

    /** 课表日历 */
    public static final String URL_CART_CLASS_SCHEDULE_CALENDA = MALL_HOST + "/app/cart/schedule/calendar";

    /** 课表某天的课程 */
    public static final String URL_CART_CLASS_SCHEDULE_COURSE = MALL_HOST + "/app/cart/schedule/courses";

    // ------------------------------------------------------------------ 促销、加价购

    /** 促销课程列表 */
    public static final String URL_PROMOTION_COURSE_LIST = MALL_HOST + "/app/promotion/courseList";

    /** 促销课程筛选项 */
    public static final String URL_PROMOTION_COURSE_SIFT = MALL_HOST + "/app/promotion/courseSift";

    /** 促销报名校验 */
    public static final String URL_PROMOTION_CHECK = MALL_HOST + "/app/promotion/check";

    /** 推荐优惠信息 */
    public static final String URL_RECOMMEND_DISCOUNT_INFO = MALL_HOST + "/app/promotion/recommendDiscount";

    /** 推荐优惠报名校验 */
    public static final String URL_RECOMMEND_DISCOUNT_SIGIN_UP_CHECK = MALL_HOST + "/app/promotion/recommendDiscountCheck";

    // ------------------------------------------------------------------ 优惠券

    /** 课程可领优惠券 */
    public static final String URL_GET_COUPON_LIST = MALL_HOST + "/app/coupon/list";

    /** 领取优惠券 */
    public static final String URL_GET_COUPON_GET = MALL_HOST + "/app/coupon/receive";

    /** 订单可用优惠券 */
    public static final String URL_POST_GET_COUPON_LIST = MALL_HOST + "/app/order/couponList";

    /** 订单可用预付卡 */
    public static final String URL_POST_GET_PRE_PAID_CARD_LIST = MALL_HOST + "/app/order/prepaidCardList";

    // ------------------------------------------------------------------ 下单与支付

    /** 订单确认 */
    public static final String URL_SHOP_ORDER_CONFIRM = MALL_HOST + "/app/order/confirm";

    /** 订单价格计算 */
    public static final String URL_SHOP_ORDER_CALCULATE = MALL_HOST + "/app/order/calculate";

    /** 订单确认页更新价格 */
    public static final String URL_SHOP_ORDER_CONFIRM_UPDATE_PRICE = MALL_HOST + "/app/order/updatePrice";

    /** 提交订单 */
    public static final String URL_SHOP_ORDER_CONFIRM_PAY = MALL_HOST + "/app/order/submit";

    /** 订单支付签名（按支付方式发起支付） */
    public static final String URL_SHOP_ORDER_RESET_PAY = MALL_HOST + "/app/order/pay";

    /** 查询订单支付结果 */
    public static final String URL_SHOP_ORDER_PAY_SUCCESS = MALL_HOST + "/app/order/payResult";

    /** 支付页展示信息 */
    public static final String URL_SHOP_ORDER_PAY_SHOW = MALL_HOST + "/app/order/payShow";

    /** 创建用户与订单的关联 */
    public static final String URL_CREATE_APP_USER_ORDER_RELATION = MALL_HOST + "/app/order/userRelation";

    /** 提交消费问卷 */
    public static final String URL_POST_SURVEY_PURCHASE_PROCESS_SUBMIT = MALL_HOST + "/app/order/survey/submit";

    // ------------------------------------------------------------------ 订单

    /** 订单列表 */
    public static final String URL_ORDER_LIST = MALL_HOST + "/app/order/list";

    /** 订单详情 */
    public static final String URL_XESMALL_ORDER_DETAIL = MALL_HOST + "/app/order/detail";

    /** 取消订单 */
    public static final String URL_XESMALL_ORDER_CANCLE = MALL_HOST + "/app/order/cancel";

    /** 编辑订单地址 */
    public static final String URL_EDIT_ORDER_ADDRESS_INFO = MALL_HOST + "/app/order/editAddress";

    /** 拼团分享图 */
    public static final String URL_XESMALL_ORDER_GROUPON_SHARE = MALL_HOST + "/app/groupon/sharePoster";

    /** 开团分享图 */
    public static final String URL_XESMALL_ORDER_OPEN_GROUPON_SHARE = MALL_HOST + "/app/groupon/openSharePoster";

    /** 教材退货 */
    public static final String MATERIAL_RETURN_URL = MALL_HOST + "/app/order/materialReturn";

    /** 确认收货 */
    public static final String CONFIRM_RECEIVE_URL = MALL_HOST + "/app/order/confirmReceive";

    // ------------------------------------------------------------------ 退款、退课

    /** 退款详情 */
    public static final String URL_GET_REFUND_DETAIL_INFO = MALL_HOST + "/app/refund/detail";

    /** 取消退款 */
    public static final String URL_XESMALL_CANCEL_REFUND = MALL_HOST + "/app/refund/cancel";

    /** 退款审核状态 */
    public static final String URL_XESMALL_CHECK_REFUND = MALL_HOST + "/app/refund/check";

    /** 申请退款（其它退款） */
    public static final String URL_XESMALL_POST_MUTE_REFUND = MALL_HOST + "/app/refund/mute";

    /** 提交退款（其它退款） */
    public static final String URL_XESMALL_POST_MUTE_REFUND_COMMIT = MALL_HOST + "/app/refund/muteCommit";

    /** 当前退款状态 */
    public static final String URL_XESMALL_POST_MUTE_REFUND_STATUS = MALL_HOST + "/app/refund/muteStatus";

    /** 退课商品详情 */
    public static final String URL_GET_DROP_PRODUCT_DETAIL = MALL_HOST + "/app/refund/dropProductDetail";

    /** 仅退课商品详情 */
    public static final String URL_GET_DROP_JUST_COURSE_PRODUCT_DETAIL = MALL_HOST + "/app/refund/dropCourseDetail";

    /** 提交退课 */
    public static final String URL_POST_DROP_PRODUCTS = MALL_HOST + "/app/refund/dropProducts";

    /** 退课成功 */
    public static final String URL_POST_DROP_PRODUCTS_SUCCESS = MALL_HOST + "/app/refund/dropSuccess";

    /** 校验用户订单课程 */
    public static final String URL_CHECKSTUORDERCOURSES = MALL_HOST + "/app/refund/checkOrderCourses";

    /** 可退课程列表 */
    public static final String URL_GETRETURNCOURSELIST = MALL_HOST + "/app/refund/returnCourseList";

    /** 用户课程销售信息 */
    public static final String URL_GETSTUORDERCOUINFOS = MALL_HOST + "/app/refund/orderCourseInfos";

    /** 退课信息（学习中心） */
    public static final String URL_STUDY_CENTER_RETURN_COURSE_INFO = STUDY_HOST + "/app/course/returnInfo";

    /** 添加退课（学习中心） */
    public static final String URL_STUDY_CENTER_RETURN_COURSE = STUDY_HOST + "/app/course/return";

    // ------------------------------------------------------------------ 物流

    /** 订单包裹 */
    public static final String URL_LOGISTICS_GET_ORDER_PACKAGES = MALL_HOST + "/app/express/orderPackages";

    /** 包裹列表 */
    public static final String URL_POST_EXPRESS_LIST = MALL_HOST + "/app/express/list";

    /** 包裹物流详情 */
    public static final String URL_POST_EXPRESS_DETAIL = MALL_HOST + "/app/express/detail";

    /** 包裹数 */
    public static final String URL_POST_EXPRESS_PACKAGE_COUNT = MALL_HOST + "/app/express/count";

    /** 修改收货地址 */
    public static final String URL_MODIFY_EXPRESS_ADDRESS = MALL_HOST + "/app/express/modifyAddress";

    // ------------------------------------------------------------------ 续报

    /** 续报中心 */
    public static final String URL_XESMALL_GET_RENEWAL_CENTER_6 = MALL_HOST + "/app/renew/center";

    /** 续报推荐 */
    public static final String URL_XESMALL_GET_RENEWAL_RECOMMEND = MALL_HOST + "/app/renew/recommend";

    /** 续报资格校验 */
    public static final String URL_XESMALL_GET_RENEWAL_CENTER_CHECK = MALL_HOST + "/app/renew/check";

    /** 推荐续报资格校验 */
    public static final String URL_XESMALL_GET_RENEWAL_CENTER_CHECK_RECOMMEND = MALL_HOST + "/app/renew/checkRecommend";

    /** 满赠报名校验 */
    public static final String URL_XESMALL_GET_RENEWAL_FULL_GIFT_CHECHK = MALL_HOST + "/app/renew/fullGiftCheck";

    /** 续报限流时间 */
    public static final String URL_XESMALL_GET_RENEW_DEGRADE_TIME = MALL_HOST + "/app/renew/degradeTime";

    // ------------------------------------------------------------------ 引导短视频、体验课

    /** 短视频信息 */
    public static final String URL_GET_GUIDE_SHORT_VIDEO_INFO = MALL_HOST + "/app/guideVideo/info";

    /** 预约直播 */
    public static final String URL_GET_GUIDE_SHORT_VIDEO_LIVE_REVERSE = MALL_HOST + "/app/guideVideo/liveReserve";

    /** 体验课领取资格 */
    public static final String URL_GET_GIFT_CLASS_QUALIFICATION = MALL_HOST + "/app/giftClass/qualification";

    /** 体验课场次 */
    public static final String URL_GET_GIFT_CLASS_SECTION = MALL_HOST + "/app/giftClass/section";

    /** 预约体验课 */
    public static final String URL_GET_GIFT_CLASS_ORDER = MALL_HOST + "/app/giftClass/order";

    /** 体验课参数 */
    public static final String URL_GET_GIFT_CLASS_PARAM = MALL_HOST + "/app/giftClass/param";
}
