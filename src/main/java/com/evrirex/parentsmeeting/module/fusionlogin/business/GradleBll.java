/*
 * Sends two LoginHttpManager requests and converts their JSON bodies into entities for the
 * caller's callbacks. getGradesByProvince fetches grades for a province area code as
 * AreaGradeEntity, and getHighSchoolAppInfo fetches dialog content by type as HighSchoolAppEntity.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.business;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.contentcommon.entity.HighSchoolAppEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.GradleDataCallBack;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.AreaGradeEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.http.LoginHttpManager;

/**
 * 年级数据请求
 */
public class GradleBll {
    private LoginHttpManager mHttpManager;

    public GradleBll(Context context) {
        mHttpManager = new LoginHttpManager(context);
    }

    /**
     * 根据地区获取年级列表
     *
     * @param provinceAreaCode 地区code
     * @param dataCallBack     数据请求回调
     */
    public void getGradesByProvince(final String provinceAreaCode, final GradleDataCallBack<AreaGradeEntity, String>
            dataCallBack) {
        // Each outcome of the request reports through this callback, so a null one fails here with
        // NullPointerException rather than inside a response handler.
        if (dataCallBack == null) {
            throw new NullPointerException("request or dataCallBack is null");
        }
        mHttpManager.requestGradesByProvince(provinceAreaCode, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                AreaGradeEntity data = null;
                // Only a Gson JsonParseException becomes onFailure; any other exception leaves
                // onPmSuccess, which declares throws Exception.
                try {
                    data = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(),
                            AreaGradeEntity.class);
                } catch (JsonParseException e) {
                    dataCallBack.onFailure(e.getMessage());
                    e.printStackTrace();
                    return;
                }
                dataCallBack.onSuccess(data);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                dataCallBack.onFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                dataCallBack.onFailure(responseEntity.getErrorMsg());
            }
        });
    }


    /**
     * 获取自定义的弹窗数据
     */
    public void getHighSchoolAppInfo(String type, AbstractBusinessDataCallBack callBack) {
        // With no manager, the request is skipped and the callback is never called.
        if (null == mHttpManager) {
            return;
        }
        // Only success and transport failure are overridden, so server error responses go to
        // HttpCallBack's default handling and never reach callBack.
        mHttpManager.getHighSchoolDialogInfo(type, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                HighSchoolAppEntity entity = JsonUtil.jsonToObject(
                        responseEntity.getJsonObject().toString(), HighSchoolAppEntity.class);
                callBack.onDataSucess(entity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Transport failures are reported with code 0 and the failure message.
                callBack.onDataFail(0, msg);
            }
        });
    }

}
