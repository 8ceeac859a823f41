// Stand-in for the maker's player SDK (tv.danmaku.ijk.media.psplayer): plain, no natives, no network; it decodes nothing.
package tv.danmaku.ijk.media.psplayer;

/**
 * The player as listeners see it.
 */
public interface IMediaPlayer {
}
