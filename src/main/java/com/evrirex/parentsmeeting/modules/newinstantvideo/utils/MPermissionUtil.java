/*
 * Static helpers for Android runtime permissions: testing whether permissions are granted,
 * filtering the ones that still need asking, judging the grant results of a request, checking a
 * list against the manifest, and opening the app's system settings page. The class keeps no state,
 * so each call queries the platform anew. checkManifestPermissions builds on
 * getManifestPermissions, and the grant results of a permission request can be passed to
 * verifyPermissions.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限统一管理类
 *
 */
public class MPermissionUtil {


    /**
     * 判断系统版本是否大于等于Android6.0，从6.0起需要进行动态权限检测
     *
     * @return
     */
    public static boolean isAndroid_M() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检测是否有相应权限
     *
     * @param context
     * @param permissions 权限列表
     * @return true 则有相应权限，否则没有权限
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        // Before Android 6.0 permissions are granted at install time, so no per-permission check
        // is made.
        if (!isAndroid_M()) {
            return true;//-> return true if system SDK_VERSION smaller than M
        } else {
            // Stops at the first permission that is not granted; an empty array passes through and
            // yields true.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * 过滤获取没有通过许可的权限
     *
     * @param host
     * @param permissions
     * @return
     */
    public static List<String> getDeniedPermissions(Activity host, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Keeps the input order; a permission is added either when it is not granted or when
            // the system says a rationale should be shown for it.
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(host, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * 验证所有的权限是否都已通过
     *
     * @param grantResults
     * @return
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array, which Android delivers when a request is interrupted, counts as
        // not granted.
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 检测所有的权限是都已经注册
     *
     * @param context     上下文
     * @param permissions 一系列权限
     */
    public static void checkManifestPermissions(Activity context, List<String> permissions) {
        // Despite its name this list holds every permission the manifest requests; it is null when
        // the package lookup fails, and either null or empty aborts with an exception.
        List<String> deniedPermissions = getManifestPermissions(context);
        if (deniedPermissions == null || deniedPermissions.isEmpty()) {
            throw new RuntimeException("权限未在清单文件中注册！");
        }

        // Throws for the first listed permission the manifest lacks; for example, [CAMERA,
        // RECORD_AUDIO] with only CAMERA declared throws naming RECORD_AUDIO.
        for (String permission : permissions) {
            if (!deniedPermissions.contains(permission)) {
                throw new RuntimeException("权限[" + permission + "]未在清单文件中注册！");
            }
        }
    }

    /**
     * 获取清单文件中的所有申请权限
     *
     * @param context
     * @return
     */
    public static List<String> getManifestPermissions(Context context) {
        try {
            // Reads the app's own package info with GET_PERMISSIONS; a NameNotFoundException is
            // swallowed and null is returned.
            return Arrays.asList(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * 检查应用授权，是否需要显示提示
     *
     * @param activity
     * @param permission
     */
    public static boolean checkShowRequestPermissionRationale(Activity activity, String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转至 应用设置界面
     *
     * @param context
     */
    public static void startAppSettings(Context context) {
        // The package: URI selects this app's details page in system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
