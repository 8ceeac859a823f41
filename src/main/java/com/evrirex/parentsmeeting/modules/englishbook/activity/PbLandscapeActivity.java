/*
 * Adds a static launcher to PbResultActivity that starts this subclass with the given bundle
 * copied into the intent extras.
 */
package com.evrirex.parentsmeeting.modules.englishbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PbLandscapeActivity extends PbResultActivity {

    public static void startActivity(Context activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, PbLandscapeActivity.class);
        activity.startActivity(intent);
    }

}
