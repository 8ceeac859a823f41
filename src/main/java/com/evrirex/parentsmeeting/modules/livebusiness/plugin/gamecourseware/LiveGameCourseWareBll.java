/*
 * Runs the live-class side of the card game courseware: the driver passes in game states, and this
 * class builds request bodies and page messages from them and keeps each answered question in a
 * local database keyed by user and interaction id. Answers the page reports reach onReceiveAnswer,
 * which merges them into one GameQuestionEntity and stores it. submitAnswer later reads those rows
 * back, posts them through the inherited submitAnswer, and also uploads card ids and summed
 * damage. showRank fetches rank data before reloading the pager, so onRankLoadComplete can push
 * the cached response into the page. releaseCourseWare deletes the stored rows and nulls
 * mInteractId, so it belongs after submitting and ranking for the same game.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware;

import android.text.TextUtils;
import android.util.Log;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.AnswerBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.CardBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.ExtraInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http.GetAnswerHistoryRunnableLive;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http.GetCardListRunnableLive;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http.GetUserListRunnableLive;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http.IGetAnswerAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http.IGetCardListAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http.IGetUserListAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.log.LiveGameCourseWareLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.utils.RankUrlExpander;
import com.evrirex.parentsmeeting.modules.livebusiness.question.GameQuestionDBManager;
import com.evrirex.parentsmeeting.modules.livebusiness.question.GameQuestionEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纯直播模式的卡牌游戏业务类
 *
 */
public class LiveGameCourseWareBll extends GameCourseWareBll {
    /**
     * 是否是回放
     */
    private boolean isPlayback;

    /**
     * 排行榜的数据
     */
    private JSONObject mRankData;

    /**
     * 排行榜页面地址
     */
    private String mRankPageUrl;

    /**
     * 获取排行榜数据的接口地址
     */
    private final String mGetCardGameRank;

    /**
     * Every endpoint is read from the plugin's init module JSON. The rank page URL is expanded
     * with the plan id and user id only once, here, so it keeps the ids present at construction.
     */
    LiveGameCourseWareBll(BaseLivePluginDriver context, ILiveRoomProvider liveRoomProvider, boolean isPlayback) {
        super(context, liveRoomProvider);
        String moduleJsonStr = context.getInitModuleJsonStr();
        String mOriginalUrl = LivePluginConfigUtil.getStringValue(moduleJsonStr, "rankPage");
        mRankPageUrl = RankUrlExpander.expandUrl(mOriginalUrl, liveRoomProvider.getDataStorage().getPlanInfo().getId(),
                liveRoomProvider.getDataStorage().getUserInfo().getId());
        mCardListUrl = LivePluginConfigUtil.getStringValue(moduleJsonStr, "myTopCardsDetail");
        mUploadGameDataUrl = LivePluginConfigUtil.getStringValue(moduleJsonStr, "submitCardGameResult");
        mSubmitAnswerUrl = LivePluginConfigUtil.getStringValue(moduleJsonStr, "submitCourseWareV2");
        mUserListUrl = LivePluginConfigUtil.getStringValue(moduleJsonStr, "getClass4StuInfos");
        mGetCardGameRank = LivePluginConfigUtil.getStringValue(moduleJsonStr, "getCardGameRank");
        this.isPlayback = isPlayback;
    }

