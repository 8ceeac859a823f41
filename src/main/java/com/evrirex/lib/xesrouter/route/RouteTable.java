/*
 * Maps router paths to fully qualified class names and resolves a path to its loaded class on
 * demand. The map is filled once in the static initializer and only read afterwards, by find,
 * which NativeIModule calls before it falls back to ARouter. Keys ending in "/xrsmodule" are what
 * NativeIModule looks up when a module starts through its dispatcher, and the other keys when it
 * starts without one. Because the values are plain strings, a class missing from the build shows
 * up only when find runs, as a logged null.
 */
package com.evrirex.lib.xesrouter.route;

import com.evrirex.lib.log.XesLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages the router opens by path: an Activity, a Fragment, or, for a module ("/name/xrsmodule"),
 * the AbsDispatcher that opens the module's page. A module started by its name "name" is found under
 * "/name/xrsmodule". Classes are named, not referenced, so a part left out of the build is a path the
 * router does not know.
 */
public class RouteTable {

    private static final String TAG = "RouteTable";

    /**
     * Keyed by the full path with its leading slash, and a lookup must match exactly, case
     * included. Several paths here share one class name; that is allowed because only keys must be
     * unique, and a second put of the same key would replace the first.
     */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        // home and its tabs
        ROUTES.put("/home/Home", "com.evrirex.parentsmeeting.module.home.HomeV2Activity");
        // Under a "/xrsmodule" key the value need not be a dispatcher. NativeIModule.open checks
        // the loaded class: it dispatches an AbsDispatcher subclass, starts an Activity subclass
        // with the parameters as extras, and reports the module lost for anything else. Starting
        // module "apphome" therefore opens this class directly.
        ROUTES.put("/apphome/xrsmodule", "com.evrirex.parentsmeeting.module.home.HomeV2Activity");
        // Paths without "/xrsmodule" are found by NativeIModule only when the module starts with
        // the dispatcher flag off, as with name "contentcenter/home_fragment". A class that is
        // neither an AbsDispatcher nor an Activity then reaches onLost there.
        ROUTES.put("/contentcenter/home_fragment", "com.evrirex.parentsmeeting.modules.contentcenter.home.HomeFragment");
        ROUTES.put("/contentcenter/service_fragment", "com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.ServiceFragment");
        ROUTES.put("/studycenter/center_fragment", "com.evrirex.parentsmeeting.modules.studycenter.main.StudyCenterFragmentV2");
        ROUTES.put("/personals/mine_fragment", "com.evrirex.parentsmeeting.modules.personals.mine.MineV2Fragment");

        // browser
        ROUTES.put("/module/Browser", "com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity");
        // BrowserModule renames every web module to "browser", so with the dispatcher flag on the
        // lookup is this key. With the flag off the lookup is "/browser", which has no entry here
        // and so falls through to ARouter.
        ROUTES.put("/browser/xrsmodule", "com.evrirex.parentsmeeting.module.browser.dispatcher.BrowserDispatcher");

        // content center
        ROUTES.put("/contentcenter/gradeSwitch", "com.evrirex.parentsmeeting.modules.contentcenter.home.grade.page.GradeProvinceActivity");
        ROUTES.put("/contentcenter/pre_image", "com.evrirex.parentsmeeting.modules.contentcenter.gallery.ImageGalleryActivity");
        ROUTES.put("/contentcenter/creatorDetail", "com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.activity.CreatorDetailNewActivity");
        // The same class is listed under both paths, so "contentcenter/creatorDetail" opens the
        // same page whether or not the dispatcher flag is set. Where only one form is listed, the
        // other start mode misses this table.
        ROUTES.put("/contentcenter/creatorDetail/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.activity.CreatorDetailNewActivity");
        ROUTES.put("/contentcenter/myAttentionList/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.follow.activity.FollowListActivity");
        ROUTES.put("/contentcenter/cutto/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.home.cut.HomeCutToActivity");
        ROUTES.put("/contentcenter/searchList/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.search.SearchIndexActivity");
        ROUTES.put("/contentcenter/searchResultList/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.SearchResultMoreActivity");
        ROUTES.put("/contentcenter/communityVideoDetail/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.community.activity.VideoDetailActivity");
        ROUTES.put("/contentcenter/communityCommentDetail/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.community.activity.CommentDetailActivity");
        ROUTES.put("/contentcenter/nianYuanCourse_fragment", "com.evrirex.parentsmeeting.modules.contentcenter.home.popup.TTPGuideFragment");
        // content pages that server jump URLs open; the tree names no module for them, these names are this tree's
        ROUTES.put("/contentcenter/subjectHome/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.SubjectHomeActivity");
        ROUTES.put("/contentcenter/courseDifficultyList/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.CourseDifficultyListActivity");
        ROUTES.put("/contentcenter/mostPopularSpeaker/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.MostPopularSpeakerActivity");
        ROUTES.put("/contentcenter/popularTeacher/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.PopularTeacherActivity");
        ROUTES.put("/contentcenter/freeZone/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.subject.FreeZoneActivity");
        ROUTES.put("/contentcenter/rankingListContent/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.ranking.RankingListContentActivity");
        ROUTES.put("/contentcenter/rankingListCreator/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.ranking.RankingListCreatorActivity");
        ROUTES.put("/contentcenter/communityTopicAgg/xrsmodule", "com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.activity.CommunityTopicAggActivity");
        ROUTES.put("/common/imagepreview", "com.evrirex.parentsmeeting.widget.imagepreview.ImagePreviewActivity");

