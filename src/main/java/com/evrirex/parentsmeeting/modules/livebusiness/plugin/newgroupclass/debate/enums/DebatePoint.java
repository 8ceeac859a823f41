/*
 * Holds the two string states of the debate point choice, not yet chosen or already chosen, as
 * constants on a deprecated runtime-retained annotation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 辩论选择
 *
 */
@Deprecated
@Retention(RetentionPolicy.RUNTIME)
public @interface DebatePoint {
    String DEFAULT_POINT = "default_point"; // 默认或者尚未选择辩论点
    String SELECT_POINT = "select_point"; // 已经选择辩论点
}
