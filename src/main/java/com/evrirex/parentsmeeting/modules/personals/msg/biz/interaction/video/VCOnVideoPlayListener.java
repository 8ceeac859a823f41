package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.video;

/**
 * <pre>
 *     desc   : VCOnVideoPlayListener
 * </pre>
 */
public interface VCOnVideoPlayListener {
    /**
     * Notified once playback has completed.
     */
    void onPlayComplete();
}
