/*
 * Asks the API for a picture book's read status and passes the result back to the view. A loading
 * event goes out on EventBus before the request starts. On success the response JSON is parsed
 * into a ReadBookStatusEntity, and the view is told whether its stat field equals 1. The same book
 * entity and View from the call are handed back unchanged, so the view knows which item the answer
 * is for. Server failures and error responses both end in getBookStatusFailure.
 */
package com.evrirex.parentsmeeting.modules.englishbook.bussiness;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EnglishBookContract;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.ReadBookStatusEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class EnglishBookBll extends BaseBll implements EnglishBookContract.Presenter {

    private EnglishBookContract.View mView;

    public EnglishBookBll(Context mContext, EnglishBookContract.View mView) {
        super(mContext);
        this.mView = mView;
    }

    @Override
    public void getBookStatus(Map<String, Object> reqParams, boolean isFind, final EnglishBookListEntity remotePbEntity, final View view) {
        // The passed View supplies the Context for the loading tip, so view must be non-null even
        // before the request is made.
        DataLoadEntity dataLoadEntity = new DataLoadEntity(view.getContext())
                .setWebErrorTip(R.string.web_error_tip_homework).setOverrideBackgroundColor();
        /* 告诉用户正在请求网络数据 */
        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.beginLoading()));
        EnglishBookApiAlls.getInstance(mContext).getBookStatus(reqParams, isFind, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                ReadBookStatusEntity readBookStatusEntity = JSON.parseObject(responseEntity.getJsonObject().toString(), ReadBookStatusEntity.class);
                // Integer.parseInt turns stat into a flag: "1" gives true and "0" gives false. A
                // null or non-numeric stat throws NumberFormatException here instead of reaching
                // the view.
                mView.getBookStatusSuccess(Integer.parseInt(readBookStatusEntity.stat) == 1, remotePbEntity, view);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mView.getBookStatusFailure(view);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mView.getBookStatusFailure(view);
            }

        });

    }

}
