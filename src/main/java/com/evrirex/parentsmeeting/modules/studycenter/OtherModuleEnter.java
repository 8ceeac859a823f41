/*
 * Routes study-center actions to screens that live in other modules, without compile-time links to
 * those modules. Browser pages open through EvriRexRouter at path /module/Browser, with the url
 * put in a Bundle. Live-video, download, writing, capture and video entries are reached through
 * ReflexCenter: the class and static method are named as strings, and parallel arrays of parameter
 * types and values are passed with them. The recorded-video feature starts through ModuleHandler
 * with a Module descriptor. Apart from one constant, the class keeps no state, so its methods can
 * be called in any order.
 */
package com.evrirex.parentsmeeting.modules.studycenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Action;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanDetailActivityV2;

/**
 * 一些或许不是studycenter的模块,但是反射入口先放在这里
 */
public class OtherModuleEnter {
    public static final String ENTER_ROOM_FROM = "from";

    /**
     * 打开H5界面,学习报告 战报
     * @param mAct
     * @param url
     */
    public static void openStudyReportActivity(Context mAct, String url) {
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the toast and
        // the browser is not opened.
        if (!TextUtils.isEmpty(url)) {

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // This is a plain substring test anywhere in the url. For example, a url ending in
            // ?primaryReport=1 also puts fromoutside=true, and a url without that text never puts
            // the key at all.
            if (url.contains("primaryReport=1"))
            {
                bundle.putBoolean("fromoutside", true);
            }
            // The router path and the "url" key have to match what the browser module registers
            // and reads. The two other browser openers in this class use the same pair.
            EvriRexRouter.startModule(mAct, "/module/Browser", bundle);
        } else {
            XesToastUtils.showToast("学习报告未生成");
        }
    }

