/*
 * Requests adverts for the selected grade through AdvertmanagerBusiness and routes the result: a
 * valid second-floor entry goes to the callback as a BannerDataResponse, an invalid or missing one
 * as a second-floor failure, a request failure as onFailure. The same response's JSON is also
 * handed to FlashAdDataManager for caching.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.banner;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.module.advertmanager.business.AdvertmanagerBusiness;
import com.evrirex.parentsmeeting.module.advertmanager.controller.FlashAdDataManager;
import com.evrirex.parentsmeeting.module.advertmanager.entity.ClientEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.InfoEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.SFAdvertEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.SecondFloorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.bean.BannerDataResponse;

import org.json.JSONObject;

public class SearchHttpManager extends BaseHttpBusiness {

    public SearchHttpManager(Context context) {
        super(context);
    }

    public void getAdData(final IBannerCallBack bannerCallBack) {
        AdvertmanagerBusiness business = new AdvertmanagerBusiness(mContext);
        String gradeId = XesGradeUtils.getSelectGradeId();
        InfoEntity infoEntity = new InfoEntity();
        // With no selected grade the InfoEntity goes out without a grade.
        if (!TextUtils.isEmpty(gradeId)) {
            infoEntity.setGrade(gradeId);
        }
        business.getAdvert("[1,3]", infoEntity, new ClientEntity(), new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                // The success callback is read as carrying the advert entity first and its raw
                // JSON second; other types there throw a ClassCastException.
                SFAdvertEntity sfAdvertEntity = (SFAdvertEntity) objects[0];
                JSONObject jsonObject = (JSONObject) objects[1];

                if (bannerCallBack != null) {
                    if (sfAdvertEntity != null) {
                        SecondFloorEntity secondFloorEntity = sfAdvertEntity.getSecondFloorEntity();
                        // A second floor counts as usable only when both floorImgUrl and imgUrl
                        // are non-empty; missing either gives onLoadSecondFloorFail.
                        if (secondFloorEntity == null
                                || TextUtils.isEmpty(secondFloorEntity.floorImgUrl)
                                || TextUtils.isEmpty(secondFloorEntity.imgUrl)) {
                            bannerCallBack.onLoadSecondFloorFail();
                        } else {
                            BannerDataResponse response = new BannerDataResponse();
                            response.setAdvertUmsEntity(sfAdvertEntity.getAdvertUmsEntity());
                            response.setSecondFloorEntity(sfAdvertEntity.getSecondFloorEntity());
                            bannerCallBack.onLoadSecondFloorSuccess(response);
                        }
                    } else {
                        bannerCallBack.onLoadSecondFloorFail();
                    }
                }

                // Caching runs after the callback and independent of it, so it still happens when
                // bannerCallBack is null or the second floor was rejected.
                if (jsonObject != null && mContext != null) {
                    //开屏广告启动，并缓存本次下发的开屏广告数据
                    FlashAdDataManager.getInstance().startCache(jsonObject, true);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                // A request failure reaches the caller only through onFailure, not
                // onLoadSecondFloorFail, so callers handle both paths.
                if (bannerCallBack != null) {
                    bannerCallBack.onFailure(errStatus, failMsg);
                }
            }
        });
    }

    /**
     * getAdData delivers through onLoadSecondFloorSuccess, onLoadSecondFloorFail and onFailure; a
     * null callback skips delivery without stopping the request.
     */
    public interface IBannerCallBack {

        void onLoadSuccess(BannerDataResponse bannerDataResponse);

        void onLoadSecondFloorSuccess(BannerDataResponse bannerDataResponse);

        void onLoadSecondFloorFail();

        void onFailure(int i, String s);

    }

}
