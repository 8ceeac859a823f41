/*
 * Field annotation that names the value class stored under a key; with SOURCE retention it is
 * dropped after compiling, so runtime reflection never sees it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通过注解标注Key的Value的类型
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
public @interface MapValueType {
    Class<?> type();
}
