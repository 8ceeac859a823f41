/*
 * A single check reporting whether background playback is currently allowed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.bll;

/**
 * 会影响后台播放的需要实现此类
 *
 */
public interface AllowBackgroundPlay {
    boolean isAllow();
}
