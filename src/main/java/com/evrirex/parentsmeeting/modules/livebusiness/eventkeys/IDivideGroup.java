/*
 * Constants for group division: event keys, flags for the user's own video, sticker and camera
 * rotation, and request and response keys for fetching groups and group honors.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys;

public interface IDivideGroup {
    String DIVIDE_GROUP = "divide_group";
    String DIVIDE_GROUP_UID = "divide_group_UID";

    String MY_VIDEO_OPEN = "my_video_open";
    String MY_STICKER_OPEN = "my_sticker_open";
    String MY_CAMERA_ROTATE = "my_camera_rotate";

    /**
     * Each of these values spells its own field name, so the key string and the constant read the
     * same.
     */
    String getDivideGroup = "getDivideGroup";
    String getDivideGroupOnSuccess = "getDivideGroupOnSuccess";
    String getGroupHonor = "getGroupHonor";
    String getGroupHonorOnSuccess = "getGroupHonorOnSuccess";
    String getGroupHonorOnError = "getGroupHonorOnError";
    String testDivideGroup = "testDivideGroup";
}
