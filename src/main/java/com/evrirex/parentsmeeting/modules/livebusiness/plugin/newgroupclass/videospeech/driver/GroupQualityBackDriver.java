/*
 * Driver that shows the group quality pager in the student_header region and keeps it in step with
 * room mode, question, achievement, device occupancy and frame events. The constructor sets the
 * interact mode to chat, builds the pager unless the stored room mode is in-training, and
 * subscribes to four event bus topics. Every handler checks the pager for null because it may
 * never be created. Question events move the pager into the chat_message region and switch it
 * between chat, common_interact and rtc_interact, with interactMode holding the last mode set.
 * Mode messages add the pager to the view tree or take it out, tracked by pagerRemove, and
 * achievement events push gold and card totals or increments into it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.driver;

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
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.GoldLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.pager.VideoSpeechQualityBackPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.bll.GroupClassFrameQualityBll;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件，三人视频回放播放器
 */
public class GroupQualityBackDriver extends BaseLivePluginDriver {
    /**
     * Last interact mode handed to the pager: chat, common_interact or rtc_interact. While it is
     * chat, question_submit answers are ignored.
     */
    private String interactMode;
    /**
     * Null when the stored room mode was in-training at construction, and stays null until a later
     * in-class mode change manages to create it.
     */
    protected VideoSpeechQualityBackPager groupQualityThreeBackRTCPager;
    /**
     * Latest gold total from an achieve_data event; it is also passed to GoldLog for the current
     * user's honor record.
     */
    private int totalGoldNum;
    private ILiveRoomProvider mLiveRoomProvider;

