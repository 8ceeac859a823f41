package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.live.entity.MedalEntity;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.pager.InteractiveOrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.TipsPopupWindow;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group3v3OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView>
        extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student3v3View> {

    protected InteractiveOrderSpeechPager orderSpeechPager;
    /**
     * 当前抢到麦的人
     */
    private int selectSpeechUid = 0;
    /**
     * 抢麦人员list
     */
    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();

    /**
     * Holds at most one entry per stuId; entries are updated in place from incoming messages.
     */
    private List<PraiseLabelEntity> praiseLabelList = new ArrayList<>();
    /**
     * Snapshot of praiseLabelList, refreshed only in updataPraiseAndReport; the praise sum is read
     * from here.
     */
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    /**
     * Keyed by stuId as a decimal string; holds ids queued for the head gift animation and is
     * drained when that animation starts.
     */
    private Map<String, List<Integer>> pariseMap = new HashMap<>();

    /**
     * Only the values 1 and 2 let gift animations play.
     */
    private int localStatus = 0;
    /**
     * Cached sum of praise counts; a value of 0 or less forces a recount.
     */
    private int myPraiseNum = 0;

    TipsPopupWindow tipsPopupWindow;
    AudioPermissionPopupWindow audioStatePopupWindow;
    /**
     * The three hide runnables are fields so each can be removed before it is reposted, keeping
     * one pending timer per popup.
     */
    private Runnable hideTipsPopupWindowDelay = new Runnable() {
        @Override
        public void run() {
            if (tipsPopupWindow != null) {
                tipsPopupWindow.forceDismiss();
            }
        }
    };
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
    /**
     * Set whenever the stored praise list changes with refresh requested.
     */
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
    private AtomicBoolean isReportPraise = new AtomicBoolean(false);

    /**
     * Builds up to count labels, each with count 1. With more configs than count, it starts at a
     * random index and walks forward with wraparound, e.g. 5 configs, count 3, start 3 gives
     * indices 3, 4, 0. Otherwise every config is used once, so fewer than count may come back. A
     * missing or empty config gives an empty list, and a count below 1 still yields the first
     * random label.
     */
    private List<PraiseLabelEntity.LabelEntity> addRandomLabel(int count) {
        List<PraiseLabelEntity.LabelEntity> labelEntities = new ArrayList<>();
        String labelConfigfJson = LivePluginConfigUtil.getStringValue(this.mInitModuleJsonStr, "labelConf");
        if (!TextUtils.isEmpty(labelConfigfJson)) {
            List<LabelConfigEntity> labelConfigEntityList =
                    (List<LabelConfigEntity>) GsonUtils.fromJson(labelConfigfJson, new TypeToken<List<LabelConfigEntity>>() {
                    }.getType());
            if (labelConfigEntityList != null && labelConfigEntityList.size() > 0) {
                if (labelConfigEntityList.size() > count) {
                    Random rand = new Random();
                    int randomIndex = rand.nextInt(labelConfigEntityList.size());
                    int labelId = labelConfigEntityList.get(randomIndex).getId();
                    PraiseLabelEntity.LabelEntity labelEntity1 = new PraiseLabelEntity.LabelEntity();
                    labelEntity1.setId(labelId);
                    labelEntity1.setCount(1);
                    labelEntities.add(labelEntity1);
                    for (int i = 0; i < count - 1; i++) {
                        randomIndex++;
                        if (randomIndex > labelConfigEntityList.size() - 1) {
                            randomIndex = 0;
                        }
                        PraiseLabelEntity.LabelEntity labelEntity = new PraiseLabelEntity.LabelEntity();
                        labelEntity.setId(labelConfigEntityList.get(randomIndex).getId());
                        labelEntity.setCount(1);
                        labelEntities.add(labelEntity);
                    }
                } else {
                    for (int i = 0; i < labelConfigEntityList.size(); i++) {
                        PraiseLabelEntity.LabelEntity labelEntity = new PraiseLabelEntity.LabelEntity();
                        labelEntity.setId(labelConfigEntityList.get(i).getId());
                        labelEntity.setCount(1);
                        labelEntities.add(labelEntity);
                    }
                }
            }
        }
        return labelEntities;
    }

    /**
     * 抢麦获取已收到鲜花数
     */
    private int getOrderSpeechPraiseNum(boolean loadCache) {
        // Recomputes when asked or when the cached sum is not positive, e.g. entries of 3 and 2
        // give 5. With an empty snapshot the previous cached value is returned unchanged.
        if (loadCache || myPraiseNum <= 0) {
            if (localPraiseLabelList != null && localPraiseLabelList.size() > 0) {
                myPraiseNum = 0;
                for (PraiseLabelEntity labelEntity : localPraiseLabelList) {
                    if (labelEntity != null) {
                        myPraiseNum += labelEntity.getPraiseNum();
                    }
                }
            }
        }
        return myPraiseNum;
    }

    /**
     * Does nothing for a null view. Positioning is posted to the view so its location and size are
     * read after layout.
     */
    private void showTipsWindowOnView(View finalView, String tips) {
        if (finalView != null) {
            if (tipsPopupWindow == null) {
                tipsPopupWindow = new TipsPopupWindow(mContext);
            } else if (tipsPopupWindow != null) {
                tipsPopupWindow.forceDismiss();
            }
            finalView.post(new Runnable() {
                @Override
                public void run() {
                    int[] leftTop = new int[2];
                    finalView.getLocationInWindow(leftTop);
                    tipsPopupWindow.initData(tips);
                    // Centers the popup over the view, e.g. view left 100, width 40, popup width
                    // 120 gives 100 - (60 - 20) = 60. The y value overlaps the view by 10dp.
                    int xLoc = leftTop[0] - (tipsPopupWindow.getContentView().getMeasuredWidth() / 2 - finalView.getWidth() / 2);
                    int yLoc = leftTop[1] - tipsPopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(10);
                    // mContext must be an Activity for this cast to succeed.
                    tipsPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, xLoc, yLoc);
                }
            });
            getMainHandler().removeCallbacks(hideTipsPopupWindowDelay);
            // The 3 second timer counts from this call, not from when the posted runnable shows
            // the popup.
            getMainHandler().postDelayed(hideTipsPopupWindowDelay, 3000);
        }
    }

    /**
     * Returns true when the caller may go on: in training mode or when the permission is already
     * held. Returns false after queuing the prompt popup.
     */
    public boolean checkAudioPermissionTips(View finalView, int maxX, int livePadding, boolean needDismiss) {
        if ("in-training".equals(mDataStorage.getRoomData().getMode())) {
            return true;
        }
        boolean checkPermissionHave = XesPermission.checkPermissionHave(mContext, 202);
        if (checkPermissionHave) {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
            return true;
        }
        if (permissionPopupWindow == null) {
            permissionPopupWindow = new OrderSpeechPermissionPopupWindow(mContext);
        }
        // The video rect is read now and used later inside the posted runnable.
        Rect videoRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                permissionPopupWindow.initData("麦克风");
                // Centers the popup in the band between maxX and livePadding, e.g. maxX 1000,
                // livePadding 1200, width 300 gives 1000 - (150 - 100) = 950.
                int xLoc = maxX - (permissionPopupWindow.getContentView().getMeasuredWidth() / 2 - (livePadding - maxX) / 2);
                // The bottom edge sits 12dp above the bottom of the video area.
                int yLoc = videoRect.bottom - permissionPopupWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(12);
                permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, xLoc, yLoc);
                permissionPopupWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionCheck();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
        getMainHandler().removeCallbacks(hidePermissionDelay);
        // A prompt that must stay up cannot be dismissed and gets no timer; otherwise it closes
        // after 5 seconds. The old timer is removed first so repeated calls restart the countdown.
        if (needDismiss) {
            permissionPopupWindow.enableDismiss(false);
        } else {
            getMainHandler().postDelayed(hidePermissionDelay, 5000);
        }
        return false;
    }

    /**
     * Same contract as checkAudioPermissionTips, but tests the user's own audio state instead of
     * the system permission.
     */
    public boolean checkAudioCloseTips(View finalView, int maxX, int livePadding, boolean disableAudioNetStream, boolean needDismiss) {
        if ("in-training".equals(mDataStorage.getRoomData().getMode())) {
            return true;
        }
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(getMyStuId());
        // audio state 0 means the microphone is closed
        boolean audioAccessSucc = userRtcStatus.getUserAudioState() != 0;
        if (audioAccessSucc) {
            if (audioStatePopupWindow != null) {
                audioStatePopupWindow.forceDismiss();
            }
            return true;
        }
        if (audioStatePopupWindow == null) {
            audioStatePopupWindow = new AudioPermissionPopupWindow(mContext);
        }
        Rect videoRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                audioStatePopupWindow.initDataV2("麦克风已关闭，开启麦克风");
                audioStatePopupWindow.getContentView().setBackgroundResource(R.drawable.shape_white_corners_dp6_5);
                int xLoc = maxX - (audioStatePopupWindow.getContentView().getMeasuredWidth() / 2 - (livePadding - maxX) / 2);
                int yLoc = videoRect.bottom - audioStatePopupWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(12);
                audioStatePopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, xLoc, yLoc);
                audioStatePopupWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The local state is set to open before syncing, so the sync and the tile
                        // refresh both see the mic as on.
                        if (userRtcStatus != null) {
                            userRtcStatus.setUserAudioState(1);
                        }
                        if (disableAudioNetStream) {
                            if (mTeamServer != null) {
                                // The server call is made only when disableAudioNetStream is set;
                                // the config flag picks which of the two calls carries it.
                                if (RtcCmdUtil.isConfig("order_speech_3v3")) {
                                    mTeamServer.executeUserAction(myStuId, disableAudioNetStream);
                                } else {
                                    mTeamServer.enableAudioNetStream(myStuId, disableAudioNetStream, true);
                                }
                            }
                        }
                        syncGroupRtcState();
                        if (iGroupClassView != null) {
                            iGroupClassView.updateStudentUI(myStuId);
                        }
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
        if (needDismiss) {
            audioStatePopupWindow.enableDismiss(false);
        } else {
            getMainHandler().postDelayed(hideAudioStateDelay, 5000);
        }
        return false;
    }

    /**
     * Only the first medal in the array is used. It is set on the first matching speaker entry,
     * pushed to the pager and saved. Any exception is printed and swallowed.
     */
    public void parseRecMedals(String ircTypeKey, JSONObject message) {
        try {
            addLogToFile("ircTypeKey=" + ircTypeKey + " ,message=" + message.toString());
            int stuId = message.optInt("stuId");
            JSONArray medals = message.optJSONArray("medals");
            if (medals != null && medals.length() > 0) {
                JSONObject medalObj = medals.getJSONObject(0);
                if (medalObj != null) {
                    MedalEntity newMedal = GsonUtils.fromJson(medalObj.toString(), MedalEntity.class);
                    if (newMedal != null) {
                        if (speechUserStatuses != null && speechUserStatuses.size() > 0) {
                            for (OSStatusEntity speechUserStatuse : speechUserStatuses) {
                                if (speechUserStatuse.getStuId() == stuId) {
                                    speechUserStatuse.setMedal(newMedal);
                                    break;
                                }
                            }
                        }
                        if (orderSpeechPager != null) {
                            orderSpeechPager.updateHeadMedal(stuId, newMedal.getMedalIcon());
                            orderSpeechPager.updateMedal(stuId, newMedal.getMedalWithoutUrl());
                        }
                        saveUserMedal(stuId, newMedal, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseRececivePraiseLabel(String ircTypeKey, JSONObject message) {
        try {
            addLogToFile("ircTypeKey=" + ircTypeKey + " ,message=" + message.toString(), XeslogLevel.LEVEL_DEBUG);
            int stuId = message.optInt("stuId");
            int type = message.optInt("type");
            // type 4 only carries a praise count for the team view
            if (type == 4) {
                int praiseNum = message.optInt("praiseNum");
                if (orderSpeechPager != null) {
                    orderSpeechPager.updateTeamViewPraise(stuId, praiseNum);
                }
                return;
            }
            JSONArray praiseLabelArr = message.optJSONArray("praiseList");
            if (praiseLabelArr != null && praiseLabelArr.length() > 0) {
                for (int i = 0; i < praiseLabelArr.length(); i++) {
                    JSONObject praiseLabel = (JSONObject) praiseLabelArr.get(i);
                    if (praiseLabel != null) {
                        PraiseLabelEntity praiseLabelEntity = GsonUtils.fromJson(praiseLabel.toString(), PraiseLabelEntity.class);
                        // For types other than 4, only the current speaker's own messages apply
                        // every entry and report; for anyone else the first entry is applied
                        // without refresh and the method returns before reporting.
                        if (isMe(stuId) && stuId == selectSpeechUid) {
                            updataPraiseLabelList(praiseLabelEntity, type, true);
                            updataPraiseLabelList(praiseLabelEntity);
                        } else {
                            updataPraiseLabelList(praiseLabelEntity, type, false);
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
     * Merges one entry into praiseLabelList by stuId, so the list keeps one entry per student. For
     * types 1 and 2 a changed count, or a new student with a count above 0, may start the gift
     * animation.
     */
    private void updataPraiseLabelList(PraiseLabelEntity praiseLabelEntity, int type, boolean needRefresh) {
        boolean checkPraise = false;
        if (praiseLabelList.size() > 0) {
            boolean contains = false;
            for (PraiseLabelEntity labelEntity : praiseLabelList) {
                if (labelEntity.getStuId() == praiseLabelEntity.getStuId()) {
                    contains = true;
                    if ((type == 1 || type == 2) && labelEntity.getPraiseNum() != praiseLabelEntity.getPraiseNum()) {
                        checkPraise = true;
                    }
                    if (type == 1 || (type == 2 && praiseLabelEntity.getGiftIds() == null)) {
                        addLocalPraiseOrLabelInfo(labelEntity, praiseLabelEntity, type);
                    } else if (type == 2 && praiseLabelEntity.getGiftIds() != null) {
                        if (pariseMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
                            pariseMap.get(String.valueOf(praiseLabelEntity.getStuId())).addAll(praiseLabelEntity.getGiftIds());
                        } else {
                            List<Integer> giftIds = new ArrayList<>();
                            giftIds.addAll(praiseLabelEntity.getGiftIds());
                            pariseMap.put(String.valueOf(praiseLabelEntity.getStuId()), giftIds);
                        }
                    }
                    // The praise count is compared before this copy; cloning first would make the
                    // stored and incoming counts always equal, so no gift animation would ever be
                    // triggered.
                    labelEntity.cloneEntity(praiseLabelEntity);
                    if (needRefresh) {
                        praiseListChange.set(true);
                    }
                    break;
                }
            }
            if (!contains) {
                if (type == 1 || type == 2) {
                    checkPraise = praiseLabelEntity.getPraiseNum() > 0;
                }
                praiseLabelList.add(praiseLabelEntity);
                if (type == 1 || (type == 2 && praiseLabelEntity.getGiftIds() == null)) {
                    addLocalPraiseOrLabelInfo(null, praiseLabelEntity, type);
                } else if (type == 2 && praiseLabelEntity.getGiftIds() != null) {
                    if (pariseMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
                        pariseMap.get(String.valueOf(praiseLabelEntity.getStuId())).addAll(praiseLabelEntity.getGiftIds());
                    } else {
                        List<Integer> giftIds = new ArrayList<>();
                        giftIds.addAll(praiseLabelEntity.getGiftIds());
                        pariseMap.put(String.valueOf(praiseLabelEntity.getStuId()), giftIds);
                    }
                }
                if (needRefresh) {
                    praiseListChange.set(true);
                }
            }
        } else {
            if (type == 1 || type == 2) {
                checkPraise = praiseLabelEntity.getPraiseNum() > 0;
            }
            praiseLabelList.add(praiseLabelEntity);
            if (type == 1 || (type == 2 && praiseLabelEntity.getGiftIds() == null)) {
                addLocalPraiseOrLabelInfo(null, praiseLabelEntity, type);
            } else if (type == 2 && praiseLabelEntity.getGiftIds() != null) {
                if (pariseMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
                    pariseMap.get(String.valueOf(praiseLabelEntity.getStuId())).addAll(praiseLabelEntity.getGiftIds());
                } else {
                    List<Integer> giftIds = new ArrayList<>();
                    giftIds.addAll(praiseLabelEntity.getGiftIds());
                    pariseMap.put(String.valueOf(praiseLabelEntity.getStuId()), giftIds);
                }
            }
            if (needRefresh) {
                praiseListChange.set(true);
            }
        }
        // Gift animation plays only while localStatus is 1 or 2 and the count changed; the queued
        // ids are copied before clearing so the pager keeps its list while the queue starts empty
        // for the next message.
        if ((localStatus == 1 || localStatus == 2)
                && checkPraise && orderSpeechPager != null) {
            if (pariseMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
                List<Integer> labelIds = new ArrayList<>();
                labelIds.addAll(pariseMap.get(String.valueOf(praiseLabelEntity.getStuId())));
                pariseMap.get(String.valueOf(praiseLabelEntity.getStuId())).clear();
                orderSpeechPager.showHeadGiftLottie(praiseLabelEntity, labelIds);
            }
        }
    }

    /**
     * An existing student with non-empty incoming gift ids gets them appended; otherwise the queue
     * is replaced by the single id 2, dropping anything still queued. A new student gets the
     * incoming ids, or [2] when they are null.
     */
    private void addLocalPraiseOrLabelInfo(PraiseLabelEntity labelEntity, PraiseLabelEntity praiseLabelEntity, int type) {
        if (praiseLabelEntity != null) {
            if (labelEntity != null) {
                if (praiseLabelEntity.getGiftIds() != null && praiseLabelEntity.getGiftIds().size() > 0) {
                    if (pariseMap.containsKey(String.valueOf(labelEntity.getStuId()))) {
                        pariseMap.get(String.valueOf(labelEntity.getStuId())).addAll(praiseLabelEntity.getGiftIds());
                    } else {
                        List<Integer> giftIds = new ArrayList<>();
                        giftIds.addAll(praiseLabelEntity.getGiftIds());
                        pariseMap.put(String.valueOf(labelEntity.getStuId()), giftIds);
                    }
                } else {
                    List<Integer> giftIds = new ArrayList<>();
                    giftIds.add(2);
                    pariseMap.put(String.valueOf(labelEntity.getStuId()), giftIds);
                }
            } else {
                List<Integer> giftIds = new ArrayList<>();
                if (praiseLabelEntity.getGiftIds() != null) {
                    giftIds.addAll(praiseLabelEntity.getGiftIds());
                } else {
                    giftIds.add(2);
                }
                pariseMap.put(String.valueOf(praiseLabelEntity.getStuId()), giftIds);
            }
        }
    }

    /**
     * Used only for the current speaker; always marks the list as changed, and shows the heart hot
     * word only when the stored count differs or the student is new.
     */
    private void updataPraiseLabelList(PraiseLabelEntity praiseLabelEntity) {
        boolean checkPraise = false;
        if (praiseLabelList.size() > 0) {
            boolean contains = false;
            for (PraiseLabelEntity labelEntity : praiseLabelList) {
                if (labelEntity.getStuId() == praiseLabelEntity.getStuId()) {
                    contains = true;
                    if (labelEntity.getPraiseNum() != praiseLabelEntity.getPraiseNum()) {
                        checkPraise = true;
                    }
                    labelEntity.cloneEntity(praiseLabelEntity);
                    praiseListChange.set(true);
                    break;
                }
            }
            if (!contains) {
                checkPraise = true;
                praiseLabelList.add(praiseLabelEntity);
                praiseListChange.set(true);
            }
        } else {
            checkPraise = true;
            praiseLabelList.add(praiseLabelEntity);
            praiseListChange.set(true);
        }
        if (checkPraise && orderSpeechPager != null) {
            orderSpeechPager.showHeartHotWord(praiseLabelEntity.getStuId());
        }
    }

    /**
     * The snapshot is swapped under its own lock so readers never see a half-filled list. While
     * isReportPraise is set, later calls refresh the count but post no further report.
     */
    private void updataPraiseAndReport() {
        synchronized (localPraiseLabelList) {
            localPraiseLabelList.clear();
            localPraiseLabelList.addAll(praiseLabelList);
        }
        if (orderSpeechPager != null) {
            orderSpeechPager.updataRececivePraiseNum(getOrderSpeechPraiseNum(true));
        }
        if (!isReportPraise.get()) {
            isReportPraise.set(true);
            getMainHandler().post(reportPraiseTask);
        }
    }

}
