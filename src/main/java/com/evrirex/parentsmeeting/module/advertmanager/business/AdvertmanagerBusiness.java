/*
 * Fetches adverts from the server and hands the parsed results to callers through
 * AbstractBusinessDataCallBack. Each getAdvert overload either builds a default InfoEntity and
 * ClientEntity or takes them from the caller. It stamps the app version code into the client
 * entity, fills in a grade, serializes both entities to JSON and sends the request through
 * AdvertmanagerHttpManager, whose callbacks parse the response with
 * AdvertmanagerHttpResponseParser. getStartAdvertisement requests type 7, starts a download of the
 * first detail's image and stores the advert JSON in mShareDataManager. showAutumnCampaign queues
 * an AdvertisingTask popup for an advert that was already fetched.
 */
package com.evrirex.parentsmeeting.module.advertmanager.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.TouristUserBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.string.MD5Utils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertDetailEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.ClientEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.InfoEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.SFAdvertEntity;
import com.evrirex.parentsmeeting.module.advertmanager.http.AdvertmanagerHttpManager;
import com.evrirex.parentsmeeting.module.advertmanager.http.AdvertmanagerHttpResponseParser;
import com.evrirex.parentsmeeting.module.advertmanager.task.AdvertisingTask;

import java.io.File;

/**
 * One HTTP manager and one parser are created in the constructor, and every request made by this
 * instance shares them.
 */
public class AdvertmanagerBusiness extends BaseBll{
    AdvertmanagerHttpManager mAdvertmanagerHttpManager;
    AdvertmanagerHttpResponseParser mAdvertmanagerHttpResponseParser;

    public AdvertmanagerBusiness(Context context) {
        super(context);
        mAdvertmanagerHttpManager = new AdvertmanagerHttpManager(mContext);
        mAdvertmanagerHttpResponseParser = new AdvertmanagerHttpResponseParser();
    }

    /**
     * 获得广告
     */
    public void getAdvert(int advert_type, InfoEntity mInfoEntity, AbstractBusinessDataCallBack AdvertisementCallBack) {
        // A fresh client entity is created here, and the four-argument overload fills in its
        // version before the request.
        ClientEntity mClientEntity = new ClientEntity();
        getAdvert(advert_type,mInfoEntity,mClientEntity,AdvertisementCallBack);
    }

