/*
 * Shows barrage messages in a live room through one lazily created DanmuView. In the constructor,
 * register reads display switches from the init-module config, and an async module-config callback
 * then fills the picture configs, builds the view and downloads missing picture files by md5.
 * Messages arrive by two routes: onMessage event keys, and PluginEventBus operations on
 * "common_danmu". Both routes turn their input into a DanmakuEntity and create the view first if
 * it does not exist yet. Two shared flags gate what is shown: isQue, set by QusControl while a
 * question is open, and isInterceptBarrage, which blocks dynamic notices until the
 * enter-dynamic-end event arrives with switchOn true.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.driver;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.download.TaskEntity;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.business.dynamicnotice.entity.MsgPushEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.AchieveLabelUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.DanmuView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.config.DanmuConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.config.DanmuOtherConf;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity.DanmakuEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.LiveAppUserInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.optinitmodule.OptInitModuleBll;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LimitTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    File alldir;
    /**
     * Stays null until createDanmuView runs, which happens on the config callback or on the first
     * message. Every use either null-checks it or creates it first.
     */
    DanmuView danmakuView;
    private QusControl qusControl;
    /**
     * True between "question_public" and "question_close". While it is true, both numeric message
     * keys and "add_danmu" are dropped, but "dynamic_notice" is not.
     */
    private boolean isQue = false;
    /**
     * Stays null when the config has no otherConf key, and is then passed to DanmuView as null.
     */
    private DanmuOtherConf danmuOtherConf;
    /**
     * True only when the init-module value is exactly "1".
     */
    private boolean switchOn;
    private boolean barrageSwitchOn;
    /**
     * register sets this to true, so "dynamic_notice" messages are dropped until enterDynamicEnd
     * sees switchOn true.
     */
    private boolean isInterceptBarrage = false;
    /**
     * This and the next three decoration strings are read only when barrageSwitchOn is true;
     * otherwise they stay null and are never copied onto entities.
     */
    private String barrageHead;
    private String barrageTailDecoration;
    private String selfBarrageDecoration;
    private String othersBarrageDecoration;
    /**
     * URL posted to by sendMessageCallManyPeople; an empty value stops that post.
     */
    private String sendMessageCall;
    /**
     * Only ever assigned true, on the first "dynamic_notice".
     */
    private boolean isManyPeopleVideo;

    public DanmakuDriver(ILiveRoomProvider provider, Bundle intentVar) {
        super(provider, intentVar);
        // Reads the switches and subscribes to the enter-dynamic-end event during construction,
        // before the module-config callback is set up.
        register(true);
        danmuConfigs = new ArrayList<>();
        // The order matters: parsing fills danmuConfigs and danmuOtherConf before the view is
        // built with them, unless a message already built it, and the downloads read the same
        // list. danmuConfigs is created first because parseConfigJson adds to it.
        new OptInitModuleBll(provider, 214, s -> {
            parseConfigJson(s);
            if (danmakuView == null) {
                createDanmuView();
            }
            // Runs even when the view already existed, so missing picture files are requested
            // whenever the config arrives.
            checkAndDownloadFile();
        });
    }

    /**
     * Holds one entry per non-otherConf key of the config, in key iteration order, and is appended
     * to by parseConfigJson.
     */
    private List<DanmuConfig> danmuConfigs;

    /**
     * Expects a top-level object whose values are JSON strings, not nested objects. For example,
     * {"a":"{\"id\":3,\"md5\":\"m\"}","otherConf":"{\"discardInterval\":5}"} yields one
     * DanmuConfig with id 3 and md5 "m", plus discardInterval 5. Null or empty input does nothing.
     */
    private void parseConfigJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (key.equals("otherConf")) {
                        danmuOtherConf = new DanmuOtherConf();
                        // The value is cast to String and then parsed again, so otherConf must be
                        // a JSON text.
                        String value = (String) jsonObject.opt(key);
                        JSONObject jsonObject1 = new JSONObject(value);
                        // A missing discardInterval becomes 0.
                        danmuOtherConf.setDiscardInterval(jsonObject1.optInt("discardInterval"));
                        continue;
                    }
                    // Any other key is treated as a picture config; the key itself is not stored.
                    DanmuConfig danmuConfig = new DanmuConfig();
                    String value = (String) jsonObject.opt(key);
                    JSONObject jsonObject1 = new JSONObject(value);
                    // Missing ints become 0 and missing strings become "".
                    danmuConfig.setId(jsonObject1.optInt("id"));
                    danmuConfig.setPicTypeId(jsonObject1.optInt("picTypeId"));
                    danmuConfig.setUrl(jsonObject1.optString("url"));
                    danmuConfig.setMd5(jsonObject1.optString("md5"));
                    danmuConfigs.add(danmuConfig);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the view from the current list and otherConf and adds it over the "all" region at the
     * configured level. It then registers the bus observers, so no "common_danmu" or question
     * event is received before the view exists.
     */
    private void createDanmuView() {
        danmakuView = new DanmuView(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider, danmuConfigs, danmuOtherConf);
        LiveViewRegion liveViewRegion = new LiveViewRegion("all");
        String danmuViewLevel = getPluginConfData().getViewLevel("danmu_view");
        mLiveRoomProvider.addView(this, danmakuView, danmuViewLevel, liveViewRegion);
        // setLayoutPosition needs the view to have a parent, so it must follow addView.
        setLayoutPosition();
        PluginEventBus.register(this, "common_danmu", this);
        // Created once, because every caller only reaches here while danmakuView is null.
        qusControl = new QusControl();
        PluginEventBus.register(this, "question_control", qusControl);
    }

    private void addTestDemo() {
        PluginEventData pluginEventData = PluginEventData.obtainData(DanmakuDriver.class, "common_danmu");
        pluginEventData.putString("imgPath", "xxxx");
        pluginEventData.putString("name", "xxxx");
        pluginEventData.putInt("iconNum", 0);
        pluginEventData.putInt("iconId", 0);
        pluginEventData.putInt("titleId", 0);
        PluginEventBus.onEvent("common_danmu", pluginEventData);
    }

    /**
     * Aligns the view's top with the "ppt" anchor rectangle; for a rect.top of 120, the topMargin
     * becomes 120. It does nothing if the view is detached, or if the rect or layout params are
     * null.
     */
    private void setLayoutPosition() {
        if (danmakuView != null && danmakuView.getParent() != null) {
            Rect rect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
            if (rect != null) {
                // The cast assumes the container gives ConstraintLayout params.
                ConstraintLayout.LayoutParams ll = (ConstraintLayout.LayoutParams) danmakuView.getLayoutParams();
                if (ll != null) {
                    ll.topMargin = rect.top;
                    danmakuView.setLayoutParams(ll);
                }
            }
        }
    }

    /**
     * Queues a download only for configs whose md5-named file is missing. Because the destination
     * is that same path, a finished file is skipped the next time this runs.
     */
    private void checkAndDownloadFile() {
        if (danmuConfigs != null && danmuConfigs.size() > 0) {
            // One timestamp is shared by the whole batch; each URL becomes url + "?ts=" + millis.
            String tag = "?ts=" + System.currentTimeMillis();
            ArrayList<TaskEntity> taskEntities = new ArrayList<>();
            for (DanmuConfig danmuConfig : danmuConfigs) {
                File file = new File(DownloadFiler.getBarrageDownloaded(danmuConfig.getMd5()));
                if (!file.exists()) {
                    TaskEntity taskEntity = new TaskEntity();
                    taskEntity.setFileMd5(danmuConfig.getMd5());
                    taskEntity.setFileUrl(danmuConfig.getUrl() + tag);
                    taskEntity.setDstPath(DownloadFiler.getBarrageDownloaded(danmuConfig.getMd5()));
                    taskEntity.setFileLen(1);
                    taskEntities.add(taskEntity);
                }
            }
            if (taskEntities.size() > 0) {
                // The observer callbacks are empty, so progress, success and failure are ignored.
                // A failed file is requested again only when this method runs again.
                DownloadHelper.getInstance(mLiveRoomProvider.getWeakRefContext().get()).downloadBatchNow(0, taskEntities, new DownloadHelper.Observer() {
                    @Override
                    public void onPercent(int percent, long pos, long length) {
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess() {
                    }

                });
            }
        }
    }

    /**
     * Drops messages whose stuId matches the current user, so the same user's own "10118" messages
     * are not shown. Because isLive is false here, the only entries shown as mine are others'
     * barrageType 1 messages, with danmuType 2.
     */
    private void addDanmu(JSONObject jsonObject, boolean isLive) {
        DanmakuEntity danmakuEntity = createDanmuInfo(jsonObject, isLive);
        if (danmakuEntity.getStuId().equals(mLiveRoomProvider.getDataStorage().getUserInfo().getId())){
            return;
        }
        danmakuView.addDanmu(danmakuEntity, true);
    }

    /**
     * Maps JSON fields onto an entity; a missing stuId becomes "0". The entity is mine if stuId
     * equals the current user id or barrageType is 1 (default 2). danmuType is 1 for mine with
     * isLive, 2 for mine without it, and 0 for others. For example, {"stuId":0,"barrageType":1}
     * with isLive true gets the fallback name, is mine, and has type 1.
     */
    private DanmakuEntity createDanmuInfo(JSONObject jsonObject, boolean isLive) {
        DanmakuEntity danmakuEntity = new DanmakuEntity();
        danmakuEntity.setLive(true);
        danmakuEntity.setImgPath(jsonObject.optString("imgPath"));
        danmakuEntity.setName(jsonObject.optString("stuName"));
        danmakuEntity.setMessage(jsonObject.optString("message"));
        danmakuEntity.setStuId(String.valueOf(jsonObject.optInt("stuId", 0)));
        // The fixed name is used only when stuId is 0 and stuName is empty.
        if (jsonObject.optInt("stuId", 0) == 0 && TextUtils.isEmpty(jsonObject.optString("stuName"))) {
            danmakuEntity.setName("老师");
        }
        if (danmakuEntity.getStuId().equals(mLiveRoomProvider.getDataStorage().getUserInfo().getId())||jsonObject.optInt("barrageType", 2) == 1){
            danmakuEntity.setMine(true);
            if (isLive) {
                danmakuEntity.setDanmuType(1);
            } else {
                danmakuEntity.setDanmuType(2);
            }
        } else {
            danmakuEntity.setMine(false);
            danmakuEntity.setDanmuType(0);
        }

        danmakuEntity.setIconNum(jsonObject.optInt("iconNum", 0));
        danmakuEntity.setIconId(jsonObject.optInt("iconId", 0));
        danmakuEntity.setTitleId(jsonObject.optInt("titleId", 0));
        danmakuEntity.setPendantId(jsonObject.optInt("pendantId", 0));
        danmakuEntity.setBarrageTimeStamp(jsonObject.optInt("barrageTimeStamp", 0));
        return danmakuEntity;
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        // The view may not exist yet, so lifecycle calls are forwarded only if it does.
        if (danmakuView != null) {
            danmakuView.onPause();
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (danmakuView != null) {
            danmakuView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // This removes the barrage, question and enter-end observers before the view is torn down.
        PluginEventBus.unregister("common_danmu", this);
        if (qusControl != null) {
            PluginEventBus.unregister("question_control", qusControl);
        }
        unRegister();
        // The view is torn down last, after every observer that could add to it is removed.
        if (danmakuView != null) {
            danmakuView.onDestroy();
        }
    }

    /**
     * Dispatches on the event key; keys with no matching case are ignored.
     */
    @Override
    public void onMessage(String eventKey, String message) {
        switch (eventKey) {
            case "10118":
                try {
                    if (isQue) {
                        if (getDLLoggerToDebug() != null) {
                            getDLLoggerToDebug().d("onMessage 10118 isQue = " + isQue);
                        }
                        return;
                    }
                    // Parsing happens before view creation, so a malformed message throws first
                    // and does not create the view.
                    JSONObject jsonObject = new JSONObject(message);
                    if (danmakuView == null) {
                        createDanmuView();
                    }
                    // Goes through addDanmu, which applies the own-id filter and passes isLive
                    // false.
                    addDanmu(jsonObject, false);
                    if (getDLLoggerToDebug() != null) {
                        getDLLoggerToDebug().d("onMessage 10118 addDanmu");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "10117":
                try {
                    if (isQue) {
                        if (getDLLoggerToDebug() != null) {
                            getDLLoggerToDebug().d("onMessage 10117 isQue = " + isQue);
                        }
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(message);
                    if (danmakuView == null) {
                        createDanmuView();
                    }
                    // Unlike "10118", this path skips the own-id filter and uses isLive true, so
                    // the user's own messages show as mine with danmuType 1.
                    danmakuView.addDanmu(createDanmuInfo(jsonObject, true), true);
                    if (getDLLoggerToDebug() != null) {
                        getDLLoggerToDebug().d("onMessage 10117 addDanmu");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "mode":
                setLayoutPosition();
                break;
            case "dynamic_notice":
                if (isInterceptBarrage) {
                    return;
                }
                // Set before parsing, so even a malformed notice flips it.
                isManyPeopleVideo = true;
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (danmakuView == null) {
                        createDanmuView();
                    }
                    // The view is switched to many-people mode before the entry is added.
                    danmakuView.setManyPeopleVideo(isManyPeopleVideo);
                    // getManyPeopleBarrage returns a partly filled entity on failure, and that
                    // entity is still added.
                    danmakuView.addDanmu(getManyPeopleBarrage(jsonObject), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * On "question_public" it blocks incoming barrage and clears the view. On "question_close" it
     * only lifts the block, and shown messages are not restored. Other operations are ignored.
     */
    private class QusControl implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("question_close".equals(pluginEventData.getOperation())) {
                isQue = false;
                if (getDLLoggerToDebug() != null) {
                    getDLLoggerToDebug().d(" isQue = " + isQue);
                }
            } else if ("question_public".equals(pluginEventData.getOperation())) {
                isQue = true;
                if (getDLLoggerToDebug() != null) {
                    getDLLoggerToDebug().d(" isQue = " + isQue);
                }
                if (danmakuView != null) {
                    danmakuView.clearDanmu();
                }
            }
        }
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        // Dispatches on the operation; unknown operations do nothing.
        switch (pluginEventData.getOperation()) {
            case "add_danmu":
                if (isQue) {
                    return;
                }
                // isLive from the event goes to the view, not into the entity.
                boolean isLive = pluginEventData.getBoolean("isLive");
                DanmakuEntity danmakuEntity = receiveDanmakuEntity(pluginEventData);
                if (danmakuView == null) {
                    createDanmuView();
                }
                danmakuView.addDanmu(danmakuEntity, isLive);
                break;
            case "resume_danmu":
                if (danmakuView != null) {
                    danmakuView.onResume();
                }
                break;
            case "pause_danmu":
                if (danmakuView != null) {
                    danmakuView.onPause();
                }
                break;
            case "clear_danmu":
                if (danmakuView != null) {
                    danmakuView.clearDanmu();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors createDanmuInfo for bus events, but the display name comes from "name" while the
     * fallback test reads "stuName". For example, name "A" with stuId 0 and no stuName still shows
     * the fallback name. danmuType depends on the event's isMine flag rather than on isLive.
     */
    private DanmakuEntity receiveDanmakuEntity(PluginEventData pluginEventData) {
        DanmakuEntity danmakuEntity = new DanmakuEntity();
        danmakuEntity.setLive(true);
        danmakuEntity.setImgPath(pluginEventData.optString("imgPath", ""));
        danmakuEntity.setName(pluginEventData.optString("name", ""));
        danmakuEntity.setMessage(pluginEventData.optString("message", ""));
        danmakuEntity.setStuId(String.valueOf(pluginEventData.optInt("stuId", 0)));
        if (pluginEventData.optInt("stuId", 0) == 0 && TextUtils.isEmpty(pluginEventData.optString("stuName", ""))) {
            danmakuEntity.setName("老师");
        }
        boolean isMine = pluginEventData.optBoolean("isMine", false);
        if (danmakuEntity.getStuId().equals(mLiveRoomProvider.getDataStorage().getUserInfo().getId())|| pluginEventData.optInt("barrageType", 2) == 1){
            danmakuEntity.setMine(true);
            if (isMine) {
                danmakuEntity.setDanmuType(1);
            } else {
                danmakuEntity.setDanmuType(2);
            }
        } else {
            danmakuEntity.setMine(false);
            danmakuEntity.setDanmuType(0);
        }
        danmakuEntity.setIconNum(pluginEventData.optInt("iconNum", 0));
        danmakuEntity.setIconId(pluginEventData.optInt("iconId", 0));
        danmakuEntity.setTitleId(pluginEventData.optInt("titleId", 0));
        danmakuEntity.setPendantId(pluginEventData.optInt("pendantId", 0));
        danmakuEntity.setBarrageTimeStamp(pluginEventData.optInt("barrageTimeStamp", 0));
        // A positive continueRights adds a label drawable from AchieveLabelUtil; zero or negative
        // adds none.
        int continueRights = pluginEventData.optInt("continueRights", 0);
        if (continueRights > 0) {
            danmakuEntity.setTitleDraw(AchieveLabelUtil.getRightLabel(mLiveRoomProvider.getWeakRefContext().get(), continueRights));
        }
        return danmakuEntity;
    }

    /**
     * Each "key_enter_dynamic_end_barrage" event sets the intercept flag to the inverse of
     * switchOn. When switchOn is true and sendMessageCall is set, it posts the entry message
     * again, so repeated events post repeatedly.
     */
    private Observer<PluginEventData> enterDynamicEnd = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if (pluginEventData == null || TextUtils.isEmpty(pluginEventData.getOperation())) {
                return;
            }
            if (pluginEventData.getOperation().equals("key_enter_dynamic_end_barrage")) {
                isInterceptBarrage = !switchOn;
                if (switchOn && !TextUtils.isEmpty(sendMessageCall)) {
                    sendMessageCallManyPeople();
                }
            }
        }
    };

    /**
     * With false it returns before changing any state; the only caller passes true.
     */
    private void register(boolean isOpen) {
        if (!isOpen) {
            return;
        }
        // Set before the switches are read, so dynamic notices stay blocked from the start.
        isInterceptBarrage = true;
        // Only the exact string "1" turns a switch on.
        switchOn = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "switchOn").equals("1");
        sendMessageCall = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "sendMessageCall");
        barrageSwitchOn = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "barrageSwitchOn").equals("1");
        if (barrageSwitchOn) {
            barrageHead = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "barrageHead");
            barrageTailDecoration = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "barrageTailDecoration");
            selfBarrageDecoration = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "selfBarrageDecoration");
            othersBarrageDecoration = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "othersBarrageDecoration");
        }
        PluginEventBus.register(this,
                "key_enter_dynamic_end_barrage",
                enterDynamicEnd
        );
    }

    private void unRegister() {
        PluginEventBus.unregister("key_enter_dynamic_end_barrage", enterDynamicEnd);
    }

    /**
     * Reads msgContent and builds the message as a marker for the user's own notices, or the
     * sender name, followed by content. For example, user_id 42 from another sender "A" with
     * content " joined" gives " joined" after "A". If msgContent is missing, getJSONObject throws
     * and an empty entity is returned.
     */
    private DanmakuEntity getManyPeopleBarrage(JSONObject jsonObject) {
        DanmakuEntity danmakuEntity = new DanmakuEntity();
        try {
            JSONObject msgContent = jsonObject.getJSONObject("msgContent");
            // The sender name is passed through limitTextLen with 10 before it is used for both
            // the name and the message.
            String from = LimitTextUtils.limitTextLen(msgContent.optString("from"), 10);
            String content = msgContent.optString("content");
            String user_avatar = msgContent.optString("user_avatar");
            int user_id = msgContent.optInt("user_id");
            // Despite its name, this holds the message text, not the display name.
            String name = (mLiveRoomProvider.getDataStorage().getUserInfo().getId().equals(String.valueOf(user_id)) ? "我" : from) + content;
            danmakuEntity.setLive(true);
            danmakuEntity.setImgPath(user_avatar);
            danmakuEntity.setName(from);
            danmakuEntity.setMessage(name);
            danmakuEntity.setStuId(String.valueOf(user_id));
            danmakuEntity.setMine(mLiveRoomProvider.getDataStorage().getUserInfo().getId().equals(String.valueOf(user_id)));
            // The time of receipt is stamped, not a time from the message.
            danmakuEntity.setBarrageTimeStamp(System.currentTimeMillis());
            if (barrageSwitchOn) {
                danmakuEntity.setBarrageSwitchOn(barrageSwitchOn);
                danmakuEntity.setBarrageHead(barrageHead);
                danmakuEntity.setBarrageTailDecoration(barrageTailDecoration);
                danmakuEntity.setSelfBarrageDecoration(selfBarrageDecoration);
                danmakuEntity.setOthersBarrageDecoration(othersBarrageDecoration);
            }
            // The user's own notice also fires "key_barrage_show" so other plugins can react.
            if (mLiveRoomProvider.getDataStorage().getUserInfo().getId().equals(String.valueOf(user_id))) {
                PluginEventBus.onEvent("key_barrage_show", PluginEventData.obtainData(getClass(), "barrage_show"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return danmakuEntity;
    }

    /**
     * Posts an entry notice to sendMessageCall. It returns early if the provider, its HTTP manager
     * or its data storage is null.
     */
    private void sendMessageCallManyPeople() {
        if (mLiveRoomProvider == null || mLiveRoomProvider.getHttpManager() == null || mLiveRoomProvider.getDataStorage() == null) {
            return;
        }
        MsgPushEntity msgPushEntity = new MsgPushEntity();
        msgPushEntity.setBehaviorType(9);
        // Logged-in users get the name from LiveAppUserInfo; otherwise the stored nickname is
        // used.
        msgPushEntity.setFromNickname(AppBll.getAppBillInstance().isAlreadyLogin() ? LiveAppUserInfo.getInstance().getName() : mLiveRoomProvider.getDataStorage().getUserInfo().getNickName());
        msgPushEntity.setFromPsid(mLiveRoomProvider.getDataStorage().getUserInfo().getPsim() + "");
        msgPushEntity.setFromIrcId(mLiveRoomProvider.getDataStorage().getEnterConfig().getIrcNick());
        msgPushEntity.setLiveId(mLiveRoomProvider.getDataStorage().getPlanInfo().getId());
        msgPushEntity.setIrcRooms(mLiveRoomProvider.getDataStorage().getEnterConfig().getIrcRoomsJson());
        msgPushEntity.setTimestamp(System.currentTimeMillis());
        msgPushEntity.setExt("特效一期弹幕");
        msgPushEntity.setContent("进入直播间");
        // The response is not used: success does nothing, and failure and error only reach the
        // base callback.
        mLiveRoomProvider.getHttpManager().sendJsonPost(sendMessageCall, msgPushEntity, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }
}