    @Override
    protected void onReceiveAnswer(JSONObject jsonObject) {
        // Each element of the data array becomes an AnswerBean. A missing or empty array leaves
        // the list empty, so testId stays null and no submit log is written, but mergeGameQuestion
        // is still called with that raw array.
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        List<AnswerBean> answerBeanList = new ArrayList<>();
        if (jsonArray != null) {
            if (jsonArray.length() > 0) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    AnswerBean answerBean = GameCourseParser.parseAnswer(jsonArray.optJSONObject(i));
                    answerBeanList.add(answerBean);
                }
            }
        }
        // extraInfo supplies the card and aggressivity details used both for the log below and for
        // the merged question.
        ExtraInfo extraInfo = GameCourseParser.parseExtraInfo(jsonObject.optJSONObject("extraInfo"));
        String testId = null;
        if (XesEmptyUtils.isNotEmpty(answerBeanList)) {
            AnswerBean answerBean = answerBeanList.get(0);
            testId = answerBean.testId;
            try {
                // Only the first answer sets testId and drives the log. isRight[0] == 1 counts as
                // correct, and a card counts as used only when cardInfo exists with a non-empty
                // cardId. Any exception thrown here, such as from a null extraInfo or an empty
                // isRight array, is caught, so the question is still merged and stored.
                LiveGameCourseWareLog.submitQuestion(mDLLogger, mCourseWareId, answerBean.id, answerBean.isRight[0] == 1,
                        extraInfo.cardInfo != null && !TextUtils.isEmpty(extraInfo.cardInfo.cardId),
                        extraInfo.aggressivity, extraInfo.cardInfo == null ? null : extraInfo.cardInfo.cardId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 合成题目
        GameQuestionEntity gameQuestion = GameCourseParser.mergeGameQuestion(jsonArray, extraInfo);
        // The merged question is stamped with the current game's ids, so submitAnswer can find it
        // later by user id and interaction id.
        if (gameQuestion != null) {
            gameQuestion.setTestId(testId);
            gameQuestion.setInteractId(mInteractId);
            gameQuestion.setPackageId(mPackageId);
            gameQuestion.setPageIds(mPageIds);
            gameQuestion.setCoursewareId(mCourseWareId);
            gameQuestion.setPlanId(mDataStorage.getPlanInfo().getId());
            gameQuestion.setStuId(mDataStorage.getUserInfo().getId());
            // 存进数据库
            GameQuestionDBManager.insertQuestion(gameQuestion);
        }
    }

    @Override
    protected String adaptTopicData(JSONObject object, long sendTime) {
        // Builds a switchTopic envelope: data.currentTimestamp holds the send time, and
        // data.topicInfo carries curNum as id, testId, interactId renamed to interactionId, and
        // the current mPageId. For example, curNum 3 with sendTime 1000 gives
        // {"type":"switchTopic","data":{"currentTimestamp":1000,"topicInfo":{"id":"3",...}}}.
        // Absent keys become empty strings through optString.
        JSONObject topicJson = new JSONObject();
        try {
            topicJson.put("type", "switchTopic");
            JSONObject topicInfo = new JSONObject();
            topicInfo.put("currentTimestamp", sendTime);

            JSONObject topic = new JSONObject();
            topic.put("id", object.optString("curNum"));
            topic.put("testId", object.optString("testId"));
            topic.put("interactionId", object.optString("interactId"));
            topic.put("pageId", mPageId);
            topicInfo.put("topicInfo", topic);
            topicJson.put("data", topicInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return topicJson.toString();
    }

    @Override
    protected IGetAnswerAction getAnswerAction(CountDownLatch countDownLatch) {
        // In live mode the answer history is keyed by user id and the current interaction id, and
        // the latch is passed on as received.
        return new GetAnswerHistoryRunnableLive(mDataStorage.getUserInfo().getId(), mInteractId,
                countDownLatch);
    }

    @Override
    protected IGetCardListAction getCardListAction(CountDownLatch countDownLatch) {
        return new GetCardListRunnableLive(mLiveHttpManager, mCardListUrl, countDownLatch,
                mCourseWareId, mInteractId, mDataStorage.getPlanInfo().getId(),
                mDataStorage.getUserInfo().getId(), mDLLogger, mLogToFile);
    }

    @Override
    protected IGetUserListAction getUserListAction(CountDownLatch countDownLatch) {
        // The user list is requested for the course's class id, together with the PK group id from
        // getGroupId and the playback flag.
        int classId = mDataStorage.getCourseInfo().getClassId();
        return new GetUserListRunnableLive(mLiveHttpManager, mUserListUrl, countDownLatch, mDataStorage,
                classId, mLogToFile, getGroupId(), isPlayback);
    }

    @Override
    public void showRank() {
        // Showing the rank takes two steps: first the rank data is posted for, and the pager is
        // reloaded with mRankPageUrl only on success. Any error or failure instead shows a toast
        // on the main thread and closes the WebView and the plugin through closeWebView.
        mLogToFile.d("显示排行榜 " + mRankPageUrl);
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            // bizId 3 is the same fixed value submitGameData sends. planId and stuId are converted
            // from their string ids to numbers with stringToLong.
            jsonObject.put("bizId", 3);
            jsonObject.put("planId", XesConvertUtils.stringToLong(mDataStorage.getPlanInfo().getId()));
            jsonObject.put("stuId", XesConvertUtils.stringToLong(mDataStorage.getUserInfo().getId()));
            jsonObject.put("classId", mDataStorage.getCourseInfo().getClassId());
            jsonObject.put("interactionId", mInteractId);
            jsonObject.put("isPlayback", isPlayback ? 1 : 0);
            jsonObject.put("pkId", getGroupId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setJson(jsonObject.toString());
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(mGetCardGameRank, requestParams,
                new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // mRankData is stored before the reload starts, so it is already set when
                        // onRankLoadComplete runs for the rank page.
                        mRankData = (JSONObject) responseEntity.getJsonObject();
                        mPager.reloadUrl(mRankPageUrl);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        AndroidSchedulers.mainThread()
                                .scheduleDirect(() -> XesToastUtils.showToast("网络不稳定，战况加载失败"));
                        closeWebView();
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        AndroidSchedulers.mainThread()
                                .scheduleDirect(() -> XesToastUtils.showToast("网络不稳定，战况加载失败"));
                        closeWebView();
                    }
                });
    }

    @Override
    protected void onRankLoadComplete() {
        // Sends the cached rank response wrapped as {"type":"interfaceData","data":...}. Nothing
        // is sent if the pager has been released or the rank request has not yet succeeded.
        if (mPager != null) {
            if (mRankData != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "interfaceData");
                    jsonObject.put("data", mRankData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mPager.sendToCourseware(jsonObject.toString());
            }
        }
    }

    @Override
    public void closeWebView() {
        // The work is posted to the main thread, so the network callbacks in showRank can call
        // this directly. Nulling mPager stops onRankLoadComplete from sending to a released pager.
        // destroySelf runs even when the pager was already null.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (mPager != null) {
                mPager.releaseCourseWare();
                mPager = null;
            }
            mDriver.destroySelf();
        });
    }

    @Override
    public void releaseCourseWare() {
        // The stored questions are deleted before mInteractId is nulled, because the delete looks
        // them up by that id.
        GameQuestionDBManager.clearGameQuestionsByInteractId(mInteractId);
        mLogToFile.d("游戏结束，销毁WebView");
        mInteractId = null;
    }

    @Override
    public void submitAnswer() {
        // Reads back the rows stored by onReceiveAnswer for this user and game. When none are
        // found, nothing is submitted at all, including the game data.
        List<GameQuestionEntity> gameQuestionEntities = GameQuestionDBManager.getQuestionsByInteractId(mDataStorage.getUserInfo().getId(), mInteractId);

        if (XesEmptyUtils.isNotEmpty(gameQuestionEntities)) {
            JSONArray jsonArray = new JSONArray();
            for (GameQuestionEntity question : gameQuestionEntities) {
                try {
                    // Each stored answer JSON is tagged with the current mPageId. An entry whose
                    // stored text is not valid JSON is skipped, and the rest are still sent.
                    JSONObject jsonObject = new JSONObject(question.getAnswerInfo());
                    jsonObject.put("pageId", mPageId);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // bugId and isBuy are both passed as 0, and the same stored list then feeds the
            // game-data upload.
            submitAnswer(jsonArray, 0, 0, mInteractId);
            submitGameData(gameQuestionEntities);
        }
    }

    /**
     * 调用接口 上传卡牌游戏必要数据
     *
     * @param questions 回答的数据
     */
    private void submitGameData(List<GameQuestionEntity> questions) {
        if (XesEmptyUtils.isEmpty(questions)) {
            return;
        }
        List<Integer> cardIdList = new ArrayList<>();
        // Card ids come from the loaded mCardList, not from the answers. A null or empty list is
        // sent as an empty cardIds array.
        if (XesEmptyUtils.isNotEmpty(mCardList)) {
            for (CardBean cardBean : mCardList) {
                cardIdList.add(XesConvertUtils.stringToInt(cardBean.cardId));
            }
        }

        int aggressivity = 0;
        // totalDamage is the sum of each stored question's aggressivity. For example, three
        // questions with 10, 0 and 25 give 35.
        for (GameQuestionEntity question : questions) {
            aggressivity += question.getAggressivity();
        }
        mLogToFile.d("开始上传游戏数据 url = " + mUploadGameDataUrl);
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject obj = new JSONObject();
        try {
            obj.put("bizId", 3);
            // Unlike showRank, the ids here go through tryParseInt with 0 as the fallback, so a
            // non-numeric user or plan id is sent as 0.
            obj.put("stuId",
                    XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0));
            obj.put("planId",
                    XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0));
            obj.put("interactionId", mInteractId);
            obj.put("classId", mDataStorage.getCourseInfo().getClassId());
            obj.put("cardIds", new JSONArray(cardIdList));
            obj.put("totalDamage", aggressivity);
            obj.put("isPlayback", isPlayback ? 1 : 0);
            obj.put("pkId", getGroupId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setJson(obj.toString());
        // The upload result is only logged. Neither success nor failure changes any state.
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(mUploadGameDataUrl, requestParams,
                new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        mLogToFile.d("上传游戏数据成功：" + "data = " + responseEntity.getJsonObject());
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        mLogToFile.d("上传游戏数据失败：" + "data = " + responseEntity.getJsonObject());
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        mLogToFile.d("上传游戏数据失败：error = " + Log.getStackTraceString(error));
                    }
                });
    }

    @Override
    protected JSONObject getSubmitFutureH5CourseInfo(JSONArray questions, final int bugId,
                                                     final int isBuy, String interactId) {
        // stuId comes from the global logged-in user rather than mDataStorage, and courseWareId
        // and packageId fall back to 0 when they are not numeric. Any exception is reported
        // through LiveCrashReport, and the partly filled object is still returned.
        JSONObject courseInfos = new JSONObject();
        try {
            courseInfos.put("bizid", mDataStorage.getPlanInfo().getBizId());
            courseInfos.put("planId",
                    XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0));
            courseInfos.put("classId", mDataStorage.getCourseInfo().getClassId());
            courseInfos.put("teamId", mDataStorage.getCourseInfo().getTeamId());
            courseInfos.put("stuId",
                    XesConvertUtils.tryParseInt(UserBll.getInstance().getMyUserInfoEntity().getStuId(),
                            0));
            courseInfos.put("stuCouId", mDataStorage.getPlanInfo().getStuCouId());
            courseInfos.put("interactionId", interactId);
            courseInfos.put("courseWareId", XesConvertUtils.tryParseInt(mCourseWareId, 0));
            courseInfos.put("packageId", XesConvertUtils.tryParseInt(mPackageId, 0));
            // pageIds is joined into a comma-separated string and the trailing comma is cut, so
            // [11, 12] gives "11,12". A null or empty array leaves the key out, and entries that
            // are not integers read as 0 through optInt.
            if (mPageIdsArray != null && mPageIdsArray.length() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < mPageIdsArray.length(); i++) {
                    stringBuilder.append(mPageIdsArray.optInt(i)).append(",");
                }
                if (stringBuilder.length() > 0) {
                    courseInfos.put("pageIds", stringBuilder.substring(0, stringBuilder.length() - 1));
                }
            }
            courseInfos.put("testAnswerDetail", questions);
        } catch (Exception e) {
            LiveCrashReport.postCatchedException("GameCourseWareLog", e);
        }
        return courseInfos;
    }

    /**
     * Returns the PK id from the group class share data, or 0 when there is none. It is sent as
     * pkId in the rank and game-data requests and passed as the group id for the user list.
     */
    public int getGroupId() {
        if (mLiveRoomProvider.getDataStorage().getGroupClassShareData() != null) {
            return mLiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId();
        }
        return 0;
    }
}
