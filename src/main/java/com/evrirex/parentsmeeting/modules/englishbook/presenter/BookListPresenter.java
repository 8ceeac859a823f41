/*
 * Presenter for the book list. It loads a student's reading info and, unless a stored flag says
 * the rules were already shown, the reading rule info. It parses both responses with fastjson into
 * entities for the view. Reading-info errors and failures reach the view as a message. The rule
 * request reports nothing back on failure.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.contract.BookListContract;
import com.evrirex.parentsmeeting.modules.englishbook.entity.ShowRuleInfoEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.StuReadInfoEntity;

import java.util.Map;

public class BookListPresenter implements BookListContract.Presenter {

    private BookListContract.View mView;

    public BookListPresenter(BookListContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getStuReadInfo(Context context, Map<String, Object> eParam) {
        EnglishBookApiAlls.getInstance(context).getStuReadInfo(eParam, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The whole response object is mapped onto StuReadInfoEntity; fields with no
                // matching key keep their defaults.
                StuReadInfoEntity info = JSON.parseObject(responseEntity.getJsonObject().toString(), StuReadInfoEntity.class);
                mView.getStuReadInfoSuccess(info);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // On a server error, the message comes from the response entity; on a transport
                // failure, it is the msg string passed to the callback.
                super.onPmError(responseEntity);
                mView.getStuReadInfoFailure(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mView.getStuReadInfoFailure(msg);
            }
        });
    }

    @Override
    public void getShowRuleInfo(Context context) {
        // The flag defaults to false, so the rules request is made on every call until something
        // stores true; this method only reads the flag.
        boolean showed = ShareDataManager.getInstance().getBoolean("englishReadHasShowedRule", false, 2);
        if(showed){
            return;
        }
        EnglishBookApiAlls.getInstance(context).getShowRuleInfo(new HttpCallBack(false) {

            // Only success is overridden, so errors and failures never reach the view for this
            // request.
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                Object obj = responseEntity.getJsonObject();
                // A null payload is ignored, and the view then gets no callback at all.
                if(obj != null){
                    ShowRuleInfoEntity info = JSON.parseObject(obj.toString(), ShowRuleInfoEntity.class);
                    mView.getShowRuleInfoSuccess(info);
                }
            }
        });
    }
}
