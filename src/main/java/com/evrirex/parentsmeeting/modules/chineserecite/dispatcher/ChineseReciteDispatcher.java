/*
 * Sends the dispatcher's caller to the recitation list screen. It copies every extra from the
 * incoming bundle onto a new intent, adds the calling activity's simple class name under
 * referPage, and starts the screen for a result with the caller's request code.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseReciteListActivity;

public class ChineseReciteDispatcher extends AbsDispatcher {

    @Override
    public void dispatch(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, ChineseReciteListActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("referPage", activity.getClass().getSimpleName());
        activity.startActivityForResult(intent, requestCode);
    }

}
