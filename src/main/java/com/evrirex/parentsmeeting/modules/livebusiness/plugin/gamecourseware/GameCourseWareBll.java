/*
 * Runs an H5 game courseware inside a live room and relays data between the room and the page.
 * Loading a courseware creates a GameCourseWarePager and, on a background thread, fetches the card
 * list, answer history and user list in parallel before it asks the pager to load the page on the
 * main thread. Init info and topic data that arrive before the page reports "loadComplete" are
 * held in two lock-guarded buffers, and the message handler flushes them, user info first, once
 * the page is ready. Answer messages from the page become two HTTP posts: a game-data report and
 * an answer submission whose state is also saved through QuestionManager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.StaticWeb;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.AnswerBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.CardBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.ExtraInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http.GetAnswerHistoryRunnable;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http.GetCardListRunnable;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http.GetUserListRunnable;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http.IGetAnswerAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http.IGetCardListAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http.IGetUserListAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.log.GameCourseWareLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.utils.NameGetter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.config.Group3v3GameConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most of the work is in protected hooks (adaptTopicData, onReceiveAnswer, submitAnswer, the three
 * action factories, getSubmitFutureH5CourseInfo) that subclasses can override; showRank,
 * closeWebView, submitAnswer() and onRankLoadComplete have empty bodies here, so the H5 messages
 * that reach them have no effect unless a subclass overrides them.
 */
public class GameCourseWareBll {
    protected final BaseLivePluginDriver mDriver;
    protected final Context mContext;
    protected final DataStorage mDataStorage;
    protected final LiveHttpManager mLiveHttpManager;
    protected final DLLogger mDLLogger;
    protected final DLLoggerToDebug mLogToFile;
    protected final ILiveRoomProvider mLiveRoomProvider;
    /**
     * 答题卡的 URL
     */
    protected String mCardListUrl;
    /**
     * 答题记录的 URL
     */
    protected String mAnswerHistoryUrl;
    /**
     * 上传游戏数据的 URL
     */
    protected String mUploadGameDataUrl;
    /**
     * 提交答案的 URL
     */
    protected String mSubmitAnswerUrl;
    /**
     * 用户列表的 URL
     */
    protected String mUserListUrl;
    /**
     * H5课件的模板 ID
     */
    protected String mTemplateId;
    /**
     * Read from testInfo's "packageId"; getSubmitFutureH5CourseInfo sends it through
     * XesConvertUtils.tryParseInt with 0 as the second argument.
     */
    protected String mPackageId;
    /**
     * Read from testInfo's "coursewareId"; it is converted the same way as mPackageId when an
     * answer is submitted.
     */
    protected String mCourseWareId;
    /**
     * H5章节 ID
     */
    protected String mInteractId;
    /**
     * H5课件组件网页
     */
    protected GameCourseWarePager mPager;
    /**
     * 答题卡
     */
    protected List<CardBean> mCardList;
    /**
     * 当前页面的 ID
     */
    protected int mPageId;
    /**
     * 包含的页面 ID
     */
    protected String mPageIds;
    /**
     * The "pageIds" value read as a JSON array; its first element becomes mPageId, e.g. [101, 102]
     * gives mPageId 101, while mPageIds holds the same value as text.
     */
    protected JSONArray mPageIdsArray;
    /**
     * 是否加载完成
     */
    protected boolean isLoadComplete;
    /**
     * Guards mTransmitTopic, so the check of isLoadComplete in transmitTopic and the flush in the
     * "loadComplete" handler cannot interleave.
     */
    private final Object mTopicLock = new Object();
    /**
     * Topic data waiting for the page to finish loading; a newer topic overwrites an unsent one,
     * so only the latest is delivered.
     */
    private String mTransmitTopic;
    /**
     * Guards mTransmitUserInfo, which is written on the background fetch thread and read by the
     * message handler.
     */
    private final Object mUserInfoLock = new Object();
    /**
     * Init info built from the three fetched lists; it is sent once on "loadComplete" and then set
     * back to null.
     */
    private String mTransmitUserInfo;
    /**
     * The last "curNum" forwarded to an already existing pager; -1 lets the first topic through,
     * and it is only assigned in transmitTopic.
     */
    private int mLastPageIndex = -1;

