/*
 * Turns H5 interaction commands from live-room messages (onMessage) and plugin-bus events
 * (onChanged) into one JSONObject shape and sends each through createCommonH5Data. That method
 * asks commonH5Manager to load a page when "pub" is true, or to close one otherwise, and adds
 * per-type fields on the way. Two fields hold state between commands: mInteractId blocks a
 * repeated load of the same interactId, and lastOpen makes the programming-type close work run
 * once per open. The constructor must build the manager before the dialog logic, which takes it as
 * an argument, then register the activity callback, the click listener and the "commonH5" bus
 * observer; onDestroy undoes these. Back-key presses and the player's back button are passed to
 * the dialog logic, which decides whether they are consumed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.base.live.framework.callback.PluginClickListener;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5ManagerAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewLiveCommonH5Manager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5管理
 */
public class LiveNewCommonH5Driver extends BaseLivePluginDriver implements
        Observer<PluginEventData>, LiveActivityCallback, PluginClickListener {

    /**
     * Protected so subclasses can replace or configure it in initCommonH5Manager; it is created
     * during construction and receives every load, close, update, mode-change and close-all call.
     */
    protected NewCommonH5ManagerAction commonH5Manager;
    private RankingListResultManager mRankingListResultManager;
    /**
     * Last interactId sent to load. A later open with an equal id returns before loading; it is
     * null at start and after resetInteractId.
     */
    private String mInteractId;
    /**
     * Set when a programming-type page is opened. A close of that type does its share-data, event
     * and rank-list work only while this is true, then clears it, so a second close skips that
     * work.
     */
    private boolean lastOpen;
    private CommonH5DialogBll commonH5DialogBll;
    /**
     * Kept in this class so the init methods called from this constructor can read it.
     */
    private ILiveRoomProvider mILiveRoomProvider;

    public LiveNewCommonH5Driver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        // Must be assigned before the init calls below, since the manager, the dialog logic and
        // the ranking manager are all built from it.
        mILiveRoomProvider = provider;
        //初始化CommonH5Manager
        initCommonH5Manager();
        //初始化CommonH5DialogBll
        initCommonH5DialogBll();
        //初始化排行榜插件
        initRankListManager();
        initListener();

        // Delivers bus events on the "commonH5" key to onChanged until onDestroy unregisters this
        // observer.
        PluginEventBus.registerForEver("commonH5", this);
    }

    /**
     * Adds an overlay to the live_video region with three buttons, each feeding a hand-built
     * command into createCommonH5Data: the first opens a page, the second opens the URL read from
     * module "35", and the third closes the first one with forceClose set.
     */
    private void addTest(Context context) {
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        // The overlay's view level is read from the plugin config under this key.
        String level = getPluginConfData().getViewLevel("course_ware_view_result_toast");
        mLiveRoomProvider.addView(this, emptyRelePlugView, level, liveViewRegion);
        LinearLayout viewGroup = new LinearLayout(context);
        Button imageView = new Button(context);
        imageView.setText("功能一");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sss;
                JSONObject jsonObject = null;
                // If parsing fails, jsonObject stays null and createCommonH5Data returns without
                // acting.
                sss = "{\"h5Type\":11,\"h5Url\":\"https://h5.example/scoring-strategy/index.html?cw_platform=android&cmp_type=statistics&isClassOver=1\",\"interactId\":\"412663998449086110\",\"operationId\":4,\"pub\":true,\"ratio\":3}";
                try {
                    jsonObject = new JSONObject(sss);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                createCommonH5Data(jsonObject);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewGroup.addView(imageView);
        Button imageView2 = new Button(context);
        imageView2.setText("功能二");
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // If this JSON fails to parse, nothing has been put yet, so an empty object is
                    // sent; with no "pub" it takes the close branch.
                    String moduleJson = mILiveRoomProvider.getModule("35");
                    JSONObject feedbackObj = new JSONObject(moduleJson);
                    String feedbackUrl = feedbackObj.optString("feedbackUrl");
                    // Because the interactId is a fixed string, a second click matches mInteractId
                    // and is skipped until resetInteractId runs.
                    jsonObject.put("interactId", "feedbackUrl");
                    jsonObject.put("h5Url", feedbackUrl);
                    jsonObject.put("pub", true);
                    jsonObject.put("level", 4000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                createCommonH5Data(jsonObject);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewGroup.addView(imageView2);
        Button imageView3 = new Button(context);
        imageView3.setText("功能一收起");
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sss;
                JSONObject jsonObject = null;
                sss = "{\"forceClose\":true,\"h5Type\":11,\"h5Url\":\"https://h5.example/scoring-strategy/index.html?cw_platform=android&cmp_type=statistics&isClassOver=1\",\"interactId\":\"412663998449086110\",\"operationId\":5,\"pub\":false,\"ratio\":3}";
                try {
                    jsonObject = new JSONObject(sss);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                createCommonH5Data(jsonObject);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewGroup.addView(imageView3);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Layout margins are in pixels, so the button row sits 200 px below the top of the
        // overlay.
        relativeParams.topMargin = 200;
        emptyRelePlugView.addView(viewGroup, relativeParams);
    }

    protected void initCommonH5Manager() {
        commonH5Manager = new NewLiveCommonH5Manager(mILiveRoomProvider, this, false);
    }

    private void initCommonH5DialogBll() {
        // The null guard stops a second call from building another instance and repeating the show
        // check below.
        if (commonH5DialogBll == null) {
            // Takes commonH5Manager, so initCommonH5Manager must already have run.
            commonH5DialogBll = new CommonH5DialogBll(mILiveRoomProvider, commonH5Manager, false);
            commonH5DialogBll.checkShowLightEvaluate();
        }
    }

    private void initRankListManager() {
        if (mRankingListResultManager == null) {
            // isQuality and isNewQuality are overridden by subclasses and read here during
            // construction, so an override must not depend on subclass fields, which are not yet
            // set at this point.
            mRankingListResultManager = new RankingListResultManager(mILiveRoomProvider, this, isQuality(), isNewQuality());
        }
    }

    private void initListener() {
        mLiveRoomProvider.addActivityCallback(this);
        mLiveRoomProvider.addPluginOnClickListener(this);
    }

    /**
     * True means the dialog logic consumed the back action; with no dialog logic the back action
     * is passed on.
     */
    private boolean onUserBackPressed() {
        if (commonH5DialogBll != null) {
            boolean isBackPress = commonH5DialogBll.showDialog();
            return isBackPress;
        }
        return false;
    }

    /**
     * Subclasses return true here to change how the ranking manager is built.
     */
    public boolean isQuality() {
        return false;
    }

    public boolean isNewQuality() {
        return false;
    }

    // 重置状态
    public void resetInteractId() {
        // Clears the duplicate-load guard, so the next open with any interactId, even the previous
        // one, loads again.
        mInteractId = null;
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the pages are closed, so no back key or bus event reaches
        // this driver while it tears down.
        resetInteractId();
        PluginEventBus.unregister("commonH5", this);
        mLiveRoomProvider.removeActivityCallback(this);
        mLiveRoomProvider.removePluginOnClickListener(this);
        if (commonH5Manager != null) {
            commonH5Manager.closeAllCommonH5Pager();
        }
        if (mRankingListResultManager != null) {
            mRankingListResultManager.onDestroy();
        }
    }

    @Override
    public void onMessage(String type, String json) {
        mDLLoggerToDebug.d("LiveNewCommonH5Driver", json);
        JSONObject jsonObject;
        // Message types not listed below are ignored.
        switch (type) {
            case "h5_interact":
                // The "h5_interact" and "h5_interact_new" commands are dropped in training mode;
                // the "_f" variants below are dropped in class mode instead.
                if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {

                } else {
                    try {
                        jsonObject = new JSONObject(json);
                        // The command is the nested object under a key equal to the message type.
                        // The top-level local_init_topic flag (false if absent) is copied into it.
                        // If the nested object is absent, optJSONObject returns null, and the put
                        // throws; the exception is caught and reported.
                        createCommonH5Data(jsonObject.optJSONObject("h5_interact").put("local_init_topic", jsonObject.optBoolean("local_init_topic")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LiveCrashReport.postCatchedException(TAG, e);
                    }
                }
                break;
            case "h5_interact_new":
                if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {

                } else {
                    try {
                        jsonObject = new JSONObject(json);
                        createCommonH5Data(jsonObject.optJSONObject("h5_interact_new").put("local_init_topic", jsonObject.optBoolean("local_init_topic")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LiveCrashReport.postCatchedException(TAG, e);
                    }
                }
                break;
            case "h5_interact_f":
                if (LiveBussUtil.isInClassMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                } else {
                    try {
                        jsonObject = new JSONObject(json);
                        createCommonH5Data(jsonObject.optJSONObject("h5_interact_f").put("local_init_topic", jsonObject.optBoolean("local_init_topic")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LiveCrashReport.postCatchedException(TAG, e);
                    }
                }
                break;
            case "h5_interact_new_f":
                if (LiveBussUtil.isInClassMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                } else {
                    try {
                        jsonObject = new JSONObject(json);
                        createCommonH5Data(jsonObject.optJSONObject("h5_interact_new_f").put("local_init_topic", jsonObject.optBoolean("local_init_topic")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LiveCrashReport.postCatchedException(TAG, e);
                    }
                }
                break;
            // For these types the whole message is the command, and no mode check applies.
            case "137":
            case "172":
                try {
                    jsonObject = new JSONObject(json);
                    createCommonH5Data(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "mode":
                try {
                    // A mode change is only handled once an old mode exists. Example: old mode "a"
                    // and a message with mode "b" call onModeChange; a message with mode "a" does
                    // nothing.
                    if (!TextUtils.isEmpty(mLiveRoomProvider.getDataStorage().getRoomData().getOldMode())) {
                        JSONObject object = new JSONObject(json);
                        if (!TextUtils.equals(mILiveRoomProvider.getDataStorage().getRoomData().getOldMode(), object.optString("mode"))) {
                            commonH5Manager.onModeChange();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
        }
    }

    /**
     * 发送h5 数据
     *
     * @param jsonObject
     */
    private void createCommonH5Data(JSONObject jsonObject) {
        // A null here comes from a command that failed to parse.
        if (jsonObject == null) {
            return;
        }
        // "pub" defaults to false, so a command without it is treated as a close. "h5Type"
        // defaults to 0 and matches no type below.
        boolean pub = jsonObject.optBoolean("pub", false);
        int h5Type = jsonObject.optInt("h5Type");
        boolean isLocalInit = jsonObject.optBoolean("local_init_topic");
        if (pub) {
            // These programming-type steps run before the duplicate check at the end, so a
            // repeated open still re-adds teamId, sets lastOpen and sends the publish event.
            if (h5Type == LCH5Config.PROGRAMMING) {
                try {
                    JSONObject urlObject = new JSONObject();
                    urlObject.put("teamId", mLiveRoomProvider.getDataStorage().getCourseInfo().getTeamId());
                    jsonObject.put("urlparmas", urlObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                lastOpen = true;
                if (LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
                    ShareDataManager.getInstance().put(LCH5Config.H5_CODE_STATUE, true, 1);
                }
                QuestionActionBridge.questionPublishEvent(LiveNewCommonH5Driver.class, "h5_interact",
                        jsonObject.optString("interactId"),
                        jsonObject.optInt("roundNum"),
                        isLocalInit);
            }
            // Exam pages get orientationType 1 on both open and close.
            if (h5Type == LCH5Config.EXAM) {
                try {
                    jsonObject.put("orientationType", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 个人报告;成绩单
            if (h5Type == LCH5Config.CLASSSUMMARY) {
                // Class-summary pages always load with ratio 1, whatever ratio the command
                // carried.
                try {
                    jsonObject.put("ratio", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String interactId = jsonObject.optString("interactId");
            // Example: two opens with interactId "A" load once; the second returns here. An absent
            // interactId reads as "", so a second open without one is skipped too.
            if (TextUtils.equals(mInteractId, interactId)) {
                return;
            }
            mInteractId = interactId;
            commonH5Manager.sentDataToLoad(jsonObject);
        } else {
            //收起
            if (h5Type == LCH5Config.PROGRAMMING) {
                if (lastOpen) {
                    lastOpen = false;
                    ShareDataManager.getInstance().put(LCH5Config.H5_CODE_STATUE, false, 1);
                    QuestionActionBridge.questionCloseEvent(LiveNewCommonH5Driver.class, "h5_interact",
                            jsonObject.optString("interactId"), false, isLocalInit);
                    RankingListResultEventBridge.hideRankList(getClass());
                }
            }
            if (h5Type == LCH5Config.EXAM) {
                try {
                    jsonObject.put("orientationType", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (h5Type == LCH5Config.LIGHT_GAME) {
                try {
                    jsonObject.put("forceClose", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Every close reaches the manager, with no duplicate check. mInteractId is left
            // unchanged here, so reopening the same interactId only loads after resetInteractId or
            // onDestroy.
            commonH5Manager.sentDataToClose(jsonObject);
        }
        mDLLoggerToDebug.d("LiveNewCommonH5Driver", jsonObject.toString());
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        // Maps the bus fields named common_h5_* onto the same keys that room messages use, then
        // sends the result through createCommonH5Data, so the duplicate check and per-type
        // handling apply here too.
        JSONObject object = new JSONObject();
        switch (pluginEventData.getOperation()) {
            case "commonH5_to_load":
                try {
                    object.put("pub", pluginEventData.getBoolean("common_h5_pub"));
                    object.put("interactId", pluginEventData.getString("common_h5_interactId"));
                    object.put("h5Url", pluginEventData.getString("common_h5_h5Url"));
                    object.put("h5Type", pluginEventData.getInt("common_h5_h5Type"));
                    object.put("level", pluginEventData.getInt("common_h5_level"));
                    object.put("ratio", pluginEventData.getInt("common_h5_ratio"));
                    object.put("forceClose", pluginEventData.getBoolean("common_h5_forceClose"));
                    object.put("showBack", pluginEventData.getBoolean("common_h5_showBack"));
                    object.put("hideBack", pluginEventData.getBoolean("common_h5_hideBack"));
                    object.put("hideRefresh", pluginEventData.getBoolean("common_h5_hideRefresh"));
                    object.put("showLoad", pluginEventData.getBoolean("common_h5_showLoad"));
                    object.put("timeoutReload", pluginEventData.getBoolean("common_h5_timeoutReload"));
                    object.put("hasLoadComplete", pluginEventData.getBoolean("common_h5_hasLoadComplete"));
                    object.put("showBackDialog", pluginEventData.getBoolean("common_h5_showBackDialog"));
                    object.put("backgroundColor", pluginEventData.getString("common_h5_backgroundColor"));
                    object.put("h5Tag", pluginEventData.getString("h5Tag"));
                    // A malformed extraUrlArgs or URL-params string is dropped here and the load
                    // still goes ahead. If extraUrlArgs fails, the URL params are skipped too,
                    // since both share this try.
                    try {
                        String extraUrlArgs = pluginEventData.getString("common_h5_url_extraUrlArgs");
                        if (!TextUtils.isEmpty(extraUrlArgs)) {
                            object.put("extraUrlArgs", new JSONObject(extraUrlArgs));
                        }
                        String urlParams = pluginEventData.getString("common_h5_url_params");
                        if (!TextUtils.isEmpty(urlParams)) {
                            object.put("urlparmas", new JSONObject(urlParams));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    createCommonH5Data(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Updates go straight to the manager, with no pub handling or duplicate check. A
            // malformed extraUrlArgs throws, and the outer catch then skips the update entirely.
            case "common_h5_to_update":
                try {
                    object.put("interactId", pluginEventData.getString("common_h5_interactId"));
                    object.put("h5Url", pluginEventData.getString("common_h5_h5Url"));
                    String extraUrlArgs = pluginEventData.getString("common_h5_url_extraUrlArgs");
                    if (!TextUtils.isEmpty(extraUrlArgs)) {
                        object.put("extraUrlArgs", new JSONObject(extraUrlArgs));
                    }
                    commonH5Manager.sendDataToUpdate(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onActivityDispatchKeyEvent(KeyEvent event) {
        // Only the back key is handled. It is consumed when the dialog logic reports it was shown,
        // and every other key is passed on.
        boolean isBackPress = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            isBackPress = onUserBackPressed();
        }
        if (isBackPress) {
            return isBackPress;
        }
        return false;
    }

    @Override
    public boolean onActivityDispatchTouchEvent(MotionEvent motionEvent) {
        // Touch events are never consumed.
        return false;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public boolean onClick(View view) {
        // Only the media controller's back button is handled; any other view's click returns
        // false.
        if (view.getId() == R.id.iv_video_mediacontroller_back) {
            boolean isBackPress = onUserBackPressed();
            return isBackPress;
        } else {
            return false;
        }
    }

}
