/*
 * Stand-in for the China Merchants Bank pay SDK (cmbapi): creates the pay API. The API it gives
 * never pays: every request fails.
 */
package cmbapi;

import android.app.Activity;
import android.content.Intent;

public final class CMBApiFactory {

    private CMBApiFactory() {
    }

    public static CMBApi createCMBAPI(Activity activity, String appId) {
        return new UnavailableApi();
    }

    public static void destroyCMBAPI() {
        // The API holds no activity and no connection, so there is nothing to release.
    }

    private static final class UnavailableApi implements CMBApi {

        @Override
        public void handleIntent(Intent intent, CMBEventHandler handler) {
            // No bank app ever answers, so no intent carries a response to pass on.
        }

        @Override
        public void sendReq(CMBRequest request) {
            throw new IllegalStateException("CMB payment is not available");
        }
    }
}
