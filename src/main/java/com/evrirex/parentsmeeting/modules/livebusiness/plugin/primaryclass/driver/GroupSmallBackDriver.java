/*
 * Drives small-class playback with an RTC frame pager. The constructor builds the pager and a
 * chat-message driver, places the pager in the "chat_message" region, and registers a
 * "group_action" plugin action that reports where the gold and card icons sit on screen. Event-bus
 * observers then feed the pager: achievement totals and increments, question publish, close and
 * submit, camera occupancy and self-video visibility. "mode" messages add or remove the pager
 * through onModeChange, which uses pagerRemove to re-add it at most once per removal. The pager,
 * interactMode, pagerRemove and totalGoldNum are shared between these callbacks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver.ChatMessageSmallBackShowDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.GoldLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager.GroupSmallClassBackPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager.SmallChatMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.bll.GroupClassFrameQualityBll;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小班回放 带RTC的
 */
public class GroupSmallBackDriver extends BaseLivePluginDriver implements SmallChatMessageView {

    public GroupSmallBackDriver(ILiveRoomProvider mLiveRoomProvider, Bundle bundle) {
        super(mLiveRoomProvider, bundle);
        // The field is set before createPager runs because createPager reads mLiveRoomProvider for
        // the context, the view region and the action registration.
        this.mLiveRoomProvider = mLiveRoomProvider;
        createPager();
        // Observers are registered after createPager, so the pager already exists when the first
        // event arrives.
        PluginEventBus.register(this, "achieve", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData data) {
                if ("achieve_data".equals(data.getOperation())) {
                    int pluginId = data.getInt("pluginId");
                    // The total is kept in a field so the gold log below and any later event see
                    // the latest value.
                    totalGoldNum = data.getInt("achieve_gold");
                    int totalCardNum = data.getInt("achieve_card");
                    int addGold = data.getInt("achieve_gold_add");
                    int addCard = data.getInt("achieve_card_add");
                    // A nonzero increment goes to the pager as a delta, otherwise only the total
                    // is shown; e.g. achieve_gold=120 with achieve_gold_add=20 calls
                    // updateGold(pluginId, 20), while achieve_gold_add=0 calls
                    // displayGold(pluginId, 120).
                    if (addGold != 0) {
                        updateGold(pluginId, addGold);
                    } else {
                        displayGold(pluginId, totalGoldNum);
                    }
                    if (addCard != 0) {
                        updateCard(pluginId, addCard);
                    } else {
                        displayCard(pluginId, totalCardNum);
                    }
                    // A user id that does not parse as a number falls back to 0L before the RTC
                    // status lookup.
                    long userId = XesConvertUtils.tryParseLong(mLiveRoomProvider.getDataStorage().getUserInfo().getId(), 0L);
                    GroupClassUserRtcStatus groupClassUserRtcStatus = mLiveRoomProvider.getUserStatus("GroupSmallBackDriver", userId, GroupClassUserRtcStatus.class);
                    // Gold is logged only when both the current user's RTC status and its
                    // honor-student record exist.
                    if (groupClassUserRtcStatus != null) {
                        GroupHonorStudent groupHonorStudent = groupClassUserRtcStatus.getGroupHonorStudent();
                        if (groupHonorStudent != null) {
                            GoldLog.setGold(groupHonorStudent, totalGoldNum, "GroupSmallBackDriver.onChanged");
                        }
                    }
                }
            }
        });
        PluginEventBus.register(this, "question_control", new QuestionEvent());
        PluginEventBus.register(this, "device_occupy_event", new DeviceOccupyEvent());
        PluginEventBus.register(this, "group_frame_event", new FrameViewEvent());
    }

    /**
     * Maps a "player_change_mode" event's player_mode string onto checkVideoMode; other operations
     * are ignored.
     */
    private class PlayerControl implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            if ("player_change_mode".equals(data.getOperation())) {
                String key = data.getString("player_mode");
                checkVideoMode(key);
            }
        }
    }

    /**
     * 播放模式为 "1" 时切到课中，否则切到训练
     */
    public void checkVideoMode(String livePlayMode) {
        // Any value other than "1", including null, counts as training and so removes the pager
        // through onModeChange.
        if ("1".equals(livePlayMode)) {
            onModeChange("in-class");
        } else {
            onModeChange("in-training");
        }
    }

    private class QuestionEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            onQuestionEvent(data);
        }
    }

    /**
     * Shows or hides the local user's own video tile in the pager on "set_self_video_visible".
     */
    private class FrameViewEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            if ("set_self_video_visible".equals(data.getOperation())) {
                boolean visible = data.getBoolean("self_video_visible");
                groupQualityThreeBackRTCPager.selfVideoVisible(visible);
            }
        }
    }

    /**
     * Handles three question operations; every path that changes layout moves the pager back to
     * the "chat_message" region and sets the RTC interact mode on both the pager and the
     * interactMode field so they stay in step.
     */
    protected void onQuestionEvent(PluginEventData pluginEventData) {
        if ("question_public".equals(pluginEventData.getOperation())) {
            String ircType = pluginEventData.getString("ircTypeKey");
            XesLog.dt(TAG, "onQuestionEvent(question_public):ircType=" + ircType);
            // Experiment interactions additionally call changeActiveness(true, true, false); other
            // question types only reset the layout.
            if ("experiment_interact".equals(ircType)) {
                mLiveRoomProvider.changeViewRegion(groupQualityThreeBackRTCPager, new LiveViewRegion("chat_message"));
                groupQualityThreeBackRTCPager.changeInteractMode("rtc_interact");
                interactMode = "rtc_interact";
                changeActiveness(true, true, false);
            } else {
                mLiveRoomProvider.changeViewRegion(groupQualityThreeBackRTCPager, new LiveViewRegion("chat_message"));
                groupQualityThreeBackRTCPager.changeInteractMode("rtc_interact");
                interactMode = "rtc_interact";
            }
        } else if ("question_close".equals(pluginEventData.getOperation())) {
            //切非互动
            XesLog.dt(TAG, "onQuestionEvent(question_close)");
            // Activeness is cleared before the layout is restored to the RTC view.
            changeActiveness(false, false, false);
            //带rtc的布局
            if (groupQualityThreeBackRTCPager instanceof GroupSmallClassBackPager) {
                mLiveRoomProvider.changeViewRegion(groupQualityThreeBackRTCPager, new LiveViewRegion("chat_message"));
                groupQualityThreeBackRTCPager.changeInteractMode("rtc_interact");
                interactMode = "rtc_interact";
            }
        } else if ("question_submit".equals(pluginEventData.getOperation())) {
            // Within this class interactMode is only ever assigned "rtc_interact", so a submit is
            // shown unless the mode is "chat".
            if ("chat".equals(interactMode)) {
                return;
            }
            if (groupQualityThreeBackRTCPager instanceof GroupSmallClassBackPager) {
                String answer = pluginEventData.getString("answer");
                // An empty or null answer is not forwarded, so the pager is asked to show only
                // real answer options.
                if (!XesStringUtils.isEmpty(answer)) {
                    groupQualityThreeBackRTCPager.showAnswerOption(answer);
                }
            }
        }
    }

    private class DeviceOccupyEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            // Only the camera flag changes the pager here; the mike flag is read from the event
            // but not passed on.
            if ("occupy_change".equals(data.getOperation())) {
                boolean cameraOccupy = data.getBoolean("cameraOccupy");
                boolean mikeOccupy = data.getBoolean("mikeOccupy");
                // Occupancy changes that arrive without a pager are dropped.
                if (groupQualityThreeBackRTCPager == null) {
                    return;
                }
                // An occupied camera makes the pager close its camera; once freed the pager starts
                // it again.
                if (cameraOccupy) {
                    groupQualityThreeBackRTCPager.occupyCloseCamera();
                } else {
                    groupQualityThreeBackRTCPager.occupyStartCamera();
                }
            }
        }
    }

    /**
     * Each of these four helpers forwards to the pager only when it exists, so achievement events
     * without a pager are dropped silently.
     */
    private void displayGold(int pluginId, int totalGold) {
        if (groupQualityThreeBackRTCPager != null) {
            groupQualityThreeBackRTCPager.displayGold(pluginId, totalGold);
        }
    }

    private void updateGold(int pluginId, int goldAdd) {
        if (groupQualityThreeBackRTCPager != null) {
            groupQualityThreeBackRTCPager.updateGold(pluginId, goldAdd);
        }
    }

    private void displayCard(int pluginId, int totalGold) {
        if (groupQualityThreeBackRTCPager != null) {
            groupQualityThreeBackRTCPager.displayCard(pluginId, totalGold);
        }
    }

    private void updateCard(int pluginId, int cardAdd) {
        if (groupQualityThreeBackRTCPager != null) {
            groupQualityThreeBackRTCPager.updateCard(pluginId, cardAdd);
        }
    }

    /**
     * True while the pager has been detached by a non-class mode; onModeChange uses it so the
     * pager is re-added only once after each removal.
     */
    boolean pagerRemove = false;
    private ChatMessageSmallBackShowDriver chatMessageSmallShowDriver;
    private GroupSmallClassBackPager groupQualityThreeBackRTCPager;
    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * Latest achieve_gold total from the "achieve" event, 0 until the first one arrives.
     */
    private int totalGoldNum;

    @Override
    protected void onLifecycleCreate(LifecycleOwner lifecycleOwner) {
        super.onLifecycleCreate(lifecycleOwner);
    }

    private void createPager() {
        // The chat driver is created once and reused; getChatMessageView returns its view.
        if (chatMessageSmallShowDriver == null) {
            chatMessageSmallShowDriver = new ChatMessageSmallBackShowDriver(mLiveRoomProvider, new Bundle());
        }
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        groupQualityThreeBackRTCPager = new GroupSmallClassBackPager(context, getLiveRoomProvider(), this, mInitModuleJsonStr);
        // The pager is added under the "frame_view" key in the "chat_message" region, the same
        // placement onModeChange uses when re-adding it.
        mLiveRoomProvider.addView(this, groupQualityThreeBackRTCPager, "frame_view", new LiveViewRegion("chat_message"));

        // Other plugins query this action by param name to get the on-screen position and size of
        // the current user's gold or card icon.
        mLiveRoomProvider.registerPluginAction(new IPluginAction() {

            @Override
            public String getActionName() {
                return "group_action";
            }

            @Override
            public PluginActionData onAction(PluginActionData data) {
                if ("group_action_my_gold".equals(data.getParamName())) {
                    StudentQualityView myStudentView = groupQualityThreeBackRTCPager.getMyStudentView();
                    if (myStudentView != null) {
                        ImageView imageView = myStudentView.getTvGold().getImageView();
                        if (imageView != null) {
                            // getViewInRegion returns the icon position, with index 0 used as x
                            // and index 1 as y.
                            int[] ints = mLiveRoomProvider.getViewInRegion(imageView);
                            PluginActionData pluginActionData = PluginActionData.obtainData(data.getActionName());
                            pluginActionData.putInt("mygoldx", ints[0]);
                            pluginActionData.putInt("mygoldy", ints[1]);
                            pluginActionData.putInt("mygoldw", imageView.getWidth());
                            pluginActionData.putInt("mygoldh", imageView.getHeight());
                            return pluginActionData;
                        }
                    }
                } else if ("group_action_my_card".equals(data.getParamName())) {
                    StudentQualityView myStudentView = groupQualityThreeBackRTCPager.getMyStudentView();
                    if (myStudentView != null) {
                        ImageView imageView = myStudentView.getTvCard().getImageView();
                        if (imageView != null) {
                            int[] ints = mLiveRoomProvider.getViewInRegion(imageView);
                            PluginActionData pluginActionData = PluginActionData.obtainData(data.getActionName());
                            // The card position is returned under the same "mygold" x, y, w and h
                            // keys as the gold one, so callers read both replies the same way.
                            pluginActionData.putInt("mygoldx", ints[0]);
                            pluginActionData.putInt("mygoldy", ints[1]);
                            pluginActionData.putInt("mygoldw", imageView.getWidth());
                            pluginActionData.putInt("mygoldh", imageView.getHeight());
                            return pluginActionData;
                        }
                    }

                }
                // Unknown param names, a missing student view or a missing icon all yield null.
                return null;
            }
        });
    }

    @Override
    public BaseLivePluginView getChatMessageView() {
        // Depends on createPager having built the chat driver, which the constructor always does.
        return chatMessageSmallShowDriver.getChatMessageView();
    }

    @Override
    public void onMessage(String ircType, String message) {
        XesLog.dt(TAG, "onMessage:ircTypeKey=" + ircType);
        // ircType must be non-null; a "mode" message such as {"mode":"in-class"} switches the
        // pager, and JSON errors are only printed.
        if (ircType.equals("mode")) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String mode = jsonObject.getString("mode");
                onModeChange(mode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Every irc type other than "mode" is treated as a question payload.
            showQuestion(message);
        }
    }

    /**
     * Starts as "rtc_interact" and is reset to it by each question event that changes layout;
     * question_submit checks it.
     */
    private String interactMode = "rtc_interact";

    public void showQuestion(String channelJson) {
        try {
            // Values are read with opt* calls, so missing keys give 0 or an empty string instead
            // of throwing; only malformed JSON reaches the catch.
            JSONObject jsonObject = new JSONObject(channelJson);
            long start = jsonObject.optLong("beginTime");
            long end = jsonObject.optLong("endTime");
            int questionType = jsonObject.optInt("category");
            String questionId = jsonObject.optString("interactionId");
            // Divides the current play time by 1000 with integer division.
            long playTime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures are reported to the crash reporter as caught exceptions as well as
            // printed.
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    /**
     * Nothing happens before the pager exists; the exact mode "in-class" re-adds it only after a
     * removal, while every other mode removes it again.
     */
    public void onModeChange(String mode) {
        if (groupQualityThreeBackRTCPager != null) {
            if ("in-class".equals(mode)) {
                // The flag makes repeated "in-class" messages add the view only once; e.g.
                // in-training, in-training, in-class removes the pager twice and adds it once.
                if (pagerRemove) {
                    pagerRemove = false;
                    mLiveRoomProvider.addView(this, groupQualityThreeBackRTCPager, "frame_view", new LiveViewRegion("chat_message"));
                    groupQualityThreeBackRTCPager.onAdd();
                }
            } else {
                // The flag is set before removal so a later "in-class" knows to restore the pager.
                pagerRemove = true;
                mLiveRoomProvider.removeView(groupQualityThreeBackRTCPager);
                groupQualityThreeBackRTCPager.onRemove();
            }
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner lifecycleOwner) {
        super.onLifecycleResume(lifecycleOwner);
        if (groupQualityThreeBackRTCPager != null) {
            // The pager's own onResume is called only after the base class has handled the
            // lifecycle resume.
            groupQualityThreeBackRTCPager.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Destruction is forwarded to the pager only when it was created.
        if (groupQualityThreeBackRTCPager != null) {
            groupQualityThreeBackRTCPager.onDestroy();
        }
    }

    /**
     * 测试用
     */
    private void addTestButton() {
        // The test buttons are built only when AppConfig.DEBUG is true.
        if (AppConfig.DEBUG) {
            Context context = mLiveRoomProvider.getWeakRefContext().get();
            Button button = new Button(context);
            button.setText("切非互动态");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends a question-close event through the bridge, then clears activeness
                    // directly as question_close handling does.
                    QuestionActionBridge.questionCloseEvent(GroupClassFrameQualityBll.class, "", "", false, false);
                    changeActiveness(false, false, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mLiveRoomProvider.addTestButton(button);

            button = new Button(context);
            button.setText("切互动态");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends a question-publish event, then asks the pager to show its user-enter
                    // state.
                    QuestionActionBridge.questionPublishEvent(GroupClassFrameQualityBll.class, "", "", false);
                    if (groupQualityThreeBackRTCPager instanceof GroupSmallClassBackPager) {
                        groupQualityThreeBackRTCPager.showUserEnter();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mLiveRoomProvider.addTestButton(button);

            button = new Button(context);
            button.setText("切音视频互动态");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionActionBridge.questionPublishEvent(GroupClassFrameQualityBll.class, "", "", false);
                    if (groupQualityThreeBackRTCPager instanceof GroupSmallClassBackPager) {
                        // The pager is removed and added again in the same region before switching
                        // to the RTC interact mode, mirroring the experiment-interact branch of
                        // onQuestionEvent.
                        mLiveRoomProvider.removeView(groupQualityThreeBackRTCPager);
                        mLiveRoomProvider.addView(GroupSmallBackDriver.this, groupQualityThreeBackRTCPager, "frame_view", new LiveViewRegion("chat_message"));
                        groupQualityThreeBackRTCPager.changeInteractMode("rtc_interact");
                        interactMode = "rtc_interact";
                        changeActiveness(true, true, false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mLiveRoomProvider.addTestButton(button);
        }
    }

    public void changeActiveness(boolean hasQuestion,
                                 boolean isBatteryLeadFinish,
                                 boolean isBLLFInteract) {

    }
}
