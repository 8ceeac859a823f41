/*
 * Loads props for the video recording screen through OrationNetworkApi.getPropNdBg and passes
 * either the OrationProps result or an error message to the view.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter;

import android.content.Context;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationProps;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OratorVideoRecordContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.HttpCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.OrationNetworkApi;

public class OratorVideoRecordPresenter extends OratorPresenter<OratorVideoRecordContract.View> implements OratorVideoRecordContract.Presenter {

    @Override
    public void getProps(String userId, String planId, String videoId, String teamId) {
        // The view must already be attached and be a Context, since it is cast to one to obtain
        // the API instance.
        OrationNetworkApi.getInstance((Context) getView()).getPropNdBg(userId, planId, videoId, teamId, new HttpCallback<OrationProps>(false) {

            @Override
            public void onPmSuccess(OrationProps result) {
                getView().onGetPropSuccess(result);
            }

            // Server errors and transport failures both go to onGetPropFailure, the first with the
            // ResponseEntity message. Each returns early when the base getView yields null after
            // detachView.
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (getView() == null) {
                    return;
                }
                getView().onGetPropFailure(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onGetPropFailure(msg);
            }
        });
    }

}
