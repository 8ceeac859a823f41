/*
 * LiveData of StatusData pairs; postChange wraps a value with its int code and posts it from any
 * thread.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.viewmodel;

import androidx.lifecycle.MutableLiveData;

public class StateChatStatusData<T> extends MutableLiveData<StatusData<T>> {

    public void postChange(T data, int status) {
        postValue(new StatusData<>(data, status));
    }
}
