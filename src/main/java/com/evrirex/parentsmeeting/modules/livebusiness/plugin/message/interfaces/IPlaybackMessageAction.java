/*
 * Playback chat callbacks: show one parsed playback message, or remove messages for a given video
 * time.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveBackMessageEntity;

/**
 * 回放
 */
public interface IPlaybackMessageAction {

    void onShowMsg(LiveBackMessageEntity liveBackMessageEntity);

    void onRemoveOverMsg(long videoTime);
}
