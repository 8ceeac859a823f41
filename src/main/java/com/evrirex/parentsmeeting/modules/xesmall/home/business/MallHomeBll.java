/*
 * Business layer for the mall home screen that builds its HTTP manager, advert manager and
 * response parsers once per instance from the given context. getSchemeRequestInterface posts a
 * loading event, asks the HTTP manager for the interface that belongs to a scheme host, and on
 * success passes the response's JSON object to the caller's callback. After that it posts a
 * success load event. The caller's callback receives only the success path here.
 */
package com.evrirex.parentsmeeting.modules.xesmall.home.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.advertmanager.business.AdvertmanagerBusiness;
import com.evrirex.parentsmeeting.modules.xesmall.home.http.MallHomeHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.home.http.MallHomeMatrixHttpParser;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseSelectHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import org.json.JSONObject;

public class MallHomeBll extends BaseBll {
    private final AdvertmanagerBusiness advertmanagerBusiness;
    private static final Logger Logger = LoggerFactory.getLogger("MallHomeBll");
    private final MallHomeHttpManager mallHomeHttpManager;
    private final MallHomeMatrixHttpParser mallHomeMatrixHttpParser;
    /**
     * Banner广告位ID
     */
    private static final int WX_HOME_BANNER_ADVERTID = 23;
    private final CourseSelectHttpResponseParser mSelectHttpResponseParser;

    public MallHomeBll(Context context) {
        super(context);
        advertmanagerBusiness = new AdvertmanagerBusiness(context);
        mallHomeHttpManager = new MallHomeHttpManager(context);
        mallHomeMatrixHttpParser = new MallHomeMatrixHttpParser();
        mSelectHttpResponseParser = new CourseSelectHttpResponseParser();
    }

    /**
     * 请求scheme对应的接口
     *
     * @param schemeHost
     */
    public void getSchemeRequestInterface(String schemeHost, final AbstractBusinessDataCallBack callBack) {
        // The same DataLoadEntity is also given to the HttpCallBack constructor, so the begin and
        // success events below describe one load state.
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mallHomeHttpManager.getSchemeRequestInterface(schemeHost, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // When the response or its JSON object is null, the caller's callback is skipped,
                // but the load state still ends with a success event.
                if (responseEntity != null) {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    if (jsonObject != null) {
                        callBack.onDataSucess(jsonObject);
                    }
                }
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
            }
        });
    }
}
