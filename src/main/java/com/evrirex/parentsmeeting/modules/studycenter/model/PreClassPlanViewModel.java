/*
 * Fetches a pre-class plan through the shared DataManager and publishes the result in one
 * LiveData: the first success payload, or the failure message string, so observers of getPlanData
 * must tell the two apart by type.
 */
package com.evrirex.parentsmeeting.modules.studycenter.model;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.studycenter.entity.PreClassPlanEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;

public class PreClassPlanViewModel extends ViewModel implements LifecycleObserver {

    private MutableLiveData<Object> planData = new MutableLiveData<Object>();

    public PreClassPlanViewModel(){

    }

    public void requestData(PreClassPlanEntity.RequestParam requestParam) {
        DataManager.getInstance()
                .getPreClassPlan(requestParam, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objects) {
                        // Only the first callback argument is published; LiveData's setValue has
                        // to run on the main thread.
                        planData.setValue(objects[0]);
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                        // Runs the base failure handling first, then sends the message string to
                        // observers.
                        planData.setValue(failMsg);
                    }
                });
    }

    public MutableLiveData<Object> getPlanData() {
        return planData;
    }
}
