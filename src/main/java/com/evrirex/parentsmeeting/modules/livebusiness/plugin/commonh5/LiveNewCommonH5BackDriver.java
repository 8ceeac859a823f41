/*
 * Shows and closes common H5 pages during a recorded lesson. Room messages of types 137, 139, 150
 * and 172, and commonH5 events from other plugins, become a properties JSON that
 * createCommonH5Data sends to the manager as a load or a close. In playback mode a message's pub
 * flag is recomputed from the play position against its beginTime/endTime window. An exam page
 * opens only once, unless an exam-bridge event forces re-entry. The last message is kept so a seek
 * out of range can close its page, and back presses go to a dialog helper that shares the same
 * manager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5ManagerAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewLiveCommonH5Manager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动通用弹框
 */
public class LiveNewCommonH5BackDriver extends BaseLivePluginDriver implements Observer<PluginEventData>, LiveActivityCallback, PluginClickListener {
    /**
     * Raw text of the last 137/139/150/172 message, kept so onSeekRangeOut can parse it again and
     * close that page; null until the first such message arrives.
     */
    private String mMessage;
    /**
     * Created in the constructor before the dialog helper, which is given this same instance;
     * every load, close and mode change goes through it.
     */
    public NewCommonH5ManagerAction commonH5Manager;
    /**
     * h5Type of the last properties passed to createCommonH5Data, 0 when the key is absent.
     */
    public int h5TypeExercise;
    /**
     * h5Url of the last message that had properties, updated even when that message is later
     * skipped.
     */
    public String h5UrlExercise = "";
    private ILiveRoomProvider mILiveRoomProvider;
    private CommonH5DialogBll commonH5DialogBll;
    /**
     * Set by an exam-bridge event and cleared after the next message with properties is passed on
     * or fails, so the event lets one more exam message through after an exam has been seen.
     */
    private boolean mustEnterExam;
    /**
     * h5Url of the first playback exam seen; only its emptiness is checked, so after any exam
     * every later exam message counts as already seen.
     */
    private String examFlag;

