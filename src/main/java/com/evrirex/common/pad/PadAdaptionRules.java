/*
 * Decides whether the app as a whole, and each individual Activity, should use a tablet layout. On
 * construction, fixed arrays of fully qualified Activity class names are copied into sorted sets:
 * an allow list, a deny list created empty, and a resize-only list. isSupportPad passes a page
 * only if the device, global-switch, allow/deny, per-page and screen-shape checks all hold,
 * evaluated left to right with short-circuiting. isAppSupportPad applies the same device-level
 * checks with no per-page test. Both share isScreenSizeSupport, which keeps its verdict in
 * instance fields, while getResizeWindowRange maps resize-only pages to 2 and every other page to
 * 1.
 */
package com.evrirex.common.pad;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.log.Loger;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * PadAdaption 规则
 */

public class PadAdaptionRules {
    /**
     * Log tag passed to every Loger.d call in this class, so debug output from the rules can be
     * filtered by the simple class name.
     */
    private final static String TAG = PadAdaptionRules.class.getSimpleName();

    private boolean isSupportPadInConfig = false;//开关是否被打开

    /**
     * Allow list that isSupportPad looks up by the exact result of getClass().getName(). A
     * subclass or a nested class (whose name contains "$") does not match the entry of its outer
     * or parent class, so each concrete Activity needs its own entry.
     */
    private Set<String> whitePageSet = null;
    /**
     * Deny list checked after the allow list. init creates it empty and never adds to it, so at
     * present it excludes nothing. A name added here blocks a tablet layout even when that name is
     * also in the allow list.
     */
    private Set<String> blackPageSet = null;

    /**
     * Names of pages for which getResizeWindowRange returns 2. It is built from
     * onlySupportResizeActivitys, which is empty, so right now every page falls through to 1.
     */
    private Set<String> onlySupportActivityPageSet = null;

