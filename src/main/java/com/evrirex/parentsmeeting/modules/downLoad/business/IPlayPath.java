package com.evrirex.parentsmeeting.modules.downLoad.business;

import java.io.IOException;

/**
 * The path a local (downloaded) video is played from. The playlist of a downloaded m3u8 names its
 * segments relative to its folder and its key by a remote URI, so it is rewritten before the player
 * gets it; close() releases what the rewrite holds once the player has opened the path.
 */
public interface IPlayPath {

    String getPath();

    void close() throws IOException;
}
