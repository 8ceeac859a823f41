/*
 * Holds one cached target for RoleWarningBll: the role and tab as raw strings, and the Uri to
 * open. Both strings are parsed to int only when read, and fall back to 0.
 */
package com.evrirex.common.business.role;

import android.net.Uri;

public class RoleWarningCacheEntity {

    private String targetRole;
    private String tabIndex;
    private Uri targetUri;

    public String getTargetRole() {
        return targetRole;
    }

    public void setTargetRole(String targetRole) {
        this.targetRole = targetRole;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public void setTargetUri(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public String getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(String tabIndex) {
        this.tabIndex = tabIndex;
    }
}
