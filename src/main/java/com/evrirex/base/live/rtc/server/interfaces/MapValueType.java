/*
 * Field annotation naming a value class; with SOURCE retention the compiler discards it, so it
 * cannot be read at runtime.
 */
package com.evrirex.base.live.rtc.server.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface MapValueType {
    Class type() ;
}
