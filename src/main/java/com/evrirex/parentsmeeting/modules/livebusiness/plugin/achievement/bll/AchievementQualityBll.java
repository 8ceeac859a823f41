/*
 * Runs the achievement panel of a live-class plugin, which shows gold, cards and the
 * consecutive-correct streak. The constructor reads streak settings from CorrectBll, then
 * attachView adds a view to the chat_message region unless the room mode is "in-class". intData
 * then either fetches honour data over HTTP or waits for divide_group events, and in both cases
 * registers for result_continue. The shared state is mAchieveData: HTTP, group events and update
 * calls write it, refeshUi or updateUi show it, and AchieveEventBridge.achieveData sends it to
 * other plugins. Streak changes go through notifyRightLabelChange, and onDestroy removes the
 * delayed re-attach and the result_continue observer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.EmptyLivePluginView;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.AchieveLabelUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.UpdateRequest;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.http.AchievementHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.http.AchievementHttpResponsParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.mvp.AchieveViewFactory;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.mvp.BaseAchieveView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.pager.AchievePsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct.CorrectConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct.bll.CorrectBll;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AchievementQualityBll implements IAchievementAction {

    /**
     * Used as the logger tag and in crash-report breadcrumbs.
     */
    private String TAG = "AchievementBll";
    private Context mContext;
    private ILiveRoomProvider mILiveRoomProvider;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    /**
     * Passed on to both the view factory and the honour request.
     */
    private boolean isPlayBack;
    /**
     * Chooses the data source in intData: true fetches over HTTP, false waits for divide_group
     * events.
     */
    private boolean requestData;
    private AchievementHttpResponsParser mParser;
    private AchievementHttpManager mHttpManager;
    private DLLoggerToDebug mLogtf;
    /**
     * The single achievement state. It stays null until an HTTP parse, a group event or an update
     * call creates it, so every reader checks for null.
     */
    private AchievementEntity mAchieveData;
    private RelativeLayout mContainerLayout;
    private BaseAchieveView mAchieveView;
    /**
     * Makes sure the view is added to the room only once, although attachView runs again after
     * every mode change.
     */
    private boolean isAdd;

    /**
     * A value of 3 selects the accumulate streak rules and also turns off the built-in message
     * fallback in getMsg. Any other value selects the continuous rules. The default of 1 is
     * replaced in the constructor.
     */
    private int continueSupport = 1;

    /**
     * Stays -1 when CorrectBll has no configs. In accumulate mode, any other value makes an
     * unchanged streak value produce no message.
     */
    private int maxCorrectCount = -1;//连对配置的数量
    private int count = -1;//最后一个连对配置的count

    /**
     * Every field, including the logger, must be set before the final attachView(true), because
     * that call can build the view and start the data request. The provider must not be null,
     * since getDLLogger is called on it.
     */
    public AchievementQualityBll(Context context, ILiveRoomProvider provider,
                                 BaseLivePluginDriver pluginDriver,
                                 boolean isPlayBack, boolean requestData) {
        List<CorrectConfig> correctConfigs = CorrectBll.getInstance().getCorrectConfigs();
        this.continueSupport = CorrectBll.getInstance().getContinueSupport();
        if (correctConfigs != null && correctConfigs.size() > 0) {
            maxCorrectCount = correctConfigs.size();
            // Count of the last config entry. For example, with 3 configs maxCorrectCount is 3 and
            // the count comes from index 2.
            count = correctConfigs.get(maxCorrectCount - 1).getCount();
        }


        mContext = context;
        mILiveRoomProvider = provider;
        mBaseLivePluginDriver = pluginDriver;
        this.isPlayBack = isPlayBack;
        this.requestData = requestData;
        mLogtf = (new DLLoggerToDebug(mILiveRoomProvider.getDLLogger(), TAG));
        attachView(true);
    }

    private void addTest() {
        EmptyLivePluginView pluginView = new EmptyLivePluginView(mContext);
        final android.widget.ImageView ivGold = new android.widget.ImageView(mContext);
        ivGold.setImageResource(R.drawable.icon_quality_student_me_gold);
        ViewGroup.MarginLayoutParams marginLayoutParams1 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams1.leftMargin = 280;
        marginLayoutParams1.topMargin = 200;
        pluginView.addView(ivGold, marginLayoutParams1);
        final android.widget.ImageView ivCard = new android.widget.ImageView(mContext);
        ivCard.setImageResource(R.drawable.icon_quality_student_me_card);
        ViewGroup.MarginLayoutParams marginLayoutParams2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams2.leftMargin = 330;
        marginLayoutParams2.topMargin = 200;
        pluginView.addView(ivCard, marginLayoutParams2);
        mILiveRoomProvider.addView(mBaseLivePluginDriver, pluginView, "achievement_fly", new LiveViewRegion("all"));
        Button btnGold = new Button(mContext);
        btnGold.setText("飞金币");
        Button btnCard = new Button(mContext);
        btnCard.setText("飞卡牌");
        mILiveRoomProvider.addTestButton(btnGold);
        mILiveRoomProvider.addTestButton(btnCard);
        btnGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goldNum = new Random().nextInt(9) + 1;
                int[] viewInRegion = mILiveRoomProvider.getViewInRegion(ivGold);
                AchieveEventBridge.achieveGoldFly(getClass(), 5, goldNum,
                        viewInRegion[0], viewInRegion[1], ivGold.getWidth(), ivGold.getHeight(), true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goldNum = new Random().nextInt(9) + 1;
                int[] viewInRegion = mILiveRoomProvider.getViewInRegion(ivCard);
                AchieveEventBridge.achieveCardFly(getClass(), 5, goldNum,
                        viewInRegion[0], viewInRegion[1], ivCard.getWidth(), ivCard.getHeight());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The parameter hides the field of the same name. Only the constructor passes true, so the
     * request and the event registration happen once, while mode-change re-attaches pass false. In
     * "in-class" mode an existing view is only hidden and no new view is created.
     */
    private void attachView(boolean requestData) {
        if (isTeacherMode()) {
            if (mAchieveView != null) {
                mAchieveView.setVisibility(View.GONE);
            }
        } else {
            AchieveViewFactory achieveViewFactory = new AchieveViewFactory();
            // The factory may return null, so the AchievePsPager fallback below makes sure any
            // non-teacher mode has a view.
            if (mAchieveView == null) {
                mAchieveView = achieveViewFactory.creatAchieveView(mILiveRoomProvider, isPlayBack, mContext,
                        false);
            }
            if (mAchieveView == null) {
                mAchieveView = new AchievePsPager(mContext, mILiveRoomProvider);
            }
            mAchieveView.setVisibility(View.VISIBLE);
            // Tells other plugins the layout sizes: a 28dp offset for the PK view and a 65dp
            // achievement width. onAction reports the same 65dp.
            MessageActionBridge.layoutPKView(getClass(), XesDensityUtils.dp2px(28));
            AchieveEventBridge.achieveWidth(getClass(), XesDensityUtils.dp2px(65));
        }
        XrsCrashReport.d(TAG, "attachView:mAchieveView=null?" + (mAchieveView == null));
        if (mAchieveView != null) {
            LiveViewRegion viewRegion = new LiveViewRegion("chat_message");
            if (!isAdd) {
                mILiveRoomProvider.addView(mBaseLivePluginDriver, mAchieveView, "achievement", viewRegion);
                isAdd = true;
            }
            // Shows data that arrived before this view was created or shown again.
            if (mAchieveData != null) {
                refeshUi(mAchieveData);
            }
        }
        if (requestData) {
            intData();
        }
    }

    /**
     * Kept in a field so that onDestroy can cancel a pending re-attach.
     */
    private Runnable modeChangeRunnable = new Runnable() {
        @Override
        public void run() {
            attachView(false);
        }
    };

    @Override
    public void onModeChange(String mode) {
        // After 300 ms the cached state is sent again. After 2000 ms attachView(false) hides or
        // shows the view to match the new mode.
        LiveMainHandler.postDelayed(modeChangeRunnable, 2000);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAchieveData != null) {
                    sentAchieveData(mAchieveData);
                }
            }
        }, 300);
    }

    /**
     * Handles result_continue by copying the continueRights int into the streak label. It runs
     * only when state already exists, and it does not refresh the view or call
     * notifyRightLabelChange.
     */
    private class ContinueEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            String operation = data.getOperation();
            int i = -1;
            // The hash selects a possible operation name and equals confirms it, so a different
            // name with the same hash still falls to i = -1 and is ignored.
            switch (operation.hashCode()) {
                case 781936265:
                    if (operation.equals("result_continue")) {
                        i = 0;
                    }
                    break;
                default:
                    break;
            }
            switch (i) {
                case 0:
                    if (null != mAchieveData) {
                        int continueRights = data.getInt("continueRights");
                        mAchieveData.setRightLabel(continueRights);
                    }
                    break;
            }
        }
    }


    /**
     * Handles divide_group. On getGroupHonorOnSuccess it finds the current user in their own group
     * and creates state from that student's continue rights and gold. It does this only if no
     * state exists yet, so earlier HTTP or update data is never overwritten. getGroupHonorOnError
     * maps to i = 1, which has no case, so nothing happens.
     */
    private class DivideGroupEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            String operation = data.getOperation();
            int i = -1;
            switch (operation.hashCode()) {
                case -248192765:
                    if (operation.equals("getGroupHonorOnSuccess")) {
                        i = 0;
                    }
                    break;
                case 330871560:
                    if (operation.equals("getGroupHonorOnError")) {
                        i = 1;
                    }
                    break;
                default:
                    break;
            }
            switch (i) {
                case 0:
                    GroupClassShareData groupClassShareData = mILiveRoomProvider.getDataStorage().getGroupClassShareData();
                    if (groupClassShareData != null) {
                        GroupHonorInfo3v3 selfGroup = groupClassShareData.getGroupInfo().getSelfGroup();
                        if (selfGroup == null) {
                            break;
                        }
                        List<GroupHonorStudent> list = selfGroup.getList();
                        // Stops at the first student marked isMe. If no student matches, the state
                        // is left unchanged.
                        for (int j = 0; j < list.size(); j++) {
                            GroupHonorStudent honorStudent = list.get(j);
                            if (honorStudent.isMe()) {
                                int gold = honorStudent.getGold();
                                if (mAchieveData == null) {
                                    mAchieveData = new AchievementEntity();
                                    mAchieveData.setContiRights(honorStudent.getContinueRights());
                                    mAchieveData.setGold(gold);
                                }
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        LiveMainHandler.removeCallbacks(modeChangeRunnable);
        if (null != continueEvent) {
            PluginEventBus.unregister("result_continue", continueEvent);
            continueEvent = null;
        }
    }

    /**
     * True only when the room mode equals "in-class". TextUtils.equals returns false for a null
     * mode, so the panel is shown in that case.
     */
    private boolean isTeacherMode() {
        String mode = mILiveRoomProvider.getDataStorage().getRoomData().getMode();
        if (TextUtils.equals(mode, "in-class")) {
            return true;
        }
        return false;
    }

    /**
     * The HTTP manager is created lazily, so a later call would reuse it.
     */
    private void intData() {
        if (mHttpManager == null) {
            mHttpManager = new AchievementHttpManager(mILiveRoomProvider.getHttpManager());
        }
        if (requestData) {
            try {
                // Integer.parseInt throws when the plan id is not numeric. The catch below then
                // skips only the request, and the result_continue registration after it still
                // runs.
                int classId = Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId());
                int testId = mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId();
                int teamId = mILiveRoomProvider.getDataStorage().getCourseInfo().getClassId();
                String honourGet = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "honourGet");
                mHttpManager.requestHonour(classId, testId, teamId, honourGet,
                        isPlayBack, new HttpCallBack() {
                            @Override
                            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                                if (mParser == null) {
                                    mParser = new AchievementHttpResponsParser();
                                }
                                // The parsed result replaces the state even when it is null, which
                                // clears any earlier data. The broadcast and the refresh run only
                                // for a non-null result.
                                mAchieveData = mParser.parseAchievement(responseEntity);
                                if (mAchieveData != null) {
                                    sentAchieveData(mAchieveData);
                                    refeshUi(mAchieveData);
                                    // The first medal is copied into the room data and into the
                                    // current user's GroupHonorStudent. That student is looked up
                                    // by user id parsed as a long, which falls back to 0 when the
                                    // id cannot be parsed.
                                    if (mAchieveData.getMedals() != null && mAchieveData.getMedals().length > 0) {
                                        if (mILiveRoomProvider.getDataStorage() != null) {
                                            if (mILiveRoomProvider.getDataStorage().getRoomData() != null) {
                                                mILiveRoomProvider.getDataStorage().getRoomData().setMedal(mAchieveData.getMedals()[0]);
                                            }
                                            GroupClassShareData groupClassShareData = mILiveRoomProvider.getDataStorage().getGroupClassShareData();
                                            if (groupClassShareData != null && groupClassShareData.getGroupInfo() != null) {
                                                GroupHonorStudent honorStudent = groupClassShareData.getGroupInfo().getGroupHonorStudent(XesConvertUtils.tryParseLong(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0L));
                                                if (honorStudent != null) {
                                                    honorStudent.setMedal(mAchieveData.getMedals()[0]);
                                                }
                                            }
                                        }

                                    }
                                }

                            }

                            @Override
                            public void onPmError(ResponseEntity responseEntity) {
                                super.onPmError(responseEntity);
                                // Shows the server's error message, or the fallback text when the
                                // response is null or its message is empty.
                                XesToastUtils.showToast(XesStringUtils.isEmpty(responseEntity != null ? responseEntity.getErrorMsg() : "") ? "本场成就数据获取失败" : responseEntity.getErrorMsg());
                            }

                            @Override
                            public void onPmFailure(Throwable error, String msg) {
                                super.onPmFailure(error, msg);
                                XesToastUtils.showToast(XesStringUtils.isEmpty(msg) ? "本场成就数据获取失败" : msg);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DivideGroupEvent divideGroupEvent = new DivideGroupEvent();
            // In this path the state comes only from DivideGroupEvent.
            PluginEventBus.register(mBaseLivePluginDriver, "divide_group", divideGroupEvent, false);
        }
        // Registered on both paths. onDestroy unregisters it and clears the field.
        continueEvent = new ContinueEvent();
        PluginEventBus.register(mBaseLivePluginDriver, "result_continue", continueEvent);
    }

    /**
     * Sends the whole entity, not a delta, so receivers always get the current totals.
     */
    private void sentAchieveData(AchievementEntity data) {
        AchieveEventBridge.achieveData(getClass(), data);
    }

    /**
     * Builds a type-1 request, meaning absolute values, from the current state, so the view shows
     * totals instead of playing increments.
     */
    private void refeshUi(AchievementEntity tempData) {
        UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.setGoldNum(tempData.getGold());
        updateRequest.setContiRights(tempData.getContiRights());
        updateRequest.setRightLabel(tempData.getRightLabel());
        updateRequest.setUpdateType(1);
        updateRequest.setEffectLevel(tempData.getEffectLevel());
        if (mAchieveView != null) {
            mAchieveView.updateUi(updateRequest);
        }
    }

    /**
     * Type 1 carries absolute values: the state is stored before the view updates. Type 2 carries
     * increments: the view gets the raw delta first, then the state adds it. Any other type and a
     * null request are ignored.
     */
    @Override
    public void update(final UpdateRequest updateRequest) {
        String dataSrc = mAchieveData != null ? mAchieveData.toString() : null;
        if (updateRequest != null) {
            mLogtf.d("update" + " glodNum" + updateRequest.getGoldNum()
                    + ",goldType" + updateRequest.getUpdateType() + ",achieveData=" + dataSrc);
            int updateType = updateRequest.getUpdateType();
            switch (updateType) {
                case 1:
                    updateData(1, updateRequest);
                    if (mAchieveView != null) {
                        mAchieveView.updateUi(updateRequest);
                    }
                    break;
                case 2:
                    if (mAchieveView != null) {
                        mAchieveView.updateUi(updateRequest);
                    }
                    updateData(2, updateRequest);
                    break;
            }
        }
    }

    //短暂轻量，更新少部分数据用
    private void updateData(int updateType, UpdateRequest updateRequest) {
        // Type 1 overwrites gold. Type 2 adds the gold and card deltas and records them as
        // addGold/addCard. For example, gold 10 plus a type-2 request of 5 gives 15 with addGold
        // 5, while a type-1 request of 5 sets gold to 5. A negative rightLabel means the streak is
        // unchanged.
        if (updateRequest != null) {
            if (mAchieveData == null) {
                mAchieveData = new AchievementEntity();
            }
            if (1 == updateType) {
                if (updateRequest.getRightLabel() >= 0) {
                    // Called before setRightLabel, so the notifier compares the new value with the
                    // previous one.
                    notifyRightLabelChange(updateRequest.getRightLabel());
                    mAchieveData.setRightLabel(updateRequest.getRightLabel());
                }
                mAchieveData.setGold(updateRequest.getGoldNum());
                sentAchieveData(mAchieveData);
            } else if (2 == updateType) {
                int gold = mAchieveData.getGold();
                int cardNum = mAchieveData.getCardNum();
                gold += updateRequest.getGoldNum();
                cardNum += updateRequest.getCardNum();
                mAchieveData.setGold(gold);
                mAchieveData.setCardNum(cardNum);
                mAchieveData.setAddGold(updateRequest.getGoldNum());
                mAchieveData.setAddCard(updateRequest.getCardNum());
                if (updateRequest.getRightLabel() >= 0) {
                    notifyRightLabelChange(updateRequest.getRightLabel());
                    mAchieveData.setRightLabel(updateRequest.getRightLabel());
                }
                sentAchieveData(mAchieveData);
            }


        }
    }

    /**
     * Accumulate rules, used when continueSupport is 3. If configs exist and the value is
     * unchanged, nothing happens. A value of 1 or more sends the configured message for that
     * count. A value of 0 sends the interrupt text only if the previous value was at least 1. For
     * example, 2 to 3 asks getMsg(3), 2 to 0 sends the interrupt text, and 0 to 0 sends nothing.
     */
    private void notifyRightLabelChangeAccumulate(int rightLabel) {
        if (mAchieveData == null) {
            return;
        }
        int continueCount = mAchieveData.getRightLabel();
        if (maxCorrectCount != -1 && continueCount == rightLabel) {
            return;
        }
        if (rightLabel >= 0) {
            if (rightLabel >= 1) {//连对时推送引导语
                String msg = getMsg(rightLabel);
                if (!TextUtils.isEmpty(msg)) {
                    sendAchieveChangeMsg(msg);
                }
            } else {//连对为0 终止连对
                if (mAchieveData.getRightLabel() >= 1) {
                    String interruptConf = CorrectBll.getInstance().getInterruptConf();
                    if (TextUtils.isEmpty(interruptConf)) {
                        interruptConf = "连对终止，重新来过吧~";
                    }
                    sendAchieveChangeMsg(interruptConf);
                }
            }
        }

    }

    //>=2时推送引导语，=0且之前>=2时推送连对终止提示，=1时不推送
    private void notifyRightLabelChangeContinuous(int rightLabel) {

        if (rightLabel >= 0) {
            if (mAchieveData == null) {
                return;
            }
            if (rightLabel >= 2) {
                String msg = getMsg(rightLabel);
                if (!TextUtils.isEmpty(msg)) {
                    sendAchieveChangeMsg(msg);
                }
            } else {
                if (mAchieveData.getRightLabel() >= 2 && rightLabel == 0) {
                    // CorrectBll's configured interrupt text takes priority, and the built-in
                    // sentence is used only when that text is empty.
                    String interruptConf = CorrectBll.getInstance().getInterruptConf();
                    if (TextUtils.isEmpty(interruptConf)) {
                        interruptConf = "连对终止，重新来过吧~";
                    }
                    sendAchieveChangeMsg(interruptConf);
                }
            }
        }
    }

    private void notifyRightLabelChange(int rightLabel) {
        // The same continueSupport value also decides whether getMsg may fall back to built-in
        // text.
        if (continueSupport == 3) {
            notifyRightLabelChangeAccumulate(rightLabel);
        } else {
            notifyRightLabelChangeContinuous(rightLabel);
        }

    }

    /**
     * Looks up the configured text for this streak count first. Outside accumulate mode, an empty
     * result falls back to AchieveLabelUtil. In accumulate mode the result may be empty, and
     * callers then send nothing.
     */
    private String getMsg(int rightLabel) {
        String msg = CorrectBll.getInstance().getRightLabelMsg(rightLabel);
        if (continueSupport != 3 && TextUtils.isEmpty(msg)) {
            msg = AchieveLabelUtil.getRightLabelMsg(rightLabel);
        }
        return msg;
    }


    /**
     * In "in-class" mode the positions come from the group plugin through two group_action
     * queries, one for gold and one for cards. Otherwise they come from the achievement view, or
     * null when there is no view.
     */
    @Override
    public List<AnchorViewInfo> getAnchorViews() {
        if ("in-class".equals(mILiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            List<AnchorViewInfo> anchorViewInfoList = new ArrayList<>();
            PluginActionData pluginActionData = PluginActionData.obtainData("group_action");
            pluginActionData.setParamName("group_action_my_gold");
            PluginActionData actionData = mILiveRoomProvider.doPluginAction(pluginActionData);
            if (actionData != null) {
                AnchorViewInfo anchorViewInfo = new AnchorViewInfo();
                anchorViewInfo.setType(AnchorViewInfo.TYPE_GOLD);//金币
                int goldx = actionData.getInt("mygoldx");
                int goldy = actionData.getInt("mygoldy");
                // The gold anchor is added only when both coordinates are positive.
                if (goldx > 0 && goldy > 0) {
                    anchorViewInfo.setX(goldx);
                    anchorViewInfo.setY(goldy);
                    anchorViewInfo.setWidth(actionData.getInt("mygoldw"));
                    anchorViewInfo.setHeight(actionData.getInt("mygoldh"));
                    anchorViewInfoList.add(anchorViewInfo);
                }
            }
            pluginActionData = PluginActionData.obtainData("group_action");
            pluginActionData.setParamName("group_action_my_card");
            actionData = mILiveRoomProvider.doPluginAction(pluginActionData);
            if (actionData != null) {
                // The card anchor reads the mygoldx, mygoldy, mygoldw and mygoldh keys of the card
                // response and is added without the positive-coordinate check.
                AnchorViewInfo anchorViewInfo = new AnchorViewInfo();
                anchorViewInfo.setType(AnchorViewInfo.TYPE_CARD);//卡牌
                anchorViewInfo.setX(actionData.getInt("mygoldx"));
                anchorViewInfo.setY(actionData.getInt("mygoldy"));
                anchorViewInfo.setWidth(actionData.getInt("mygoldw"));
                anchorViewInfo.setHeight(actionData.getInt("mygoldh"));
                anchorViewInfoList.add(anchorViewInfo);
            }
            return anchorViewInfoList;
        }
        if (mAchieveView == null) {
            return null;
        } else {
            return mAchieveView.getAnchorViews();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (mContainerLayout != null) {
            mContainerLayout.setVisibility(visibility);
        }
    }

    /**
     * Returns the field itself, so callers share and can change the live state.
     */
    @Override
    public AchievementEntity getAchieveState() {
        return mAchieveData;
    }

    /**
     * Totals are added only when state exists, while achieve_width (65dp, as in attachView) is
     * always added. The same object that was passed in is returned.
     */
    @Override
    public PluginActionData onAction(PluginActionData pluginActionData) {
        if (mAchieveData != null) {
            pluginActionData.putInt("achieve_gold_total", mAchieveData.getGold());
            pluginActionData.putInt("achieve_energy_total", mAchieveData.getEnergy());
            pluginActionData.putInt("rightLabel", mAchieveData.getRightLabel());
        }
        pluginActionData.putInt("achieve_width", XesDensityUtils.dp2px(65));
        return pluginActionData;
    }

    @Override
    public String getActionName() {
        return "achieve_action";
    }

    @Override
    public boolean showContiRightAnim(UpdateRequest updateRequest, AnimatorListenerAdapter adapter) {
        return false;
    }

    private ContinueEvent continueEvent;

    private void sendAchieveChangeMsg(String msg) {
    }

}
