/*
 * Loads the recommended-book catalog in one request through getRecommendLog. A success is mapped
 * onto RecommendBookCatEntity, and both kinds of failure go to the view's single getCatalogFailure
 * method.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.contract.RecommendFragmentContract;
import com.evrirex.parentsmeeting.modules.englishbook.entity.RecommendBookCatEntity;

public class RecommendFragmentPresenter implements RecommendFragmentContract.Presenter {
    private RecommendFragmentContract.View mView;
    public RecommendFragmentPresenter(RecommendFragmentContract.View view){
        mView=view;
    }

    @Override
    public void getCatalog(Context context) {
        EnglishBookApiAlls.getInstance( context).getRecommendLog(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The response's JSON object is serialized back to text before fastjson maps it
                // onto the entity class.
                RecommendBookCatEntity result= JSON.parseObject(responseEntity.getJsonObject().toString(),RecommendBookCatEntity.class);
                mView.getCatalogSuccess(result);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                mView.getCatalogFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // A response that reaches onPmError carries its own error message, which is passed
                // on where the failure path would pass the callback's message.
                mView.getCatalogFailure(responseEntity.getErrorMsg());
            }
        });
    }
}
