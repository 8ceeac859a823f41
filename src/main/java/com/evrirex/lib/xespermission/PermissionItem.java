/*
 * Describes one permission to request: the permission string sent to the system, plus a display
 * name, an icon resource and an optional description. It is Serializable so that a list of these
 * can travel as an intent extra. PermissionFragment matches items to results by Permission with
 * equals, and builds dialog text from PermissionName.
 */
package com.evrirex.lib.xespermission;

import java.io.Serializable;

/**
 * 权限项bean类
 *
 */

public class PermissionItem implements Serializable {
    /**
     * 权限名称
     */
    public String PermissionName;

    /**
     * 权限icon资源
     */
    public int PermissionIconRes;

    /**
     * 权限
     */
    public String Permission;

    public String PermissionDes;

    /**
     * 构造函数
     *
     * @param permission：权限
     * @param name：权限名称
     * @param res：权限图标资源
     */
    public PermissionItem(String permission, String name, int res) {
        Permission = permission;
        PermissionName = name;
        PermissionIconRes = res;
    }

    public PermissionItem(String permission, String name, int res, String des) {
        Permission = permission;
        PermissionName = name;
        PermissionIconRes = res;
        PermissionDes = des;
    }

    /**
     * Leaves the name and description null and the icon resource at 0.
     */
    public PermissionItem(String permission) {
        Permission = permission;
    }
}
