/*
 * Starts and stops the Flutter integration as a single app-wide Task. run first sets up
 * FlutterBoost with a delegate and then initialises FlutterEventSender and FlutterEventReceiver;
 * destroy releases them in reverse order. The delegate handles two kinds of navigation requests
 * from Flutter. Native page names trigger settings actions or open a browser or video page, and
 * Flutter routes open a transparent FlutterBoostActivity on the shared cached engine. Native
 * actions run against the top activity and often pass through a confirmation dialog. Some of them
 * report back to Flutter through FlutterBridgeUtils.sendEventToFlutter.
 */
package com.evrirex.flutterbridge;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.entity.AppInfoEntity;
import com.evrirex.flutterbridge.bridge.FlutterEventReceiver;
import com.evrirex.flutterbridge.bridge.FlutterEventSender;
import com.evrirex.flutterbridge.http.SettingBll;
import com.evrirex.flutterbridge.utils.FlutterBridgeUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.frameutils.view.XesActivityUtils;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FlutterTask extends Task {

    private static final String TAG = FlutterTask.class.getSimpleName();

    /**
     * The holder idiom creates INSTANCE lazily on first access to InstanceHolder, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final FlutterTask INSTANCE = new FlutterTask();
    }

    public static FlutterTask getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * start calls run directly on the caller's thread, so it should be called from the main
     * thread, as runOnMainThread declares.
     */
    public static void start() {
        InstanceHolder.INSTANCE.run();
    }

    public static void stop() {
        InstanceHolder.INSTANCE.destroy();
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public void run() {
        initFlutter();
        FlutterEventSender.getInstance().init();
        FlutterEventReceiver.getInstance().init();
    }

    private void initFlutter() {
        // pushNativeRoute handles Flutter requests for native screens; pushFlutterRoute opens
        // Flutter pages in a native activity.
        FlutterBoostDelegate delegate = new FlutterBoostDelegate() {
            @Override
            public void pushNativeRoute(FlutterBoostRouteOptions options) {
                // A null or empty page name does nothing, and page names not matched by the switch
                // also fall through without effect.
                if (!TextUtils.isEmpty(options.pageName())) {
                    switch (options.pageName()) {
                        case "personal/settingJump":
                            // The type argument selects the settings action. A missing or empty
                            // type does nothing, and a non-String value throws ClassCastException
                            // at this cast.
                            String type = (String) options.arguments().get("type");
                            if (!TextUtils.isEmpty(type)) {
                                if (type.equals("parentType")) {
                                    EvriRexRouter.startModule(XesActivityUtils.getTopActivity(), "/contentbase/antiAddiction/settings/xrsmodule");
                                } else if (type.equals("clearCacheType")) {//清理聊天存储空间
                                    VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog(XesActivityUtils.getTopActivity(), XesActivityUtils.getTopActivity().getApplication(), false, 2);
                                    // The no-argument Handler uses the Looper of the thread that
                                    // creates it. what 1 shows a success toast and 2 a failure
                                    // toast; any other value shows nothing.
                                    Handler mHandel = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            switch (msg.what) {
                                                case 1: {
                                                    XesToastUtils.showToast("图片语音清理成功！文字占用空间极小，不用担心哦~");
                                                    break;
                                                }
                                                case 2: {
                                                    XesToastUtils.showToast("竟然清理失败了，请再试试");
                                                    break;
                                                }
                                            }
                                            super.handleMessage(msg);
                                        }
                                    };
                                    verifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Clearing is posted as a SettingBll.ClearRunnable
                                            // that holds mHandel. In the same click, a CommonInfo
                                            // event of type clearCacheSize is sent to Flutter.
                                            AppMainHandler.post(new SettingBll.ClearRunnable(mHandel));
                                            Map<Object, Object> map = new HashMap<>();
                                            map.put("type", "clearCacheSize");
                                            FlutterBridgeUtils.sendEventToFlutter("CommonInfo", map);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                    verifyCancelAlertDialog.initInfo("清理聊天存储空间",
                                            "聊天记录中的全部图片和语音将被清除，不可恢复，是否继续？", 200).showDialog();
                                } else if (type.equals("anomalyLogType")) {//上传异常日志
                                    // The click event is logged before the dialog appears. The
                                    // upload runs only on confirm, with a SettingBll bound to
                                    // whichever activity is on top at that moment.
                                    XrsBury.clickBury(XesActivityUtils.getTopActivity().getResources().
                                            getString(R.string.me_click_05_02_009));
                                    VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog(XesActivityUtils.getTopActivity(), XesActivityUtils.getTopActivity().getApplication(), false, 2);
                                    verifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new SettingBll(XesActivityUtils.getTopActivity()).uploadErrorFile();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                    verifyCancelAlertDialog.initInfo("上传错误日志",
                                            "您确认要上传错误日志吗？", 200).showDialog();

                                } else if (type.equals("useWifiType")) {//仅WIFI下使用
                                    // The event value is "1" when the setting is currently off and
                                    // being switched on, otherwise "0". Switching off saves at
                                    // once, while switching on needs confirmation. For example, if
                                    // it is currently false, "1" is logged and the dialog is
                                    // shown; confirm saves true, and cancel sends NetSettingInfo
                                    // with type useWifiType to Flutter.
                                    AppInfoEntity appInfoEntity = AppBll.getInstance().getAppInfoEntity();
                                    XrsBury.clickBury(XesActivityUtils.getTopActivity().getResources().
                                            getString(R.string.me_click_05_02_004), !appInfoEntity.isNotificationOnlyWIFI() ? "1" : "0");
                                    if (appInfoEntity.isNotificationOnlyWIFI()) {
                                        AppBll.getInstance().saveNotificationOnlyWIFI(false);
                                    } else {
                                        VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog
                                                (XesActivityUtils.getTopActivity(), XesActivityUtils.getTopActivity().getApplication(), false, 1);
                                        verifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppBll.getInstance().saveNotificationOnlyWIFI(true);
                                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            }
                                        });
                                        verifyCancelAlertDialog.setCancelBtnListener(v -> {
                                            Map<Object, Object> map = new HashMap<>();
                                            map.put("type", "useWifiType");
                                            FlutterBridgeUtils.sendEventToFlutter("NetSettingInfo", map);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        });
                                        verifyCancelAlertDialog.setVerifyShowText("开启").initInfo(
                                                "开启后您将只能在WI-FI环境下看课或者下载，是否开启？", 200).showDialog();
                                    }
                                } else if (type.equals("changeTo4g")) {//非WIFI提醒
                                    // This works the other way round from useWifiType. Turning the
                                    // alert on saves at once, while turning it off needs
                                    // confirmation. For example, if it is currently true, "0" is
                                    // logged and the dialog is shown; confirm saves false, and
                                    // cancel sends NetSettingInfo with type changeTo4g to Flutter.
                                    AppInfoEntity appInfoEntity = AppBll.getInstance().getAppInfoEntity();
                                    XrsBury.clickBury(XesActivityUtils.getTopActivity().getResources().
                                            getString(R.string.me_click_05_02_005), !appInfoEntity.isNotificationMobileAlert() ? "1" : "0");
                                    if (appInfoEntity.isNotificationMobileAlert()) {
                                        VerifyCancelAlertDialog verifyCancelAlertDialog =
                                                new VerifyCancelAlertDialog(XesActivityUtils.getTopActivity(),
                                                        XesActivityUtils.getTopActivity().getApplication(), false, 1);
                                        verifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppBll.getInstance().saveNotificationMobileAlert(false);
                                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            }
                                        });
                                        verifyCancelAlertDialog.setCancelBtnListener(v -> {
                                            Map<Object, Object> map = new HashMap<>();
                                            map.put("type", "changeTo4g");
                                            FlutterBridgeUtils.sendEventToFlutter("NetSettingInfo", map);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        });
                                        verifyCancelAlertDialog.setVerifyShowText("关闭提醒")
                                                .initInfo("在3G/4G环境下看课可能会产生巨额的数据流量费用，建议您开启提醒。", 200)
                                                .showDialog();
                                    } else {
                                        AppBll.getInstance().saveNotificationMobileAlert(true);
                                    }
                                }
                            }
                            break;
                        case "browser":
                            String url = (String) options.arguments().get("url");
                            String title = (String) options.arguments().get("title");
                            String shareUrl = (String) options.arguments().get("shareUrl");
                            // An absent hideShareButton defaults to false; a present value is
                            // unboxed as a Boolean.
                            boolean hideShareButton = options.arguments().get("hideShareButton") != null ? (boolean) options.arguments().get("hideShareButton") : false;
                            Bundle bundle = new Bundle();
                            // The title goes into the bundle under shareFixedTitle only when it is
                            // non-empty; hideShareButton is added only when true.
                            if (!TextUtils.isEmpty(title)) {
                                bundle.putString("shareFixedTitle", title);
                            }
                            if (hideShareButton) {
                                bundle.putBoolean("hideShareButton", true);
                            }
                            //添加打开本地视频支持
                            try {
                                String host;
                                // A null or unparsable url, or one whose protocol has no handler,
                                // throws MalformedURLException here. It is caught below, and the
                                // browser still opens with the url unchanged.
                                URL urlData = new URL(url);
                                host = urlData.getHost();
                                if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
                                    url = new URL(urlData.getProtocol(), urlData.getHost(), urlData.getPath()).toString();
                                    String path = urlData.getPath();
                                    if (path.endsWith(".mp4")) {
                                        startLandVideo(url, title);
                                        // return leaves pushNativeRoute entirely, so a local video
                                        // never also opens the browser.
                                        return;
                                    }
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            BrowserActivity.openBrowser(XesActivityUtils.getTopActivity(), url, bundle);
                            break;
                    }
                }
            }

            @Override
            public void pushFlutterRoute(FlutterBoostRouteOptions options) {
                // The page is built on the cached engine with a transparent background, using the
                // route's uniqueId, its page name as the url and its arguments as url params.
                // destroyEngineWithActivity(false) keeps that engine alive after this activity
                // closes.
                FlutterBoostActivity.CachedEngineIntentBuilder builder = new FlutterBoostActivity
                        .CachedEngineIntentBuilder(FlutterBoostActivity.class)
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                        .destroyEngineWithActivity(false)
                        .uniqueId(options.uniqueId())
                        .url(options.pageName())
                        .urlParams(options.arguments());
                // Both building the intent and starting it use FlutterBoost's current activity, so
                // a page must already be in front.
                Intent intent = builder.build(FlutterBoost.instance().currentActivity());
                FlutterBoost.instance().currentActivity().startActivity(intent);
            }
        };
        // The application context is cast to Application, so BaseApplication.getContext must
        // return the Application itself. The engine callback is empty, so no extra engine
        // configuration happens.
        FlutterBoost.instance().setup(
                (Application) BaseApplication.getContext(), delegate,
                engine -> {
                }
        );
    }

    /**
     * The local file url and the title are handed to the landscape video route as videoUrl and
     * videoTitle.
     */
    private void startLandVideo(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", url);
        bundle.putString("videoTitle", title);
        EvriRexRouter.startModule("/learningcenter/landvideo", bundle);
    }

    /**
     * Releases the receiver before the sender, the reverse of the order in which run initialises
     * them.
     */
    private void destroy() {
        FlutterEventReceiver.getInstance().release();
        FlutterEventSender.getInstance().release();
    }
}
