/*
 * Holds a single observable integer status in a MutableLiveData that outlives configuration
 * changes; nothing in the class writes or reads it.
 */
package com.evrirex.parentsmeeting.module.browser.nativevideo.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class ValuableBookViewModel extends AndroidViewModel {

    public ValuableBookViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Integer> callBackStatus = new MutableLiveData<>();
}
