/*
 * Router entry point that opens the orator screens. dispatch first runs a permission check on
 * three permission codes and returns at once if it fails; otherwise it calls initAliyun and then
 * enterOrator. enterOrator reads a JSON parameter string from the extras, logs it for analytics,
 * parses it into OratorParams and picks the activity to open from the API level, the device year
 * class and the requested screen orientation.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.evrirex.common.resources.LibraryCompat;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.LandRecordMainActivity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorMainActivity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.Constants;
import com.evrirex.parentsmeeting.modules.livebusiness.util.GetDeviceYearClass;

public class OratorDispatcher extends AbsDispatcher {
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
        // Without the extrakey_jsonparam key nothing is launched, so dispatch ends with no screen
        // opened.
        if (extras.containsKey("extrakey_jsonparam")) {
            final String paramJson = extras.getString("extrakey_jsonparam");
            UmsAgentManager.umsAgentDebug(srcActivity, "orator-enterOrator", paramJson);
            final OratorParams oratorParams = JsonUtil.jsonToObject(paramJson, OratorParams.class);
            // Below API level 24 the device-year lookup is skipped and OratorMainActivity is used
            // directly.
            if ((Build.VERSION.SDK_INT < 24)) {
                OratorMainActivity.startActivity(srcActivity, paramJson);
                return;
            }
            // The choice is made inside the callback. A year below 2015 gives OratorMainActivity;
            // otherwise a screenOrientation of "1" gives LandRecordMainActivity, and any other
            // value or null params give OratorMainActivity. Example: year 2017 with
            // screenOrientation "1" opens LandRecordMainActivity.
            GetDeviceYearClass.get(srcActivity, new GetDeviceYearClass.Callback() {
                @Override
                public void value(int year) {
                    if (year < 2015) {
                        OratorMainActivity.startActivity(srcActivity, paramJson);
                    } else {
                        if (oratorParams != null && Integer.parseInt(oratorParams.getScreenOrientation()) == 1) {
                            LandRecordMainActivity.startActivity(srcActivity, paramJson);
                        } else {
                            OratorMainActivity.startActivity(srcActivity, paramJson);
                        }
                        Loger.e(paramJson);
                    }
                }
            });

        }
    }

    private void initAliyun() {
    }
}
