// Stand-in for the maker's player SDK (tv.danmaku.ijk.media.psplayer): plain, no natives, no network; it decodes nothing.
package tv.danmaku.ijk.media.psplayer;

/**
 * The last error a player reported: the SDK's code, its message and the decoder's own code.
 */
public class ErrorInfo {
    public int mErrorCode;
    public String mErrorMsg;
    public int mPlayerErrorCode;
}
