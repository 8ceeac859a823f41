/*
 * An Android permission-request screen that adds no behaviour of its own: both its creation and
 * its permission-result callback pass straight through to PermissionActivity.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.activity;

import android.os.Bundle;

import com.evrirex.lib.xespermission.PermissionActivity;

public class LivePermissionActivity extends PermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
