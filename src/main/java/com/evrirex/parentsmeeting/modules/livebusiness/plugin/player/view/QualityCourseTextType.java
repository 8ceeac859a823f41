/*
 * String constants for the course text state; setCourseTextResId maps each one to a text animation
 * or to an error image.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface QualityCourseTextType {

    String MA_SHANG_KAISHI_SHANGKE = "马上开始上课";
    String JIA_ZAI_SHIBAI = "加载失败";
    /**
     * 老师不在
     */
    String LAO_SHI_BU_ZAI = "老师不在";
    String LAOSHI_YI_XIAKE = "老师已下课";
}
