/*
 * Shows a launch advert, then moves on to a follow-up screen. start stores the follow-up Intent
 * and the advert scheme in static fields before launching this activity, and onCreate opens the
 * scheme or closes at once if there is none. The isFirst flag lets the first onResume pass and
 * makes the next one, on return from the advert, close. Closing starts the stored Intent, when
 * present, then finishes.
 */
package com.evrirex.parentsmeeting.module.advertmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

public class FlashAdActivity extends XesBaseActivity {

    private boolean isFirst = true;
    private static Intent nextIntent;
    private static String scheme;

    public static void start(Context context, Intent next, String advertScheme) {
        nextIntent = next;
        scheme = advertScheme;
        context.startActivity(new Intent(context, FlashAdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isFirst = savedInstanceState.getBoolean("is_first");
            if (nextIntent == null) {
                nextIntent = savedInstanceState.getParcelable("next_intent");
            }
        }
        // On a fresh launch isFirst is true, so an opened advert keeps this activity waiting.
        // After recreation with a saved false flag, it closes immediately.
        boolean isOpen = open();
        if (!isOpen) {
            close();
        } else {
            if (!isFirst) {
                close();
            }
        }
    }

    private boolean open() {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // The prefix match sends both http and https schemes to the browser route under the url
        // key. Anything else goes to JumpBll as a Uri.
        if (scheme.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", scheme);
            EvriRexRouter.startModule(FlashAdActivity.this, "/module/Browser", bundle);
        } else {
            JumpBll.getInstance(BaseApplication.getContext()).startMoudle(Uri.parse(scheme));
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("is_first", isFirst);
            outState.putParcelable("next_intent", nextIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            close();
        }
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics keeps a later start from seeing this launch's values.
        nextIntent = null;
        scheme = null;
    }

    private void close() {
        if (nextIntent != null) {
            // setFlags replaces any existing flags with NEW_TASK alone.
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(nextIntent);
        }
        finish();
    }
}
