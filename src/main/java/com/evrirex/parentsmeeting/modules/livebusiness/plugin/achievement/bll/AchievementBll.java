/*
 * Keeps the student's class totals and streak, and keeps the achievement view in step with them.
 * The constructor attaches the view, then starts loading: either the honour request, or, when
 * requestData is false, a listener for the group honours. A listener for the result page's streak
 * is registered in both cases. Later changes arrive through update, are folded into mAchieveData
 * and broadcast with AchieveEventBridge, while mode changes re-attach the view after a delay.
 * onDestroy removes the listeners, the pending re-attach and the view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.pager.HalfBodyAchievePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct.bll.CorrectBll;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.List;

/**
 * The student's achievements in a class: gold, energy, cards and the right-in-a-row streak. The
 * totals are loaded once (the "honourGet" request, or the group honours in group classes), kept
 * in one {@link AchievementEntity} that update requests add to, broadcast to the other plugins and
 * drawn by the achievement view in the message area. The view shows only outside "in-class" mode.
 * Streak changes are announced in the chat.
 */
public class AchievementBll implements IAchievementAction {

    private static final String TAG = "AchievementBll";
    protected Context mContext;
    protected ILiveRoomProvider mILiveRoomProvider;
    protected BaseLivePluginDriver mBaseLivePluginDriver;
    protected boolean isPlayBack;
    protected BaseAchieveView mAchieveView;
    /**
     * Null until the first load or the first update; update creates an empty one, and once it is
     * set the group honours no longer seed it.
     */
    protected AchievementEntity mAchieveData;
    private final DLLoggerToDebug mLogtf;
    private AchievementHttpManager mHttpManager;
    private AchievementHttpResponsParser mParser;
    /**
     * Whether mAchieveView is in the room, so that attachView adds it only once and detachView
     * removes it only if it was added.
     */
    private boolean isAdd;
    /**
     * Replaced in the constructor with the value from CorrectBll; the value 3 lowers the streak
     * threshold in updateRightLabel.
     */
    private int continueSupport = 1;
    private ContinueEvent continueEvent;
    private DivideGroupEvent divideGroupEvent;

    /**
     * A single instance, so that removeCallbacks can cancel a re-attach that is still pending.
     */
    private final Runnable modeChangeRunnable = new Runnable() {
        @Override
        public void run() {
            attachView();
        }
    };

    public AchievementBll(Context mContext, ILiveRoomProvider mILiveRoomProvider, BaseLivePluginDriver driver, boolean isPlayBack) {
        this.mContext = mContext;
        this.mILiveRoomProvider = mILiveRoomProvider;
        this.mBaseLivePluginDriver = driver;
        this.isPlayBack = isPlayBack;
        // Read before any update can arrive, because updateRightLabel depends on it.
        this.continueSupport = CorrectBll.getInstance().getContinueSupport();
        mLogtf = new DLLoggerToDebug(mILiveRoomProvider.getDLLogger(), TAG);
        // The view is attached before loading starts; refreshUi skips drawing while no view
        // exists, and attachView redraws from stored totals later.
        attachView();
        initData();
    }

    /**
     * The view for the room's skin. When the skin names none: the half-body view in a half-body
     * class (over the video, below the controller's title bar), AchievePsPager otherwise.
     */
    protected BaseAchieveView creatAchieveView() {
        // The factory picks a view for the room's skin and gives null when the skin names none.
        BaseAchieveView view = new AchieveViewFactory().creatAchieveView(mILiveRoomProvider, isPlayBack, mContext,
                supportHalfBody());
        if (view == null) {
            // The half-body view needs all three conditions; any other case falls back to
            // AchievePsPager.
            view = supportHalfBody() && !isPlayBack && LiveBussUtil.isInClassMode(mILiveRoomProvider)
                    ? new HalfBodyAchievePager(mContext, mILiveRoomProvider)
                    : new AchievePsPager(mContext, mILiveRoomProvider);
        }
        return view;
    }

    /**
     * Whether the room has half-body views, which replace the full view in "in-class" mode.
     */
    protected boolean supportHalfBody() {
        // Subclasses return true to enable the half-body view.
        return false;
    }

