package com.evrirex.lib.contentbase.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * The base of the content pages' view models; {@link com.evrirex.lib.contentbase.base.BaseActivity}
 * makes one for its page.
 */
public class BaseViewModel extends AndroidViewModel {

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }
}