    /**
     * Uses the same browser route as the study-report opener but skips the primaryReport check, so
     * the bundle only ever carries url.
     */
    public static void openOnlineHomeworkActivity(Context mAct, String url) {
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            EvriRexRouter.startModule(mAct, "/module/Browser", bundle);
        } else {
            XesToastUtils.showToast("扩展练习未生成");
        }
    }

    /**
     * 进入直播间
     *
     * @param mActivity
     * @param courseId   课程id
     * @param chapterID  章id
     * @param sectionId  讲id
     * @param coursename
     */
    public static void intentToLiveVideoActivity(Activity mActivity, String courseId, String chapterID, String sectionId, int coursename) {
        // The type array and the value array are parallel: position i in each describes the same
        // argument. int.class names the primitive parameter, while coursename is autoboxed into
        // the Object array.
        Class<?>[] paramTypes = {
                Activity.class, String.class, String.class, String.class, int.class
        };
        Object[] params = {
                mActivity, courseId, chapterID, sectionId, coursename
        };
        // The target class and method are plain strings, so a rename in the live-video module is
        // not caught at compile time. This overload discards whatever the invoke returns.
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToLiveVideoActivity", paramTypes, params);
    }

    /**
     * 进入直播间
     * @param mActivity
     * @param courseId
     * @param chapterID
     * @param sectionId
     * @param coursename
     * isPlayBack  true 是直播回放false 直播
     */
    public static void intentToLiveVideoActivity(Activity mActivity, String courseId, String chapterID, String sectionId, int coursename, boolean isPlayBack) {
        // Differs from the five-argument overload only by the trailing boolean, which selects the
        // six-parameter signature of the same target method name.
        Class<?>[] paramTypes = {
                Activity.class, String.class, String.class, String.class, int.class, boolean.class
        };
        Object[] params = {
                mActivity, courseId, chapterID, sectionId, coursename, isPlayBack
        };
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToLiveVideoActivity", paramTypes, params);
    }


    /**
     * PlanDetailActivity  单讲详情页
     * @param mActivity
     * @param courseId
     * @param chapterID
     * @param sectionId
     * @param coursename
     * @param isPlayBack
     * @param action
     */
    public static void intentToActivitiesLiveVideoAndPlanDetail(final Activity mActivity, final String courseId, final String chapterID, final String sectionId,
                                                       int coursename, final boolean isPlayBack, final Action action) {
        // The plan detail intent carries stuCouId, planId (taken from sectionId) and code "1";
        // chapterID is not added as an extra. The intent is handed on only in the reflective
        // branch below.
        Intent intent = new Intent(mActivity, PlanDetailActivityV2.class);
        intent.putExtra("stuCouId", courseId);
        intent.putExtra("planId", sectionId);
        intent.putExtra("code", "1");
        // A non-null action with a non-empty target takes priority: its target is parsed as a Uri
        // and dispatched through JumpBll, and nothing else in this method runs.
        if (action != null && !TextUtils.isEmpty(action.getTarget())) {
            Uri uri = Uri.parse(action.getTarget());
            JumpBll.getInstance(mActivity).startMoudle(uri);
        } else {
            // Uses the eight-parameter signature, with the prepared intent followed by the literal
            // "liveNotice" as the final String argument.
            Class<?>[] paramTypes = {
                    Activity.class, String.class, String.class, String.class, int.class, boolean.class, Intent.class, String.class
            };
            Object[] params = {
                    mActivity, courseId, chapterID, sectionId, coursename, isPlayBack, intent, "liveNotice"
            };
            ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToLiveVideoLoad_PlanDetail_LiveVideoActivity",
                    paramTypes, params);
        }
    }

    /**
     * isExperience goes in as an int to match int.class. This signature carries course and chapter
     * ids but no section id.
     */
    public static void intentToLiveVideoActivityTutorial(Activity mActivity, String courseId, String chapterID, int isExperience) {
        Class<?>[] paramTypes = {
                Activity.class, String.class, String.class, int.class
        };
        Object[] params = {
                mActivity, courseId, chapterID, isExperience
        };
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToLiveVideoActivityTutorial",
                paramTypes, params);
    }

    /**
     * Returns the reflective result typed as Object, so callers cast it themselves.
     */
    public static Object intentTo(Activity mActivity, Bundle bundle, String livePlayRoomTeamPk) {
        Class<?>[] paramTypes = {
                Activity.class, Bundle.class, String.class
        };
        Object[] params = {
                mActivity, bundle, livePlayRoomTeamPk
        };
        return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentTo", paramTypes, params);
    }

    /**
     * Forwards only the activity and the bundle, and returns the reflective result as Object.
     */
    public static Object intentToLivePlayBackVideo(Activity mActivity, Bundle bundle) {
        Class<?>[] paramTypes = {
                Activity.class, Bundle.class
        };
        Object[] params = {
                mActivity, bundle
        };
        return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToLivePlayBackVideo", paramTypes, params);
    }

    /**
     * The Java method name differs from the reflected target, intentToLiveBackExperience, so
     * searching for one name will not find the other.
     */
    public static Object intentToLiveBack(Activity context, Bundle bundle, String livePlayRoomTeamPk) {
        Class<?>[] paramTypes = {
                Activity.class, Bundle.class, String.class
        };
        Object[] params = {
                context, bundle, livePlayRoomTeamPk
        };
        return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToLiveBackExperience", paramTypes, params);
    }

    /**
     * Forwards to the target method intentToExperience, not to a method named intentToLive.
     */
    public static Object intentToLive(Activity context, Bundle bundle, String livePlayRoomTeamPk) {
        Class<?>[] paramTypes = {
                Activity.class, Bundle.class, String.class
        };
        Object[] params = {
                context, bundle, livePlayRoomTeamPk
        };
        return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToExperience", paramTypes, params);
    }

    /**
     * The third argument is named packageName here and is forwarded unchanged as the String
     * parameter of the target.
     */
    public static Object intentToHalfBodyExperience(Activity context, Bundle data, String packageName) {
        Class<?>[] paramTypes = {
                Activity.class, Bundle.class, String.class
        };
        Object[] params = {
                context, data, packageName
        };
        return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToHalfBodyExperience", paramTypes, params);
    }

    /**
     * Forwards to intentToAIExperience; the argument shape is the same as the other Bundle-based
     * experience entries.
     */
    public static Object intentToAILive(Activity context, Bundle data, String packageName) {
        Class<?>[] paramTypes = {
                Activity.class, Bundle.class, String.class
        };
        Object[] params = {
                context, data, packageName
        };
        return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToAIExperience", paramTypes, params);
    }

    public static Object intentToStandExperience(Activity context, Bundle data, String packageName) {
        Class<?>[] paramTypes = {
                Activity.class, Bundle.class, String.class
        };
        Object[] params = {
                context, data, packageName
        };
        return ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToStandExperience", paramTypes, params);
    }

    public static void intentToDeviceDetection(Activity fragment) {
        Class<?>[] paramTypes = {
                Activity.class
        };
        Object[] params = {
                fragment
        };
        // Calls openDeviceDetectionActivity reflectively on an activity class rather than an Enter
        // class, passing the single Activity argument.
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.activity.DeviceDetectionActivity", "openDeviceDetectionActivity", paramTypes, params);
    }

    /**
     * 直播回放进入下载界面
     */
    public static void intentToDownLoadLivePlayBackActivityLive(Activity mAct, String courseId,
                                                                String stuCourseId, int courseStatus, String chapterId, String classId) {
        // This method and the two download methods after it share one six-argument shape and
        // differ only in the target method name. Each type array must stay in step with its own
        // target.
        Class<?>[] paramTypes = {
                Activity.class, String.class, String.class, int.class, String.class, String.class
        };
        Object[] params = {
                mAct, courseId, stuCourseId, courseStatus, chapterId, classId
        };
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.downLoad.DownLoadEnter", "intentToDownLoadLivePlayBackActivityLive", paramTypes, params);
    }

    /**
     * 录播进入下载界面
     */
    public static void intentToDownLoadLivePlayBackActivityRecord(Activity mAct, String courseId,
                                                                String stuCourseId, int courseStatus, String chapterId, String classId) {
        Class<?>[] paramTypes = {
                Activity.class, String.class, String.class, int.class, String.class, String.class
        };
        Object[] params = {
                mAct, courseId, stuCourseId, courseStatus, chapterId, classId
        };
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.downLoad.DownLoadEnter", "intentToDownLoadLivePlayBackActivityRecord", paramTypes, params);
    }

    /**
     * 进入录播下载界面
     */
    public static void openDownLoadCourseActivityRecord(Activity mAct, String courseId,
                                                        String stuCourseId, int courseStatus, String chapterId, String classId) {
        // Calls openDownLoadCourseActivityRecord; courseStatus is autoboxed into the values array
        // to match int.class.
        Class<?>[] paramTypes = {
                Activity.class, String.class, String.class, int.class, String.class, String.class
        };
        Object[] params = {
                mAct, courseId, stuCourseId, courseStatus, chapterId, classId
        };
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.downLoad.DownLoadEnter", "openDownLoadCourseActivityRecord", paramTypes, params);
    }

    public static void openRecordVideoActivity(Context context, Bundle bundle) {
        // The installed descriptor is looked up by name first. A fallback descriptor with fixed
        // name, version, mac, id, title and type is built only when AppBll returns null.
        Module module = AppBll.getInstance().getModuleByModuleName("instantvideo");
        if (module == null) {
            module = new Module();
            module.moduleName = "instantvideo";
            module.version = "1.0.1";
            module.mac = "98887129f80305ad07ec46519546711b";
            module.moduleId = "100005";
            module.title = "小小演说家";
            module.moduleType = 0;
        }
        // ModuleData pairs the descriptor with the caller's bundle. context is cast to Activity,
        // so passing any other Context type throws ClassCastException.
        ModuleData data = new ModuleData(module, bundle);
        ModuleHandler.start((Activity) context, data);
    }

    public static void openAiCompositionUndoneActivity(Context context, Bundle bundle) {
        // The undone and done variants share the target class and argument shape; only the method
        // name differs, openCamera here versus openViewer below.
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.iwriter.IwriterHomeEnter", "openCamera", new Class[]{Context.class, Bundle.class}, new Object[]{context, bundle});
    }

    public static void openAiCompositionDoneActivity(Context context, Bundle bundle) {
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.iwriter.IwriterHomeEnter", "openViewer", new Class[]{Context.class, Bundle.class}, new Object[]{context, bundle});
    }

    public static Fragment createLocalCourseFragment() {
        // invokeMethod is called with no argument arrays, so the target takes no arguments. A null
        // result casts to null, and a result that is not an android.app.Fragment fails the cast
        // with ClassCastException.
        Object params = ReflexCenter.invokeMethod("com.evrirex.parentsmeeting.modules.downLoad.DownLoadEnter", "createFragment");
        return (Fragment) params;
    }


    public static void openCardActivity(Context mAct, String url,boolean isHLang) {
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            if (url.contains("primaryReport=1"))
            {
                bundle.putBoolean("fromoutside", true);
            }
            // Adds isH5Land on top of the same url and fromoutside handling as the study-report
            // opener. The bundle key is isH5Land while the parameter is named isHLang.
            bundle.putBoolean("isH5Land",isHLang);
            EvriRexRouter.startModule(mAct, "/module/Browser", bundle);
        } else {
            XesToastUtils.showToast("卡牌激励打不开");
        }
    }

    public static void openCamera(Context context, int src_type) {
        // The declared first type is Activity.class, so the Context passed in has to be an
        // Activity at runtime to fit the target's signature.
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.happyexplore.capture.CaptureEnter", "start", new Class[]{Activity.class, int.class}, new Object[]{context, src_type});
    }

    public static void openVideo(Context context, int src_type) {
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.newinstantvideo.OratorEnter", "openVideo", new Class[]{Activity.class, int.class}, new Object[]{context, src_type});
    }

    public static void startVideoPreview(Context context, String videoPath) {
        // Same target class as openVideo, but the second argument is the video path string instead
        // of an int.
        ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.newinstantvideo.OratorEnter", "startVideoPreview", new Class[]{Activity.class, String.class}, new Object[]{context, videoPath});
    }
}