    /**
     * Whether the totals are requested from the server; otherwise they come from the group honours
     * of the "divide_group" plugin.
     */
    protected boolean requestData() {
        // Achievement3v3Bll returns false, so its totals come from the divide_group event instead.
        return true;
    }

    protected boolean isTeacherMode() {
        return LiveBussUtil.isInClassMode(mILiveRoomProvider);
    }

    /**
     * Shows the view outside "in-class" mode (creating and adding it once) and hides it in class.
     */
    protected void attachView() {
        // In class the view is only hidden, keeping it and isAdd, so the same view shows again
        // when the class mode ends.
        if (isTeacherMode()) {
            if (mAchieveView != null) {
                mAchieveView.setVisibility(View.GONE);
            }
            return;
        }
        if (mAchieveView == null) {
            // Created lazily, at most once between detaches.
            mAchieveView = creatAchieveView();
        }
        mAchieveView.setVisibility(View.VISIBLE);
        // On every attach, the PK view is offset by 28dp and a 65dp width is announced, matching
        // the width onAction reports.
        MessageActionBridge.layoutPKView(getClass(), XesDensityUtils.dp2px(28));
        AchieveEventBridge.achieveWidth(getClass(), XesDensityUtils.dp2px(65));
        if (!isAdd) {
            mILiveRoomProvider.addView(mBaseLivePluginDriver, mAchieveView, "achievement",
                    new LiveViewRegion("chat_message"));
            isAdd = true;
        }
        // A new view, or one that was hidden, may have missed updates, so it is redrawn from the
        // stored totals.
        if (mAchieveData != null) {
            refreshUi(mAchieveData);
        }
    }

    /**
     * Takes the view out of the room, so the next {@link #attachView()} builds a new one.
     */
    protected void detachView() {
        // Clearing the view makes the next attachView build and add a fresh one.
        if (mAchieveView != null) {
            if (isAdd) {
                mILiveRoomProvider.removeView(mAchieveView);
            }
            mAchieveView = null;
        }
        isAdd = false;
    }

    private void initData() {
        // Exactly one loading path runs; the streak listener below is registered in either case.
        if (requestData()) {
            requestHonour();
        } else {
            divideGroupEvent = new DivideGroupEvent();
            PluginEventBus.register(mBaseLivePluginDriver, "divide_group", divideGroupEvent, false);
        }
        continueEvent = new ContinueEvent();
        PluginEventBus.register(mBaseLivePluginDriver, "result_continue", continueEvent);
    }

