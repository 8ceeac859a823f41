/*
 * Runtime-retained annotation type that declares no elements and serves only as a holder for three
 * string constants.
 */
package com.evrirex.base.live.framework.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ChatUIConstrain {
    String RTC_INTERACT = "rtc_interact";
    String CHAT = "chat";

    //互动课件，上下互动
    String COMMON_INTERACT = "common_interact";
}
