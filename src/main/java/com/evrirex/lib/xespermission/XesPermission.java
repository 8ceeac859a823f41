package com.evrirex.lib.xespermission;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.XesLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks and asks for runtime permissions by code: 201 camera, 202 microphone, 205 storage,
 * 208 calendar. The check methods answer true when everything is granted already; otherwise
 * they start a request and answer false, and the callback hears the outcome.
 * <p>
 * The request runs in its own activity: {@link PermissionFragmentActivity} explains first and
 * guides to the settings after a refusal; {@link PermissionActivity} (or the activity an
 * {@link ActivityPermissionCallback} names) asks the system at once. The activity reports by
 * broadcasts of the types below.
 */
public class XesPermission {

    private static final String TAG = "XesPermission";

    /**
     * The request is over.
     */
    public static final int BROAD_TYPE_1 = 1;
    /**
     * A permission was refused.
     */
    public static final int BROAD_TYPE_2 = 2;
    /**
     * A permission was granted.
     */
    public static final int BROAD_TYPE_3 = 3;
    /**
     * The request's screen closed before the request was over.
     */
    public static final int BROAD_TYPE_11 = 11;

    private static final int CODE_CAMERA = 201;
    private static final int CODE_AUDIO = 202;
    private static final int CODE_STORAGE = 205;
    private static final int CODE_CALENDAR = 208;

    private static final AtomicInteger sRequestNumber = new AtomicInteger();

