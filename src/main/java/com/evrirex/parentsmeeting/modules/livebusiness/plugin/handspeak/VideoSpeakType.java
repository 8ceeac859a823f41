/*
 * Four constants pairing big or small with anchor or audience; no behaviour.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak;

public enum VideoSpeakType {
    VIDEO_BIG_ANCHOR, VIDEO_SMALL_ANCHOR, VIDEO_BIG_AUDIENCE, VIDEO_SMALL_AUDIENCE
}
