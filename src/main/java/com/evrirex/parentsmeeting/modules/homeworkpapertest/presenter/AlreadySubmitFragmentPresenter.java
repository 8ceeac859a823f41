/*
 * Loads a submitted homework's objective questions and ranking data in one request and hands both
 * to the fragment view. getHomeworkInfo reads its request keys from the fragment arguments, posts
 * a loading event on the EventBus, then calls the homework API. On success the response is read
 * twice: once into question entities and once for rank fields, gold count and a top-ten list.
 * Failures and errors forward only a message to the view.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonParseException;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.AlreadySubmitFragmentContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.TopRankingEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkObjectiveHttpResponseParser;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlreadySubmitFragmentPresenter implements AlreadySubmitFragmentContract.Presenter {

    private AlreadySubmitFragmentContract.View mView;

    public AlreadySubmitFragmentPresenter(AlreadySubmitFragmentContract.View view) {
        this.mView = view;
    }

    @Override
    public void getHomeworkInfo(final Context mContext, final DataLoadEntity mDataLoadEntityMain, Bundle mArguments) {
        // Each key must be present: the int casts unbox the stored value, so a missing
        // homeworkStatus or isTest gives null and throws NullPointerException before any request
        // is sent.
        String commitId = ((String) mArguments.get("commitId"));
        String homeworkId = ((String) mArguments.get("homeworkId"));
        int homeworkStatus = ((int) mArguments.get("homeworkStatus"));
        int isTest = ((int) mArguments.get("isTest"));
        String tokenId = ((String) mArguments.get("tokenId"));
        String courseId = ((String) mArguments.get("courseId"));
        // beginLoading marks the shared load entity as in progress; the same entity is given to
        // the callback and later switched by webDataSuccess.
        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(mDataLoadEntityMain.beginLoading()));
        HomeWorkApis.getInstance(mContext).getHomeWorkObjectiveInfo(courseId, commitId, homeworkId, homeworkStatus, isTest, tokenId, new HttpCallBack(mDataLoadEntityMain) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                List<QuestionEntity> questionEntityList = HomeWorkObjectiveHttpResponseParser.getInstance()
                        .parserHomeWorkObjectiveInfo(responseEntity);
                JSONObject mJsonObject = (JSONObject) responseEntity.getJsonObject();
                String rank = "";
                int rankNum = 0;
                String scoreMsg = "";
                List<TopRankingEntity> topRankingEntityList = null;
                try {
                    // The opt getters fall back to defaults, so a missing rank gives an empty
                    // string, a missing rank_num gives 0, and an absent top_ten passes a null
                    // array to the parser.
                    rank = mJsonObject.optString("rank");
                    rankNum = mJsonObject.optInt("rank_num");
                    scoreMsg = mJsonObject.optString("score_msg");
                    JSONArray mTopTenJsonArray = mJsonObject.optJSONArray("top_ten");
                    topRankingEntityList = HomeWorkObjectiveHttpResponseParser.getInstance()
                            .parseTopTenArray(mTopTenJsonArray);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                int goldNum = 0;
                try {
                    // Unlike the fields above, getInt throws when gold_num is missing or not
                    // numeric; the catch keeps goldNum at 0 and the rest of the success path still
                    // runs.
                    goldNum = mJsonObject.getInt("gold_num");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String gradeId = "";
                // The grade comes from the first question only; an empty or null list, or a null
                // first entry, leaves gradeId as an empty string.
                if (questionEntityList != null && !questionEntityList.isEmpty()) {
                    QuestionEntity questionEntity = questionEntityList.get(0);
                    if (questionEntity != null) {
                        gradeId = questionEntity.getGradeId();
                    }
                }
                // Homework data is delivered before ranking data, and the success loading event is
                // posted only after both view calls return.
                mView.getHomeworkInfoSuccess(goldNum, questionEntityList, gradeId);
                mView.getRankSuccess(rank, rankNum, scoreMsg, topRankingEntityList);
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(mDataLoadEntityMain.webDataSuccess()));
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                mView.getHomeworkInfoFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                mView.getHomeworkInfoFailure(responseEntity.getErrorMsg());
            }
        });
    }
}
