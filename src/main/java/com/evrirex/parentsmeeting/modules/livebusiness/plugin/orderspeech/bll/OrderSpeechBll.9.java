package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.MedalEntity;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechTipsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechPermissionPopupWindow;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {
    protected BaseLivePluginDriver pluginDriver;
    OrderSpeechTipsPager orderSpeechTipsView;
    AudioPermissionPopupWindow audioStatePopupWindow;
    /**
     * Student ids seen in 10164 broadcasts. A 10127 praise naming any of them is dropped. It only
     * grows in this class.
     */
    private List<Integer> broadcastIrcUsers = new ArrayList<>();

    protected OrderSpeechPager orderSpeechPager;

    /**
     * Praise addressed to me is applied only while this equals my stuId.
     */
    private int selectSpeechUid = 0;

    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();
    /**
     * 服务器统计的送花信息
     **/
    private List<PraiseLabelEntity> praiseLabelList = new ArrayList<>();
    /**
     * 自己上报的送花信息
     **/
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();

    /**
     * Pending gift ids per student, keyed by stuId as a decimal string. Entries are emptied once
     * handed to showHeadGiftLottie.
     */
    private Map<String, List<Integer>> pariseMap = new HashMap<>();

    /**
     * Pending label ids per student, same key form as pariseMap. Emptied once handed to
     * showHeadLabelLottie.
     */
    private Map<String, List<Integer>> labelMap = new HashMap<>();

    /**
     * 1 or 2 enables the praise count and gift animations. 4 enables label animations.
     */
    private int localStatus = 0;

    private Runnable hidePermissionDelay = new Runnable() {
        @Override
        public void run() {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };

    private Runnable hideAudioStateDelay = new Runnable() {
        @Override
        public void run() {
            if (audioStatePopupWindow != null) {
                audioStatePopupWindow.forceDismiss();
            }
        }
    };

    private AtomicBoolean praiseListChange = new AtomicBoolean(false);

    /**
     * True from the moment reportPraiseTask is posted. It stops further posts from
     * updataPraiseAndReport.
     */
    private AtomicBoolean isReportPraise = new AtomicBoolean(false);

    /**
     * Returns true when the room mode is "in-training" or the permission is held, and then hides
     * any earlier popup. Otherwise it shows a tip above the given span and returns false.
     */
    public boolean checkAudioPermissionTips(final View parentView, final int left, final int right, boolean showPopupWindowInfinity) {
        if ("in-training".equals(mDataStorage.getRoomData().getMode())) {
            return true;
        }

        if (XesPermission.checkPermissionHave(mContext, 202)) {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
            return true;
        } else {
            if (permissionPopupWindow == null) {
                permissionPopupWindow = new OrderSpeechPermissionPopupWindow(mContext);
            }
            final Rect viewRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
            // The popup is drawn on the main handler. viewRect is read before posting, so the
            // position uses the rect as it was at call time.
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    permissionPopupWindow.initData("麦克风");
                    // Centres the popup over the span from left to right. Example: left=100,
                    // right=200, popup width 300 gives x = 100 - (150 - 50) = 0. y puts its bottom
                    // 12dp above the bottom of the live_video rect.
                    int x = left - (permissionPopupWindow.getContentView().getMeasuredWidth() / 2 - (right - left) / 2);
                    int y = viewRect.bottom - permissionPopupWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(12.0F);
                    permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), 0, x, y);
                    permissionPopupWindow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionCheck();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            });
            // Cancels an earlier auto-hide so it cannot close this newly shown popup early. With
            // showPopupWindowInfinity, the popup stays until forceDismiss is called.
            getMainHandler().removeCallbacks(hidePermissionDelay);
            if (showPopupWindowInfinity) {
                permissionPopupWindow.enableDismiss(false);
            } else {
                getMainHandler().postDelayed(hidePermissionDelay, 5 * 1000);
            }
        }
        return false;
    }

    /**
     * Returns true when the room mode is "in-training" or my microphone state is on. Otherwise it
     * shows a tip that turns the microphone on when tapped, and returns false.
     */
    public boolean checkAudioCloseTips(final View view, final int left, final int right, final boolean upNetFlow, boolean showPopupWindowInfinity) {
        if ("in-training".equals(mDataStorage.getRoomData().getMode())) {
            return true;
        }
        final GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(getMyStuId());
        // State 0 means off. Any other value counts as on.
        boolean userAudioState = userRtcStatus.getUserAudioState() == 0 ? false : true;
        if (userAudioState) {
            if (audioStatePopupWindow != null) {
                audioStatePopupWindow.forceDismiss();
            }

            return true;
        } else {
            if (audioStatePopupWindow == null) {
                audioStatePopupWindow = new AudioPermissionPopupWindow(mContext);
            }
            final Rect viewRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    audioStatePopupWindow.initDataV2("麦克风已关闭，开启麦克风");
                    audioStatePopupWindow.getContentView().setBackgroundResource(R.drawable.shape_white_corners_dp6_5);
                    int x = left - (audioStatePopupWindow.getContentView().getMeasuredWidth() / 2 - (right - left) / 2);
                    int y = viewRect.bottom - audioStatePopupWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(12.0F);
                    audioStatePopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), 0, x, y);
                    audioStatePopupWindow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userRtcStatus != null) {
                                // The local state is set before pushing the stream or syncing, so
                                // both see the microphone as on.
                                userRtcStatus.setUserAudioState(1);
                            }
                            if (upNetFlow && mTeamServer != null) {
                                // The "order_speech_1v6" config picks which call sends my audio
                                // upstream.
                                if (RtcCmdUtil.isConfig("order_speech_1v6")) {
                                    mTeamServer.executeUserAction(myStuId, upNetFlow);
                                } else {
                                    mTeamServer.enableAudioNetStream(myStuId, upNetFlow, true);
                                }
                            } else {
                                syncGroupRtcState();
                            }
                            List<Long> uids = new ArrayList<>();
                            uids.add(Long.valueOf(myStuId));
                            GroupClassActionBridge.updateStudentFrame(OrderSpeechBll.this.getClass(), uids);
                            // The popup is closing now, so the pending auto-hide is dropped.
                            getMainHandler().removeCallbacks(hideAudioStateDelay);
                            if (audioStatePopupWindow != null) {
                                audioStatePopupWindow.forceDismiss();
                            }
                            XesToastUtils.showToast("麦克风已开启");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            });
            getMainHandler().removeCallbacks(hideAudioStateDelay);
            if (showPopupWindowInfinity) {
                audioStatePopupWindow.enableDismiss(false);
            } else {
                getMainHandler().postDelayed(hideAudioStateDelay, 5 * 1000);
            }
            return false;
        }
    }

    /**
     * 接收点赞信息：这里只接收自己的点赞
     **/
    public void parseRececivePraiseLabel(String pluginHash, JSONObject praiseLabel) {
        try {
            addLogToFile("ircTypeKey=" + pluginHash + " ,message=" + praiseLabel.toString(), XeslogLevel.LEVEL_DEBUG);
            int stuId = praiseLabel.optInt("stuId");
            int type = praiseLabel.optInt("type");//1 鲜花数 2 礼物数 3 标签数
            if (pluginHash.equals("10164")) {
                if (type == 5) {
                    if (orderSpeechPager != null) {
                        orderSpeechPager.showTeamViewHotWord(stuId, "[举手]");
                    }
                } else {
                    parseBroadPraiseData(pluginHash, praiseLabel);
                }
            } else {
                // Only praise counts (type 1) are handled for non-broadcast hashes.
                if (type == 1) {//只接收鲜花数
                    if (isMe(stuId)) {
                        if (stuId != selectSpeechUid) {
                            return;
                        }
                        org.json.JSONArray praiseListOld = praiseLabel.optJSONArray("praiseList");
                        if (praiseListOld != null && praiseListOld.length() > 0) {
                            for (int i = 0; i < praiseListOld.length(); i++) {
                                JSONObject jsonObject = (JSONObject) praiseListOld.get(i);
                                if (jsonObject != null) {
                                    PraiseLabelEntity entity = GsonUtils.fromJson(jsonObject.toString(), PraiseLabelEntity.class);
                                    if (pluginHash.equals("10127")) {//单个人点赞，需要判断是否在广播中
                                        if (containsId(broadcastIrcUsers, entity.getStuId())) {
                                            // This return leaves the whole method, not just this
                                            // entry. Later entries are skipped and nothing is
                                            // reported for this message.
                                            return;
                                        }
                                    }
                                    updataPraiseLabelList(entity, type, true);
                                }
                            }
                            updataPraiseAndReport();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析广播点赞数据
     **/
    private void parseBroadPraiseData(String pluginHash, JSONObject praiseLabel) {
        try {
            int stuId = praiseLabel.optInt("stuId");
            int type = praiseLabel.optInt("type");//1 鲜花数 2 礼物数 3 标签数
            org.json.JSONArray praiseListOld = praiseLabel.optJSONArray("praiseList");
            if (praiseListOld != null && praiseListOld.length() > 0) {
                for (int i = 0; i < praiseListOld.length(); i++) {
                    JSONObject jsonObject = (JSONObject) praiseListOld.get(i);
                    if (jsonObject != null) {
                        PraiseLabelEntity entity = GsonUtils.fromJson(jsonObject.toString(), PraiseLabelEntity.class);
                        if (pluginHash.equals("10164")) {//记录广播中出现过的学生，单人点赞时据此去重
                            if (!containsId(broadcastIrcUsers, entity.getStuId())) {
                                broadcastIrcUsers.add(entity.getStuId());
                            }
                        }
                        if (isMe(stuId)) {
                            if (stuId != selectSpeechUid) {
                                updataPraiseLabelList(entity, type, false);
                                return;
                            } else {
                                updataPraiseLabelList(entity, type, true);
                            }
                        } else {
                            updataPraiseLabelList(entity, type, false);
                            return;
                        }
                    }
                }
                updataPraiseAndReport();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新点赞数据
     **/
    private void updataPraiseLabelList(PraiseLabelEntity entity, int type, boolean needChange) {
        // Merges one student's tally into praiseLabelList by stuId, queues gift and label ids for
        // animation, then plays them if localStatus allows. For types 1 and 2, isChange means the
        // praise count differs from the stored entry, or is above zero for a student not seen
        // before.
        boolean isquery = false;
        boolean isChange = false;
        if (praiseLabelList.size() > 0) {
            for (PraiseLabelEntity praiseLabelEntity : praiseLabelList) {
                if (praiseLabelEntity.getStuId() == entity.getStuId()) {
                    isquery = true;
                    if (type == 1) {
                        if (praiseLabelEntity.getPraiseNum() != entity.getPraiseNum()) {
                            isChange = true;
                        }
                        addLocalPraiseOrLabelInfo(praiseLabelEntity, entity, type);
                    }
                    if (type == 2) {
                        if (praiseLabelEntity.getPraiseNum() != entity.getPraiseNum()) {
                            isChange = true;
                        }
                        if (entity.getGiftIds() != null) {
                            if (pariseMap.containsKey(String.valueOf(entity.getStuId()))) {
                                pariseMap.get(String.valueOf(entity.getStuId())).addAll(entity.getGiftIds());
                            } else {
                                List<Integer> itemList = new ArrayList<>();
                                itemList.addAll(entity.getGiftIds());
                                pariseMap.put(String.valueOf(entity.getStuId()), itemList);
                            }
                        }
                    }
                    if (type == 3) {
                        if (entity.getLabelIds() != null) {
                            if (labelMap.containsKey(String.valueOf(entity.getStuId()))) {
                                labelMap.get(String.valueOf(entity.getStuId())).addAll(entity.getLabelIds());
                            } else {
                                List<Integer> itemList = new ArrayList<>();
                                itemList.addAll(entity.getLabelIds());
                                labelMap.put(String.valueOf(entity.getStuId()), itemList);
                            }
                        }
                    }
                    // The stored entry is overwritten only here, after addLocalPraiseOrLabelInfo
                    // has diffed the old labels against the new ones. Moving this earlier would
                    // leave nothing to compare, so no label increase would ever be found.
                    praiseLabelEntity.cloneEntity(entity);
                    if (needChange) {
                        praiseListChange.set(true);
                    }
                    break;
                }
            }


        }
        if (!isquery) {
            if (type == 1) {
                if (entity.getPraiseNum() > 0) {
                    isChange = true;
                }
            }
            if (type == 2) {
                if (entity.getPraiseNum() > 0) {
                    isChange = true;
                }
            }
            praiseLabelList.add(entity);
            if (type == 1) {
                addLocalPraiseOrLabelInfo(null, entity, type);
            }
            if (type == 2) {
                if (entity.getGiftIds() != null) {
                    if (pariseMap.containsKey(String.valueOf(entity.getStuId()))) {
                        pariseMap.get(String.valueOf(entity.getStuId())).addAll(entity.getGiftIds());
                    } else {
                        List<Integer> itemList = new ArrayList<>();
                        itemList.addAll(entity.getGiftIds());
                        pariseMap.put(String.valueOf(entity.getStuId()), itemList);
                    }
                }
            }
            if (type == 3) {
                if (entity.getLabelIds() != null) {
                    if (labelMap.containsKey(String.valueOf(entity.getStuId()))) {
                        labelMap.get(String.valueOf(entity.getStuId())).addAll(entity.getLabelIds());
                    } else {
                        List<Integer> itemList = new ArrayList<>();
                        itemList.addAll(entity.getLabelIds());
                        labelMap.put(String.valueOf(entity.getStuId()), itemList);
                    }
                }
            }
            if (needChange) {
                praiseListChange.set(true);
            }
        }

        boolean labelTrigger = false;
        if (labelMap.containsKey(String.valueOf(entity.getStuId()))) {
            if (labelMap.get(String.valueOf(entity.getStuId())) != null && labelMap.get(String.valueOf(entity.getStuId())).size() > 0) {
                labelTrigger = true;
            }
        }
        if (localStatus == 1 || localStatus == 2) {
            if (isChange) {
                // Copies the pending gift ids before clearing them, so each id animates once and
                // the pager keeps its own list. Gifts play only in status 1 or 2, and only when
                // the count changed.
                if (orderSpeechPager != null && pariseMap.get(String.valueOf(entity.getStuId())) != null) {
                    List<Integer> itemList = new ArrayList<>();
                    itemList.addAll(pariseMap.get(String.valueOf(entity.getStuId())));
                    pariseMap.get(String.valueOf(entity.getStuId())).clear();
                    orderSpeechPager.showHeadGiftLottie(entity, itemList);
                }
            }
        }
        if (localStatus == 4) {
            // Unlike gifts, labels play in status 4 whenever any are pending, whether or not the
            // count changed.
            if (labelTrigger) {
                if (orderSpeechPager != null) {
                    List<Integer> itemList = new ArrayList<>();
                    itemList.addAll(labelMap.get(String.valueOf(entity.getStuId())));
                    labelMap.get(String.valueOf(entity.getStuId())).clear();
                    orderSpeechPager.showHeadLabelLottie(entity, itemList);
                }
            }
        }
    }

    /**
     * 自己点赞信息叠加上报时的单个点赞信息
     **/
    private void addLocalPraiseOrLabelInfo(PraiseLabelEntity localEntity, PraiseLabelEntity entity, int type) {
        // A null localEntity means the student is new. Then every label with a count above zero is
        // queued, replacing any pending labels for that stuId. For a known student, only labels
        // whose count rose are appended.
        if (entity != null) {
            if (localEntity != null) {
                List<Integer> checkLabelChangeIds = checkLabelChange(localEntity, entity);
                if (checkLabelChangeIds.size() > 0) {
                    if (labelMap.containsKey(String.valueOf(localEntity.getStuId()))) {
                        labelMap.get(String.valueOf(localEntity.getStuId())).addAll(checkLabelChangeIds);
                    } else {
                        labelMap.put(String.valueOf(localEntity.getStuId()), checkLabelChangeIds);
                    }
                }
                if (entity.getGiftIds() != null && entity.getGiftIds().size() > 0) {
                    if (pariseMap.containsKey(String.valueOf(localEntity.getStuId()))) {
                        pariseMap.get(String.valueOf(localEntity.getStuId())).addAll(entity.getGiftIds());
                    } else {
                        List<Integer> itemList = new ArrayList<>();
                        itemList.addAll(entity.getGiftIds());
                        pariseMap.put(String.valueOf(localEntity.getStuId()), itemList);
                    }
                } else {
                    // 没有礼物id时使用默认礼物
                    List<Integer> itemList = new ArrayList<>();
                    itemList.add(2);
                    pariseMap.put(String.valueOf(localEntity.getStuId()), itemList);
                }
            } else {
                List<Integer> labelIds = new ArrayList<>();
                if (entity.getLabels() != null) {
                    for (PraiseLabelEntity.LabelEntity labelEntity : entity.getLabels()) {
                        if (labelEntity.getCount() > 0) {
                            labelIds.add(labelEntity.getId());
                        }
                    }
                    labelMap.put(String.valueOf(entity.getStuId()), labelIds);
                }

                List<Integer> itemList = new ArrayList<>();
                if (entity.getGiftIds() != null) {
                    itemList.addAll(entity.getGiftIds());
                } else {
                    itemList.add(2);
                }
                pariseMap.put(String.valueOf(entity.getStuId()), itemList);
            }
        }
    }

    /**
     * 更新点赞和上报点赞
     **/
    private void updataPraiseAndReport() {
        // The copy is made under the list's own lock. Any other reader of localPraiseLabelList
        // must lock the same object. The copy shares the entity objects with praiseLabelList.
        synchronized (localPraiseLabelList) {
            localPraiseLabelList.clear();
            localPraiseLabelList.addAll(praiseLabelList);
        }
        if (orderSpeechPager != null && (localStatus == 1 || localStatus == 2)) {
            orderSpeechPager.updataRececivePraiseNum(getOrderSpeechPraiseNum(true));
        }
        // Only one reportPraiseTask is posted while the flag is true. Later updates just refresh
        // the snapshot that the pending task will read.
        if (!isReportPraise.get()) {
            isReportPraise.set(true);
            getMainHandler().post(reportPraiseTask);
        }
    }

    /**
     * 检测标签变化，返回数量增加了的标签id
     */
    private List<Integer> checkLabelChange(PraiseLabelEntity localEntity, PraiseLabelEntity entity) {
        // Returns ids whose count grew, and only ids present on both sides. Example: local {3:1,
        // 5:2}, remote {3:2, 5:2, 7:1} gives [3]. Id 7 is new, so it is not reported here.
        List<Integer> checkList = new ArrayList<>();
        if (localEntity != null && entity != null && localEntity.getLabels() != null && entity.getLabels() != null) {
            for (PraiseLabelEntity.LabelEntity remoteEntity : entity.getLabels()) {
                for (PraiseLabelEntity.LabelEntity localLabelEntity : localEntity.getLabels()) {
                    if (remoteEntity.getId() == localLabelEntity.getId()) {
                        if (remoteEntity.getCount() > localLabelEntity.getCount()) {
                            checkList.add(remoteEntity.getId());
                        }
                        break;
                    }
                }
            }
        }
        return checkList;
    }

    public void parseRecMedals(String ircTypeKey, JSONObject jsonObject) {
        // Only the first medal in the list is used. It is stored on the matching speech status,
        // shown on the head, and saved. Any exception is caught and printed.
        try {
            addLogToFile("ircTypeKey=" + ircTypeKey + " ,message=" + jsonObject.toString());
            int stuId = jsonObject.optInt("stuId");
            org.json.JSONArray medals = jsonObject.optJSONArray("medals");
            if (medals != null && medals.length() > 0) {
                JSONObject medalObjs = medals.getJSONObject(0);
                if (medalObjs != null) {
                    MedalEntity medalEntity = GsonUtils.fromJson(medalObjs.toString(), MedalEntity.class);
                    if (medalEntity != null) {
                        if (speechUserStatuses != null && speechUserStatuses.size() > 0) {
                            for (OSStatusEntity entity : speechUserStatuses) {
                                if (entity.getStuId() == stuId) {
                                    entity.setMedal(medalEntity);
                                    break;
                                }
                            }
                        }
                        if (orderSpeechPager != null) {
                            orderSpeechPager.showHeadMedalIcon((long) stuId, true);
                            orderSpeechPager.updataHeadMedalIcon((long) stuId, medalEntity.getMedalIcon());
                        }
                        saveUserMedal(stuId, medalEntity, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTipsPager(String content, long enterTime, long outTime) {
        // The pager is created lazily. When its animation ends it is removed and nulled, so the
        // next call builds a fresh one.
        if (orderSpeechTipsView == null) {
            orderSpeechTipsView = new OrderSpeechTipsPager(mContext, mLiveRoomProvider);
            orderSpeechTipsView.setAnimaListener(new OrderSpeechTipsPager.TransAnimaListener() {

                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    if (orderSpeechTipsView != null && orderSpeechTipsView.getParent() != null) {
                        mLiveRoomProvider.removeView(orderSpeechTipsView);
                    }
                    orderSpeechTipsView = null;
                }
            });
        }
        orderSpeechTipsView.setTipsContent(content);
        // Added only when not yet attached, so repeated calls do not add the view twice.
        if (orderSpeechTipsView.getParent() == null) {
            mLiveRoomProvider.addView(pluginDriver, orderSpeechTipsView, "orderspeech_view", new LiveViewRegion("all"));
        }
        orderSpeechTipsView.showTipsV2(enterTime, outTime);
    }

    /**
     * Hides or shows the message area and my own video together.
     */
    protected void setFrameVideoAndMessageVisible(boolean isVisible) {
        addLogToFile("setFrameVideoAndMessageVisible visible=" + isVisible);
        MessageActionBridge.setVisible(getClass(), isVisible);
        GroupClassActionBridge.setSelfVideoVisible(getClass(), isVisible);
    }
}
