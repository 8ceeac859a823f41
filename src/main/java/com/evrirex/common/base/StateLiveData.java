/*
 * LiveData holding a StateData wrapper; each helper builds a failure, error or success StateData
 * and posts it with postValue, so it can be called off the main thread.
 */
package com.evrirex.common.base;

import androidx.lifecycle.MutableLiveData;

import com.evrirex.common.entity.StateData;

public class StateLiveData<T> extends MutableLiveData<StateData<T>> {

    public void postFailure(int errorCode, String msg){
        postValue(new StateData<T>().failure(errorCode,msg));
    }

    public void postError(int errorCode, String msg){
        postValue(new StateData<T>().error(errorCode,msg));
    }

    public void postSuccess(T result){
        postValue(new StateData<T>().success(result));
    }

}
