/*
 * Fetches the student's cards, then marks as used each card that local question records list as
 * used. run() posts a JSON body with bizId 3 and numeric planId and stuId. On success with data,
 * the cards are parsed, passed to the courseware log, and merged with the stored entries for this
 * student and interaction through mergeCardList, which sets used to 1 on matches. Every callback
 * counts down the shared latch, so getCardList() must be read after the wait, and it is null
 * unless that success path ran.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.GameCourseParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.CardBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.log.LiveGameCourseWareLog;
import com.evrirex.parentsmeeting.modules.livebusiness.question.GameQuestionDBManager;
import com.evrirex.parentsmeeting.modules.livebusiness.question.GameQuestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取卡牌列表
 */
public class GetCardListRunnableLive implements Runnable, IGetCardListAction {
    private final String mStuId;
    private final LiveHttpManager mHttpManager;
    private final CountDownLatch mDoneSingle;
    private final DLLoggerToDebug mLogToFile;
    /**
     * Business logger for the courseware card list event, apart from mLogToFile, which takes the
     * debug text lines.
     */
    private final ILiveLogger mDLLogger;
    private final String mLiveId;
    private final String mUrl;
    /**
     * Used only to look up stored question entries when marking used cards.
     */
    private final String mInteractionId;
    /**
     * Used only as context for the card list log event.
     */
    private final String mCourseWareId;

    private List<CardBean> mCardList;


    public GetCardListRunnableLive(LiveHttpManager httpManager, String url, CountDownLatch doneSingle,
                                   String courseWareId, String interactionId,
                                   String liveId, String stuId,
                                   ILiveLogger dlLogger, DLLoggerToDebug logToFile) {
        this.mDoneSingle = doneSingle;
        this.mInteractionId = interactionId;
        this.mCourseWareId = courseWareId;
        this.mLiveId = liveId;
        this.mStuId = stuId;
        this.mUrl = url;
        this.mHttpManager = httpManager;
        this.mLogToFile = logToFile;
        this.mDLLogger = dlLogger;
    }


    @Override
    public void run() {
        mLogToFile.d("开始获取卡牌列表 url = " + mUrl);
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike GetCardListRunnable, this request sends a JSON body with camelCase keys and
            // ids converted to longs, not form params with string values.
            jsonObject.put("bizId", 3);
            jsonObject.put("planId", XesConvertUtils.stringToLong(mLiveId));
            jsonObject.put("stuId", XesConvertUtils.stringToLong(mStuId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole body is given as one JSON string, so no body params are added.
        requestParams.setJson(jsonObject.toString());

        mHttpManager.sendJsonPostDefaultWithAutoRetry(mUrl, requestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                JSONObject data = (JSONObject) responseEntity.getJsonObject();
                mLogToFile.d("获取卡牌列表成功 data = " + data);
                if (data != null) {
                    JSONArray cardsArray = data.optJSONArray("cards");
                    mCardList = GameCourseParser.parseCardBean(cardsArray);
                    // Logging runs before mergeCardList, so it receives the list before local used
                    // flags are set.
                    LiveGameCourseWareLog.getCardList(mDLLogger, mCourseWareId, mCardList);

                    // The database query runs inside the success callback, on whatever thread
                    // delivers it.
                    List<GameQuestionEntity> list =
                            GameQuestionDBManager.getQuestionsByInteractId(mStuId, mInteractionId);
                    // 用于标记已经使用的卡
                    mergeCardList(mCardList, list);

                    // Counted down only after the merge, so a waiter sees the used flags already
                    // applied.
                    mDoneSingle.countDown();
                } else {
                    mDoneSingle.countDown();
                }
            }


            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mLogToFile.d("获取卡牌列表失败 data = " + responseEntity.getBusinessCode() + " , " + responseEntity.getErrorMsg());
                mDoneSingle.countDown();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mDoneSingle.countDown();
            }
        });
    }


    @Override
    public List<CardBean> getCardList() {
        return mCardList;
    }


    /**
     * Sets used to 1 on every card whose id matches a used card id in the stored entries; it never
     * clears a flag. It returns early if either list is empty or if no entry has a used id above
     * 0. Example: entries with usedCardId 12 and 0 give usedList [12]; of cards "12" and "7", only
     * "12" gets used = 1.
     */
    private void mergeCardList(List<CardBean> cardList, List<GameQuestionEntity> list) {
        if (XesEmptyUtils.isEmpty(cardList) || XesEmptyUtils.isEmpty(list)) {
            return;
        }
        List<Integer> usedList = new ArrayList<>();
        for (GameQuestionEntity entity : list) {
            // Ids of 0 or below mean no card was used for that entry and are skipped.
            if (entity.getUsedCardId() > 0) {
                usedList.add(entity.getUsedCardId());
            }
        }
        if (XesEmptyUtils.isEmpty(usedList)) {
            return;
        }
        for (CardBean card : cardList) {

            // The string card id is converted to int so contains can compare it, through boxed
            // Integer equality, with the stored ids; each card costs a linear scan of usedList.
            if (usedList.contains(XesConvertUtils.stringToInt(card.cardId))) {
                card.used = 1;
            }
        }
    }

}