        // mall, orders, address
        ROUTES.put("/mall/searchList/xrsmodule", "com.evrirex.parentsmeeting.modules.xesmall.activity.search.CourseSearchIndexActivity");
        ROUTES.put("/mall/courseList/xrsmodule", "com.evrirex.parentsmeeting.modules.xesmall.list.activity.CourseListActivity");
        // Three paths map to the cart list. Modules named "mall/shoppingCartList",
        // "pcenter/shoppingCartList" and "shoppingCart/List" all open it directly when started
        // with the dispatcher flag on.
        ROUTES.put("/mall/shoppingCartList/xrsmodule", "com.evrirex.parentsmeeting.modules.xesmall.biz.cart.activity.CourseCartListActivity");
        ROUTES.put("/pcenter/shoppingCartList/xrsmodule", "com.evrirex.parentsmeeting.modules.xesmall.biz.cart.activity.CourseCartListActivity");
        ROUTES.put("/shoppingCart/List/xrsmodule", "com.evrirex.parentsmeeting.modules.xesmall.biz.cart.activity.CourseCartListActivity");
        ROUTES.put("/xesmallCourseDetail/xrsmodule", "com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity");
        ROUTES.put("/xesmallOrderPay/xrsmodule", "com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderPayActivity");
        ROUTES.put("/pcenter/orderList/xrsmodule", "com.evrirex.parentsmeeting.modules.xesmall.biz.order.list.OrderListActivity");
        ROUTES.put("/pcenter/expressQuery/xrsmodule", "com.evrirex.parentsmeeting.modules.xesmall.biz.express.LogisticsInformationActivity");
        ROUTES.put("/addressmanager/Manager/xrsmodule", "com.evrirex.parentsmeeting.address.activity.AddressManagerActivity");

        // study center
        ROUTES.put("/studycenter/PlanDetailActivity/xrsmodule", "com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanDetailActivityV2");
        // This is a dispatcher entry. NativeIModule creates it with its no-argument constructor,
        // calls init with the current activity, and then calls dispatch with the parameters and
        // the request code.
        ROUTES.put("/studycenterPlanList/xrsmodule", "com.evrirex.parentsmeeting.modules.studycenter.dispatcher.PlanListDispatcher");
        ROUTES.put("/studycenter/PreClassPlan/xrsmodule", "com.evrirex.parentsmeeting.modules.studycenter.activity.PreClassPlanActivity");
        ROUTES.put("/studycenterUnfinishedTaskActivity/xrsmodule", "com.evrirex.parentsmeeting.modules.studycenter.dispatcher.UnfinishedTaskDispatcher");
        ROUTES.put("/ctLiteracyClassDetail/xrsmodule", "com.evrirex.parentsmeeting.modules.creative.literacyclass.dispatcher.LiteracyClassDispatcher");
        ROUTES.put("/instantvideo/xrsmodule", "com.evrirex.parentsmeeting.modules.newinstantvideo.OratorDispatcher");
        ROUTES.put("/happyexplore/exploreUpload/xrsmodule", "com.evrirex.parentsmeeting.modules.happyexplore.ExploredUploadActivity");
        ROUTES.put("/happyexplore/xrsmodule", "com.evrirex.parentsmeeting.modules.happyexplore.ExploreVideoActivity");

        // live classes: the dispatcher picks the room by the plan's pattern
        ROUTES.put("/livevideo/xrsmodule", "com.evrirex.parentsmeeting.modules.livebusiness.dispatch.LiveVideoDispatcher");

        // personal center
        ROUTES.put("/personals/setting/xrsmodule", "com.evrirex.parentsmeeting.modules.personals.settings.SettingActivity");
        ROUTES.put("/personals/editUserInfo/xrsmodule", "com.evrirex.parentsmeeting.modules.personals.activity.MineInfoActivity");
        ROUTES.put("/personals/mylike/xrsmodule", "com.evrirex.parentsmeeting.modules.personals.activity.MyLikeActivity");
        ROUTES.put("/messageNewCenter/xrsmodule", "com.evrirex.parentsmeeting.modules.personals.msg.biz.center.TransferMsgActivity");
        ROUTES.put("/common/rolewarning/xrsmodule", "com.evrirex.common.business.role.RoleWarningActivity");
        // a link for another account than the logged-in one (JumpBll)
        ROUTES.put("/wrong_user_tip/xrsmodule", "com.evrirex.parentsmeeting.module.home.WrongUserIdTipActivity");

