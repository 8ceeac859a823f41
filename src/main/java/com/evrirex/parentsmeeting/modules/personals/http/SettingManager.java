package com.evrirex.parentsmeeting.modules.personals.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;

/**
 * Requests of the settings pages. The settings business holds one; the settings that need the
 * server go through PersonalHttpManager, so it sends nothing of its own yet.
 */
public class SettingManager extends BaseHttpBusiness {

    public SettingManager(Context context) {
        super(context);
    }
}
