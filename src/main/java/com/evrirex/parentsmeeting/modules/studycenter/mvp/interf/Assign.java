/*
 * Defines a field annotation with one required key string, which reflection code can read from the
 * annotated field.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.interf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)//在运行时可以获取
@Target(ElementType.FIELD)//作用到成员变量
public @interface Assign {
  String key();
}
