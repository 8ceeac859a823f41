package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.reflect.TypeToken;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.MedalEntity;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.AIRecResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.FlipCardPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.TipsPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSpeechBll <T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student1v6View>{

    /**
     * 选择发言的学生
     */
    private int selectSpeechUid = 0;

    protected OrderSpeechHttp orderSpeechHttp;

    protected DLLoggerToDebug mLogtf;

    protected BaseLivePluginDriver pluginDriver;
    protected OrderSpeechPager orderSpeechPager;

    FlipCardPager flipCardPager;
    /**
     * 互动ID
     */
    protected String interactId;

    /**
     * 是否有抢讲/后台分配发言资格
     */
    protected boolean distributeCard = false;

    /**
     * 抢讲版本
     */
    protected int grabVersion = 0;

    /**
     * 轮流发言模式
     */
    protected boolean isTakeTurns = false;

    /**
     * 回放课
     */
    protected int isPlayback = 0;

    /**
     * 语音时长
     */
    private int myVoiceTime = 0;

    /**
     * 发言学生状态
     */
    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();

    /**
     * 本地点赞标签列表
     */
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();

    /**
     * 存放标签map
     */
    private Map<String,List<Integer>> labelMap = new HashMap<>();

    private int localStatus = 0;

    /**
     * 收到的点赞数量
     */
    private int myPraiseNum = 0;

    boolean finishSpeeechClick = false;

    private boolean selectSpeechVolume = false;

    /**
     * 点赞计时器
     */
    private Timer addPraiseTimer;

    boolean isClickGraspMIc = false;

    /**
     * 勋章结果界面是否关闭
     */
    private boolean noticeResultViewClose = false;

    /**
     * AI引擎是否已反馈结果
     */
    private boolean aiRecResultCallback = false;

    private AIRecResultEntity mAiRecResultEntity;

    private String aiText;

    private JSONObject feedbackInfo;

    /**
     * The request is skipped when both texts are empty. Every path, including failure and error,
     * sets aiRecResultCallback. The medal view is shown here only if the notice result view is
     * already closed.
     */
    private void getMedalResultDate(String publicText) {
        addLogToFile("getMedalResultDate noticeResultViewClose=" + noticeResultViewClose);
        if (TextUtils.isEmpty(publicText) && TextUtils.isEmpty(aiText)) {
            aiRecResultCallback = true;
            if (noticeResultViewClose) {
                showMedalViews(null, myVoiceTime);
            }
            return;
        }
        // pkId falls back to 0 when there is no group share data.
        int pkId = mGroupClassShareData != null ? mGroupClassShareData.getPkId() : 0;
        // The plan id is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException.
        orderSpeechHttp.getMedalResult(mDataStorage.getPlanInfo().getBizId()
                , Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(),
                interactId, pkId, myVoiceTime, publicText, aiText,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        addLogToFile("getMedalResult responseEntity.toString = " + responseEntity.getJsonObject().toString());
                        aiRecResultCallback = true;
                        mAiRecResultEntity = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), AIRecResultEntity.class);
                        // The raw response object is kept alongside the parsed entity.
                        feedbackInfo = (JSONObject) responseEntity.getJsonObject();
                        //判断是否有卡片
                        if (mAiRecResultEntity != null && mAiRecResultEntity.getCardInfo() != null && !TextUtils.isEmpty(mAiRecResultEntity.getCardInfo().getCardUrl())) {
                            // The flip card pager is created once and reused; its listener is set
                            // only at creation.
                            if (flipCardPager == null) {
                                flipCardPager = new FlipCardPager(mContext, mLiveRoomProvider);
                                flipCardPager.setFlipCardListener(flipCardListener);
                            }
                            flipCardPager.setCardInfo(mAiRecResultEntity.getCardInfo().getCardUrl(), mAiRecResultEntity.getCardInfo().getCardLevel());
                            //成就，获得卡片奖励
                            AchievementEntity achievementEntity = new AchievementEntity();
                            achievementEntity.setCardNum(1);
                            AchieveEventBridge.achieveUpdate(getClass(), 400, achievementEntity);
                        }

                        if (mAiRecResultEntity != null && mAiRecResultEntity.getMedals() != null && mAiRecResultEntity.getMedals().length > 0) {
                            if (noticeResultViewClose)
                                showMedalViews(mAiRecResultEntity, myVoiceTime);
                            // Only the first medal is stored for this student, while every medal
                            // is broadcast on the next line. The frame refresh is skipped when
                            // localStatus is 3.
                            saveUserMedal(myStuId, mAiRecResultEntity.getMedals()[0], localStatus == 3 ? false : true);
                            sendMedalToOthers(myStuId, mAiRecResultEntity.getMedals());
                        } else {
                            if (noticeResultViewClose)
                                showMedalViews(mAiRecResultEntity, myVoiceTime);
                        }

                    }

                    // A failure or server error is treated like a result without medals.
                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        aiRecResultCallback = true;
                        if (noticeResultViewClose) {
                            showMedalViews(null, myVoiceTime);
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        aiRecResultCallback = true;
                        if (noticeResultViewClose) {
                            showMedalViews(null, myVoiceTime);
                        }
                    }
                });
    }

    /**
     * 发送勋章
     */
    public void sendMedalToOthers(long stuId, MedalEntity[] medals) {


        try {
            // The medals go through fastjson to text and back into an org.json array, so they nest
            // as a JSON array rather than a quoted string.
            JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(medals));
            JSONObject jobj = new JSONObject();
            jobj.put("type", String.valueOf(10176));
            jobj.put("stuId", stuId);
            jobj.put("medals", new org.json.JSONArray(jsonArray.toString()));
            String json = jobj.toString();
            // The message is sent only when the IRC controller and team rooms are available;
            // otherwise it is dropped without notice. A JSONException is printed and swallowed.
            if (null != mLiveRoomProvider && null != mLiveRoomProvider.getIrcControllerProvider() &&
                    null != mLiveRoomProvider.getDataStorage().getEnterConfig() && null !=
                    mLiveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms()) {
                mLiveRoomProvider.getIrcControllerProvider().sendMessage(
                        mLiveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms(), json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新全部学生勋章
     */
    private void updateAllUserMedal() {
        // Nothing happens when group info is missing or no statuses exist. Students whose status
        // has no medal keep their current one, and the frame is refreshed once after the loop.
        if (mGroupsInfo != null && speechUserStatuses != null && speechUserStatuses.size() > 0) {
            for (OSStatusEntity osStatusEntity : speechUserStatuses) {
                if (osStatusEntity.getMedal() != null) {
                    GroupHonorStudent groupHonorStudent = mGroupsInfo.getGroupHonorStudent(osStatusEntity.getStuId());
                    if (groupHonorStudent != null) {
                        groupHonorStudent.setMedal(osStatusEntity.getMedal());
                    }
                }
            }
            QualityBridge.updateFrameAllUserMedal(getClass());
        }
    }

    /**
     * 保存用户勋章，更新ui
     *
     * @param stuId  学号
     * @param medal  勋章
     * @param update 是否更新
     */
    private void saveUserMedal(long stuId, MedalEntity medal, boolean update) {

        // medal must not be null, because it is dereferenced when a matching student exists and
        // when update is true.
        if (mGroupsInfo != null) {
            GroupHonorStudent groupHonorStudent = mGroupsInfo.getGroupHonorStudent(stuId);
            if (groupHonorStudent != null) {
                groupHonorStudent.setMedal(medal);
                addLogToFile("GroupHonorStudent setMedal:" + medal.getMedalIcon());
            }

        }
        // Room data holds only the current user's medal; the id is narrowed to int for this check.
        if (isMe((int) stuId) && mLiveRoomProvider.getDataStorage() != null
                && mLiveRoomProvider.getDataStorage().getRoomData() != null) {
            mLiveRoomProvider.getDataStorage().getRoomData().setMedal(medal);
        }

        if (update) {
            QualityBridge.updateFrameUserMedal(getClass(), stuId, medal.getMedalWithoutUrl(), medal.getMedalIcon());
        }

    }

    /**
     * Subclasses can override this to build a different pager; pkId falls back to 0.
     */
    protected void createPager() {
        int pkId = mGroupClassShareData != null ? mGroupClassShareData.getPkId() : 0;
        orderSpeechPager = new OrderSpeechPager(mContext, mLiveRoomProvider, mLogtf, mTeamServer, pluginDriver, mInitModuleJsonStr, orderSpeechHttp,
                interactId, isPlayback, pkId, grabVersion, distributeCard, isTakeTurns);
    }

    /**
     * 创建抽选、抢讲view
     */
    private void createSpeechPager() {
        // The pager and its listeners are created only once; later calls keep the existing pager.
        if (orderSpeechPager == null) {
            addLogToFile("createSpeechPager------");
            createPager();
            orderSpeechPager.setUserClick(new OnUserClickListener<GroupClassUserRtcStatus>() {
                @Override
                public void onUserClick(GroupClassUserRtcStatus status, AbsStudentView<GroupClassUserRtcStatus> itemView) {
                    if (status != null && itemView != null) {
                        popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, mDataStorage, status, true, true);
                        final View finalView = itemView;
                        int[] location = new int[2];
                        itemView.getLocationInWindow(location);
                        // Centers the popup on the item. Example: a 200 px wide popup over a 100
                        // px item gives offsetX 50, so x is 50 px left of the item.
                        int offsetX = (popupWindow.getContentView().getMeasuredWidth() / 2) - finalView.getWidth() / 2;
                        int offsetY = (finalView.getHeight() - popupWindow.getContentView().getMeasuredHeight()) / 2;
                        int x = location[0] - offsetX;
                        int y = location[1] + offsetY;
                        showRtcItemPopupWindow(x, y, status, (AbsStudentView<GroupClassUserRtcStatus>) finalView, true, true);
                    }
                }
            });
            orderSpeechPager.setSpeechPagerListener(new OrderSpeechPager.SpeechPagerListener() {

                @Override
                public void onGrapMicTip(View view, boolean status) {

                }

                @Override
                public void onClickGraspMicResult(boolean success, String errorMsg) {
                    if (success) {
                        isClickGraspMIc = true;
                    }
                }

                @Override
                public void onFinishSpeechClick(HttpCallBack httpCallBack) {
                    dismissPermissionSettingPop();
                    finishSpeeechClick = true;
                    if (addPraiseTimer != null) {
                        // Both the timer and the task are dropped before reporting, so no praise
                        // ticks after finishing. A cancelled TimerTask cannot be scheduled again,
                        // so a new one is needed next time.
                        addPraiseTimer.cancel();
                        addPraiseTimer = null;
                    }
                    if (addTask != null) {
                        addTask.cancel();
                        addTask = null;
                    }
                    addLogToFile("用户主动点击结束发言");
                    reportSpeechDownStage(selectSpeechUid, 0, httpCallBack, false);
                }

                @Override
                public void onCutDownFinish() {
                    if (orderSpeechPager != null) {
                        setSpeechTimeAndStartPraiseTask();
                    }
                }

                @Override
                public void showTipsOnUserHead(View view, String tip) {
                    showTipsWindowOnView(view, tip);
                }

                @Override
                public boolean withoutAiResult() {
                    // AI feedback is skipped only in take-turns mode when selectSpeechVolume is
                    // false.
                    return isTakeTurns && !selectSpeechVolume;
                }

                @Override
                public boolean checkAudioPermission(View view, int tagSpeechStatus, int speechPeriod) {
                    GroupClassUserRtcStatus micUserStatus = getUserRtcStatus(getMyStuId());
                    // Speaking needs both the system audio permission and the user's own mic being
                    // open. Otherwise the settings pop is shown and returning false stops the
                    // action.
                    if (!LivePermissionPopUtil.hasAudioPermission(mContext) || !micUserStatus.isAudioOpen()) {
                        showPermissionSettingPop(true);
                        return false;
                    }
                    return true;

                }

                @Override
                public void onMicEnable(boolean enable) {

                }
            });
        }
    }

    /**
     * 开始随机点赞计时任务
     */
    private void startAddRandomPraiseTask() {
        // The count is refreshed before the timer starts, so the pager shows praises already
        // received.
        myPraiseNum = getOrderSpeechPraiseNum(false);

        if (orderSpeechPager != null && myPraiseNum > 0) {
            orderSpeechPager.updataRececivePraiseNum(myPraiseNum);
        }

        if (addPraiseTimer == null) {
            addPraiseTimer = new Timer();
            if (addTask != null) {
                // Runs addTask after 3 s and then every 3 s. The timer is made only once, so
                // addTask must be set before the first call; a later call sees the timer and
                // schedules nothing.
                addPraiseTimer.schedule(addTask, 3000, 3000);
            }
        }
    }

    private List<PraiseLabelEntity.LabelEntity> addRandomLabel(int num) {
        List<PraiseLabelEntity.LabelEntity> labels = new ArrayList<>();
        String labelConf = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "labelConf");
        if (!TextUtils.isEmpty(labelConf)) {
            Type type = new TypeToken<List<LabelConfigEntity>>() {
            }.getType();
            List<LabelConfigEntity> labelConfigList = GsonUtils.fromJson(labelConf, type);
            if (labelConfigList != null && labelConfigList.size() > 0) {
                if (labelConfigList.size() > num) {
                    Random random = new Random();
                    // With more configured labels than requested, this takes num consecutive
                    // entries from a random start, wrapping to 0, so ids do not repeat. Example: 5
                    // entries, num 3 and start 3 give indices 3, 4, 0. At least one label is added
                    // even when num is 0 or less.
                    int index = random.nextInt(labelConfigList.size());

                    int firstId = labelConfigList.get(index).getId();
                    PraiseLabelEntity.LabelEntity firstLabel = new PraiseLabelEntity.LabelEntity();
                    firstLabel.setId(firstId);
                    firstLabel.setCount(1);
                    labels.add(firstLabel);
                    for (int n = 0; n < num - 1; n++) {
                        index++;
                        if (index > labelConfigList.size() - 1) {
                            index = 0;
                        }
                        int id = labelConfigList.get(index).getId();
                        PraiseLabelEntity.LabelEntity labelEntity = new PraiseLabelEntity.LabelEntity();
                        labelEntity.setId(id);
                        labelEntity.setCount(1);
                        labels.add(labelEntity);
                    }
                } else {
                    // When num is at or above the config size, every configured label is returned
                    // once, so the list may be shorter than num.
                    for (int i = 0; i < labelConfigList.size(); i++) {
                        int id = labelConfigList.get(i).getId();
                        PraiseLabelEntity.LabelEntity labelEntity = new PraiseLabelEntity.LabelEntity();
                        labelEntity.setId(id);
                        labelEntity.setCount(1);
                        labels.add(labelEntity);
                    }
                }
            }
        }
        // The list is empty when labelConf is missing, empty or parses to no entries. Every label
        // has count 1.
        return labels;
    }

    /**
     * 获取点赞数量
     */
    private int getOrderSpeechPraiseNum(boolean isLast) {
        // The sum is recomputed only for the final count or while no count is cached; otherwise
        // the cached value is returned. An empty list leaves the cached value untouched.
        if ((isLast || myPraiseNum <= 0) && localPraiseLabelList != null) {
            // localPraiseLabelList is used as the lock, so any code changing it should hold the
            // same object.
            synchronized (localPraiseLabelList) {
                if (localPraiseLabelList != null && localPraiseLabelList.size() > 0) {
                    myPraiseNum = 0;
                    for (int i = 0; i < localPraiseLabelList.size(); i++) {
                        PraiseLabelEntity labelEntity = localPraiseLabelList.get(i);
                        if (labelEntity != null) {
                            myPraiseNum += labelEntity.getPraiseNum();
                        }
                    }
                }
            }
        }
        return myPraiseNum;
    }

    /**
     * 获取标签id
     */
    private void getOrderSpeechLabelMap() {
        // The map is built only while it is empty, so later changes to the praise list show up
        // only after it is cleared. Each student id string maps to distinct label ids whose count
        // is above 0.
        if (labelMap.size() <= 0) {
            synchronized (localPraiseLabelList) {
                if (localPraiseLabelList != null && localPraiseLabelList.size() > 0) {
                    labelMap.clear();
                    for (PraiseLabelEntity praiseLabelEntity : localPraiseLabelList) {
                        if (praiseLabelEntity != null && praiseLabelEntity.getLabels() != null && praiseLabelEntity.getLabels().size() > 0) {
                            for (PraiseLabelEntity.LabelEntity labelEntity : praiseLabelEntity.getLabels()) {
                                if (labelEntity.getCount() > 0) {
                                    if (labelMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
                                        List<Integer> labelIds = labelMap.get(String.valueOf(praiseLabelEntity.getStuId()));
                                        if (labelIds != null && !containsId(labelIds, labelEntity.getId())) {
                                            labelIds.add(labelEntity.getId());
                                        }
                                    } else {
                                        List<Integer> labelIds = new ArrayList<>();
                                        labelIds.add(labelEntity.getId());
                                        labelMap.put(String.valueOf(praiseLabelEntity.getStuId()), labelIds);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * dismiss tip
     */
    private Runnable hideTipsPopupWindowDelay = new Runnable() {
        @Override
        public void run() {
            if (tipsPopupWindow != null) {
                tipsPopupWindow.forceDismiss();
            }
        }
    };

    TipsPopupWindow tipsPopupWindow;

    /**
     * 展示提示框
     */
    private void showTipsWindowOnView(final View finalView, final String tips) {
        if (finalView != null) {
            // One popup is reused, and an open one is dismissed before the new tip shows.
            if (tipsPopupWindow == null) {
                tipsPopupWindow = new TipsPopupWindow(mContext);
            } else {
                if (tipsPopupWindow != null) {
                    tipsPopupWindow.forceDismiss();
                }
            }
            // The popup is placed after a post so the view has been laid out and its window
            // location is valid. It sits centered above the view and overlaps it by 10 dp.
            // mContext must be an Activity.
            finalView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    finalView.getLocationInWindow(location);
                    tipsPopupWindow.initData(tips);
                    int offsetX = (tipsPopupWindow.getContentView().getMeasuredWidth() / 2) - finalView.getWidth() / 2;
                    int x = location[0] - offsetX;
                    int y = location[1] - tipsPopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(10.0F);
                    tipsPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
                }
            });
            // Removing the pending hide first makes the 3 s count from the latest tip.
            getMainHandler().removeCallbacks(hideTipsPopupWindowDelay);
            getMainHandler().postDelayed(hideTipsPopupWindowDelay, 3000);
        }
    }


}
