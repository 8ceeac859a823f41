/*
 * String constants for the course state icon; setCourseState chooses its icon by matching these
 * values.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface QualityCourseStateType {

    String DIAN_ZAN = "dianzan";
    String YI_WEN = "yiwen";
}
