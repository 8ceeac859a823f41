/*
 * Routes a router request to one of two public-lecture screens. It reads a JSON string and a
 * module name from the bundle and takes the live id out of the JSON. It then opens the series
 * reserve screen or the lecture detail screen, depending on the module name.
 */
package com.evrirex.parentsmeeting.modules.publiclive.dispatcher;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveDetailActivity;
import com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveSeriesReserveActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicDispatcher extends AbsDispatcher {
    @Override
    public void dispatch(Activity activity, Bundle bundle, int i) {
        if (bundle.containsKey("extrakey_jsonparam")) {
            String message = bundle.getString("extrakey_jsonparam");
            String moduleName = bundle.getString("EXTRAKEYMODULENAME");
            try {
                JSONObject jsonObject = new JSONObject(message);
                // getString throws JSONException when "liveid" is absent, which skips both
                // launches below.
                String liveId = jsonObject.getString("liveid");
                // A module name matching neither string falls through, and no screen opens.
                if (TextUtils.equals(moduleName, "lectureSeriesDetail")) {
                    PublicLiveSeriesReserveActivity.intentTo(activity, 2, liveId);
                } else if (TextUtils.equals(moduleName, "lecturedetail")) {
                    PublicLiveDetailActivity.intentTo(activity, 3, "" + liveId);
                }

            } catch (JSONException e) {
                // Malformed JSON or a missing id is only logged, and nothing is opened.
                e.printStackTrace();
            }
        }
    }
}