    /**
     * 平板适配页面白名单。加白名单后该页面才会适配成平板UI,列表值必须是Activity完整类名
     *
     */
    private final String[] whitePageList = {
            //通用业务
            "com.evrirex.common.lebo.LeboActivity",//乐播页面
            "com.evrirex.lib.xespermission.PermissionFragmentActivity",//权限弹框
            "com.evrirex.parentsmeeting.module.xesprivacy.PrivacyActivity",//隐私设置
            "com.evrirex.parentsmeeting.module.xesprivacy.PrivacyWebActivity",//隐私设置
            "com.evrirex.common.resident.widget.ResidentJumpActivity",//通知栏跳转中间页
            "com.evrirex.common.route.module.ui.DispatcherActivity",//echStar跳转中间页
            //基础业务
            "com.evrirex.lib.share.XesShareActivity",// 分享窗口页
            "com.evrirex.parentsmeeting.module.advertmanager.FlashAdActivity",//闪屏页
            "com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity",//h5页
            "com.evrirex.parentsmeeting.module.browser.activity.OtherProcessBrowserActivity",//h5页
            "com.evrirex.contentcommon.activity.EmojiPackageDetailActivity",//内容中心-图文评论-免费表情
            "com.evrirex.contentcommon.activity.EmojiPreviewActivity",//内容中心-图文评论-免费表情详情
            "com.evrirex.parentsmeeting.module.browser.activity.ImageDetailActivity",//大图查看页
            "com.evrirex.contentcommon.activity.ImageTextCommentActivity",//内容中心-图文评论
            "com.evrirex.parentsmeeting.module.home.HomeActivity",//首页
            "com.evrirex.parentsmeeting.module.home.HomeV2Activity",//首页
            "com.evrirex.parentsmeeting.module.home.LaunchActivity",//首页
            "com.evrirex.parentsmeeting.module.home.PrivacyWebActivity",//隐私协议
            "com.evrirex.parentsmeeting.module.home.SplashActivity",//启动页
            "com.evrirex.parentsmeeting.module.home.WrongUserIdTipActivity",//提示用户已在多处登陆
            //科普业务
            "com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.activity.CreatorAvatarEmojiActivity",//创作者头像详情页
            "com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.activity.CreatorAvatarPreviewActivity",//创作者头像详情页
            "com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.activity.CreatorDetailNewActivity",
            "com.evrirex.parentsmeeting.modules.contentcenter.follow.activity.AllRecommendListActivity",//内容中心
            "com.evrirex.parentsmeeting.modules.contentcenter.follow.activity.FollowListActivity",//内容中心
            "com.evrirex.parentsmeeting.modules.contentcenter.follow.activity.MomentsDetailActivity",//内容中心
            "com.evrirex.parentsmeeting.modules.contentcenter.home.activity.AntiAddictionActivity",//内容中心
            "com.evrirex.parentsmeeting.modules.contentcenter.home.activity.MainExtBaulkActivity",//内容中心
            "com.evrirex.parentsmeeting.modules.contentcenter.home.cut.HomeCutToActivity",//首页闪屏页
            "com.evrirex.parentsmeeting.modules.contentcenter.home.grade.page.GradeProvinceActivity",
            "com.evrirex.parentsmeeting.modules.contentcenter.Literacy.LiteracyHomeActivity",//素养活动落地页
            "com.evrirex.parentsmeeting.modules.contentcenter.ranking.RankingListContentActivity",//内容排行榜
            "com.evrirex.parentsmeeting.modules.contentcenter.ranking.RankingListCreatorActivity",//创作者排行榜
            "com.evrirex.parentsmeeting.modules.contentcenter.reader.ReaderAddressAddActivity",//阅读者地址
            "com.evrirex.parentsmeeting.modules.contentcenter.reader.ReaderWorkDetailActivity",//阅读者作品详情
            "com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.SearchResultMoreActivity",//搜索结果
            "com.evrirex.parentsmeeting.modules.contentcenter.search.SearchIndexActivity",//搜索首页
            "com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.CourseDifficultyListActivity",//课程
            "com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.PopularTeacherActivity",//课程
            "com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.SubjectHomeActivity",//课程
            "com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.MostPopularSpeakerActivity",//人气演讲者
            "com.evrirex.parentsmeeting.modules.contentcenter.topic.TopicListActivity",//话题列表
            "com.evrirex.parentsmeeting.modules.contentcenter.xiaosouti.XiaoSouTiDispatcherActivity",//小搜题转发
            "com.evrirex.contentcommon.comment.dialog.ui.CourseMessageActivity",//所有评论
            "com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.activity.CtLiteracyClassDetailActivity",//创作课堂详情
            "com.evrirex.parentsmeeting.modules.creative.videodetail.ui.activity.CtVideoDetailActivity",//短视频详情
            "com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveCourseActivity",//公开课
            "com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveDetailActivity",//公开课详情
            "com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveSeriesActivity",//公开课系列
            "com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveSeriesReserveActivity",//公开课系列
            //商城
            "com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity",//课程大纲详情
            "com.evrirex.parentsmeeting.modules.xesmall.course.suyang.SuYangDetailMallActivity",//素养课程详情
            "com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseFilterActivity",//课筛选
            "com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseLiteracyActivity",//品牌教研
            "com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.TeacherListActivity",//品牌教研教师列表
            "com.evrirex.parentsmeeting.modules.xesmall.home.activity.ProvinceActivity",//品牌教研地区筛选
            "com.evrirex.parentsmeeting.modules.xesmall.list.activity.CourseListActivity",//品牌教研课程列表
            "com.evrirex.parentsmeeting.widget.AlbumActivity",//相册
            //防沉迷
            "com.evrirex.common.antiaddiction.PasswordActivity",//防沉迷密码输入
            "com.evrirex.common.antiaddiction.SettingTimeActivity",//防沉迷使用时间设置
            "com.evrirex.common.antiaddiction.SwitchModeActivity",//防沉迷模式切换
            "com.evrirex.common.antiaddiction.VerificationCodeActivity",//防沉迷验证码
            //调试
            "com.evrirex.lib.xesdebug.dashboard.OptListActivity",//调试
            //账号
            "com.evrirex.parentsmeeting.address.activity.AddressEditActivity",//添加地址
            "com.evrirex.parentsmeeting.address.activity.AddressManagerActivity",//管理地址
            "com.evrirex.parentsmeeting.address.activity.CitySelectActivity",
            "com.evrirex.parentsmeeting.module.fusionlogin.activity.AreaGradeActivity",//选择年级省份
            "com.evrirex.parentsmeeting.module.fusionlogin.activity.AreaListActivity",//选择地点
            "com.evrirex.parentsmeeting.module.fusionlogin.activity.BindingPhoneNumActivity",//绑定手机号码
            "com.evrirex.parentsmeeting.module.fusionlogin.activity.InvitePersonActivity",//邀请人
            "com.evrirex.parentsmeeting.module.fusionlogin.activity.ResetPwdActivity",//重置密码
            "com.evrirex.parentsmeeting.module.fusionlogin.activity.SelectAreaActivity",//选择地区
            "com.evrirex.parentsmeeting.module.fusionlogin.activity.SelectGradeActivity",//注册选择年级
            "com.evrirex.parentsmeeting.module.fusionlogin.activity.SettingPwdActivity",//设置密码
            "com.evrirex.parentsmeeting.module.fusionlogin.activity.VerifyIdentityActivity",//验证身份
            "com.evrirex.parentsmeeting.module.fusionlogin.view.impl.LoginActivity",//登录
            "com.evrirex.parentsmeeting.modules.goldshop.activity.ExchangeRecordActivity",//兑换记录
            "com.evrirex.parentsmeeting.modules.goldshop.activity.GiftDetailActivity",//礼品详情
            "com.evrirex.parentsmeeting.modules.goldshop.activity.GiftListActivity",//礼品列表
            "com.evrirex.parentsmeeting.modules.goldshop.activity.GoldShopActivity",//金币商城
            "com.evrirex.parentsmeeting.modules.personals.activity.AboutActivity",//关于学而思
            "com.evrirex.parentsmeeting.modules.personals.activity.account.gold.GoldCoinActivity",//金币流通
            "com.evrirex.parentsmeeting.modules.personals.activity.CashCouponActivity",//我的优惠券
            "com.evrirex.parentsmeeting.modules.personals.activity.CropImageActivity",
            "com.evrirex.parentsmeeting.modules.personals.activity.CustomerServiceCenterActivity",//客服中心
            "com.evrirex.parentsmeeting.modules.personals.activity.FeedBackActivity",//问题反馈
            "com.evrirex.parentsmeeting.modules.personals.activity.FeedBackTypeActivity",//问题类型
            "com.evrirex.parentsmeeting.modules.personals.activity.HelpCenterActivity",
            "com.evrirex.parentsmeeting.modules.personals.activity.ImageListActivity",//图片列表
            "com.evrirex.parentsmeeting.modules.personals.activity.MineBalanceActivity",//我的余额
            "com.evrirex.parentsmeeting.modules.personals.activity.MineGoldActivity",//我的金币
            "com.evrirex.parentsmeeting.modules.personals.activity.MineInfoActivity",//我的信息
            "com.evrirex.parentsmeeting.modules.personals.msg.biz.center.MsgStackActivity",//消息中心
            "com.evrirex.parentsmeeting.modules.personals.msg.biz.center.TransferMsgActivity",//跳转消息页
            "com.evrirex.parentsmeeting.modules.personals.msg.biz.collect.MsgCollectActivity",//消息收藏
            "com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.MsgInteractionMixActivity",//交互消息
            "com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.MsgSingleMessageActivity",//单条图文消息
            "com.evrirex.parentsmeeting.modules.personals.msg.biz.set.MsgSettingActivity",//设置消息页
            "com.evrirex.parentsmeeting.modules.personals.activity.MyLikeActivity",//我的喜欢详情
            "com.evrirex.parentsmeeting.modules.personals.activity.NetworkSolutionActivity",//网络解决方案
            "com.evrirex.parentsmeeting.modules.personals.activity.PrivacySettingActivity",//隐私设置
            "com.evrirex.parentsmeeting.modules.personals.activity.SettingEnglishNameActivity",//设置课堂笔名
            "com.evrirex.parentsmeeting.modules.personals.activity.SettingMineInfoActivity",//设置我的信息
            "com.evrirex.parentsmeeting.modules.personals.classgroup.activity.ClassGroupIMActivity",//班级群主页
            "com.evrirex.parentsmeeting.modules.personals.classgroup.activity.list.ClassGroupListActivity",//班级群列表
            "com.evrirex.parentsmeeting.modules.personals.classgroup.activity.room.ClassGroupRoomActivity",
            "com.evrirex.parentsmeeting.modules.personals.classgroup.activity.ClassStudentCardActivity",//我的班级学生卡
            "com.evrirex.parentsmeeting.modules.personals.debug.DebugH5HistoryActivity",
            "com.evrirex.parentsmeeting.modules.personals.qrcode.ScannerActivity",//二维码扫描
            "com.evrirex.parentsmeeting.modules.personals.rn.WXReactNativeActivity",//RN页面
            "com.evrirex.parentsmeeting.modules.personals.settings.SettingActivity",//设置页
            "com.evrirex.parentsmeeting.modules.personals.growthtown.GrowthTownActivity", //成长小镇
            //商城
            "com.evrirex.parentsmeeting.modules.xesmall.activity.CMBPayActivity",//招商银行安全支付
            "com.evrirex.parentsmeeting.modules.xesmall.activity.DropCourseActivity",//退课
            "com.evrirex.parentsmeeting.modules.xesmall.activity.DropCourseSuccessActivity",//退课成功
            "com.evrirex.parentsmeeting.modules.xesmall.activity.GuideShortVideoActivity",//短视频引导页
            "com.evrirex.parentsmeeting.modules.xesmall.scancode.ScanCodeVideoActivity",//短视频扫码播放
            "com.evrirex.parentsmeeting.modules.xesmall.activity.PublicLectureCourseActivity",//公开课
            "com.evrirex.parentsmeeting.modules.xesmall.activity.RecommendDiscountActivity",//领券中心
            "com.evrirex.parentsmeeting.modules.xesmall.activity.search.CourseSearchIndexActivity",//课程搜索
            "com.evrirex.parentsmeeting.modules.xesmall.activity.search.SearchRelativeCourseActivity",//搜索结果
            "com.evrirex.parentsmeeting.modules.xesmall.activity.search.SearchRelativeVideoActivity",//搜索结果
            "com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.TeacherDetailActivity",//老师详情页
            "com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.AdjustCourseActivity",//调课
            "com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.AdjustCoursePlanActivity",//调课计划
            "com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.AdjustSameOutlineCourseActivity",//调课同纲课程
            "com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.CrossDifficultyAdjustCourseActivity",//跨难度调课
            "com.evrirex.parentsmeeting.modules.xesmall.biz.cart.activity.CartClassScheduleActivity",//chi课程表
            "com.evrirex.parentsmeeting.modules.xesmall.biz.cart.activity.CartPromotionSelectActivity",//chi活动选择
            "com.evrirex.parentsmeeting.modules.xesmall.biz.cart.activity.CourseCartListActivity",//chi购物车
            "com.evrirex.parentsmeeting.modules.xesmall.biz.express.ExpressInfomationActivity",//物流信息中转页
            "com.evrirex.parentsmeeting.modules.xesmall.biz.express.ExpressLogisticsDetailActivity",//物流详情
            "com.evrirex.parentsmeeting.modules.xesmall.biz.express.LogisticsInformationActivity",//物流信息中转页

            "com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity",//订单详情
            "com.evrirex.parentsmeeting.modules.xesmall.biz.order.list.OrderListActivity",//订单列表
            "com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.RefundApplyActivity",//退款信息填写
            "com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.detail.RefundDetailActivity",//退款详情
            "com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.select.OrderChooseDropCourseActivity",
            "com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.select.OrderChooseServiceActivity",
            "com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.success.DropJustCourseSuccessActivity",
            "com.evrirex.parentsmeeting.modules.xesmall.biz.renew.RenewCenter4Activity",
            "com.evrirex.parentsmeeting.modules.xesmall.biz.renew.RenewCenterRecommendActivity",
            "com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity",
            "com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderPayActivity",
            "com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderPaySuccessActivity",

            "com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailOutlineActivity",//科目详情全课目
            "com.evrirex.parentsmeeting.modules.xesmall.list.activity.CourseAdditionalActivity", // 课程-加科播放页
            //英语课程
            "com.evrirex.parentsmeeting.modules.video.view.HomeWorkExplainVideoActivity",//讲解视频播放页
            //国学预习
            "com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.ChiPreviewTestActivity",// 国学预习预习测试
            "com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorAudioActivity",// 国学预习听课音板块
            "com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorMainActivity",// 国学预习主页
            "com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorPracticeActivity",// 国学预习答题板块
            "com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorReportActivity",// 国学预习预习报告
            //新背诵
            "com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseReciteDetailActivity",//课文详情
            "com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseReciteGrowRoadActivity",//成长之路
            "com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseReciteListActivity",//课文列表
            "com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseRecitePoemListActivity",//诗集列表
            "com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseReciteRecordActivity",//背诵记录列表
            "com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseReciteResultActivity",//背诵结果
            "com.evrirex.parentsmeeting.modules.comment.ui.activity.CourseMessageActivity",// 评论列表
            //离线下载
            "com.evrirex.parentsmeeting.modules.downLoad.activity.DownLoadCourseActivity",// 下载课程列表
            "com.evrirex.parentsmeeting.modules.downLoad.activity.DownLoadLivePlayBackActivity",// 下载列表
            "com.evrirex.parentsmeeting.modules.downLoad.activity.DownManagerActivity",// 下载管理界面
            "com.evrirex.parentsmeeting.modules.downLoad.activity.LocalCourseActivity",// 课程播放列表
            //英文原声读绘本
            "com.evrirex.parentsmeeting.modules.englishbook.activity.BookListActivity",// 绘本列表
            "com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishBookCoverActivity",// 绘本封面
            "com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishBookListDetailActivity",
            "com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishReadBookActivity",// 绘本阅读界面
            "com.evrirex.parentsmeeting.modules.englishbook.activity.PbResultActivity",// 配音结果
            //晨读
            "com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorListenActivity",//晨读听课
            "com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorReadActivity",//晨读朗读
            "com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorReadPageNewActivity",//晨读评测
            "com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorReadResultActivity",//晨读结果
            //作业
            "com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.AlreadySubmitActivity",//作业已截止
            "com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.CorrectFinishActivity",//批改完成
            "com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.EnglishWordPassTestResultActivity",//单词考试通过
            "com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.EnglishWordTestAnswerActivity",//单词考试
            "com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.ExternalBizResultActivity",//第三方测试结果
            "com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkPaperTestAnswerActivity",//测试笔考试
            "com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.MyAnswerActivity",//作业批改
            "com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.StudyNoteActivity",//课堂笔记
            "com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.SubmitSuccessPageActivity",//提交成功
            "com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.ClockStudyActivity",//营期自习
            //听读说
            "com.evrirex.parentsmeeting.modules.listenread.ui.ImProveMoreActivity",//听读说结果
            "com.evrirex.parentsmeeting.modules.listenread.ui.LisAnswerPage1Activity",//朗读评测
            "com.evrirex.parentsmeeting.modules.listenread.ui.LisAnswerPageActivity",//百词斩评测
            "com.evrirex.parentsmeeting.modules.listenread.ui.LisAnswerResPageActivity",//朗读评测结果
            "com.evrirex.parentsmeeting.modules.listenread.ui.LisChoAnsPageActivity",//选择考试
            "com.evrirex.parentsmeeting.modules.listenread.ui.LisChoAnsResPageActivity",//选择结果
            "com.evrirex.parentsmeeting.modules.listenread.ui.LisReadChoListActivity",//题目选择
            "com.evrirex.parentsmeeting.modules.listenread.ui.LisReadMainActivity",//听读说主页面
            "com.evrirex.parentsmeeting.modules.listenread.ui.LisRuleActivity",//规则
            "com.evrirex.parentsmeeting.modules.listenread.ui.ListenerAndSpeakingCommonListActivity",//阅卷通知
            "com.evrirex.parentsmeeting.modules.listenread.ui.LisWriRepPageActivity",//笔录评测
            "com.evrirex.parentsmeeting.modules.listenread.ui.LisWriRepResPageActivity",//笔录结果
            "com.evrirex.parentsmeeting.modules.listenread.ui.PraRecPagerActivity",//跟读评测
            "com.evrirex.parentsmeeting.modules.listenread.ui.PraRecPagerResActivity",//跟读结果
            //课程培养
            "com.evrirex.parentsmeeting.modules.studycenter.activity.AllCourseListActivity",//所有课程激活
            "com.evrirex.parentsmeeting.modules.studycenter.activity.CourseActivateCartActivity",//课程激活
            "com.evrirex.parentsmeeting.modules.studycenter.activity.CourseDetailActivity",//课程详情
            "com.evrirex.parentsmeeting.modules.studycenter.activity.CourseVideoActivity",//课程视屏播放
            "com.evrirex.parentsmeeting.modules.studycenter.activity.DatumActivity",//课程资料
            "com.evrirex.parentsmeeting.modules.studycenter.activity.DatumDownLoadActivity",//课程资料下载器
            "com.evrirex.parentsmeeting.modules.studycenter.activity.ExcellentCourseListOldActivity",//精品课列表
            "com.evrirex.parentsmeeting.modules.studycenter.activity.ExcellentDetailActivity",//精品课表详情
            "com.evrirex.parentsmeeting.modules.studycenter.activity.LiveNoticeActivity",//直播,微课(托福口语)
            "com.evrirex.parentsmeeting.modules.studycenter.activity.LivePlayBackActivity",//直播回放
            "com.evrirex.parentsmeeting.modules.studycenter.activity.MaterialActivity",//课件
            "com.evrirex.parentsmeeting.modules.studycenter.activity.MaterialsDownloadActivity",//课件资料包
            "com.evrirex.parentsmeeting.modules.studycenter.activity.MaterialsFileActivity",//课程资料
            "com.evrirex.parentsmeeting.modules.studycenter.activity.MyClassScheduleOldActivity",//课程表(很老的)
            "com.evrirex.parentsmeeting.modules.studycenter.activity.OutOfCourseActivity",//课程结束(谢谢)
            "com.evrirex.parentsmeeting.modules.studycenter.activity.PreClassHelpActivity",//课程帮助
            "com.evrirex.parentsmeeting.modules.studycenter.activity.PreClassPlanActivity",//课程规划
            "com.evrirex.parentsmeeting.modules.studycenter.activity.RecordCourseDetailActivity",//录播课详情
            "com.evrirex.parentsmeeting.modules.studycenter.activity.StudyCenterMainActivity",
            "com.evrirex.parentsmeeting.modules.studycenter.activity.TodoListActivity",//创作课堂代办list
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.CourseChangePlanActivity",//精品课换规划
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.ExcellentCourseListActivity",//精品课程list
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.HidedCourseActivity",//隐藏的课程
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.LocalCourseActivity",//离线课程
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.MetadataDetailActivity",//物料详情
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.MyClassScheduleActivity",//课程表
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanActivityV2",//规划
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanDetailActivityV2",//规划详情
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanLiveVideoTransferActivity",//直播录播中间页规划直播
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.TeacherNoteActivity",//老师笔记列表
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.UnfinishedTaskActivity",//未完成任务
            "com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint.LiveBackPointActivity",
            //下载测试
            "com.evrirex.parentsmeeting.taldownload.test.DownAllTaskActivity",
            "com.evrirex.parentsmeeting.taldownload.test.DownloadTestActivity",
            "com.evrirex.parentsmeeting.taldownload.test.PriorityQueueActivity",
            "com.evrirex.parentsmeeting.taldownload.test.SpeedActivity",
            "com.evrirex.parentsmeeting.module.fusionlogin.activity.ChangeRoleActivity",
            "com.evrirex.parentsmeeting.modules.livebusiness.business.commonh5.ExamVerticalActivity", // 考试页
            "com.evrirex.parentsmeeting.modules.livebusiness.business.commonh5.newCommonH5.CommonH5VerticalActivity", // 通用WebH5 页面
            "com.evrirex.parentsmeeting.modules.vipvideo.base.VipVideoActivity", // 会员视频 播放界面
            "com.evrirex.parentsmeeting.modules.vipvideo.playlist.activity.PlayListActivity", // 系列播放列表

            "com.evrirex.parentsmeeting.modules.personals.activity.DeleteAccountReasonActivity",
            "com.evrirex.parentsmeeting.modules.personals.activity.DeleteAccountCourseShowActivity",
            "com.evrirex.parentsmeeting.modules.personals.activity.DeleteAccountEntryActivity",
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.RoomListActivity",

            "com.evrirex.parentsmeeting.modules.contentcenter.community.activity.VideoDetailActivity",//视频直接进入视频详情页
            "com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.activity.CommunityTopicAggActivity",//话题聚合页 新形式
            "com.evrirex.parentsmeeting.modules.contentcenter.community.activity.CommentDetailActivity",//二级评论 新形式

            "com.evrirex.parentsmeeting.modules.personals.msg.biz.community.MsgCommunityActivity", //消息-新消息提醒
            "com.evrirex.parentsmeeting.modules.personals.msg.biz.community.EmptyActivity", //消息-预留及新消息提醒

            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanActivityForRecord", //学习进度 回放
            "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanDetailActivityForRecord" //规划详情 回放


    };

