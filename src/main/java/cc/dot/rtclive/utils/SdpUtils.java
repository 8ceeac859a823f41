/*
 * Rewrites the DTLS setup role in an SDP string by replacing every actpass with a fixed role; the
 * two methods differ only in the role they write.
 */
package cc.dot.rtclive.utils;

public class SdpUtils {

    // 音视频段的拆分结果未被使用，实际只把DTLS角色actpass改为passive
    public static String AudioSdpAddNack(String sdp) {
        String strVideoHead = "", strAudioHead = "";

        int videoStartPos = sdp.indexOf("m=video");
        if (videoStartPos > 0) {
            strAudioHead = sdp.substring(0, videoStartPos);
            strVideoHead = sdp.substring(videoStartPos);
        }

        return sdp.replaceAll("actpass", "passive");
    }

    public static String dtlsToPassive(String sdp) {
        return sdp.replaceAll("actpass", "active");
    }
}
