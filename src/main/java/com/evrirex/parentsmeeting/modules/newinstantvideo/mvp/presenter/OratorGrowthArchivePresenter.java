/*
 * Backs a growth-archive screen. It fetches speech records and treasure-box info, opens a treasure
 * box, fetches a certificate, and keeps a persisted flag recording whether the certification tip
 * has been shown. Every network call builds the API from the view cast to a Context. Each call
 * reports through an anonymous HttpCallback whose error and failure branches both go to the same
 * view method with a message. The OrationTreasure passed to the box and certificate calls is
 * handed back with each of their results, so the view can tell which box an answer belongs to.
 * shareable inspects records already fetched and makes no request.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter;

import android.content.Context;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationCertification;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationReword;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTreasure;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTreasureInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorOrationRecord;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorOrationRecords;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OratorGrowthArchiveContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.HttpCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.OrationNetworkApi;

public class OratorGrowthArchivePresenter extends OratorPresenter<OratorGrowthArchiveContract.View> implements OratorGrowthArchiveContract.Presenter {

    @Override
    public void getGrowthData(String userId, String resourceType, String sclevelId) {
        OrationNetworkApi.getInstance((Context) getView()).getGrowthArchive(userId, resourceType, sclevelId, new HttpCallback<OratorOrationRecords>() {
            @Override
            public void onPmSuccess(OratorOrationRecords map) {
                getView().onGetGrowthDataSuccess(map);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if(getView() == null){
                    return;
                }
                // The growth-data and treasure requests share onNetFailure, so the view cannot
                // tell from this callback which of the two failed.
                getView().onNetFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if(getView() == null){
                    return;
                }
                getView().onNetFailure(responseEntity.getErrorMsg());
            }
        });
    }

    @Override
    public void getTreasure(String userId, String resourceType, int planNum) {
        OrationNetworkApi.getInstance((Context) getView()).getTreasureInfo(userId, resourceType, planNum, new HttpCallback<OrationTreasureInfo>() {
            @Override
            public void onPmSuccess(OrationTreasureInfo map) {
                getView().onGetTreasureDataSuccess(map);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if(getView() == null){
                    return;
                }
                getView().onNetFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if(getView() == null){
                    return;
                }
                getView().onNetFailure(responseEntity.getErrorMsg());
            }
         });
    }

    /**
     * Returns true as soon as one record has status 1. A null holder, a null list, an empty list,
     * or a list whose records all have other statuses gives false; for example, statuses [0, 2, 1]
     * give true and [0, 2] give false.
     */
    @Override
    public boolean shareable(OratorOrationRecords oratorOrationRecords) {
        if(oratorOrationRecords == null || oratorOrationRecords.getSpeechList() == null
                || oratorOrationRecords.getSpeechList().size() == 0){
            return false;
        }
        for (OratorOrationRecord record : oratorOrationRecords.getSpeechList()) {
            if(record.getStatus() == 1){
                return true;
            }
        }
        return false;
    }

    @Override
    public void openTreasureBox(String dataId, String planType, String userId, String subjectId, final OrationTreasure orationTreasure) {
        // planNum and boxLevel are sent as strings built by concatenation. The API's argument
        // order differs from this method's: userId, planType, dataId, then the two box fields,
        // then subjectId.
        OrationNetworkApi.getInstance((Context) getView()).openTreasure(userId, planType, dataId, "" + orationTreasure.getPlanNum(), "" + orationTreasure.getBoxLevel(), subjectId, new HttpCallback<OrationReword>() {
            @Override
            public void onPmSuccess(OrationReword map) {
                if(getView() == null){
                    return;
                }
                // A successful response with no body is turned into a failure with a fixed
                // message, so openTreasureSuccess is only reached with a non-null reward.
                if(map == null){
                    getView().openTreasureFailure("宝箱信息为空",orationTreasure);
                }else{
                    getView().openTreasureSuccess(map, orationTreasure);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if(getView() == null){
                    return;
                }
                getView().openTreasureFailure(responseEntity.getErrorMsg(),orationTreasure);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if(getView() == null){
                    return;
                }
                getView().openTreasureFailure(msg,orationTreasure);
            }
        });


    }

    @Deprecated
    @Override
    public void getCertification(String dataId, String sourcetype, String userId, final OrationTreasure orationTreasure) {
        // The API takes sourcetype, dataId, userId, which differs from the order of this method's
        // parameters.
        OrationNetworkApi.getInstance((Context) getView()).getCertificateInfo(sourcetype, dataId, userId, new HttpCallback<OrationCertification>() {
            @Override
            public void onPmSuccess(OrationCertification map) {
                getView().getCertificationSuccess(map, orationTreasure);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if(getView() == null){
                    return;
                }
                getView().getCertificationFailure(msg, orationTreasure);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if(getView() == null){
                    return;
                }
                getView().getCertificationFailure(responseEntity.getErrorMsg(), orationTreasure);
            }
        });
    }

    @Override
    public boolean checkCertificationTipShow() {
        // Returns false if the flag was never written. It uses the same key and third argument as
        // updateCertificationTipState, so both address the same stored value.
        return ShareDataManager.getInstance().getBoolean("HAS_SHOWN_CERTIFICATION_TIP", false, 2);
    }

    @Override
    public void updateCertificationTipState(boolean state) {
        ShareDataManager.getInstance().put("HAS_SHOWN_CERTIFICATION_TIP", state, 2);
    }

}
