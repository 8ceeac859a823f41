/*
 * Asks the system for the permissions in its intent and reports each answer, then the end, as
 * broadcasts on the caller's action. The answers go out before the type 1 end broadcast, because
 * the receiver in XesPermission unregisters itself on that type. A screen that closes before
 * sending it reports type 11 from onDestroy instead.
 */
package com.evrirex.lib.xespermission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * A see-through activity that asks the system for the permissions at once, without dialogs of
 * its own, and sends the results to the caller as broadcasts (see {@link XesPermission}).
 */
public class PermissionActivity extends FragmentActivity {

    private static final int REQUEST_CODE = 10004;

    private String mCallAction;
    /**
     * Set by sendFinish. While it is false, onDestroy sends type 11, so one instance never reports
     * both kinds of end.
     */
    private boolean mFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCallAction = intent.getStringExtra("callaction");
        List<PermissionItem> items = (List<PermissionItem>) intent.getSerializableExtra("data_permissions");
        // A saved state means this screen was recreated after it had already asked, so it does not
        // ask a second time.
        if (savedInstanceState != null) {
            // the request is already on screen
            return;
        }
        // Below Android 6 nothing is asked. sendFinish runs before finish() so that onDestroy adds
        // no type 11.
        if (items == null || items.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            sendFinish();
            finish();
            return;
        }
        String[] permissions = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            permissions[i] = items.get(i).Permission;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request can give empty arrays, and then only the end goes out. Position i
        // follows the order of the items passed in.
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            Intent intent = new Intent(mCallAction);
            intent.putExtra("type", grantResults[i] == PackageManager.PERMISSION_GRANTED
                    ? XesPermission.BROAD_TYPE_3 : XesPermission.BROAD_TYPE_2);
            intent.putExtra("permission", permissions[i]);
            intent.putExtra("position", i);
            send(intent);
        }
        sendFinish();
        finish();
    }

    private void sendFinish() {
        mFinished = true;
        Intent intent = new Intent(mCallAction);
        intent.putExtra("type", XesPermission.BROAD_TYPE_1);
        send(intent);
    }

    private void send(Intent intent) {
        // Without an action nothing is sent. setPackage keeps the broadcast inside the app.
        if (mCallAction != null) {
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mFinished && isFinishing()) {
            Intent intent = new Intent(mCallAction);
            intent.putExtra("type", XesPermission.BROAD_TYPE_11);
            send(intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // With no closing animation, the see-through screen vanishes at once.
        overridePendingTransition(0, 0);
    }
}
