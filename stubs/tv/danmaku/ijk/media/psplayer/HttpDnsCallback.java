// Stand-in for the maker's player SDK (tv.danmaku.ijk.media.psplayer): plain, no natives, no network; it decodes nothing.
package tv.danmaku.ijk.media.psplayer;

import java.util.List;

/**
 * Supplied by the app: resolves a host name to addresses for the player's requests.
 */
public interface HttpDnsCallback {
    List<String> lookup(String host);
}
