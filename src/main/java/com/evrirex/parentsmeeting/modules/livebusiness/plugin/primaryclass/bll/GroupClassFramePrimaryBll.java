/*
 * Runs the video grid of a small RTC class. It listens to plugin bus events and IRC room messages,
 * and turns them into audio and video stream commands for each group member through mTeamServer.
 * It also updates the tiles, popups and tips on GroupSmallClassRTCPager. Shared state ties the
 * paths together: the mic holder lists (micphoneList and stageMicphoneList), isResume,
 * mClassIsOver, the question flags and the programming flag. initEvent must run before the
 * observers fire, and createPager must run before getChatMessageView. A pause records pending work
 * that onResume replays. onDestroy destroys the RTC room and unregisters the observers kept in
 * fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.bll;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RtcStateChangeEntity;
import com.evrirex.base.live.rtc.listener.UserStateChangeListener;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.HandUpOpt;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver.ChatMessageSmallShowDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.SwitchPlayerAudioToRtc;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.AiFaceSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.GroupCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.team.GroupClassProvider;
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.IExtraFunctionCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager.FullAudioPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager.GroupSmallClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager.SmallChatMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由说 帧
 */

public class GroupClassFramePrimaryBll extends GroupClassTeamFrameBll<GroupClassUserRtcStatus, StudentQualityView>
        implements IExtraFunctionCamera, SmallChatMessageView {
    /**
     * The observers kept in fields are the ones onDestroy can unregister by reference. The other
     * observers in initEvent are anonymous and are bound only to mDriver.
     */
    private GroupClassFramePrimaryBll.ContinueEvent continueEvent;
    /**
     * The three observers below are registered with registerForEver in initEvent. onDestroy
     * unregisters them explicitly.
     */
    private FrameViewEvent frameViewEvent;
    private CommonH5Obs commonH5Obs;
    private PlayTeacher playTeacher;
    /**
     * These three fields hold the last change_frame_active request that arrived while the screen
     * was paused. onResume replays them through changeActiveness when saveResume is set.
     */
    boolean audioActive;
    boolean videoActive;
    boolean muteFrameRtcUpdate;
    private UserAVChangeObserver userAVChangeObserver;
    /**
     * These two flags record the last values passed to setVideoInteract and setAudioInteract. They
     * are set before the pager is updated, so they are correct even when no pager exists yet.
     */
    protected boolean mVideoInteractOpen;
    protected boolean mAudioInteractOpen;
    /**
     * The camera is created only in "in-class" mode, when hasFaceSticker is set and
     * AiFaceSupport.isSupport() is true. It is destroyed on "in-training" and in onDestroy. While
     * it is null, the local tile uses the RTC renderer view.
     */
    protected GroupCamera groupCamera;
    private QualityStatusEvent qualityStatusEvent;
    /**
     * isQuestionSubmit turns true after a local submit while a question is open. It decides
     * whether answers from other students in 10127 show as options or as a completed mark.
     */
    protected boolean isQuestionSubmit = false;
    /**
     * hasQuestion is true between question_public and question_close. While it is true and nothing
     * has been submitted, onChatMessage drops incoming chat.
     */
    protected boolean hasQuestion = false;
    /**
     * Every path that sets interactMode uses "rtc_interact". The checks for "chat" elsewhere make
     * the chat and question handlers return early.
     */
    protected String interactMode = "rtc_interact";
    /**
     * This object is created on a successful RTC room join when LiveBussUtil.isNewRecordAndMain is
     * true. It is stopped and cleared on "in-training" mode and in onDestroy.
     */
    private SwitchPlayerAudioToRtc mSwitchPlayerAudioToRtc;
    //="rtc_interact" 互动; "chat" 聊天
    boolean isMuteAudioMode = false;//禁言模式
    /**
     * The hand-up observer is kept here, but onDestroy does not unregister it.
     */
    private HandUpEvent handUpEvent;
    /**
     * isResume is false between onPause and onResume. While it is false, changeActiveness forces
     * audio and video off and handleEnable opens no mic streams.
     */
    private boolean isResume = true;
    private boolean saveResume = false;
    /**
     * The chat driver is created lazily in createPager. getChatMessageView dereferences it, so it
     * needs createPager to have run first.
     */
    private ChatMessageSmallShowDriver chatMessageSmallShowDriver;
    /**
     * mClassIsOver becomes true when the room reports classroom status 3 at construction, or when
     * "classmode" is "afterclass". No shown code resets it. While it is set, each stream path
     * keeps the local streams off.
     */
    private boolean mClassIsOver = false;
    /**
     * This is the last "pub" flag from smallClass_onStage. While it is true, smallclass_micphones
     * does not overwrite micphones, and handleEnable shows no open or close tips and no
     * full-screen audio pager.
     */
    private boolean smallClassOnStage = false;
    /**
     * This is the last mic list kept for replay. onResume passes it back to handleEnable, so mic
     * streams reopen after a pause.
     */
    private JSONArray micphones;
    /**
     * These are the ids from the last smallClass_onStage message. They are merged with
     * micphoneList only for the pager's highlight list, never for stream commands.
     */
    private ArrayList<Long> stageMicphoneList = new ArrayList<>();
    /**
     * This flag is set when the "open" tip is shown. The "close" tip then appears only after a
     * matching "open" tip.
     */
    private boolean smallClassOopen = false;
    /**
     * programming is true while an H5 page of type LCH5Config.PROGRAMMING is loaded. Only then can
     * holding the mic bring up the full-screen audio pager.
     */
    private boolean programming = false;
    /**
     * At most one full-screen audio pager exists at a time. showFullAudioPager creates it, and it
     * is removed when the mic is lost or the programming page is destroyed.
     */
    private FullAudioPager fullAudioPager;

    /**
     * The listener is registered on the RTC bridge in the constructor and removed in onDestroy. A
     * "type_video" change redraws only the video part of the tile. Any other type redraws the
     * audio part.
     */
    private UserStateChangeListener userStateChangeListener = new UserStateChangeListener() {
        @Override
        public void onUserForwardlyChange(long userId, String type, boolean forbid) {
            if ("type_video".equals(type)) {
                rtcPager.invalidateVideoUI(userId);
            } else {
                rtcPager.invalidateAudioUI(userId);
            }
        }
    };
    /**
     * The popup stays non-null while the teacher's mic invitation is shown. Message "213" is
     * ignored until it is dismissed and cleared.
     */
    private AudioPermissionPopupWindow audioStatePopupWindow;
    /**
     * One TipsPager is reused per key ("open" or "close"). A page removes its entry in onPageEnd,
     * so a later tip with that key builds a fresh page.
     */
    private HashMap<String, TipsPager> tipsPagerMap = new HashMap<>();

    /**
     * The constructor checks class status before any join happens. The stream methods then see
     * mClassIsOver already set when the room connects after class.
     */
    public GroupClassFramePrimaryBll(ILiveRoomProvider provider, BaseLivePluginDriver driver, LiveHttpAction liveHttpAction, String tag) {
        super(provider, driver, "1v6_main_class", liveHttpAction, tag);
        this.initData();
        DataStorage dataStorage = provider.getDataStorage();
        // Status 3 is treated the same as the "afterclass" classmode message. Both set
        // mClassIsOver.
        if (dataStorage != null && dataStorage.getRoomData() != null && 3 == dataStorage.getRoomData().getClassroomStatus()) {
            mClassIsOver = true;
        }
        // Registered here and removed in onDestroy. The listener dereferences rtcPager, which is
        // assigned later in createPager.
        mLiveRoomProvider.getRtcBridge().addStateChangeListener(userStateChangeListener);
        testButton();
    }

    private void testButton() {
    }

    /**
     * Each of these handlers casts only after the instanceof check, so any other pager type makes
     * the click do nothing.
     */
    private void showTipClick(View view) {
        if (rtcPager instanceof GroupSmallClassRTCPager) {
            ((GroupSmallClassRTCPager) rtcPager).showTip();
        }
    }

    private void showTipLeftClick(View view) {
        if (rtcPager instanceof GroupSmallClassRTCPager) {
            ((GroupSmallClassRTCPager) rtcPager).showTipLeft();
        }
    }

    private void cancelAnimClick(View view) {
        if (rtcPager instanceof GroupSmallClassRTCPager) {
            ((GroupSmallClassRTCPager) rtcPager).cancelAnim();
        }
    }


    /**
     * The value is reused in initRtcTeamServer as the module key, through
     * String.valueOf(getPlugin()).
     */
    @Override
    protected int getPlugin() {
        //1v6小班课
        return 801;
    }

    /**
     * super runs first so this assignment is not overwritten by the parent's defaults.
     */
    @Override
    protected void initProperty() {
        super.initProperty();
        this.isPackageIrc = true;
    }

    /**
     * 初始化事件通道
     */
    @Override
    protected void initEvent() {
        // super.initEvent and readRTCStatus run before any observer below is registered. The
        // handlers can then rely on the parent's state and the stored RTC status.
        super.initEvent();
        readRTCStatus();
        this.frameViewEvent = new FrameViewEvent();
        PluginEventBus.registerForEver("group_frame_event", frameViewEvent);
        this.commonH5Obs = new CommonH5Obs();
        PluginEventBus.registerForEver("commonH5",
                commonH5Obs);
        this.playTeacher = new PlayTeacher();
        PluginEventBus.registerForEver("player_notice", playTeacher);
        // Achievement updates use a delta when one is present and an absolute value otherwise. For
        // example, achieve_gold_add=5 animates +5, while a delta of 0 with achieve_gold=120 just
        // displays 120. The card count works the same way. Afterwards the absolute gold and the
        // title are broadcast to the group.
        PluginEventBus.register(mDriver, "achieve", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                if ("achieve_data".equals(pluginEventData.getOperation())) {
                    int pluginId = pluginEventData.getInt("pluginId");
                    int goldValue = pluginEventData.getInt("achieve_gold");
                    int cardValue = pluginEventData.getInt("achieve_card");
                    int addGoldValue = pluginEventData.getInt("achieve_gold_add");
                    int addCardValue = pluginEventData.getInt("achieve_card_add");
                    if (addGoldValue != 0) {
                        updateGold(pluginId, addGoldValue);
                    } else {
                        displayGold(pluginId, goldValue);
                    }

                    if (addCardValue != 0) {
                        updateCard(pluginId, addCardValue);
                    } else {
                        displayCard(pluginId, cardValue);
                    }
                    // Without group info the local display has already changed, but no sync is
                    // sent to the others.
                    if (mGroupsInfo == null) {
                        return;
                    }
                    GroupHonorStudent honorStudent = mGroupsInfo.getSelfInfo();
                    if (honorStudent != null) {
                        // The broadcast always uses the absolute goldValue, even when the display
                        // took the delta path. Peers therefore receive a total, not an increment.
                        GoldLog.setGold(honorStudent, goldValue, "GroupClassFramePrimaryBll.onChanged");
                        long[] userIds = mGroupsInfo.getAllIds();
                        syncMicState(10150,
                                TcpAudioStateChange.STATE_TYPE_3,
                                goldValue,
                                honorStudent.getContinueName(),
                                false,
                                userIds);
                    }
                }
            }
        });
        // This path handles a chat message the local user sent. It is dropped in "chat" mode. A
        // JSON payload without "msg" throws and is only logged, so nothing is shown.
        PluginEventBus.register(mDriver, "chat_message", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                if (interactMode.equals("chat")) {
                    return;
                }
                if ("chat_send_message".equals(pluginEventData.getOperation())) {
                    try {
                        String data = pluginEventData.getString("chat_send_message");
                        JSONObject jsonObject = new JSONObject(data);
                        final String message = jsonObject.getString("msg");
                        final boolean sendHotWord = jsonObject.optBoolean("hotWord");
                        if (rtcPager instanceof GroupSmallClassRTCPager) {
                            final GroupSmallClassRTCPager qualityClassRTCPager = (GroupSmallClassRTCPager) rtcPager;
                            // The hot-word test runs on a pool thread and its duration is logged.
                            // The pager is touched only from the posts to AppMainHandler, because
                            // views must change on the main thread.
                            ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    long s = System.currentTimeMillis();
                                    boolean hotWord = false;
                                    // When the sender did not flag a hot word, the text is shown
                                    // as a normal message without running the check.
                                    if (sendHotWord) {
                                        hotWord = EmojiHelper.isHotWordText(message);
                                        XesLog.dt("group3v3", "isHotWordText:hotWord=" + hotWord + ",t=" + (System.currentTimeMillis() - s));
                                    }
                                    if (hotWord) {
                                        AppMainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                qualityClassRTCPager.showHotWord(message);
                                            }
                                        });
                                    } else {
                                        AppMainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A normal message is attributed to the local
                                                // student's IRC id, read when the post runs.
                                                String stuIrcId = mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId();
                                                qualityClassRTCPager.showMessage(message, stuIrcId);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // A change in camera occupancy is recorded on the local status and then broadcast to every
        // group member. Without group info it is recorded but not broadcast.
        PluginEventBus.register(mDriver, "device_occupy_event", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                if ("occupy_change".equals(pluginEventData.getOperation())) {
                    boolean cameraOccupy = pluginEventData.getBoolean("cameraOccupy");
                    getUserRtcStatus(myStuId).setCameraOccupy(cameraOccupy);
                    if (mGroupsInfo != null) {
                        syncMicState(1, 0, mGroupsInfo.getAllIds());
                    }
                }
            }
        });

        // A missing flag defaults to true, so an option event without it shows gold or enlarges
        // the speech view.
        PluginEventBus.register(mDriver, "quality_team_speech", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                if ("quality_team_speech_option".equals(pluginEventData.getOperation())) {
                    boolean isOptionGold = pluginEventData.optBoolean("gold_show_or_gone", true);
                    setGoldShowOrGone(isOptionGold);
                } else if ("quality_enlarged_team_speech_option".equals(pluginEventData.getOperation())) {
                    boolean isOptionGold = pluginEventData.optBoolean("enlarged_team_speech_view", true);
                    enlargedTeamSpeechView(isOptionGold);
                }
            }
        });
        this.continueEvent = new GroupClassFramePrimaryBll.ContinueEvent();
        PluginEventBus.register(mDriver, "result_continue", continueEvent);
        this.qualityStatusEvent = new GroupClassFramePrimaryBll.QualityStatusEvent();
        PluginEventBus.register(mDriver, "quality_status", qualityStatusEvent);
        // Answers position queries under "group_action". It returns the on-screen rectangle of the
        // local gold icon, the local card icon, or any student's tile. It returns null when the
        // pager or the view is missing. All three cases write the same "mygold" keys, so callers
        // read a single format.
        mLiveRoomProvider.registerPluginAction(new IPluginAction() {

            @Override
            public String getActionName() {
                return "group_action";
            }

            @Override
            public PluginActionData onAction(PluginActionData pluginActionData) {
                if ("group_action_my_gold".equals(pluginActionData.getParamName())) {
                    if (rtcPager instanceof GroupSmallClassRTCPager) {
                        StudentQualityView groupClassItemView = ((GroupSmallClassRTCPager) rtcPager).getCurrentStudentView(myStuId);
                        if (groupClassItemView != null) {
                            ImageView imageView = groupClassItemView.getTvGold().getImageView();
                            if (imageView != null) {
                                // Index 0 of the location is x and index 1 is y. Width and height
                                // are taken from the view's current layout.
                                int[] location = mLiveRoomProvider.getViewInRegion(imageView);
                                PluginActionData action = PluginActionData.obtainData(pluginActionData.getActionName());
                                action.putInt("mygoldx", location[0]);
                                action.putInt("mygoldy", location[1]);
                                action.putInt("mygoldw", imageView.getWidth());
                                action.putInt("mygoldh", imageView.getHeight());
                                return action;
                            }
                        }

                    }
                } else if ("group_action_my_card".equals(pluginActionData.getParamName())) {
                    if (rtcPager instanceof GroupSmallClassRTCPager) {
                        StudentQualityView groupClassItemView = ((GroupSmallClassRTCPager) rtcPager).getCurrentStudentView(myStuId);
                        if (groupClassItemView != null) {
                            ImageView imageView = groupClassItemView.getTvCard().getImageView();
                            if (imageView != null) {
                                int[] location = mLiveRoomProvider.getViewInRegion(imageView);
                                PluginActionData action = PluginActionData.obtainData(pluginActionData.getActionName());
                                action.putInt("mygoldx", location[0]);
                                action.putInt("mygoldy", location[1]);
                                action.putInt("mygoldw", imageView.getWidth());
                                action.putInt("mygoldh", imageView.getHeight());
                                return action;
                            }
                        }

                    }
                } else if ("group_action_student_view".equals(pluginActionData.getParamName())) {
                    // An id that does not parse becomes 0. That id normally matches no tile, so
                    // the query returns null.
                    String stuId = pluginActionData.getString("key_student_id");
                    if (rtcPager != null) {
                        StudentQualityView viewHolder = rtcPager.getStudentView(XesConvertUtils.tryParseLong(stuId, 0));
                        if (viewHolder != null) {
                            int[] location = mLiveRoomProvider.getViewInRegion(viewHolder);
                            PluginActionData action = PluginActionData.obtainData(pluginActionData.getActionName());
                            action.putInt("mygoldx", location[0]);
                            action.putInt("mygoldy", location[1]);
                            action.putInt("mygoldw", viewHolder.getWidth());
                            action.putInt("mygoldh", viewHolder.getHeight());
                            return action;
                        }
                    }
                }

                return null;
            }
        });

        this.userAVChangeObserver = new UserAVChangeObserver();
        PluginEventBus.register(mDriver, "rtcStatusChange", userAVChangeObserver);
        this.handUpEvent = new HandUpEvent();
        PluginEventBus.register(mDriver, "HandUp_Event", handUpEvent);
        // This repeats the camera setup in onModeChange for when the mode is already "in-class" at
        // init. The null check keeps a second camera from being created.
        if ("in-class".equals(mode) && hasFaceSticker && AiFaceSupport.isSupport() && groupCamera == null) {
            groupCamera = new GroupCamera();
            groupCamera.init((FragmentActivity) mContext, mLiveRoomProvider, mDriver);
            if (this.rtcPager != null) {
                rtcPager.setCameraTextureView(groupCamera.getCameraTextureView());
            }
        }
    }

    /**
     * The joined ids are ignored. Any local join broadcasts the full local state through
     * syncState.
     */
    @Override
    protected void localJoinSync(long[] localUserIds) {
        syncState();
    }

    /**
     * Each call refreshes mGroupsInfo and schedules syncState 1300 ms later. Any caller of this
     * method, including the afterclass handler, therefore also triggers a delayed state broadcast.
     */
    @Override
    protected GroupHonorGroups3v3 getGroupHonorData() {
        mGroupsInfo = super.getGroupHonorData();
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncState();
            }
        }, 1300);
        return mGroupsInfo;
    }

    /**
     * Broadcasts the local gold and title under 10150, once with STATE_TYPE_1 and once with
     * STATE_TYPE_2. Both calls share the empty id list and array. Without self info, an empty
     * title and 0 gold are sent.
     */
    private void syncState() {
        if (mGroupsInfo == null) {
            return;
        }
        GroupHonorStudent selfInfo = mGroupsInfo.getSelfInfo();
        String continueName = "";
        int goldCount = 0;
        if (selfInfo != null) {
            continueName = selfInfo.getContinueName();
            goldCount = selfInfo.getGold();
        }
        ArrayList<String> allMicIds = new ArrayList<>();
        JSONArray micArray = new JSONArray();
        //本地
        this.syncMicState(10150,
                TcpAudioStateChange.STATE_TYPE_1,
                goldCount,
                continueName,
                true,
                allMicIds,
                micArray);
        this.syncMicState(10150,
                TcpAudioStateChange.STATE_TYPE_2,
                goldCount,
                continueName,
                true,
                allMicIds,
                micArray);
    }

    /**
     * super handles the event first. This override then sets the interact mode, the pager marks
     * and the question flags.
     */
    @Override
    protected void onQuestionEvent(PluginEventData pluginEventData) {
        super.onQuestionEvent(pluginEventData);
        String ircType = pluginEventData.getString("ircTypeKey");
        // A public question always returns the pager to "rtc_interact". Only experiment_interact
        // and group_discussion also refresh the whole view.
        if ("question_public".equals(pluginEventData.getOperation())) {
            if (!"experiment_interact".equals(ircType)
                    && !"group_discussion".equals(ircType)) {
                ((GroupSmallClassRTCPager) rtcPager).changeInteractMode("rtc_interact");
                interactMode = "rtc_interact";
                loggerToDebug.d("changeInteractMode:COMMON_INTERACT:ircType=" + ircType);
            } else {
                ((GroupSmallClassRTCPager) rtcPager).changeInteractMode("rtc_interact");
                interactMode = "rtc_interact";
                updateView();
                loggerToDebug.d("changeInteractMode:RTC_INTERACT:ircType=" + ircType);
            }
            // A new question clears any earlier submit, so answers in 10127 show again as
            // completed marks until the local student submits.
            isQuestionSubmit = false;
            hasQuestion = true;
        } else if ("question_close".equals(pluginEventData.getOperation())) {
            updateView();
            if (rtcPager instanceof GroupSmallClassRTCPager) {
                ((GroupSmallClassRTCPager) rtcPager).changeInteractMode("rtc_interact");
                interactMode = "rtc_interact";
                ((GroupSmallClassRTCPager) rtcPager).clearCompleteStatus();
            }
            loggerToDebug.d("changeInteractMode:CHAT:ircType=" + ircType);
            isQuestionSubmit = false;
            hasQuestion = false;
        } else if ("question_submit".equals(pluginEventData.getOperation())) {
            loggerToDebug.d("onQuestionEvent:question_submit:ircType=" + ircType);
            if (!hasQuestion) {
                return;
            }
            if ("chat".equals(interactMode)) {
                return;
            }
            if (rtcPager instanceof GroupSmallClassRTCPager) {
                final GroupSmallClassRTCPager qualityClassRTCPager = (GroupSmallClassRTCPager) rtcPager;
                final String answer = pluginEventData.getString("answer");
                if (XesStringUtils.isEmpty(answer)) {
                    qualityClassRTCPager.showCompleteAnimation(myStuId);
                } else {
                    qualityClassRTCPager.showAnswerOption(answer);
                }
                if (mGroupsInfo != null) {
                    this.syncAnswerOption(pluginEventData.getString("answer"), mGroupsInfo.getAllIds());
                }
            }
            // Once this is set, answers from other students in 10127 are drawn as their options
            // instead of a completed mark.
            isQuestionSubmit = true;
        }
    }

    /**
     * The target array and the int argument are ignored. The text goes to the whole room through
     * the IRC controller, and the controller's boolean result is returned.
     */
    @Override
    protected boolean sendPeerMessage(String[] strings, String s, int i) {
        boolean sendMessage = this.mLiveRoomProvider.getIrcControllerProvider().sendMessage(s);
        return sendMessage;
    }

    /**
     * Both helpers cast without an instanceof check. They rely on createPager always building a
     * GroupSmallClassRTCPager.
     */
    private void setGoldShowOrGone(boolean isOptionGold) {
        if (this.rtcPager != null) {
            ((GroupSmallClassRTCPager) this.rtcPager).showGold(isOptionGold);
        }
    }

    private void enlargedTeamSpeechView(boolean isEnlargedSpeech) {
        if (this.rtcPager != null) {
            ((GroupSmallClassRTCPager) this.rtcPager).enlargedSpeechView(isEnlargedSpeech);
        }
    }

    /**
     * Works out and sends one RTC command per group member. Class over or a pause forces both
     * audio and video off first. muteFrameRtcUpdate switches the frame inactive, and in that case
     * no commands are sent at all.
     */
    public void changeActiveness(boolean videoActive, boolean audioActive, boolean muteFrameRtcUpdate) {
        if (mClassIsOver) {
            loggerToDebug.d("changeActiveness(mClassIsOver):video=" + videoActive + ",audio=" + audioActive);
            audioActive = false;
            videoActive = false;
        }
        // The forced-off values are what setVideoInteract, setAudioInteract and the commands below
        // receive. A request made while paused is applied later through saveResume in
        // FrameViewEvent.
        if (!isResume) {
            loggerToDebug.d("changeActiveness(!isResume):video=" + videoActive + ",audio=" + audioActive);
            audioActive = false;
            videoActive = false;
        }
        this.isActive = !muteFrameRtcUpdate;
        setVideoInteract(this.getClass().getSimpleName(), videoActive);
        setAudioInteract(this.getClass().getSimpleName(), audioActive);
        if (mTeamServer != null) {
            mTeamServer.setActive(isActive);
        }
        // Without group info nothing can be addressed, so the method stops after updating the
        // pager flags and the server's active state.
        if (mTeamServer != null && isActive) {
            if (mGroupsInfo == null) {
                if (loggerToDebug != null) {
                    loggerToDebug.d("TeamServer create command fail when GroupClassFrameQualityBll.changeActiveness.");
                }
                return;
            }
            long[] allIds = this.mGroupsInfo.getAllIds();
            ArrayList<IRtcCommandState> rtcCommandStates = new ArrayList<>();
            if (allIds != null) {
                for (long l : allIds) {
                    IRtcCommandState command;
                    // For the local student the video argument is isResume rather than
                    // videoActive, so the own camera keeps publishing whenever the screen is in
                    // the foreground.
                    if (l == myStuId) {
                        command = CommandUtils.getCommand(l, isResume, audioActive);
                    } else {
                        boolean requestVideo = videoActive;
                        // With video off overall, a remote user still gets video when the pager
                        // reports them enabled on the current status, unless their own video state
                        // is 0. For example, enabled with state 1 requests video, while enabled
                        // with state 0 does not.
                        if (!videoActive && rtcPager instanceof GroupSmallClassRTCPager) {
                            requestVideo = ((GroupSmallClassRTCPager) rtcPager).enableCurrentUserStatus(l);
                            UserRTCStatus userRTCStatus = getUserRtcStatus(l);
                            if (userRTCStatus != null && userRTCStatus.getUserVideoState() == 0) {
                                requestVideo = false;
                            }
                        } else {
                            // With video on overall, a user the pager does not report as enabled
                            // loses video, unless they are currently speaking.
                            if (videoActive && rtcPager instanceof GroupSmallClassRTCPager) {
                                if (!((GroupSmallClassRTCPager) rtcPager).enableCurrentUserStatus(l)) {
                                    UserRTCStatus userRTCStatus = getUserRtcStatus(l);
                                    if (userRTCStatus != null && !userRTCStatus.isSpeak()) {
                                        requestVideo = false;
                                    }
                                }
                            }
                        }
                        boolean requestAudio = audioActive;
                        command = CommandUtils.getCommand(l, requestVideo, requestAudio);
                    }
                    rtcCommandStates.add(command);
                }
            }
            // All commands go in one batch. Afterwards push-only mode for the local stream follows
            // the pause state and the own video switch, except after class.
            mTeamServer.handleCommand(rtcCommandStates);
            if (!mClassIsOver) {
                GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
                if (userRtcStatus != null) {
                    mTeamServer.enablePushOnly(myStuId, isResume && userRtcStatus.getUserVideoState() != 0);
                }
            }
        }
    }

    /**
     * Activation turns video interaction on only when videoAlways is set. It always turns audio
     * interaction off, and it re-checks the permission tips for the local tile.
     */
    @Override
    public void setActive(boolean isActive) {
        this.isActive = isActive;
        if (this.isActive) {
            this.setVideoInteract("frame", videoAlways);
            this.setAudioInteract("frame", false);
            this.checkPermissionTips(this.getStudentView(myStuId), videoAlways);
        }
        mLiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo();
    }

    @Override
    public void updateStudentUI(long userId) {
        if (this.rtcPager != null) {
            this.rtcPager.updateStudentUI(userId);
        }

    }

    /**
     * The flag is stored even without a pager, so createPager can apply the same state once the
     * pager exists.
     */
    @Override
    public void setVideoInteract(String tag, boolean videoInteract) {
        this.mVideoInteractOpen = videoInteract;
        if (this.rtcPager != null) {
            this.rtcPager.setVideoInteract(tag, videoInteract);
        }

    }

    @Override
    public void setAudioInteract(String tag, boolean audioInteract) {
        this.mAudioInteractOpen = audioInteract;
        if (this.rtcPager != null) {
            this.rtcPager.setAudioInteract(tag, audioInteract);
        }

    }

    @Override
    public void updateView(IStateListener stateListener) {
        if (this.rtcPager != null) {
            this.rtcPager.updateView(stateListener);
        }

    }

    @Override
    public void updateView() {
        super.updateView();
    }

    @Override
    public void updateStuView(long uid) {
        super.updateStuView(uid);
    }

    @Override
    public void updateGoldByIrc(int r_id, int count) {
        super.updateGoldByIrc(r_id, count);
    }

    /**
     * The title is written into the shared honor record before the tile is redrawn. The record is
     * updated only when group info exists. The id is narrowed to int for the pager call.
     */
    private void updateTitleByIrc(long r_id, String continueName) {
        if (mGroupsInfo != null) {
            GroupHonorStudent honorStudent = mDataStorage.getGroupClassShareData().getStudentInfo(r_id);
            if (honorStudent != null) {
                honorStudent.setContinueName(continueName);
            }
        }
        if (this.rtcPager != null) {
            this.rtcPager.updateTitleByIrc((int) r_id, continueName);
        }
    }


    /**
     * The pager is not null-checked here, so this must not run before createPager.
     */
    @Override
    public void showAllCompletedView(List<AnswerStatusEntity.AnswerStatusBean> completedBeans) {
        rtcPager.showAllCompletedView(completedBeans);
    }

    /**
     * Tips are re-evaluated only while the frame is active. The pager is told about the finished
     * check in every case.
     */
    @Override
    public void onPermissionCheckOver() {
        if (this.isActive) {
            this.checkPermissionTips(this.getStudentView(myStuId), videoAlways);
        }
        if (rtcPager != null) {
            rtcPager.onPermissionCheckOver();
        }
    }

    /**
     * super stores the permission result first, so onPermissionCheckOver reads the new state.
     */
    @Override
    public void onCheckPermission(GroupHonorGroups3v3 groupsInfo) {
        super.onCheckPermission(groupsInfo);
        this.onPermissionCheckOver();
    }

    /**
     * Does nothing without a provider or a target list. The list is copied into an array and the
     * JSON is sent as a string through the IRC controller.
     */
    @Override
    public void sendPeerMessage(List<String> toUserId, JSONObject jsonObject, int i) {
        if (this.mLiveRoomProvider != null && toUserId != null) {
            this.mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(toUserId.toArray(new String[0]), jsonObject.toString(), i);
        }

    }

    /**
     * After the honor data loads, the local title is pushed to the camera overlay. Members of the
     * own group listed in videoMuteds are marked as teacher-muted for video.
     */
    @Override
    public void onGetGroupHonourSuccess(GroupHonorGroups3v3 group) {
        super.onGetGroupHonourSuccess(group);
        if (groupCamera != null) {
            GroupHonorStudent selfInfo = group.getSelfInfo();
            if (selfInfo != null) {

                int continueRights = selfInfo.getContinueRights();
                String continueName = selfInfo.getContinueName();
                XesLog.dt("group3v3", "onGetGroupHonour:rights=" + continueRights + ",name=" + continueName);
                groupCamera.setContinueName(continueName);
            }
        }
        GroupHonorInfo3v3 groupHonourInfo = group.getSelfGroup();
        if (groupHonourInfo != null) {
            List<GroupHonorStudent> groupHonourInfoList = groupHonourInfo.getList();

            for (int j = 0; j < groupHonourInfoList.size(); j++) {
                long stuId = groupHonourInfoList.get(j).getStuId();
                if (videoMuteds.contains(stuId)) {
                    GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(stuId);
                    if (userRtcStatus != null) {
                        userRtcStatus.setTeacherMuteVideo(UserRTCStatus.TEACHERMUTEAUDIO_DISENABLE);
                    }
                }
            }
        }
    }

    /**
     * After class, the local stream is stopped in the style that RtcCmdUtil.s18Config() selects,
     * and nothing else happens. Otherwise the camera is told about the join, and the joined user's
     * audio and video are opened depending on mic ownership and the local video switch.
     */
    @Override
    public void localUserJoinedWithUid(long userId) {
        super.localUserJoinedWithUid(userId);
        if (mClassIsOver) {
            if (mTeamServer != null) {
                mTeamServer.enablePushOnly(myStuId, false);
                if (RtcCmdUtil.s18Config()) {
                    mTeamServer.executeCommand(myStuId, 0);
                } else {
                    mTeamServer.enableVideoNetStream(myStuId, false);
                    mTeamServer.enableAudioNetStream(myStuId, false);
                }
            }
            return;
        }
        if (groupCamera != null) {
            groupCamera.localUserJoindWithUid(userId);
        }
        if (mTeamServer != null) {
            boolean hasMic = false;
            // Holding the mic opens audio: command 5 in the s18Config style, otherwise
            // enableAudioNetStream with open set and listen cleared.
            if (micphoneList.contains(userId)) {
                hasMic = true;
                if (RtcCmdUtil.s18Config()) {
                    mTeamServer.executeCommand(userId, 5);
                } else {
                    mTeamServer.enableAudioNetStream(userId, true, false);
                }
            }
            // The local student's video state decides whether video opens for the joined user. In
            // the s18Config style, the command is 15 when the user also holds the mic and 10
            // otherwise.
            if (getUserRtcStatus(myStuId).getUserVideoState() != 0) {
                if (RtcCmdUtil.s18Config()) {
                    if (hasMic) {
                        mTeamServer.executeCommand(userId, 15);
                    } else {
                        mTeamServer.executeCommand(userId, 10);
                    }
                } else {
                    mTeamServer.enableVideoNetStream(userId, true);
                }
            }
        }
    }

    /**
     * The camera is notified only when the local student goes offline. Remote drops go only to
     * super.
     */
    @Override
    public void didOfflineOfUid(long uid) {
        super.didOfflineOfUid(uid);
        if (groupCamera != null && myStuId == uid) {
            groupCamera.didOfflineOfUid(uid);
        }
    }

    /**
     * Depends on createPager having built chatMessageSmallShowDriver.
     */
    @Override
    public BaseLivePluginView getChatMessageView() {
        return chatMessageSmallShowDriver.getMessageBll().getChatMessageView();
    }

    /**
     * The pager is built once. Later calls return the same instance. The first call also creates
     * the chat driver, applies videoAlways as the initial video interaction, and adds the pager to
     * "frame_view" in the "chat_message" region.
     */
    @Override
    protected GroupClassRTCPager createPager() {
        if (this.rtcPager == null) {
            mLiveRoomProvider.getDataStorage().getRoomData().isPadMode();
            if (chatMessageSmallShowDriver == null) {
                chatMessageSmallShowDriver = new ChatMessageSmallShowDriver(mLiveRoomProvider, new Bundle());
            }
            rtcPager = new GroupSmallClassRTCPager(this, mContext, mLiveRoomProvider, mDriver, loggerToDebug, mGroupClassShareData.getGroupInfo(), hasFaceSticker);
            setVideoInteract(this.getClass().getSimpleName(), videoAlways);

            mLiveRoomProvider.addView(mDriver, rtcPager, "frame_view",
                    new LiveViewRegion("chat_message"));
        }
        return this.rtcPager;
    }

    /**
     * The volume is reported on the main thread, since it reaches views. Every speaker updates
     * their tile. The full-screen audio pager receives only the local student's volume.
     */
    @Override
    public void speakVolume(long userId, int volume) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rtcPager != null) {
                    rtcPager.reportAudioVolumeOfSpeaker(userId, volume);
                }
                if (fullAudioPager != null && userId == myStuId) {
                    fullAudioPager.reportAudioVolumeOfSpeaker(volume);
                }
            }
        });
    }

    /**
     * Events for the teacher's id are skipped. A student's tile gets its current status and a
     * redraw on the main thread.
     */
    @Override
    public void initAudioState(long userId) {
        String teacherId = this.mDataStorage.getTeacherInfo().getId();
        if (TextUtils.equals(teacherId, String.valueOf(userId))) {
            return;
        }
        LiveMainHandler.post(() -> {
            StudentQualityView viewHolder = this.rtcPager.getStudentView(userId);
            if (viewHolder != null) {
                viewHolder.setUserStatus(getUserRtcStatus(userId));
                viewHolder.invalidate();
            }
        });
    }

    /**
     * The teacher's id is skipped. For the local student while active, push-only mode is applied
     * at once, based on pause and the video switch. The tile update is posted to the main thread.
     */
    @Override
    public void initVideoState(long userId) {
        String teacherId = this.mDataStorage.getTeacherInfo().getId();
        if (TextUtils.equals(teacherId, String.valueOf(userId))) {
            return;
        }
        if (mTeamServer != null && isActive && userId == myStuId && !mClassIsOver) {
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
            if (userRtcStatus != null) {
                mTeamServer.enablePushOnly(userId, isResume && userRtcStatus.getUserVideoState() != 0);
            }
        }
        LiveMainHandler.post(() -> {
            StudentQualityView viewHolder = this.rtcPager.getStudentView(userId);
            // Tiles are touched only once the team server exists. A local student with a camera
            // shows the camera texture. Anyone else shows the RTC renderer, which is swapped in
            // only when it is a different SurfaceView, so an attached surface is not re-set.
            if (viewHolder != null && mTeamServer != null) {
                viewHolder.setUserStatus(getUserRtcStatus(userId));
                if (groupCamera != null && userId == myStuId) {
                    viewHolder.setVideoView(groupCamera.getCameraTextureView());
                } else {
                    SurfaceView videoView = obtainRendererView(userId);
                    if (videoView != null && !videoView.equals(viewHolder.getVideoView())) {
                        // Setting setZOrderMediaOverlay(false) keeps the video surface from
                        // drawing above the other views in the grid.
                        videoView.setZOrderMediaOverlay(false);
                        viewHolder.setVideoView(videoView);
                    }
                }
                viewHolder.invalidate();
            }
        });
    }

    /**
     * Dispatches IRC messages by type. The data is the nested object under the type key, or the
     * whole message when there is none. Unparsable content is dropped silently. onAnswerMessage
     * receives every message that reaches the end of the switch; only the early return in 10127
     * skips it.
     */
    @Override
    public void onMessage(String ircTypeKey, String content) {
        if (mDataStorage == null) {
            return;
        }
        JSONObject jsonObject = null;
        JSONObject dataJson = null;
        boolean local_init_topic = false;
        try {
            jsonObject = new JSONObject(content);
            local_init_topic = jsonObject.optBoolean("local_init_topic");
            dataJson = jsonObject.optJSONObject(ircTypeKey);
            if (dataJson == null) {
                dataJson = jsonObject;
            }
        } catch (Exception e) {
            return;
        }
        loggerToDebug.d("group3v3", "ircTypeKey = " + ircTypeKey + ",hasQuestion=" + hasQuestion);
        switch (ircTypeKey) {
            // Applies a state change for another student. The target id comes from body.id, and an
            // empty id becomes 0. Changes addressed to the local student or to an unknown id stop
            // here.
            case "10127": {
                final RtcStateChangeEntity rtcStateChangeEntity = new Gson().fromJson(dataJson.toString(), RtcStateChangeEntity.class);
                final String stuId = rtcStateChangeEntity.body.id;//要修改状态的人
                final long long_stuId = TextUtils.isEmpty(stuId) ? 0 : Long.parseLong(stuId);
                if (mTeamServer == null) {
                    return;
                }
                final GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(long_stuId);
                if (userRtcStatus == null || userRtcStatus.getStuId() == myStuId) {
                    break;
                }
                // Type 1 sets the video state. Type 2 sets the audio state, plus the video state
                // when videoStatus is present. Type 6 writes an "获得" line to chat with the energy
                // and gold values.
                if (rtcStateChangeEntity.body.type == 1) {//1视频2音频
                    RtcStateUtils.setUserVideoState(rtcStateChangeEntity.body.status, userRtcStatus);
                } else if (rtcStateChangeEntity.body.type == 2) {
                    RtcStateUtils.setUserAudioState(rtcStateChangeEntity.body.status, userRtcStatus);
                    if (rtcStateChangeEntity.body.videoStatus != null) {
                        RtcStateUtils.setUserVideoState(Integer.parseInt(rtcStateChangeEntity.body.videoStatus), userRtcStatus);
                    }
                } else if (rtcStateChangeEntity.body.type == 6) { //能力值更新
                    int energy = rtcStateChangeEntity.body.energy;
                    int gold = rtcStateChangeEntity.body.gold;
                    String stuName = rtcStateChangeEntity.body.stuName;

                    new LiveMsgEntity(1, jsonObject.optString("stuName"), new SpannableStringBuilder("msg"));
                    MessageActionBridge.showMsgInChat(getClass(), stuName, "获得 ", 11, false, String.valueOf(energy), String.valueOf(gold));
                }
                // Gold and title are updated only when present, meaning a non-zero goldcount or a
                // non-empty continueName. sendSyncEvent then runs and the tile is refreshed.
                if (rtcStateChangeEntity.body.goldcount != 0) {
                    updateGoldByIrc((int) long_stuId, rtcStateChangeEntity.body.goldcount);
                }
                if (!XesStringUtils.isEmpty(rtcStateChangeEntity.body.continueName)) {
                    this.updateTitleByIrc(long_stuId, rtcStateChangeEntity.body.continueName);
                }
                this.sendSyncEvent();
                if (rtcPager != null) {
                    rtcPager.updateStuView(long_stuId);
                }
                // An answer is shown as that student's option only after the local student has
                // submitted. Before that, only a completed mark appears. Either way the
                // answerStatus check below is skipped.
                if (!XesStringUtils.isEmpty(rtcStateChangeEntity.body.answer)) {
                    if (isQuestionSubmit) {
                        if (rtcPager instanceof GroupSmallClassRTCPager) {
                            ((GroupSmallClassRTCPager) rtcPager).showAnswerOption(stuId, rtcStateChangeEntity.body.answer);
                        }
                        break;
                    }
                    if (rtcPager instanceof GroupSmallClassRTCPager) {
                        ((GroupSmallClassRTCPager) rtcPager).showPlayCompleted(long_stuId);
                    }
                    break;
                }
                // Without an answer, answerStatus 1 plays the completion animation, but only while
                // a question is open.
                if (rtcStateChangeEntity.body.answerStatus == 1 && hasQuestion) {
                    if (rtcPager instanceof GroupSmallClassRTCPager) {
                        ((GroupSmallClassRTCPager) rtcPager).showCompleteAnimation(long_stuId);
                    }
                }
                break;
            }
            // The audio ban list is handled with type 2 and the video ban list with type 1, the
            // same numbering 10127 uses for audio and video.
            case "tutorial_ban_f": {
                JSONArray banAudioStuList = dataJson.optJSONArray("banAudioStuList");
                JSONArray banVideoStuList = dataJson.optJSONArray("banVideoStuList");
                this.handleBan(banAudioStuList, 2);
                this.handleBan(banVideoStuList, 1);
            }
            break;
            // The ban runs on the main thread. The pager then gets the class-level videoMuteds
            // field, not this local array, which shadows the field's name here.
            case "smallclass_videoMuted":
                final JSONArray videoMuteds = dataJson.optJSONArray("videoMuted");
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoMuteds != null) {
                            handleBan(videoMuteds, 1);
                        }
                        if (rtcPager instanceof GroupSmallClassRTCPager) {
                            ((GroupSmallClassRTCPager) rtcPager).enableCurrentPageStatus();
                            ((GroupSmallClassRTCPager) rtcPager).handleBanVideo(GroupClassFramePrimaryBll.this.videoMuteds);
                        }
                    }
                });
                break;
            // "pub" is read first, so when "micphones" is missing the stage flag has already
            // changed when the exception is logged. On stage, the stage list becomes the stored
            // micphones. Leaving the stage after being on it stores an empty array instead.
            case "smallClass_onStage":
                try {
                    boolean lastOnStageStatus = smallClassOnStage;
                    smallClassOnStage = dataJson.getBoolean("pub");
                    JSONArray micPhones = dataJson.getJSONArray("micphones");
                    if (smallClassOnStage) {
                        /**
                         * 记录麦上人员列表
                         */
                        micphones = micPhones;
                    } else {
                        /**
                         * 下台后还原麦上人员列表
                         */
                        if (lastOnStageStatus) {
                            micphones = new JSONArray();
                        }
                    }
                    // The stage list is replaced on every message. The pager gets micphoneList
                    // followed by the stage list without removing duplicates. For example, [11]
                    // and [12, 11] give [11, 12, 11].
                    stageMicphoneList.clear();
                    for (int i = 0; i < micPhones.length(); i++) {
                        long micId = micPhones.getLong(i);
                        stageMicphoneList.add(micId);
                    }
                    if (rtcPager instanceof GroupSmallClassRTCPager) {
                        ArrayList<Long> enableList = new ArrayList<>();
                        enableList.addAll(micphoneList);
                        enableList.addAll(stageMicphoneList);
                        ((GroupSmallClassRTCPager) rtcPager).handleEnable(enableList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The local array shadows the field. The field is updated only off stage. On stage,
            // the posted handleEnable therefore replays the stored stage list, not this message's
            // list.
            case "smallclass_micphones":
                JSONArray micphones = dataJson.optJSONArray("micphones");
                if (!smallClassOnStage) {
                    this.micphones = micphones;
                }
                if (micphones != null) {
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleEnable(GroupClassFramePrimaryBll.this.micphones);
                        }
                    });
                }
                break;
            // The new mode is read from the top-level "mode" key, not from the nested data object.
            case "mode":
                this.onModeChange(jsonObject.optString("mode", ""));
                break;
            // Each of these message types only hides the open popups.
            case "161":
            case "105":
            case "163":
            case "175":
            case "146":
            case "184":
            case "167":
            case "debate_interact":
            case "slide_test":
                this.hideAllPopWindow();
                break;
            case "130": //IRC聊天消息
                onChatMessage(content);
                break;
            // "afterclass" sets mClassIsOver, zeroes the local audio and video states, and redraws
            // them. It then stops the local push and streams, and stops the streams of every group
            // member. Each call to getGroupHonorData here also schedules a delayed syncState.
            case "classmode":
                try {
                    if (TextUtils.equals("afterclass", jsonObject.getString("classmode"))) {
                        mClassIsOver = true;
                        if (mTeamServer != null) {
                            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
                            if (userRtcStatus != null) {
                                userRtcStatus.setUserVideoState(0);
                                userRtcStatus.setUserAudioState(0);
                                rtcPager.invalidateVideoUI(myStuId);
                                rtcPager.invalidateAudioUI(myStuId);
                            }
                            mTeamServer.enablePushOnly(myStuId, false);
                            if (RtcCmdUtil.s18Config()) {
                                mTeamServer.executeCommand(myStuId, 0);
                            } else {
                                mTeamServer.enableVideoNetStream(myStuId, false);
                                mTeamServer.enableAudioNetStream(myStuId, false);
                            }
                            if (getGroupHonorData() != null) {
                                long[] allIds = getGroupHonorData().getAllIds();
                                if (allIds != null) {
                                    for (int i = 0; i < allIds.length; i++) {
                                        if (RtcCmdUtil.s18Config()) {
                                            mTeamServer.executeCommand(allIds[i], 0);
                                        } else {
                                            mTeamServer.enableVideoNetStream(allIds[i], false);
                                            mTeamServer.enableAudioNetStream(allIds[i], false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // A mic invitation for listed students. It is ignored while one is already showing. A
            // missing duration gives -1, so no auto-dismiss happens. The popup appears only when
            // the local audio switch is 0 or the permission checked with code 202 is absent.
            case "213": {
                if (audioStatePopupWindow != null) {
                    break;
                }
                final int duration = dataJson.optInt("duration", -1);
                JSONArray students = dataJson.optJSONArray("students");
                boolean hasMicPhone = false;
                if (students != null) {
                    for (int i = 0; i < students.length(); i++) {
                        try {
                            // The list holds ints compared with the long id. An entry that is not
                            // an int is logged and skipped, and the search goes on.
                            if (students.getInt(i) == myStuId) {
                                hasMicPhone = true;
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (hasMicPhone) {
                    final UserRTCStatus userRTCStatus = getUserRtcStatus(myStuId);
                    if (userRTCStatus == null) {
                        break;
                    }
                    final boolean micPermission = XesPermission.checkPermissionHave(mContext, 202);
                    if (userRTCStatus.getUserAudioState() == 0 || !micPermission) {
                        teacherRequestAudio(userRTCStatus, micPermission, duration);
                    }
                }
            }
            break;
            // The local_init_topic flag from the top level is passed through, so the pager can
            // tell a locally started topic from a server one.
            case "server_raiseHandCtl":
                try {
                    JSONArray students = dataJson.getJSONArray("stuList");
                    if (rtcPager instanceof GroupSmallClassRTCPager) {
                        ((GroupSmallClassRTCPager) rtcPager).showHandUp(students, local_init_topic);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;
        }
        onAnswerMessage(ircTypeKey, content);
    }

    /**
     * Rebuilds micphoneList from the JSON list and opens audio for each group member who holds the
     * mic and has audio state not 0. It then refreshes the pager and, when off stage, reacts to
     * the local student gaining or losing the mic. last is the mic state before the rebuild, which
     * makes the change detectable.
     */
    protected void handleEnable(JSONArray micphones) {
        boolean last = micphoneList.contains(myStuId);
        long[] userIds = new long[0];
        if (mGroupsInfo != null) {
            userIds = mGroupsInfo.getAllIds();
        }
        // Without group info userIds is an empty array, so the list is still rebuilt but no
        // command is sent. If getAllIds returns null, the whole update is skipped.
        if (userIds != null) {
            micphoneList.clear();
            for (int i = 0; i < micphones.length(); i++) {
                // optLong gives 0 for a non-number entry, so such an entry adds id 0 to the list.
                long micphone = micphones.optLong(i);
                micphoneList.add(micphone);
            }
            // Without a team server the list is updated but neither commands nor the pager refresh
            // happen.
            if (mTeamServer == null) {
                return;
            }
            for (int i = 0; i < userIds.length; i++) {
                long this_stu = userIds[i];
                boolean hasMic = micphoneList.contains(this_stu);
                if (hasMic) {
                    GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(this_stu);
                    if (userRtcStatus != null && userRtcStatus.getUserAudioState() == 0) {
                        hasMic = false;
                    }
                }
                // The s18Config style only sends command 5 to open audio and sends nothing for
                // students without the mic. The other style sends an explicit open or close to
                // every member.
                if (RtcCmdUtil.s18Config()) {
                    if (isResume && hasMic) {
                        mTeamServer.executeCommand(this_stu, 5);
                    }
                } else {
                    mTeamServer.enableAudioNetStream(this_stu, isResume && hasMic, false);
                }
            }
            if (rtcPager instanceof GroupSmallClassRTCPager) {
                ArrayList<Long> enableList = new ArrayList<>();
                enableList.addAll(micphoneList);
                enableList.addAll(stageMicphoneList);
                ((GroupSmallClassRTCPager) rtcPager).handleEnable(enableList);
            }
            // On stage the open and close tips are suppressed. Off stage, gaining the mic shows
            // "open" and may bring up the full-screen audio pager during programming. Losing it
            // shows "close" only after an "open" and removes that pager.
            if (!smallClassOnStage) {
                boolean hasMic = micphoneList.contains(myStuId);
                if (!last && hasMic) {
                    smallClassOopen = true;
                    showNoHandSpeakTripsPage("open", "老师开启了语音发音", "1");
                    if (programming) {
                        showFullAudioPager("handleEnable");
                    }
                } else if (last && !hasMic) {
                    if (smallClassOopen) {
                        smallClassOopen = false;
                        showNoHandSpeakTripsPage("close", "老师关闭了语音发音", "1");
                    }
                    if (fullAudioPager != null) {
                        mLiveRoomProvider.removeView(fullAudioPager);
                        fullAudioPager = null;
                        GroupClassActionBridge.audioFullShow(getClass(), false);
                    }
                }
            }
        }
    }

    /**
     * The pager is created only when the local status exists, its audio switch is not 0 and the
     * permission checked with code 202 is granted. Repeated calls reuse the existing pager, and
     * the method name is only logged.
     */
    private void showFullAudioPager(String method) {
        UserRTCStatus userRTCStatus = getUserRtcStatus(myStuId);
        if (userRTCStatus != null) {
            boolean micPermission = XesPermission.checkPermissionHave(mContext, 202);
            loggerToDebug.d("showFullAudioPager:method=" + method + ",micPermission=" + micPermission + ",audio=" + userRTCStatus.getUserAudioState());
            if (userRTCStatus.getUserAudioState() != 0 && micPermission) {
                if (fullAudioPager == null) {
                    fullAudioPager = new FullAudioPager(mContext);
                    mLiveRoomProvider.addView(mDriver,
                            fullAudioPager, "roll_speech", new LiveViewRegion("all"));
                    GroupClassActionBridge.audioFullShow(getClass(), true);
                }
            }
        }
    }

    /**
     * Shows the teacher's mic invitation. The popup is created once with a close button that
     * clears it. Layout happens in a main-thread post, and an optional timer dismisses it after
     * duration milliseconds.
     */
    private void teacherRequestAudio(final UserRTCStatus userRTCStatus, final boolean micPermission, int duration) {
        if (audioStatePopupWindow == null) {
            audioStatePopupWindow = new AudioPermissionPopupWindow(mContext);
            audioStatePopupWindow.showClose(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioStatePopupWindow != null) {
                        audioStatePopupWindow.forceDismiss();
                        audioStatePopupWindow = null;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                audioStatePopupWindow.initDataV3("老师邀请你开启麦克风，去开启");
                audioStatePopupWindow.getContentView().setBackgroundResource(R.drawable.shape_white_corners_dp6_5);
                Rect rect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                // x centres the popup in the width of the "live_video" rectangle: right 1000, left
                // 0 and popup width 400 give 500 - 200 = 300. y places the popup's bottom 12 dp
                // above that rectangle's bottom.
                int x = rect.right - rect.left;
                x = x / 2 - audioStatePopupWindow.getContentView().getMeasuredWidth() / 2;
                int y = rect.bottom - audioStatePopupWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(12);
                audioStatePopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
                audioStatePopupWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting asks for permission 202 when it is missing, then turns the
                        // local audio switch on and syncs state 2 without waiting for the
                        // permission result.
                        if (!micPermission) {
                            XesPermission.checkPermission(mContext, new int[]{202});
                        }
                        if (audioStatePopupWindow != null) {
                            audioStatePopupWindow.forceDismiss();
                            audioStatePopupWindow = null;
                        }
                        boolean c = stageMicphoneList.contains(myStuId);
                        boolean c2 = micphoneList.contains(myStuId);
                        loggerToDebug.d("teacherRequestAudio:c=" + c + ",c2=" + c2);
                        userRTCStatus.setUserAudioState(1);
                        GroupClassFramePrimaryBll.this.rtcPager.invalidateAudioUI(myStuId);
                        if (mTeamServer != null) {
                            mTeamServer.syncMicState(2);
                        }
                        // The audio stream is opened only when the local student is on the stage
                        // list or the mic list. Otherwise only the switch changes.
                        if ((c || c2) && mTeamServer != null) {
                            if (RtcCmdUtil.s18Config()) {
                                mTeamServer.executeUserAction(myStuId, true);
                            } else {
                                mTeamServer.enableAudioNetStream(myStuId, true, true);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Plain dismiss is turned off, so only forceDismiss, the close button, accept or
                // the timer can remove the popup.
                audioStatePopupWindow.enableDismiss(false);
            }
        });
        // The timer does not remember which popup it was set for. It dismisses and clears whatever
        // popup is current when it fires.
        if (duration > 0) {
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (audioStatePopupWindow != null) {
                        audioStatePopupWindow.forceDismiss();
                        audioStatePopupWindow = null;
                    }
                }
            }, duration);
        }
    }

    /**
     * Shows the tip text cote in the "live_video" region under key. An existing page for the key
     * is detached first, so adding it again does not fail on a view that already has a parent.
     * attach is the page type for both a new and a reused page.
     */
    private void showNoHandSpeakTripsPage(String key, String cote, String attach) {
        TipsPager tipsPager = tipsPagerMap.get(key);
        LiveViewRegion viewRegion = new LiveViewRegion("live_video");
        if (tipsPager == null) {
            // 回调里要用到稍后创建的提示页
            final TipsPager[] createdPager = new TipsPager[1];
            tipsPager = new TipsPager(mLiveRoomProvider, new TipsPagerListener() {
                @Override
                public void onPageEnd(String type) {
                    tipsPagerMap.remove(key);
                    TipsPager finalTipsPager = createdPager[0];
                    if (finalTipsPager != null && finalTipsPager.getParent() != null) {
                        mLiveRoomProvider.removeView(finalTipsPager);
                    }
                }
            }, attach);
            // The pager is stored in the holder right after construction, so the listener can
            // remove exactly this page when it ends.
            createdPager[0] = tipsPager;
        } else {
            if (tipsPager.getParent() != null) {
                mLiveRoomProvider.removeView(tipsPager);
            }
        }
        tipsPagerMap.put(key, tipsPager);
        tipsPager.setPageType(attach);
        tipsPager.showTips(cote);
        mLiveRoomProvider.addView(mDriver, tipsPager,
                "roll_speech", viewRegion);
    }


    /**
     * Does nothing before createPager has built the chat driver.
     */
    private void onShowIRCChat(JSONObject jsonObject) {
        if (chatMessageSmallShowDriver != null) {
            chatMessageSmallShowDriver.addMessage(jsonObject);
        }
    }

    /**
     * Handles chat messages from other users. They are dropped in "chat" mode and while a question
     * is open but not submitted. Otherwise the message goes to the small chat list, and then
     * either a hot-word bubble or a normal message bubble appears on the sender's tile.
     */
    private void onChatMessage(String content) {
        if (interactMode.equals("chat")) {
            loggerToDebug.d("group3v3", "onChatMessage   return1  message = " + content);
            return;
        }
        if (!isQuestionSubmit && hasQuestion) {
            loggerToDebug.d("group3v3", "onChatMessage   return2   message = " + content);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            onShowIRCChat(jsonObject);
            String msg = jsonObject.optString("msg");
            String local_sender = jsonObject.optString("local_sender", "");
            jsonObject.optString("name");
            boolean hasHotWord = false;
            // The message must exactly equal a hot word or interact emotion text to count. A
            // missing "msg" becomes an empty string and is shown as a normal message.
            ArrayList<EmojiBean> emojiBeans = EmojiHelper.getHotWordList();
            emojiBeans.addAll(EmojiHelper.getInteractEmotionList());
            for (int i = 0; i < emojiBeans.size(); i++) {
                if (msg.equals(emojiBeans.get(i).text)) {
                    if ((interactMode.equals("rtc_interact"))) {
                        if (rtcPager != null && rtcPager instanceof GroupSmallClassRTCPager) {
                            ((GroupSmallClassRTCPager) rtcPager).showHotWord(msg, local_sender);
                            hasHotWord = true;
                        }
                    }
                    break;
                }
            }
            if (!hasHotWord && rtcPager instanceof GroupSmallClassRTCPager) {
                ((GroupSmallClassRTCPager) rtcPager).showMessage(msg, local_sender);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The previous mode is captured before super runs. An empty mode changes nothing here, and a
     * repeated mode returns early. "in-class" creates the camera and starts it with the user id
     * parsed as an int. "in-training" stops the player-audio switch and destroys the camera.
     */
    @Override
    public void onModeChange(String mode) {
        String lastMode = this.mode;
        super.onModeChange(mode);
        if (!TextUtils.isEmpty(mode)) {
            if (TextUtils.equals(lastMode, mode)) {
                return;
            }
            if ("in-class".equals(mode)) {
                if (hasFaceSticker && AiFaceSupport.isSupport() && groupCamera == null) {
                    groupCamera = new GroupCamera();
                    groupCamera.init((FragmentActivity) mContext, mLiveRoomProvider, mDriver);
                    if (this.rtcPager != null) {
                        rtcPager.setCameraTextureView(groupCamera.getCameraTextureView());
                    }
                    groupCamera.localUserJoindWithUid(Integer.parseInt(mDataStorage.getUserInfo().getId()));
                }
            } else if ("in-training".equals(mode)) {
                if (mSwitchPlayerAudioToRtc != null) {
                    mSwitchPlayerAudioToRtc.stop();
                    mSwitchPlayerAudioToRtc = null;
                }
                if (groupCamera != null) {
                    groupCamera.destory();
                    groupCamera = null;
                }
            }
            // The mode is stored only after the camera changes, so the early return above compares
            // against the last handled mode.
            this.mode = mode;
        }
    }

    /**
     * Places the mute popup at the tile's left edge, with its bottom 24 dp above the tile's
     * bottom. For example, top 500, height 200, popup 150 and 24 dp = 72 px give 500 - 150 + 200 -
     * 72 = 478. Any showing popup is dismissed first. When both buttons are hidden, nothing is
     * shown.
     */
    @Override
    public void showRtcItemPopupWindow(int l, int t, GroupClassUserRtcStatus userRtcStatus, AbsStudentView groupClassItemView, boolean disableMuteAudio, boolean disableMuteVideo) {
        int[] loacation = new int[2];
        groupClassItemView.getLocationInWindow(loacation);

        popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mDataStorage, userRtcStatus,
                disableMuteAudio, disableMuteVideo);
        int x = (loacation[0]);
        int y = loacation[1] - popupWindow.getContentView().getMeasuredHeight() + groupClassItemView.getHeight() - XesDensityUtils.dp2px(24);

        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
        if (popupWindow.isHideAudioButton()
                && popupWindow.isHideVideoButton()) {
            return;
        }
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        // Type 1 mutes video and type 2 mutes audio. The logger receives the inverted flag,
        // meaning the on state after the action.
        popupWindow.setUserVideoActionListener(new UserVideoActionListener() {
            @Override
            public void onMuteVideo(UserRTCStatus userRTCStatus, boolean isMuted) {
                popupWindow.dismiss();
                MainClassThreeLog.logMuteVideo(mDLLogger, !isMuted);
                muteOther(1, isMuted, userRTCStatus, groupClassItemView);
                updateStudentUI(userRTCStatus.getStuId());
            }

            @Override
            public void onMuteAudio(UserRTCStatus userRTCStatus, boolean isMuted) {
                popupWindow.dismiss();
                MainClassThreeLog.logMuteAudio(mDLLogger, !isMuted);
                muteOther(2, isMuted, userRTCStatus, groupClassItemView);
                updateStudentUI(userRTCStatus.getStuId());
            }
        });
    }


    @Override
    public void cameraRoute() {
        if (groupCamera != null) {
            groupCamera.cameraRotate();
        }
    }

    /**
     * Centres the mute popup over the tile, overlapping the tile top by 16 px. It is pushed left
     * so it does not pass the "all" region's right edge: x 900, tile 200 and popup 400 give 800,
     * and a right edge of 1100 moves it to 700.
     */
    @Override
    public void showRtcItemPopupWindow(GroupClassUserRtcStatus userRtcStatus, AbsStudentView groupClassItemView, boolean disableMuteAudio, boolean disableMuteVideo) {
        int[] loacation = new int[2];
        groupClassItemView.getLocationInWindow(loacation);

        popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mDataStorage, userRtcStatus,
                disableMuteAudio, disableMuteVideo);
        int x = (loacation[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - groupClassItemView.getWidth() / 2));
        int y = loacation[1] - popupWindow.getContentView().getMeasuredHeight() + 16;
        Rect rect = mLiveRoomProvider.getAnchorPointViewRect("all");
        // Clamping happens only when the region reports a positive right edge. An empty rectangle
        // leaves x unchanged.
        if (rect.right > 0) {
            x = x + popupWindow.getContentView().getMeasuredWidth() > rect.right ? rect.right - popupWindow.getContentView().getMeasuredWidth() : x;
        }

        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
        if (popupWindow.isHideAudioButton()
                && popupWindow.isHideVideoButton()) {
            return;
        }
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        popupWindow.setUserVideoActionListener(new UserVideoActionListener() {
            @Override
            public void onMuteVideo(UserRTCStatus userRTCStatus, boolean isMuted) {
                popupWindow.dismiss();
                MainClassThreeLog.logMuteVideo(mDLLogger, !isMuted);
                muteOther(1, isMuted, userRTCStatus, groupClassItemView);
                updateStudentUI(userRTCStatus.getStuId());
            }

            @Override
            public void onMuteAudio(UserRTCStatus userRTCStatus, boolean isMuted) {
                popupWindow.dismiss();
                MainClassThreeLog.logMuteAudio(mDLLogger, !isMuted);
                muteOther(2, isMuted, userRTCStatus, groupClassItemView);
                updateStudentUI(userRTCStatus.getStuId());
            }
        });
    }

    /**
     * The server is created only once. It gets the module registered for this plugin's id, this
     * object as its listener, and joins the room, creating the group when createGroup is set.
     */
    @Override
    protected void initRtcTeamServer(String members, boolean createGroup) {
        if (this.mTeamServer == null) {
            GroupClassProvider groupClassProvider = new GroupClassProvider(mDriver, mLiveRoomProvider.getModule(String.valueOf(getPlugin())), mLiveRoomProvider);
            mTeamServer = new SmallClassRtcServer(members, rtcBusinessTag, groupClassProvider, mLiveRoomProvider, mDriver);
            mTeamServer.addVMListener(this);
            mTeamServer.joinRoom(createGroup);
        }
    }

    /**
     * After class, opening is turned into closing. A student without the mic who tries to open
     * gets their audio switch set to 1 while the stream stays closed. For the local student this
     * is also synced as state 2.
     */
    @Override
    protected void enableAudioNetStream(long stuId, boolean open, boolean isListen) {

        if (this.mClassIsOver) {
            open = false;
        }

        //判断状态，适应IRC异步返回的情况
        boolean hasMic = open;
        //没有麦
        if (hasMic && !this.micphoneList.contains(stuId)) {
            getUserRtcStatus(stuId).setUserAudioState(1);

            if (mTeamServer != null) {
                if (RtcCmdUtil.s18Config()) {
                    mTeamServer.executeCommand(stuId, 0);
                } else {
                    mTeamServer.enableAudioNetStream(stuId, false, false);
                }

                if (stuId == myStuId) {
                    mTeamServer.syncMicState(2);
                }
            }

            return;
        }

        // Mic holders, and any close request, pass through in the style RtcCmdUtil.s18Config()
        // selects.
        if (RtcCmdUtil.s18Config()) {
            mTeamServer.executeUserAction(stuId, open);
        } else {
            this.mTeamServer.enableAudioNetStream(stuId, open, isListen);
        }
    }

    /**
     * After class, every open request becomes a close before reaching the parent.
     */
    @Override
    protected void enableVideoNetStream(long stuId, boolean open, boolean isListen) {
        super.enableVideoNetStream(stuId, mClassIsOver ? false : open, isListen);
    }

    /**
     * The RTC room is destroyed before super.onDestroy so the parent tears down after the room is
     * gone. The camera and the fields' observers are then released, and the player-audio switch is
     * stopped.
     */
    @Override
    public void onDestroy() {
        if (this.mTeamServer != null) {
            this.mTeamServer.destroyRtcRoom();
        }
        super.onDestroy();
        loggerToDebug.d("MainClassBll onActivityDestroy");
        if (groupCamera != null) {
            groupCamera.destory();
            groupCamera = null;
        }
        if (this.continueEvent != null) {
            PluginEventBus.unregister("result_continue", continueEvent);
        }
        if (this.qualityStatusEvent != null) {
            PluginEventBus.unregister("quality_status", qualityStatusEvent);
        }
        if (this.userAVChangeObserver != null) {
            PluginEventBus.unregister("rtcStatusChange", userAVChangeObserver);
        }
        if (this.frameViewEvent != null) {
            PluginEventBus.unregister("group_frame_event", frameViewEvent);
        }
        if (this.commonH5Obs != null) {
            PluginEventBus.unregister("commonH5", commonH5Obs);
        }
        if (this.playTeacher != null) {
            PluginEventBus.unregister("player_notice", playTeacher);
        }
        mLiveRoomProvider.getRtcBridge().removeStateChangeListener(userStateChangeListener);
        if (mSwitchPlayerAudioToRtc != null) {
            mSwitchPlayerAudioToRtc.stop();
            mSwitchPlayerAudioToRtc = null;
        }
    }

    /**
     * While paused, changeActiveness and handleEnable keep streams closed. onResume replays them.
     */
    @Override
    public void onPause() {
        isResume = false;
        if (groupCamera != null) {
            groupCamera.onPause();
        }
    }

    /**
     * Only a real return from pause replays the stored mic list, on the main thread, and the saved
     * activeness request. Permission logging, the permission check and tips run on every call in
     * class mode.
     */
    @Override
    public void onResume() {
        if (!isResume) {
            isResume = true;
            if (micphones != null) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleEnable(GroupClassFramePrimaryBll.this.micphones);
                    }
                });
            }
            if (saveResume) {
                saveResume = false;
                changeActiveness(videoActive, audioActive, muteFrameRtcUpdate);
            }
        }
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            boolean camera = XesPermission.checkPermissionHave(mContext, 201);
            boolean micPermission = XesPermission.checkPermissionHave(mContext, 202);
            MainClassThreeLog.logVideoPermission(mDLLogger, camera);
            MainClassThreeLog.logAudioPermission(mDLLogger, micPermission);
            this.onCheckPermission(mGroupsInfo);
            updateStudentUI(myStuId);
            if (this.isActive && isPermissionEnable()) {
                this.checkPermissionTips(this.getStudentView(myStuId), videoAlways);
            }
        }
        if (groupCamera != null) {
            groupCamera.onResume();
        }
    }


    /**
     * A join reported after destroy is ignored. Video interaction is switched on before super when
     * the local video state is not 0, so the parent's join handling sees it open.
     */
    @Override
    public void rtcRoomJoinOnSuccess(final IRtcRoom rtcRoom, int result) {
        if (destroy) {
            return;
        }
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
        if (userRtcStatus != null && userRtcStatus.getUserVideoState() != 0) {
            setVideoInteract("frame", true);
        }
        super.rtcRoomJoinOnSuccess(rtcRoom, result);
        // The player-audio switch is created once and started again on every join.
        if (LiveBussUtil.isNewRecordAndMain(mLiveRoomProvider)) {
            if (mSwitchPlayerAudioToRtc == null) {
                mSwitchPlayerAudioToRtc = new SwitchPlayerAudioToRtc(mLiveRoomProvider, rtcRoom);
            }
            mSwitchPlayerAudioToRtc.start();
        }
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
     * After class everything closes. An open request for a student in videoMuteds is dropped. A
     * close request for a student who is speaking is turned back into open. Command 10 opens and 0
     * closes in the s18Config style.
     */
    @Override
    public void enableVideoNetStream(int stuId, boolean open) {
        if (mClassIsOver) {
            open = false;
        }
        if (open) {
            // The cast makes the boxed key a Long, matching the long ids used with videoMuteds
            // elsewhere in this class.
            if (videoMuteds.contains((long) stuId)) {
                return;
            }
        } else {
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(stuId);
            if (userRtcStatus != null && userRtcStatus.isSpeak()) {
                open = true;
            }
        }
        if (RtcCmdUtil.s18Config()) {
            mTeamServer.executeCommand(stuId, open ? 10 : 0);
        } else {
            mTeamServer.enableVideoNetStream(stuId, open);
        }

    }

    @Override
    public void remoteUserJoinWithUid(long userId) {
        super.remoteUserJoinWithUid(userId);
        // Mic holders get audio opened on join unless their audio state is 0. That return also
        // skips refreshing the pager.
        if (micphoneList.contains(userId)) {
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(userId);
            if (userRtcStatus != null && userRtcStatus.getUserAudioState() == 0) {
                return;
            }
            if (mTeamServer != null) {
                if (RtcCmdUtil.s18Config()) {
                    mTeamServer.executeCommand(userId, 5);
                } else {
                    mTeamServer.enableAudioNetStream(userId, true, false);
                }
            }
        }
        // Any remote join that gets past the early return refreshes the pager's page status.
        if (rtcPager instanceof GroupSmallClassRTCPager) {
            ((GroupSmallClassRTCPager) rtcPager).enableCurrentPageStatus();
        }
    }

    /**
     * 帧状态controller
     * 控制视频，语音权限
     * 帧状态变化，升麦等
     */
    private class FrameViewEvent implements Observer<PluginEventData> {

        /**
         * Handles frame control events from the bus: activeness, back video, view refreshes,
         * direct local commands, mute-all, popups, completion and emotion animations, and the
         * permission switch.
         */
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("change_frame_active".equals(pluginEventData.getOperation())) {
                boolean videoActive = pluginEventData.getBoolean("videoActive");
                boolean audioActive = pluginEventData.getBoolean("audioActive");
                boolean muteFrameRtcUpdate = pluginEventData.getBoolean("muteFrameRtcUpdate");
                changeActiveness(videoActive, audioActive, muteFrameRtcUpdate);
                // changeActiveness has already forced everything off while paused. The requested
                // values are saved so onResume can apply them.
                if (!isResume) {
                    saveResume = true;
                    GroupClassFramePrimaryBll.this.videoActive = videoActive;
                    GroupClassFramePrimaryBll.this.audioActive = audioActive;
                    GroupClassFramePrimaryBll.this.muteFrameRtcUpdate = muteFrameRtcUpdate;
                }
                updateView();
            } else if ("change_my_video_back".equals(pluginEventData.getOperation())) {
                if (rtcPager instanceof GroupSmallClassRTCPager) {
                    boolean show = pluginEventData.getBoolean("backVideo");
                    ((GroupSmallClassRTCPager) rtcPager).setBackVideo(show);
                }
            } else if ("update_student_view".equals(pluginEventData.getOperation())) {
                updateView();
            } else if ("update_appoint_student_view".equals(pluginEventData.getOperation())) {
                List<Long> list = pluginEventData.getLongList("appoint_uids");
                if (list != null && list.size() > 0) {
                    for (Long stuId : list) {
                        updateStuView(stuId);
                    }
                }
            } else if ("enable_video_audio".equals(pluginEventData.getOperation())) {
                boolean videoActive = pluginEventData.getBoolean("videoActive");
                boolean audioActive = pluginEventData.getBoolean("audioActive");
                /** 使用groupClass的模式发送command，请注意不要主动再次调用background、interactMode*/
                if (mTeamServer != null) {
                    // Sends one command for the local student only, with the requested video and
                    // audio.
                    IRtcCommandState command = CommandUtils.getCommand(myStuId, videoActive, audioActive);
                    mTeamServer.handleCommand(command);
                }
            } else if ("mute_all".equals(pluginEventData.getOperation())) {
                // The flag is stored and the server mutes all remote audio. The pager is not
                // null-checked here.
                isMuteAudioMode = pluginEventData.getBoolean("muteAudio");
                if (mTeamServer != null) {
                    mTeamServer.muteAllRemoteAudio(isMuteAudioMode);
                }
                rtcPager.muteAllMode(isMuteAudioMode);

            } else if ("set_self_video_visible".equals(pluginEventData.getOperation())) {
                XesLog.dt("group3v3", "set_self_video_visible:" + pluginEventData.getBoolean("self_video_visible"));
                hideAllPopWindow();
            } else if ("show_complete_animation".equals(pluginEventData.getOperation())) {
                List<String> completeIds = pluginEventData.getStringList("completeIds");
                if (rtcPager instanceof GroupSmallClassRTCPager
                        && XesEmptyUtils.isNotEmpty(completeIds)) {
                    // Each id is parsed separately, so one bad id is logged and the rest still
                    // animate.
                    for (String id : completeIds) {
                        try {
                            ((GroupSmallClassRTCPager) rtcPager).showCompleteAnimation(Long.parseLong(id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ("show_emotion_animation".equals(pluginEventData.getOperation())) {
                String stuId = pluginEventData.getString("key_student_id");
                String content = pluginEventData.getString("key_emotion");
                if (XesStringUtils.isEmpty(stuId) || XesStringUtils.isEmpty(content)) {
                    return;
                }

                // The local student's emotion uses the single-argument call. Others are addressed
                // by their id string.
                if (stuId.equals(String.valueOf(myStuId))) {
                    ((GroupSmallClassRTCPager) rtcPager).showHotWord(content);
                } else {
                    if (rtcPager instanceof GroupSmallClassRTCPager) {
                        ((GroupSmallClassRTCPager) rtcPager).showHotWord(content, stuId);
                    }
                }
            } else if ("clear_emotion_status".equals(pluginEventData.getOperation())) {
                if (rtcPager instanceof GroupSmallClassRTCPager) {
                    ((GroupSmallClassRTCPager) rtcPager).clearCompleteStatus();
                }
            } else if ("change_permission_active".equals(pluginEventData.getOperation())) {
                setPermissionEnable(pluginEventData.getBoolean("permissionEnable"));
            }
        }
    }

    /**
     * For quality_status_stage, a positive stu_id shows that student's stage state. An isAll event
     * reaches the pager even when stu_id is missing or 0.
     */
    private class QualityStatusEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            switch (pluginEventData.getOperation()) {
                case "quality_status_stage":
                    final long stuId = pluginEventData.optLong("stu_id", 0);
                    final boolean isShow = pluginEventData.optBoolean("isShow", false);
                    final boolean isAll = pluginEventData.optBoolean("isAll", false);
                    if (stuId > 0) {
                        if (rtcPager instanceof GroupSmallClassRTCPager) {
                            ((GroupSmallClassRTCPager) rtcPager).showStageViewStatus(stuId, isShow, isAll);
                        }
                    }
                    if (isAll) {
                        if (rtcPager instanceof GroupSmallClassRTCPager) {
                            ((GroupSmallClassRTCPager) rtcPager).showStageViewStatus(stuId, isShow, isAll);
                        }
                    }
            }
        }
    }

    /**
     * A new title for the local student is applied to the status record, the tile and the camera
     * overlay. It is then broadcast under 10127 with gold and title read from mGroupsInfo's self
     * info.
     */
    private class ContinueEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            switch (pluginEventData.getOperation()) {
                case "result_continue":
                    String continueName = pluginEventData.getString("continueName");
                    loggerToDebug.d("ContinueEvent:continueName=" + continueName);
                    GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
                    if (userRtcStatus != null) {
                        GroupHonorStudent honorStudent = userRtcStatus.getGroupHonorStudent();
                        if (honorStudent != null) {
                            honorStudent.setContinueName(continueName);
                        }
                    }
                    if (rtcPager != null) {
                        rtcPager.updateTitleByIrc((int) myStuId, continueName);
                    }
                    if (groupCamera != null) {
                        groupCamera.setContinueName(continueName);
                    }
                    if (mGroupsInfo == null) {
                        return;
                    }
                    GroupHonorStudent selfInfo = mGroupsInfo.getSelfInfo();
                    if (selfInfo != null) {
                        long[] userIds = mGroupsInfo.getAllIds();
                        syncMicState(10127,
                                TcpAudioStateChange.STATE_TYPE_3,
                                selfInfo.getGold(),
                                selfInfo.getContinueName(),
                                false,
                                userIds);
                    }
            }
        }
    }

    /**
     * h5_type is read for every operation. Loading or finishing a programming page sets
     * programming, and shows the full-screen audio pager when the local student holds the mic off
     * stage. Destroying it clears the flag and removes that pager.
     */
    private class CommonH5Obs implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            int h5Type = pluginEventData.getInt("h5_type");
            XesLog.dt("group3v3", "onChanged:operation=" + pluginEventData.getOperation() + ",h5Type=" + h5Type);
            if ("commonH5_to_load".equals(pluginEventData.getOperation()) || "commonH5_load_Complete".equals(pluginEventData.getOperation())) {
                if (h5Type == LCH5Config.PROGRAMMING) {
                    programming = true;
                    boolean hasMic = micphoneList.contains(myStuId);
                    if (!smallClassOnStage && hasMic) {
                        showFullAudioPager("LOAD_COMPLETE");
                    }
                }
            } else if ("web_destory".equals(pluginEventData.getOperation()) && h5Type == LCH5Config.PROGRAMMING) {
                programming = false;
                if (fullAudioPager != null) {
                    mLiveRoomProvider.removeView(fullAudioPager);
                    fullAudioPager = null;
                    GroupClassActionBridge.audioFullShow(getClass(), false);
                }
            }
        }
    }

    /**
     * The text contains a %s placeholder for the muted device name.
     */
    @Override
    public String getMuteAudioTips() {
        return "关闭自己%s后，无法参与发言互动";
    }

    /**
     * Reacts only to mic or audio changes of the local student. During programming, off stage and
     * holding the mic, it retries the full-screen audio pager, which appears once permission and
     * the audio switch allow it.
     */
    public class UserAVChangeObserver implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            int stuId = pluginEventData.getInt("stuId");
            if (stuId == myStuId) {
                String operation = pluginEventData.getOperation();
                switch (operation) {
                    case "hasMicChange":
                    case "audioStateChange":
                        if (programming) {
                            boolean c2 = micphoneList.contains(myStuId);
                            if (!smallClassOnStage && c2) {
                                showFullAudioPager("onChanged");
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * A hand-raise operation shows the "[举手]" bubble on the local tile. Any other operation type
     * clears the hand-up marks.
     */
    private class HandUpEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("HandUp_oper".equals(pluginEventData.getOperation())) {
                int operateType = pluginEventData.getInt("operateType");
                XesLog.dt("group3v3", "onChanged:operateType=" + operateType);
                if (operateType == HandUpOpt.operateType_HAND) {
                    if (rtcPager instanceof GroupSmallClassRTCPager) {
                        ((GroupSmallClassRTCPager) rtcPager).showHotWord("[举手]");
                    }
                } else {
                    if (rtcPager instanceof GroupSmallClassRTCPager) {
                        ((GroupSmallClassRTCPager) rtcPager).clearHandUpStatus();
                    }
                }
            }
        }
    }

    /**
     * When a player teacher joins or is confirmed, the local state broadcast is scheduled 1300 ms
     * later, the same delay getGroupHonorData uses.
     */
    private class PlayTeacher implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("player_teacher_joinin".equals(pluginEventData.getOperation())
                    || "is_player_teacher_succ".equals(pluginEventData.getOperation())) {
                pluginEventData.getLong("player_teacher_id");
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncState();
                    }
                }, 1300);

            }
        }
    }
}