    /**
     * 仅支持ActivityResize（docker模式）的 Activity List
     */
    private final String[] onlySupportResizeActivitys = {

    };


    private boolean isConfigReaded = false;
    /**
     * Last verdict of the screen-shape check. It starts as true and is overwritten by
     * isScreenSizeSupport(Context) whenever that method computes. The field and the method share a
     * name, so be careful which one an edit touches.
     */
    private boolean isScreenSizeSupport = true;
    /**
     * Gate read by isScreenSizeSupport. While it is false the method re-measures the screen on
     * each call. If it were true, the method would return the stored isScreenSizeSupport value
     * without measuring.
     */
    private boolean isScreenSizeInit = false;


    /**
     * Field initializers, including the two name arrays, run before this constructor body. That is
     * why init can read the arrays. Each instance builds its own copies of the sets.
     */
    public PadAdaptionRules() {
        init();
    }

    /**
     * Turns the fixed arrays into lookup sets. TreeSet keeps the names sorted by String.compareTo,
     * merges any duplicate entries, and gives logarithmic contains checks. The local variables
     * shadow the same-named fields, so the this. prefix is what reads the arrays.
     */
    private void init() {
        //添加白名单
        List<String> whitePageList = Arrays.asList(this.whitePageList);
        // Arrays.asList only wraps the array. The TreeSet copies its elements, so later lookups
        // depend on the set and not on the array.
        whitePageSet = new TreeSet<>(whitePageList);

        //黑名单
        blackPageSet = new TreeSet<>();

        //只支持ActivityResize（docker模式）
        List<String> onlySupportResizeActivitys = Arrays.asList(this.onlySupportResizeActivitys);
        // Same conversion for the resize-only names. With the empty array shown, the set is empty
        // but not null, so the null guard in getResizeWindowRange never triggers after
        // construction.
        onlySupportActivityPageSet = new TreeSet<>(onlySupportResizeActivitys);
    }

