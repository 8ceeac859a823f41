/*
 * Holds the SharedPreferences key under which the camera rotation setting is stored.
 */
package com.evrirex.parentsmeeting.share.business.personal;

public class CameraSetConfig {

    /**
     * 表示是否旋转摄像头，存在 SharedPreferences 中的值。
     */
    public static final String CAMERA_LOCAL_ROTATE = "camera_local_rotate";
}
