/*
 * Abstract permission callback that reports LivePermissionActivity as its class name and leaves
 * the remaining behaviour to subclasses.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import com.evrirex.lib.xespermission.ActivityPermissionCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.activity.LivePermissionActivity;

public abstract class LiveActivityPermissionCallback extends ActivityPermissionCallback {
    @Override
    public String getClassName() {
        return LivePermissionActivity.class.getName();
    }
}
