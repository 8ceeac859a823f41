/*
 * Names the method tag that makes the quality courseware cover show its retry button.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface QualityCourseWhere {

    String onPlayFaild = "onPlayFaild";

}
