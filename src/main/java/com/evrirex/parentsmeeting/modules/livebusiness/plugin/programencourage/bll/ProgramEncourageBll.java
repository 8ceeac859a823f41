/*
 * Runs a reward flow in a live room. It reads reward settings from the module init JSON, asks the
 * server for the student's reward status, and then, depending on the trigger, loads a common H5
 * page, claims rewards with a second request, or reports status back to a caller. A successful
 * status response refills rewardStatus, which later feeds the H5 arguments and logToStayLog. A
 * claim response picks a single or combined result pager and fires gold events. isFirstOpen
 * decides which reward types a query sends and whether the player gets paused. The reward box view
 * is created after the first successful query, and clicking it starts a new query.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.bll;

import android.content.Context;
import android.view.View;

import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.CommonBoxBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.IProgramEncourage;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.driver.ProgramEncourageDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.http.EncourageUpdateBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.http.ProgramEncourageHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.http.ProgramEncourageParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.log.ProgramEncourageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.ProgramEncourageResultPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.RewardBoxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IProgramEncourage. Its onClickBox is the path by which the reward box view re-enters
 * the status query.
 */
public final class ProgramEncourageBll implements IProgramEncourage {

    /**
     * Trigger passed to getStuRewardStatus. After the first open it picks the reward types sent,
     * and on success it picks the follow-up: PROGRAM_FINISHED and FINISH_COURSE may claim,
     * FIRST_ENTER_ROOM loads the H5 only when some status is 4, BOX_CLICK always loads it,
     * BACK_LIVE_ROOM reports hadReward, and NONE gets only the shared handling.
     */
    public enum GetStuRewardType {
        NONE, BOX_CLICK, FIRST_ENTER_ROOM, PROGRAM_FINISHED, FINISH_COURSE, BACK_LIVE_ROOM
    }

    public static final String TAG = "ProgramEncourage";

    private final ProgramEncourageDriver driver;

    private final ProgramEncourageHttpManager httpManager;

    private final ILiveRoomProvider mLiveRoomProvider;

    /**
     * Stays null until the first successful status response adds it to the live_video region, so
     * setBoxViewState and onClickBox do nothing with it before then.
     */
    private RewardBoxView rewardBoxView;

    private final ProgramEncourageResultPager resultPager;

    private final ILiveLogger dlLogger;
    private final DataStorage mDataStorage;
    /**
     * This map, goldMap and rewardTypes are rebuilt from the init JSON by initHttpConfig at the
     * start of every status query.
     */
    private final Map<String, Integer> rewardTypeMap = new HashMap<>();
    /**
     * Sent as-is with every claim request.
     */
    private final Map<String, Integer> goldMap = new HashMap<>();
    /**
     * The configured reward type list. A PROGRAM_FINISHED query is sent only if it contains 2, and
     * it is the type list for first-open and back-room queries and for every claim made after a
     * status response.
     */
    private final List<Integer> rewardTypes = new ArrayList<>();
    /**
     * Maps each reward type key to its status value from the last successful status response,
     * cleared before each refill. A value of 4 is what the code counts as hadReward.
     */
    private final Map<String, Integer> rewardStatus = new HashMap<>();
    /**
     * Set true when a claim response holds an item with rewardType 1, and never reset here. While
     * true, logToStayLog returns true and a successful claim does not resume the player.
     */
    private boolean isH5GetCHuQinReward = false;
    /**
     * Starts true. Set false by the first pausing togglePlayer call or by onDestroy, and never set
     * back to true.
     */
    private boolean isFirstOpen = true;
    /**
     * Counts box clicks; reset in onDestroy.
     */
    private int clickBoxCount;
    private final String mInitModuleJsonStr;
    /**
     * Read once from the init JSON. It is used both to load the common H5 page and to close it
     * after claims or failed queries.
     */
    private final String H5URL;
    private final DLLoggerToDebug mDLLoggerToDebug;
    private final Context mContext;
    /**
     * The last duration given to getStuRewardStatus, reused when the box is clicked so that query
     * sends the same plan time.
     */
    private long initTotalDuration;
    /**
     * Updated only when a status response contains key "3". Otherwise it keeps the value from an
     * earlier response.
     */
    private boolean finishCourse;
    /**
     * Assumed playing until setPlayerPlayState says otherwise. togglePlayer reads it to decide
     * whether to send a toggle at all.
     */
    private boolean playerPlaying = true;
    /**
     * One tag shared by the loaded H5 page and the reward box view added to the room.
     */
    private static final String H5_TAG = "program_encourage";

