/*
 * Runs one POST per request and publishes the parsed response or an error message as LiveData that
 * the activity observes. requestBaseData uses the subclass's getBaseUrl. requestData can target
 * any URL, but its result goes to the same two streams.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvvm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evrirex.common.http.ResponseEntity;

public abstract class BaseViewModel<Req, Res> extends ViewModel {
    private MutableLiveData<Res> mData = new MutableLiveData<>();
    private MutableLiveData<String> mErrorStatus = new MutableLiveData<>();

    private VMHttpBusiness mHttpBusiness = new VMHttpBusiness();

    public MutableLiveData<String> getErrorStatus() {
        return mErrorStatus;
    }

    public MutableLiveData<Res> getData() {
        return mData;
    }

    protected abstract String getBaseUrl();

    public void requestBaseData(Req param) {
        requestData(param, getBaseUrl());
    }

    public void requestData(Req param, String url) {
        // The response class comes from this subclass's second type argument. Passing it
        // explicitly is needed because the anonymous callback's own type argument is only the
        // variable Res. postValue lets callbacks arrive on any thread, but values posted in quick
        // succession are merged into the last one.
        mHttpBusiness.sendPost(param, url, new VMHttpCallback<Res>(VMHttpCallback.getSuperClassTypeParameter(getClass(), 1)) {
            @Override
            protected void onPmSuccess(Res res) {
                mData.postValue(res);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mErrorStatus.postValue(responseEntity.getErrorMsg());

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mErrorStatus.postValue(msg);
            }
        });
    }
}
