/*
 * Six hand and video type constants; the enum has no fields or methods.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak;

public enum HandType {
    HAND_TYPE, VIDEO_TYPE, VIDEO_BIG_TYPE, VIDEO_SMALL_TYPE, VIDEO_SELECT_SUCCESS, VIDEO_SELECT_SHOW
}