    /**
     * Builds the HTTP manager and the result pager from the room provider, reading the context
     * once here. The reward settings are not parsed yet; that happens on each status query.
     */
    public ProgramEncourageBll(ProgramEncourageDriver driver, ILiveRoomProvider liveRoomProvider, String initModuleJsonStr, DLLoggerToDebug dlLoggerToDebug) {
        this.driver = driver;
        this.mLiveRoomProvider = liveRoomProvider;
        this.mInitModuleJsonStr = initModuleJsonStr;
        this.mDLLoggerToDebug = dlLoggerToDebug;
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        dlLogger = driver.getDLLogger();
        mDataStorage = liveRoomProvider.getDataStorage();
        httpManager = new ProgramEncourageHttpManager(liveRoomProvider.getHttpManager(), initModuleJsonStr, dlLoggerToDebug);
        resultPager = new ProgramEncourageResultPager(mContext, driver, this, liveRoomProvider, dlLoggerToDebug, dlLogger);
        H5URL = LivePluginConfigUtil.getStringValue(initModuleJsonStr, "H5URL");

        test();
        dlLoggerToDebug.d(TAG, "ProgramEncourageBll 构造");
    }

    private void test() {

    }

    private void showCardBoxTest(View view) {
        EncourageUpdateBean.DataBean.CardInfoBean cardInfo = new EncourageUpdateBean.DataBean.CardInfoBean();
        cardInfo.cardUrl = "https://assets.example//card-build-public//public//imgs//xiYou1//card//niumowang.png";
        cardInfo.cardName = "牛魔王";
        cardInfo.cardLevel = 1;
        String json = GsonUtils.toJson(cardInfo);
        mDLLoggerToDebug.d(TAG, "updateStuRewardStatus  cardInfo json = " + json);
        CommonBoxBridge.showBox(ProgramEncourageBll.class, json);
    }

    private void showDoubleRewardTest(View view) {
        EncourageUpdateBean.DataBean rewardBean1 = new EncourageUpdateBean.DataBean();
        rewardBean1.goldNum = 10;
        EncourageUpdateBean.DataBean rewardBean2 = new EncourageUpdateBean.DataBean();
        rewardBean2.goldNum = 5;
        EncourageUpdateBean.DataBean rewardBean3 = new EncourageUpdateBean.DataBean();
        rewardBean3.cardInfo = new EncourageUpdateBean.DataBean.CardInfoBean();
        rewardBean3.cardInfo.cardUrl = "https://assets.example/card-build-public/public/imgs/xiYou1/card/yumiangognzhu.png";
        rewardBean3.goldNum = 10;

        if (debugIndex % 4 == 1) {
            rewardBean3 = null;
        } else if (debugIndex % 4 == 2) {
            rewardBean2 = null;
        } else if (debugIndex % 4 == 3) {
            rewardBean1 = null;
        }

        resultPager.showDoubleReward(ProgramEncourageResultPager.Type.DOUBLES, rewardBean1, rewardBean2, rewardBean3, false);
        debugIndex++;
    }

    private int debugIndex = 0;

    private void showSingleRewardTest(View view) {
        EncourageUpdateBean.DataBean dataBean1 = new EncourageUpdateBean.DataBean();
        dataBean1.goldNum = 10;
        resultPager.showSingleReward(ProgramEncourageResultPager.Type.SINGLE, dataBean1, false);
    }

    /**
     * Re-parses all three config entries on every query. They are independent, so their order does
     * not matter.
     */
    private void initHttpConfig() {
        parseRewardTypes();
        parseRewardTypeMap();
        parseGoldMap();
    }