    /**
     * The five endpoint URLs are read once from the plugin's init module JSON, and mContext is
     * taken from the room's weak reference at this point, so later calls use whatever that
     * reference held during construction.
     */
    GameCourseWareBll(BaseLivePluginDriver driver, ILiveRoomProvider liveRoomProvider) {
        mDriver = driver;
        mLiveRoomProvider = liveRoomProvider;
        mContext = liveRoomProvider.getWeakRefContext().get();
        mDataStorage = liveRoomProvider.getDataStorage();
        mLiveHttpManager = liveRoomProvider.getHttpManager();
        mDLLogger = liveRoomProvider.getDLLogger();
        mLogToFile = new DLLoggerToDebug(mDLLogger, "GameCourseWareLog");

        String initModuleJsonStr = driver.getInitModuleJsonStr();
        mCardListUrl = LivePluginConfigUtil.getStringValue(initModuleJsonStr, "cardList");
        mAnswerHistoryUrl = LivePluginConfigUtil.getStringValue(initModuleJsonStr, "historyAnswers");
        mUploadGameDataUrl = LivePluginConfigUtil.getStringValue(initModuleJsonStr, "gameInfoReport");
        mSubmitAnswerUrl = LivePluginConfigUtil.getStringValue(initModuleJsonStr, "submitV2");
        mUserListUrl = LivePluginConfigUtil.getStringValue(initModuleJsonStr, "userList");
    }

    /**
     * 加载课件
     *
     * @param testInfo      题目信息
     * @param pageIndex     页面在对战中的位置
     */
    public void loadCourseWareIfNeed(JSONObject testInfo, int pageIndex) {
        mLogToFile.d("开始加载课件，testInfo = " + testInfo + " ，" + " mPager = " + mPager);
        // A null testInfo clears the courseware ids and returns without releasing or creating a
        // pager.
        if (testInfo == null) {
            mInteractId = null;
            mTemplateId = null;
            mPageIds = null;
            mPageId = 0;
            mPackageId = null;
            mCourseWareId = null;
            mPageIdsArray = null;
            return;
        }
        // optString returns an empty string for a missing key, so these ids are non-null after
        // this point even if the message lacks them.
        mInteractId = testInfo.optString("interactId");
        mTemplateId = testInfo.optString("templateId");
        mPackageId = testInfo.optString("packageId");
        mCourseWareId = testInfo.optString("coursewareId");
        mPageIds = testInfo.optString("pageIds");
        mPageIdsArray = testInfo.optJSONArray("pageIds");
        // With a missing or empty "pageIds" array, mPageId keeps its earlier value instead of
        // being reset.
        if (mPageIdsArray != null && mPageIdsArray.length() > 0) {
            mPageId = mPageIdsArray.optInt(0);
        }

        // The old pager is released first so that only one courseware page exists, and
        // isLoadComplete is cleared so that transmitTopic buffers topics until the new page
        // reports "loadComplete".
        if (mPager != null) {
            mPager.releaseCourseWare();
            mPager = null;
        }
        mLogToFile.d("开始加载课件，mPager为空");
        isLoadComplete = false;
        mPager = new GameCourseWarePager(mContext, mDLLogger, mDriver.getLiveRoomProvider(), mDataStorage.getPlanInfo().getId(),
                mPageIds, mInteractId, onMessage);

        // startLoadPageIndex and previewUrl are kept only for the load logs written by onMessage.
        startLoadPageIndex = pageIndex;
        previewUrl = testInfo.optString("url");
        String ratio = testInfo.optString("ratio");
        getDataAndLoadCourseWare(previewUrl, pageIndex, ratio);
    }

