/*
 * Checks that a heartbeat copies a video inbound-rtp entry's received bytes and packets into
 * ReportUtils' video inbound stats, without losing a byte count beyond the int range. A stub
 * connection answers every stats request at once with one fixed report, the main looper runs for
 * one heartbeat interval, and the heartbeat is stopped before the stored values are read.
 */
package cc.dot.rtclive.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cc.dot.rtclive.RtcMediaPlayer;

import java.math.BigInteger;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.PeerConnection;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;

/**
 * The live player's play-quality report reads the connection's inbound stats at each heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportUtilsTest {

    @Test
    public void aHeartbeatReadsReceivedBytesPastTheIntRange() {
        Map<String, Object> video = new HashMap<>();
        video.put("kind", "video");
        // 3,000,000,000 is above Integer.MAX_VALUE, 2,147,483,647, and comes as a BigInteger, so
        // it survives only if read as a long.
        video.put("bytesReceived", new BigInteger("3000000000"));
        video.put("packetsReceived", 2000000L);
        Map<String, RTCStats> stats = new HashMap<>();
        stats.put("IT01V", new RTCStats(0L, "inbound-rtp", "IT01V", video));
        RTCStatsReport report = new RTCStatsReport(0L, stats);
        ReportUtils reportUtils = new ReportUtils(RuntimeEnvironment.getApplication(), new RtcMediaPlayer());
        // a connection with no native peer that answers each stats request with the report
        reportUtils.setPeerConnection(new PeerConnection(() -> 0L) {
            @Override
            public void getStats(RTCStatsCollectorCallback callback) {
                callback.onStatsDelivered(report);
            }
        });
        reportUtils.startHeartbeat();
        // Moving the paused main looper on by one interval lets a heartbeat scheduled on it fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(reportUtils.mHeartBeatInterval));
        reportUtils.stop();
        assertEquals(3000000000L, reportUtils.mRTCVideoInboundStats.bytesReceived);
        assertEquals(2000000, reportUtils.mRTCVideoInboundStats.packetsReceived);
    }
}
