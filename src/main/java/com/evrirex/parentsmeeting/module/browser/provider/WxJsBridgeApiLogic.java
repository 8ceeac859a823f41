/*
 * Carries out native actions requested by a hybrid web page through a JS bridge, covering device
 * and user info, image saving and viewing, login, sharing, dialogs, audio playback, speech
 * evaluation, raw recording and a payment page. Most methods read the page's JSON request, often
 * from a TalJsNativeParam's data, and answer either by returning a map or through its callBack via
 * progress, complete or error. Speech evaluation shares mp3Path, hasSuccess, timeOut,
 * mRecordFResult and mHandler across translateVoice, stopTranslateVoice and postLastData, so
 * translateVoice must run first. Recording shares mParrot and mRecordFileReceiver between
 * startRecord and stopRecord, and share stores the fragment that onActivityResult later feeds
 * once.
 */
package com.evrirex.parentsmeeting.module.browser.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.speech.delegate.EvaluatorDelegateListener;
import com.garrora.speech.delegate.PhoneScoreDelegate;
import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.evrirex.hybrid.jsbridge.TalJsNativeParam;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.file.AndroidFileUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.writerlog.XesWriterLog;
import com.evrirex.lib.share.ShareFragment;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.xespermission.PermissionItem;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.module.browser.Utils.ShowWebImage;
import com.evrirex.parentsmeeting.module.browser.business.XesWebViewCookieUtils;
import com.evrirex.parentsmeeting.module.browser.parrot.DefaultEncoder;
import com.evrirex.parentsmeeting.module.browser.parrot.DefaultRecorder;
import com.evrirex.parentsmeeting.module.browser.parrot.Parrot;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseReceiver;
import com.evrirex.parentsmeeting.module.browser.parrot.base.ParrotConfig;
import com.evrirex.parentsmeeting.module.browser.provider.speech.SpeechAiUtils;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：安卓 JsBridge 原生业务 抽象
 */
public class WxJsBridgeApiLogic {

    /**
     * Context given at construction; sharing opens only when it is a FragmentActivity, and it also
     * backs the gallery insert, the media-scan broadcast and the cloud uploads.
     */
    private Context mContext;

    public WxJsBridgeApiLogic(Context context) {
        this.mContext = context;
    }