    /**
     * 获得广告

     */
    public void getAdvert(int advert_type, InfoEntity mInfoEntity, ClientEntity mClientEntity, final AbstractBusinessDataCallBack AdvertisementCallBack) {
        // Both entities are changed in place. The version code overwrites any version already set,
        // so a caller that reuses these objects sees the new values.
        int version = AppUtils.getAppVersionCode(mContext);
        mClientEntity.setVersion("" + version);
        MyUserInfoEntity userInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        if (userInfoEntity != null) {
            try {
                String gradeCode = userInfoEntity.getGradeCode();
                // The user's grade code is used only when it is non-empty and the current info
                // grade is not "0". Otherwise the grade becomes TouristUserBll's home-page grade.
                // For example, info grade "0" with user grade code "5" still ends up with the
                // tourist grade. When getMyUserInfoEntity returns null, the grade is left as
                // given.
                if (!TextUtils.isEmpty(gradeCode)
                        && !TextUtils.equals(mInfoEntity.getGrade(), "0")) {
                    mInfoEntity.setGrade(gradeCode);
                } else {
                    mInfoEntity.setGrade(TouristUserBll.getHomePageInitGradleId());
                }
            } catch (Exception e) {
                // A failure while resolving the grade is reported but does not stop the request,
                // which goes out with whatever grade is set at that point.
                XrsCrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
        String info = JSON.toJSONString(mInfoEntity);
        String clinent = JSON.toJSONString(mClientEntity);
        // advert_num is read from the client entity and sent alongside the two JSON strings.
        mAdvertmanagerHttpManager.getAdert(advert_type, mClientEntity.getAdvert_num(), info, clinent, new HttpCallBack(false){
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The parsed entity is the single success argument, and getStartAdvertisement
                // relies on this when it casts objects[0] to AdvertEntity.
                AdvertEntity mAdvertEntity = mAdvertmanagerHttpResponseParser.parserAdvert(responseEntity);
                Loger.d(mContext,"AdvertmanagerBusiness:", JSONObject.toJSONString(mAdvertEntity), false);
                if (AdvertisementCallBack != null) {
                    AdvertisementCallBack.onDataSucess(mAdvertEntity);
                }
            }

            @Override
            public void onPmFailure( Throwable error, String msg) {
                super.onPmFailure( error, msg);
                if (AdvertisementCallBack != null) {
                    AdvertisementCallBack.onDataFail(-1, msg);
                }
            }

            @Override
            public void onPmError( ResponseEntity responseEntity) {
                super.onPmError( responseEntity);
                if (AdvertisementCallBack != null) {
                    AdvertisementCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }

        });
    }

    /**
     * 获得广告
     */
    public void getAdvert(int advert_type, AbstractBusinessDataCallBack AdvertisementCallBack) {
        InfoEntity mInfoEntity = new InfoEntity();
        getAdvert(advert_type,mInfoEntity,AdvertisementCallBack);
    }

    /**
     * 获得开机广告
     */
    public void getStartAdvertisement() {
        getAdvert(7,new AbstractBusinessDataCallBack() {

            @Override
            public void onDataSucess(Object... objects) {
                // Only the first detail is used, even when the list holds more.
                AdvertEntity mAdvertEntity = (AdvertEntity) objects[0];
                if (mAdvertEntity.getDetailList() != null && mAdvertEntity.getDetailList().size() > 0) {
                    AdvertDetailEntity mAdvertDetailEntity = mAdvertEntity.getDetailList().get(0);

                    // The download is asynchronous, so the entity is cached before the image
                    // exists. The image file key is written separately, only when the download
                    // succeeds, which means the two cached values can be out of step.
                    downloadImage( mAdvertDetailEntity.getImageUrl() ,  mAdvertDetailEntity.getIdentifier());

                    // The ids are copied into the UMS entity as strings so they are saved with the
                    // cached JSON. AdvertUmsManager later parses material_id with Integer.valueOf,
                    // so the image id must be numeric.
                    mAdvertEntity.getAdvertUmsEntity().setAd_id("" + mAdvertDetailEntity.getId());
                    mAdvertEntity.getAdvertUmsEntity().setMaterial_id("" + mAdvertDetailEntity.getImageId());
                    mShareDataManager.put("app_start_advertisement_entity_info" , JsonUtil.toJson(mAdvertEntity) , 2);
                } else {
                    // An empty or missing detail list clears the cached entry, so an advert stored
                    // earlier is not reused.
                    mShareDataManager.put("app_start_advertisement_entity_info" , "" , 2);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
            }
        });
    }

    /**
     * The file name is id + "_" + MD5 of the url, so the same id and url always map to the same
     * file in the image directory. Only a successful download records that name under
     * app_start_advertisement_id; a failure leaves the previous value in place.
     */
    public void downloadImage(final String url , final String id){

        File mfileImg = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir);
        String md5 = MD5Utils.md5(url);
        File fileImg = new File(mfileImg, id+"_"+md5);

        mAdvertmanagerHttpManager.download(url, fileImg.getPath(), new DownloadCallBack() {
            @Override
            public void onDownloadSuccess() {
                mShareDataManager.put("app_start_advertisement_id" , id+"_"+md5 , 2);
            }

            @Override
            public void onDownloadFailed() {
            }
        });
    }

    public void showAutumnCampaign(Activity activity, AdvertEntity mAdvertEntity, AbstractBusinessDataCallBack AdvertisementCallBack) {
        // getDetailList must be non-null, while an empty list returns without queuing anything.
        // Only the first detail's image url is passed to the task, together with the whole entity.
        if(mAdvertEntity.getDetailList().isEmpty()){
            return;
        }
        AdvertDetailEntity mAdvertDetailEntity = mAdvertEntity.getDetailList().get(0);
        PopupMgr.getInstance().addPriorityTask(new AdvertisingTask(activity,mAdvertDetailEntity.getImageUrl(), mAdvertEntity));
    }

    /**
     * 获得广告

     */
    public void getAdvert(String url,InfoEntity mInfoEntity, ClientEntity mClientEntity, final AbstractBusinessDataCallBack
            AdvertisementCallBack) {
        // Unlike the type-based overload, the grade is resolved only when it is empty or "0".
        // Because the inner check rejects "0" again, a "0" grade always becomes the tourist grade.
        // An empty grade takes the user's grade code when one exists, and otherwise also falls
        // back to the tourist grade.
        int version = AppUtils.getAppVersionCode(mContext);
        mClientEntity.setVersion("" + version);
        if(TextUtils.isEmpty(mInfoEntity.getGrade()) || TextUtils.equals(mInfoEntity.getGrade(),"0")){
            MyUserInfoEntity userInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
            if (userInfoEntity != null) {
                try {
                    String gradeCode = userInfoEntity.getGradeCode();
                    if (!TextUtils.isEmpty(gradeCode) && !TextUtils.equals(mInfoEntity.getGrade(), "0")) {
                        mInfoEntity.setGrade(gradeCode);
                    } else {
                        mInfoEntity.setGrade(TouristUserBll.getHomePageInitGradleId());
                    }
                } catch (Exception e) {
                    XrsCrashReport.postCatchedException(e);
                    e.printStackTrace();
                }
            }
        }
        String info = JSON.toJSONString(mInfoEntity);
        String clinent = JSON.toJSONString(mClientEntity);
        mAdvertmanagerHttpManager.getAdvert(url, mClientEntity.getAdvert_num(), info, clinent, new HttpCallBack(false){
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Success delivers two objects to the callback: the entity parsed with "3", cast
                // to SFAdvertEntity, as objects[0], and the data JSON read with "1" as objects[1].
                SFAdvertEntity mSFAdvertEntity = (SFAdvertEntity)mAdvertmanagerHttpResponseParser.parserAdvert(responseEntity,"3");
                org.json.JSONObject dataObj = mAdvertmanagerHttpResponseParser.getAdvert(responseEntity,"1");
                Loger.d(mContext,"AdvertmanagerBusiness:", responseEntity.toString(), false);
                if (AdvertisementCallBack != null) {
                    AdvertisementCallBack.onDataSucess(mSFAdvertEntity,dataObj);
                }
            }

            @Override
            public void onPmFailure( Throwable error, String msg) {
                super.onPmFailure( error, msg);
                if (AdvertisementCallBack != null) {
                    AdvertisementCallBack.onDataFail(-1, msg);
                }
            }

            @Override
            public void onPmError( ResponseEntity responseEntity) {
                super.onPmError( responseEntity);
                if (AdvertisementCallBack != null) {
                    AdvertisementCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }

        });
    }
}
