/*
 * Issues the network calls for the user's liked-items list: fetching a page, fetching a further
 * page, and deleting selected items in one batch. The two fetch methods send the same request and
 * use the same parser. They differ only in the flag they pass to the caller's callback: false for
 * getMyLikeList and true for loadMoreMyLikeList. Every outcome is forwarded to the caller's
 * AbstractBusinessDataCallBack, with HTTP_ERROR_ERROR for server errors and HTTP_ERROR_FAIL for
 * transport failures.
 */
package com.evrirex.parentsmeeting.modules.personals.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.widget.personheart.PerHeartHttpManager;
import com.evrirex.common.widget.personheart.PersonHeartApiEndPoint;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeParserResult;
import com.evrirex.parentsmeeting.modules.personals.http.MyLikeHttpManager;
import com.evrirex.parentsmeeting.modules.personals.http.PersonalHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

public class MyLikeBll extends BaseBll {
    Logger logger = LoggerFactory.getLogger("MyLikeBll");
    /**
     * Used for the list requests; deletion instead posts through the PerHeartHttpManager
     * singleton.
     */
    MyLikeHttpManager myLikeHttpManager;
    PersonalHttpResponseParser personalHttpResponseParser;
    static int index;

    public MyLikeBll(Context context) {
        super(context);
        myLikeHttpManager = new MyLikeHttpManager(context);
        personalHttpResponseParser = new PersonalHttpResponseParser();
    }


    /**
     * 收藏列表
     *
     * @param pageindex
     * @param limit
     * @param list
     */
    public void getMyLikeList(final int pageindex, final int limit, final List<MyLikeEntity> list, final AbstractBusinessDataCallBack callBack) {

        myLikeHttpManager.getCollectList(pageindex, limit, new HttpCallBack(false) {
            /**
             * 获取数据成功后，会回调
             *
             * @param responseEntity
             */
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                logger.d("getMyLikeList:onPmSuccess:curPage=" + pageindex + ",res=" + responseEntity.getJsonObject());
                MyLikeParserResult myLikeParserResult = personalHttpResponseParser.parseLikeList(responseEntity);
                // The false flag marks this as a result of getMyLikeList, as opposed to
                // loadMoreMyLikeList, which passes true, so one caller callback can tell the two
                // apart.
                callBack.onDataSucess(myLikeParserResult, false);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                logger.d("getMyLikeList:onPmError=" + responseEntity.getErrorMsg());
                // A server-side error runs the base handling first and then reaches the caller as
                // HTTP_ERROR_ERROR with the server's message.
                callBack.onDataFail(HTTP_ERROR_ERROR, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);

                logger.d("getMyLikeList:onPmFailure=" + msg + ",error=" + error);
                // A transport failure reaches the caller as HTTP_ERROR_FAIL with the failure
                // message.
                callBack.onDataFail(HTTP_ERROR_FAIL, msg);
            }

        });
    }

    /**
     * 加载更多收藏列表
     *
     * @param pageindex
     * @param limit
     * @param list
     */
    public void loadMoreMyLikeList(final int pageindex, final int limit, final List<MyLikeEntity> list, final AbstractBusinessDataCallBack callBack) {
        myLikeHttpManager.getCollectList(pageindex, limit, new HttpCallBack() {
            /**
             * 获取数据成功后，会回调
             *
             * @param responseEntity
             */
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                logger.d("loadMoreMyLikeList:onPmSuccess:curPage=" + pageindex + ",res==" + responseEntity.getJsonObject());
                MyLikeParserResult myLikeParserResult = personalHttpResponseParser.parseLikeList(responseEntity);
                // The parse is the same as in getMyLikeList; true marks the result as a further
                // page.
                callBack.onDataSucess(myLikeParserResult, true);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                logger.d("loadMoreMyLikeList:onPmError=" + responseEntity.getErrorMsg());
                callBack.onDataFail(HTTP_ERROR_ERROR, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                logger.d("loadMoreMyLikeList:onPmFailure=" + msg + ",error=" + error);
                callBack.onDataFail(HTTP_ERROR_FAIL, msg);
            }

        });
    }

    /**
     * 批量删除
     *
     * @param mList
     * @param mDataLoadEntity
     * @param callBack
     */
    public void removeCartCourses(List<MyLikeEntity> mList, DataLoadEntity mDataLoadEntity,
                                  final AbstractBusinessDataCallBack callBack) {
        // An empty list returns without sending any request, so the callback is never invoked in
        // that case.
        if (XesEmptyUtils.size(mList) <= 0) {
            return;
        }
        int size = mList.size();
        String mXids = "";
        // Joins item ids with commas and no trailing comma; ids 11, 12 and 13 give "11,12,13".
        for (int i = 0; i < size; i++) {
            mXids += mList.get(i).getItemId();
            if (i != size - 1) {
                mXids += ",";
            }
        }
        String url = PersonHeartApiEndPoint.USER_COLLECT_DELECT;
        HttpRequestParams requestParams = new HttpRequestParams();
        // Sends "2" under the key stauts when a user is logged in, and "1" otherwise.
        requestParams.addBodyParam("stauts", AppBll.getInstance().isAlreadyLogin() ? 2 + "" : 1 + "");
        requestParams.addBodyParam("itemIds", mXids);
        requestParams.addBodyParam("type", "1");
        PerHeartHttpManager.getInstance().sendPost(url, requestParams, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("removeCartCourses:onPmSuccess=" + responseEntity.getJsonObject());
                // On success the caller receives the raw ResponseEntity, with no parsing step.
                callBack.onDataSucess(responseEntity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("removeCartCourses:onPmError=" + responseEntity.getErrorMsg());
                callBack.onDataFail(HTTP_ERROR_ERROR, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("removeCartCourses:onPmFailure=" + msg);
                callBack.onDataFail(HTTP_ERROR_FAIL, msg);
            }
        });
    }


    public void addCourseToCart(final List<MyLikeEntity> mList,
                                MyLikeEntity myLikeEntity, Integer Ordinal, final Integer mPosition,
                                DataLoadEntity mDataLoadEntity, boolean mIsSwitch,
                                final AbstractBusinessDataCallBack callBack) {
    }

}
