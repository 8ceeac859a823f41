/*
 * Holds ARouter path strings in nested classes; the instant group holds one.
 */
package com.evrirex.parentsmeeting.share.business.instantvideo.route;

public final class RoutePathConstant {

    public static class instant{
        public static final String SERVICE_INSTANT_FILE_HANDLE = "/instant/file_handle";
    }
}
