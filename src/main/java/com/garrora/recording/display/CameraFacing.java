/*
 * Source-only annotation holding the int constants that name a camera's facing: front, back, and
 * -1.
 */
package com.garrora.recording.display;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 相机的朝向
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CameraFacing {

    int FACING_FRONT = 0;
    int FACING_BACK = 1;
    int FACING_KNOWN = -1;

}
