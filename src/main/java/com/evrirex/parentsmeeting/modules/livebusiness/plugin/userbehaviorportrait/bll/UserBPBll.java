/*
 * Watches a live interaction for taps and screenshot requests and reports them as "user_bp_event"
 * logs. Interaction events open and close a session. While a session is open, dispatchTouchEvent
 * records taps inside the PPT area into pointList, which is logged and cleared when the session
 * ends, and a burst of nearby taps triggers a screenshot. A screenshot captures the window on the
 * main handler and saves a JPEG to the cache. The JPEG is then either uploaded and logged with its
 * URL, or kept in uploadFile until a later event uploads or deletes it. Five seconds after a
 * session starts, the root layout's direct children are logged as well.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.userbehaviorportrait.bll;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.liveframework.R;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.component.cloud.XesUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.DateUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.userbehaviorportrait.entity.InteractionScreenShotEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.userbehaviorportrait.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.userbehaviorportrait.entity.ViewNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserBPBll {

    private static final String EVENT_ID = "user_bp_event";

    /**
     * Static, like canUpload and touchShot, so every UserBPBll instance shares it. It is set when
     * the posted capture begins and cleared when startShotScreen returns.
     */
    static boolean screenShoting = false;
    /**
     * Interaction id of the last screenshot started through onScreenShotEvent. Later action 2 and
     * 3 events for the same id act on the kept uploadFile.
     */
    String shotInteractionid;
    /**
     * Reused holder filled by prasePluginDataTOBean; it stays null until the first screenshot
     * request.
     */
    InteractionScreenShotEvent screenShotEvent;

    // 云存储上传
    private XesUploadBusiness mCloudUploadBusiness;

    /**
     * -100 when the start event carries no moudleId; reset to 0 when the session ends.
     */
    private int moudleId = 0;
    /**
     * True from an ACTION_DOWN inside the PPT until the next UP or CANCEL. An UP without it is
     * ignored.
     */
    private boolean touchStart = false;
    /**
     * Gates dispatchTouchEvent: touches are only tracked between onEventStart and onEventEnd.
     */
    private boolean eventStart = false;
    /**
     * Number of consecutive taps near (clickX, clickY). It is compared with
     * liveBusyClickCheckCount.
     */
    private int clickCount = 0;
    /**
     * Time of the first tap in the current run. The busy-click window is measured from here.
     */
    private long clickTime = 0;
    private long preClickTime = 0;
    private float clickX = 0;
    private float clickY = 0;
    private String interactionid;
    private String h5Url;
    /**
     * -1 means not read yet; the value is loaded once from the config center and defaults to 0
     * when it cannot be parsed.
     */
    private int monitorInteraction = -1;
    /**
     * -1 until onEventStart first reads it. A parsed 0 turns busy-click detection off because of
     * the positive check.
     */
    private int liveBusyClickCheckTime = -1;// 多长时间之内认为是连续点击
    private int liveBusyClickCheckCount = -1;// 判定的最小连续点击次数
    private List<Point> pointList = new ArrayList<>();
    /**
     * When true, a finished capture is uploaded at once; when false, it is kept in uploadFile.
     */
    static boolean canUpload = true;
    /**
     * Chooses which log a capture produces: the busy-click entry (sno 1.2) when true, the
     * screenshot entry (sno 1.4) when false.
     */
    static boolean touchShot = false;
    /**
     * Set when monitorInteraction is not 1. Taps are then still collected for the click log, but
     * busy-click screenshots are skipped.
     */
    private boolean onlyUploadClickList = false;

    ILiveRoomProvider mLiveRoomProvider;
    BaseLivePluginDriver baseLivePluginDriver;
    /**
     * Fetched from the room's "ppt" anchor on the first touch and cached for later touches.
     */
    private Rect pptRect;
    Rect globalRect;

    /**
     * 截屏
     */
    File uploadFile;
    /**
     * Created on first use and posted again for each capture. uploadFile above holds a saved
     * capture waiting for an upload or delete decision.
     */
    Runnable sreenShotRunnable;

    public UserBPBll(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider) {
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.mLiveRoomProvider = liveRoomProvider;
    }

    public void onDestroy() {
            // Drops a node-view capture still pending from onEventStart so that it cannot run
            // after the plugin is gone.
            LiveMainHandler.removeCallbacks(uploadNodeViews);
    }


    public void onInteractionEvent(PluginEventData event) {
        onlyUploadClickList = false;
        // The config is read only while the value is still -1, so later events reuse the cached
        // result.
        if (monitorInteraction == -1) {
            monitorInteraction = XesConvertUtils
                    .tryParseInt(PzcenterBll.getInstance().getConfigure("monitorInteraction"), 0);
        }
        if (monitorInteraction != 1) {
            if (baseLivePluginDriver.getDLLoggerToDebug() != null) {
                baseLivePluginDriver.getDLLoggerToDebug().d("onInteractionEvent" + "  monitorInteraction = " + monitorInteraction);
            }
            onlyUploadClickList = true;
        }
        // action_option 1 closes the session; any other value, including 0, starts or restarts it.
        int action_option = event.getInt("action_option");
        if (baseLivePluginDriver.getDLLoggerToDebug() != null) {
            baseLivePluginDriver.getDLLoggerToDebug().d("onInteractionEvent" + "  ACTION_OPTION = " + action_option);
        }
        if (action_option == 1) {
            onEventEnd();
        } else {
            onEventStart(event);
        }
    }

    /**
     * Opens a tap-tracking session. Calling it again for the same interaction keeps pointList and
     * only resets the run counter.
     */
    public void onEventStart(PluginEventData event) {
        // Points are kept when the same interaction restarts. They are dropped only when a
        // different id follows a non-empty one.
        if (!TextUtils.isEmpty(interactionid) &&
                !interactionid.equals(event.optString("interactionId", ""))) {
            // 重置坐标
            pointList.clear();
        }
        clickCount = 0;
        eventStart = true;
        interactionid = event.optString("interactionId", "");
        moudleId = event.optInt("moudleId", -100);
        h5Url = event.optString("h5Url", "");

        // Both thresholds are loaded together the first time either is still -1; later sessions
        // reuse them.
        if (liveBusyClickCheckTime == -1 || liveBusyClickCheckCount == -1) {
            liveBusyClickCheckTime = XesConvertUtils
                    .tryParseInt(PzcenterBll.getInstance().getConfigure("liveBusyClickCheckTime"), 0);
            liveBusyClickCheckCount = XesConvertUtils
                    .tryParseInt(PzcenterBll.getInstance().getConfigure("liveBusyClickCheckCount"), 0);
        }
        if (baseLivePluginDriver.getDLLoggerToDebug() != null) {
            baseLivePluginDriver.getDLLoggerToDebug().addCommon("interactId", interactionid);
        }
        // Each start schedules one view-tree snapshot 5 s later. onDestroy removes it if it is
        // still queued.
        LiveMainHandler.postDelayed(uploadNodeViews, 5000);

    }

    /**
     * Sends the collected taps before clearing the session fields, so the log still carries this
     * interaction's id, h5Url and moudleId.
     */
    public void onEventEnd() {
        eventStart = false;
        uploadClickSnoLog(interactionid);
        interactionid = "";
        h5Url = "";
        moudleId = 0;
        clickCount = 0;
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        if (!eventStart) {
            return;
        }
        // Raw screen coordinates are used throughout, matching the screen-space rects used for the
        // PPT area.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 触摸事件判定点中在PPT内
                if (touchEventInPPT(ev.getRawX(), ev.getRawY())) {
                    touchStart = true;
                    // Only the first tap of a run sets the anchor point and start time; later
                    // downs keep them.
                    if (clickCount == 0) {
                        clickX = ev.getRawX();
                        clickY = ev.getRawY();
                        clickTime = System.currentTimeMillis();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:

                // Ignores an UP whose DOWN fell outside the PPT or was cancelled.
                if (!touchStart) {
                    return;
                }
                touchStart = false;
                //触屏事件判定点中在PPT内
                if (touchEventInPPT(ev.getRawX(), ev.getRawY())) {
                    // Every tap released inside the PPT is recorded for the click log, whether or
                    // not it extends the current run.
                    addClickPoint(ev.getRawX(), ev.getRawY());
                    //判定两次点击事件的坐标是否在一定范围内
                    if (checkViewClick(ev.getRawX(), ev.getRawY(), clickX, clickY)) {
                        // Within 100 px of the anchor, the tap extends the run; otherwise the tap
                        // becomes a new anchor with count 1.
                        clickCount++;
                        preClickTime = System.currentTimeMillis();
                    } else {
                        clickX = ev.getRawX();
                        clickY = ev.getRawY();
                        clickCount = 1;
                        clickTime = System.currentTimeMillis();
                    }
                    // Taps made while a capture is running do not count toward the next burst.
                    if (screenShoting) {
                        clickCount = 0;
                    }
                    if (onlyUploadClickList) {
                        return;
                    }
                    //判定是否在配置的时间内连续点击超过配置的次数
                    if ((clickCount > liveBusyClickCheckCount)
                            && ((System.currentTimeMillis() - clickTime) <= liveBusyClickCheckTime)
                            && (liveBusyClickCheckCount > 0 && liveBusyClickCheckTime > 0)) {
                        // Example with count 3 and time 2000 ms: a fourth nearby tap 1500 ms after
                        // the first gives 4 > 3 and 1500 <= 2000, so a screenshot is forced to
                        // upload. The anchor is reset so that the next burst starts fresh.
                        canUpload = true;
                        clickCount = 0;
                        clickX = 0;
                        clickY = 0;
                        touchShot = true;
                        doScreenShot();
                    }
                }
                break;

            // A cancelled gesture ends the press without counting a tap.
            case MotionEvent.ACTION_CANCEL:
                touchStart = false;
                break;
        }
    }

    /**
     * The first argument receives the raw x and is checked against left/right; the second receives
     * the raw y and is checked against top/bottom. Edges count as inside.
     */
    private boolean touchEventInPPT(float eventRawYbottom, float eventRawXright) {
        if (pptRect == null) {
            pptRect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
        }
        //判定触摸点在PPT区域内
        return (eventRawXright >= pptRect.top) && (eventRawXright <= pptRect.bottom)
                && (eventRawYbottom >= pptRect.left) && (eventRawYbottom <= pptRect.right);
    }

    /**
     * 判定两次点击事件的坐标是否在一定范围内
     *
     * @param xright    点击事件本次X坐标
     * @param ybottom   点击事件本次Y坐标
     * @param preXright 点击事件上一次X坐标
     * @param preYright 点击事件上一次Y坐标
     * @return 两次坐标的差值是否都在100以内
     */
    private boolean checkViewClick(float xright, float ybottom, float preXright, float preYright) {
        // Both axes must be within 100 px of the previous point. For example, previous (200,300)
        // with current (290,395) gives true, and current (310,300) gives false.
        boolean flag = ((xright >= (preXright - 100)) && (xright <= (preXright + 100)))
                && ((ybottom >= (preYright - 100)) && (ybottom <= (preYright + 100)));
        if (flag) {
            addToLog("checkViewClick ----> " + "true " + " ," + "x=" + xright + " ,y=" + ybottom + ","
                    + " viewX=" + preXright + " ," + "viewY=" + preYright);
        } else {
            addToLog("checkViewClick ----> " + "false " + " ," + "x=" + xright + " ,y=" + ybottom + ","
                    + " viewX=" + preXright + " ,viewY=" + preYright);
        }
        return flag;
    }

    /**
     * Each point is stamped with the system date when the tap is released.
     */
    private void addClickPoint(float x, float y) {
        Point point = new Point(x, y, DateUtil.getSysDate());
        pointList.add(point);
    }

    /**
     * 自定义用户埋点log
     */
    private void uploadClickSnoLog(String interactionid) {
        // Without a logger nothing is sent, but pointList is still cleared below.
        if (baseLivePluginDriver.getDLLogger() != null) {
            StableLogHashMap mLogHashMap = new StableLogHashMap("click");
            mLogHashMap.addSno("1.1").addStable("1").addInteractionId(interactionid);
            mLogHashMap.put("h5Url", h5Url);
            mLogHashMap.put("moudleId", moudleId + "");
            // 坐标集序列化
            JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(pointList));
            // The points are serialized to JSON through fastjson; the key is left out if parsing
            // returns null.
            if (jsonArray != null) {
                mLogHashMap.put("points", jsonArray.toString());
            }
            mLogHashMap.put("screen", XesScreenUtils.getScreenWidth() + "x" + XesScreenUtils.getScreenHeight());
            baseLivePluginDriver.getDLLogger().log2SnoClick(EVENT_ID, mLogHashMap.getData());
            addToLog("uploadClickSnoLog ----> " + "points: " + mLogHashMap.getData().get("points"));
        }
        if (baseLivePluginDriver.getDLLoggerToDebug() != null) {
            baseLivePluginDriver.getDLLoggerToDebug().d("h5_question 点击屏幕坐标记录 clickList" + " clickActivityCount = " + pointList.size()
                    + " ,interactId = " + interactionid
                    + " ,是否是后台挂机：" + LiveActivity.isSuspend + " ,h5Url = " + h5Url);
        }
        // Clearing here makes each click log cover only the taps since the last one.
        pointList.clear();
    }


    /**
     * 自定义用户频繁点击埋点log
     */
    private void uploadBusyClickSnoLog(String interactionid, String imgUrl) {
        // Unlike the plain click log, pointList is not cleared here, so the same taps also appear
        // in the session's sno 1.1 entry.
        if (baseLivePluginDriver.getDLLogger() != null) {
            StableLogHashMap mLogHashMap = new StableLogHashMap("freClick");
            mLogHashMap.addSno("1.2").addStable("1").addInteractionId(interactionid);
            mLogHashMap.put("h5Url", h5Url);
            mLogHashMap.put("moudleId", moudleId + "");
            // 坐标集序列化
            JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(pointList));
            if (jsonArray != null) {
                mLogHashMap.put("points", jsonArray.toString());
            }
            mLogHashMap.put("screen", XesScreenUtils.getScreenWidth() + "x" + XesScreenUtils.getScreenHeight());
            mLogHashMap.put("imgUrl", imgUrl);
            baseLivePluginDriver.getDLLogger().log2SnoClick(EVENT_ID, mLogHashMap.getData());
            addToLog("uploadBusyClickSnoLog ----> " + "points: " + mLogHashMap.getData().get("points") + " ,imgUrl:" + imgUrl);
        }
        if (baseLivePluginDriver.getDLLoggerToDebug() != null) {
            baseLivePluginDriver.getDLLoggerToDebug().d("h5_question 频繁点击屏幕坐标记录 uploadBusyClick" + " interactId = " + interactionid + " ,imgUrl = " + imgUrl);
        }
    }


    /**
     * Returns at once if a capture is running. Any earlier kept file is deleted before a new
     * capture is queued.
     */
    private void doScreenShot() {
        if (screenShoting) {
            return;
        }
        if ((uploadFile != null) && uploadFile.exists()) {
            uploadFile.delete();
            uploadFile = null;
        }

        // The runnable sets screenShoting only when it runs on the main handler, not at the moment
        // it is posted.
        if (sreenShotRunnable == null) {
            sreenShotRunnable = new Runnable() {
                @Override
                public void run() {
                    screenShoting = true;
                    startShotScreen();
                }
            };
        }
        if (sreenShotRunnable != null) {
            LiveMainHandler.post(sreenShotRunnable);
        }
    }


    /**
     * Runs on the main handler. It reads the decor view's drawing cache, and screenShoting is
     * cleared at the end even if an exception is caught.
     */
    private void startShotScreen() {
        try {
            // The weak context is cast to Activity. If it is gone or is not an Activity, the catch
            // below swallows the error.
            View view = ((Activity) mLiveRoomProvider.getWeakRefContext().get()).getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap != null) {
                // Files go under "userbp/save" in the app cache, named by the current millisecond
                // time.
                File f = new File(ContextManager.getContext().getCacheDir(), "userbp/save");
                if (!f.exists()) {
                    f.mkdirs();
                }
                // 先保存到本地缓存
                File file = new File(f, System.currentTimeMillis() + ".jpg");
                XesImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG, true);
                view.destroyDrawingCache();
                // The upload path deletes the file after the upload; the kept path leaves it until
                // an action 2 or 3 event arrives.
                if (canUpload) {
                    uploadImage(file, touchShot);
                } else {
                    uploadFile = file;
                }

            } else if (touchShot) {
                uploadBusyClickSnoLog(interactionid, "");
            } else if (canUpload) {
                uploadScreenShotSnoLog("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        screenShoting = false;
    }


    /**
     * Uploads to the USER_BP cloud directory. Success and failure both log with the URL or an
     * empty string and then delete the local file, so each capture is logged once.
     */
    private void uploadImage(File imageFile, final boolean touch) {
        String path = imageFile.getAbsolutePath();
        try {
            if (!TextUtils.isEmpty(path)) {
                CloudUploadEntity bean = new CloudUploadEntity();
                bean.setFilePath(path);
                bean.setType(1);
                bean.setCloudPath(CloudDir.USER_BP);
                // The upload client is created once, from the room context, and reused.
                if (mCloudUploadBusiness == null) {
                    mCloudUploadBusiness = new XesUploadBusiness(mLiveRoomProvider.getWeakRefContext().get());
                }
                mCloudUploadBusiness.asyncUpload(bean, new XesStsUploadListener() {
                    /**
                     * 上传成功时回调
                     *
                     * @param cloudUploadEntity
                     */
                    @Override
                    public void onSuccess(XesCloudResult cloudUploadEntity) {
                        // touch is fixed when the upload starts. interactionid, however, is read
                        // when the callback fires, so it may already be cleared by onEventEnd.
                        if (touch) {
                            uploadBusyClickSnoLog(interactionid, cloudUploadEntity.getHttpPath());
                        } else {
                            uploadScreenShotSnoLog(cloudUploadEntity.getHttpPath());
                        }
                        imageFile.delete();
                    }

                    /**
                     *  上传失败时回调
                     * @param cloudUploadEntity
                     */
                    @Override
                    public void onError(XesCloudResult cloudUploadEntity) {
                        if (touch) {
                            uploadBusyClickSnoLog(interactionid, "");
                        } else {
                            uploadScreenShotSnoLog("");
                        }
                        imageFile.delete();
                    }

                    @Override
                    public void onProgress(XesCloudResult cloudUploadEntity, int percent) {

                    }
                });
            } else if (touch) {
                uploadBusyClickSnoLog(interactionid, "");
            } else {
                uploadScreenShotSnoLog("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义用户埋点log
     */
    private void uploadScreenShotSnoLog(String imgUrl) {
        // Writes the screenshot log (sno 1.4). It adds interaction id, h5Url and snoType only when
        // a request has filled screenShotEvent.
        if (baseLivePluginDriver.getDLLogger() != null) {
            StableLogHashMap mLogHashMap = new StableLogHashMap("screenShot");
            mLogHashMap.addSno("1.4").addStable("1");
            if (screenShotEvent != null) {
                mLogHashMap.addInteractionId(screenShotEvent.getInteractionId());
                mLogHashMap.put("h5Url", screenShotEvent.getH5Url());
                mLogHashMap.put("snoType", screenShotEvent.getEventType());
            }
            mLogHashMap.put("imgUrl", imgUrl);
            baseLivePluginDriver.getDLLogger().log2SnoClick(EVENT_ID, mLogHashMap.getData());
            addToLog("uploadScreenShotSnoLog ----> " + "imgUrl:" + imgUrl);
        }
        if (baseLivePluginDriver.getDLLoggerToDebug() != null) {
            baseLivePluginDriver.getDLLoggerToDebug().d("uploadScreenShot" + " interactionid = " + interactionid + " ,imgUrl = " + imgUrl);
        }
        // Any capture still kept locally is deleted after logging, whichever path led here.
        if ((uploadFile != null) && uploadFile.exists()) {
            uploadFile.delete();
            uploadFile = null;
        }
    }

    /**
     * Handles screenshot requests only when monitorInteraction is 1. Actions 2 and 3 release or
     * discard a kept capture; every other action starts a new one.
     */
    public void onScreenShotEvent(PluginEventData event) {
        if (monitorInteraction == -1) {
            monitorInteraction = XesConvertUtils
                    .tryParseInt(PzcenterBll.getInstance().getConfigure("monitorInteraction"), 0);
        }
        if (monitorInteraction != 1) {
            if (baseLivePluginDriver.getDLLoggerToDebug() != null) {
                baseLivePluginDriver.getDLLoggerToDebug().d("onScreenShotEvent" + "  monitorInteraction = " + monitorInteraction);
            }
            return;
        }
        int action_option = event.getInt("action_option");
        if (baseLivePluginDriver.getDLLoggerToDebug() != null) {
            baseLivePluginDriver.getDLLoggerToDebug().d("onScreenShotEvent" + "  ACTION_OPTION = " + action_option);
        }
        switch (action_option) {
            // Action 2 releases a capture. If the id matches the pending shot and the file exists,
            // it is uploaded now. If a capture is running, canUpload makes it upload when done.
            // Otherwise an empty-URL log is sent.
            case 2:
                if (TextUtils.isEmpty(event.optString("interactionId", ""))) {
                    return;
                }
                if (event.optString("interactionId", "").equals(shotInteractionid)) {
                    if (uploadFile != null && uploadFile.exists()) {
                        uploadImage(uploadFile, false);
                        return;
                    }
                }
                if (screenShoting) {
                    canUpload = true;
                } else {
                    uploadScreenShotSnoLog("");
                }
                break;

            // Action 3 discards the kept file, but only for the matching interaction id.
            case 3:
                if (TextUtils.isEmpty(event.optString("interactionId", ""))) {
                    return;
                }
                if (event.optString("interactionId", "").equals(shotInteractionid)) {
                    if ((uploadFile != null) && uploadFile.exists()) {
                        uploadFile.delete();
                        uploadFile = null;
                    }
                }
                break;
            // Any other action_option starts a capture unless one is running; a request that
            // arrives during a capture is dropped.
            default:
                if (screenShoting) {
                    return;
                }
                prasePluginDataTOBean(event);
                shotInteractionid = event.optString("interactionId", "");
                // Action 0 keeps the capture locally for a later 2 or 3; any other value, for
                // example 1, uploads it at once.
                canUpload = event.optInt("action_option", 0) == 0 ? false : true;
                touchShot = false;
                doScreenShot();
                break;
        }

    }

    /**
     * Fills the single reused holder, so each new request overwrites the previous request's
     * fields.
     */
    private void prasePluginDataTOBean(PluginEventData event) {
        if (screenShotEvent == null) {
            screenShotEvent = new InteractionScreenShotEvent();
        }
        screenShotEvent.setAction(event.optInt("action_option", 0));
        screenShotEvent.setMoudleId(event.optInt("moudleId", -100));
        screenShotEvent.setInteractionId(event.optString("interactionId", ""));
        screenShotEvent.setH5Url(event.optString("h5Url", ""));
        screenShotEvent.setEventType(event.optString("eventType", ""));
    }

    /**
     * Posted by onEventStart and removed by onDestroy. It is kept as a field so that both calls
     * refer to the same instance.
     */
    private Runnable uploadNodeViews = new Runnable() {
        @Override
        public void run() {
            uploadScreenViews();
        }
    };


    /**
     * 互动开始后延时采集一次直播根布局下的子控件节点
     */
    private void uploadScreenViews() {
        // If the weak context is gone or is not an Activity, the cast or call throws here, as
        // there is no catch.
        View view = ((Activity) mLiveRoomProvider.getWeakRefContext().get()).findViewById(R.id.live_root_constraintLayout);
        if (view == null) {
            return;
        }
        // An empty list, for example when the root has no children or is not a ViewGroup, means
        // nothing is logged.
        List<ViewNode> viewNodes = getAllChildViews(view);
        if (viewNodes == null || viewNodes.isEmpty()) {
            return;
        }
        if (baseLivePluginDriver.getDLLogger() != null) {
            StableLogHashMap mLogHashMap = new StableLogHashMap("screenView");
            mLogHashMap.addSno("1.3").addStable("1").addInteractionId(interactionid);
            mLogHashMap.put("h5Url", h5Url);
            mLogHashMap.put("moudleId", moudleId + "");
            // 坐标集序列化
            JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(viewNodes));
            if (jsonArray != null) {
                mLogHashMap.put("nodeviews", jsonArray.toString());
            }
            mLogHashMap.put("screen", XesScreenUtils.getScreenWidth() + "x" + XesScreenUtils.getScreenHeight());
            baseLivePluginDriver.getDLLogger().log2SnoClick(EVENT_ID, mLogHashMap.getData());
            addToLog("uploadScreenViews ----> " + "nodeviews: " + mLogHashMap.getData().get("nodeviews"));
        }
        viewNodes.clear();
    }

    /**
     * Walks only the direct children, not the whole tree. Each node stores the child's simple
     * class name, its visibility and its global visible rect.
     */
    private List<ViewNode> getAllChildViews(View view) {
        List<ViewNode> mViewNodes = new ArrayList<>();
        //如果View是ViewGroup，遍历其直接子控件
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                //将其中View对象（可能不是控件）加入容器
                try {
                    // One Rect is reused for all children. ViewNode receives its int edges by
                    // value, so later children do not change earlier nodes.
                    if (globalRect == null) {
                        globalRect = new Rect();
                    }
                    childView.getGlobalVisibleRect(globalRect);
                    ViewNode mViewNode = new ViewNode(childView.getClass().getSimpleName(),
                            childView.getVisibility(), globalRect.left,
                            globalRect.right, globalRect.top, globalRect.bottom);
                    mViewNodes.add(mViewNode);

                    addToLog("SimpleName=" + mViewNode.getName() + " ,Visibility=" + mViewNode.getVisibility() + " ,left=" + mViewNode.getLeft()
                            + " ,right=" + mViewNode.getRight() + " ,top=" + mViewNode.getTop() + " ,bottom=" + mViewNode.getBottom());
                } catch (Exception e) {
                    addToLog("Exception = " + e.getMessage());
                }
            }
        }
        return mViewNodes;
    }


    /**
     * The body is empty, so the diagnostic strings passed here have no effect.
     */
    private void addToLog(String logStr) {
    }
}
