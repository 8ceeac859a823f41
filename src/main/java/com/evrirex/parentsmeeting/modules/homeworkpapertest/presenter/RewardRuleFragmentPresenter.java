/*
 * Loads reward rules in one of two shapes and reports them to a view. The isMuti_dimension flag
 * goes to HomeWorkApis and also chooses how the success payload is handled. When the flag is true,
 * the raw JSON text goes to the view's variant method. When it is false, the payload is parsed
 * into a list of RewardRuleEntity. Failures and server errors share one failure method.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.RewardRuleFragmentContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.RewardRuleEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;

import java.util.List;

public class RewardRuleFragmentPresenter implements RewardRuleFragmentContract.Presenter {

    private RewardRuleFragmentContract.View mView;

    public RewardRuleFragmentPresenter(RewardRuleFragmentContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getRewardRule(Context context, String params,final boolean isMuti_dimension) {
        // The flag is final so the anonymous callback can read the value the request was made
        // with.
        HomeWorkApis.getInstance(context).getRewardRule(params, isMuti_dimension,new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (isMuti_dimension){
                    // The payload is not parsed here; the view gets the JSON text and must parse
                    // it.
                    mView.getRewardRuleVariantSuccess(responseEntity.getJsonObject().toString());
                }else {
                    final List<RewardRuleEntity> rewardRuleEntities = JSON.parseArray(responseEntity.getJsonObject().toString(), RewardRuleEntity.class);
                    // When parseArray returns null, the view gets no callback at all, neither
                    // success nor failure.
                    if (rewardRuleEntities != null) {
                        mView.getRewardRuleSuccess(rewardRuleEntities);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mView.getRewardRuleFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Server errors report the error message carried in the response entity.
                mView.getRewardRuleFailure(responseEntity.getErrorMsg());
            }
        });
    }
}
