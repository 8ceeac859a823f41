/*
 * Connects an H5 courseware page in a live room to native features. Page messages arrive in
 * onMessageFromH5 and are handled on the main thread by their "type". Replies go back through
 * sendToH5, using the JS provider supplied by onWebViewCreate. Handled types cover permission
 * requests, answer submission (result view, encouragement and video jump events), saving a base64
 * image to the media store, uploading a base64 file to cloud storage, and skipping to the next
 * section. The full constructor registers for key events and plugin clicks, which route back
 * presses to onUserBackPressed; onDestroy undoes that registration, releases the camera claim and
 * posts a web_destory event.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.base.live.framework.callback.PluginClickListener;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.browser.Utils.WebviewUtil;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.CacheWebView;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.deviceoccupy.DeviceOccupyBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newrecordresultview.NewRecordResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.videojump.VideoJumpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.LiveCommonH5JsProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.log.LightEvaluateSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5JsBridgeApi;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.ProgramEncourageBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MediaStoreUtil;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both an activity callback and a plugin click listener, so back-key events and taps on
 * the player's back icon reach the same back-press handling.
 */
public class NewBaseSubBll implements LiveActivityCallback, PluginClickListener {

    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    protected Context mContext;
    protected NewCommonH5Pager commonH5Pager;
    protected int h5Type;
    protected ConfirmAlertDialog backAlertDialog;
    protected ILiveRoomProvider mILiveRoomProvider;
    protected ILiveLogger mDlLogger;//日志
    protected DLLoggerToDebug loggerToDebug;
    protected BaseLivePluginDriver mBaseLivePluginDriver;
    /**
     * Reset to 0 on every answer submission that is not dropped for a stat of 0.
     */
    private int beforeSectionTime = 0;
    /**
     * When true, the old result view bridge is told to close itself; onForceResult sets it, and
     * nothing here clears it.
     */
    protected boolean resultPagerAudoClose = false;
    /**
     * Passed to the JS provider with each permission request and read again in onResume to decide
     * whether the pending request should be retried.
     */
    private AtomicBoolean hasDeny = new AtomicBoolean();
    /**
     * Together with callMethod, holds the last permission request from the page so that onResume
     * can replay it.
     */
    private int permissionType;
    private String callMethod;
    private String TAG = "NewBaseSubBll";
    /**
     * Remembers whether setUseCamera claimed the camera, so that onDestroy releases only a claim
     * that was made.
     */
    private boolean isUseCamera;
    private CacheWebView webView;
    private LiveCommonH5JsProvider jsProvider;
    private NewCommonH5JsBridgeApi jsBridgeApi;

    /**
     * Stores only the context and leaves the room provider, loggers, pager and plugin driver
     * unset.
     */
    public NewBaseSubBll(Context context) {
        mContext = context;
    }

    /**
     * Takes the logger and plugin driver from its arguments. It registers this object with the
     * room provider, and onDestroy removes both registrations again.
     */
    public NewBaseSubBll(Context context, NewCommonH5Pager commonH5Pager, ILiveRoomProvider iLiveRoomProvider) {
        this.mContext = context;
        this.commonH5Pager = commonH5Pager;
        this.mILiveRoomProvider = iLiveRoomProvider;
        mDlLogger = iLiveRoomProvider.getDLLogger();
        loggerToDebug = new DLLoggerToDebug((DLLogger) mDlLogger, getClass().getSimpleName());//日志
        mBaseLivePluginDriver = commonH5Pager.mBaseLivePluginDriver;
        this.mILiveRoomProvider.addActivityCallback(this);
        this.mILiveRoomProvider.addPluginOnClickListener(this);
    }

    public void setH5Type(int h5Type) {
        this.h5Type = h5Type;
    }

    public void setCommonH5Pager(NewCommonH5Pager commonH5Pager) {
        this.commonH5Pager = commonH5Pager;
    }

    /**
     * Claims the camera through DeviceOccupyBridge only when passed true. Passing false records
     * the flag but does not release an earlier claim.
     */
    public void setUseCamera(boolean body) {
        isUseCamera = body;
        if (isUseCamera) {
            useCamera(true);
        }
    }

    public void useCamera(boolean body) {
        DeviceOccupyBridge.occupyChangeCamera(getClass(), body);
    }

    /**
     * Must run before any reply or permission call can reach the page; until then sendToH5 and
     * both permission paths do nothing, because jsProvider is null.
     */
    public void onWebViewCreate(CacheWebView webView, LiveCommonH5JsProvider jsProvider) {
        this.jsProvider = jsProvider;
        this.webView = webView;
    }

