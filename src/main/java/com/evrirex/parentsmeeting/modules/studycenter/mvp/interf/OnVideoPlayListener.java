/*
 * Single no-argument callback, onPlayComplete, for its implementer to handle.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.interf;

public interface OnVideoPlayListener {

    void onPlayComplete();

}
