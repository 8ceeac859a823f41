package com.garrora.user.fusion.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;

/**
 * The signed-in account of this device: its token, kept across starts. A login of the SDK opens
 * it; {@link #logout} ends it and tells the app's logout receiver.
 */
public class TalAccSession {

    public static final int STATUS_LOGOUT = 0;

    public static final int STATUS_LOGIN = 1;

    /** Extras of the logout broadcast. */
    public static final String EXTRA_LOGOUT_TYPE = "logout_type";
    public static final String EXTRA_LOGOUT_DESC = "logout_desc";

    private static final String SP_NAME = "tal_acc_session";

    private static final String KEY_TOKEN = "tal_token";

    private volatile String talToken;

    TalAccSession() {
    }

    static String getLogoutAction(Context context) {
        return context.getPackageName() + ".talacc.logout";
    }

    /** Reads the kept token. */
    synchronized void restore(Context context) {
        talToken = prefs(context).getString(KEY_TOKEN, null);
    }

    /** A login (or identity switch) gave a new token. */
    public synchronized void onLogin(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        talToken = token;
        Context context = TalAccSdk.getInstance().getApplication();
        if (context != null) {
            prefs(context).edit().putString(KEY_TOKEN, token).apply();
        }
    }

    /** {@link #STATUS_LOGIN} while an account is signed in, else {@link #STATUS_LOGOUT}. */
    public int getLoginStatus() {
        return TextUtils.isEmpty(talToken) ? STATUS_LOGOUT : STATUS_LOGIN;
    }

    public String getTalToken() {
        return talToken;
    }

    public void logout(int logoutType) {
        logout(logoutType, null);
    }

    /**
     * Ends the session: tells the service (its answer is not awaited), then sends the logout
     * broadcast, ordered, to this app; the token is dropped once every receiver had it, so they
     * still see the account signed in.
     *
     * @param logoutType why: 0 by the user, other values by the app or the service
     * @param desc       a text for the log of the service
     */
    public void logout(int logoutType, String desc) {
        final Context context = TalAccSdk.getInstance().getApplication();
        if (context == null || getLoginStatus() != STATUS_LOGIN) {
            clear(context);
            return;
        }
        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("logout_type", String.valueOf(logoutType));
        params.addBodyParam("desc", desc);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.LOGOUT(), params,
                new TalAccCallBackImp(new TalAccApiCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                    }
                }));

        Intent intent = new Intent(getLogoutAction(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_LOGOUT_TYPE, logoutType);
        intent.putExtra(EXTRA_LOGOUT_DESC, desc);
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                clear(context);
            }
        }, null, 0, null, null);
    }

    private synchronized void clear(Context context) {
        talToken = null;
        if (context != null) {
            prefs(context).edit().remove(KEY_TOKEN).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
