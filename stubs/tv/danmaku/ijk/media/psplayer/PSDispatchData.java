// Stand-in for the maker's player SDK (tv.danmaku.ijk.media.psplayer): plain, no natives, no network; it decodes nothing.
package tv.danmaku.ijk.media.psplayer;

/**
 * One stream whose play address the SDK may look up ahead of playing.
 */
public class PSDispatchData {
    public int bid;
    public boolean is_live;
    public String uri;
    public int protocol;
}
