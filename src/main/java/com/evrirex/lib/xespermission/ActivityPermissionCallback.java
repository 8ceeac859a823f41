package com.evrirex.lib.xespermission;

/**
 * A callback whose request runs in an activity of the caller's choice, a
 * {@link PermissionActivity}.
 */
public abstract class ActivityPermissionCallback implements PermissionCallback {

    /**
     * @return the class name of the activity that asks for the permissions
     */
    public String getClassName() {
        return PermissionActivity.class.getName();
    }
}
