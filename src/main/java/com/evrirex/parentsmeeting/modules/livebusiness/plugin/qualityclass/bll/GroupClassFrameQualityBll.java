/*
 * Runs the video frame for a grouped quality class. It keeps the local student's tiles in
 * `rtcPager` and the teammates' tiles in `teammatePager`, and switches both between three
 * interaction modes: "chat", "rtc_interact" and "common_interact". Inputs arrive from several
 * places: question events, plugin event-bus topics, IRC messages handled in `onMessage`, and RTC
 * callbacks from the base class. Each input updates shared state (`interactMode`,
 * `isQuestionSubmit`, `startTeamCeremony` and the group info) and then refreshes one or both
 * pagers on the main thread. Setup has a fixed order: `initEvent` registers the observers,
 * `createPager` builds the views, and `onDestroy` removes the views and unregisters the observers
 * it registered.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.bll;

import android.app.Activity;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RtcStateChangeEntity;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.base.live.rtc.server.TeamRtcServerManager;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.SwitchPlayerAudioToRtc;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.AiFaceSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.GroupCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.GroupClassTeamFrameBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.AnswerStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.MainClassThreeLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.GroupClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.GoldLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.IExtraFunctionCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.GroupClassFrameRtcObserver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.pager.GroupQualityClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.pager.GroupQualityTeammatePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.pager.QualityBaseTeammatePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.widget.QualityTeammateView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the base frame logic to `GroupClassUserRtcStatus` and `StudentQualityView` tiles. It also
 * implements `IExtraFunctionCamera`, whose camera switch in `cameraRoute` is forwarded to
 * `groupCamera` when one exists.
 */
public class GroupClassFrameQualityBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends GroupClassTeamFrameBll<GroupClassUserRtcStatus, StudentQualityView> implements IExtraFunctionCamera {

    /**
     * Teammate tiles. The pager is created once in `createPager` and starts hidden, is faded in
     * only in common_interact mode, and is removed and nulled in `onDestroy`. Every use of it is
     * null-checked for that reason.
     */
    protected QualityBaseTeammatePager teammatePager;
    /**
     * Face-sticker camera. It exists only while mode is "in-class", `hasFaceSticker` is set and
     * `AiFaceSupport` reports support. It is destroyed on "in-training" and in `onDestroy`.
     */
    protected GroupCamera groupCamera;
    /**
     * Created on a successful RTC room join when `isNewRecordAndMain` holds. It is reused on later
     * joins and stopped and nulled on "in-training" or destroy.
     */
    protected SwitchPlayerAudioToRtc mSwitchPlayerAudioToRtc;

    /**
     * Set to true by question_submit and reset to false by question_public and question_close.
     * `onMessage` reads it: when a teammate's answer arrives, the answer option is shown only if
     * the local student has also submitted; otherwise a completion mark is shown.
     */
    protected boolean isQuestionSubmit = false;
    /**
     * Holds one of "chat", "rtc_interact" or "common_interact". It starts as "chat", so hot words
     * from chat are ignored until a question is published.
     */
    protected String interactMode = "chat";
    /**
     * Last value received in a mute_all event. The same value is passed to the team server and to
     * the pager.
     */
    protected boolean isMuteAudioMode = false;
    /**
     * Marks a team ceremony as pending. start_divide sets it, but only while in chat mode.
     * `startTeamCeremony()` consumes and clears it, so the animation plays once per divide.
     */
    boolean startTeamCeremony = false;

    //=============selfEventBus_start=======================
    protected ContinueEvent continueEvent;

