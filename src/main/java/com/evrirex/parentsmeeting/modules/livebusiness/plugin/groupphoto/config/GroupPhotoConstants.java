/*
 * Shared constants for the group photo plugin: a log tag and integer codes for the open,
 * take-photo and close operations.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.config;

public class GroupPhotoConstants {
    public static final String TAG = "GroupPhoto";

    public static class IRC_OPERATION {
        public static final int OPEN = 1;

        public static final int TAKE_PHOTO = 2;

        public static final int CLOSE = 3;
    }
}
