/*
 * Base for account-deletion screens: it registers the activity with the default EventBus in
 * onCreate and unregisters it in onDestroy. Subclasses show and clear the loading state by posting
 * events built from one DataLoadEntity.
 */
package com.evrirex.parentsmeeting.modules.personals.activity;

import android.os.Bundle;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.ui.dataload.DataLoadEntity;

import org.greenrobot.eventbus.EventBus;

public class BaseDeleteAccountActivity extends XesBaseActivity {

    private DataLoadEntity dataLoadEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        dataLoadEntity = new DataLoadEntity(this);
    }

    protected void startLoading(){
        // The entity is null only before onCreate has run, so earlier calls do nothing.
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
    }

    protected void stopLoading(){
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.webDataSuccess());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
