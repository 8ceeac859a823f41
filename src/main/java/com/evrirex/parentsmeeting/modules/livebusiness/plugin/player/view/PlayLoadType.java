/*
 * Integer constants for the two play load modes: RTC is 1 and HLS is 2.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PlayLoadType {

    int playRtc = 1;

    int playHls = 2;

}
