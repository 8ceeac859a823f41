/*
 * Two RTC scoping modes, Engine and Channel.
 */
package com.evrirex.base.live.rtc.core;

public enum RtcType {
    /**
     * 基于config config基于channel,context基于engine
     */
    Engine, Channel
}
