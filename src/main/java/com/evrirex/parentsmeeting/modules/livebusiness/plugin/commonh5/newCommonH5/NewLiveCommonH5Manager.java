/*
 * Tracks the H5 interaction pages of a live room and routes load, update, close, mode-change and
 * resume commands to them. Landscape pages are NewCommonH5Pager objects built by
 * NewCommonH5Factory and registered twice: by page url in one map and, when present, by
 * interaction id in another, so lookups and closes try the url first and fall back to the id.
 * Portrait pages instead start NewExamVerticalActivity, guarded by a single shown flag that a
 * close command or an ExamH5CloseEvent clears. The instance registers with the default EventBus on
 * construction, relays portrait gold, logs and close results from it, and unregisters in
 * closeAllCommonH5Pager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.livebusiness.business.commonh5.ExamH5CloseEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.ExamH5Event;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.ExamH5GoldUpdateEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.ExamH5LogEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.NewExamVerticalActivity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.ExamLogEventEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.log.SnoLog;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLiveCommonH5Manager implements NewCommonH5ManagerAction {
    private Context context;
    /**
     * Pagers keyed by their h5Url; getAllCommonH5Pager hands this live map out, so callers that
     * change it change the manager's state.
     */
    private ConcurrentHashMap<String, NewCommonH5Pager> hashMap = new ConcurrentHashMap<>();
    /**
     * The same pager objects keyed by interaction id; an empty id is never stored, so a lookup of
     * "" never matches here.
     */
    private final ConcurrentHashMap<String, NewCommonH5Pager> interactIdHashMap = new ConcurrentHashMap<>();
    private BaseLivePluginDriver mBaseLivePluginDriver;
    /**
     * True from the start of a portrait activity until closeVerticalCommonH5Pager or an
     * ExamH5CloseEvent; while true, further portrait loads are ignored.
     */
    private boolean isVerticalH5Show;
    private boolean isPlayBack;
    private ILiveRoomProvider mILiveRoomProvider;
    /**
     * Read only when a pager is built, so a change reaches pages created afterwards and not ones
     * already open.
     */
    private boolean useCamera = true;
    /**
     * Interaction id of the last portrait load, reused by sendLog; it stays null until the first
     * portrait page is started.
     */
    private String VerticalInteractId;
    private DLLoggerToDebug dlLoggerToDebug;

    /**
     * Hidden so an instance always has a provider, a driver and its EventBus registration.
     */
    private NewLiveCommonH5Manager() {

    }

    /**
     * 构造函数
     *
     * @param provider
     * @param mBaseLivePluginDriver
     * @param isPlayBack
     */
    public NewLiveCommonH5Manager(ILiveRoomProvider provider,
                                  BaseLivePluginDriver mBaseLivePluginDriver,
                                  boolean isPlayBack) {
        // The context is read once from the weak reference and then held in a plain field for
        // starting activities and building pagers.
        this.context = provider.getWeakRefContext().get();
        this.mILiveRoomProvider = provider;
        this.mBaseLivePluginDriver = mBaseLivePluginDriver;
        this.isPlayBack = isPlayBack;
        dlLoggerToDebug = new DLLoggerToDebug(provider.getDLLogger(),"NewCommonH5");
        // Registration is what lets the @Subscribe methods below receive events; it is undone only
        // in closeAllCommonH5Pager.
        EventBus.getDefault().register(this);
        debugButton();
    }

    public void setUseCamera(boolean b) {
        useCamera = b;
    }

    /**
     * mode change
     */
    @Override
    public void onModeChange() {
        // Removing entries while iterating is permitted by ConcurrentHashMap's weakly consistent
        // iterators, so both maps end empty after a mode change.
        if (hashMap != null) {
            for (String key : hashMap.keySet()) {
                hashMap.get(key).modeChange();
                hashMap.remove(key);
            }
        }
        if (interactIdHashMap != null) {
            for (String interactId : interactIdHashMap.keySet()) {
                NewCommonH5Pager pager = interactIdHashMap.get(interactId);
                if (pager != null) {
                    pager.modeChange();
                }
                interactIdHashMap.remove(interactId);
            }
        }
    }

    /**
     * 加载页面
     *
     * @param activateJson
     */
    @Override
    public void sentDataToLoad(final JSONObject activateJson) {
        if (activateJson != null && hashMap != null) {
            // optInt yields 0 for a missing key, so only an explicit 1 opens the portrait activity
            // and anything else loads a landscape pager.
            int orientationType = activateJson.optInt("orientationType");
            if (orientationType == 1) {
                loadVerticalCommonH5Pager(activateJson);
            } else {
                loadCommonH5Pager(activateJson);
            }
        }
    }

    @Override
    public void sendDataToUpdate(final JSONObject activateJson) {
        if (activateJson != null && hashMap != null) {
            // Update reads the "interactId" key the driver puts the event's id under. The lookup
            // tries url keys first, then interact ids.
            String interactId = activateJson.optString("interactId");
            activateJson.optString("common_h5_h5Url");
            NewCommonH5Pager pager = getCommonH5PagerById(interactId);
            // An id that matches no pager is dropped without any log or error.
            if (pager != null) {
                pager.postConfigData(activateJson);
            }
        }
    }

    /**
     * 关闭页面
     *
     * @param jsonData
     */
    @Override
    public void sentDataToClose(final JSONObject jsonData) {
        if (jsonData != null && hashMap != null) {
            int orientationType = jsonData.optInt("orientationType");
            if (orientationType == 1) {
                closeVerticalCommonH5Pager();
            } else {
                closeCommonH5Pager(jsonData, "sentDataToClose");
            }
        }
    }

    /**
     * 关闭所有页面
     */
    @Override
    public void closeAllCommonH5Pager() {
        // Pagers are destroyed before the maps are cleared so no instance is lost before it is
        // torn down.
        if (hashMap != null) {
            for (String key : hashMap.keySet()) {
                hashMap.get(key).onDestroy();
            }
            hashMap.clear();
        }
        if (interactIdHashMap != null) {
            for (String interactId : interactIdHashMap.keySet()) {
                NewCommonH5Pager current = interactIdHashMap.get(interactId);
                if (current != null) {
                    current.onDestroy();
                }
            }
            interactIdHashMap.clear();
        }
        // After this the manager receives no gold, log or close events, so it should be the last
        // call on the instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ConcurrentHashMap<String, NewCommonH5Pager> getAllCommonH5Pager() {
        return hashMap;
    }

    @Override
    public NewCommonH5Pager getCommonH5PagerById(String id) {
        NewCommonH5Pager current = null;
        // Null or empty ids return null; otherwise the url map wins over the id map when both hold
        // the key.
        if (!TextUtils.isEmpty(id)) {
            if (hashMap != null) {
                current = hashMap.get(id);
            }
            if (current == null) {
                current = interactIdHashMap.get(id);
            }
        }
        return current;
    }

    @Override
    public void onResume() {
        // Only url-keyed pagers are resumed; pagers present only in the id map are skipped.
        if (hashMap != null) {
            for (String key : hashMap.keySet()) {
                hashMap.get(key).onResume();
            }
        }
    }

    private void debugButton() {
    }

    private void loadVerticalCommonH5Pager(JSONObject activateJson) {
        // Only one portrait activity may be open at a time.
        if (isVerticalH5Show) {
            return;
        }
        // Defaults to 10 000 ms. The "h5TimeoutMS" field of the module config overrides it, and
        // the default stays on JSONException or a value that is not an integer.
        int h5TimeoutMS = 1000 * 10;
        // Module config is a JSON string fetched by the key "112" from the room provider; a
        // missing config keeps the default timeout.
        String config = mILiveRoomProvider.getModule("112");
        if (config != null) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                h5TimeoutMS = Integer.parseInt(jsonObject.getString("h5TimeoutMS"));
            } catch (JSONException | NumberFormatException e) {
            }
        }
        String h5url = activateJson.optString("h5Url");
        int ratio = activateJson.optInt("ratio");//长宽比
        String interactId = activateJson.optString("interactId");
        VerticalInteractId = interactId;
        Intent intent = new Intent(context, NewExamVerticalActivity.class);
        intent.putExtra("isPlayBack", isPlayBack);
        intent.putExtra("interactId", interactId);
        intent.putExtra("h5Url", h5url);
        intent.putExtra("ratio", ratio);
        // Ids are sent as strings by concatenation with "", so a null object field would arrive as
        // the text "null".
        intent.putExtra("stuId", "" + mILiveRoomProvider.getDataStorage().getUserInfo().getId());
        intent.putExtra("stuCouId", "" + mILiveRoomProvider.getDataStorage().getPlanInfo().getStuCouId());
        intent.putExtra("classId", "" + mILiveRoomProvider.getDataStorage().getCourseInfo().getClassId());
        intent.putExtra("courseId", "" + mILiveRoomProvider.getDataStorage().getCourseInfo().getCourseId());
        intent.putExtra("coachId", "" + mILiveRoomProvider.getDataStorage().getCounselorInfo().getId());
        intent.putExtra("planId", "" + mILiveRoomProvider.getDataStorage().getPlanInfo().getId());
        intent.putExtra("mainTeacherId", "" + mILiveRoomProvider.getDataStorage().getTeacherInfo().getId());
        intent.putExtra("operationId", activateJson.optString("operationId"));
        intent.putExtra("h5TimeoutMS", h5TimeoutMS);
        context.startActivity(intent);
        // The flag is set only after startActivity returns, so an exception while starting leaves
        // portrait loads possible.
        isVerticalH5Show = true;
    }

    public void loadCommonH5Pager(JSONObject activateJson) {
        String h5url = activateJson.optString("h5Url");
        String interactId = activateJson.optString("interactId");
        // A pager cannot exist without a url key, so an activation with no h5Url creates nothing.
        if (TextUtils.isEmpty(h5url)) {
            dlLoggerToDebug.d("当前页面url为空");
            return;
        }
        // A repeated activation is a reload, e.g. two loads of url "u" keep one pager and call
        // reLoad on the second.
        if (hashMap.containsKey(h5url)) {
            getCommonH5PagerById(h5url).reLoad();
            dlLoggerToDebug.d("当前页面已存在,重新加载");
            return;
        }
        // The id check catches a known interaction arriving under a new url; an empty id never
        // matches because empty ids are never stored.
        if (interactIdHashMap.containsKey(interactId)) {
            NewCommonH5Pager current = getCommonH5PagerById(interactId);
            if (current != null) {
                current.reLoad();
                dlLoggerToDebug.d("当前页面已存在,重新加载");
                return;
            }
        }
        NewCommonH5Pager pager = NewCommonH5Factory.getCommonH5Pager(context, mILiveRoomProvider,
                mBaseLivePluginDriver, isPlayBack, activateJson, useCamera);
        // The page's own close request goes through the same close routine as a driver command,
        // tagged "callBackClose" in the log.
        pager.setCallBack(new NewCommonH5Pager.CallBack() {
            @Override
            public void callBackClose(String k, String interactId) {
                JSONObject jsonO = new JSONObject();
                try {
                    jsonO.put("h5Url", k);
                    jsonO.put("interactId", interactId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeCommonH5Pager(jsonO, "callBackClose");
            }
        });
        hashMap.put(h5url, pager);
        // The pager is indexed by id only when an id is present, which keeps the empty-id rule of
        // the id map.
        if (!TextUtils.isEmpty(interactId)) {
            interactIdHashMap.put(interactId, pager);
        }
    }

    /**
     * 关闭当前页面
     *
     * @param jsonData
     */
    public void closeCommonH5Pager(JSONObject jsonData, String method) {
        // A non-empty url closes by url first; an empty url switches to the id-based search in
        // closeCommonH5ById.
        String h5url = jsonData.optString("h5Url");
        if (!TextUtils.isEmpty(h5url)) {
            // 0: 未处理, 1: 按url关闭, 2/4: 未匹配, 3: 按id关闭
            int pubFalse = 0;
            String interactId = jsonData.optString("interactId");
            if (hashMap != null) {
                // Example: closing {"h5Url":"u","interactId":""} while pager "u" has id "i7" lets
                // the pager handle the close data, removes "u", takes "i7" as the id and then
                // removes "i7" too, logging pubFalse=1.
                NewCommonH5Pager current = hashMap.get(h5url);
                if (current != null) {
                    current.handlePubFalse(jsonData);
                    String realInteractId = current.getInteractionId();
                    hashMap.remove(h5url);
                    // An id given by the caller wins over the pager's own id for the id-map
                    // removal.
                    if (TextUtils.isEmpty(interactId)) {
                        interactId = realInteractId;
                    }
                    pubFalse = 1;
                }
            }
            if (pubFalse == 0) {
                if (TextUtils.isEmpty(interactId)) {
                    // With no url match and no id, there is no entry to drop; the id entries of
                    // other open pagers stay.
                    interactIdHashMap.remove(interactId);
                    pubFalse = 2;
                } else {
                    // With no url match, a known id lets that pager handle the close data before
                    // its entry is removed.
                    NewCommonH5Pager current = interactIdHashMap.get(interactId);
                    if (current != null) {
                        current.handlePubFalse(jsonData);
                        interactIdHashMap.remove(interactId);
                        pubFalse = 3;
                    } else {
                        // An id that is given but unknown drops nothing, so the id entries of
                        // other open pagers stay.
                        interactIdHashMap.remove(interactId);
                        pubFalse = 4;
                    }
                }
            } else {
                // Reached only after a url match, this drops the matching id entry so the pager is
                // not left reachable by id.
                interactIdHashMap.remove(interactId);
            }
            // The log line records the caller tag, the outcome code and the keys used, which is
            // the only trace of which branch ran.
            dlLoggerToDebug.d("closeCommonH5Pager:method=" + method + ",pubFalse=" + pubFalse + ",i=" + interactId + ",key=" + h5url);
        } else {
            closeCommonH5ById(jsonData);
        }
    }

    public void closeCommonH5ById(JSONObject jsonData) {
        String interactId = jsonData.optString("interactId");
        // Without an id there is nothing to search for, so the call does nothing.
        if (TextUtils.isEmpty(interactId)) {
            return;
        }
        if (hashMap != null) {
            // Each url-keyed pager whose own id matches is closed through closeCommonH5Pager with
            // its url written into jsonData.
            for (String key : hashMap.keySet()) {
                NewCommonH5Pager current = hashMap.get(key);
                if (TextUtils.equals(interactId, current.getInteractionId())) {
                    try {
                        jsonData.put("h5Url", current.getH5Url());
                        closeCommonH5Pager(jsonData, "closeCommonH5ById1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (interactIdHashMap != null) {
            // The second pass reaches pagers still registered under this id after the first pass;
            // closeCommonH5Pager then takes the id branch because their url is no longer a key.
            for (String key : interactIdHashMap.keySet()) {
                NewCommonH5Pager current = interactIdHashMap.get(key);
                if (TextUtils.equals(interactId, current.getInteractionId())) {
                    try {
                        jsonData.put("h5Url", current.getH5Url());
                        closeCommonH5Pager(jsonData, "closeCommonH5ById2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //关闭竖屏页面
    public void closeVerticalCommonH5Pager() {
        // The portrait page is told to close by a "forceResult" ExamH5Event on the default bus
        // rather than by a direct call.
        ExamH5Event examH5Event = new ExamH5Event();
        examH5Event.setType("forceResult");
        EventBus.getDefault().post(examH5Event);
        // Clearing the flag here lets the next portrait activation start a new activity.
        isVerticalH5Show = false;
    }

    //竖屏金币变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goldUpdate(ExamH5GoldUpdateEvent event) {
        if (event == null) {
            return;
        }
        int gold = event.getGold();
        // Zero or negative gold is not forwarded, so only a real gain updates achievements.
        if (gold <= 0) {
            return;
        }
        AchievementEntity achievementEntity = new AchievementEntity();
        achievementEntity.setGold(gold);
        AchieveEventBridge.achieveUpdate(getClass(), 112, achievementEntity);
    }

    /**************************竖屏h5打点**********************************/

    /**
     * 发送日志
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendLog(ExamH5LogEvent event) {
        if (event == null) {
            return;
        }
        //发送日志
        if (event.isSendLog()) {
            SnoLog.sno11(mILiveRoomProvider.getDLLogger(), VerticalInteractId,
                    event.getH5Type(),
                    event.getH5Url(),
                    event.getCurrentUrl(),
                    event.isSuccess());
        }
    }

    /*******************************展示口算结果**************************************/

    private boolean hasShowResult = false;//这一次直播课是否显示过结果了

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamH5CloseEvent(ExamH5CloseEvent event) {
        if (event == null) {
            return;
        }
        // Reset before showing the result so a later portrait activation is allowed even when no
        // result is shown.
        isVerticalH5Show = false;
        showPageResult(event);
    }

    private void showPageResult(ExamH5CloseEvent event) {
        if (event == null) {
            dlLoggerToDebug.d("LiveCommonH5","showPageResult   ExamH5CloseEvent == null  return");
            return;
        }
        int showGold = event.getGold();
        dlLoggerToDebug.d("LiveCommonH5","showPageResult   gold = " + showGold);
        // The check runs twice: first the in-memory flag, then the stored flag for this student
        // and plan.
        if (hasShowResult) {//这一次直播课是否显示过结果了
            dlLoggerToDebug.d("LiveCommonH5","showPageResult    hasShowResult = true   已经展示过 gold = " + showGold);
            return;
        }
        //读取sp中是否已记录展示过
        String key = getSpKey(event);
        hasShowResult = ShareDataManager.getInstance().
                getBoolean(key, false, 1);
        if (hasShowResult) {
            dlLoggerToDebug.d("LiveCommonH5","showPageResult 222   hasShowResult = true   已经展示过 gold = " + showGold);
            return;
        }
        // Zero gold still shows a result panel, unlike goldUpdate; negative gold shows nothing and
        // stores nothing, so a later close event may still show one.
        if (showGold >= 0) {
            JSONObject jsonObject = createResultData(showGold);
            String interactId = event.getInteractId();
            ResultViewBridge.onResultData(getClass(),100100137, jsonObject.toString(),
                    false, false, false, false, interactId, false, "");
            dlLoggerToDebug.d("LiveCommonH5","showPageResult  jsonObject = " + jsonObject.toString() + "  event = " + event.toString() );

            //记录一下key，用于下次再进入课程，不该再弹结果
            ShareDataManager.getInstance().
                    put(key, true, 1);
        }
    }

    private String getSpKey(ExamH5CloseEvent event) {
        // Example: stuId 5 and planId 9 give "sp_key_exam_result_show_5_9_", trailing underscore
        // included, so the flag is per student and plan.
        StringBuilder key = new StringBuilder();
        key.append("sp_key_exam_result_show");
        key.append("_");
        key.append(event.getStuId());
        key.append("_");
        key.append(event.getPlanId());
        key.append("_");
        dlLoggerToDebug.d("LiveCommonH5","getSpKey  key = " + key.toString());
        return key.toString();
    }


    /**
     * 创建结果视图数据
     *
     * @param count
     * @return
     */
    private JSONObject createResultData(int count) {
        // Builds
        // {"panel":{"businessType":"live_exam","pageStyle":3,"isComplete":1,"honour":[{"id":1,"num":count}]}};
        // if a put fails, the partly filled object is returned.
        JSONObject mResultData = new JSONObject();
        try {
            JSONObject panelData = new JSONObject();
            panelData.put("businessType", "live_exam");
            panelData.put("pageStyle", 3);
            panelData.put("isComplete", 1);

            JSONArray honourArray = new JSONArray();
            JSONObject honour = new JSONObject();
            honour.put("id", 1);//1是金币
            honour.put("num", count);
            honourArray.put(honour);
            panelData.put("honour", honourArray);
            mResultData.put("panel", panelData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResultData;
    }

    /**
     * BACKGROUND mode keeps this logging off the main thread when the event is posted from it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onExamLogEventEntity(ExamLogEventEntity event) {
        if (event == null) {
            return;
        }
        dlLoggerToDebug.d("LiveCommonH5","onExamLogEventEntity   event = " + event.getMsg());
    }
}