    /**
     * Both public checks route the global switch through this one method. It returns whatever
     * PadAdaptionGlobalConfig.isDefaultSupportPad reports and adds no logic of its own.
     */
    private boolean isConfigSupportPad() {
        return PadAdaptionGlobalConfig.isDefaultSupportPad();
    }

    /**
     * 判断页面是否可适配成平板，默认策略
     */
    public boolean isSupportPad(Activity activity) {
        // Logging comes before the null check on purpose. String concatenation turns a null
        // activity into the text "null" instead of throwing, so the log line is still written for
        // a null call.
        Loger.d(TAG, "PageName: " + activity);
        // A null page can never get a tablet layout. Returning here also protects the getClass()
        // call below.
        if (activity == null) {
            return false;
        }
        //如果适配开关打开才有效
        boolean toPadPage = true;
        // Pages that implement PadAdaptionPage can veto the tablet layout by returning false. All
        // other pages keep the default of true, leaving the decision to the shared checks. This
        // call runs before the && chain, so it happens even on a phone.
        if (activity instanceof PadAdaptionPage) {
            toPadPage = ((PadAdaptionPage) activity).isSupportPadPageAdapter();//页面自定义
        }
        // The lookup key is the runtime class, not the declared type. For example, a subclass of
        // HomeActivity is looked up under its own name and fails the allow-list test unless it is
        // listed too.
        String pageName = activity.getClass().getName();
        // Every condition must be true, and evaluation stops at the first false one. On a
        // non-tablet device the allow list is never consulted and the screen is never measured.
        // Only a page that passes the device, switch, allow-list, deny-list and per-page checks
        // reaches the screen-size check and then the brand check. Reordering the chain changes
        // which checks run, but not the final result, because none of the later ones depends on an
        // earlier one.
        return DeviceUtils.isTablet(activity) //支持设备
                && isConfigSupportPad() //是否支持开关
                && whitePageSet.contains(pageName) //白名单检查
                && !blackPageSet.contains(pageName) //是否在黑名单
                && toPadPage //页面单独控制
                && isScreenSizeSupport(activity) //屏幕尺寸检查
                && isBrandDeviceSupport();//是否在指定品牌适配，如：希沃平板
    }

