/*
 * Process-wide entry point that holds the app Context and package id. The account and device
 * managers read that Context through getInstance().getContext() when they are constructed. init
 * must therefore run first, or those managers are built with a null Context. Besides storing these
 * values, init prepares HttpRequest, records the app's package name and version in
 * SharedPreferencesUtil, and passes the package id to the lower-level account manager.
 */
package com.lanvara.jssdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanvara.appcommon.util.LogUtils;
import com.lanvara.basic.net.HttpRequest;
import com.lanvara.sdk.SharedPreferencesUtil;
import com.lanvara.sdk.account.AccountManager;

public class StpSDK {
    private String packageId;

    private Context context;
    private static final String TAG = StpSDK.class.getSimpleName();
    private static StpSDK instance = null;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls still
     * share one object.
     */
    synchronized public static StpSDK getInstance() {
        if (instance == null) {
            instance = new StpSDK();
        }
        return instance;
    }

    private StpSDK() {
    }

    public Context getContext() {
        return context;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * An empty packageId or a null context returns silently and leaves any earlier values in
     * place, so a failed call does not clear a previous init.
     */
    public void init(Context context, String packageId) {
        if (TextUtils.isEmpty(packageId) || null == context) {
            return;
        }

        this.context = context;
        this.packageId = packageId;

        HttpRequest.init(context);
        // A NameNotFoundException is only printed. The version values are then left unset, and the
        // rest of init still runs.
        try {
            String packageName = this.context.getPackageName();
            SharedPreferencesUtil.setPackageName(packageName);
            SharedPreferencesUtil.setAppVersion(this.context.getPackageManager().
                    getPackageInfo(packageName,0).versionName);
            SharedPreferencesUtil.setAppCver(String.valueOf(this.context.getPackageManager().
                    getPackageInfo(packageName,0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtils.setLoggable(true);

        // Uses the com.lanvara.sdk.account.AccountManager, not the wrapper in
        // com.lanvara.jssdk.account. The package id is passed as both package id and app id.
        AccountManager accountManager = new AccountManager(this.context);
        accountManager.setPackageID(packageId);
        accountManager.setAppID(packageId);
    }

    /**
     * Both version getters return fixed strings that are independent of the host app's own
     * version.
     */
    public String getVersionCode() {
        return "7";
    }

    public String getVersionName() {
        return "1.0.7";
    }
}
