/*
 * Loads the picture-book catalog in one request. A success is mapped onto PicBookCatEntity, and
 * both kinds of failure go to the view's single failure method.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.contract.ReFragmentContract;
import com.evrirex.parentsmeeting.modules.englishbook.entity.PicBookCatEntity;

public class ReFragmentPresneter implements ReFragmentContract.Presenter {
    private ReFragmentContract.View mView;

    public ReFragmentPresneter(ReFragmentContract.View view) {
        mView = view;
    }

    @Override
    public void getCatalog(Context context) {
        EnglishBookApiAlls.getInstance(context).getReCatalog(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The JSON object is converted back to text and mapped onto PicBookCatEntity by
                // fastjson.
                PicBookCatEntity result = JSON.parseObject(responseEntity.getJsonObject().toString(), PicBookCatEntity.class);
                mView.getCatalogSuccess(result);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // A transport failure passes the callback's message, while onPmError passes the
                // error message from the response, so the view handles both through one path.
                mView.getCatalogFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                mView.getCatalogFailure(responseEntity.getErrorMsg());
            }
        });
    }
}