    /**
     * Clears the map first, so a config string that fails to parse leaves it empty rather than
     * holding stale entries. optInt turns non-numeric values into 0.
     */
    private void parseRewardTypeMap() {
        rewardTypeMap.clear();
        String rewardTypeMap = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "rewardTypeMap");
        try {
            JSONObject jsonObject = new JSONObject(rewardTypeMap);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                int value = jsonObject.optInt(key);
                this.rewardTypeMap.put(key, value);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Same pattern as parseRewardTypeMap. A value like {"a":"x"} gives the entry a→0, and that 0
     * is sent along in claim requests.
     */
    private void parseGoldMap() {
        goldMap.clear();
        String goldMap = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "goldMap");
        try {
            JSONObject jsonObject = new JSONObject(goldMap);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                int value = jsonObject.optInt(key);
                this.goldMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a JSON array such as [1,2,3] into [1,2,3]. Non-numeric elements become 0, and a
     * malformed string leaves the list empty, which then blocks PROGRAM_FINISHED queries.
     */
    private void parseRewardTypes() {
        rewardTypes.clear();
        String rewardTypesStr = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "rewardTypes");
        try {
            JSONArray jsonArray = new JSONArray(rewardTypesStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                rewardTypes.add(jsonArray.optInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * open=true resumes at once, but only when the player is not playing. open=false pauses after
     * delayMilli, only on the first such call, and that call uses up isFirstOpen even when nothing
     * is sent. Both branches send the same toggle call; playerPlaying decides whether it goes out.
     */
    public void togglePlayer(boolean open, long delayMilli) {
        if (open) {
            if (!playerPlaying) {
                PlayerActionBridge.toggle(getClass());
            }
        } else {
            if (isFirstOpen) {
                isFirstOpen = false;
                if (playerPlaying) {
                    // playerPlaying is checked now, not when the delayed call runs, so a change to
                    // the player state within delayMilli is not checked again.
                    LiveMainHandler.postDelayed(() -> PlayerActionBridge.toggle(getClass()), delayMilli);
                }
            }
        }
    }

    public boolean isFinishCourse() {
        return finishCourse;
    }

    /**
     * Returns true if a claim ever returned a rewardType 1 item. Otherwise it checks the last
     * status for key "1" with value 4. For example, {"1":4,"2":0} gives true and {"1":2} gives
     * false.
     */
    public boolean logToStayLog() {
        boolean hadReward = false;
        if (this.isH5GetCHuQinReward) {
            hadReward = true;
        } else {
            for (Map.Entry<String, Integer> item : rewardStatus.entrySet()) {
                if ("1".equals(item.getKey())) {
                    if (item.getValue() == 4) {
                        hadReward = true;
                    }
                }
            }
        }
        return hadReward;
    }

    /**
     * finishCourse is called only when a successful status response holds key "3". hadReward is
     * called only for BACK_LIVE_ROOM, on success, failure or error.
     */
    public interface IRewardStatus {
        void hadReward(boolean hadReward);

        void finishCourse(boolean finishCourse);
    }

    /**
     * @param totalDuration ,ms 课程奖励学习时长
     * @param iRewardStatus
     */
    public void getStuRewardStatus(long totalDuration, IRewardStatus iRewardStatus, GetStuRewardType getStuRewardType) {
        // Stores the duration so later box clicks reuse it, then re-parses the config before
        // building the request.
        this.initTotalDuration = totalDuration;
        initHttpConfig();
        mDLLoggerToDebug.d(TAG, "getStuRewardStatus iRewardStatus = " + iRewardStatus + " getStuRewardType = " + getStuRewardType + " rewardTypes = " + rewardTypes);

        // When type 2 is not configured, a PROGRAM_FINISHED trigger returns here with no request
        // and no callbacks.
        if (getStuRewardType == GetStuRewardType.PROGRAM_FINISHED) {
            if (!rewardTypes.contains(2)) {
                mDLLoggerToDebug.d(TAG, "getStuRewardStatus 编程题没配置 不需要请求  return  rewardTypes = " + rewardTypes);
                return;
            }
        }

        ProgramEncourageParams requestParams = commonRequestParams();
        // Rounds milliseconds up to whole minutes. For example, 90,000 ms is 1.5 minutes and
        // becomes 2, 60,000 ms becomes 1, and 0 stays 0.
        int roundedMin = (int) Math.ceil(1.0f * totalDuration / 1000 / 60);
        requestParams.setPlanTime(roundedMin);
        // On first open the full configured list is sent whatever the trigger. After that,
        // PROGRAM_FINISHED sends [2], FINISH_COURSE sends [3], BACK_LIVE_ROOM sends the full list,
        // and the other triggers set no types here.
        if (isFirstOpen) {
            requestParams.setRewardTypes(rewardTypes);
        } else {
            if (getStuRewardType == GetStuRewardType.PROGRAM_FINISHED) {
                driver.setProgramSubmit(false);//编程题被提交过之后置为false；
                // This local list shadows the field only inside this block. Claims made on success
                // still send the full configured field list.
                ArrayList<Integer> rewardTypes = new ArrayList<>();
                rewardTypes.add(2);
                requestParams.setRewardTypes(rewardTypes);
            } else if (getStuRewardType == GetStuRewardType.FINISH_COURSE) {
                ArrayList<Integer> rewardTypes = new ArrayList<>();
                rewardTypes.add(3);
                requestParams.setRewardTypes(rewardTypes);
            } else if (getStuRewardType == GetStuRewardType.BACK_LIVE_ROOM) {
                requestParams.setRewardTypes(rewardTypes);
            }
        }
        mDLLoggerToDebug.d(TAG, "getStuRewardStatus requestParams = " + requestParams.toString() + " getStuRewardType = " + getStuRewardType);

        httpManager.getStuRewardStatus(requestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                mDLLoggerToDebug.d(TAG, "getStuRewardStatus onPmSuccess json = " + jsonObject.toString());
                String rewardsStatusStr;
                // Cleared before parsing, so if the body fails to parse, every check below sees an
                // empty map and no callback or claim follows from status values.
                rewardStatus.clear();
                try {
                    // optString returns the nested rewardsStatus object as JSON text, which is
                    // then parsed into key/value pairs.
                    JSONObject jsonObjectStr = new JSONObject(jsonObject.toString());
                    rewardsStatusStr = jsonObjectStr.optString("rewardsStatus");
                    JSONObject rewardsStatusJson = new JSONObject(rewardsStatusStr);
                    Iterator<String> iterator = rewardsStatusJson.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        int value = rewardsStatusJson.optInt(key);
                        rewardStatus.put(key, value);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    mDLLoggerToDebug.d(TAG, "getStuRewardStatus onPmSuccess JSONException e = " + e1.toString());
                }
                // Only key "3" sets finishCourse. If the course is not finished on first open, a
                // first-arrival log is also sent.
                for (Map.Entry<String, Integer> item : rewardStatus.entrySet()) {
                    if (item.getKey().equals("3")) {
                        finishCourse = item.getValue() == 4;
                        if (!finishCourse && isFirstOpen) {
                            ProgramEncourageLog.sno(dlLogger, "first_arrive_times", "times", "1");
                        }
                        if (iRewardStatus != null) {
                            iRewardStatus.finishCourse(finishCourse);
                        }
                    }
                }
                boolean hadReward = false;
                // hadReward is true when any reward type has status 4. For example, {"1":0,"3":4}
                // gives true.
                for (Map.Entry<String, Integer> item : rewardStatus.entrySet()) {
                    if (item.getValue() == 4) {
                        hadReward = true;
                        break;
                    }
                }
                // Called before the switch, so a BACK_LIVE_ROOM caller gets its callback whatever
                // the statuses lead to below.
                handleBackRoom(hadReward, iRewardStatus, getStuRewardType);
                switch (getStuRewardType) {
                    // A status of 4 for key "2" claims with the full configured field list, not
                    // just [2].
                    case PROGRAM_FINISHED://编程题答案提交
                        for (Map.Entry<String, Integer> item : rewardStatus.entrySet()) {
                            if (item.getKey().equals("2")) {
                                if (item.getValue() == 4) {
                                    updateStuRewardStatus(rewardTypes);
                                }
                            }
                        }
                        break;
                    case FINISH_COURSE://学完全课
                        for (Map.Entry<String, Integer> item : rewardStatus.entrySet()) {
                            if (item.getKey().equals("3")) {
                                if (item.getValue() == 4) {
                                    updateStuRewardStatus(rewardTypes);
                                }
                            }
                        }
                        break;
                    // Loads the H5 at most once, and only when some status equals 4.
                    case FIRST_ENTER_ROOM:
                        for (Map.Entry<String, Integer> item : rewardStatus.entrySet()) {
                            if (item.getValue() == 4) {
                                loadCommonH5();
                                break;
                            }
                        }
                        break;
                    case BOX_CLICK:
                        loadCommonH5();
                        break;
                }
                // Runs after every successful response whatever the trigger, but creates and adds
                // the box only once.
                if (rewardBoxView == null) {
                    rewardBoxView = new RewardBoxView(mContext, ProgramEncourageBll.this);
                    mLiveRoomProvider.addView(driver, rewardBoxView, H5_TAG, new LiveViewRegion("live_video"));
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // A failed query tells a BACK_LIVE_ROOM caller false and closes the H5. No box
                // view is created on this path.
                super.onPmFailure(error, msg);
                mDLLoggerToDebug.d(TAG, "getStuRewardStatus onPmFailure error = " + error.toString() + "  msg = " + msg);
                handleBackRoom(false, iRewardStatus, getStuRewardType);
                CommonH5EventBridge.closeCommonH5(getClass(), H5URL);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mDLLoggerToDebug.d(TAG, "getStuRewardStatus onPmError responseEntity = " + responseEntity.getErrorMsg());
                handleBackRoom(false, iRewardStatus, getStuRewardType);
                CommonH5EventBridge.closeCommonH5(getClass(), H5URL);
            }
        });
    }

    /**
     * Forwards hadReward only for the BACK_LIVE_ROOM trigger and only when a callback was given.
     */
    private void handleBackRoom(boolean hadReward, IRewardStatus iRewardStatus, GetStuRewardType getStuRewardType) {
        if (iRewardStatus != null) {
            if (getStuRewardType == GetStuRewardType.BACK_LIVE_ROOM) {
                iRewardStatus.hadReward(hadReward);
            }
        }
    }

    /**
     * Builds the fields shared by status and claim requests. User and plan ids that don't parse as
     * integers are sent as 0.
     */
    private ProgramEncourageParams commonRequestParams() {
        ProgramEncourageParams params = new ProgramEncourageParams();
        PlanInfoProxy planInfoProxy = mDataStorage.getPlanInfo();
        CourseInfoProxy courseInfoProxy = mDataStorage.getCourseInfo();
        int stuId = XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0);
        params.setPlanId(XesConvertUtils.tryParseInt(planInfoProxy.getId(), 0));
        params.setStuId(stuId);
        params.setBizId(planInfoProxy.getBizId());
        params.setClassId(courseInfoProxy.getClassId());
        return params;
    }

    /*获取到的奖励列表，调用接口，更新用户奖励的状态*/
    public void updateStuRewardStatus(List<Integer> rewardTypes) {
        // Claims the given reward types with the gold map. On success it shows either a single or
        // a combined result and fires gold events.
        ProgramEncourageParams requestParams = commonRequestParams();
        requestParams.setRewardTypes(rewardTypes);
        requestParams.setGoldMap(goldMap);
        mDLLoggerToDebug.d(TAG, "updateStuRewardStatus requestParams = " + requestParams.toString());

        httpManager.updateStuRewardStatus(requestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Closes the H5 page before parsing, so it closes even when the data turns out
                // empty.
                CommonH5EventBridge.closeCommonH5(getClass(), H5URL);
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                mDLLoggerToDebug.d(TAG, "updateStuRewardStatus onPmSuccess json = " + jsonObject.toString());
                EncourageUpdateBean encourageUpdateBean = GsonUtils.fromJson(jsonObject.toString(),
                        EncourageUpdateBean.class);
                mDLLoggerToDebug.d(TAG, "updateStuRewardStatus onPmSuccess GsonUtils.fromJson 解析成功 encourageUpdateBean = " + encourageUpdateBean.toString());
                List<EncourageUpdateBean.DataBean> data = encourageUpdateBean.data;
                mDLLoggerToDebug.d(TAG, "updateStuRewardStatus beans = " + data);
                // Empty or missing data returns here after the H5 closes, with no player resume
                // and no result shown.
                if (data == null || data.isEmpty()) {
                    return;
                }
                // One item with rewardType 1 is enough to set the sticky flag for all later calls.
                for (EncourageUpdateBean.DataBean datum : data) {
                    if (datum.rewardType == 1) {
                        isH5GetCHuQinReward = true;
                        break;
                    }
                }
                // Resumes the player at once only when no rewardType 1 item has been seen so far.
                if (!isH5GetCHuQinReward) {
                    togglePlayer(true, 0);
                }
                int size = data.size();
                // A single item with rewardEncourageType 1 shows the gold pager and fires gold.
                // Type 2 shows the card through CommonBoxBridge. Other values show nothing but
                // still log.
                if (size == 1) {
                    EncourageUpdateBean.DataBean dataBean = data.get(0);
                    if (dataBean.rewardEncourageType == 1) {
                        resultPager.showSingleReward(ProgramEncourageResultPager.Type.SINGLE, dataBean, isH5GetCHuQinReward);
                        int gold = dataBean.goldNum;
                        updateGoldEvent(gold);
                    } else if (dataBean.rewardEncourageType == 2) {
                        String cardInfoJson = GsonUtils.toJson(dataBean.cardInfo);
                        mDLLoggerToDebug.d(TAG, "updateStuRewardStatus  cardInfo json = " + cardInfoJson);
                        CommonBoxBridge.showBox(ProgramEncourageBll.class, cardInfoJson);
                        ProgramEncourageLog.sno(dlLogger, "card", "Y");
                    }
                    if (dataBean.rewardType == 1) {
                        ProgramEncourageLog.sno(dlLogger, "arriveclass_show", "arriveclass");
                        ProgramEncourageLog.sno(dlLogger, "arriveclass_click", "Y");
                    }
                    if (dataBean.rewardType == 2) {
                        ProgramEncourageLog.sno(dlLogger, "answer", "Y");
                    }
                    ProgramEncourageLog.sno(dlLogger, "class_click", "receivepart");
                } else {
                    // When there are several items, the last item of each reward type wins and
                    // unknown types are dropped.
                    EncourageUpdateBean.DataBean dataBean1 = null;//上课激励
                    EncourageUpdateBean.DataBean dataBean2 = null;//编程
                    EncourageUpdateBean.DataBean dataBean3 = null;//卡片
                    for (EncourageUpdateBean.DataBean datum : data) {
                        if (datum.rewardType == 1) {
                            dataBean1 = datum;
                        } else if (datum.rewardType == 2) {
                            dataBean2 = datum;
                        } else if (datum.rewardType == 3) {
                            dataBean3 = datum;
                        }
                    }
                    // Only the gold of types 1 and 2 is added up. For example, type 1 with 10,
                    // type 2 with 5 and a type 3 card give 15.
                    int goldNum = 0;
                    if (dataBean1 != null) {
                        goldNum += dataBean1.goldNum;
                        ProgramEncourageLog.sno(dlLogger, "arriveclass_click", "Y");
                    }
                    if (dataBean2 != null) {
                        goldNum += dataBean2.goldNum;
                        ProgramEncourageLog.sno(dlLogger, "answer", "Y");
                    }
                    if (dataBean3 != null) {
                        ProgramEncourageLog.sno(dlLogger, "card", "Y");
                    }
                    updateGoldEvent(goldNum);
                    resultPager.showDoubleReward(ProgramEncourageResultPager.Type.DOUBLES, dataBean1, dataBean2, dataBean3, isH5GetCHuQinReward);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Failure and error both close the H5 and resume the player if it is paused.
                super.onPmFailure(error, msg);
                mDLLoggerToDebug.d(TAG, "updateStuRewardStatus onPmFailure error = " + error.toString() + "  msg = " + msg);
                CommonH5EventBridge.closeCommonH5(getClass(), H5URL);
                togglePlayer(true, 0);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mDLLoggerToDebug.d(TAG, "updateStuRewardStatus onPmError responseEntity = " + responseEntity.getErrorMsg());
                CommonH5EventBridge.closeCommonH5(getClass(), H5URL);
                togglePlayer(true, 0);
            }
        });
    }

    /**
     * Zero or negative amounts send no event.
     */
    private void updateGoldEvent(int gold) {
        if (gold > 0) {
            AchieveEventBridge.achieveGoldFly(getClass(), 2, gold, false);
        }
    }

    /**
     * Builds the open-H5 payload with display settings and the tag. If a put throws, the partly
     * filled object is still sent.
     */
    private void loadCommonH5() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h5Url", H5URL);
            jsonObject.put("level", 3000);
            jsonObject.put("pub", true);
            jsonObject.put("hideBack", true);
            jsonObject.put("ratio", 3);
            jsonObject.put("h5Tag", H5_TAG);
            jsonObject.put("urlparmas", new JSONObject());
            JSONObject extraUrlArgs = getH5ExtraJSONObject();
            jsonObject.put("extraUrlArgs", extraUrlArgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDLLoggerToDebug.d(TAG, "loadCommonH5  data = " + jsonObject.toString());
        CommonH5EventBridge.loadCommonH5(getClass(), jsonObject);
    }


    /**
     * Packs firstOpen, the configured types, a snapshot of rewardStatus and the type map for the
     * page. If rewardTypes fails to parse as an array, the keys after it are skipped and only
     * firstOpen is sent.
     */
    private JSONObject getH5ExtraJSONObject() {
        String rewardTypeStr, rewardTypeMapStr;
        boolean firstOpen;
        JSONObject arg = new JSONObject();
        try {
            firstOpen = isFirstOpen;
            arg.put("firstOpen", firstOpen);

            rewardTypeStr = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "rewardTypes");
            JSONArray jsonArray = new JSONArray(rewardTypeStr);
            arg.put("rewardTypes", jsonArray);
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Integer> item : rewardStatus.entrySet()) {
                jsonObject.put(item.getKey(), item.getValue());
            }
            arg.put("rewardsStatus", jsonObject);

            rewardTypeMapStr = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "rewardTypeMap");
            jsonObject = new JSONObject(rewardTypeMapStr);
            arg.put("rewardTypeMap", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XesLog.d(TAG, "loadCommonH5  extArgParam= " + arg.toString());
        return arg;
    }

    /**
     * Hides the box, counts the click, and queries again with the stored duration and no callback.
     * A successful response then always loads the H5.
     */
    @Override
    public void onClickBox() {
        if (rewardBoxView != null) {
            rewardBoxView.show(false);
        }

        clickBoxCount++;
        ProgramEncourageLog.sno(dlLogger, "box_click", "click", "1");

        getStuRewardStatus(initTotalDuration, GetStuRewardType.BOX_CLICK);
    }

    /**
     * Does nothing until the first successful status query has created the box.
     */
    public void setBoxViewState(boolean isShow) {
        if (rewardBoxView != null) {
            rewardBoxView.show(isShow);
        }
    }

    /**
     * Shorthand for a query with no callback.
     */
    public void getStuRewardStatus(long totalDuration, GetStuRewardType getStuRewardType) {
        getStuRewardStatus(totalDuration, null, getStuRewardType);
    }

    /**
     * Uses NONE, so success runs only the shared handling and nothing from the switch.
     */
    public void getStuRewardStatus(long duration, IRewardStatus iRewardStatus) {
        getStuRewardStatus(duration, iRewardStatus, GetStuRewardType.NONE);
    }

    /**
     * After this, togglePlayer(false, …) never pauses, and queries no longer take the first-open
     * path that sends every configured type.
     */
    public void onDestroy() {
        isFirstOpen = false;
        clickBoxCount = 0;
    }

    private static void noopClick(View view) {
    }

    /**
     * Callers must keep this in step with the real player, because togglePlayer relies on it to
     * decide whether to send a toggle.
     */
    public void setPlayerPlayState(boolean state) {
        playerPlaying = state;
    }
}