    /**
     * 判断整个app是否支持平板相关功能(如平板相关入口按钮)
     */
    public boolean isAppSupportPad(Context context) {
        // Same device-level checks as isSupportPad but with no page lookup, so any Context can be
        // used, for example to decide whether to show a tablet entry point. It shares the
        // screen-size state with isSupportPad, so both read and write the same isScreenSizeInit
        // and isScreenSizeSupport fields.
        return DeviceUtils.isTablet(context) //支持设备
                && isConfigSupportPad()//是否支持开关
                && isScreenSizeSupport(context)//屏幕尺寸检查
                && isBrandDeviceSupport();//是否在指定品牌适配，如：希沃平板

    }

    /**
     * Returns false for one specific Build.BRAND value and true for every other brand. This
     * excludes that whole brand from tablet layout even when all the other checks pass.
     */
    private boolean isBrandDeviceSupport() {
        // The constant is on the left-hand side of the brand test. The comparison is exact and
        // case-sensitive, so a brand string that differs only in letter case is not excluded.
        return !Build.BRAND.equals("seewo");
    }

    /**
     * 当前页面是否支持ActivityRezize（一个页面同时支持平板和手机登录时使用）
     */
    public int getResizeWindowRange(Activity activity) {
        //只支持Activity Resize
        if (activity != null) {
            // Uses the runtime class name, the same key as the allow list, so the membership rules
            // described for whitePageSet apply here too.
            String pageName = activity.getClass().getName();
            // The null check covers the set not having been built yet. After the constructor has
            // run, the set is non-null, and only listed pages reach return 2.
            if (onlySupportActivityPageSet != null && onlySupportActivityPageSet.contains(pageName)) {
                return 2;
            }
        }
        // Default for a null activity and for any page not in the resize-only set. With the
        // current empty array, every call ends here.
        return 1;
    }