    public static boolean hasSelfPermission(Context context, String permission) {
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return whether the permission of the code is granted
     */
    public static boolean checkPermissionHave(Context context, int type) {
        PermissionItem item = getPermissionItem(type);
        if (item == null) {
            return true;
        }
        if (type == CODE_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // from Android 13 on the app's own files need no storage permission
            return true;
        }
        if (hasSelfPermission(context, item.Permission)) {
            return true;
        }
        return type == CODE_CALENDAR && hasSelfPermission(context, Manifest.permission.READ_CALENDAR)
                && hasSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Asks, with an explanation first, for the permissions not granted yet.
     */
    public static boolean checkPermission(Context context, int... types) {
        return checkPermission(context, null, types);
    }

    public static boolean checkPermission(Context context, PermissionCallback callback, int... types) {
        List<PermissionItem> missing = getUnGranted(context, types);
        if (missing.isEmpty()) {
            return true;
        }
        request(context, callback, missing, true, null);
        return false;
    }

    /**
     * As {@link #checkPermission(Context, PermissionCallback, int...)}, with the caller's own
     * explanation.
     */
    public static boolean checkCustomPermission(Context context, String msg, PermissionCallback callback, int... types) {
        List<PermissionItem> missing = getUnGranted(context, types);
        if (missing.isEmpty()) {
            return true;
        }
        request(context, callback, missing, true, msg);
        return false;
    }

    /**
     * Asks the system at once, without explanation or guide, for the permissions not granted yet.
     */
    public static boolean checkPermissionNoAlert(Context context, int... types) {
        return checkPermissionNoAlert(context, null, types);
    }

    public static boolean checkPermissionNoAlert(Context context, PermissionCallback callback, int... types) {
        List<PermissionItem> missing = getUnGranted(context, types);
        if (missing.isEmpty()) {
            return true;
        }
        request(context, callback, missing, false, null);
        return false;
    }

    /**
     * Asks, with an explanation first, for the permissions not granted yet.
     *
     * @return the permissions asked for ({@link PermissionItem}s), empty when all are granted
     */
    public static LinkedList checkPermissionUnPerList(Context context, PermissionCallback callback, int... types) {
        LinkedList<PermissionItem> missing = getUnGranted(context, types);
        if (!missing.isEmpty()) {
            request(context, callback, new ArrayList<>(missing), true, null);
        }
        return missing;
    }

    /**
     * Asks the system at once for the permissions not granted yet.
     *
     * @return the permissions asked for ({@link PermissionItem}s), empty when all are granted
     */
    public static LinkedList checkPermissionNoAlertUnPerList(Context context, PermissionCallback callback, int... types) {
        LinkedList<PermissionItem> missing = getUnGranted(context, types);
        if (!missing.isEmpty()) {
            request(context, callback, new ArrayList<>(missing), false, null);
        }
        return missing;
    }

    /**
     * Records which of the permissions are granted.
     */
    public static void allPermissionStatistics(Context context) {
        if (context == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        for (int type : new int[]{CODE_CAMERA, CODE_AUDIO, CODE_STORAGE, CODE_CALENDAR}) {
            PermissionItem item = getPermissionItem(type);
            map.put(item.Permission, checkPermissionHave(context, type) ? "1" : "0");
        }
        UmsAgentManager.umsAgentDebug(context, "xes_permission_statistics", map);
    }

    private static PermissionItem getPermissionItem(int type) {
        switch (type) {
            case CODE_CAMERA:
                return new PermissionItem(Manifest.permission.CAMERA, "相机", 0, "拍照和录制视频");
            case CODE_AUDIO:
                return new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风", 0, "录音和语音互动");
            case CODE_STORAGE:
                return new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", 0, "保存和读取图片、文件");
            case CODE_CALENDAR:
                return new PermissionItem(Manifest.permission.WRITE_CALENDAR, "日历", 0, "添加课程提醒");
            default:
                return null;
        }
    }

    private static LinkedList<PermissionItem> getUnGranted(Context context, int... types) {
        LinkedList<PermissionItem> list = new LinkedList<>();
        if (types == null) {
            return list;
        }
        for (int type : types) {
            PermissionItem item = getPermissionItem(type);
            if (item == null) {
                XesLog.et(TAG, "unknown permission code " + type);
                continue;
            }
            if (!checkPermissionHave(context, type) && !contains(list, item.Permission)) {
                list.add(item);
            }
        }
        return list;
    }

    private static boolean contains(List<PermissionItem> list, String permission) {
        for (PermissionItem item : list) {
            if (item.Permission.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the request's activity and relays its broadcasts to the callback.
     *
     * @param explain whether the user gets an explanation first and a settings guide after a
     *                refusal
     * @param msg     the explanation, null for the default one
     */
    private static void request(Context context, final PermissionCallback callback, List<PermissionItem> items,
                                boolean explain, String msg) {
        final Context app = context.getApplicationContext();
        final String action = app.getPackageName() + ".xes_permission." + sRequestNumber.incrementAndGet();
        Class<?> activityClass = explain ? PermissionFragmentActivity.class : PermissionActivity.class;
        if (callback instanceof ActivityPermissionCallback) {
            try {
                activityClass = Class.forName(((ActivityPermissionCallback) callback).getClassName());
            } catch (ClassNotFoundException e) {
                XesLog.et(TAG, "request", e);
            }
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int type = intent.getIntExtra("type", 0);
                String permission = intent.getStringExtra("permission");
                int position = intent.getIntExtra("position", 0);
                switch (type) {
                    case BROAD_TYPE_2:
                        if (callback != null) {
                            callback.onDeny(permission, position);
                        }
                        break;
                    case BROAD_TYPE_3:
                        if (callback != null) {
                            callback.onGuarantee(permission, position);
                        }
                        break;
                    case BROAD_TYPE_1:
                    case BROAD_TYPE_11:
                        try {
                            app.unregisterReceiver(this);
                        } catch (IllegalArgumentException e) {
                            // already gone
                        }
                        if (callback != null) {
                            callback.onFinish();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        ContextCompat.registerReceiver(app, receiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("data_permissions", new ArrayList<>(items));
        intent.putExtra("callaction", action);
        if (msg != null) {
            intent.putExtra("data_msg", msg);
            intent.putExtra("isShow", true);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
