// Stand-in for the maker's player SDK (tv.danmaku.ijk.media.psplayer): plain, no natives, no network; it decodes nothing.
package tv.danmaku.ijk.media.psplayer;

/**
 * What the player currently plays: whether it runs and the video size in pixels.
 */
public class PlayerInfo {
    public boolean mIsPlaying;
    public int mVideoWidth;
    public int mVideoHeight;
}
