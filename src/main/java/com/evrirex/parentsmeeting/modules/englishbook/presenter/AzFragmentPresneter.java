/*
 * Requests the A–Z picture-book catalog and reports the result to the view. On success, fastjson
 * parses the response JSON into a PicBookCatEntity. A transport failure and a server error both
 * map to the same failure callback, which takes no arguments, so the view cannot tell them apart
 * or show a message.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.contract.AzFragmentContract;
import com.evrirex.parentsmeeting.modules.englishbook.entity.PicBookCatEntity;

public class AzFragmentPresneter implements AzFragmentContract.Presenter {

    private AzFragmentContract.View mView;

    public AzFragmentPresneter(AzFragmentContract.View view) {
        this.mView = view;
    }

    @Override
    public void getEnglishBookCatalogs(Context context) {
        EnglishBookApiAlls.getInstance(context).getAzCatalog(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                PicBookCatEntity catEntity = JSON.parseObject(responseEntity.getJsonObject().toString(), PicBookCatEntity.class);
                mView.getPicBookCatalogSuccess(catEntity);
            }

            // Unlike the other presenters' callbacks, these failure handlers do not call the base
            // implementation.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                mView.getPicBookCatalogFailure();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                mView.getPicBookCatalogFailure();
            }

        });
    }
}
