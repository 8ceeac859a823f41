/*
 * Wraps the recommend-discount HTTP calls so callers get parsed entities through an
 * AbstractBusinessDataCallBack instead of raw responses. Each public method hands its arguments to
 * RecommendDiscountManager with an anonymous HttpCallBack. On success it runs the body through the
 * shared RecommendDiscountResponseParser. A null parse result, a transport failure and a server
 * error all become onDataFail with code -1. getRecommendDiscountInfo and getTotalPrice send the
 * same manager request and differ only in which parser method reads the reply.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CheckSelectedCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RecommendDiscountEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.RecommendDiscountManager;
import com.evrirex.parentsmeeting.modules.xesmall.http.RecommendDiscountResponseParser;

import java.util.List;

public class RecommendDiscountBll extends BaseBll {

    /**
     * Both the manager and the parser are built once in the constructor and are shared by every
     * request this instance sends.
     */
    RecommendDiscountManager mCourseDetailHttpManager;
    RecommendDiscountResponseParser mRecommendDiscountResponseParser;

    public RecommendDiscountBll(Context mContext) {
        super(mContext);
        mCourseDetailHttpManager= new RecommendDiscountManager(mContext);
        mRecommendDiscountResponseParser = new RecommendDiscountResponseParser();
    }

    /**
     * On success the parsed RecommendDiscountEntity is delivered, but a null parse result is
     * reported as a failure with a fixed message instead of being passed on as null data.
     */
    public void getRecommendDiscountInfo(String uid, List<String> course, String buyType, int recType, List<String> otherCourse, final AbstractBusinessDataCallBack dataCallBack){
        mCourseDetailHttpManager.getRecommendDiscountInfo(uid, course,buyType,recType,otherCourse, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                RecommendDiscountEntity recommendDiscountEntity = mRecommendDiscountResponseParser
                        .parserRecommendDiscountData(responseEntity);
                // Because of this check, onDataSucess only ever receives a non-null entity, so
                // callers need no null check on the success path.
                if (recommendDiscountEntity!=null) {
                    dataCallBack.onDataSucess(recommendDiscountEntity);
                }else {
                    dataCallBack.onDataFail(-1, "获取数据为空！");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // The base handling runs before the caller is told, on both the failure path and
                // the error path.
                super.onPmFailure(error, msg);
                dataCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // The server's error status is not forwarded and -1 is always sent, so callers
                // cannot tell error kinds apart by their code.
                dataCallBack.onDataFail(-1, responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Sends exactly the same request as getRecommendDiscountInfo with the same arguments, but
     * reads the reply with parserTotalPriceInfo. The delivered entity therefore holds whatever
     * that parser fills in from the same body.
     */
    public void getTotalPrice(String uid, List<String> course, String buyType, int recType, List<String> otherCourse, final AbstractBusinessDataCallBack dataCallBack){
        mCourseDetailHttpManager.getRecommendDiscountInfo(uid, course,buyType,recType,otherCourse, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                RecommendDiscountEntity recommendDiscountEntity = mRecommendDiscountResponseParser
                        .parserTotalPriceInfo(responseEntity);
                if (recommendDiscountEntity!=null) {
                    dataCallBack.onDataSucess(recommendDiscountEntity);
                }else {
                    dataCallBack.onDataFail(-1, "获取数据为空！");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                dataCallBack.onDataFail(-1, responseEntity.getErrorMsg());
            }
        });
    }


    /**
     * Unlike the two calls above, this takes no recType and uses the manager's checkSelectedCourse
     * request. A successful, non-null parse delivers a CheckSelectedCourseEntity.
     */
    public void checkSelectedCourse(String uid, List<String> course, String buyType,List<String> otherCourse, final AbstractBusinessDataCallBack dataCallBack){
        mCourseDetailHttpManager.checkSelectedCourse(uid, course,buyType,otherCourse, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CheckSelectedCourseEntity checkSelectedCourseEntity = mRecommendDiscountResponseParser
                        .parserCheckCourseInfo(responseEntity);
                if (checkSelectedCourseEntity!=null) {
                    dataCallBack.onDataSucess(checkSelectedCourseEntity);
                }else {
                    dataCallBack.onDataFail(-1, "获取数据为空！");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                dataCallBack.onDataFail(-1, responseEntity.getErrorMsg());
            }
        });
    }


}
