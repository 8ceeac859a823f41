// Stand-in for an outside WebRTC live-stream player SDK (cc.dot.rtclive): plain, no network, no natives.
package cc.dot.rtclive;

/** The SEI (stream timestamp) receiver's modes; this stand-in receives no SEI. */
public class SEIReceiver {
    public enum SEIMode {
        SEI_NONE,
        SEI_NORMAL,
        SEI_TOO_OLD
    }
}