    public void setJsBridgeApi(NewCommonH5JsBridgeApi jsBridgeApi) {
        this.jsBridgeApi = jsBridgeApi;
    }

    /**
     * Replays a permission request after the user returns to the screen. All three conditions must
     * hold: a request is pending, the denial flag is set, and the permission is now granted. Only
     * then is the two-argument applyPermission called and the pending state cleared, so a later
     * resume does not repeat the call.
     */
    public void onResume() {
        if (callMethod != null) {
            if (hasDeny.get()) {
                if (XesPermission.checkPermissionHave(WebviewUtil.scanForActivity(mContext), permissionType)) {
                    XesLog.dt(TAG, "onResume:callMethod=" + callMethod + ",permissionType=" + permissionType);
                    if (jsProvider != null)
                        jsProvider.applyPermission(permissionType, callMethod);
                    hasDeny.set(false);
                    callMethod = null;
                    permissionType = 0;
                }
            }
        }
    }

    /**
     * Handles each message on the main thread, since callers may deliver from another thread.
     * Dispatch is by the message "type" string, and unknown types are ignored. Replies built below
     * are posted again to the main handler before sendToH5 runs.
     */
    public void onMessageFromH5(String tag, final JSONObject message, final String remoteId) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                String type = message.optString("type");
                // The denial flag object is handed to the provider along with the request, and the
                // request is stored in fields so onResume can retry it.
                if ("applyPermission".equals(type)) {
                    JSONObject data = message.optJSONObject("data");
                    int permissions = data.optInt("permissions");
                    final String callMethod = data.optString("callMethod");
                    permissionType = permissions;
                    NewBaseSubBll.this.callMethod = callMethod;
                    if (jsProvider != null)
                        jsProvider.applyPermission(permissions, callMethod, hasDeny);
                } else if ("useCamera".equals(type)) {
                    JSONObject data = message.optJSONObject("data");
                    if (data != null) {
                        boolean useCamera = data.optBoolean("useCamera", false);
                    }
                } else if ("delayShowSeat".equals(type)) {
                    // Relays the raw "data" string to the commonH5 event bus, with the event
                    // tagged as coming from Pkh5Bll.
                    PluginEventData eventData = PluginEventData.obtainData(
                            Pkh5Bll.class, "delayShowSeat");
                    eventData.putString("data", message.optString("data"));
                    PluginEventBus.onEvent("commonH5", eventData);
                } else if ("clickOption".equals(type)) {
                    if (mDlLogger != null) {
                        LightEvaluateSnoLog.snoEvaluteClick(mDlLogger);
                    }
                } else if ("submitAnswerResult".equals(type)) {
                    // A nested stat of 0 ends handling at once, so no result view, encouragement
                    // or video jump event is sent; a missing stat defaults to -1 and continues.
                    if (message.optJSONObject("data") != null) {
                        int stat = message.optJSONObject("data").optInt("stat", -1);
                        XesLog.dt(TAG, "onMessageFromH5:submitAnswerResult:stat=" + stat);
                        if (stat == 0) {
                            return;
                        }
                    }
                    // In new 2023 recorded mode the finished signal waits 5000 ms after the result
                    // is shown, otherwise it is posted with no delay.
                    int contiDelay = mILiveRoomProvider.getDataStorage().isNewRecord2023() ? 5000 : 0;
                    setBeforeSectionTime(0);
                    // The result view is shown only when the payload has data.data. Without it,
                    // programFinished is sent at once with true instead of the delayed false.
                    if (message.optJSONObject("data") != null && message.optJSONObject("data").optJSONObject("data") != null) {
                        final JSONObject jsonObject = message.optJSONObject("data").optJSONObject("data");
                        showContiOrResult(jsonObject);
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ProgramEncourageBridge.programFinished(getClass(),false);
                            }
                        }, contiDelay);
                    } else {
                        ProgramEncourageBridge.programFinished(getClass(),true);
                    }
                    // The video jump event is sent for every submission that got this far, whether
                    // or not a result payload was present.
                    VideoJumpBridge.onVideoJump(getClass(), String.valueOf(139), 0);
                } else if ("saveFile".equals(type)) {
                    JSONObject data = message.optJSONObject("data");
                    if (data != null) {
                        String dataStr = data.optString("data");
                        // Strips a data URL prefix, such as "data:image/jpeg;base64,", by keeping
                        // only what follows the first comma; a bare base64 string passes through
                        // unchanged.
                        int startIndex = dataStr.indexOf(",");
                        if (startIndex != -1) {
                            dataStr = dataStr.substring(startIndex + 1);
                        }
                        byte[] buff = Base64.decode(dataStr, Base64.DEFAULT);
                        // Yields null when the bytes do not form an image, which takes the
                        // status-0 reply below.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length);
                        if (bitmap != null) {
                            // The name is made unique per save by the current time in
                            // milliseconds.
                            String fileName = "evrirex_" + System.currentTimeMillis() + ".jpg";
                            String saveBitmapUri = MediaStoreUtil.saveBitmapPath(mContext, bitmap, fileName);
                            bitmap.recycle();
                            final JSONObject jsonObject = new JSONObject();
                            JSONObject responseData = new JSONObject();
                            try {
                                jsonObject.put("type", type);
                                responseData.put("path", saveBitmapUri);
                                // An empty string from saveBitmapPath counts as a failed save and
                                // gives status 0; any other path gives status 1.
                                responseData.put("status", "".equals(saveBitmapUri) ? 0 : 1);
                                jsonObject.put("data", responseData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            LiveMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    sendToH5(jsonObject, "*");
                                }
                            });
                        } else {
                            final JSONObject jsonObject = new JSONObject();
                            JSONObject responseData = new JSONObject();
                            try {
                                jsonObject.put("type", type);
                                responseData.put("status", 0);
                                jsonObject.put("data", responseData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            LiveMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    sendToH5(jsonObject, "*");
                                }
                            });
                        }
                    }
                } else if ("uploadFile".equals(type)) {
                    JSONObject data = message.optJSONObject("data");
                    if (data != null) {
                        String dataStr = data.optString("data");
                        String dirPath = data.optString("path");
                        String fileName = data.optString("fileName");
                        // The file is written and uploaded only when both path and fileName are
                        // non-empty; otherwise the message is dropped with no reply.
                        if (!XesStringUtils.isEmpty(dirPath) && !XesStringUtils.isEmpty(fileName)) {
                            int startIndex = dataStr.indexOf(",");
                            if (startIndex != -1) {
                                dataStr = dataStr.substring(startIndex + 1);
                            }
                            byte[] decode = Base64.decode(dataStr, Base64.DEFAULT);
                            // All writes must land under externalCacheDir/newCommonH5. The check
                            // below compares canonical paths, so a dirPath or fileName containing
                            // ".." cannot escape that folder.
                            File baseDir = new File(mContext.getExternalCacheDir(), "newCommonH5");
                            File dir = new File(mContext.getExternalCacheDir(), "newCommonH5/" + dirPath);
                            final File saveFile = new File(dir, fileName);
                            // The message is dropped before any directory is created or any byte
                            // is written.
                            if (!isInsideDir(baseDir, saveFile)) {
                                return;
                            }
                            if (!dir.exists()) dir.mkdirs();
                            FileOutputStream fos = null;
                            // A write failure is only logged; the upload is still attempted with
                            // whatever file exists at saveFile.
                            try {
                                fos = new FileOutputStream(saveFile);
                                fos.write(decode);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            CloudUploadEntity entity = new CloudUploadEntity();
                            entity.setFilePath(saveFile.getPath());
                            entity.setType(2);
                            // Prefixes the cloud path with "recordai" and exactly one slash. For
                            // example, "/a/b" and "a/b" both become "recordai/a/b".
                            if (dirPath.startsWith("/"))
                                entity.setRealCloudPath("recordai" + dirPath);
                            else
                                entity.setRealCloudPath("recordai" + "/" + dirPath);
                            XesCloudUploadBusiness xesCloudUploadBusiness = new XesCloudUploadBusiness(ContextManager.getContext());
                            xesCloudUploadBusiness.asyncUpload(entity, new XesStsUploadListener() {
                                @Override
                                public void onProgress(XesCloudResult result, int progress) {

                                }

                                @Override
                                public void onSuccess(XesCloudResult result) {
                                    // Only the first returned path is reported. The local copy is
                                    // deleted on success and on error alike, so the cache does not
                                    // keep uploaded files.
                                    CloudUploadEntity cloudUploadEntity = result.getHttpPathList().get(0);
                                    saveFile.delete();
                                    XesLog.dt(TAG, "onSuccess:HttpFilePath=" + cloudUploadEntity.getHttpFilePath());
                                    final JSONObject jsonObject = new JSONObject();
                                    JSONObject responseData = new JSONObject();
                                    try {
                                        jsonObject.put("type", type);
                                        responseData.put("url", cloudUploadEntity.getHttpFilePath());
                                        responseData.put("status", 1);
                                        jsonObject.put("data", responseData);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    LiveMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendToH5(jsonObject, "*");
                                        }
                                    });
                                }

                                @Override
                                public void onError(XesCloudResult result) {
                                    saveFile.delete();
                                    if (AppConfig.DEBUG) {
                                        XesLog.dt(TAG, "onError:msg=" + result.getErrorCode() + result.getErrorMsg());
                                    }
                                    final JSONObject jsonObject = new JSONObject();
                                    JSONObject responseData = new JSONObject();
                                    try {
                                        jsonObject.put("type", type);
                                        responseData.put("errorCode", result.getErrorCode());
                                        responseData.put("errorMsg", result.getErrorMsg());
                                        responseData.put("status", 0);
                                        jsonObject.put("data", responseData);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    LiveMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendToH5(jsonObject, "*");
                                        }
                                    });
                                }
                            });
                        }
                    }
                } else if ("skipToNext".equals(type)) {
                    // Asks the sections bridge to move, tagging the request with this class.
                    SectionsBridge.skipToNextOrPrevious(NewBaseSubBll.class, 2);
                }
            }
        });
    }

    /**
     * Sends to any origin ("*" at every call site here); nothing is sent until onWebViewCreate has
     * supplied a provider.
     */
    public void sendToH5(JSONObject message, String originUrl) {
        if (jsProvider != null)
            jsProvider.transmitToCourseware(message, originUrl);
    }

    /**
     * Adding the separator before the prefix check stops a sibling such as "newCommonH5x" from
     * passing as inside "newCommonH5". For example, with base /c/newCommonH5, the file
     * /c/newCommonH5/../x resolves to /c/x and fails. A failure to resolve either path also counts
     * as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Both branches end by showing the same result JSON. The contiRight object only adds gold,
     * streak count, effect level and label values read into an AchievementEntity.
     */
    private void showContiOrResult(JSONObject jsonObject) {
        JSONObject contiRight = jsonObject.optJSONObject("contiRight");
        int gold = jsonObject.optInt("gold", 0);
        if (contiRight != null) {
            int num = contiRight.optInt("num");
            int effectLevel = contiRight.optInt("effectLevel");
            int rightLabel = contiRight.optInt("rightLabel");
            AchievementEntity entity = new AchievementEntity();
            entity.setGold(gold);
            entity.setContiRights(num);
            entity.setEffectLevel(effectLevel);
            entity.setRightLabel(rightLabel);
            showResult(jsonObject);
        } else {
            showResult(jsonObject);
        }
    }

    /**
     * Uses the current auto-close flag, which onForceResult may have switched on.
     */
    private void showResult(JSONObject jsonObject) {
        showResult(resultPagerAudoClose, jsonObject);
    }

    /**
     * Picks the new or old result view bridge from the room's data storage and keys both by the
     * pager's interaction id. The rank list is shown only when the shared-data flag H5_CODE_STATUE
     * is true. The question-submit event is sent every time. Needs commonH5Pager and the room
     * provider to be set.
     */
    public void showResult(boolean isAutoClose, JSONObject jsonObject) {
        if (mILiveRoomProvider.getDataStorage().isShowNewResultView()) {
            long showResultDelay = 0;
            // The new result view is shown with no delay.
            NewRecordResultViewBridge.onResultData(getClass(), jsonObject.toString(), commonH5Pager.getInteractionId(), false, showResultDelay);
        } else {
            ResultViewBridge.onResultData(getClass(), 112, jsonObject.toString(), true, false, false, commonH5Pager.getInteractionId(), resultPagerAudoClose);
        }
        if (ShareDataManager.getInstance().getBoolean(LCH5Config.H5_CODE_STATUE, false, 1)) {
            RankingListResultEventBridge.showRankList(getClass(), commonH5Pager.getInteractionId(), jsonObject.toString(), 0, false, "back");
        }
        QuestionActionBridge.questionSubmitEvent(getClass(), "experiment_interact", commonH5Pager.getInteractionId());
    }

    public void onForceResult() {
        resultPagerAudoClose = true;
    }

    /**
     * Always 0 here; the method is public, so a subclass can override it.
     */
    public long delayDestroyTime() {
        return 0;
    }

    /**
     * Closes any open back dialog before unregistering, so no dialog outlives this object. The
     * camera is released only if setUseCamera claimed it. Listeners of the commonH5 event then
     * receive the h5 type that was closed.
     */
    public void onDestroy() {
        cancelDialogs();
        this.mILiveRoomProvider.removeActivityCallback(this);
        this.mILiveRoomProvider.removePluginOnClickListener(this);
        if (isUseCamera)
            useCamera(false);
        PluginEventData data = PluginEventData.obtainData(NewBaseSubBll.class, "web_destory");
        data.putInt("h5_type", h5Type);
        PluginEventBus.onEvent("commonH5", data);
    }

    /**
     * Empty hooks for load success and failure; subclasses may override them.
     */
    public void onH5CoursewareLoadCompleted() {
    }

    public void onH5CoursewareLoadFail() {
    }

    /**
     * Fixed priority of 2 reported through LiveActivityCallback.
     */
    @Override
    public int getPriority() {
        return 2;
    }

    /**
     * Returns the ratio unchanged.
     */
    public String setProgressRatio(String ratio) {
        return ratio;
    }

    /**
     * Consumes the back press only when the pager is open and its back control is enabled. When
     * the pager asks for a dialog, the decision is left to that dialog. Otherwise recorded live
     * leaves the room (exit type 1), and any other mode closes only the pager (exit type 2).
     * Returning false lets other handlers act.
     */
    public boolean onUserBackPressed() {
        if (commonH5Pager.isOpen && commonH5Pager.showBack) {
            if (commonH5Pager.showBackDialog) {
                showBackDialog();
            } else {
                boolean recordedLive = isRecordedLive();
                if (recordedLive) {//点击返回处理
                    if (mILiveRoomProvider != null) {
                        // Prefers leaving through the room provider; it falls back to finishing
                        // the hosting Activity only when there is no provider.
                        mILiveRoomProvider.backLiveRoom();
                    } else if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                    onUserBackExit(1);
                } else {
                    commonH5Pager.onDestroy();
                    onUserBackExit(2);
                }

            }
            return true;
        }
        return false;
    }

    /**
     * Empty hook called after a back exit: 1 for recorded live, 2 for closing only the pager, 3
     * for confirming in the dialog.
     */
    protected void onUserBackExit(int type) {

    }

    /**
     * The dialog is created once and reused, and its text and listeners are set again on each
     * show. In recorded live it asks whether to leave the live room; in other modes it uses the
     * dark style and warns that leaving the interaction page means re-entering the room to
     * continue.
     */
    public void showBackDialog() {
        final boolean recordedLive = isRecordedLive();
        if (backAlertDialog == null) {
            backAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 1);
        }
        if (recordedLive) {
            backAlertDialog.initInfo("确定退出直播间吗？");
            backAlertDialog.setVerifyShowText("确定");
            backAlertDialog.setCancelShowText("取消");
        } else {
            backAlertDialog.setDarkStyle();
            backAlertDialog.initInfo("确认退出互动页面？" + "\n" + "需要退出直播间重新进入才能继续");
            backAlertDialog.setVerifyShowText("退出");
            backAlertDialog.setCancelShowText("取消");
        }
        backAlertDialog.showDialog();
        // Confirming does what a direct back press would do in the same mode, then reports exit
        // type 3.
        backAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回处理
                if (recordedLive) {
                    if (mILiveRoomProvider != null) {
                        mILiveRoomProvider.backLiveRoom();
                    } else if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                } else {
                    commonH5Pager.onDestroy();
                }
                onUserBackExit(3);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        backAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAlertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Cancels the back dialog only when it exists and is showing.
     */
    private void cancelDialogs() {
        if (backAlertDialog != null && backAlertDialog.isDialogShow()) {
            backAlertDialog.cancelDialog();
        }
    }

    /**
     * Reads the recorded-live flag from the room data storage on every call, so it needs a room
     * provider.
     */
    protected boolean isRecordedLive() {
        return mILiveRoomProvider.getDataStorage().isRecordLive();
    }

    /**
     * Only the back key is handled, and whether it is consumed depends on onUserBackPressed; all
     * other keys pass through.
     */
    @Override
    public boolean onActivityDispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return onUserBackPressed();
        }
        return false;
    }

    @Override
    public boolean onActivityDispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Only the player's back icon triggers back handling; other clicks are not consumed.
     */
    @Override
    public boolean onClick(View view) {
        if (view.getId() == R.id.iv_video_mediacontroller_back) {
            return onUserBackPressed();
        }
        return false;
    }

    /**
     * Empty hook; subclasses may override it.
     */
    public void onPubFalse(JSONObject object) {
    }

    public int getBeforeSectionTime() {
        return beforeSectionTime;
    }

    public void setBeforeSectionTime(int beforeTime) {
        beforeSectionTime = beforeTime;
    }
}