    /**
     * Builds the page's device-info map; every value is read fresh on each call, and the memory
     * figures are integer megabytes.
     */
    public Map<String, Object> deviceInformation(Activity activity) {
        Map<String, Object> deviceInformationMap = new HashMap<>();
        try {
            deviceInformationMap.put("appVersionNumber", "" + AppUtils.getAppVersionCode(activity));
            deviceInformationMap.put("appVersion", AppUtils.getAppVersionName(activity));
            deviceInformationMap.put("systemVersion", DeviceInfo.getOsVersion());
            deviceInformationMap.put("systemName", "android");
            deviceInformationMap.put("devicename", DeviceInfo.getDeviceName());
            deviceInformationMap.put("identifierForClient", AppBll.getInstance().getAppInfoEntity().getAppUUID());//用户设备号
            deviceInformationMap.put("device", "8");//8表示安卓
            deviceInformationMap.put("deviceMemory", XesDeviceInfoUtils.getTotalMemory(ContextManager.getApplication()) / (1024 * 1024));//硬件内存（MB）
            // Each term is truncated to whole megabytes before combining, e.g. max 512, total 100
            // and free 40 give 512 - 100 + 40 = 452.
            deviceInformationMap.put("availableMemory", (java.lang.Runtime.getRuntime().maxMemory() / (1024 * 1024) - (java.lang.Runtime.getRuntime().totalMemory() / (1024 * 1024)) + (java.lang.Runtime.getRuntime().freeMemory() / (1024 * 1024)))); //App最大可用内存（MB）
            // Reports "Pad" only when the pad adaptation rules do not support this activity and
            // the device is a tablet; every other case, including supported pads, reports "Phone".
            deviceInformationMap.put("deviceType", !WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity) && DeviceUtils.isTablet(activity) ? "Pad" : "Phone");
        } catch (Exception e) {
            // A failure midway is swallowed, so the page can receive a map holding only the keys
            // put before the exception.
            e.printStackTrace();
        }
        return deviceInformationMap;
    }

    /**
     * Single-entry map used as the payload for most bridge callbacks, such as {"status": 2} or
     * {"index": 1}.
     */
    public Map<String, Object> buildSimpleMap(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Decodes a base64 image and writes it under the external cache's websaveimg/share directory
     * using the page-given name; when base64 is empty no callback fires at all.
     */
    public void saveImageWithBase64(JSONObject object, AbstractBusinessDataCallBack callBack) {
        String base64 = object.optString("base64");
        String name = object.optString("name");
        if (!TextUtils.isEmpty(base64)) {
            String base64ImageData = base64;
            // A data-URI prefix ends at a comma, so only the text after the first comma is
            // decoded.
            boolean isWithPrefix = base64ImageData.contains(",");
            if (isWithPrefix) {
                base64ImageData = base64ImageData.split(",")[1];
            }
            // Base64.decode throws IllegalArgumentException on malformed input, and that is not
            // caught here.
            byte[] imageBytes = android.util.Base64.decode(base64ImageData, android.util.Base64.DEFAULT);
            // 将图片数据转换为 Bitmap
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length,
                    new BitmapFactory.Options());
            // 图片存储的目标文件路径
            String destinationPath = ContextManager.getApplication().getExternalCacheDir() + "/websaveimg/share/";
            String savePath = destinationPath + name;
            File shareDir = new File(destinationPath);
            // Fails when the name is empty or, once canonicalized, lands outside the share
            // directory, e.g. a name of "../x.png" resolves one level up and is refused.
            if (TextUtils.isEmpty(name) || !isInsideDir(shareDir, new File(savePath))) {
                callBack.onDataFail(0, "save fail");
                return;
            }
            // When the directory already holds more than 10 entries, all its files and the
            // directory itself are deleted before the new image is saved, so it never grows
            // without bound.
            if (shareDir.exists() && shareDir.isDirectory()) {
                if (shareDir.list() != null && shareDir.list().length > 10) {
                    for (File file : shareDir.listFiles()) {
                        file.delete();
                    }
                    shareDir.delete();
                }
            }
            // Only names ending in lowercase ".png" are saved as PNG; "a.PNG" or "a.webp" are
            // written as JPEG.
            if (XesImageUtils.save(bitmap, savePath, name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG)) {
                callBack.onDataSucess(savePath);
            } else {
                callBack.onDataFail(0, "save fail");
            }
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * test; any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            // Appending the separator stops a sibling such as ".../share2/x" from matching the
            // prefix ".../share".
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    // 保存图片到相册
    public void saveImage(JSONObject data, AbstractBusinessDataCallBack callBack) {
        // The url field wins; base64 is tried only when url is empty, and the chosen string goes
        // straight to the image loader.
        String url = data.optString("url");
        if (TextUtils.isEmpty(url)) {
            url = data.optString("base64");
        }
        if (TextUtils.isEmpty(url)) {
            callBack.onDataFail(0, "no url");
            return;
        }
        // 加载图像数据的 URL 或 base64
        ImageLoader.with(ContextManager.getContext()).load(url).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable bitmap1) {
                Bitmap bitmap = XesImageUtils.drawable2Bitmap(bitmap1);
                int mode = data.optInt("mode");
                boolean isSuccess = false;
                File targetFile = null;
                // Target directory is FileConfig.savePathImageDir on external storage; a null or
                // missing directory leaves targetFile null and ends in "save fail".
                File cacheDir = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir);
                if (cacheDir != null && cacheDir.exists()) {
                    // Millisecond timestamp names keep successive saves apart, always with a .jpg
                    // extension since the bitmap is compressed as JPEG.
                    String targetFileName = System.currentTimeMillis() + ".jpg";
                    String targetFilePath = cacheDir.getPath() + File.separator + targetFileName;
                    targetFile = XesFileUtils.getFileByPath(targetFilePath);
                    if (targetFile != null) {
                        // A file left with the same name is removed so the save writes a fresh
                        // file.
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                        try {
                            isSuccess = XesImageUtils.save(bitmap, targetFile, Bitmap.CompressFormat.JPEG, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Success requires a target file, a true save result and the file actually
                // existing afterwards.
                if (targetFile == null || !isSuccess || !targetFile.exists()) {
                    callBack.onDataFail(0, "save fail");
                } else {
                    try {
                        // Inserts the file into the system image store and broadcasts a media scan
                        // so the gallery lists it; any exception or OutOfMemoryError here reports
                        // failure and returns before the success callback.
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), String.valueOf(targetFile), new File(String.valueOf(targetFile)).getName(), "");
                        Uri scanner = AndroidFileUtils.fromFile(targetFile);
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanner));
                    } catch (Exception | OutOfMemoryError e) {
                        callBack.onDataFail(0, "save fail");
                        e.printStackTrace();
                        return;
                    }
                    callBack.onDataSucess(targetFile.getPath());
                }
            }

            @Override
            public void onFail() {
                // Reached when the loader cannot fetch or decode the url or base64 string.
                callBack.onDataFail(0, "load img fail");
            }
        });
    }


    /**
     * Opens the image viewer on the given urls, starting at index, which defaults to 0 when
     * absent.
     */
    public void showImage(JSONObject jsonObject, Activity activity) {
        JSONArray urls = jsonObject.optJSONArray("urls");
        int index = jsonObject.optInt("index");
        // The JSON array is serialized and re-parsed into a list of strings for the viewer.
        List<String> urlList = JsonUtil.fromJsonList(urls.toString(), String.class);
        ShowWebImage.openHomeWorkPaperTestImageDetailActivity(activity, urlList, index);
    }

    //登录
    public void toLogin(Context mActivity, String sourceUrl) {
        // Opens the login screen with the requesting page's url passed along as source_url in the
        // bundle.
        try {
            Bundle zhudao_bundle = new Bundle();
            zhudao_bundle.putString("source_url", sourceUrl);
            LoginEnter.openLogin(mActivity, false, zhudao_bundle);
            if (mActivity instanceof Activity) {
                // An activity hosted inside a parent must set the slide-up transition on the
                // parent for it to take effect.
                if (((Activity) mActivity).getParent() != null) {
                    ((Activity) mActivity).getParent().overridePendingTransition(R.anim.anim_slide_from_bottom_login, 0);
                } else {
                    ((Activity) mActivity).overridePendingTransition(R.anim.anim_slide_from_bottom_login, 0);
                }
            }
        } catch (Exception e) {
            // Errors are reported to the crash service rather than thrown back to the bridge.
            XrsCrashReport.postCatchedException(e);
        }
    }


    /**
     * Launches a mini program from appletId, path and programType through the share library,
     * passing the app's share ids.
     */
    public void openWxMiniProgram(JSONObject object, Activity activity) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setWxMiniId(object.optString("appletId"));
        shareEntity.setWxMiniPath(object.optString("path"));
        //环境
        shareEntity.setWxMiniProgramType(object.optInt("programType"));
        XesShare.openWXLaunchMiniProgram(activity, shareEntity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
    }

    /**
     * Returns the status bar height in dp, falling back to 20 when it reads as 0 or throws, plus a
     * fixed title height of 50 dp converted to pixels.
     */
    public Map<String, Integer> getBarInfo() {
        int stautsBarHeight = 0;
        try {
            stautsBarHeight = XesDensityUtils.px2dp(XesBarUtils.getStatusBarHeight(ContextManager.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stautsBarHeight == 0) {
            stautsBarHeight = 20;
        }
        Map<String, Integer> bar = new HashMap<>();
        bar.put("stautsBarHeight", stautsBarHeight);
        // Units differ between the two keys: stautsBarHeight is in dp while height is in pixels.
        bar.put("height", XesDensityUtils.dp2px(50));
        return bar;
    }

    /**
     * Lists the url of every entry in the WebView's back/forward history in list index order.
     */
    public List<String> getHistory(WebView view) {
        // 获取 WebView 的历史记录
        WebBackForwardList historyList = view.copyBackForwardList();
        // 获取 WebBackForwardList 中的项目数量
        int count = historyList.getSize();
        List<String> list = new ArrayList<>();
        // 遍历 WebBackForwardList 中的每个项目
        for (int i = 0; i < count; i++) {
            // 获取指定索引的项目
            WebHistoryItem item = historyList.getItemAtIndex(i);
            // 获取项目的 URL
            String url = item.getUrl();
            list.add(url);
        }
        return list;
    }

    /**
     * Both stuId and userId carry the student id; grade and region come from the WebView cookie
     * helpers.
     */
    public Map<String, String> getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        map.put("userId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        map.put("gradeId", XesWebViewCookieUtils.syncGrade());
        map.put("provinceId", XesWebViewCookieUtils.synncRegion());
        return map;
    }


    /**
     * Maps the page's share JSON onto a ShareEntity and opens the share panel; the panel opens
     * only when mContext is a FragmentActivity.
     */
    public void share(Activity activity, JSONObject shareJson, XesShareListener xesShareListener) {
        ShareEntity shareEntity = new ShareEntity();
        try {
            // Defaults when absent: type 1, needPreView 1, appletsType 0, and false for
            // isOneKeyShare.
            shareEntity.setShareType(shareJson.optInt("type", 1));// 分享类型
            shareEntity.setTitle(shareJson.optString("title"));
            shareEntity.setDescription(shareJson.optString("describe"));
            shareEntity.setUrl(shareJson.optString("shareURL"));
            shareEntity.setImgUrl(shareJson.optString("imageURL"));
            shareEntity.setIsNeedPreView(shareJson.optInt("needPreView", 1));//是否需要预览
            shareEntity.setImageLocalPath(shareJson.optString("imageLocalPath"));//分享图片本地地址
            shareEntity.setIconUrl(shareJson.optString("iconUrl"));
            int scence = shareJson.optInt("scence", 31);
            // A scene of 0 is treated like a missing one, so both end up as 31.
            shareEntity.setShareScene(scence != 0 ? scence : 31);
            shareEntity.setCommImgUrl(shareJson.optString("commImgUrl"));
            shareEntity.setBusinessId(shareJson.optInt("businessId"));
            shareEntity.setBusinessType(shareJson.optString("businessType"));//业务类型
            shareEntity.setOneKeyShare(shareJson.optBoolean("isOneKeyShare"));
            shareEntity.setWxMiniId(shareJson.optString("appletsId"));
            shareEntity.setWxMiniPath(shareJson.optString("appletsPath"));
            shareEntity.setAgentKey(shareJson.optString("agentKey"));
            shareEntity.setWxMiniProgramType(shareJson.optInt("appletsType", 0));
            //页面缩略图
            shareEntity.setWxMiniPageThumbImageUrl(shareJson.optString("thumbImageURL"));
            // Optional arrays are converted with fastjson into typed lists; absent keys leave the
            // entity's lists untouched.
            if (shareJson.optJSONArray("shareSort") != null) {
                shareEntity.setSortShare(JSON.parseArray(Objects.requireNonNull(shareJson.optJSONArray("shareSort")).toString(), Integer.class));
            }
            if (shareJson.optJSONArray("douyinFiles") != null) {
                shareEntity.setDouYinFiles(JSON.parseArray(Objects.requireNonNull(shareJson.optJSONArray("douyinFiles")).toString(), String.class));
            }
            if (shareJson.optJSONArray("douyinTopic") != null) {
                shareEntity.setDouYinTopic(JSON.parseArray(Objects.requireNonNull(shareJson.optJSONArray("douyinTopic")).toString(), String.class));
            }
        } catch (Exception e) {
            // Any parsing exception reports failure code 3 and stops before the panel opens.
            xesShareListener.onFailed(3);
            XesWriterLog.d("分享失败", "----");
            e.printStackTrace();
            return;
        }
        if (mContext instanceof FragmentActivity) {
            shareFragment = ShareFragment.openXesShare((FragmentActivity) mContext, shareEntity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(), xesShareListener);
        }
    }

    /**
     * Share panel from the latest share call, kept so onActivityResult can forward results to it.
     */
    private ShareFragment shareFragment;

    /**
     * Forwards one activity result to the open share panel, then drops the reference so later
     * results are not sent to it again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
            shareFragment = null;
        }
    }

    /**
     * Shows a confirm dialog from title, message and one or two items, returning the tapped item's
     * index value through callBack.complete.
     */
    public void showDialog(Activity activity, TalJsNativeParam param) {
        int verifyIndex = 0;
        String verifyShowText = "";

        int cancelIndex = 0;
        String cancelShowText = "";
        String title = param.data.optString("title");
        String message = param.data.optString("message");
        JSONArray items = param.data.optJSONArray("items");
        int code = 0;
        // With two items, items[1] fills the confirm button and items[0] the cancel button.
        if (items != null && items.length() == 2) {
            JSONObject verifyOption = items.optJSONObject(1);
            verifyShowText = verifyOption.optString("title");
            verifyIndex = verifyOption.optInt("index");
            JSONObject cancelOption = items.optJSONObject(0);
            cancelShowText = cancelOption.optString("title");
            cancelIndex = cancelOption.optInt("index");
            // Style code: 1 when title or message is empty, 2 when both are present; the one-item
            // branch uses 3 and 4 the same way.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
                code = 1;
            } else {
                code = 2;
            }
        } else if (items != null && items.length() == 1) {
            JSONObject verifyOption = items.optJSONObject(0);
            verifyShowText = verifyOption.optString("title");
            verifyIndex = verifyOption.optInt("index");
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
                code = 3;
            } else {
                code = 4;
            }

        } else {
            // Zero or more than two items, or no items array, report an error and leave code 0, so
            // no dialog is shown.
            param.callBack.error(0, "param error");
        }
        if (code != 0) {
            VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog(activity, activity.getApplication(), false, code);
            verifyCancelAlertDialog.initInfo(title, message);
            // Indexes are copied into effectively final locals so the anonymous click listeners
            // can capture them.
            int finalVerifyIndex = verifyIndex;
            verifyCancelAlertDialog.setVerifyShowText(verifyShowText);
            verifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button reports the index value supplied by the page, not the item's
                    // array position.
                    param.callBack.complete(buildSimpleMap("index", finalVerifyIndex));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            int finalCancelIndex = cancelIndex;
            verifyCancelAlertDialog.setCancelShowText(cancelShowText);
            verifyCancelAlertDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    param.callBack.complete(buildSimpleMap("index", finalCancelIndex));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            verifyCancelAlertDialog.showDialog();
        }
    }

    /**
     * Plays the audio at data.url and streams its state as status codes: 2 while playing, 5 on
     * pause, 4 on error, 3 on stop and on completion.
     */
    public void playVoice(TalJsNativeParam param) {
        AudioPlayerManager.get(ContextManager.getContext()).start(
                param.data.optString("url"),
                new PlayerCallback() {


                    @Override
                    public void onCompletion(Object mark, AudioPlayerManager manager) {
                        // Completion is the one event sent through complete; stop also reports
                        // status 3 but only as progress.
                        param.callBack.complete(buildSimpleMap("status", 3));
                    }

                    @Override
                    public void onPlaying(Object mark, AudioPlayerManager manager) {
                        super.onPlaying(mark, manager);
                        param.callBack.progress(buildSimpleMap("status", 2));
                    }

                    @Override
                    public void onPause(Object mark, AudioPlayerManager manager) {
                        super.onPause(mark, manager);
                        param.callBack.progress(buildSimpleMap("status", 5));
                    }

                    @Override
                    public void onStop(Object mark, AudioPlayerManager manager) {
                        super.onStop(mark, manager);
                        param.callBack.progress(buildSimpleMap("status", 3));
                    }

                    @Override
                    public void onError(String info, Object mark, AudioPlayerManager manager) {
                        super.onError(info, mark, manager);
                        param.callBack.progress(buildSimpleMap("status", 4));
                    }

                    @Override
                    public void onGetMaxDuration(int time) {
                        super.onGetMaxDuration(time);
                        Map<String, Object> map = new HashMap<>();
                        // Player times arrive in milliseconds and are truncated to whole seconds,
                        // e.g. 2500 becomes 2.
                        map.put("totalTime",time/1000);
                        map.put("status", 2);
                        param.callBack.progress(map);
                    }

                    @Override
                    public void onProgress(int time, Object mark, AudioPlayerManager manager) {
                        super.onProgress(time, mark, manager);
                        Map<String, Object> map = new HashMap<>();
                        map.put("currentTime",time/1000);
                        map.put("status", 2);
                        param.callBack.progress(map);
                    }
                });
    }

    /**
     * Path of the recording from the latest translateVoice call, reused by the fallback upload in
     * postLastData.
     */
    private String mp3Path;

    /**
     * Starts a speech evaluation of data.content, recording to an mp3 that is uploaded once a
     * final score arrives; results go out as progress callbacks.
     */
    public void translateVoice(TalJsNativeParam param) {
        XesWriterLog.d("测评log", "调用测评开始");
        String voiceName = "voice" + System.currentTimeMillis();
        String context = param.data.optString("content");
        int maxFrontSilence = param.data.optInt("maxForeMuteTime", 10);//前置静音时间；
        int maxMuteTime = param.data.optInt("maxMuteTime", 5);//尾部静音时间；
        int sourceType = param.data.optInt("sourceType", 1);
        // Page timeout in seconds, default 0, stored in milliseconds for stopTranslateVoice, e.g.
        // 10 becomes 10000.
        timeOut = param.data.optInt("timeOut", 0);//超时时间；
        timeOut = timeOut * 1000;
        Context applicationContext = ContextManager.getContext();
        // With no network the call fails with code 1132 before any permission check or recording.
        if (!NetWorkHelper.isNetworkAvailable(applicationContext)) {
            param.callBack.error(1132, "网络连接失败");
            return;
        }
        // If any of the requested permissions is not granted, the call fails with code 1102 and
        // nothing is recorded.
        List<PermissionItem> unPermissionList = XesPermission.checkPermissionNoAlertUnPerList(applicationContext, null, 202, 205);
        if (unPermissionList != null && unPermissionList.size() > 0) {
            param.callBack.error(1102, "没有存储或麦克风权限");
            return;
        }
        File videoDir = XesFileUtils.createOrExistsSDCardDirForFile("parentsmeeting/speechFunction/");
        // voiceName is always built with a timestamp, so the timestamp-only fallback name applies
        // only if that changes.
        String videoNameInner = TextUtils.isEmpty(voiceName) ? System.currentTimeMillis() + "" : voiceName;
        File videoFile = new File(videoDir, videoNameInner + ".mp3");
        mp3Path = videoFile.getAbsolutePath();
        // Reset per evaluation so a fallback upload scheduled by stopTranslateVoice runs unless a
        // final result arrives first.
        hasSuccess = false;
        // Only a sourceType of 2 passes true to the evaluator; forward and trailing silence limits
        // default to 10 and 5.
        SpeechAiUtils.startEnglishEvaluator(applicationContext, context, sourceType == 2,
                videoFile.getAbsolutePath(), maxFrontSilence, maxMuteTime,
                new EvaluatorDelegateListener() {

                    @Override
                    public void onBeginOfSpeech() {
                        param.callBack.progress(buildSimpleMap("status", 1));
                    }

                    @Override
                    public void onResult(String resultStr) {
                        // The raw result string is kept so the fallback upload can still report
                        // the latest scores.
                        mRecordFResult = resultStr;
                        ResultEntityDelegate resultEntity = JsonUtil.GsonToBean(resultStr, ResultEntityDelegate.class);
                        // Status 1 is an intermediate result and only its volume is sent to the
                        // page.
                        if (resultEntity.getStatus() == 1) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("volume", resultEntity.getVolume());
                            XesWriterLog.d("测评中间结果", "中间结果" + resultStr.substring(0, 20));
                            param.callBack.progress(map);
                        } else if (resultEntity.getStatus() == 0) {
                            // Status 0 is final: hasSuccess is set before uploading so a pending
                            // fallback task exits without uploading a second time.
                            hasSuccess = true;
                            XesWriterLog.d("测评log", "测评最终结果， 开始上传oss");
                            XesCloudUploadBusiness uploadBusiness = new XesCloudUploadBusiness(mContext);
                            CloudUploadEntity uploadEntity = new CloudUploadEntity();
                            uploadEntity.setFilePath(videoFile.getAbsolutePath());
                            uploadEntity.setType(2);
                            uploadEntity.setCloudPath(CloudDir.PASS_ONLINE);//云存储路径

                            uploadBusiness.asyncUpload(uploadEntity, new XesStsUploadListener() {
                                @Override
                                public void onProgress(XesCloudResult result, int position) {

                                }

                                @Override
                                public void onSuccess(XesCloudResult result) {
                                    XesWriterLog.d("测评log", "测评上传oss成功");
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("fileURL", result.getHttpPath());
                                    map.put("volume", resultEntity.getVolume());
                                    // Duration is scaled by 1000 as a double, e.g. 1.5 becomes
                                    // 1500.0.
                                    map.put("speech_duration", resultEntity.getSpeechDuration() * 1000.0);
                                    map.put("integrity", resultEntity.getIntegrity());
                                    map.put("pron_score", resultEntity.getPronScore());
                                    List<String> nbest = new ArrayList<>();
                                    // Each phoneme score becomes a "word:score" string, e.g.
                                    // "cat:85".
                                    for (PhoneScoreDelegate lstPhonemeScore : resultEntity.getLstPhonemeScore()) {
                                        String va = lstPhonemeScore.getWord() + ":" + lstPhonemeScore.getScore();
                                        nbest.add(va);

                                    }
                                    map.put("nbest", nbest);
                                    Map<String, Object> fluencyMap = new HashMap<>();
                                    fluencyMap.put("overall", resultEntity.getFluencyScore());
                                    map.put("fluency", fluencyMap);
                                    XesWriterLog.d("测评log", "测评结束，给前端回调 " + result.getHttpPath());
                                    // Clears everything pending on mHandler, including a scheduled
                                    // fallback upload, before sending the final scores.
                                    mHandler.removeCallbacksAndMessages(null);
                                    param.callBack.progress(map);
                                }

                                @Override
                                public void onError(XesCloudResult result) {
                                    XesWriterLog.d("测评log", "测评结束，上传失败");
                                    // Upload failure reports the evaluator's original code along
                                    // with a generic message.
                                    param.callBack.error(resultEntity.getOriCode(), "评测出了点异常");
                                }
                            });
                        } else {
                            // Any status other than 0 or 1 is treated as an evaluation failure.
                            XesWriterLog.d("测评log", "失败 code is " + resultEntity.getOriCode());
                            param.callBack.error(resultEntity.getOriCode(), "评测出了点异常");
                        }
                    }

                    @Override
                    public void onVolumeUpdate(int i) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("status", 2);
                        map.put("data", buildSimpleMap("volume", i));
                    }
                });

    }

    /**
     * Stops the evaluator; when translateVoice set a nonzero timeout, it first schedules the
     * fallback upload so the page still gets a file if no final result arrives.
     */
    public void stopTranslateVoice(TalJsNativeParam param) {
        if (timeOut != 0 && param != null) {
            postLastData(param);
        }
        XesWriterLog.d("测评log", "调用停止测评");
        SpeechAiUtils.stop();
    }


    /**
     * True once a final evaluation result has arrived; checked by the fallback task to skip its
     * upload.
     */
    private boolean hasSuccess = false;
    /**
     * Margin in milliseconds taken off timeOut when scheduling the fallback upload.
     */
    private long PRE_TIME = 3 * 1000;
    /**
     * Evaluation timeout in milliseconds taken from the latest translateVoice call; 0 disables the
     * fallback.
     */
    private long timeOut;
    /**
     * Created on the thread that constructs this object, so fallback tasks run on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Latest raw evaluator result, re-parsed by the fallback task; null until a result arrives.
     */
    private String mRecordFResult;

    /**
     * Schedules a fallback that uploads mp3Path and reports it with the latest scores, unless a
     * final result has already set hasSuccess.
     */
    public void postLastData(TalJsNativeParam param) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is scheduled, so a final result arriving
                // during the delay cancels the upload.
                if (hasSuccess) {
                    return;
                }
                XesWriterLog.d("测评log", "测评结束 走兜底的上传， 开始上传oss");
                XesCloudUploadBusiness uploadBusiness = new XesCloudUploadBusiness(mContext);
                CloudUploadEntity uploadEntity = new CloudUploadEntity();
                uploadEntity.setFilePath(mp3Path);
                uploadEntity.setType(2);
                uploadEntity.setCloudPath(CloudDir.PASS_ONLINE);//云存储路径
                // Parses the last stored result, which may be only an intermediate one or null
                // when none arrived.
                ResultEntityDelegate resultEntity = JsonUtil.GsonToBean(mRecordFResult, ResultEntityDelegate.class);
                uploadBusiness.asyncUpload(uploadEntity, new XesStsUploadListener() {
                    @Override
                    public void onProgress(XesCloudResult result, int position) {
                    }

                    @Override
                    public void onSuccess(XesCloudResult result) {
                        XesWriterLog.d("测评log", "测评上传oss成功");
                        Map<String, Object> map = new HashMap<>();
                        map.put("fileURL", result.getHttpPath());
                        // Without any result only the uploaded file URL is reported.
                        if (resultEntity == null) {
                            param.callBack.progress(map);
                            return;
                        }
                        map.put("volume", resultEntity.getVolume());
                        map.put("speech_duration", resultEntity.getSpeechDuration() * 1000.0);
                        map.put("integrity", resultEntity.getIntegrity());
                        map.put("pron_score", resultEntity.getPronScore());
                        List<String> nbest = new ArrayList<>();
                        for (PhoneScoreDelegate lstPhonemeScore : resultEntity.getLstPhonemeScore()) {
                            String va = lstPhonemeScore.getWord() + ":" + lstPhonemeScore.getScore();
                            nbest.add(va);

                        }
                        map.put("nbest", nbest);
                        Map<String, Object> fluencyMap = new HashMap<>();
                        fluencyMap.put("overall", resultEntity.getFluencyScore());
                        map.put("fluency", fluencyMap);
                        XesWriterLog.d("测评log", "测评结束，兜底返回给前端回调 " + result.getHttpPath());
                        param.callBack.progress(map);
                    }

                    @Override
                    public void onError(XesCloudResult result) {
                        XesWriterLog.d("测评log", "测评结束兜底也失败，上传失败");
                        // Falls back to error code 0 when there is no parsed result to take the
                        // code from.
                        param.callBack.error(resultEntity != null ? resultEntity.getOriCode() : 0, "评测出了点异常");
                    }
                });
            }
        };
        // Runs timeOut minus 3 s later, e.g. 10000 - 3000 = 7000 ms; a timeout under 3 s gives a
        // negative delay, which Handler treats as 0.
        mHandler.postDelayed(task, timeOut - PRE_TIME);
    }

    /**
     * Active recorder; startRecord and stopRecord both destroy the previous one so only one
     * records at a time.
     */
    private Parrot mParrot;
    /**
     * File writer for the current recording, present only when the page asked for saveLocation.
     */
    private RecordFileReceiver mRecordFileReceiver;

    /**
     * Starts raw recording, streaming base64 audio chunks to the page as progress; format 0 sends
     * PCM and format 1 sends encoded data.
     */
    public void startRecord(TalJsNativeParam param) {
        // A still-running recorder is destroyed first, so a repeated call restarts recording.
        if (mParrot != null) {
            mParrot.destroy();
        }
        // Without the recording permission the call fails with code 1101 and no recorder is built.
        boolean permission = XesPermission.checkPermission(ContextManager.getApplication(), new int[]{202});
        if (!permission) {
            param.callBack.error(1101, "没有录音权限");
            return;
        }
        int type = param.data.optInt("format");
        Parrot.Builder builder = new Parrot.Builder().setConfig(new ParrotConfig.Builder().create())
                .setRecorder(new DefaultRecorder()).addReceiver(new BaseReceiver.Adapter() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onPause() {
                        super.onPause();
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                    }

                    @Override
                    public void onResume() {
                        super.onResume();
                    }

                    @Override
                    public void onError(int errCode, String errInfo) {
                        super.onError(errCode, errInfo);
                        param.callBack.error(errCode, errInfo);
                    }

                    @Override
                    public void onReceivePCMData(byte[] data) {
                        super.onReceivePCMData(data);
                        // PCM chunks are forwarded only for format 0, encoded chunks only for
                        // format 1, so each chunk is sent once in a single form.
                        if (type == 0) {
                            // Base64.DEFAULT wraps its output with line breaks, so the page
                            // receives multi-line strings.
                            String encodedString = new String(android.util.Base64.encode(data, android.util.Base64.DEFAULT));
                            param.callBack.progress(buildSimpleMap("data",encodedString));
                        }
                    }

                    @Override
                    public void onDurationUpdate(long duration) {
                        super.onDurationUpdate(duration);
                    }

                    @Override
                    public void onReceiveEncodeData(byte[] encodeData) {
                        super.onReceiveEncodeData(encodeData);
                        if (type == 1) {
                            String encodedString = new String(android.util.Base64.encode(encodeData, android.util.Base64.DEFAULT));
                            param.callBack.progress(buildSimpleMap("data",encodedString));
                        }
                    }
                });
        // A nonzero saveLocation also writes audio to browser_record/record.pcm or record.mp3 in
        // the external cache; otherwise a receiver left from an earlier call is released and
        // cleared.
        if (param.data.optInt("saveLocation") != 0) {
            builder.addReceiver(mRecordFileReceiver = new RecordFileReceiver(type, ContextManager.getApplication().getExternalCacheDir() + "/browser_record/" + "record." + (type == 0 ? "pcm" : "mp3")));
        }else {
            if (mRecordFileReceiver != null) {
                mRecordFileReceiver.release();
                mRecordFileReceiver = null;
            }
        }
        // The encoder is set only for format 1, which is when encoded data is produced.
        if (type == 1) {
            builder.setEncoder(new DefaultEncoder());
        }
        mParrot = builder.create();
        mParrot.startRecord();
    }

    /**
     * Stops and destroys the recorder, then, when a file receiver exists and param is given,
     * reports the file path through complete and releases the receiver.
     */
    public void stopRecord(TalJsNativeParam param) {
        if (mParrot != null) {
            mParrot.stopRecord();
            mParrot.destroy();
            mParrot = null;
        }
        if (mRecordFileReceiver != null && param != null) {
            param.callBack.complete(buildSimpleMap("path", mRecordFileReceiver.getFilePath()));
            mRecordFileReceiver.release();
        }
    }

    /**
     * Opens the order payment route with a copy of the request data; when param or its data is
     * null nothing happens.
     */
    public void openPaymentPage(Activity activity, TalJsNativeParam param) {
        // Posted to the main thread, since the route starts an activity.
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                try {
                    if (param != null && param.data != null) {
                        jsonObject = new JSONObject(param.data.toString());
                        // The copy is tagged with this param's hash code under broadcastMsgWhatId
                        // before being passed to the route.
                        jsonObject.put("broadcastMsgWhatId", param.hashCode());
                        StartPath.start(activity, "/xesmallOrderPay/xrsmodule", jsonObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