    /**
     * 屏幕适配策略
     */
    private boolean isScreenSizeSupport(Context context) {
        // The measurement only runs while the init flag is false. Otherwise the stored verdict is
        // returned without reading the display again.
        if (!isScreenSizeInit) {
            //检查屏幕尺寸是否支持
            DisplayMetrics dm = XesScreenUtils.getScreenDisplayMetrics(context);
            // Raw pixel sizes as XesScreenUtils reports them. Width and height follow the current
            // orientation, so in landscape the width is the longer side.
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            float density = dm.density;
            float ratio = 1;
            // Converts pixels to dp by dividing by density. The cast truncates toward zero, so for
            // example 2560 px at density 2.0 gives 1280 dp and 1081 px at density 3.0 gives 360
            // dp.
            int screenWidthDp = (int) (width / density);
            int screenHeightDp = (int) (height / density);
            // The guard avoids dividing by zero. If the height rounds down to 0 dp, the ratio
            // stays at 1, which lies inside the rejected band, and the minimum side of 0 dp
            // already fails the 500 dp floor.
            if (screenHeightDp > 0) {
                // Width over height in dp, computed as a float. For a 1280×800 dp landscape tablet
                // this gives 1.6. The same tablet in portrait, at 800×1280 dp, gives 0.625.
                ratio = (float) screenWidthDp / screenHeightDp;
            }
            Loger.d(TAG, "width:" + width + " height:" + height + " density:" + density + " screenWidthdp:" + screenWidthDp
                    + " screenHeight:" + screenHeightDp);
            //屏幕宽度不小于500dp，且长宽比在0.85～1.15外才支持
            isScreenSizeSupport = Math.min(screenWidthDp, screenHeightDp) >= 500 && (ratio > 1.15f || ratio < 0.85f);
        }
        // Returns the value just computed or the one stored earlier. The same field answers both
        // isSupportPad and isAppSupportPad.
        return isScreenSizeSupport;
    }


}
