/*
 * Loads the province list cache-first. A cached JSON copy in shared data is delivered right away
 * if it parses to a non-empty list, and a network request then always runs to refresh that cache.
 * getProvinceList passes an isCache flag to getProvinceOnLine, and the flag decides whether the
 * network result, the loading events and the error callback reach the caller. As a result the
 * caller gets at most one success callback: either the cached list or the fresh one.
 */
package com.evrirex.parentsmeeting.modules.xesmall.home.business;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.province.ProvinceEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.home.http.ProvinceHttpManager;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

import org.json.JSONObject;

public class ProvinceBll extends BaseBll {

    private final ProvinceHttpManager provinceHttpManager;

    public ProvinceBll(Context context) {
        super(context);
        provinceHttpManager = new ProvinceHttpManager(context);
    }

    public void getProvinceList(AbstractBusinessDataCallBack dataCallBack, DataLoadEntity dataLoadEntity) {
        boolean isCache = false;
        // The cache key and third argument must match those in the put inside onPmSuccess, or the
        // cache would never be read back.
        String listJson = mShareDataManager.getString("province_list_key", "", 2);
        if (!TextUtils.isEmpty(listJson)) {
            List<ProvinceEntity> provinceList = JsonUtil.jsonToList(listJson, ProvinceEntity.class);
            if (provinceList != null && provinceList.size() > 0) {
                dataCallBack.onDataSucess(provinceList);
                isCache = true;
            }
        }
        getProvinceOnLine(dataCallBack, isCache, dataLoadEntity);
    }

    public void getProvinceOnLine(AbstractBusinessDataCallBack dataCallBack, boolean isCache, DataLoadEntity dataLoadEntity) {
        // A loading state is shown only when nothing was served from cache. A null DataLoadEntity
        // turns loading events off entirely.
        if (!isCache && dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        final HttpCallBack exChangeCallback = new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                // The response must contain a provinceList array. optJSONArray returns null when
                // it is missing, so toString would throw out of onPmSuccess.
                String provinceList = jsonObject.optJSONArray("provinceList").toString();
                List<ProvinceEntity> provinceEntityList = JsonUtil.jsonToList(provinceList, ProvinceEntity.class);
                //能转成功就缓存
                if (provinceEntityList != null && provinceEntityList.size() > 0) {
                    // The cache is overwritten only by a non-empty parsed list, so an empty server
                    // list keeps the previous cache and sends no callback.
                    mShareDataManager.put("province_list_key", JsonUtil.toJson(provinceEntityList), 2);
                    if (!isCache) {
                        dataCallBack.onDataSucess(provinceEntityList);
                    }

                    if (!isCache && dataLoadEntity != null) {
                        postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(final ResponseEntity responseEntity) {
                // Base failure handling runs first. onDataFail is only sent when no cached list
                // was already delivered.
                super.onPmError(responseEntity);
                // onDataFail runs only when no cached list was already delivered.
                if (!isCache) {
                    dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }

            }
        };
        // The request is sent on every call, whether or not the cache was served.
        provinceHttpManager.getProvinceList(exChangeCallback);
    }
}
