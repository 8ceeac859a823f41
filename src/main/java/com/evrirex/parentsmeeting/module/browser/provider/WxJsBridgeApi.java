/*
 * Lets the page shown in a WebView call native features. Each @JavascriptInterface method gets a
 * TalJsNativeParam: its data JSON holds the page's arguments, and its callBack answers through
 * complete, progress or error. Quick queries answer at once. UI work is posted to the main thread.
 * Longer flows keep the param in a field so a later host call can answer it: login, payment, ad
 * video, reader panel, comment keyboard, course video and camera or video capture. The host must
 * forward onActivityResult, onResume and onDestroy so pending logins are answered and recording,
 * EventBus and the capture receiver are released.
 */
package com.evrirex.parentsmeeting.module.browser.provider;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.garrora.evrirex.hybrid.jsbridge.TalJsNativeParam;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.push.utils.NotificationEnableUtil;
import com.evrirex.common.util.CalendarUtil;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.util.ScreenShot;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.cache.util.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.writerlog.XesWriterLog;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.module.browser.business.BrowserBll;
import com.evrirex.parentsmeeting.module.browser.business.XesWebViewCookieUtils;
import com.evrirex.parentsmeeting.module.browser.dialog.recorder.RecorderDialog;
import com.evrirex.parentsmeeting.module.browser.dialog.recorder.ShowRecorderEntity;
import com.evrirex.parentsmeeting.module.browser.entity.CalendarNoteBean;
import com.evrirex.parentsmeeting.module.browser.event.PreTestEvent;
import com.evrirex.parentsmeeting.module.browser.nativevideo.bean.ValuableSdkBean;
import com.evrirex.parentsmeeting.widget.XesGrowthToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WxJsBridgeApi {

    /**
     * Helper that does most device, share, dialog and recording work; built from the WebView's own
     * context.
     */
    private WxJsBridgeApiLogic mJsBridgeLogic;
    private Context mContext;
    private FragmentActivity mActivity;
    private WebView mWebView;
    /**
     * Pending login request. openLoginPage sets it, and loginHandle answers it once and clears it,
     * either at once or from onResume after the login screen returns.
     */
    private TalJsNativeParam loginParam;
    private String TAG = "WxJsBridgeApi";
    /**
     * Stays null until setWxBusinessEntity is called, and getWebviewRequestParam reads it without
     * a check, so the host must set it first.
     */
    private WxBusinessEntity wxBusinessEntity;
    /**
     * Optional; while null, setNavigationBar requests are ignored.
     */
    private BrowserTitleControl mTitleControl;

    /**
     * Last ad video request; getPlayAdvertVideoCallBack answers it and it is never cleared, so
     * every later display report goes to the same param.
     */
    private TalJsNativeParam playAdvertVideoParam;

    /**
     * The context must be a FragmentActivity or the cast throws ClassCastException; several
     * methods further cast it to BrowserActivity.
     */
    public WxJsBridgeApi(Context context, WebView webView) {
        mContext = context;
        mActivity = (FragmentActivity) context;
        mWebView = webView;
        mJsBridgeLogic = new WxJsBridgeApiLogic(mWebView.getContext());
    }

    public void setWxBusinessEntity(WxBusinessEntity wxBusinessEntity) {
        this.wxBusinessEntity = wxBusinessEntity;
    }

    /**
     * 显示广告视频
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void playAdvertVideo(final TalJsNativeParam talJsNativeParam) {
        // Checks the input on the main thread and stores the param before playback starts, so a
        // display report that arrives early still finds it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (talJsNativeParam == null || talJsNativeParam.data == null) {
                    return;
                }
                playAdvertVideoParam = talJsNativeParam;
                ((BrowserActivity) mActivity).areaWebView.playAdvertVideo(talJsNativeParam.data);
            }
        });
    }

    /**
     * 获取设备信息
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void deviceInformation(TalJsNativeParam talJsNativeParam) {
        // Answers synchronously on the calling thread with the map built by the helper.
        Map<String, Object> map = mJsBridgeLogic.deviceInformation(mActivity);
        talJsNativeParam.callBack.complete(map);
    }

    /**
     * 获取设备权限
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void deviceAuthorization(final TalJsNativeParam talJsNativeParam) {
        // optInt returns 0 when "type" is absent. When checkPermissionNoAlert returns true, the
        // page gets status 1 at once. Otherwise the callback answers later with 1 for granted or 2
        // for denied.
        int type = talJsNativeParam.data.optInt("type");
        PermissionCallback mPermissionCallback = new PermissionCallback() {

            @Override
            public void onGuarantee(String permisson, int position) {
                talJsNativeParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", 1));
            }

            @Override
            public void onDeny(String permisson, int position) {
                talJsNativeParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", 2));
            }

            @Override
            public void onFinish() {
            }
        };

        // A true result means the permission is already held, so the callback does not answer and
        // this line is the only reply.
        if (XesPermission.checkPermissionNoAlert(mActivity, mPermissionCallback, type)) {
            talJsNativeParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", 1));
        }
    }

    /**
     * 打开录音页
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void openRecordPage(final TalJsNativeParam talJsNativeParam) {
        // Opens the recorder only once the permission is held: at once if checkPermission returns
        // true, or from onGuarantee after the grant. On deny the page gets no reply.
        if (mActivity == null) {
            return;
        }
        PermissionCallback mPermissionCallback = new PermissionCallback() {

            @Override
            public void onGuarantee(String permisson, int position) {
                showRecorderDialog(talJsNativeParam);
            }

            @Override
            public void onDeny(String permisson, int position) {

            }

            @Override
            public void onFinish() {
            }
        };

        if (XesPermission.checkPermission(mActivity, mPermissionCallback, 202)) {
            showRecorderDialog(talJsNativeParam);
        }
    }

    /**
     * Builds and shows the recorder from the page's JSON; the page is answered only when the
     * dialog is dismissed.
     */
    private void showRecorderDialog(final TalJsNativeParam talJsNativeParam) {

        RecorderDialog.Builder builder = new RecorderDialog.Builder(mActivity);
        try {
            // Time values from the page are scaled by 1000 before reaching the builder, so
            // maxRecordTime 60 becomes 60000. Zero or negative values leave the builder's
            // defaults.
            ShowRecorderEntity showRecorderEntity = GSONUtil.fromJson(talJsNativeParam.data.toString(), ShowRecorderEntity.class);
            if (showRecorderEntity.getMaxRecordTime() > 0) {
                builder.setMaxDuration(showRecorderEntity.getMaxRecordTime() * 1000);
            }
            if (showRecorderEntity.getMinRecordTime() > 0) {
                builder.setMinDuration(showRecorderEntity.getMinRecordTime() * 1000);
            }
            if (!TextUtils.isEmpty(showRecorderEntity.getCompleteMessage())) {
                builder.setCompleteMsg(showRecorderEntity.getCompleteMessage());
            }
            builder.setBuryIds(showRecorderEntity.getBuryIds());
            builder.setBuryParams(showRecorderEntity.getBuryParams());

            // The dismiss listener returns the recorded file path as "url" along with its
            // duration, which is the page's only result.
            final RecorderDialog dialog = builder.setDismissListener(new RecorderDialog.RecordDialogDismissListener() {
                @Override
                public void onDismiss(String path, long duration) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("url", path);
                    map.put("duration", duration);
                    talJsNativeParam.callBack.complete(map);
                }
            }).create();
            // show() is posted to the main handler because this method can be reached from the JS
            // call thread or from a permission callback.
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        } catch (Exception e) {
            // Any parse or build failure is only logged, and the page then receives no callback.
            UmsAgentManager.warningLog("RecorderDialog", e.toString());
        }
    }


    /**
     * 查询微信是否安装
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void wechatHasInstall(TalJsNativeParam talJsNativeParam) {
        // Maps availability to status 1 when the app is installed and 0 otherwise.
        boolean isWxInstall = XesShare.isWXAvailable(mActivity, AppSDkInfo.getWxAppId());
        int status = 0;
        if (isWxInstall) {
            status = 1;
        }
        talJsNativeParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", status));
    }

    /**
     * 查询网络状态
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void netWorkStatus(TalJsNativeParam talJsNativeParam) {
        // Status is whatever value NetWorkHelper reports, passed through unchanged.
        talJsNativeParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status",
                NetWorkHelper.getNetWorkState(ContextManager.getContext())));
    }

    /**
     * 获取经纬度
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void latitudeAndLongitude(TalJsNativeParam talJsNativeParam) {
        // Both values come from the cached device info using the application context, not the
        // activity.
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", XesDeviceInfoUtils.getLatitude(ContextManager.getContext()));
        map.put("longitude", XesDeviceInfoUtils.getLongitude(ContextManager.getContext()));
        talJsNativeParam.callBack.complete(map);
    }

    /**
     * 截图
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void screenShot(TalJsNativeParam talJsNativeParam) {
        // Mode 0 passes false to the screenshot helper and any other mode passes true; the
        // returned status mirrors this. An empty path is reported as error code 0.
        int mode = talJsNativeParam.data.optInt("mode");
        String path = ScreenShot.saveWebViewScreenShotPath(mActivity, mWebView, !(mode == 0));
        if (TextUtils.isEmpty(path)) {
            talJsNativeParam.callBack.error(0, "保存图片失败");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("status", mode == 0 ? 0 : 1);
            map.put("path", path);
            talJsNativeParam.callBack.complete(map);
        }
    }

    /**
     * 保存图片
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void saveImage(final TalJsNativeParam talJsNativeParam) {

        XesWriterLog.d("调用saveimage", "----");
        // Only modes 1 and 0 do anything: 1 goes to saveImage and 0 decodes base64 data. Any other
        // mode, or a missing one, which reads as 0, gets no reply. Both branches run on the main
        // handler and answer status 1 with objData[0] as the path.
        int mode = talJsNativeParam.data.optInt("mode");
        if (mode == 1) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mJsBridgeLogic.saveImage(talJsNativeParam.data, new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objData) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("status", 1);
                            map.put("path", objData[0]);
                            talJsNativeParam.callBack.complete(map);
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg) {
                            talJsNativeParam.callBack.error(errStatus, failMsg);
                        }
                    });
                }
            });
        } else if (mode == 0) {
            //base64缓存到本地
            XesWriterLog.d("缓存到本地", "----");
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mJsBridgeLogic.saveImageWithBase64(talJsNativeParam.data, new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objData) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("status", 1);
                            map.put("path", objData[0]);
                            XesWriterLog.d("缓存到本地成功", "----");
                            talJsNativeParam.callBack.complete(map);
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg) {
                            XesWriterLog.d("缓存到本地失败", "----");
                            talJsNativeParam.callBack.error(errStatus, failMsg);
                        }
                    });
                }
            });

        }
    }

    /**
     * 预览图片
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void previewImage(TalJsNativeParam talJsNativeParam) {
        // Fire-and-forget: the page gets no callback.
        mJsBridgeLogic.showImage(talJsNativeParam.data, mActivity);
    }

    /**
     * 打开登录页
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void openLoginPage(TalJsNativeParam talJsNativeParam) {
        // The param is stored before posting so loginHandle can answer it. If the user is already
        // logged in it is answered now; otherwise the login screen opens and the reply waits for
        // onResume.
        loginParam = talJsNativeParam;
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (AppBll.getInstance().isAlreadyLogin()) {
                    loginHandle(mWebView.getUrl());
                } else {
                    mJsBridgeLogic.toLogin(mActivity, mWebView.getUrl());
                }
            }
        });
    }

    /**
     * 微信小程序
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void openWechatApplet(TalJsNativeParam talJsNativeParam) {
        mJsBridgeLogic.openWxMiniProgram(talJsNativeParam.data, mActivity);
    }

    /**
     * 打开系统设置页
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void openSystemSettingsPage(TalJsNativeParam talJsNativeParam) {
        try {
            // Opens the system notification settings; any failure is printed and the page gets no
            // reply.
            NotificationEnableUtil.startNotificationNoChannel(ContextManager.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepted so the page's call resolves, but nothing is done and no reply is sent.
     */
    @JavascriptInterface
    public void webViewBouncesEnable(TalJsNativeParam talJsNativeParam) {

    }

    /**
     * 打开微信扫一扫页面
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void openWechatScanCodePage(TalJsNativeParam talJsNativeParam) {
        try {
            // Explicit component intent with a shortcut extra that opens the scanner directly. If
            // the target app is missing, startActivity throws, the exception is printed and the
            // page gets no reply.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            // NEW_TASK lets the external app start in its own task; CLEAR_TOP drops activities
            // above its launcher if that task already exists.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹窗
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void alertBySystemWithItems(final TalJsNativeParam talJsNativeParam) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsBridgeLogic.showDialog(mActivity, talJsNativeParam);
            }
        });
    }

    /**
     * toast
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void alert(final TalJsNativeParam talJsNativeParam) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // optString yields an empty string when "message" is missing; any toast failure is
                // swallowed silently.
                try {
                    XesToastUtils.showToastCenterWithDuration(
                            talJsNativeParam.data.optString("message"), R.drawable.browser_shape_mid_toast_bg,
                            Toast.LENGTH_SHORT);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 获取nav高度
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void navigationBarInfo(TalJsNativeParam talJsNativeParam) {
        talJsNativeParam.callBack.complete(mJsBridgeLogic.getBarInfo());
    }

    /**
     * 关闭webview页
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void closeWebView(TalJsNativeParam talJsNativeParam) {
        // Finishes the host activity directly without a reply to the page.
        mActivity.finish();
    }

    /**
     * 返回上页
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void goBack(final TalJsNativeParam talJsNativeParam) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The index is used only when the key exists and the WebView can move that far, so
                // index -2 goes back two entries. Otherwise the activity's own back handling runs,
                // which may close the page.
                if (talJsNativeParam.data.has("index")
                        && mWebView.canGoBackOrForward(talJsNativeParam.data.optInt("index"))) {
                    mWebView.goBackOrForward(talJsNativeParam.data.optInt("index"));
                } else {
                    ((BrowserActivity) mActivity).areaWebView.backClick();
                }
            }
        });
    }

    /**
     * 页面路由
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void webViewHistoryList(TalJsNativeParam talJsNativeParam) {
        List<String> list = mJsBridgeLogic.getHistory(mWebView);
        Map<String, Object> map = new HashMap<>();
        map.put("history", list);
        talJsNativeParam.callBack.complete(map);
    }

    /**
     * 分享
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void share(final TalJsNativeParam talJsNativeParam) {
        XesWriterLog.d("调用分享面板", "----");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success answers status 1 plus the channel. Failure and cancel both go to error:
                // failure uses the error code and cancel uses the platform id as its code.
                mJsBridgeLogic.share(mActivity, talJsNativeParam.data, new XesShareListener() {
                    @Override
                    public void onSuccess(int channel) {
                        XesWriterLog.d("分享成功", "----");
                        Map<String, Object> map = mJsBridgeLogic.buildSimpleMap("status", 1);
                        map.put("channel", channel);
                        talJsNativeParam.callBack.complete(map);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        XesWriterLog.d("分享失败", "----");
                        talJsNativeParam.callBack.error(errorCode, "分享失败");
                    }

                    @Override
                    public void onCancel(int platformID) {
                        XesWriterLog.d("分享取消", "----");
                        talJsNativeParam.callBack.error(platformID, "分享取消");
                    }

                });
            }
        });
    }

    /**
     * Activity结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its results here so flows started by the helper can
        // finish.
        if (mJsBridgeLogic != null) {
            mJsBridgeLogic.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 用户信息
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void userInformation(TalJsNativeParam talJsNativeParam) {
        talJsNativeParam.callBack.complete(mJsBridgeLogic.getUserInfo());
    }

    /**
     * 打开其他模块
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void openNativeScheme(TalJsNativeParam talJsNativeParam) {
        // Starts the route from "scheme" first; type 1 then closes this page, and any other value
        // keeps it open.
        int type = talJsNativeParam.data.optInt("type");
        StartPath.start(mActivity, talJsNativeParam.data.optString("scheme"));
        if (type == 1) {
            mActivity.finish();

        }
    }

    /**
     * 自定义头标题内容
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void setNavigationBar(TalJsNativeParam talJsNativeParam) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTitleControl != null) {
                    mTitleControl.setTitleBar(talJsNativeParam.data);
                }
            }
        });
    }


    /**
     * 打开朗读录音面板
     */
    @JavascriptInterface
    public void openReaderRecordPage(TalJsNativeParam talJsNativeParam) {
        // The param is stored for setH5ReadersCallBack and setH5ReadersCloseCallBack. The target
        // is called by reflection by class and method name, so the values must follow the order of
        // the Class array exactly; a mismatch only shows up as an exception printed here.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (talJsNativeParam == null || talJsNativeParam.data == null) {
                    return;
                }
                try {
                    openReaderRecordParam = talJsNativeParam;
                    JSONObject jsonObject = talJsNativeParam.data;
                    String title = jsonObject.optString("title");
                    String content = jsonObject.optString("content");
                    int cornerRadius = jsonObject.optInt("cornerRadius");
                    int showContent = jsonObject.optInt("showContent");
                    int contentLineCount = jsonObject.optInt("audioType");
                    String readState = jsonObject.optString("author");
                    ReflexCenter.invokeMethodWithParams("com.evrirex.contentcommon.readers.ReaderUtils", "openReaderDialog",
                            new Class[]{Context.class, String.class, String.class, int.class, int.class, int.class, String.class}, new Object[]{
                                    mActivity, title, readState, contentLineCount, showContent, cornerRadius, content
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     *上传h5需要朗读的mp3文件
     */
    @JavascriptInterface
    public void uploadRecordData(TalJsNativeParam talJsNativeParam) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (talJsNativeParam == null || talJsNativeParam.data == null) {
                    return;
                }
                try {
                    // Stored so getReaderHttpPath or getReaderError can answer once the reflective
                    // upload reports back.
                    openReaderMp3File = talJsNativeParam;
                    JSONObject jsonObject = talJsNativeParam.data;
                    String filePath = jsonObject.optString("path");
                    ReflexCenter.invokeMethodWithParams("com.evrirex.contentcommon.readers.ReaderUtils", "uploadFile",
                            new Class[]{Context.class, String.class}, new Object[]{
                                    mActivity, filePath
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示动画
     */
    @JavascriptInterface
    public void showRibbonAnimation(TalJsNativeParam talJsNativeParam) {
        // Posted to the main thread because showing a toast needs it; the page gets no reply.
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                XesGrowthToast.showGrowthToast("");
            }
        });
    }

    /**
     * 日历提醒
     */
    @JavascriptInterface
    public void calendarReminder(final TalJsNativeParam talJsNativeParam) {
        // The one-element array is a mutable holder the anonymous callback can write to. With the
        // permission already held the calendar is edited at once; on deny the page gets status 0.
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (talJsNativeParam == null || talJsNativeParam.data == null) {
                    return;
                }
                try {
                    CalendarNoteBean bean = GSONUtil.fromJson(talJsNativeParam.data.toString(), CalendarNoteBean.class);
                    final ArrayList<CalendarNoteBean.ActivityBean> activityList = bean.getActivityList();
                    final long[] aLong = {0};
                    PermissionCallback mPermissionCallback = new PermissionCallback() {

                        @Override
                        public void onGuarantee(String permisson, int position) {
                            aLong[0] = editCalendar(activityList, aLong[0]);
                            talJsNativeParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", aLong[0]));
                        }

                        @Override
                        public void onDeny(String permisson, int position) {
                            talJsNativeParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", aLong[0]));
                        }

                        @Override
                        public void onFinish() {
                        }
                    };

                    // A true result means permission is held, so the callback is not used and this
                    // branch gives the only reply.
                    if (XesPermission.checkPermissionNoAlert(mActivity, mPermissionCallback, 208)) {
                        aLong[0] = editCalendar(activityList, aLong[0]);
                        talJsNativeParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", aLong[0]));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies each reminder's "add" or "remove" in order, overwriting the running value each time,
     * so only the last operation counts. For example, an add returning 5 followed by a remove
     * returning 0 yields 0. Types other than "add" or "remove" are skipped.
     */
    private long editCalendar(ArrayList<CalendarNoteBean.ActivityBean> activityList, long aLong) {
        if (activityList != null && activityList.size() > 0) {
            for (CalendarNoteBean.ActivityBean activityBean : activityList) {
                ArrayList<CalendarNoteBean.ReminderBean> remindList = activityBean.getReminderList();
                if (remindList != null && remindList.size() > 0) {
                    for (CalendarNoteBean.ReminderBean reminderBean : remindList) {
                        if ("add".equals(reminderBean.getType())) {
                            // Adds are done only on API 24 and above; on older devices they are
                            // skipped and the previous value stays.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                aLong = CalendarUtil.addCalendarEvent(mContext, reminderBean.getUniqueValue(), activityBean.getTitle(),
                                        reminderBean.getUrl(), reminderBean.getStartTime(), reminderBean.getEndTime(), reminderBean.getBeforeTime());
                            }
                        } else if ("remove".equals(reminderBean.getType())) {
                            aLong = CalendarUtil.deleteCalendarEvent(mContext, reminderBean.getUniqueValue());
                        }
                    }
                }
            }
            // Positive results are flattened to 1; zero or negative results pass through as they
            // are, and an empty or null list returns the input unchanged.
            if (aLong > 0) {
                aLong = 1;
            }
        }
        return aLong;
    }


    /**
     * h5订单支付成功，打开native的支付成功页
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void openPaySuccessPage(final TalJsNativeParam talJsNativeParam) {
        // Missing data or an empty orderNum returns before any UI work, so nothing is broadcast
        // and the page stays open.
        if (talJsNativeParam == null || talJsNativeParam.data == null) {
            return;
        }
        final String orderNum = talJsNativeParam.data.optString("orderNum");
        if (TextUtils.isEmpty(orderNum)) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 发广播，通知支付流程界面
                Intent intent = new Intent();
                // The payment flow screens listen for this action and read "event" and "orderNum";
                // the page is closed after the broadcast.
                intent.setAction("h5_pay_progress");
                intent.putExtra("event", "success");
                intent.putExtra("orderNum", orderNum);
                mActivity.sendBroadcast(intent);
                mActivity.finish();
            }
        });
    }

    /**
     * 取消h5支付
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void cancelGroupPay(TalJsNativeParam talJsNativeParam) {
        if (talJsNativeParam == null || talJsNativeParam.data == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 发广播，通知支付流程界面
                Intent intent = new Intent();
                // Sends the same action with event "cancel" and no order number; unlike the
                // success path, the activity stays open.
                intent.setAction("h5_pay_progress");
                intent.putExtra("event", "cancel");
                mActivity.sendBroadcast(intent);
            }
        });
    }

    /**
     * 是否禁用返回手势
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void setNavigationPopGesture(final TalJsNativeParam talJsNativeParam) {
        if (talJsNativeParam == null || talJsNativeParam.data == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {
                    // disable 1 blocks the back gesture; any other value, including a missing key,
                    // which reads as 0, allows it.
                    int disable = talJsNativeParam.data.optInt("disable");
                    ((BrowserActivity) mActivity).areaWebView.setDisableBack(disable == 1);
                }
        );
    }

    /**
     * 评论
     */
    private TalJsNativeParam keyboardParam;

    /**
     * Stores the param for the keyboard callbacks below, then opens the comment panel by
     * reflection with the raw data JSON.
     */
    @JavascriptInterface
    public void openExpressionKeyboard(TalJsNativeParam talJsNativeParam) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (talJsNativeParam == null || talJsNativeParam.data == null) {
                    return;
                }
                try {
                    keyboardParam = talJsNativeParam;
                    ReflexCenter.invokeMethodWithParams("com.evrirex.contentcommon.Utils.WriteCommentUtils", "openComment",
                            new Class[]{Context.class, JSONObject.class}, new Object[]{
                                    mContext, talJsNativeParam.data
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses progress instead of complete so the page can receive several updates from one keyboard
     * session. voiceCommentId is sent as "commentId" and isRecord as "startRecord".
     */
    public void getKeyboardCallBack(String voicePath, String voiceCommentId, String content, String faceId, int isRecord) {
        if (keyboardParam != null && keyboardParam.callBack != null) {
            Map<String, Object> keyBoardresultMap = new HashMap<>();
            keyBoardresultMap.put("voicePath", voicePath);
            keyBoardresultMap.put("commentId", voiceCommentId);
            keyBoardresultMap.put("content", content);
            keyBoardresultMap.put("faceId", faceId);
            keyBoardresultMap.put("startRecord", isRecord);
            keyboardParam.callBack.progress(keyBoardresultMap);
        }
    }

    /**
     * Reports the given code as an error on the stored keyboard request; nothing happens if no
     * keyboard was opened.
     */
    public void getKeyboardErrorCallBack(int eroorCode) {
        if (keyboardParam != null && keyboardParam.callBack != null) {
            keyboardParam.callBack.error(eroorCode, "调起键盘失败");
        }
    }

    /**
     * 提前完成单元测试
     */
    @JavascriptInterface
    public void completePreTest(TalJsNativeParam talJsNativeParam) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (talJsNativeParam == null || talJsNativeParam.data == null) {
                    return;
                }
                try {
                    JSONObject data_json = talJsNativeParam.data;
                    String videoId = data_json.optString("videoId");
                    int courseId = data_json.optInt("type");
                    int nodeId = data_json.optInt("status");
                    // Only the whole data JSON is posted on EventBus as a DoneTestEvent; the page
                    // gets no direct reply.
                    EventBus.getDefault().post(new PreTestEvent.DoneTestEvent(data_json));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 课程讲解视频播放
     */
    private TalJsNativeParam valuableSdkParam;

    /**
     * Copies page JSON into a ValuableSdkBean for the activity's native player; the stored param
     * is answered by getNativeVideoCallBack.
     */
    @JavascriptInterface
    public void playCourseVideo(TalJsNativeParam talJsNativeParam) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (talJsNativeParam == null || talJsNativeParam.data == null) {
                    return;
                }
                ValuableSdkBean valuableSdkBean = new ValuableSdkBean();
                try {
                    valuableSdkParam = talJsNativeParam;
                    JSONObject data = talJsNativeParam.data;
                    valuableSdkBean.title = data.optString("title");
                    valuableSdkBean.url = data.optString("url");
                    valuableSdkBean.fid = data.optString("fid");
                    valuableSdkBean.startTime = data.optInt("startTime");
                    // org.json optDouble returns NaN for a missing key, so an absent pauseRateTime
                    // or videoRate becomes NaN after the float cast.
                    double dd = data.optDouble("pauseRateTime");
                    valuableSdkBean.pauseRateTime = (float) dd;
                    double p = 1.0f;
                    // cutRate defaults to 1.0 and is read only when the key exists, unlike the
                    // other rates.
                    if (data.has("cutRate")) {
                        p = data.optDouble("cutRate");
                    }
                    valuableSdkBean.cutRate = (float) p;
                    double videoRate = data.optDouble("videoRate");
                    valuableSdkBean.videoRate = (float) videoRate;
                    valuableSdkBean.onlyBuyOnceText = data.optString("onlyBuyOnceText");
                    valuableSdkBean.minPriceText = data.optString("minPriceText");
                    valuableSdkBean.toastStatus = data.optInt("toastStatus");

                    // Playback only happens inside BrowserActivity; in any other host the request
                    // is silently dropped.
                    if (mActivity instanceof BrowserActivity) {
                        ((BrowserActivity) mActivity).playCourseVideo(valuableSdkBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports the current play time and status to the last course video request; it can be called
     * many times and each call uses complete.
     */
    public void getNativeVideoCallBack(int playTime, int status) {
        if (valuableSdkParam != null && valuableSdkParam.callBack != null) {
            Map<String, Object> valuableSdkResultMap = new HashMap<>();
            valuableSdkResultMap.put("currentTime", playTime);
            valuableSdkResultMap.put("status", status);
            valuableSdkParam.callBack.complete(valuableSdkResultMap);
        }
    }

    /**
     * Reports 1 when the ad was displayed and 0 when not.
     */
    public void getPlayAdvertVideoCallBack(boolean display) {
        if (playAdvertVideoParam != null && playAdvertVideoParam.callBack != null) {
            playAdvertVideoParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", display ? 1 : 0));
        }
    }

    /**
     * Last reader-panel request, set in openReaderRecordPage; it is never cleared, so a later
     * result still goes to it.
     */
    private TalJsNativeParam openReaderRecordParam;

    /**
     * Sends the reading result: duration, local recording path and score.
     */
    public void setH5ReadersCallBack(long duration, int score, String recorderPath) {
        if (openReaderRecordParam != null && openReaderRecordParam.callBack != null) {
            Map<String, Object> callBackMap = new HashMap<>();
            callBackMap.put("duration", duration);
            callBackMap.put("path", recorderPath);
            callBackMap.put("score", score);
            openReaderRecordParam.callBack.complete(callBackMap);
        }
    }

    /**
     * Closing the reader panel is reported as error code -1.
     */
    public void setH5ReadersCloseCallBack() {
        if (openReaderRecordParam != null && openReaderRecordParam.callBack != null) {
            openReaderRecordParam.callBack.error(-1, "朗读者面板取消");
        }
    }

    /**
     * Last upload request, set in uploadRecordData.
     */
    private TalJsNativeParam openReaderMp3File;

    /**
     * Returns the uploaded file's address under the key "url".
     */
    public void getReaderHttpPath(String recorderPath) {
        if (openReaderMp3File != null && openReaderMp3File.callBack != null) {
            openReaderMp3File.callBack.complete(mJsBridgeLogic.buildSimpleMap("url", recorderPath));
        }
    }

    public void getReaderError(String erroCode, String errorDesc) {
        if (openReaderMp3File != null && openReaderMp3File.callBack != null) {
            try {
                // The error code arrives as a string; a non-numeric code throws
                // NumberFormatException, which is caught, and the page then gets no reply.
                openReaderMp3File.callBack.error(Integer.parseInt(erroCode), errorDesc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放语音
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void playVoice(final TalJsNativeParam talJsNativeParam) {

        mJsBridgeLogic.playVoice(talJsNativeParam);
    }

    /**
     * 暂停播放
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void pauseVoice(final TalJsNativeParam talJsNativeParam) {
        // Pauses the shared player for this activity and sends no reply.
        AudioPlayerManager.get(mActivity).pause();
    }

    /**
     * 语音评测
     */
    @JavascriptInterface
    public void startVoiceEvaluation(TalJsNativeParam talJsNativeParam) {
        mJsBridgeLogic.translateVoice(talJsNativeParam);
    }

    /**
     * 语音评测结束
     */
    @JavascriptInterface
    public void stopVoiceEvaluation(TalJsNativeParam talJsNativeParam) {
        mJsBridgeLogic.stopTranslateVoice(talJsNativeParam);
    }

    /**
     * 开始录音
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void startRecord(TalJsNativeParam talJsNativeParam) {

        mJsBridgeLogic.startRecord(talJsNativeParam);
    }

    /**
     * 停止录音
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void stopRecord(TalJsNativeParam talJsNativeParam) {
        mJsBridgeLogic.stopRecord(talJsNativeParam);
    }

    /**
     * Shared by openPaymentPage, openCameraPage and openVideoRecordPage; the capture receiver
     * answers whichever of them ran last.
     */
    private TalJsNativeParam talJsNativeParam;

    /**
     * Payment requests keyed by their hashCode; an EventBus Message reaches a request only when
     * its what equals that key.
     */
    private Map<Integer, TalJsNativeParam> talJsNativeParamMap;

    /**
     * 打开native支付页
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void openPaymentPage(TalJsNativeParam talJsNativeParam) {
        if (talJsNativeParam == null || talJsNativeParam.data == null) {
            return;
        }
        // Stored before registering so the payment flow can be tied back to this request.
        this.talJsNativeParam = talJsNativeParam;
        // Registers this object on EventBus only once, however many payments are opened; onDestroy
        // removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            isRegisterEventBus = true;
        }
        if (talJsNativeParamMap == null) {
            talJsNativeParamMap = new HashMap<>();
        }
        talJsNativeParamMap.put(talJsNativeParam.hashCode(), talJsNativeParam);
        mJsBridgeLogic.openPaymentPage(mActivity, talJsNativeParam);
    }

    /**
     * Tracks whether this instance registered itself, so onDestroy unregisters only after a
     * registration.
     */
    private boolean isRegisterEventBus;

    /**
     * Receives every Message posted on the default EventBus, on the main thread. Messages whose
     * what matches no stored payment request are ignored, and a match gets progress with msg.obj,
     * so the request stays in the map for further updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subBroadcastMsg(Message msg) {
        if (isRegisterEventBus && talJsNativeParamMap != null) {
            try {
                TalJsNativeParam talJsNativeParam = talJsNativeParamMap.get(msg.what);
                if (talJsNativeParam != null) {
                    talJsNativeParam.callBack.progress(msg.obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The host calls this when the page returns, so a login started by openLoginPage is answered
     * once the login screen closes.
     */
    public void onResume(String url) {
        loginHandle(url);
    }

    public void onPause() {
    }

    /**
     * Stops any recording and voice evaluation, and releases the EventBus registration, the
     * payment map and the capture receiver; the stored params stay.
     */
    public void onDestroy() {
        mJsBridgeLogic.stopRecord(null);
        mJsBridgeLogic.stopTranslateVoice(null);
        if (isRegisterEventBus) {
            EventBus.getDefault().unregister(this);
        }
        isRegisterEventBus = false;
        if (talJsNativeParamMap != null) {
            talJsNativeParamMap.clear();
            talJsNativeParamMap = null;
        }
        if (studycenterReceiver != null) {
            mActivity.unregisterReceiver(studycenterReceiver);
            studycenterReceiver = null;
        }
    }

    /**
     * 标题bar
     *
     * @param control
     */
    public void setTitleControl(BrowserTitleControl control) {
        this.mTitleControl = control;
    }

    /**
     * Does nothing without a pending request. autoReload defaults to 1. When logged in, cookies
     * are synced first; with autoReload 1 the page reloads and gets no callback, otherwise it gets
     * the user's code type as status. When not logged in, status is 0 either way.
     */
    private void loginHandle(String url) {
        if (loginParam != null) {
            if (AppBll.getInstance().isAlreadyLogin()) {
                XesWebViewCookieUtils.syncWebLogin(url,
                        BrowserBll.isAutoLogin(mWebView.getOriginalUrl()));
                if (loginParam.data.optInt("autoReload", 1) == 1) {
                    mWebView.reload();
                } else {
                    loginParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status",
                            UserBll.getInstance().getMyUserInfoEntity().getCode_type()));
                }
            } else {
                if (loginParam.data.optInt("autoReload", 1) == 1) {
                    loginParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", 0));
                } else {
                    loginParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", 0));
                }
            }
            // Clearing here makes each login request answered at most once.
            loginParam = null;
        }
    }

    /**
     * 获取webview请求参数
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void getWebviewRequestParam(TalJsNativeParam talJsNativeParam) {

        // Returns the business entity's createTime under "common" and its param under
        // "extraParam", then logs the map as JSON.
        Map<String, Object> map = new HashMap<>();
        map.put("common", wxBusinessEntity.getCreateTime());
        map.put("extraParam", wxBusinessEntity.getParam());
        talJsNativeParam.callBack.complete(map);

        Log.d("getWebviewRequestParam", com.alibaba.fastjson.JSONObject.toJSONString(map));
    }

    /**
     * 打开自定义相机
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void openCameraPage(TalJsNativeParam talJsNativeParam) {
        XesLog.dt(TAG, "openCameraPage:jsonParam" + talJsNativeParam);
        // Drops any earlier receiver first so only one capture result listener exists at a time.
        if (studycenterReceiver != null) {
            try {
                mActivity.unregisterReceiver(studycenterReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            studycenterReceiver = null;
        }
        this.talJsNativeParam = talJsNativeParam;
        JSONObject json_p = talJsNativeParam.data;
        JSONObject json_d = new JSONObject();
        try {
            json_d.put("p", json_p);
            // The page's data is wrapped under "p" and appended to the route's d parameter as a
            // JSON string.
            String address = "xeswangxiao://xrsApp?m=studycenter/captureRecord&l=1&st=1&d=" + json_d;
            StartPath.start(mActivity, address);
            studycenterReceiver = new StudycenterReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evrirex.parentsmeeting.modules.happyexplore.Upload");
            // The receiver is registered after the route starts and waits for the upload
            // broadcast; any exception here is printed and the page gets no reply.
            mActivity.registerReceiver(studycenterReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开自定义录像
     *
     * @param talJsNativeParam
     */
    @JavascriptInterface
    public void openVideoRecordPage(TalJsNativeParam talJsNativeParam) {
        XesLog.dt(TAG, "openVideoRecordPage:jsonParam" + talJsNativeParam);
        // Same flow as openCameraPage but with the video record route; the receiver also adds
        // duration and cover when request code 11 arrives.
        if (studycenterReceiver != null) {
            try {
                mActivity.unregisterReceiver(studycenterReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            studycenterReceiver = null;
        }
        this.talJsNativeParam = talJsNativeParam;
        JSONObject json_p = talJsNativeParam.data;
        JSONObject json_d = new JSONObject();
        try {
            json_d.put("p", json_p);
            String address = "xeswangxiao://xrsApp?m=studycenter/videoRecord&l=1&st=1&d=" + json_d;
            StartPath.start(mActivity, address);
            studycenterReceiver = new StudycenterReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evrirex.parentsmeeting.modules.happyexplore.Upload");
            mActivity.registerReceiver(studycenterReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Current capture receiver, or null; cleared by the receiver itself, by a new capture request
     * or by onDestroy.
     */
    StudycenterReceiver studycenterReceiver;

    /**
     * One-shot listener for the upload broadcast: it answers the shared talJsNativeParam with the
     * file url, then unregisters itself.
     */
    private class StudycenterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // requestCode defaults to 0; only 11 adds "duration" and "cover" to the reply, while
            // every other code sends the url alone.
            int request = intent.getIntExtra("requestCode", 0);
            XesLog.dt(TAG, "StudycenterReceiver:request=" + request);
            if (talJsNativeParam != null) {
                Map<String, Object> map = new HashMap<>();
                try {
                    String url = intent.getStringExtra("url");
                    int duration = intent.getIntExtra("duration", 0);
                    XesLog.dt(TAG, "StudycenterReceiver:rq=" + request + ",du=" + duration + ",url=" +
                            url);
                    map.put("url", url);
                    if (request == 11) {
                        map.put("duration", duration);
                        map.put("cover", intent.getStringExtra("cover"));
                    }
                    talJsNativeParam.callBack.complete(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Unregisters after the first broadcast, whether or not a reply was sent, so later
            // uploads need a new request.
            if (WxJsBridgeApi.this.studycenterReceiver != null) {
                try {
                    mActivity.unregisterReceiver(WxJsBridgeApi.this.studycenterReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WxJsBridgeApi.this.studycenterReceiver = null;
            }
        }
    }

}
