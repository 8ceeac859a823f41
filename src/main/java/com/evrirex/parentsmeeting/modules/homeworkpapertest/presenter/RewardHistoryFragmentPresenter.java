/*
 * Loads a student's reward history and reports the result to a view. getRewardHistory passes the
 * request map to HomeWorkApis. On success it parses the payload's JSON object into a
 * RewardHistoryEntity with fastjson and gives it to the view. Transport failures and server errors
 * both go to the view's single failure method, with a message.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.RewardHistoryFragmentContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.RewardHistoryEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;

import java.util.Map;

public class RewardHistoryFragmentPresenter implements RewardHistoryFragmentContract.Presenter {

    /**
     * Every callback result goes to this view. It is set once in the constructor and never
     * null-checked, so it must not be null.
     */
    private RewardHistoryFragmentContract.View mView;

    public RewardHistoryFragmentPresenter(RewardHistoryFragmentContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getRewardHistory(Context context, Map<String, String> params) {
        HomeWorkApis.getInstance(context).getRewardHistory(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The JSON object is turned back into text and parsed again. A null parse result
                // would still reach the view.
                final RewardHistoryEntity rewardHistoryEntity = JSON.parseObject(responseEntity.getJsonObject().toString(), RewardHistoryEntity.class);
                mView.getRewardHistorySuccess(rewardHistoryEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // super runs first, so the base callback's own handling still happens before the
                // view is told.
                super.onPmFailure(error, msg);
                mView.getRewardHistoryFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mView.getRewardHistoryFailure(responseEntity.getErrorMsg());
            }
        });
    }
}
