/*
 * Sends course cart requests (adding classes, reading the cart count and running the sign check)
 * through CourseCartHttpManager and reports the results on an AbstractBusinessDataCallBack. Each
 * method posts begin-loading and web-data-success events through the caller's DataLoadEntity. It
 * then turns the JSON payload into a CartResultEntity inner type, by JsonUtil or a direct cast,
 * and passes caller-supplied identifiers back with the result. Only success is handled here; error
 * and failure responses fall to HttpCallBack's own handling. After a successful add, the returned
 * cart ids are recorded in AddCartMemoryCheckUtil.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils.AddCartMemoryCheckUtil;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CartResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewAddCartEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseCartHttpManager;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

public class CourseCartBll extends BaseBll {

    /**
     * Built once in the constructor and used by every request method.
     */
    private CourseCartHttpManager courseCartHttpManager;

    public CourseCartBll(Context applicationContext) {
        super(applicationContext);
        courseCartHttpManager = new CourseCartHttpManager(applicationContext);
    }

    /**
     * 添加课程到购物车
     */
    public void addCart(
            final String oneProductId,
            List<RenewAddCartEntity.AddCartBodyEntity> gradeClassBody,
            final DataLoadEntity dataLoadEntity,
            final AbstractBusinessDataCallBack nabstractBusiness) {
        // dataLoadEntity is dereferenced here and in the callback without a null check, so callers
        // must pass one.
        postDataLoadEvent(dataLoadEntity.beginLoading());

        // Only the class bodies are sent; oneProductId is not part of the request and is handed
        // back to the callback with the result.
        courseCartHttpManager.addCart(gradeClassBody, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The whole JSON payload is turned back into a string and mapped onto
                // AddCartResultEntity.
                CartResultEntity.AddCartResultEntity resultEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), CartResultEntity.AddCartResultEntity.class);
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                if (nabstractBusiness != null) {
                    nabstractBusiness.onDataSucess(resultEntity, oneProductId);
                }
                // Cart ids are recorded only after the caller has been notified, and only when
                // parsing produced an entity.
                if (resultEntity != null) {
                    AddCartMemoryCheckUtil.addCartId(resultEntity.getCartIdList());
                }
            }
        });
    }

    /**
     * 获取购物车数量
     */
    public void getCartCount(final boolean showLoading, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack nabstractBusiness) {
        // With showLoading false, no loading events are posted on start or on success, and
        // dataLoadEntity is only used for the callback's own construction.
        if (showLoading) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }

        courseCartHttpManager.getCartCount(new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (showLoading) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                CartResultEntity.AddCartCountEntity cartCountEntity = new CartResultEntity.AddCartCountEntity();
                // The payload is a bare number rather than an object, so it is cast straight to
                // Integer and wrapped in an AddCartCountEntity.
                cartCountEntity.setCount((Integer) responseEntity.getJsonObject());
                if (nabstractBusiness != null) {
                    nabstractBusiness.onDataSucess(cartCountEntity);
                }
            }
        });
    }

    /**
     * 课程连报检查
     */
    public void signCheck(final String courseId, final String classId, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack nabstractBusiness) {
        postDataLoadEvent(dataLoadEntity.beginLoading());
        // courseId and classId go into the request and are also passed back, in that order, ahead
        // of the parsed SignCheckEntity.
        courseCartHttpManager.signCheck(courseId, classId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CartResultEntity.SignCheckEntity signCheckEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), CartResultEntity.SignCheckEntity.class);
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                if (nabstractBusiness != null) {
                    nabstractBusiness.onDataSucess(courseId, classId, signCheckEntity);
                }
            }
        });
    }
}
