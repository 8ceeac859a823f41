/*
 * Sends a picture-book speech evaluation for the read-book screen, and makes sure a book's page
 * data is parsed before use. The evaluation wraps its request in data-loading events on the
 * default EventBus and reports success or an error message to the view. The Context from the
 * constructor is used both for the loading entity and for the API instance.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.content.Context;

import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EnglishReadBookContract;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.utils.BookParserUtil;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class EnglishReadBookPresenter implements EnglishReadBookContract.Presenter {
    private EnglishReadBookContract.View mView;
    private Context mContext;


    public EnglishReadBookPresenter(Context context, EnglishReadBookContract.View view) {
        this.mView = view;
        this.mContext = context;
    }

    @Override
    public void icSpeechEvaluation(Map<String, Object> params, boolean isFromStudyCenter) {
        // The begin-loading event is posted before the request, and every answer ends it.
        DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext).setWebErrorTip(R.string.web_error_tip_homework)
                .setOverrideBackgroundColor();
        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.beginLoading()));
        EnglishBookApiAlls.getInstance(mContext).picSpeechEvaluation(params, isFromStudyCenter, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseObj) throws Exception {
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));
                mView.icSpeechEvaluationSuccess();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // A server error also ends the loading state with webDataSuccess before the
                // message reaches the view.
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));
                super.onPmError(responseEntity);
                mView.icSpeechEvaluationFailure(responseEntity.getErrorMsg());

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // A request failure ends loading and goes to the base handling only; the view is
                // not told.
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));
                super.onPmFailure(error, msg);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // A transport failure passes the exception's message to the view after the base
                // handling.
                mView.icSpeechEvaluationFailure(e.getMessage());
            }
        });
    }

    @Override
    public void initEnglishBookPageData(EnglishBookListEntity bookInfo) {
        // bookInfo must not be null. An existing non-empty page list is kept, so parsing runs only
        // when the list is null or empty, and repeated calls do no extra work.
        if (null != bookInfo.getEnglishBookPagesEntityList() && bookInfo.getEnglishBookPagesEntityList().size() > 0) {
            return;
        } else {
            BookParserUtil.initEnglishBookPageData(bookInfo);
        }


    }

}