    /**
     * Handles result_continue. The new continue name is written to the local student's honor
     * record, the title on the own tile, and the camera. The name is then broadcast together with
     * the current gold.
     */
    private class ContinueEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            switch (data.getOperation()) {
                case "result_continue":
                    String continueName = data.getString("continueName");
                    loggerToDebug.d("ContinueEvent:continueName=" + continueName);
                    // `getUserRtcStatus` can return null before the local status exists, so the
                    // name is stored only when there is a status and an honor record.
                    GroupClassUserRtcStatus rtcStatus = getUserRtcStatus(myStuId);
                    if (rtcStatus != null) {
                        GroupHonorStudent groupHonorStudent = rtcStatus.getGroupHonorStudent();
                        if (groupHonorStudent != null) {
                            groupHonorStudent.setContinueName(continueName);
                        }
                    }
                    if (rtcPager != null) {
                        rtcPager.updateTitleByIrc((int) myStuId, continueName);
                    }
                    if (groupCamera != null) {
                        groupCamera.setContinueName(continueName);
                    }
                    if (mGroupsInfo != null) {
                        GroupHonorStudent selfInfo = mGroupsInfo.getSelfInfo();
                        if (selfInfo != null) {
                            long[] ids = mGroupsInfo.getAllIds();
                            // Sends the local gold and continue name to every id from `getAllIds`,
                            // so teammates update the title. This step is skipped when no group
                            // info or self info has been loaded yet.
                            syncMicState(10127,
                                    TcpAudioStateChange.STATE_TYPE_3, selfInfo.getGold(), selfInfo.getContinueName(), false, ids);
                        }
                    }
                    break;
            }
        }
    }

    //=============selfEventBus_end=======================
    public GroupClassFrameQualityBll(ILiveRoomProvider roomData, BaseLivePluginDriver driver, LiveHttpAction liveHttpAction, String iJGroupRankTeamPk) {
        // The base constructor runs first with this fixed key; `initData` then runs once the base
        // fields are set.
        super(roomData, driver, "1v6_main_class", liveHttpAction, iJGroupRankTeamPk);
        initData();
    }

    @Override
    protected void initProperty() {
        super.initProperty();
    }


    private HideInteract hideInteract;
    private FrameViewEvent frameViewEvent;
    private DevideGroup devideGroup;
    String lastIrc = "";

    /**
     * Registers every listener this class needs. `group_frame_event` and `commonH5` use
     * `registerForEver` and are unregistered by hand in `onDestroy`. The other topics are
     * registered against `mDriver`.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        readRTCStatus();
        //Web-Group主题事件
        frameViewEvent = new FrameViewEvent();
        PluginEventBus.registerForEver("group_frame_event", frameViewEvent);
        devideGroup = new DevideGroup();
        PluginEventBus.registerForEver("commonH5", devideGroup);
        //接收成就值数据统计
        PluginEventBus.register(mDriver, "achieve", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData data) {
                // For both gold and card, a non-zero delta goes to `updateGold`/`updateCard` (the
                // increment path), and a zero delta shows the absolute value instead. For example,
                // goldAdd=5 and gold=105 calls `updateGold(id, 5)`, while goldAdd=0 calls
                // `displayGold(id, 105)`.
                if ("achieve_data".equals(data.getOperation())) {
                    int id = data.getInt("pluginId");
                    int gold = data.getInt("achieve_gold");
                    int card = data.getInt("achieve_card");
                    int goldAdd = data.getInt("achieve_gold_add");
                    int cardAdd = data.getInt("achieve_card_add");
                    String medalWithoutUrl = data.optString("achieve_medal_without_url", "");
                    if (goldAdd != 0) {
                        updateGold(id, goldAdd);
                    } else {
                        displayGold(id, gold);
                    }
                    if (cardAdd != 0) {
                        updateCard(id, cardAdd);
                    } else {
                        displayCard(id, card);
                    }
                    // A medal name is applied to the local student only, whatever `pluginId` says.
                    if (!TextUtils.isEmpty(medalWithoutUrl)) {
                        updateMedal(myStuId, medalWithoutUrl);
                    }
                    // The early return comes after the UI updates, so the display still changes
                    // even when group info is missing. Only the sync to teammates is skipped.
                    if (mGroupsInfo == null) {
                        return;
                    }
                    GroupHonorStudent selfInfo = mGroupsInfo.getSelfInfo();
                    if (selfInfo != null) {
                        // Stores the absolute gold on the self record before syncing, so the
                        // broadcast value matches what is displayed.
                        GoldLog.setGold(selfInfo, gold, "GroupClassFrameQualityBll.onChanged");
                        long[] ids = mGroupsInfo.getAllIds();
                        syncMicState(10150,
                                TcpAudioStateChange.STATE_TYPE_3, gold, selfInfo.getContinueName(), false, ids);
                    }
                }
            }
        });

        //接收聊天数据
        PluginEventBus.register(mDriver, "chat_message", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData data) {
                // Chat hot words are shown only during an interaction. In chat mode the message is
                // dropped without parsing it.
                if (interactMode.equals("chat")) {
                    return;
                }
                if ("chat_send_message".equals(data.getOperation())) {
                    try {
                        String string = data.getString("chat_send_message");
                        JSONObject dataJson = new JSONObject(string);
                        String message = dataJson.getString("msg");
                        // Only texts that `EmojiHelper` recognises as hot words are drawn on the
                        // own tile. A malformed payload is caught and only printed.
                        if (rtcPager != null && EmojiHelper.isHotWordText(message)) {
                            rtcPager.showHotWord(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //接收互动插件互斥数据
        PluginEventBus.register(mDriver, "device_occupy_event", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData data) {
                // Stores whether another plugin holds the camera on the local status, then pushes
                // the state to all group members.
                if ("occupy_change".equals(data.getOperation())) {
                    boolean cameraOccupy = data.getBoolean("cameraOccupy");
                    getUserRtcStatus(myStuId).setCameraOccupy(cameraOccupy);
                    if (mGroupsInfo != null) {
                        syncMicState(1,0,mGroupsInfo.getAllIds());
                    }
                }
            }
        });
        PluginEventBus.register(mDriver, "quality_team_speech", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData data) {
                // Three sub-operations arrive on this topic: gold visibility, enlarged speech
                // view, and a medal update. A medal update either refreshes every user or applies
                // one URL to one `stuId`; when `stuId` is missing it defaults to 0.
                if ("quality_team_speech_option".equals(data.getOperation())) {
                    boolean showTeamSpeech = data.optBoolean("gold_show_or_gone",true);
                    setGoldShowOrGone(showTeamSpeech);

                } else if ("quality_enlarged_team_speech_option".equals(data.getOperation())) {
                    boolean enlargedTeamSpeechView = data.optBoolean("enlarged_team_speech_view",true);
                    enlargedTeamSpeechView(enlargedTeamSpeechView);

                } else if ("quality_update_medal_option".equals(data.getOperation())) {
                    boolean updateAll = data.optBoolean("update_all",false);
                    if (updateAll){
                        updateAllUserMedal();
                    }else {
                        long stuId = data.optLong("stuId",0);
                        String medalUrl = data.optString("medal_url","");
                        updateMedal(stuId,medalUrl);
                    }
                }
            }
        });
        //监听continue_name
        continueEvent = new ContinueEvent();
        PluginEventBus.register(mDriver, "result_continue", continueEvent);


        // Answers "group_action" queries with on-screen geometry. It returns the region position
        // and size of the local gold icon, the local card icon, or a student tile. It returns null
        // when the requested view does not exist.
        mLiveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public String getActionName() {
                return "group_action";
            }

            @Override
            public PluginActionData onAction(PluginActionData data) {
                if ("group_action_my_gold".equals(data.getParamName())) {
                    StudentQualityView studentView = rtcPager.getStudentView(myStuId);
                    if (studentView != null) {
                        ImageView complete = studentView.getTvGold().getImageView();
                        if (complete != null) {
                            int[] location = mLiveRoomProvider.getViewInRegion(complete);
                            PluginActionData result = PluginActionData.obtainData(data.getActionName());
                            // All three branches use the same "mygold" keys, so callers read the
                            // card and tile rectangles under those names too.
                            result.putInt("mygoldx", location[0]);
                            result.putInt("mygoldy", location[1]);
                            result.putInt("mygoldw", complete.getWidth());
                            result.putInt("mygoldh", complete.getHeight());
                            return result;
                        }
                    }
                } else if ("group_action_my_card".equals(data.getParamName())) {
                    StudentQualityView studentView = rtcPager.getStudentView(myStuId);
                    if (studentView != null) {
                        ImageView complete = studentView.getTvCard().getImageView();
                        if (complete != null) {
                            int[] location = mLiveRoomProvider.getViewInRegion(complete);
                            PluginActionData result = PluginActionData.obtainData(data.getActionName());
                            result.putInt("mygoldx", location[0]);
                            result.putInt("mygoldy", location[1]);
                            result.putInt("mygoldw", complete.getWidth());
                            result.putInt("mygoldh", complete.getHeight());
                            return result;
                        }
                    }
                } else if ("group_action_student_view".equals(data.getParamName())) {
                    String studentId = data.getString("key_student_id");
                    // The local student's tile always comes from `rtcPager`. Teammate tiles are
                    // looked up only in common_interact mode. In other modes a teammate id yields
                    // null.
                    if (String.valueOf(myStuId).equals(studentId) && rtcPager != null) {
                        StudentQualityView studentView = rtcPager.getStudentView(myStuId);
                        if (studentView != null) {
                            int[] location = mLiveRoomProvider.getViewInRegion(studentView);
                            PluginActionData result = PluginActionData.obtainData(data.getActionName());
                            result.putInt("mygoldx", location[0]);
                            result.putInt("mygoldy", location[1]);
                            result.putInt("mygoldw", studentView.getWidth());
                            result.putInt("mygoldh", studentView.getHeight());
                            return result;
                        }
                    } else if ("common_interact".equals(interactMode) && teammatePager != null) {
                        QualityTeammateView teammateView = teammatePager.getTeammateView(studentId);
                        if (teammateView != null) {
                            int[] location = mLiveRoomProvider.getViewInRegion(teammateView);
                            PluginActionData result = PluginActionData.obtainData(data.getActionName());
                            result.putInt("mygoldx", location[0]);
                            result.putInt("mygoldy", location[1]);
                            result.putInt("mygoldw", teammateView.getWidth());
                            result.putInt("mygoldh", teammateView.getHeight());
                            return result;
                        }
                    }
                }
                return null;
            }
        });

        // Creates the face-sticker camera only when the room is already in class. The `groupCamera
        // == null` check avoids a second instance, because `onModeChange` can also create it.
        if ("in-class".equals(mode) && hasFaceSticker && AiFaceSupport.isSupport() && groupCamera == null) {
            groupCamera = new GroupCamera();
            groupCamera.init((FragmentActivity) mContext, mLiveRoomProvider, mDriver);
            if (rtcPager != null) {
                rtcPager.setCameraTextureView(groupCamera.getCameraTextureView());
            }
        }
    }

    /**
     * Plays the entry animation on the own pager and the seat animation on the teammate pager,
     * then clears the pending flag so later triggers do nothing.
     */
    private void startTeamCeremony() {
        if (rtcPager != null) {
            rtcPager.showUserEnter();
        }
        if (teammatePager != null) {
            teammatePager.showSeatAnimation();
        }
        startTeamCeremony = false;
    }

    /**
     * Fixed key and id passed to `QuestionActionBridge` when start_divide publishes and
     * `HideInteract` closes. Both calls must use the same pair.
     */
    private String ircTypeKey = "group_h5";
    private String interactionId = "123456";

    /**
     * question_public picks the layout from `ircType`. "experiment_interact" and
     * "group_discussion" use the RTC layout, and any other type uses the teammate layout.
     * question_close returns to chat. question_submit marks the local answer.
     */
    @Override
    protected void onQuestionEvent(PluginEventData event) {
        super.onQuestionEvent(event);
        String ircType = event.getString("ircTypeKey");
        if ("question_public".equals(event.getOperation())) {
            lastIrc = ircType;
            if ("experiment_interact".equals(ircType) || "group_discussion".equals(ircType)) { //RTC_INTERACT
                mLiveRoomProvider.changeViewRegion(rtcPager, new LiveViewRegion("chat_message"));
                rtcPager.changeInteractMode("rtc_interact");
                interactMode = "rtc_interact";
                //放开视频和语音发言权限
                changeActiveness(true, true, "group_discussion".equals(ircType), false);
                updateView();
                if (teammatePager != null) {
                    teammatePager.fadeOut();
                }
                loggerToDebug.d("changeInteractMode:RTC_INTERACT:ircType=" + ircType);
            } else { //COMMON_INTERACT
                mLiveRoomProvider.changeViewRegion(rtcPager, new LiveViewRegion("chat_message"));
                rtcPager.changeInteractMode("common_interact");
                interactMode = "common_interact";
                //界面动画过渡
                if (hideInteract != null) {
                    LiveMainHandler.removeCallbacks(hideInteract);
                    hideInteract = null;
                }
                if (teammatePager != null) {
                    teammatePager.fadeIn();
                }
                loggerToDebug.d("changeInteractMode:COMMON_INTERACT:ircType=" + ircType);
            }
            // The ceremony runs after the layout has switched, so the seat animation plays on the
            // pager that is now visible.
            if (startTeamCeremony) {
                startTeamCeremony();
            }
            isQuestionSubmit = false;
        } else if ("question_close".equals(event.getOperation())) {
            // Turning activeness off first makes `isActive` true, so the team server receives
            // video-off and audio-off commands for everyone except the local video. The views then
            // switch back to chat.
            changeActiveness(false, false, false, false);
            updateView();
            if (rtcPager != null) {
                mLiveRoomProvider.changeViewRegion(rtcPager, new LiveViewRegion("chat_message"));
                rtcPager.changeInteractMode("chat");
                interactMode = "chat";
                rtcPager.clearCompleteStatus();
            }
            if (teammatePager != null) {
                teammatePager.fadeOut();
                teammatePager.clearCompleteStatus();
            }
            loggerToDebug.d("changeInteractMode:CHAT:ircType=" + ircType + ",lastIrc=" + lastIrc);

            isQuestionSubmit = false;
        } else if ("question_submit".equals(event.getOperation())) {
            // A submit in chat mode is ignored, and `isQuestionSubmit` stays unchanged.
            if ("chat".equals(interactMode)) {
                return;
            }
            if (rtcPager != null) {
                String answer = event.getString("answer");
                // An empty answer shows only a completion animation, and a non-empty one shows the
                // chosen option. In both cases the raw answer is synced to the group.
                if (XesStringUtils.isEmpty(answer)) {
                    rtcPager.showCompleteAnimation(myStuId);
                } else {
                    rtcPager.showAnswerOption(answer);
                }
                if (mGroupsInfo != null) {
                    syncAnswerOption(event.getString("answer"), mGroupsInfo.getAllIds());
                }
            }
            isQuestionSubmit = true;
        }
    }

    /**
     * Forwards gold visibility to the own pager. It does nothing before the pager exists.
     */
    private void setGoldShowOrGone(boolean showTeamSpeech) {
        if (rtcPager != null) {
            rtcPager.showGold(showTeamSpeech);
        }
    }

    private void enlargedTeamSpeechView(boolean size) {
        if (rtcPager != null) {
            rtcPager.enlargedSpeechView(size);
        }
    }

    /**
     * Sets the interaction flags, then, when active, sends one command per group member. The local
     * student always keeps video on and follows `audioActive`. Others follow both flags, or are
     * skipped when `muteOnlyMe` is set.
     */
    public void changeActiveness(boolean videoActive, boolean audioActive, boolean muteFrameRtcUpdate, boolean muteOnlyMe) {
        // `muteFrameRtcUpdate=true` leaves the team server inactive, so no command list is built.
        isActive = !muteFrameRtcUpdate;
        setVideoInteract(getClass().getSimpleName(), videoActive);
        setAudioInteract(getClass().getSimpleName(), audioActive);
        if (mGroupsInfo == null && loggerToDebug != null) {
            loggerToDebug.d("TeamServer create command fail when GroupClassFrameQualityBll.changeActiveness.");
            return;
        }
        if (mTeamServer != null) {
            mTeamServer.setActive(isActive);
        }
        // Example with ids [me, B, C], videoActive=false, audioActive=true and muteOnlyMe=false:
        // the commands are me(true,true), B(false,true) and C(false,true). With muteOnlyMe=true,
        // only me(true,true) is sent.
        if (mTeamServer != null && isActive) {
            long[] ids = mGroupsInfo.getAllIds();
            ArrayList<IRtcCommandState> commands = new ArrayList<>();
            for (long id : ids) {
                IRtcCommandState command;
                if (id == myStuId) {
                    command = CommandUtils.getCommand(id, true, audioActive);
                } else if (!muteOnlyMe) {
                    command = CommandUtils.getCommand(id, videoActive, audioActive);
                } else {
                    continue;
                }
                commands.add(command);
            }
            mTeamServer.handleCommand(commands);
            // `mVideoInteractOpen` was just set to `videoActive` by `setVideoInteract`, so the
            // push-only mode follows the requested video state.
            mTeamServer.enablePushOnly(myStuId, mVideoInteractOpen);
        }
    }


    /**
     * When activated, video returns to the `videoAlways` default, audio interaction is closed, and
     * the permission tip is rechecked on the own tile.
     */
    @Override
    public void setActive(boolean isActive) {
        this.isActive = isActive;
        if (isActive) {
            setVideoInteract("frame", videoAlways);
            setAudioInteract("frame", false);
            StudentQualityView studentView = getStudentView(myStuId);
            checkPermissionTips(studentView, videoAlways);
        }


        mLiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo();

    }

    @Override//刷新Student
    public void updateStudentUI(long uid) {
        if (rtcPager != null) {
            rtcPager.updateStudentUI(uid);
        }
    }

    /**
     * Both flags are recorded before forwarding. `changeActiveness` and `initVideoState` read
     * `mVideoInteractOpen` later.
     */
    @Override//开启/取消视频插件互斥
    public void setVideoInteract(String key, boolean videoInteract) {
        mVideoInteractOpen = videoInteract;
        if (rtcPager != null) {
            rtcPager.setVideoInteract(key, videoInteract);
        }
    }

    @Override//开启/取消语音插件互斥
    public void setAudioInteract(String key, boolean audioInteract) {
        mAudioInteractOpen = audioInteract;
        if (rtcPager != null) {
            rtcPager.setAudioInteract(key, audioInteract);
        }
    }

    /**
     * This overload refreshes `rtcPager` directly without calling the base `updateView`. The
     * teammate pager is then updated from the current group info.
     */
    @Override//刷新StudentView
    public void updateView(IStateListener iStateListener) {
        if (rtcPager != null) {
            rtcPager.updateView(iStateListener);
        }
        if (teammatePager != null) {
            teammatePager.updateTeam(mGroupsInfo);
        }
    }

    @Override
    public void updateView() {
        super.updateView();
        if (teammatePager != null) {
            teammatePager.updateTeam(mGroupsInfo);
        }
    }

    @Override
    public void updateStuView(long stuID) {
        super.updateStuView(stuID);
        if (teammatePager != null) {
            teammatePager.updateStuView(stuID);
        }
    }

    /**
     * The teammate pager looks up tiles by string id, so the numeric id is converted here.
     */
    @Override//刷新金币数量
    public void updateGoldByIrc(int stuId, int gold) {
        super.updateGoldByIrc(stuId, gold);
        if (teammatePager != null) {
            teammatePager.updateGoldCount(String.valueOf(stuId), gold);
        }
    }

    /**
     * Overridden empty, so the base handler for this event does nothing in this class.
     */
    @Override
    protected void onUpdateEneryByIrc(PluginEventData event) {
        // 质量课未使用
    }

    @Override
    protected void onUpdateGoldByIrc(PluginEventData event) {
        // 质量课未使用
    }

    /**
     * Writes the name into the shared group data only once group info is loaded. Both pagers take
     * the id as an int.
     */
    private void updateTitleByIrc(long stuId, String continueName) { //更新ContinueTitle
        if (mGroupsInfo != null) {
            GroupHonorStudent groupHonorStudent = mDataStorage.getGroupClassShareData().getStudentInfo(stuId);
            if (groupHonorStudent != null) {
                groupHonorStudent.setContinueName(continueName);
            }
        }
        if (rtcPager != null) {
            rtcPager.updateTitleByIrc((int) stuId, continueName);
        }

        if (teammatePager != null) {
            teammatePager.updateTitleByIrc((int) stuId, continueName);
        }
    }

    /**
     * Every answer goes to the own pager. Teammate tiles are marked only for entries whose
     * `answerStatus` is 1.
     */
    @Override
    public void showAllCompletedView(List<AnswerStatusEntity.AnswerStatusBean> answerList) {
        rtcPager.showAllCompletedView(answerList);
        for (AnswerStatusEntity.AnswerStatusBean statusBean : answerList) {
            if (teammatePager != null && statusBean.getAnswerStatus() == 1) {
                teammatePager.showPlayCompleted(statusBean.getStuId());
            }
        }
    }

    /**
     * After permissions are resolved, the permission tip is refreshed only while active. The
     * camera and pager are told in all cases.
     */
    @Override
    public void onPermissionCheckOver() {
        if (isActive) {
            StudentQualityView studentView = getStudentView(myStuId);
            checkPermissionTips(studentView, videoAlways);
        }

        if (groupCamera != null) {
            groupCamera.onPermissionCheckOver();
        }
        if (rtcPager != null) {
            rtcPager.onPermissionCheckOver();
        }
    }

    @Override
    public void onCheckPermission(GroupHonorGroups3v3 result) {
        super.onCheckPermission(result);
        onPermissionCheckOver();
    }

    /**
     * Converts the role list to an array and sends the JSON text through the room's IRC
     * controller, passing `count` unchanged.
     */
    @Override
    public void sendPeerMessage(List<String> roleList, JSONObject messageData, int count) {
        if (mLiveRoomProvider != null) {
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(roleList.toArray(new String[0]),
                    messageData.toString(), count);
        }
    }

    /**
     * After the base handling, the new group data is pushed to the teammate tiles, and the local
     * continue name is pushed to the camera, which draws it.
     */
    @Override
    public void onGetGroupHonourSuccess(GroupHonorGroups3v3 groupsInfo) {
        super.onGetGroupHonourSuccess(groupsInfo);
        if (teammatePager != null) {
            teammatePager.updateTeam(groupsInfo);
        }
        if (groupCamera != null) {
            GroupHonorStudent selfInfo = groupsInfo.getSelfInfo();
            if(selfInfo!=null) {
                int rights = selfInfo.getContinueRights();
                String name = selfInfo.getContinueName();
                XesLog.dt("group3v3","onGetGroupHonour:rights="+rights+",name="+name);
                groupCamera.setContinueName(name);
            }
        }
    }

    @Override//本地成功加入房间（uid）
    public void localUserJoinedWithUid(final long uid) {
        super.localUserJoinedWithUid(uid);
        if (groupCamera != null) {
            groupCamera.localUserJoindWithUid(uid);
        }
    }

    /**
     * Only the local student going offline concerns the camera. Other users' tiles on the teammate
     * pager are refreshed on the main thread.
     */
    @Override//远端用户下线（uid）
    public void didOfflineOfUid(final long uid) {
        super.didOfflineOfUid(uid);
        if (groupCamera != null && myStuId == uid) {
            groupCamera.didOfflineOfUid(uid);
        }

        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uid != myStuId && teammatePager != null) {
                    teammatePager.updateStuView(uid);
                }
            }
        });
    }

    /**
     * Builds both pagers only once. Later calls return the existing `rtcPager`. Both are added to
     * the same "chat_message" region.
     */
    @Override
    protected GroupClassRTCPager createPager() {
        if (rtcPager == null) {
            mLiveRoomProvider.getDataStorage().getRoomData().isPadMode();
            rtcPager = new GroupQualityClassRTCPager(this, mContext,
                    mLiveRoomProvider, mDriver, loggerToDebug, mGroupClassShareData.getGroupInfo(), hasFaceSticker);
            setVideoInteract(this.getClass().getSimpleName(), videoAlways);
            mLiveRoomProvider.addView(mDriver, rtcPager, "frame_view", new LiveViewRegion("chat_message"));

            // The teammate pager starts as GONE. It becomes visible through `fadeIn` when a common
            // interaction is published.
            teammatePager = new GroupQualityTeammatePager(mContext, this, mGroupClassShareData.getGroupInfo());
            teammatePager.setHasFaceSticker(hasFaceSticker);
            mLiveRoomProvider.addView(mDriver, teammatePager, "frame_view", new LiveViewRegion("chat_message"));
            teammatePager.getInflateView().setVisibility(View.GONE);
        }
        return rtcPager;
    }

    /**
     * Volume callbacks are moved to the main thread. Teammate tiles show volume only in
     * common_interact mode, and the static observer is notified in all cases.
     */
    @Override
    public void speakVolume(final long uid, final int volume) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rtcPager != null) {
                    rtcPager.reportAudioVolumeOfSpeaker(uid, volume);
                }
                if (teammatePager != null && "common_interact".equals(interactMode)) {
                    teammatePager.reportAudioVolumeOfSpeaker(uid, volume);
                }
                GroupClassFrameRtcObserver.notifySpeakVolume(uid, volume);
            }
        });
    }

    @Override//初始化Audio音频
    public void initAudioState(final long stuId) {
        // The teacher has no student tile here, so ids equal to the teacher id are skipped.
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(stuId))) {
            return;
        }
        boolean audioOpen = isActive;
        if (mTeamServer != null) {
            audioOpen = isActive;
        }
        // The tile status is refreshed on the main thread, because RTC callbacks may arrive on
        // other threads.
        LiveMainHandler.post(() -> {
            StudentQualityView studentView = rtcPager.getStudentView(stuId);
            if (studentView != null) {
                studentView.setUserStatus(getUserRtcStatus(stuId));
                studentView.invalidate();
            }
        });
    }

    /**
     * Attaches a video surface to a student's tile. The local tile uses the camera texture when
     * `groupCamera` exists, and other tiles use the RTC renderer surface.
     */
    @Override//初始化Video视频
    public void initVideoState(final long stuId) {
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(stuId))) {
            return;
        }
        // For the local student, push-only mode is set from the current video-interaction flag
        // before the view is updated.
        if (mTeamServer != null && isActive && stuId == myStuId) {
            mTeamServer.enablePushOnly(stuId, mVideoInteractOpen);
        }
        LiveMainHandler.post(() -> {
            final StudentQualityView studentView = rtcPager.getStudentView(stuId);
            if (studentView != null) {
                if (mTeamServer == null) {
                    return;
                }
                studentView.setUserStatus(getUserRtcStatus(stuId));
                if (groupCamera != null && stuId == myStuId) {
                    studentView.setVideoView(groupCamera.getCameraTextureView());
                } else {
                    SurfaceView mSurfaceView = obtainRendererView(stuId);
                    // The renderer is attached only when it differs from the current one, so
                    // repeated callbacks do not re-attach the same surface.
                    // `setZOrderMediaOverlay(false)` keeps it at the normal media layer.
                    if (mSurfaceView != null && !mSurfaceView.equals(studentView.getVideoView())) {
                        mSurfaceView.setZOrderMediaOverlay(false);
                        studentView.setVideoView(mSurfaceView);
                    }
                }
                studentView.invalidate();
            }
        });
    }

    /**
     * Routes IRC messages by key. Unparseable JSON drops the message. After the switch,
     * `onAnswerMessage` runs for every key, except when the "10127" branch returns early because
     * there is no team server.
     */
    @Override
    public void onMessage(String ircTypeKey, String dataJson) {
        if (mDataStorage == null) {
            return;
        }
        JSONObject content;
        JSONObject data;
        try {
            content = new JSONObject(dataJson);
            // The payload is nested under the key when present, and the whole object is used
            // otherwise. For example, {"10127":{"body":…}} yields the inner object, while
            // {"body":…} is used as is.
            data = content.optJSONObject(ircTypeKey);
            data = data == null ? content : data;
        } catch (Exception e) {
            return;
        }
        loggerToDebug.d("group3v3", "ircTypeKey = " + ircTypeKey);
        switch (ircTypeKey) {
            case "10127":
                RtcStateChangeEntity entity = new Gson().fromJson(data.toString(), RtcStateChangeEntity.class);
                // An empty `body.id` becomes uid 0.
                long uid = TextUtils.isEmpty(entity.body.id) ? 0 : Long.parseLong(entity.body.id);
                if (mTeamServer == null) {
                    return;
                }
                GroupClassUserRtcStatus studentInfo = getUserRtcStatus(uid);
                // Messages about the local student are ignored, so echoes of its own broadcasts do
                // not overwrite local state.
                if (studentInfo != null && studentInfo.getStuId() != myStuId) {
                    // `type` 1 carries video state and `type` 2 carries audio state, plus an
                    // optional video state given as a numeric string. `type` 6 posts a chat line
                    // with energy and gold.
                    if (entity.body.type == 1) {
                        RtcStateUtils.setUserVideoState(entity.body.status, studentInfo);
                    } else if (entity.body.type == 2) {
                        RtcStateUtils.setUserAudioState(entity.body.status, studentInfo);
                        if (entity.body.videoStatus != null) {
                            RtcStateUtils.setUserVideoState(Integer.parseInt(entity.body.videoStatus), studentInfo);
                        }
                    } else if (entity.body.type == 6) {
                        int energy = entity.body.energy;
                        int goldCount = entity.body.gold;
                        String stuName = entity.body.stuName;
                        new LiveMsgEntity(1, content.optString("stuName"), new SpannableStringBuilder("msg"));
                        MessageActionBridge.showMsgInChat(getClass(), stuName, "获得 ", 11, false,
                                String.valueOf(energy), String.valueOf(goldCount));
                    }

                    // Gold and title are applied only when present (non-zero gold, non-empty
                    // name). The tile is refreshed afterwards in all cases.
                    if (entity.body.goldcount != 0) {
                        updateGoldByIrc((int) uid, entity.body.goldcount);
                    }
                    if (!XesStringUtils.isEmpty(entity.body.continueName)) {
                        updateTitleByIrc(uid, entity.body.continueName);
                    }
                    sendSyncEvent();
                    if (rtcPager != null) {
                        rtcPager.updateStuView(uid);
                    }
                    // An answer string shows the option only if the local student has also
                    // submitted, and otherwise only a completion mark. Without an answer,
                    // `answerStatus` 1 marks completion on whichever pager matches the mode.
                    if (!XesStringUtils.isEmpty(entity.body.answer)) {
                        if (isQuestionSubmit) {
                            if (teammatePager != null) {
                                teammatePager.showAnswerOption(entity.body.id, entity.body.answer);
                            }
                        } else {
                            if (teammatePager != null) {
                                teammatePager.showPlayCompleted(entity.body.id);
                            }
                        }
                    } else if (entity.body.answerStatus == 1) {
                        if (teammatePager != null && "common_interact".equals(interactMode)) {
                            teammatePager.showPlayCompleted(String.valueOf(uid));
                        } else if (rtcPager != null && "rtc_interact".equals(interactMode)) {
                            rtcPager.showCompleteAnimation(uid);
                        }
                    }
                }
                break;

            case "tutorial_ban_f":
                // Passes the audio ban list with type 2 and the video ban list with type 1, the
                // same codes the popup passes to `muteOther`. A missing list is passed as null.
                JSONArray banAudioStuList = data.optJSONArray("banAudioStuList");
                JSONArray banVideoStuList = data.optJSONArray("banVideoStuList");
                handleBan(banAudioStuList, 2);
                handleBan(banVideoStuList, 1);
                break;

            case "mode":
                // The mode is read from the top-level object, not from the nested payload.
                onModeChange(content.optString("mode", ""));
                break;

            case "161":
                hideAllPopWindow();
                break;

            // Each of these keys only dismisses open control popups.
            case "105":
            case "163":
            case "175":
            case "146":
            case "184":
            case "167":
            case "debate_interact":
            case "slide_test":
                hideAllPopWindow();
                break;

            case "130":
                onChatMessage(dataJson);
                // 继续处理勋章数据
            case "10176":
                try {
                    int stuId = content.optInt("stuId");
                    JSONArray medals = content.optJSONArray("medals");
                    if (medals != null && medals.length() > 0) {
                        updateMedal(stuId, medals.getJSONObject(0).optString("medalWithoutUrl"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        onAnswerMessage(ircTypeKey, dataJson);
    }

    /**
     * Matches chat text against hot words and interactive emotions on a pool thread, then shows
     * the first match on the main thread. Nothing happens in chat mode.
     */
    private void onChatMessage(String message) {
        if (interactMode.equals("chat")) {
            return;
        }
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject(message);
                    String msg = data.optString("msg");
                    String name = data.optString("local_sender", "");
                    data.optString("name");
                    ArrayList<EmojiBean> emojiList = EmojiHelper.getHotWordList();
                    emojiList.addAll(EmojiHelper.getInteractEmotionList());

                    for (int j = 0; j < emojiList.size(); j++) {
                        if (msg.equals(emojiList.get(j).text)) {
                            LiveMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The mode is checked again on the main thread, because it may
                                    // have changed since the message arrived.
                                    if ("common_interact".equals(interactMode) && teammatePager != null) {
                                        teammatePager.showHotWord(msg, name);
                                    } else if ("rtc_interact".equals(interactMode) && rtcPager != null) {
                                        rtcPager.showHotWord(msg, name);
                                    }
                                }
                            });
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * `oldMode` is read before the base call runs, so empty or repeated mode strings return before
     * anything else happens. `mode` is assigned only at the end.
     */
    @Override
    public void onModeChange(String modeStr) {
        String oldMode = mode;
        super.onModeChange(modeStr);
        if (TextUtils.isEmpty(modeStr)) {
            return;
        }
        if (TextUtils.equals(oldMode, modeStr)) {
            return;
        }
        if ("in-class".equals(modeStr)) {
            // Entering class creates the camera under the same conditions as `initEvent`. It then
            // joins immediately with the local user id, parsed as an int.
            if (hasFaceSticker && AiFaceSupport.isSupport() && groupCamera == null) {
                groupCamera = new GroupCamera();
                groupCamera.init((FragmentActivity) mContext, mLiveRoomProvider, mDriver);
                if (rtcPager != null) {
                    rtcPager.setCameraTextureView(groupCamera.getCameraTextureView());
                }
                groupCamera.localUserJoindWithUid(Integer.parseInt(mDataStorage.getUserInfo().getId()));
            }
        } else if ("in-training".equals(modeStr)) {
            if (mSwitchPlayerAudioToRtc != null) {
                mSwitchPlayerAudioToRtc.stop();
                mSwitchPlayerAudioToRtc = null;
            }
            if (groupCamera != null) {
                groupCamera.destory();
                groupCamera = null;
            }
        }
        mode = modeStr;
    }

    @Override//前后置摄像头翻转
    public void cameraRoute() {
        if (groupCamera != null) {
            groupCamera.cameraRotate();
        }
    }

    /**
     * Shows the mute controls for a tile, left-aligned with it. Y is the tile top minus the popup
     * height, plus the tile height, minus 24dp. For example, top 500, popup 150, tile 200 and
     * 24dp=72px give 478.
     */
    @Override//StudentView控制面板
    public void showRtcItemPopupWindow(int groupId, int position, final GroupClassUserRtcStatus studentLiveInfo,
                                       final AbsStudentView absStudentView, boolean isDisplayAudio, boolean isDisplayVideo) {
        int[] viewArr = new int[2];
        absStudentView.getLocationInWindow(viewArr);
        popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mDataStorage, studentLiveInfo, isDisplayAudio, isDisplayVideo);
        int distX = viewArr[0];
        int distY = viewArr[1] - popupWindow.getContentView().getMeasuredHeight() + absStudentView.getHeight() - XesDensityUtils.dp2px(24);
        if (popupWindow == null) {
            return;
        }
        // Dismissing the popup before showing it keeps a single popup on screen. If both buttons
        // are hidden, nothing is shown.
        popupWindow.dismiss();
        if (popupWindow.isHideAudioButton() && popupWindow.isHideVideoButton()) {
            return;
        }
        View decorView = ((Activity) mContext).getWindow().getDecorView();
        popupWindow.showAtLocation(decorView, Gravity.NO_GRAVITY, distX, distY);
        popupWindow.setUserVideoActionListener(new UserVideoActionListener() {

            // Code 2 passed to `muteOther` mutes audio and code 1 mutes video. The logged flag is
            // the inverse of the closed state.
            @Override//点击关闭静音按钮
            public void onMuteAudio(UserRTCStatus userStatus, boolean isClosed) {

                popupWindow.dismiss();
                MainClassThreeLog.logMuteAudio(mDLLogger, !isClosed);
                muteOther(2, isClosed, userStatus, absStudentView);
                updateStudentUI(userStatus.getStuId());
            }

            @Override//点击关闭视频按钮
            public void onMuteVideo(UserRTCStatus userStatus, boolean isClose) {
                popupWindow.dismiss();
                MainClassThreeLog.logMuteVideo(mDLLogger, !isClose);
                muteOther(1, isClose, userStatus, absStudentView);
                updateStudentUI(userStatus.getStuId());
            }

        });
    }

    /**
     * Shows the popup centred over the tile and two thirds down it. For example, x=300, popup
     * width 400 and tile width 200 give distX = 300 - (200 - 100) = 200.
     */
    @Override//StudentView控制面板
    public void showRtcItemPopupWindow(final GroupClassUserRtcStatus studentLiveInfo, final AbsStudentView absStudentView, boolean isDisplayAudio, boolean isDisplayVideo) {
        int[] viewArr = new int[2];
        absStudentView.getLocationInWindow(viewArr);
        // 学生
        popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mDataStorage, studentLiveInfo, isDisplayAudio, isDisplayVideo);
        int distX = viewArr[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - absStudentView.getWidth() / 2);
        int distY = viewArr[1] - popupWindow.getContentView().getMeasuredHeight() + absStudentView.getHeight() * 2 / 3;

        // Keeps the popup inside the "all" anchor area. With right=1000 and popup width 400, any
        // distX above 600 is clamped to 600. A right edge of 0 or less disables the clamp.
        Rect allRect = mLiveRoomProvider.getAnchorPointViewRect("all");
        if (allRect.right > 0 && (popupWindow.getContentView().getMeasuredWidth() + distX) > allRect.right) {
            distX = allRect.right - popupWindow.getContentView().getMeasuredWidth();
        }

        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
        if (popupWindow.isHideAudioButton() && popupWindow.isHideVideoButton()) {
            return;
        }
        View decorView = ((Activity) mContext).getWindow().getDecorView();
        popupWindow.showAtLocation(decorView, Gravity.NO_GRAVITY, distX, distY);
        popupWindow.setUserVideoActionListener(new UserVideoActionListener() {

            @Override//点击关闭静音按钮
            public void onMuteAudio(UserRTCStatus userStatus, boolean isClosed) {

                popupWindow.dismiss();
                MainClassThreeLog.logMuteAudio(mDLLogger, !isClosed);
                muteOther(2, isClosed, userStatus, absStudentView);
                updateStudentUI(userStatus.getStuId());
            }

            @Override//点击关闭视频按钮
            public void onMuteVideo(UserRTCStatus userStatus, boolean isClose) {
                popupWindow.dismiss();
                MainClassThreeLog.logMuteVideo(mDLLogger, !isClose);
                muteOther(1, isClose, userStatus, absStudentView);
                updateStudentUI(userStatus.getStuId());
            }

        });
    }

    /**
     * Applies the audio state on the globally active team server rather than on `mTeamServer`. It
     * does nothing when no server is active.
     */
    @Override//更新音视频推拉状态
    protected void enableAudioNetStream(long stuId, boolean audio, boolean isOpen) {
        TeamRtcServer server = TeamRtcServerManager.getInstance().getActiveTeamRtcServer();
        if (server != null) {
            server.setUserAudioState(stuId, audio);
        }
    }

    /**
     * The RTC room and the static volume observers are released before the base teardown. After
     * it, the camera, the teammate view and the observers registered in `initEvent` are released.
     */
    @Override
    public void onDestroy() {
        if (mTeamServer != null) {
            mTeamServer.destroyRtcRoom();
        }
        GroupClassFrameRtcObserver.clearAll();
        super.onDestroy();
        loggerToDebug.d("MainClassBll onActivityDestroy");
        if (groupCamera != null) {
            groupCamera.destory();
            groupCamera = null;
        }

        if (teammatePager != null) {
            mLiveRoomProvider.removeView(teammatePager);
            teammatePager = null;
        }
        if (continueEvent != null) {
            PluginEventBus.unregister("result_continue", continueEvent);
        }
        if (frameViewEvent != null) {
            PluginEventBus.unregister("group_frame_event", frameViewEvent);
            frameViewEvent = null;
        }
        if (devideGroup != null) {
            PluginEventBus.unregister("commonH5", devideGroup);
            devideGroup = null;
        }
        if (mSwitchPlayerAudioToRtc != null) {
            mSwitchPlayerAudioToRtc.stop();
            mSwitchPlayerAudioToRtc = null;
        }
    }

    /**
     * Only the camera needs pausing. Without one, nothing happens.
     */
    @Override
    public void onPause() {
        if (groupCamera != null) {
            groupCamera.onPause();
        }
    }

    @Override
    public void onResume() {
        // Only in class mode: both permission results are logged, permissions are re-reported for
        // the entry log, the own tile is refreshed, and the tip is rechecked when active and
        // permissions are enabled.
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            boolean videoPermission = XesPermission.checkPermissionHave(mContext, 201);
            boolean audioPermission = XesPermission.checkPermissionHave(mContext, 202);
            MainClassThreeLog.logVideoPermission(mDLLogger, videoPermission);
            MainClassThreeLog.logAudioPermission(mDLLogger, audioPermission);
            // 更新下权限，供进班日志上传使用
            onCheckPermission(mGroupsInfo);
            // 更新下UI权限提示
            updateStudentUI(myStuId);
            if (isActive && isPermissionEnable()) {
                StudentQualityView studentView = getStudentView(myStuId);
                checkPermissionTips(studentView, videoAlways);
            }
        }

        if (groupCamera != null) {
            groupCamera.onResume();
        }
    }

    @Override
    public void rtcRoomJoinOnSuccess(final IRtcRoom rtcRoom, int result) {
        super.rtcRoomJoinOnSuccess(rtcRoom, result);
        // The player-to-RTC audio switch starts only for new-record main rooms. The instance is
        // created on the first join and restarted on later joins.
        if (LiveBussUtil.isNewRecordAndMain(mLiveRoomProvider)) {
            if (mSwitchPlayerAudioToRtc == null) {
                mSwitchPlayerAudioToRtc = new SwitchPlayerAudioToRtc(mLiveRoomProvider, rtcRoom);
            }
            mSwitchPlayerAudioToRtc.start();
        }
        // The camera joins the RTC room on the main thread, using the `videoAlways` default.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (groupCamera != null) {
                    groupCamera.onJoinRtcRoom(rtcRoom, videoAlways);
                }
            }
        });
    }

    /**
     * After the base join handling, the arriving user's teammate tile is refreshed on the main
     * thread.
     */
    @Override
    public void remoteUserJoinWithUid(final long uid) {
        super.remoteUserJoinWithUid(uid);
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (teammatePager != null) {
                    teammatePager.updateStuView(uid);
                }
            }
        });
    }

    //根据Pager中StudentView的高度和顶部距离设置团队光荣榜的marginTop值
    public void onMyStudentViewHeightChange(int marginTop) {
        // Casts the layout params to `ConstraintLayout.LayoutParams`, so the teammate pager must
        // sit in a `ConstraintLayout`.
        if (teammatePager != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) teammatePager.getLayoutParams();
            params.topMargin = marginTop;
            teammatePager.setLayoutParams(params);
        }
    }

    @Override
    public String getMuteAudioTips() {
        // `%s` is a format placeholder filled in by the caller.
        return "关闭自己%s后，无法参与发言互动";
    }

    /**
     * Last states set by `setVideoInteract` and `setAudioInteract`. The video flag decides
     * push-only mode for the local stream.
     */
    protected boolean mVideoInteractOpen;
    protected boolean mAudioInteractOpen;

    /**
     * Dispatches "group_frame_event" operations to activeness changes, tile refreshes, visibility
     * changes, animations, the divide ceremony and the return to chat.
     */
    private class FrameViewEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            // Applies the four flags through `changeActiveness`, then refreshes both pagers.
            if ("change_frame_active".equals(data.getOperation())) {
                boolean videoActive = data.getBoolean("videoActive");
                boolean audioActive = data.getBoolean("audioActive");
                boolean muteFrameRtcUpdate = data.getBoolean("muteFrameRtcUpdate");
                boolean muteOnlyMe = data.getBoolean("muteOnlyMe");
                changeActiveness(videoActive, audioActive, muteFrameRtcUpdate, muteOnlyMe);
                updateView();
            } else if ("update_student_view".equals(data.getOperation())) {
                updateView();
            } else if ("update_appoint_student_view".equals(data.getOperation())) {
                List<Long> studentIDs = data.getLongList("appoint_uids");
                if (studentIDs != null && studentIDs.size() > 0) {
                    for (Long id : studentIDs) {
                        updateStuView(id);
                    }
                }
            } else if ("change_my_video_back".equals(data.getOperation())) {
                if (rtcPager != null) {
                    boolean backVideo = data.getBoolean("backVideo");
                    rtcPager.setBackVideo(backVideo);
                }
            } else if ("enable_video_audio".equals(data.getOperation())) {
                boolean videoActive = data.getBoolean("videoActive");
                boolean audioActive = data.getBoolean("audioActive");
                if (mTeamServer != null) {
                    IRtcCommandState command = CommandUtils.getCommand(myStuId, videoActive, audioActive);
                    mTeamServer.handleCommand(command);
                }
            } else if ("mute_all".equals(data.getOperation())) {
                // The flag is stored before the server and pager are told, so both get the same
                // value.
                isMuteAudioMode = data.getBoolean("muteAudio");
                if (mTeamServer != null) {
                    mTeamServer.muteAllRemoteAudio(isMuteAudioMode);
                }
                rtcPager.muteAllMode(isMuteAudioMode);
            } else if ("set_self_video_visible".equals(data.getOperation())) {
                boolean selfVideoVisible = data.getBoolean("self_video_visible");
                XesLog.dt("group3v3", "set_self_video_visible:" + selfVideoVisible);
                if (rtcPager != null) {
                    rtcPager.setSelfVideoVisible(selfVideoVisible);
                }
                // Teammate tiles follow the local visibility only in common_interact mode. Open
                // popups are closed, because their tiles may be hidden.
                if (teammatePager != null && "common_interact".equals(interactMode)) {
                    teammatePager.setVisibility(selfVideoVisible ? View.VISIBLE : View.GONE);
                }
                hideAllPopWindow();
            } else if ("set_self_other_visible".equals(data.getOperation())) {
                boolean selfVideoVisible = data.getBoolean("self_video_visible");
                XesLog.dt("group3v3", "set_self_other_visible:" + selfVideoVisible);
                if (rtcPager != null) {
                    rtcPager.setSelfOtherVisible(selfVideoVisible);
                }
            } else if ("set_team_other_visible".equals(data.getOperation())) {
                long uid = data.getLong("team_other_visible_uid");
                boolean selfVideoVisible = data.getBoolean("self_video_visible");
                XesLog.dt("group3v3", "set_team_other_visible:uid=" + uid + ",visible=" + selfVideoVisible);
                if (teammatePager != null) {
                    teammatePager.setTeamOtherVisible(uid, selfVideoVisible);
                }
            } else if ("show_complete_animation".equals(data.getOperation())) {
                List<String> idList = data.getStringList("completeIds");
                if (rtcPager != null && XesEmptyUtils.isNotEmpty(idList)) {
                    for (String id : idList) {
                        // Each id is parsed on its own, so a non-numeric id is skipped without
                        // stopping the rest.
                        try {
                            rtcPager.showCompleteAnimation(Long.parseLong(id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ("show_emotion_animation".equals(data.getOperation())) {
                String id = data.getString("key_student_id");
                String emotion = data.getString("key_emotion");
                if (!XesStringUtils.isEmpty(id) && !XesStringUtils.isEmpty(emotion)) {
                    // An emotion from the local student always shows on the own tile. Other
                    // students' emotions go to the pager for the current mode, and in chat mode
                    // they are dropped.
                    if (rtcPager != null && id.equals(String.valueOf(myStuId))) {
                        rtcPager.showHotWord(emotion);
                    } else if (rtcPager != null && "rtc_interact".equals(interactMode)) {
                        rtcPager.showHotWord(emotion, id);
                    } else if (teammatePager != null && "common_interact".equals(interactMode)) {
                        teammatePager.showHotWord(emotion, id);
                    }
                }
            } else if ("clear_emotion_status".equals(data.getOperation())) {
                if (rtcPager != null) {
                    rtcPager.clearCompleteStatus();
                }
                if (teammatePager != null) {
                    teammatePager.clearCompleteStatus();
                }
            } else if ("start_divide".equals(data.getOperation())) {
                XesLog.dt("group3v3", "onChanged:start_divide");
                // Dividing is handled only from chat mode. It publishes the fixed interaction,
                // starts both pagers' ceremony and leaves the flag set, so the ceremony finishes
                // on question_public, web_destory or delayShowSeat.
                if ("chat".equals(interactMode)) {
                    QuestionActionBridge.questionPublishEvent(GroupClassFrameQualityBll.class, ircTypeKey, interactionId, false);
                    if (rtcPager != null) {
                        rtcPager.startTeamCeremony();
                    }
                    if (teammatePager != null) {
                        teammatePager.startTeamCeremony();
                    }
                    startTeamCeremony = true;
                }
            } else if ("change_permission_active".equals(data.getOperation())) {
                boolean permissionEnable = data.getBoolean("permissionEnable");
                setPermissionEnable(permissionEnable);
            } else if ("set_self_video_go_stage".equals(data.getOperation())) {
                if (rtcPager != null) {
                    boolean isGoStage = data.getBoolean("isGoStage");
                    rtcPager.setSelfGoStage(isGoStage);
                }
            } else if ("change_chatmode".equals(data.getOperation())) {
                if (rtcPager != null) {
                    mLiveRoomProvider.changeViewRegion(rtcPager, new LiveViewRegion("chat_message"));
                    rtcPager.changeInteractMode("chat");
                    interactMode = "chat";
                    rtcPager.clearCompleteStatus();
                }
                if (teammatePager != null) {
                    teammatePager.fadeOut();
                    teammatePager.clearCompleteStatus();
                }
            }
        }

    }

    /**
     * Closes the interaction that start_divide published, using the same key and id.
     */
    private class HideInteract implements Runnable {
        @Override
        public void run() {
            QuestionActionBridge.questionCloseEvent(GroupClassFrameQualityBll.class, ircTypeKey, interactionId, false, false);
        }
    }

    /**
     * Finishes a pending ceremony when the group-quality web page is destroyed or a delayed seat
     * display is requested. Each path schedules `HideInteract` 3000 ms after the ceremony.
     */
    private class DevideGroup implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            if ("web_destory".equals(data.getOperation())) {
                int type = data.getInt("h5_type");
                XesLog.dt("group3v3", "onChanged:h5Type=" + type);
                if (LCH5Config.GROUP_QUALITY == type) {
                    // Without a pending ceremony, a destroyed page does nothing. One
                    // `HideInteract` instance is reused, so question_public can cancel it by
                    // reference.
                    if (startTeamCeremony) {
                        //界面动画过渡
                        startTeamCeremony();
                        if (hideInteract == null) {
                            hideInteract = new HideInteract();
                        }
                        LiveMainHandler.postDelayed(hideInteract, 3 * 1000);
                    }
                }
            } else if ("delayShowSeat".equals(data.getOperation())) {
                // The flag is checked when the message arrives, and the delayed task runs the
                // ceremony whatever the flag is by then. "time" is in milliseconds and defaults to
                // 0. For example, time=1500 gives the ceremony at 1.5 s and the close at 4.5 s.
                if (startTeamCeremony) {
                    String showData = data.getString("data");
                    try {
                        JSONObject dataJson = new JSONObject(showData);
                        int time = dataJson.optInt("time");
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startTeamCeremony();
                                if (hideInteract == null) {
                                    hideInteract = new HideInteract();
                                }
                                LiveMainHandler.postDelayed(hideInteract, 3 * 1000);
                            }
                        }, time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