    /**
     * 发送题目数据
     *
     * @param testInfo  题目信息
     */
    public void transmitTopic(JSONObject testInfo, long sendTime) {
        mLogToFile.d("开始发题，testInfo = " + testInfo + " ，" + " mPager = " + mPager + " ，isLoadComplete = "
                + isLoadComplete + " , mLastPageIndex = " + mLastPageIndex);
        // Unlike loadCourseWareIfNeed, a null testInfo here leaves mPageId unchanged.
        if (testInfo == null) {
            mInteractId = null;
            mTemplateId = null;
            mPageIds = null;
            mPackageId = null;
            mCourseWareId = null;
            mPageIdsArray = null;
            return;
        }
        mInteractId = testInfo.optString("interactId");
        mTemplateId = testInfo.optString("templateId");
        mPackageId = testInfo.optString("packageId");
        mCourseWareId = testInfo.optString("coursewareId");
        mPageIds = testInfo.optString("pageIds");
        // "testIndex" is used only when this call has to start the courseware load.
        int pageIndex = testInfo.optInt("testIndex");
        mPageIdsArray = testInfo.optJSONArray("pageIds");
        if (mPageIdsArray != null && mPageIdsArray.length() > 0) {
            mPageId = mPageIdsArray.optInt(0);
        }
        // The topic payload is built before the pager check, so it is ready to be either sent or
        // buffered.
        final String data = adaptTopicData(testInfo, sendTime);
        // With no pager yet, the load is posted to the main thread and the topic is buffered for
        // the "loadComplete" flush; mLastPageIndex is not updated on this path.
        if (mPager == null) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                // 在主线程上再次判空，避免重复加载课件
                if (mPager == null) {
                    loadCourseWareIfNeed(testInfo, pageIndex);
                }
            });
            synchronized (mTopicLock) {
                mTransmitTopic = data;
            }
        } else {
            // Repeated topics for the same page are dropped: with mLastPageIndex 3, a "curNum" of
            // 3 returns here, while 4 is stored and sent or buffered.
            int currentPage = testInfo.optInt("curNum");
            if (mLastPageIndex == currentPage) {
                return;
            }
            mLastPageIndex = currentPage;
            synchronized (mTopicLock) {
                // If the page is still loading, the topic waits in mTransmitTopic and the
                // "loadComplete" handler sends it.
                if (isLoadComplete) {
                    mPager.sendToCourseware(data);
                } else {
                    mTransmitTopic = data;
                }
            }
        }
    }

    /**
     * Hook that turns testInfo and the send time into the string the courseware receives; the
     * default delegates to GameCourseParser.
     */
    protected String adaptTopicData(JSONObject testInfo, long sendTime) {
        return GameCourseParser.adaptTopicData(testInfo, sendTime);
    }

    /**
     * 释放课件
     */
    public void releaseCourseWare() {
        // Only mInteractId and the pager are cleared; the other ids, mLastPageIndex and both
        // buffers keep their values.
        mLogToFile.d("游戏结束，销毁WebView");
        mInteractId = null;
        if (mPager != null) {
            mPager.releaseCourseWare();
            mPager = null;
        }
    }

    public void showRank() {

    }

    public void closeWebView() {

    }

    public void submitAnswer() {

    }

    /**
     * Set on the main thread just before loadCourseWare; 0 means the load has not been started.
     */
    long loadCourseWareStartTime;
    /**
     * The result of mPager.loadCourseWare, reported in the load logs.
     */
    boolean preload;
    private String previewUrl;
    /**
     * Counts "loadStatus" log entries; it starts at 1 and logs while it is at most 20, so at most
     * 20 entries are written for the life of this object.
     */
    private int logIndex = 1;
    private int startLoadPageIndex;
    /**
     * Listener passed to every pager created here; it dispatches on the message's "type", and a
     * message without "type" makes getString throw, which the catch below reports.
     */
    StaticWeb.OnMessage onMessage = new StaticWeb.OnMessage() {
        @Override
        public void postMessage(String className, String classText, JSONObject messager, String eventName) {
            mLogToFile.d("收到来自H5的消息, message = " + messager.toString());
            try {
                String type = messager.getString("type");
                if ("answer".equals(type)) {
                    onReceiveAnswer(messager);
                } else if ("loadComplete".equals(type)) {
                    // If the page reports completion before the timed load started, the logged
                    // load time is fixed at 200 ms instead of being measured.
                    long loadTime = loadCourseWareStartTime == 0 ? 200 : System.currentTimeMillis() - loadCourseWareStartTime;
                    GameCourseWareLog.sno2_3(mDLLogger, mTemplateId, mPageIds, preload, loadTime, null, startLoadPageIndex + "", previewUrl, "N", mInteractId);
                    // 加载完成
                    isLoadComplete = true;
                    if (mPager != null) {
                        mPager.onLoadComplete(className, messager);
                        // 将用户信息发出去
                        synchronized (mUserInfoLock) {
                            if (mTransmitUserInfo != null) {
                                mTransmitUserInfo = GameCourseParser.resetBaseTimeStamp(mTransmitUserInfo, mDataStorage.getRoomData().getServeNowTime());
                                mPager.sendToCourseware(mTransmitUserInfo);
                                mTransmitUserInfo = null;
                            }
                        }
                        // 如果收到了 topic 则发出去
                        synchronized (mTopicLock) {
                            // The buffered topic is sent after the user info and then cleared, so
                            // it is delivered only once.
                            if (mTransmitTopic != null) {
                                mPager.sendToCourseware(mTransmitTopic);
                                mTransmitTopic = null;
                            }
                        }
                    }
                } else if (TextUtils.equals("loadStatus", type)) {
                    if (logIndex <= 20) {
                        GameCourseWareLog.sno2_4(mDLLogger, mTemplateId, mPageIds, startLoadPageIndex + "", previewUrl, messager.optString("data"), messager.optString("loadStatus"), mInteractId);
                        logIndex++;
                    }
                } else if (TextUtils.equals("rankLoadComplete", type)) {
                    onRankLoadComplete();
                } else if (TextUtils.equals("closeWebview", type)) {
                    // H5 通知关闭 WebView
                    closeWebView();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LiveCrashReport.postCatchedException("GameCourseWareLog", e);
            }
        }
    };

    protected void onRankLoadComplete() {

    }

    /**
     * Every entry of "data" is parsed into an AnswerBean, and the first one supplies testId; with
     * no entries testId stays null, and the game data upload and the answer submission run in that
     * order.
     */
    protected void onReceiveAnswer(JSONObject message) {
        JSONArray data = message.optJSONArray("data");
        List<AnswerBean> answerList = new ArrayList<>();
        if (data != null && data.length() > 0) {
            int length = data.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = data.optJSONObject(i);
                AnswerBean answerBean = GameCourseParser.parseAnswer(optJSONObject);
                answerList.add(answerBean);
            }
        }
        ExtraInfo extraInfo = GameCourseParser.parseExtraInfo(message.optJSONObject("extraInfo"));
        int contiRightNum = extraInfo.contiRightNum;
        int answerTime = extraInfo.answerTime;
        String interactionId = extraInfo.interactionId;
        String testId = XesEmptyUtils.isNotEmpty(answerList) ? answerList.get(0).testId : null;
        // 上传游戏相关业务数据
        uploadGameData(extraInfo, testId);

        // 提交答案
        submitAnswer(data, contiRightNum, answerTime, interactionId);
    }

    /**
     * The three factories receive the same latch, which getDataAndLoadCourseWare waits on; each
     * request is built from this room's plan id and user id.
     */
    protected IGetAnswerAction getAnswerAction(CountDownLatch countDownLatch) {
        return new GetAnswerHistoryRunnable(mLiveHttpManager, mAnswerHistoryUrl, countDownLatch,
                mDataStorage.getPlanInfo().getId(), mDataStorage.getUserInfo().getId(), mLogToFile);
    }

    protected IGetCardListAction getCardListAction(CountDownLatch countDownLatch) {
        return new GetCardListRunnable(mLiveHttpManager, mCardListUrl, countDownLatch,
                mDataStorage.getPlanInfo().getId(), mDataStorage.getUserInfo().getId(), mLogToFile);
    }

    protected IGetUserListAction getUserListAction(CountDownLatch countDownLatch) {
        return new GetUserListRunnable(mLiveHttpManager, mUserListUrl, countDownLatch,
                mDataStorage.getPlanInfo().getId(), mDataStorage.getUserInfo().getId(), mLogToFile);
    }

    /**
     * 获取数据加载课件
     *
     * @param pageIndex 页面序号
     */
    private void getDataAndLoadCourseWare(final String previewUrl, final int pageIndex, final String ratio) {
        // Runs on a new thread: the three requests go to the io scheduler, and this thread waits
        // up to 20 seconds for the latch, whose count of 3 matches the three requests.
        Schedulers.newThread().scheduleDirect(() -> {
            int count = 3;
            CountDownLatch countDownLatch = new CountDownLatch(count);
            IGetCardListAction getCardList = getCardListAction(countDownLatch);
            IGetAnswerAction getAnswer = getAnswerAction(countDownLatch);
            IGetUserListAction getUserList = getUserListAction(countDownLatch);
            Schedulers.io().scheduleDirect((Runnable) getCardList);
            Schedulers.io().scheduleDirect((Runnable) getAnswer);
            Schedulers.io().scheduleDirect((Runnable) getUserList);

            try {
                // The boolean result of await is ignored, and an interruption is only printed, so
                // after a timeout the lists below are read in whatever state the requests left
                // them.
                countDownLatch.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mCardList = getCardList.getCardList();
            List<AnswerBean> answerList = getAnswer.getAnswerList();
            JSONArray userList = getUserList.getUserList();
            // The init info is stored before the page load is posted, so it is normally already
            // buffered when "loadComplete" arrives.
            synchronized (mUserInfoLock) {
                mTransmitUserInfo = GameCourseParser.adaptInitInfo(answerList, mCardList, userList,
                        NameGetter.getShowName(mDataStorage.getUserInfo().getName()), mDataStorage.getUserInfo().getAvatar(),
                        mDataStorage.getRoomData().getServeNowTime());
            }
            // 埋点
            GameCourseWareLog.sno2_2(mDLLogger, mTemplateId, mPageIds, pageIndex + "", previewUrl, mInteractId);

            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    // The pager may have been released or replaced during the wait; the load uses
                    // the pager and mInteractId as they are when this runs.
                    if (mPager != null) {
                        loadCourseWareStartTime = System.currentTimeMillis();
                        preload = mPager.loadCourseWare(mDriver, mInteractId, previewUrl, ratio);
                        GameCourseWareLog.sno2_1(mDLLogger, preload ? "1" : "0", "Y", "", mInteractId);
                    }
                }
            });
        });
    }

    /**
     * 上传游戏业务数据
     *
     * @param extraInfo 游戏附加信息
     */
    private void uploadGameData(ExtraInfo extraInfo, String testId) {
        mLogToFile.d("开始上传游戏数据 url = " + mUploadGameDataUrl);
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // An empty interaction id from the page falls back to the current mInteractId.
        String interactionId = !TextUtils.isEmpty(extraInfo.interactionId) ? extraInfo.interactionId : mInteractId;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("plan_id", XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0));
            jsonObject.put("user_id", XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0));
            jsonObject.put("interaction_id", interactionId);
            jsonObject.put("test_id", XesConvertUtils.tryParseInt(testId, 0));
            jsonObject.put("aggressivity", extraInfo.aggressivity);
            jsonObject.put("conti_right_num", extraInfo.contiRightNum);
            // 卡牌信息
            int cardId = 0;
            int isCardConsumed = 0;
            // Without card info, card id and consumed flag both stay 0; a cardState of true is
            // sent as 0 (not consumed) and false as 1 (consumed).
            if (extraInfo.cardInfo != null) {
                cardId = XesConvertUtils.tryParseInt(extraInfo.cardInfo.cardId, 0);
                isCardConsumed = extraInfo.cardInfo.cardState ? 0 : 1;
            }
            jsonObject.put("card_id", cardId);
            // 卡的消耗状态，1 被消耗，0 未被消耗
            jsonObject.put("is_card_consumed", isCardConsumed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpRequestParams.setJson(jsonObject.toString());
        // This report uses the auto-retry post, and its callbacks only log the outcome.
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(mUploadGameDataUrl, httpRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                mLogToFile.d("上传游戏数据成功：data = " + responseEntity.getJsonObject());
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mLogToFile.d("上传游戏数据失败：data = " + responseEntity.getJsonObject());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mLogToFile.d("上传游戏数据失败：error = " + Log.getStackTraceString(error));
            }
        });
    }

    /**
     * 提交答案
     *
     * @param data          消息内容
     * @param contiRightNum 连对数
     * @param answerTime    答题时长
     */
    protected void submitAnswer(JSONArray data, int contiRightNum, int answerTime, String interactionId) {
        mLogToFile.d("开始提交答案 url = " + mSubmitAnswerUrl);
        // The interaction id resolves the same way as in uploadGameData, and it keys both the
        // saved answer state and the later lookup on success.
        String id = !TextUtils.isEmpty(interactionId) ? interactionId : mInteractId;
        JSONObject jsonObject = getSubmitFutureH5CourseInfo(data, contiRightNum, answerTime, id);
        // The answer state is saved with isAnswer 1 before the request, so a local record exists
        // even if the post fails; success reloads it by id and sets isSubmit 1.
        final AnswerStateEntity answerStateEntity = new AnswerStateEntity();
        answerStateEntity.setInterectionId(id);
        answerStateEntity.setIsAnswer(1);
        answerStateEntity.setAnswerData(jsonObject.toString());
        answerStateEntity.setSubmitUrl(mSubmitAnswerUrl);
        answerStateEntity.setPlanId(mDataStorage.getPlanInfo().getId());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The plan start stamp is multiplied by 1000 as seconds to milliseconds, then formatted as
        // yyyyMMdd with the formatter's default time zone.
        String planDate = sdf.format(new Date(mLiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime() * 1000L));
        answerStateEntity.setPlanDate(planDate);
        answerStateEntity.setTestType(112);
        QuestionManager.getInstance().saveAnswerState(answerStateEntity);
        HttpRequestParams httpPostParams = new HttpRequestParams();
        httpPostParams.setJson(jsonObject.toString());
        long requestTime = System.currentTimeMillis();
        String interactId = id;
        // Unlike the game data report, this post uses sendJsonPost, not the auto-retry variant.
        mLiveHttpManager.sendJsonPost(mSubmitAnswerUrl, httpPostParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                mLogToFile.d("提交答案成功 data = " + responseEntity.getJsonObject());
                long costTime = System.currentTimeMillis() - requestTime;
                GameCourseWareLog.sno100_3(mDLLogger, "Y", costTime, null, interactionId);
                AnswerStateEntity answerStateEntity1 = QuestionManager.getInstance().getAnswerState(interactId);
                if (answerStateEntity1 != null) {
                    answerStateEntity1.setIsSubmit(1);
                    QuestionManager.getInstance().saveAnswerState(answerStateEntity1);
                }
                // Only in class mode is "panel.continueProgress" read and passed to
                // ResultViewBridge; a missing panel or progress object throws inside the try and
                // is reported instead of failing the callback.
                if (LiveBussUtil.isInClassMode(
                        mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                    try {
                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        JSONObject continueProgress = jsonObject.optJSONObject("panel").optJSONObject("continueProgress");
                        ResultDataEntity.ContinueProgress data =
                                new Gson().fromJson(continueProgress.toString(),
                                        ResultDataEntity.ContinueProgress.class);
                        ResultViewBridge.resultContinueData(data);
                    } catch (Exception e) {
                        LiveCrashReport.postCatchedException(Group3v3GameConfig.TAG, e);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mLogToFile.d("提交答案失败 error = " + Log.getStackTraceString(error));
                long costTime = System.currentTimeMillis() - requestTime;
                GameCourseWareLog.sno100_3(mDLLogger, "N", costTime, msg, interactionId);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mLogToFile.d("提交答案失败 data = " + responseEntity.getJsonObject());
                long costTime = System.currentTimeMillis() - requestTime;
                GameCourseWareLog.sno100_3(mDLLogger, "N", costTime, responseEntity.getErrorMsg(), interactionId);
            }
        });
    }

    /**
     * Builds the submission body; isPlayback is always 0 and isForce always true, and if any put
     * throws, the object built so far is returned with the error reported.
     */
    protected JSONObject getSubmitFutureH5CourseInfo(JSONArray data, int contiRightNum, int answerTime, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("planId", XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0));
            jsonObject.put("bizid", mDataStorage.getPlanInfo().getBizId());
            jsonObject.put("stuId", XesConvertUtils.tryParseInt(UserBll.getInstance().getMyUserInfoEntity().getStuId(), 0));
            jsonObject.put("interactionId", id);
            jsonObject.put("teamId", mDataStorage.getCourseInfo().getTeamId());
            jsonObject.put("classId", mDataStorage.getCourseInfo().getClassId());
            jsonObject.put("packageId", XesConvertUtils.tryParseInt(mPackageId, 0));
            jsonObject.put("pageIds", mPageIds);
            jsonObject.put("courseWareId", XesConvertUtils.tryParseInt(mCourseWareId, 0));
            jsonObject.put("isPlayback", 0);
            jsonObject.put("contiRightNum", contiRightNum);
            jsonObject.put("answerTimeDuration", answerTime);
            jsonObject.put("isForce", true);
            // org.json removes the key when the value is null, so a message without a "data" array
            // is submitted without "testAnswerDetail".
            jsonObject.put("testAnswerDetail", data);
        } catch (Exception e) {
            LiveCrashReport.postCatchedException("GameCourseWareLog", e);
        }
        return jsonObject;
    }

}
