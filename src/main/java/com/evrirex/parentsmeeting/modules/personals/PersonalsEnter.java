package com.evrirex.parentsmeeting.modules.personals;

import android.app.Activity;
import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.business.MsgStackBll;
import com.evrirex.parentsmeeting.modules.personals.config.PersonalsConfig;

/**
 * Entry points of the personal module for other modules; HomeBll and ActivityLife call
 * getMsgCount and clearMyGoldCache by reflection, so their names and parameters must stay.
 */
public class PersonalsEnter {

    /** The caller is a pass-through screen and closes once customer service is open. */
    public static final int CUSTOM_SERVICE_FINISH_CALLER = 0;

    private PersonalsEnter() {
    }

    /**
     * Opens the customer service center page. With CUSTOM_SERVICE_FINISH_CALLER the calling
     * activity finishes.
     */
    public static void openCustomService(Activity activity, int mode) {
        if (activity == null) {
            return;
        }
        StartPath.start(activity, PersonalsConfig.HTTP_CUSTOMER_URL);
        if (mode == CUSTOM_SERVICE_FINISH_CALLER) {
            activity.finish();
        }
    }

    /**
     * Asks for the number of unread messages; the count (text) goes to the callback and is also
     * posted as an UpdatePersonEvent.
     */
    public static void getMsgCount(Context context, AbstractBusinessDataCallBack callBack) {
        new MsgStackBll(context).getMsgStackCount(null, callBack);
    }

    /**
     * Called on logout. The gold coin figures are asked from the server each time the gold page
     * opens and are not cached, so there is nothing to clear.
     */
    public static void clearMyGoldCache() {
    }
}
