/*
 * Reads facts about this app: its version code and name, its label, free memory and the process
 * name. It also checks whether another package is installed and opens an app's page in a market.
 * Both version readers go through getPackageInfo, which returns null for an unknown package, so
 * they fall back to -1 or "".
 */
package com.evrirex.lib.frameutils.os;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.utils.Utils;

/**
 * Facts about this app and others installed.
 */
public class AppUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        if (info == null) {
            return -1;
        }
        // From Android P the long version code is read, and the cast to int keeps only its low 32
        // bits; older systems use the int field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /**
     * @return the memory still free on the device, in bytes
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns 0 when the activity service cannot be obtained.
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    public static String getProcessName() {
        // Uses the app-wide context held by ContextManager, not a context passed in by the caller.
        return Utils.getCurProcessName(ContextManager.getContext());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or an empty name returns false without asking the package manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's page in an app market.
     *
     * @param marketPackage the market to use, or null to let the user choose
     */
    public static void launchAppDetail(Context context, String appPackage, String marketPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        // Without a market package, the system picks among the apps that handle the link.
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        // NEW_TASK lets the activity start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no market app is present, the exception is printed and nothing opens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
