// Stand-in for an outside WebRTC live-stream player SDK (cc.dot.rtclive): plain, no network, no natives; it never plays.
package cc.dot.rtclive;

/**
 * The player's state that the app's report helper reads. This stand-in never connects or plays:
 * it is not playing, has no server offset or time error, and has received no SEI timestamp (-1).
 */
public class RtcMediaPlayer {
    public boolean isRealPlay = false;
    public boolean isInStreamNotFoundMode = false;
    public long mTimeError = 0;
    public long mServerOffset = 0;

    public long getCurSeiTimeStamp() {
        return -1;
    }

    public SEIReceiver.SEIMode getSEIMode() {
        return SEIReceiver.SEIMode.SEI_NONE;
    }
}