    private void requestHonour() {
        // Created on first use and reused by later requests.
        if (mHttpManager == null) {
            mHttpManager = new AchievementHttpManager(mILiveRoomProvider.getHttpManager());
        }
        try {
            // A non-numeric plan id throws here; the catch below logs it and no request is sent.
            int planId = Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId());
            int bizId = mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId();
            int classId = mILiveRoomProvider.getDataStorage().getCourseInfo().getClassId();
            // The request address comes from the plugin's module config under "honourGet".
            String honourGet = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "honourGet");
            mHttpManager.requestHonour(planId, bizId, classId, honourGet, isPlayBack, new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    if (mParser == null) {
                        mParser = new AchievementHttpResponsParser();
                    }
                    // A null parse result leaves the totals as they were.
                    AchievementEntity data = mParser.parseAchievement(responseEntity);
                    if (data != null) {
                        // The loaded totals replace the whole entity, including anything earlier
                        // update calls added to it.
                        mAchieveData = data;
                        sentAchieveData(data);
                        refreshUi(data);
                        // The first medal is stored only when medals exist and the room data is
                        // present.
                        if (data.getMedals() != null && data.getMedals().length > 0
                                && mILiveRoomProvider.getDataStorage().getRoomData() != null) {
                            mILiveRoomProvider.getDataStorage().getRoomData().setMedal(data.getMedals()[0]);
                        }
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    // A fixed fallback text is used when the server gives no message.
                    String msg = responseEntity != null ? responseEntity.getErrorMsg() : "";
                    XesToastUtils.showToast(XesStringUtils.isEmpty(msg) ? "本场成就数据获取失败" : msg);
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    // The same fallback text applies to a transport failure.
                    XesToastUtils.showToast(XesStringUtils.isEmpty(msg) ? "本场成就数据获取失败" : msg);
                }
            });
        } catch (Exception e) {
            mLogtf.e("requestHonour", e);
        }
    }

    /**
     * The streak reported by the result page.
     */
    private class ContinueEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            // The streak is stored silently, without the chat messages updateRightLabel sends, and
            // only once totals exist.
            if ("result_continue".equals(data.getOperation()) && mAchieveData != null) {
                mAchieveData.setRightLabel(data.getInt("continueRights"));
            }
        }
    }

    /**
     * The group honours loaded by the group plugin; they seed the totals once.
     */
    private class DivideGroupEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            // Only the first successful honour load seeds the totals; if totals already exist,
            // from a request or an update, the event is ignored.
            if (!"getGroupHonorOnSuccess".equals(data.getOperation()) || mAchieveData != null) {
                return;
            }
            GroupClassShareData shareData = mILiveRoomProvider.getDataStorage().getGroupClassShareData();
            if (shareData == null || shareData.getGroupInfo() == null) {
                return;
            }
            GroupHonorInfo3v3 selfGroup = shareData.getGroupInfo().getSelfGroup();
            if (selfGroup == null || selfGroup.getList() == null) {
                return;
            }
            // The first student flagged as self seeds the streak and gold, while energy and cards
            // keep their defaults. If no student matches, the totals stay null and the next event
            // tries again.
            for (GroupHonorStudent student : selfGroup.getList()) {
                if (student.isMe()) {
                    mAchieveData = new AchievementEntity();
                    mAchieveData.setContiRights(student.getContinueRights());
                    mAchieveData.setGold(student.getGold());
                    sentAchieveData(mAchieveData);
                    refreshUi(mAchieveData);
                    break;
                }
            }
        }
    }

    @Override
    public void onModeChange(String mode) {
        // Debounce: each change cancels the pending re-attach and schedules a new one, so two
        // changes 1 second apart give one attachView 2 seconds after the second.
        LiveMainHandler.removeCallbacks(modeChangeRunnable);
        LiveMainHandler.postDelayed(modeChangeRunnable, 2000);
        // The other plugins get the current totals at once, without waiting for the re-attach.
        if (mAchieveData != null) {
            sentAchieveData(mAchieveData);
        }
    }

    private void sentAchieveData(AchievementEntity data) {
        AchieveEventBridge.achieveData(getClass(), data);
    }

    /**
     * Redraws the view from the totals (update type 1).
     */
    private void refreshUi(AchievementEntity data) {
        // Without a view there is nothing to draw; attachView redraws once one exists.
        if (mAchieveView == null) {
            return;
        }
        UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.setGoldNum(data.getGold());
        updateRequest.setContiRights(data.getContiRights());
        updateRequest.setRightLabel(data.getRightLabel());
        updateRequest.setEffectLevel(data.getEffectLevel());
        // Type 1 makes the view redraw the totals rather than play an award.
        updateRequest.setUpdateType(1);
        mAchieveView.updateUi(updateRequest);
    }

    /**
     * Type 1 replaces the streak and redraws the totals; type 2 draws the amounts won and adds them
     * to the totals.
     */
    @Override
    public void update(UpdateRequest updateRequest) {
        // A null request is ignored before any state changes.
        if (updateRequest == null) {
            return;
        }
        mLogtf.d("update goldNum=" + updateRequest.getGoldNum() + ",type=" + updateRequest.getUpdateType()
                + ",achieveData=" + mAchieveData);
        if (mAchieveData == null) {
            // An empty entity lets updates that arrive before the load is done still be counted.
            mAchieveData = new AchievementEntity();
        }
        switch (updateRequest.getUpdateType()) {
            case 1:
                // Type 1 changes only the streak; gold and cards are left as they are.
                updateRightLabel(updateRequest.getRightLabel());
                sentAchieveData(mAchieveData);
                if (mAchieveView != null) {
                    mAchieveView.updateUi(updateRequest);
                }
                break;
            case 2:
                // The view gets the request itself, so it draws the amounts won rather than the
                // totals.
                if (mAchieveView != null) {
                    mAchieveView.updateUi(updateRequest);
                }
                // Amounts are added to the totals, e.g. gold 100 plus a request of 20 gives 120,
                // with addGold set to 20 for listeners.
                mAchieveData.setGold(mAchieveData.getGold() + updateRequest.getGoldNum());
                mAchieveData.setCardNum(mAchieveData.getCardNum() + updateRequest.getCardNum());
                mAchieveData.setAddGold(updateRequest.getGoldNum());
                mAchieveData.setAddCard(updateRequest.getCardNum());
                updateRightLabel(updateRequest.getRightLabel());
                // The broadcast comes after the totals and the streak are both updated.
                sentAchieveData(mAchieveData);
                break;
            default:
                break;
        }
    }

    /**
     * Announces the streak change (before the old streak is replaced) and stores the new one; a
     * negative streak means "unchanged".
     */
    private void updateRightLabel(int rightLabel) {
        // A negative value leaves both the streak and the chat untouched.
        if (rightLabel < 0) {
            return;
        }
        // The old streak is read before it is overwritten so the change can be detected.
        int before = mAchieveData.getRightLabel();
        // Streak messages: continueSupport 3 announces every streak from 1; otherwise from 2. A
        // broken streak is announced when the one before counted.
        int minStreak = continueSupport == 3 ? 1 : 2;
        // With continueSupport 1, going from 1 to 2 is announced, while a repeated 2 is not,
        // because the value did not change.
        if (rightLabel >= minStreak && rightLabel != before) {
            // CorrectBll's configured text comes first; the built-in label text is used only when
            // continueSupport is not 3.
            String msg = CorrectBll.getInstance().getRightLabelMsg(rightLabel);
            if (continueSupport != 3 && TextUtils.isEmpty(msg)) {
                msg = AchieveLabelUtil.getRightLabelMsg(rightLabel);
            }
            if (!TextUtils.isEmpty(msg)) {
                MessageActionBridge.showMsgInChat(getClass(), msg);
            }
        } else if (rightLabel == 0 && before >= minStreak) {
            // A break is announced only if the old streak reached the threshold: with
            // continueSupport 1, 3 to 0 is announced and 1 to 0 is silent.
            String interrupt = CorrectBll.getInstance().getInterruptConf();
            MessageActionBridge.showMsgInChat(getClass(), TextUtils.isEmpty(interrupt) ? "连对终止，重新来过吧~" : interrupt);
        }
        // The new streak is stored whether or not a message was shown.
        mAchieveData.setRightLabel(rightLabel);
    }

    @Override
    public List<AnchorViewInfo> getAnchorViews() {
        // Null while no view exists, e.g. in class before the first attach.
        return mAchieveView == null ? null : mAchieveView.getAnchorViews();
    }

    /**
     * The views draw their own streak; no extra animation is played.
     */
    @Override
    public boolean showContiRightAnim(UpdateRequest updateRequest, AnimatorListenerAdapter animatorListenerAdapter) {
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        // Ignored in class, so callers cannot show the view there.
        if (mAchieveView != null && !isTeacherMode()) {
            mAchieveView.setVisibility(visibility);
        }
    }

    @Override
    public AchievementEntity getAchieveState() {
        return mAchieveData;
    }

    @Override
    public PluginActionData onAction(PluginActionData pluginActionData) {
        // Totals are added only once they exist; the width below is always added.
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
    public void onDestroy() {
        // The pending re-attach is cancelled first, so it cannot add the view back after the
        // detach.
        LiveMainHandler.removeCallbacks(modeChangeRunnable);
        if (continueEvent != null) {
            // The listeners are cleared so a second onDestroy does nothing to them.
            PluginEventBus.unregister("result_continue", continueEvent);
            continueEvent = null;
        }
        if (divideGroupEvent != null) {
            PluginEventBus.unregister("divide_group", divideGroupEvent);
            divideGroupEvent = null;
        }
        detachView();
    }
}
