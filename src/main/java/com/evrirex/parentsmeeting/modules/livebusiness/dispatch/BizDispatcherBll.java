/*
 * Asks the server which plan version a big live class uses and reports it through a business
 * callback, keeping a data-loading indicator in step. The constructor builds the HTTP manager that
 * sends the request and the parser that reads the version, and bigLivePlanVersion chains them: it
 * opens the loading state, sends the request, and on the HTTP result either wraps the parsed
 * version in a BizBigLiveGrayEntity or reports failure with a code and message.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.dispatch;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * 主要做了biglive判断是否开启新课表
 *
 */
public class BizDispatcherBll extends BaseBll {
    private BizDispatcherHttpManager dispatcherHttpManager;
    private BizDispatcherHttpResponseParser dispatcherHttpResponseParser;
    private LiveTransferHttpManager liveTransferHttpManager;

    public BizDispatcherBll(Context mContext) {
        super(mContext);
        dispatcherHttpManager = new BizDispatcherHttpManager(mContext);
        liveTransferHttpManager = new LiveTransferHttpManager(mContext);
        dispatcherHttpResponseParser = new BizDispatcherHttpResponseParser();
    }

    /***
     * 大班判断是否走新课表分支
     * @param courseId
     * @param period
     * @param callBack
     * @param dataLoadEntity
     */
    public void bigLivePlanVersion(final int courseId, final int period, final AbstractBusinessDataCallBack callBack, final DataLoadEntity dataLoadEntity) {
        // Loading starts before the request goes out, so each of the three result branches below
        // posts a closing loading event after calling the callback.
        postDataLoadEvent(dataLoadEntity.beginLoading());
        dispatcherHttpManager.bigLivePlanVersion(courseId, period, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                BizBigLiveGrayEntity bigLiveGrayEntity = new BizBigLiveGrayEntity();
                // Yields -1 when the response carries no JSON object, 0 when planVersion is
                // absent, otherwise the server's value.
                int planVersion = dispatcherHttpResponseParser.parseBigLivePlanVersion(responseEntity);
                bigLiveGrayEntity.setPlanVersion(planVersion);
                callBack.onDataSucess(bigLiveGrayEntity);
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // A transport failure is reported with code -1 and the failure message.
                callBack.onDataFail(-1, msg);
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // A server-side error passes the response's own business code and message.
                callBack.onDataFail(responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.webDataSuccess()));

            }
        });
    }

}
