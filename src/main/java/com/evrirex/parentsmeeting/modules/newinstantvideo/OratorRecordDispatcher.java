/*
 * Router entry point that opens the video recording screen. After the same three-code permission
 * check as OratorDispatcher, it reads the JSON string under extrakey_jsonparam, logs it and parses
 * it into OratorParams. It then passes both the parsed object and the raw string to
 * OratorVideoRecordActivity, with no API-level or device-class branching.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.common.resources.LibraryCompat;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorVideoRecordActivity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.Constants;

public class OratorRecordDispatcher extends AbsDispatcher {
    private static final String TAG = "OratorDispatcher";


    @Override
    public void dispatch(Activity srcActivity, Bundle extras, int requestCode) {
        if (!XesPermission.checkPermission(
                srcActivity,
                new int[]{205, 201, 202})) {
            return;
        }

        initAliyun();
        enterOrator(srcActivity, extras, requestCode);
    }


    private void loadLibrary() {
        for (String soFileName : Constants.ORATOR_SO_FILE_NAMES) {
            LibraryCompat.loadLibrary(soFileName);
        }
    }

    private void enterOrator(final Activity srcActivity, Bundle extras, int requestCode) {
        // If the key is absent the method does nothing, so no screen opens.
        if (extras.containsKey("extrakey_jsonparam")) {
            final String paramJson = extras.getString("extrakey_jsonparam");
            UmsAgentManager.umsAgentDebug(srcActivity, "orator-enterOrator", paramJson);
            OratorParams oratorVideoRecordParams = JsonUtil.jsonToObject
                    (paramJson, OratorParams.class);
            // The activity receives the raw JSON alongside the parsed object, so it has both forms
            // of the same parameters.
            OratorVideoRecordActivity.startActivity(srcActivity, oratorVideoRecordParams, paramJson);
        }
    }

    private void initAliyun() {
    }
}
