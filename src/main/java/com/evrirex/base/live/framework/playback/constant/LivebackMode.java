/*
 * Annotation type used only as a holder for two mode strings.
 */
package com.evrirex.base.live.framework.playback.constant;

/**
 * Description :
 * 课程直播的模式 有上课和训练营两种模式
 *
 */
public @interface LivebackMode {

    String MODE_CLASS = "in-class";
    String MODE_TRAINING = "in-training";
}
