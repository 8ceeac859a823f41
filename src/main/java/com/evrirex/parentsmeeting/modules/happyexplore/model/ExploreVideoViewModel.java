/*
 * Fetches explore-video details and reports a student's explore status through the DataManager
 * singleton, for an Android screen to observe. getVideoInfoByCubeId pushes a fetched
 * ExploreVideoEntity into a LiveData that the UI reads through getScientificInquiryVideoLiveData.
 * reportExploreStuStatus returns its outcome only through the caller's own callback. Both requests
 * run asynchronously, and the LiveData fields are the only state the class keeps.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.happyexplore.data.DataManager;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreVideoEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import org.json.JSONObject;

public class ExploreVideoViewModel extends AndroidViewModel {

    /**
     * Holds the most recently fetched video entity; it keeps its old value when a fetch yields
     * nothing.
     */
    private MutableLiveData<ExploreVideoEntity> scientificInquiryVideoLiveData = new MutableLiveData<>();

    private MutableLiveData<Integer> scientificInquiryStatusLiveData = new MutableLiveData<>();

    public static final int REQUEST_FAILED = -1;

    public ExploreVideoViewModel(Application application) {
        super(application);
    }

    public void getVideoInfoByCubeId(String cubeId, String eid, String videoQuestionId) {
        DataManager.getInstance().getVideoInfoByCubeId(cubeId, eid, videoQuestionId,
                new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        // A null payload or null entity leaves the LiveData untouched, so
                        // observers keep showing the previous video.
                        if (objData == null) {
                            return;
                        }
                        ExploreVideoEntity entity = (ExploreVideoEntity) objData[0];
                        if (entity == null) {
                            return;
                        }
                        // postValue lets the result be delivered from a background thread, and
                        // observers receive it on the main thread.
                        scientificInquiryVideoLiveData.postValue(entity);
                    }
                });
    }

    public void reportExploreStuStatus(String eid, String cubeId, String videoQuestionId, int status, String desc,
                                       boolean isCallBack, AbstractBusinessDataCallBack callBack, DataLoadEntity mdataLoadEntity) {
        // The data-load entity goes straight to DataManager, while the inner callback decides what
        // reaches the caller.
        DataManager.getInstance().reportExploreStuStatus(eid, cubeId, videoQuestionId, status, desc,
                new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        if (objData == null) {
                            return;
                        }
                        JSONObject jsonObject = (JSONObject) objData[0];
                        if (jsonObject == null) {
                            return;
                        }
                        // The result is forwarded only when isCallBack is set and a callback is
                        // given. The forwarded value is the response's "status" field, which
                        // optInt turns into 0 when it is missing; for example, {"status":2} passes
                        // 2.
                        if (isCallBack && callBack != null) {
                            callBack.onDataSucess(jsonObject.optInt("status"));
                        }
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                        if (isCallBack && callBack != null) {
                            callBack.onDataFail(errStatus, failMsg);
                        }
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg, int stuStatus) {
                        super.onDataFail(errStatus, failMsg);
                        if (isCallBack && callBack != null) {
                            callBack.onDataFail(errStatus, failMsg);
                        }
                    }
                }, mdataLoadEntity);
    }

    /**
     * Returns the mutable instance itself, so holders can both observe and set it.
     */
    public MutableLiveData<ExploreVideoEntity> getScientificInquiryVideoLiveData() {
        return scientificInquiryVideoLiveData;
    }

    public MutableLiveData<Integer> getScientificInquiryStatusLiveData() {
        return scientificInquiryStatusLiveData;
    }
}
