/*
 * Kinds of view a listener is asked to invalidate: video, audio or all.
 */
package com.evrirex.base.live.rtc.server.interfaces;

public enum ViewType {
    VIDEO,
    AUDIO,
    ALL
}
