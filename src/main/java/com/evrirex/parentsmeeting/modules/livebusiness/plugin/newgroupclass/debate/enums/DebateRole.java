/*
 * Groups the three debate role strings (host, judging teacher and ordinary student) as constants
 * on a runtime-retained annotation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 辩论角色定义
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DebateRole {
    String COMPERE = "compere"; // 主持人
    String TEACHER = "teacher"; // 裁判
    String STUDENT = "student"; // 普通同学
}
