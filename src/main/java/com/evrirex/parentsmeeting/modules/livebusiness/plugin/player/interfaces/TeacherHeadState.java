/*
 * Source-retained int annotation naming five teacher head states; it is dropped after compilation
 * and only constrains arguments at build time.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TeacherHeadState {
    int HEADER_STATE_NOT_IN = 0;
    int HEADER_STATE_LOADING = 1;
    int HEADER_STATE_RENDERING = 2;
    int HEADER_STATE_CLOSE_CAMERA = 3;
    int HEADER_STATE_BEFORE_CLASS_NOT_IN = 4;
}