        // login
        ROUTES.put("/login/Login", "com.evrirex.parentsmeeting.module.fusionlogin.view.impl.LoginActivity");
        ROUTES.put("/fusionlogin/changerole", "com.evrirex.parentsmeeting.module.fusionlogin.activity.ChangeRoleActivity");
        ROUTES.put("/fusionlogin/citylist", "com.evrirex.parentsmeeting.module.fusionlogin.activity.AreaListActivity");
        ROUTES.put("/fusionlogin/setinvite", "com.evrirex.parentsmeeting.module.fusionlogin.activity.InvitePersonActivity");
        ROUTES.put("/fusionlogin/verifyIdentity", "com.evrirex.parentsmeeting.module.fusionlogin.activity.VerifyIdentityActivity");
        ROUTES.put("/fusionlogin/setphonenumber", "com.evrirex.parentsmeeting.module.fusionlogin.activity.BindingPhoneNumActivity");
        ROUTES.put("/fusionlogin/resetpassword/xrsmodule", "com.evrirex.parentsmeeting.module.fusionlogin.activity.ResetPwdActivity");

        // reading and practice modules, homework capture, public live: module names the server's
        // study items give (here the module's folder name, as the live plugin configs do)
        ROUTES.put("/chinesepreview/xrsmodule", "com.evrirex.parentsmeeting.modules.chinesepreview.ChiPreviewDispatcher");
        ROUTES.put("/englishmorningread/xrsmodule", "com.evrirex.parentsmeeting.modules.englishmorningread.dispatcher.Dispatcher");
        ROUTES.put("/englishbook/xrsmodule", "com.evrirex.parentsmeeting.modules.englishbook.EnglishbookInterceptor");
        ROUTES.put("/englishbookdetail/xrsmodule", "com.evrirex.parentsmeeting.modules.englishbook.dispatch.EnglishBookDetailDispatch");
        ROUTES.put("/chineserecite/xrsmodule", "com.evrirex.parentsmeeting.modules.chineserecite.dispatcher.ChineseReciteDispatcher");
        ROUTES.put("/homeworkcapture/xrsmodule", "com.evrirex.parentsmeeting.modules.homeworkpapertest.dispatcher.HomeworkCaptureDispatcher");
        ROUTES.put("/englishword/xrsmodule", "com.evrirex.parentsmeeting.modules.homeworkpapertest.dispatcher.EnglishwordDispatcher");
        ROUTES.put("/homeworkpapertest/xrsmodule", "com.evrirex.parentsmeeting.modules.homeworkpapertest.dispatcher.HomeworkPaperTestDispatcher");
        // Listed without "/xrsmodule", so it matches module
        // "homework/HomeWorkPaperTestAnswerActivity" only when that module is started with the
        // dispatcher flag off.
        ROUTES.put("/homework/HomeWorkPaperTestAnswerActivity", "com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkPaperTestAnswerActivity");
        ROUTES.put("/videodetail/xrsmodule", "com.evrirex.parentsmeeting.modules.creative.videodetail.dispatcher.VideoClassDispatcher");
        // public lectures: the dispatcher opens the module it is started as
        ROUTES.put("/lecturedetail/xrsmodule", "com.evrirex.parentsmeeting.modules.publiclive.dispatcher.PublicDispatcher");
        // Two paths lead to one dispatcher. open puts the started module name under
        // "EXTRAKEYMODULENAME", for example "lecturedetail" or "lectureSeriesDetail", so the
        // dispatcher can tell the two apart. The name is put as given, so a module started as
        // "/lecturedetail/xrsmodule" passes that full text.
        ROUTES.put("/lectureSeriesDetail/xrsmodule", "com.evrirex.parentsmeeting.modules.publiclive.dispatcher.PublicDispatcher");
        // the H5 bridge's camera and video pages (openCameraPage, openVideoRecordPage): both wait for
        // the explore upload broadcast that these two pages send
        ROUTES.put("/studycenter/captureRecord/xrsmodule", "com.evrirex.parentsmeeting.modules.happyexplore.capture.ui.CaptureActivity");
        ROUTES.put("/studycenter/videoRecord/xrsmodule", "com.evrirex.parentsmeeting.modules.happyexplore.record.VideoRecordActivity");
    }

    /**
     * @return the class of the path, null when no page has the path or its class is not in the app
     */
    public static Class<?> find(String path) {
        // HashMap.get gives null for any unlisted path, a null path included since no null key is
        // stored. An unknown path therefore costs no class loading and writes no log.
        String className = ROUTES.get(path);
        if (className == null) {
            return null;
        }
        try {
            // Class.forName loads and initializes the class on every call and nothing is cached.
            // Each start repeats the lookup, and the target's static initializer runs on first
            // use.
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            // LinkageError is caught along with ClassNotFoundException. A class that is present
            // but fails to link or to initialize is therefore logged and treated like an unknown
            // path.
            XesLog.et(TAG, "no class " + className + " for " + path, e);
            return null;
        }
    }
}
