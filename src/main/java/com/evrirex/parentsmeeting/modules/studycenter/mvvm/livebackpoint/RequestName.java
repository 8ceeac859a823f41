/*
 * Kept at runtime so VMHttpBusiness.constructRequest can read it and send a field under this name
 * instead of its Java name.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface RequestName {
    String value();
}
