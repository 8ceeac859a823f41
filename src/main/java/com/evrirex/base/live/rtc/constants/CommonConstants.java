/*
 * Two string tags that tell video apart from audio.
 */
package com.evrirex.base.live.rtc.constants;

public interface CommonConstants {
    String TYPE_VIDEO = "type_video";
    String TYPE_AUDIO = "type_audio";
}