    public GroupQualityBackDriver(ILiveRoomProvider mLiveRoomProvider, Bundle bundle) {
        super(mLiveRoomProvider, bundle);
        this.mLiveRoomProvider = mLiveRoomProvider;
        // Starts in chat, the same mode createPager gives a new pager.
        interactMode = "chat";
        // Builds and places the pager now, unless the room is in-training.
        createPager();
        PluginEventBus.register(this, "achieve", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                // A non-zero increment goes to the update path, and a zero increment only
                // refreshes the shown total. For example, achieve_gold 50 with achieve_gold_add 5
                // calls updateGold(pluginId, 5), while add 0 calls displayGold(pluginId, 50).
                // Cards follow the same rule.
                if ("achieve_data".equals(pluginEventData.getOperation())) {
                    int pluginId = pluginEventData.getInt("pluginId");
                    totalGoldNum = pluginEventData.getInt("achieve_gold");
                    int totalCardNum = pluginEventData.getInt("achieve_card");
                    int addGold = pluginEventData.getInt("achieve_gold_add");
                    int addCard = pluginEventData.getInt("achieve_card_add");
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
                    // A user id that does not parse as a number uses the 0L fallback passed in.
                    long uid = XesConvertUtils.tryParseLong(mLiveRoomProvider.getDataStorage().getUserInfo().getId(),
                            0L);
                    GroupClassUserRtcStatus groupClassUserRtcStatus =
                            mLiveRoomProvider.getUserStatus("GroupQualityBackDriver", uid, GroupClassUserRtcStatus.class);
                    // The gold total is recorded only when this user's RTC status and its honor
                    // entry both exist.
                    if (groupClassUserRtcStatus != null) {
                        GroupHonorStudent groupHonorStudent = groupClassUserRtcStatus.getGroupHonorStudent();
                        if (groupHonorStudent != null) {
                            GoldLog.setGold(groupHonorStudent, totalGoldNum, "GroupSmallBackDriver.onChanged");
                        }
                    }
                }
            }
        });
        // Question, device occupancy and frame events are each handled by a small observer class
        // defined below.
        PluginEventBus.register(this, "question_control", new QuestionEvent());
        PluginEventBus.register(this, "device_occupy_event", new DeviceOccupyEvent());
        PluginEventBus.register(this, "group_frame_event", new FrameViewEvent());
    }

    /**
     * Player mode "1" means in-class. Any other value, including null, is treated as in-training.
     */
    public void checkVideoMode(String mode) {
        if ("1".equals(mode)) {
            onModeChange("in-class");
        } else {
            onModeChange("in-training");
        }
    }

    /**
     * Sets the pager's interact mode from question events. A published experiment_interact
     * question switches to rtc_interact, and any other published question switches to
     * common_interact. A close returns to chat. Each switch first moves the pager to the
     * chat_message region.
     */
    protected void onQuestionEvent(PluginEventData event) {
        if ("question_public".equals(event.getOperation())) {
            String ircTypeKey = event.getString("ircTypeKey");
            XesLog.dt(TAG, "onQuestionEvent(question_public):ircType=" + ircTypeKey);
            if ("experiment_interact".equals(ircTypeKey)) {
                if (groupQualityThreeBackRTCPager != null) {
                    mLiveRoomProvider.changeViewRegion(groupQualityThreeBackRTCPager, new LiveViewRegion("chat_message"));
                    groupQualityThreeBackRTCPager.changeInteractMode("rtc_interact");
                    interactMode = "rtc_interact";
                    // Only the experiment path turns voice and active speaking on. The common path
                    // leaves activeness as it was.
                    changeActiveness(true, true, false);
                }
            } else {
                if (groupQualityThreeBackRTCPager != null) {
                    mLiveRoomProvider.changeViewRegion(groupQualityThreeBackRTCPager, new LiveViewRegion("chat_message"));
                    groupQualityThreeBackRTCPager.changeInteractMode("common_interact");
                    interactMode = "common_interact";
                }
            }
        } else if ("question_close".equals(event.getOperation())) {
            XesLog.dt(TAG, "onQuestionEvent(question_close)");
            // Runs even when no pager exists, unlike the published-question path.
            changeActiveness(false, false, false);
            if (groupQualityThreeBackRTCPager != null) {
                mLiveRoomProvider.changeViewRegion(groupQualityThreeBackRTCPager, new LiveViewRegion("chat_message"));
                groupQualityThreeBackRTCPager.changeInteractMode("chat");
                interactMode = "chat";
            }
        } else if ("question_submit".equals(event.getOperation())) {
            // Submitted answers are shown only while a question is open. In chat mode they are
            // dropped.
            if ("chat".equals(interactMode)) {
                return;
            }
            if (groupQualityThreeBackRTCPager != null) {
                String answer = event.getString("answer");
                // An empty answer string is not shown.
                if (!XesStringUtils.isEmpty(answer)) {
                    groupQualityThreeBackRTCPager.showAnswerOption(answer);
                }
            }
        }
    }

    /**
     * The display methods set absolute totals and the update methods pass increments. All four do
     * nothing when no pager exists.
     */
    private void displayGold(int pluginId, int total) {
        if (groupQualityThreeBackRTCPager != null) {
            groupQualityThreeBackRTCPager.displayGold(pluginId, total);
        }
    }

    private void updateGold(int pluginId, int gold) {
        if (groupQualityThreeBackRTCPager != null) {
            groupQualityThreeBackRTCPager.updateGold(pluginId, gold);
        }
    }

    private void displayCard(int pluginId, int total) {
        if (groupQualityThreeBackRTCPager != null) {
            groupQualityThreeBackRTCPager.displayCard(pluginId, total);
        }
    }

    private void updateCard(int pluginId, int card) {
        if (groupQualityThreeBackRTCPager != null) {
            groupQualityThreeBackRTCPager.updateCard(pluginId, card);
        }
    }

    @Override
    protected void onLifecycleCreate(LifecycleOwner owner) {
        super.onLifecycleCreate(owner);
    }

    /**
     * Builds the pager, places it in the student_header region in chat mode, and registers the
     * group_action plugin action. It checks the stored room mode, not the mode from a message, so
     * onModeChange("in-class") creates nothing while storage still says in-training.
     */
    private void createPager() {
        String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
        XesLog.dt(TAG, "createPager:mode=" + mode);
        if ("in-training".equals(mode)) {
            return;
        }
        Context mContext = mLiveRoomProvider.getWeakRefContext().get();

        groupQualityThreeBackRTCPager = new VideoSpeechQualityBackPager(mContext, getLiveRoomProvider(), this, mInitModuleJsonStr);
        mLiveRoomProvider.addView(this, groupQualityThreeBackRTCPager, "frame_view", new LiveViewRegion
                ("student_header"));
        groupQualityThreeBackRTCPager.changeInteractMode("chat");
        // Answers other plugins' queries for where this user's gold or card icon sits on screen
        // and how big it is. It returns null when the view or the icon is missing, or when the
        // parameter name matches neither query.
        mLiveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public String getActionName() {
                return "group_action";
            }

            @Override
            public PluginActionData onAction(PluginActionData data) {
                if ("group_action_my_gold".equals(data.getParamName())) {
                    // Reads the pager field, which is already set when this action is registered.
                    StudentQualityView mMyStudentView =
                            groupQualityThreeBackRTCPager.getMyStudentView();
                    if (mMyStudentView != null) {
                        ImageView goldImageView = mMyStudentView.getTvGold().getImageView();
                        if (goldImageView != null) {
                            // location[0] and location[1] are the icon's x and y as reported by
                            // getViewInRegion for its region.
                            int[] location = mLiveRoomProvider.getViewInRegion(goldImageView);
                            PluginActionData pluginActionData =
                                    PluginActionData.obtainData(data.getActionName());
                            pluginActionData.putInt("mygoldx", location[0]);
                            pluginActionData.putInt("mygoldy", location[1]);
                            pluginActionData.putInt("mygoldw", goldImageView.getWidth());
                            pluginActionData.putInt("mygoldh", goldImageView.getHeight());
                            return pluginActionData;
                        }
                    }
                } else if ("group_action_my_card".equals(data.getParamName())) {
                    StudentQualityView mMyStudentView =
                            groupQualityThreeBackRTCPager.getMyStudentView();
                    if (mMyStudentView != null) {
                        ImageView cardImageView = mMyStudentView.getTvCard().getImageView();
                        if (cardImageView != null) {
                            int[] location = mLiveRoomProvider.getViewInRegion(cardImageView);
                            PluginActionData pluginActionData =
                                    PluginActionData.obtainData(data.getActionName());
                            // The card reply uses the same mygoldx, mygoldy, mygoldw and mygoldh
                            // keys as the gold reply, so callers read one key set for either icon.
                            pluginActionData.putInt("mygoldx", location[0]);
                            pluginActionData.putInt("mygoldy", location[1]);
                            pluginActionData.putInt("mygoldw", cardImageView.getWidth());
                            pluginActionData.putInt("mygoldh", cardImageView.getHeight());
                            return pluginActionData;
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * Parses the question timing and id and reads the playback position in seconds. Any exception,
     * including a JSON parse error, is caught and reported to LiveCrashReport.
     */
    public void showQuestion(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            long beginTime = jsonObject.optLong("beginTime");
            long endTime = jsonObject.optLong("endTime");
            long nowTime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;

            int category = jsonObject.optInt("category");
            String id = jsonObject.optString("interactionId");

        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    /**
     * For in-class, creates the pager if none exists, or re-adds it to student_header only when an
     * earlier mode change removed it, so an attached pager is never added twice. Any other mode
     * detaches an existing pager and calls onRemove.
     */
    public void onModeChange(String mode) {
        if ("in-class".equals(mode)) {
            if (groupQualityThreeBackRTCPager == null) {
                createPager();
            } else if (pagerRemove) {
                pagerRemove = false;
                // Re-adding always uses the student_header region, even if a question had moved
                // the pager to chat_message before it was removed.
                mLiveRoomProvider.addView(this, groupQualityThreeBackRTCPager, "frame_view",
                        new LiveViewRegion("student_header"));
                groupQualityThreeBackRTCPager.onAdd();
            }
        } else {
            // The flag is set only when a pager is actually removed, so a pager created later
            // is not added a second time.
            if (groupQualityThreeBackRTCPager != null) {
                pagerRemove = true;
                mLiveRoomProvider.removeView(groupQualityThreeBackRTCPager);
                groupQualityThreeBackRTCPager.onRemove();
            }
        }
    }

    /**
     * True from the moment the pager is removed for a non-class mode until it is re-added for
     * in-class.
     */
    boolean pagerRemove = false;

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (groupQualityThreeBackRTCPager != null) {
            groupQualityThreeBackRTCPager.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the pager only if one was built.
        if (groupQualityThreeBackRTCPager != null) {
            groupQualityThreeBackRTCPager.onDestroy();
        }
    }

    @Override
    public void onMessage(String ircTypeKey, String data) {
        XesLog.dt(TAG, "onMessage:ircTypeKey=" + ircTypeKey);
        // A mode message carries JSON with a required mode field. A missing field or bad JSON
        // throws JSONException, which is caught, so the mode stays unchanged. Every other message
        // key goes to showQuestion.
        if (ircTypeKey.equals("mode")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String mode = jsonObject.getString("mode");
                onModeChange(mode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showQuestion(data);
        }
    }

    /**
     * Called with (true, true, false) on entering rtc_interact and with (false, false, false) on
     * question close or the debug close button.
     */
    public void changeActiveness(boolean voiceSpeakEnaled, boolean activeSpeakEnable, boolean isHideClearScreen) {

    }

    /**
     * Forwards every question_control event to onQuestionEvent.
     */
    private class QuestionEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            onQuestionEvent(pluginEventData);
        }
    }

    /**
     * Maps the player_mode value of a player_change_mode event to checkVideoMode.
     */
    private class PlayerControl implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("player_change_mode".equals(pluginEventData.getOperation())) {
                String mode = pluginEventData.getString("player_mode");
                checkVideoMode(mode);
            }
        }
    }

    /**
     * Shows or hides the user's own video in the pager on set_self_video_visible.
     */
    private class FrameViewEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("set_self_video_visible".equals(pluginEventData.getOperation())) {
                boolean visible = pluginEventData.getBoolean("self_video_visible");
                if (groupQualityThreeBackRTCPager != null) {
                    groupQualityThreeBackRTCPager.selfVideoVisible(visible);
                }
            }
        }
    }

    /**
     * Both occupancy operations first record the camera state on the pager. They then close the
     * camera when it is occupied and start it when it is free. Nothing happens when there is no
     * pager.
     */
    private class DeviceOccupyEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("occupy_change".equals(pluginEventData.getOperation())) {
                boolean cameraOccupy = pluginEventData.getBoolean("cameraOccupy");
                pluginEventData.getBoolean("mikeOccupy");
                if (groupQualityThreeBackRTCPager == null) {
                    return;
                }
                groupQualityThreeBackRTCPager.setCrameStatus(cameraOccupy);
                if (cameraOccupy) {
                    groupQualityThreeBackRTCPager.occupyCloseCamera();
                } else {
                    groupQualityThreeBackRTCPager.occupyStartCamera();
                }
            } else if ("occupy_change_camera".equals(pluginEventData.getOperation())) {
                boolean cameraOccupy = pluginEventData.getBoolean("cameraOccupy");
                if (groupQualityThreeBackRTCPager == null) {
                    return;
                }
                groupQualityThreeBackRTCPager.setCrameStatus(cameraOccupy);
                if (cameraOccupy) {
                    groupQualityThreeBackRTCPager.occupyCloseCamera();
                } else {
                    groupQualityThreeBackRTCPager.occupyStartCamera();
                }
            }
        }
    }

    /**
     * Debug builds only. Adds three buttons: one simulates a question closing; one simulates a
     * question opening and calls showUserEnter; one switches the pager to rtc_interact in the
     * chat_message region.
     */
    private void addTestButton() {
        if (AppConfig.DEBUG) {
            final Context context = mLiveRoomProvider.getWeakRefContext().get();
            Button heartButton = new Button(context);
            heartButton.setText("切非互动态");
            heartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 问题关闭
                    QuestionActionBridge.questionCloseEvent(GroupClassFrameQualityBll.class,
                            "", "", false, false);
                    changeActiveness(false, false, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mLiveRoomProvider.addTestButton(heartButton);

            Button bottomTips = new Button(context);
            bottomTips.setText("切互动态");
            bottomTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 问题发布
                    QuestionActionBridge.questionPublishEvent(GroupClassFrameQualityBll.class, "",
                            "", false);
                    if (groupQualityThreeBackRTCPager != null) {
                        groupQualityThreeBackRTCPager.showUserEnter();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mLiveRoomProvider.addTestButton(bottomTips);
            Button bottomTips1 = new Button(context);
            bottomTips1.setText("切音视频互动态");
            bottomTips1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 问题发布
                    QuestionActionBridge.questionPublishEvent(GroupClassFrameQualityBll.class, "",
                            "", false);
                    if (groupQualityThreeBackRTCPager != null) {
                        // Removes the pager and adds it again in chat_message, instead of calling
                        // changeViewRegion as onQuestionEvent does.
                        mLiveRoomProvider.removeView(groupQualityThreeBackRTCPager);
                        mLiveRoomProvider.addView(GroupQualityBackDriver.this, groupQualityThreeBackRTCPager, "frame_view",
                                new LiveViewRegion("chat_message"));
                        groupQualityThreeBackRTCPager.changeInteractMode("rtc_interact");
                        interactMode = "rtc_interact";
                        changeActiveness(true, true, false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mLiveRoomProvider.addTestButton(bottomTips1);
        }
    }
}