    /**
     * Registers for the three event keys, then builds the manager before the dialog helper,
     * because the helper takes the manager; the activity and click hooks are added last.
     */
    public LiveNewCommonH5BackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        this.mILiveRoomProvider = liveRoomProvider;
        PluginEventBus.register(this, "LiveExamBridge_event_key", this);
        PluginEventBus.register(this, "commonH5", this);
        PluginEventBus.register(this,"media_control_bar",this); //录播controller显隐
        initCommonH5Manager();
        initCommonH5DialogBll();
        initListener();
    }


    /**
     * Builds a row of three buttons in an empty plugin view over the live_video region at the
     * commonH5 view level: one loads a fixed page under interactId "test", one loads module 168's
     * evaluateUrl at level 4000, and one closes the "test" page.
     */
    private void addTest(Context context) {
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        LiveViewRegion commonH5ContentView = new LiveViewRegion("live_video");
        String pluginLevel = getPluginConfData().getViewLevel("commonH5");
        mLiveRoomProvider.addView(this, emptyRelePlugView, pluginLevel, commonH5ContentView);

        LinearLayout linearLayout = new LinearLayout(context);

        Button button = new Button(context);
        button.setText("功能一");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "test");
                    jsonObject.put("h5Url", "https://static.example/fe-h5-page/classSummary/index.html");
                    jsonObject.put("ratio", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                commonH5Manager.sentDataToLoad(jsonObject);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        linearLayout.addView(button);

        Button button2 = new Button(context);
        button2.setText("功能二");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // If module 168's text does not parse, the catch runs before any key is put
                    // and the empty object is still sent to the manager.
                    String module = mILiveRoomProvider.getModule("168");
                    String url = new JSONObject(module).optString("evaluateUrl");
                    jsonObject.put("interactId", "evaluateBack");
                    jsonObject.put("h5Url", url);
                    jsonObject.put("level", 4000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                commonH5Manager.sentDataToLoad(jsonObject);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        linearLayout.addView(button2);

        Button button3 = new Button(context);
        button3.setText("功能一收起");
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "test");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                commonH5Manager.sentDataToClose(jsonObject);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button3);

        // Top margin is in pixels, so the row sits 200 px below the top of the plugin view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 200;
        emptyRelePlugView.addView(linearLayout, layoutParams);
    }

    private void initCommonH5Manager() {
        commonH5Manager = new NewLiveCommonH5Manager(mILiveRoomProvider, this, true);
    }


    /**
     * The null check means the helper and its light-evaluate check run once per driver.
     */
    private void initCommonH5DialogBll() {
        if (commonH5DialogBll == null) {
            commonH5DialogBll = new CommonH5DialogBll(mILiveRoomProvider, commonH5Manager, true);
            commonH5DialogBll.checkShowLightEvaluate();
        }
    }

    private void initListener() {
        mLiveRoomProvider.addActivityCallback(this);
        mLiveRoomProvider.addPluginOnClickListener(this);
    }

    /**
     * Both the back key and the back button end here; returns showDialog's result, or false when
     * no helper exists.
     */
    private boolean onUserBackPressed() {
        if (commonH5DialogBll != null) {
            return commonH5DialogBll.showDialog();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Undoes exactly what the constructor added, then closes every page the manager still
        // holds.
        PluginEventBus.unregister("LiveExamBridge_event_key", this);
        PluginEventBus.unregister("commonH5", this);
        PluginEventBus.unregister("media_control_bar",this);
        mLiveRoomProvider.removeActivityCallback(this);
        mLiveRoomProvider.removePluginOnClickListener(this);
        if (commonH5Manager != null) {
            commonH5Manager.closeAllCommonH5Pager();
        }

    }

    @Override
    public void onMessage(String type, String message) {
        switch (type) {
            case "137":
            case "139":
            case "150":
            case "172":
                try {
                    // Stored before parsing, so even a message that fails later is the one a
                    // seek-out tries to close.
                    mMessage = message;
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject properties = jsonObject.optJSONObject("properties");
                    if (properties != null){
                        h5UrlExercise = properties.optString("h5Url");
                    }
                    // newRecord() returns false in this class, so the playback branch below runs
                    // unless a subclass overrides it.
                    if (newRecord()){
                        if (properties!=null) {
                            // In new-record mode every message is treated as open, and chapter and
                            // section ids from storage are added when those data exist.
                            properties.put("pub", true);
                            if (properties.opt("interactId") == null) {
                                properties.put("interactId", properties.opt("interactionId"));
                            }
                            if (mILiveRoomProvider.getDataStorage().getChaptersSectionsData() != null) {
                                properties.put("chapterId", mILiveRoomProvider.getDataStorage().getChaptersSectionsData().getChaptersEntity().getChapterId());
                                properties.put("sectionId", mILiveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionId());
                                properties.put("chapterLogicId", mILiveRoomProvider.getDataStorage().getChaptersSectionsData().getChaptersEntity().getChapterLogicId());
                                properties.put("sectionLogicId", mILiveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionLogicId());
                            }
                            properties.put("newRecord",newRecord());
                            createCommonH5Data(properties);
                        }
                    }else {
                        if (properties!=null){
                            // Window bounds come from the top-level message, not properties, and
                            // are compared in whole seconds. For example, beginTime 100, endTime
                            // 160 and a play time of 130500 ms give 130, so pub is true, while
                            // 160000 ms gives 160 and pub false. Missing bounds default to 0,
                            // which always gives false.
                            long beginTime = jsonObject.optLong("beginTime");
                            long endTime = jsonObject.optLong("endTime");
                            long second = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                            if (second >= beginTime && second < endTime) {
                                properties.put("pub", true);
                            }else if(second<beginTime){
                                properties.put("pub", false);
                            }else if (second>=endTime){
                                properties.put("pub", false);
                            }
                            // Messages may carry interactionId instead of interactId; it is copied
                            // so the manager reads one key.
                            if (properties.opt("interactId") == null) {
                                properties.put("interactId", properties.opt("interactionId"));
                            }
                            // The default of -1 means a missing h5Type never counts as an exam
                            // (type 1).
                            if (properties.optInt("h5Type",-1)==1){
                                String h5Url = properties.optString("h5Url");
                                // The first playback exam is recorded and always passed on.
                                if(TextUtils.isEmpty(examFlag)){
                                    examFlag = h5Url;
                                    mustEnterExam = false;
                                    mDLLoggerToDebug.d("回放考试 examFlag = "+examFlag+"  properties = "+properties.toString());
                                }else{
                                    // For a later exam only an open is dropped, and only without
                                    // forced entry; a close (pub false) still goes through, so
                                    // leaving the window closes the page.
                                    if(mustEnterExam){
                                        mDLLoggerToDebug.d("回放考试已经参加过 但是是点击互动,强制进入 "+" examFlag = "+examFlag+" properties = "+properties.toString());
                                    }else{
                                        mDLLoggerToDebug.d("回放考试已经参加过  examFlag = "+examFlag +" properties = "+properties.toString());

                                        if(properties.optBoolean("pub", false)){
                                            return;
                                        }
                                    }
                                }
                            }
                            createCommonH5Data(properties);
                            // Clears the one-shot forced entry once a message has been passed on.
                            mustEnterExam = false;

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Also cleared on failure, so a broken message does not leave forced entry
                    // armed.
                    mustEnterExam = false;
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "mode":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // A mode equal to the stored old mode is ignored; only a real change makes the
                    // manager react.
                    if (TextUtils.equals(mILiveRoomProvider.getDataStorage().getRoomData().getOldMode(), jsonObject.optString("mode"))) {
                        return;
                    }
                    commonH5Manager.onModeChange();
                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Selects the new-record path in onMessage and the tool-bar handling in onChanged; false here.
     */
    public boolean newRecord() {
        return false;
    }


    /**
     * Routes by pub: true loads the page in the manager, while false or missing closes it. Exam
     * pages get orientationType 1 in both cases, so a close carries the same orientation as the
     * open.
     */
    private void createCommonH5Data(JSONObject properties) {
        if (properties==null){
            return ;
        }
        boolean isPublic = properties.optBoolean("pub", false);
        h5TypeExercise = properties.optInt("h5Type");
        if (isPublic) {
            if (h5TypeExercise == LCH5Config.EXAM) {
                try {
                    properties.put("orientationType", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            commonH5Manager.sentDataToLoad(properties);
        } else {
            if (h5TypeExercise == LCH5Config.EXAM) {
                try {
                    properties.put("orientationType", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            commonH5Manager.sentDataToClose(properties);
        }
    }

    @Override
    public void onChanged(PluginEventData data) {
        switch (data.getOperation()) {
            case "commonH5_to_load":
                // Rebuilds properties from the event's common_h5_* values under the keys that
                // messages use, then routes them like a message; pub comes straight from the
                // sender, with no time window applied.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pub", data.getBoolean("common_h5_pub"));
                    jsonObject.put("interactId", data.getString("common_h5_interactId"));
                    jsonObject.put("h5Url", data.getString("common_h5_h5Url"));
                    jsonObject.put("h5Type", data.getInt("common_h5_h5Type"));
                    jsonObject.put("level", data.getInt("common_h5_level"));
                    jsonObject.put("ratio", data.getInt("common_h5_ratio"));
                    jsonObject.put("region", data.getString("common_h5_region"));
                    jsonObject.put("forceClose", data.getBoolean("common_h5_forceClose"));
                    jsonObject.put("showBack", data.getBoolean("common_h5_showBack"));
                    jsonObject.put("hideBack", data.getBoolean("common_h5_hideBack"));
                    jsonObject.put("hideRefresh", data.getBoolean("common_h5_hideRefresh"));
                    jsonObject.put("showLoad", data.getBoolean("common_h5_showLoad"));
                    jsonObject.put("timeoutReload", data.getBoolean("common_h5_timeoutReload"));
                    jsonObject.put("hasLoadComplete", data.getBoolean("common_h5_hasLoadComplete"));
                    jsonObject.put("showBackDialog", data.getBoolean("common_h5_showBackDialog"));
                    jsonObject.put("backgroundColor", data.getString("common_h5_backgroundColor"));
                    jsonObject.put("h5Tag", data.getString("h5Tag"));
                    jsonObject.put("className", data.getString("common_h5_class_name"));
                    jsonObject.put("chapterId", data.getInt("common_h5_chapter_id"));
                    jsonObject.put("chapterLogicId", data.getInt("common_h5_logicChapter_id"));
                    jsonObject.put("sectionId", data.getString("common_h5_section_id"));
                    jsonObject.put("sectionLogicId", data.getString("common_h5_LogicSection_id"));
                    jsonObject.put("newRecord", data.getBoolean("common_h5_new_mode"));
                    // Bad extra-URL or URL-parameter JSON is dropped here and the page still
                    // loads. extraUrlArgs is skipped when empty, but urlParams only when null, so
                    // an empty string fails to parse. A failure in extraUrlArgs also skips
                    // urlParams.
                    try {
                        String extraUrlArgs = data.getString("common_h5_url_extraUrlArgs");
                        if (!TextUtils.isEmpty(extraUrlArgs)) {
                            JSONObject extraUrlObj = new JSONObject(extraUrlArgs);
                            jsonObject.put("extraUrlArgs", extraUrlObj);
                        }
                        String urlParams = data.getString("common_h5_url_params");
                        if (urlParams != null) {
                            JSONObject urlParmasObj = new JSONObject(urlParams);
                            jsonObject.put("urlparmas", urlParmasObj);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    createCommonH5Data(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "LiveExamBridge_operation":
                // Arms the one-shot forced entry for the next exam message.
                mustEnterExam = true;
                break;
            case "media_control_view_show_listener":
                // In new-record mode only: each open pager's tool bar is hidden while the media
                // control bar shows, and shown while it is hidden.
                if(newRecord()){
                    if (commonH5Manager==null || commonH5Manager.getAllCommonH5Pager() == null) return;
                    for (String i : commonH5Manager.getAllCommonH5Pager().keySet()) {
                        NewCommonH5Pager newCommonH5Pager = commonH5Manager.getAllCommonH5Pager().get(i);
                        if (newCommonH5Pager!=null){
                            newCommonH5Pager.setToolVis(!data.getBoolean("media_control_view_show_listener"));
                        }
                    }
                }
                break;
            default:
        }
    }

    @Override
    public boolean onActivityDispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onActivityDispatchKeyEvent(KeyEvent event) {
        // Only the back key is intercepted; other keys return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return onUserBackPressed();
        }
        return false;
    }

    @Override
    public boolean onClick(View v) {
        // The media controller's back arrow gets the same handling as the back key.
        if (v.getId() == R.id.iv_video_mediacontroller_back) {
            return onUserBackPressed();
        }
        return false;
    }

    @Override
    public void onSeekRangeOut() {
        // Parses the last stored message again and forces pub false so its page closes; a null
        // message or one without properties throws inside the try and is reported.
        super.onSeekRangeOut();
        try {
            JSONObject jsonObject = new JSONObject(mMessage);
            JSONObject properties = jsonObject.optJSONObject("properties");
            properties.put("pub",false);
            createCommonH5Data(properties);
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    @Override
    public int getPriority() {
        return 1;
    }
}
