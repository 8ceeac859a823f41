/*
 * Shows an animated result panel in the live room when a "record_result_data" event arrives on the
 * plugin event bus, and refreshes its section progress on "record_result_PROGRESS". The
 * constructor registers one observer on two channels. The observer stores the event's delay, index
 * and auto-close values, parses the "panel" JSON into an entity, and replaces any panel already on
 * screen. When the animation ends, the view is removed, gold may be synced, "closeResultView" is
 * posted, and after delayTime a section-finish upload may follow. onDestroy unregisters both
 * channels.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.newrecordresult;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.ResultViewBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.NewRecordResultDataEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.NewRecordResultDataEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.view.NewRecordAnimationResultView;

import org.json.JSONObject;

public class NewRecordResultViewBll {
    private static final String TAG = "NewRecordResultViewBll";
    protected Context mContext;
    protected ILiveRoomProvider liveRoomProvider;
    protected NewRecordResultDataEntity mResultDataEntity;
    private DLLoggerToDebug mLogtf;
    private String mInteraction;
    private NewRecordAnimationResultView resultView;
    /**
     * Delay handed to LiveMainHandler.postDelayed for the section-finish step, taken from the
     * latest result event's "delay_time".
     */
    private long delayTime;
    /**
     * Read from the event key "testindes" and passed unchanged as the second argument of
     * startAnimation.
     */
    private int index;
    /**
     * 是否自动关闭收讲
     */
    private boolean autoClose = false;
    /**
     * A snapshot taken on each result event. The post-animation finish upload runs only when this
     * is 2 and pageStyle is 7.
     */
    private int sectionMode;
    /**
     * Only styles 6 and 7 assign this, so any other style leaves the previous value in place.
     */
    private int pageStyle;
    private Handler mainHandler;
    private PluginEventData resultPluginEventData;
    protected BaseLivePluginDriver baseLivePluginDriver;

    /**
     * One observer serves both channels and dispatches on the operation name. Only result data
     * events replace resultPluginEventData, which syncGold later reads for "sync_gold".
     */
    private final Observer<PluginEventData> receiveResultNotify = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String operation = pluginEventData.getOperation();
            switch (operation) {
                case "record_result_data":
                    // Stored before parsing, so syncGold reads "sync_gold" from this same event
                    // even if the JSON below fails to parse.
                    resultPluginEventData = pluginEventData;
                    NewRecordResultDataEvent event = new NewRecordResultDataEvent();
                    // A malformed "new_result_data" string is only printed, and processing still
                    // continues into receiveResultData with the event as it stands.
                    try {
                        event.setResultData(new JSONObject(pluginEventData.getString("new_result_data")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // These values must be set before receiveResultData, because
                    // startShowResultView and its end-of-animation callbacks read them from the
                    // fields.
                    delayTime = pluginEventData.getLong("delay_time");
                    index = pluginEventData.getInt("testindes");
                    autoClose = pluginEventData.getBoolean("auto_close");
                    sectionMode = liveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionMode();

                    Log.d(TAG, "jjjj  sectionMode is " + sectionMode);

                    receiveResultData(event);
                    break;

                // Progress events only update a panel that is already shown and never create one.
                case "record_result_PROGRESS":
                    notifyProgressData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the "sections_rate" plugin action for counts and applies them only when both are
     * non-zero and a view exists. For example, 0 of 5 leaves the bar untouched, while 2 of 5 sets
     * both values and animates.
     */
    private void notifyProgressData() {
        //获取进度条百分比
        PluginActionData pluginActionData = liveRoomProvider.doPluginAction(PluginActionData.obtainData("sections_rate"));
        int currentSection = 0;
        int totalSection = 0;
        if (pluginActionData != null) {
            currentSection = pluginActionData.getInt("current_sections");
            totalSection = pluginActionData.getInt("total_sections");
        }
        if (resultView != null && totalSection != 0 && currentSection != 0) {
            resultView.setCurrentSection(currentSection);
            resultView.setTotalSection(totalSection);
            resultView.animationProgress();
        }
    }

    /**
     * The same observer is registered on both channels and separates them by operation name. Both
     * registrations stay active until onDestroy.
     */
    public NewRecordResultViewBll(Context context, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver baseLivePluginDriver) {
        mContext = context;
        this.liveRoomProvider = liveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
        mLogtf = new DLLoggerToDebug(this.liveRoomProvider.getDLLogger(), TAG);
        PluginEventBus.register(baseLivePluginDriver, "record_result_pager", receiveResultNotify);
        //监听收讲插件消息
        PluginEventBus.register(baseLivePluginDriver, "sections_event", receiveResultNotify);
    }

    /**
     * 展示收讲条
     *
     * @param event
     */
    private void receiveResultData(NewRecordResultDataEvent event) {
        // When there is no result or the panel is empty, the method returns before touching the
        // current view, so a rejected event leaves any existing panel on screen.
        mResultDataEntity = parseResultData(event.getResultData());
        if (mResultDataEntity == null) {
            mLogtf.d("receiveResultData: mResultDataEntity is null", XeslogLevel.LEVEL_DEBUG);
            return;
        }
        // The previous panel is stopped, its sound released and it is detached, so at most one
        // result view is attached at a time.
        if (resultView != null) {
            resultView.stopAnimation();
            resultView.releaseSound();
            liveRoomProvider.removeView(resultView);
            resultView = null;
        }
        if (mResultDataEntity != null) {
            // Style 6 and any other style keep both counts at 0.
            int currentSection = 0;
            int totalSection = 0;
            switch (mResultDataEntity.getPageStyle()) {
                case 6:
                    resultView = new NewRecordAnimationResultView(mContext, mResultDataEntity);
                    pageStyle = 6;
                    startShowResultView(currentSection, totalSection);
                    break;
                case 7:
                    // The section mode is read fresh here rather than taken from the sectionMode
                    // field.
                    if (liveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionMode() == 2) {
                        PluginActionData action1 = PluginActionData.obtainData("sections_action");
                        action1.setParamName("sections_rate");
                        PluginActionData pluginActionData = liveRoomProvider.doPluginAction(action1);
                        if (pluginActionData != null) {
                            pluginActionData.getInt("current_sections");
                            // For example, 3 finished of 5 gives currentSection 3 and totalSection
                            // 5. If "chapters_is_finish" is true, the total becomes -1 while
                            // current stays 3.
                            totalSection = pluginActionData.getInt("total_sections");
                            // the finished count is shown as the current section
                            currentSection = pluginActionData.getInt("finish_sections");
                            //章节全部完成时总数置为 -1
                            if (pluginActionData.getBoolean("chapters_is_finish")) {
                                totalSection = -1;
                            }
                        }
                    }
                    pageStyle = 7;
                    resultView = new NewRecordAnimationResultView(mContext, mResultDataEntity);
                    startShowResultView(currentSection, totalSection);
                    break;
                default:
                    // The teardown above has already nulled resultView, so this call adds nothing
                    // to the screen.
                    startShowResultView(currentSection, totalSection);
                    break;
            }
        }

    }

    /**
     * 展示结算页面
     *
     * @param totalSection
     * @param currentSection
     */
    private void startShowResultView(int currentSection, int totalSection) {
        Log.d(TAG, "startShowResultView");
        if (liveRoomProvider == null) {
            return;
        }
        // Counts are set before the view is added, so the first layout already shows them.
        if (resultView != null) {
            resultView.setCurrentSection(currentSection);
            resultView.setTotalSection(totalSection);
            // The view goes into the "live_video" region at the level that the plugin
            // configuration gives for "resultview".
            LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
            String viewLevel = baseLivePluginDriver.getPluginConfData().getViewLevel("resultview");
            liveRoomProvider.addView(baseLivePluginDriver, resultView, viewLevel, liveViewRegion);
            ((Activity) mContext).getWindow().getDecorView().requestLayout();
            ((Activity) mContext).getWindow().getDecorView().invalidate();
            Log.d(TAG, "startShowResultView   addView");
            resultView.startAnimation(new ResultViewBll.onAnimationEndListener() {
                @Override
                public void onAnimationStart() {
                    Log.d(TAG, "jjjj  startShowResultView onAnimationStart");
                }

                @Override
                public void onAnimationEndListener() {
                    Log.d(TAG, "startShowResultView onAnimationEndListener");
                    // The runnable reads pageStyle, sectionMode, autoClose and mResultDataEntity
                    // when it runs, not when it is scheduled. A newer result event arriving within
                    // delayTime therefore decides which branch runs.
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pageStyle == 7 && sectionMode == 2) {
                                // When autoClose is set and the answer is not right (isRight other
                                // than 1), the finish is uploaded with false and a skip to the
                                // next question is requested. Otherwise the plain finish upload is
                                // sent.
                                if (autoClose && mResultDataEntity != null && mResultDataEntity.getIsRight() != 1) {
                                    //如果是错误直接关掉
                                    SectionsBridge.uploadSectionsFinish(getClass(), 145, false);
                                    QuestionActionBridge.questionShowSkipNextEvent(getClass(), true);
                                } else {
                                    SectionsBridge.uploadSectionsFinish(getClass(), 145);
                                }
                            }
                        }
                    }, delayTime);
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            removeResultView();
                        }
                    });
                    // The gold sync and the close event happen right away in this callback, apart
                    // from the view removal, which goes through LiveMainHandler.post.
                    syncGold();
                    PluginEventBus.onEvent("closeResultView", new PluginEventData(getClass(), ""));
                }
            }, index);
        }
    }

    /**
     * Adds gold only when the most recent "record_result_data" event carried "sync_gold" as true
     * and the entity has gold info.
     */
    private void syncGold() {
        if (resultPluginEventData != null && mResultDataEntity != null && mResultDataEntity.getGoldInfo() != null) {
            if (resultPluginEventData.getBoolean("sync_gold")) {
                AchievementEntity entity = new AchievementEntity();
                // The gold added is the amount in the entity's gold info, so the earlier null
                // check on getGoldInfo guards this call.
                entity.setAddGold(mResultDataEntity.getGoldInfo().getGold());
                entity.setUpdateType(2);
                AchieveEventBridge.achieveUpdate(getClass(), 145, entity);
            }
        }
    }

    /**
     * 收题关闭回调
     */
    private void removeResultView() {
        Log.d(TAG, "removeResultView");
        if (liveRoomProvider != null) {
            // Removal follows the same stop, release, detach order as the teardown in
            // receiveResultData, and it clears the field so later progress events skip the view.
            if (resultView != null) {
                resultView.stopAnimation();
                if (resultView != null) {
                    resultView.releaseSound();
                    liveRoomProvider.removeView(resultView);
                }
                resultView = null;
            }
        }
        // The close notification is sent even when there was no view to remove.
        ResultViewBridge.onResultViewClose(getClass(), mInteraction, true);
    }

    /**
     * For input like {"panel":"{...}"}, the panel string is mapped by Gson into the entity. A
     * missing or empty panel is logged and yields null. A malformed panel string makes Gson throw,
     * and that exception is not caught here. Subclasses may override the mapping.
     */
    protected NewRecordResultDataEntity parseResultData(JSONObject result) {
        if (result == null) {
            return null;
        }
        String panel = result.optString("panel");
        if (!TextUtils.isEmpty(panel)) {
            return new Gson().fromJson(panel, NewRecordResultDataEntity.class);
        }
        mLogtf.d("parseResultData: result is null", XeslogLevel.LEVEL_DEFAULT);
        return null;
    }

    /**
     * Both channels must be unregistered, because the constructor registered the observer on each
     * of them.
     */
    public void onDestroy() {
        PluginEventBus.unregister("record_result_pager", receiveResultNotify);
        PluginEventBus.unregister("sections_event", receiveResultNotify);
    }
}
