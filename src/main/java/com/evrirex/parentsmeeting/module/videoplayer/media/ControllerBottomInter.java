package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * A bottom bar of a media controller whose layout modes are told by int constants; the bars of the
 * modules add their own modes.
 */
public interface ControllerBottomInter {
}
