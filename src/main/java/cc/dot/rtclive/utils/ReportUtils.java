/*
 * Collects WebRTC receive statistics for one player session and turns them, with timing fields the
 * caller sets, into log events sent through LogReport; init passes the keys and the post server to
 * it. After start and startHeartbeat, a main-looper Handler runs mHeartBeatChecker every
 * mHeartBeatInterval ms. Each run requests stats, parseRemoteStats stores new audio and video
 * snapshots beside the previous ones, and sendHeartBeat builds one record and sends it through
 * realSendHeart. Per-interval rates and byte counts are differences between the two snapshots. The
 * one-shot send methods read the public time fields, so callers must fill those first.
 */
package cc.dot.rtclive.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cc.dot.rtclive.RtcMediaPlayer;
import cc.dot.rtclive.SEIReceiver;
import cc.dot.rtclive.log.LogReport;

import java.util.ArrayList;
import java.util.Map;

import org.webrtc.PeerConnection;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;

public class ReportUtils {
    public int mDns;
    public String mUrl;
    public String mPlayUrl;
    public String mSessionId;
    public String mUdid;
    public String mUid;
    /**
     * Heartbeat period in milliseconds; it is also the time base for getAfps and getAvgFps, which
     * divide per-interval counts by it in seconds, so 15000 gives a divisor of 15.
     */
    public int mHeartBeatInterval = 15 * 1000;
    private final ArrayList<String> mHeartArray = new ArrayList<>();//每次回调收集的心跳放在一个数组里，发送之后再清空
    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mHasStopped = false;

    public String streamId;
    public int delay;
    public int junkTime;
    public long playStopTime;
    public long startPlayTime;
    public long reqServerBeginTime;
    public long reqServerFinishTime;
    /**
     * -1 means no heartbeat has been sent yet, in which case getHbDur measures from playBeginTime
     * instead.
     */
    public long lastHearBeatTime = -1;
    public long playBeginTime;
    public int junkCount;
    public long reqPlayBeginTime;
    public long reqPlayEndTime;
    public long junkBeginTime;
    public long junkEndTime;
    /**
     * True between sendPlayJunkBegin and sendPlayJunkEnd; while set, sendHeartBeat sends nothing,
     * and sendPlayJunkEnd only acts when it is set.
     */
    public boolean isJunking = false;

    public static final String mPostServer = "https://log.cdn.example/log";

    private PeerConnection mPeerConnection;
    private LogReport mLogReport;
    private RtcMediaPlayer mRtcMediaPlayer;

    /**
     * Latest currentRoundTripTime of the nominated candidate pair, kept from the previous report
     * when a new one lacks it, and passed into each heartbeat.
     */
    public double mRtt = 0;

    /**
     * Current snapshots start as empty objects, so the rate and byte getters read zeros until the
     * first report arrives.
     */
    public ReportUtils(Context context, RtcMediaPlayer rtcMediaPlayer) {
        mContext = context;
        mRTCVideoInboundStats = new RTCVideoInboundStats();
        mRTCAudioInboundStats = new RTCAudioInboundStats();
        mRtcMediaPlayer = rtcMediaPlayer;

        mLogReport = new LogReport(context);
    }

    public void init(String player_key, String secret_key, String udid) {
        mUdid = udid;
        mLogReport.initWithParam(player_key, secret_key, mPostServer);
    }

    /**
     * Clears both current and previous snapshots, so getters return 0 until the next report, and
     * the first gaps computed afterwards equal the new connection's cumulative totals.
     */
    public void setPeerConnection(PeerConnection conn) {
        mPeerConnection = conn;

        mRTCAudioInboundStatsLast = null;
        mRTCVideoInboundStatsLast = null;
        mRTCVideoInboundStats = null;
        mRTCAudioInboundStats = null;
    }

    public void start() {
        mHasStopped = false;
    }

    /**
     * Removes pending runs first so repeated calls never leave two heartbeat loops; the first tick
     * fires one full interval later, and start must already have cleared mHasStopped or that tick
     * returns without rescheduling.
     */
    public void startHeartbeat() {
        mHandler.removeCallbacks(mHeartBeatChecker);
        mHandler.removeCallbacks(mSendChecker);
        mHandler.postDelayed(mHeartBeatChecker, mHeartBeatInterval);
    }

    /**
     * The flag makes both runnables return at once if they run later, and removing callbacks drops
     * those still pending.
     */
    public void stop() {
        mHasStopped = true;
        mHandler.removeCallbacks(mHeartBeatChecker);
        mHandler.removeCallbacks(mSendChecker);
    }

    /**
     * Values from one stats report for inbound video, plus Gap fields holding the difference from
     * the previous snapshot.
     */
    public static class RTCVideoInboundStats {
        public long bytesReceived;
        public long bytesReceivedGap;
        public long uid;
        public int fps;
        public int delay = 0;
        public int framesDecoded;
        public int framesReceived;
        public int framesReceivedGap;
        public int framesDecodedGap;
        public int frameWidth;
        public int frameHeight;
        public int packetsLost;
        public int packetsReceived;
        public int videoPacketsLost;
    }

    /**
     * Values from one stats report for inbound audio, plus Gap fields holding the difference from
     * the previous snapshot.
     */
    public static class RTCAudioInboundStats {
        public long bytesReceived;
        public long bytesReceivedGap;
        public int deltaBytesReceived;//两次回调之间传输量的差值
        public long uid;
        public int receivedBitrate;
        public int delay = 0;
        public int audioPacketsLost;
        public int packetsLost;
        public int packetsReceived;
        public int packetsReceivedGap;
    }

    /**
     * Current and previous snapshots; parseRemoteStats shifts current into previous before each
     * parse, and any of them may be null after setPeerConnection.
     */
    RTCVideoInboundStats mRTCVideoInboundStats;
    RTCAudioInboundStats mRTCAudioInboundStats;
    RTCVideoInboundStats mRTCVideoInboundStatsLast;
    RTCAudioInboundStats mRTCAudioInboundStatsLast;

    /**
     * Reschedules itself before asking for stats, so the period stays fixed however long delivery
     * takes; with no PeerConnection a tick only reschedules. The callback parses before sending so
     * the heartbeat reads the fresh snapshot.
     */
    private Runnable mHeartBeatChecker = new Runnable() {
        public void run() {
            if (mHasStopped) {
                return;
            }
            mHandler.postDelayed(this, mHeartBeatInterval);

            if (mPeerConnection != null) {
                mPeerConnection.getStats(new RTCStatsCollectorCallback() {
                    @Override
                    public void onStatsDelivered(RTCStatsReport report) {
                        parseRemoteStats(report);
                        sendHeartBeat();
                    }
                });
            }
        }
    };


    /**
     * Walks every stats entry: the nominated candidate pair gives the RTT, and track and
     * inbound-rtp entries for audio or video fill the new snapshots, where a later entry of the
     * same kind overwrites values from an earlier one. A parse exception is printed and leaves the
     * snapshots partly filled.
     */
    private void parseRemoteStats(RTCStatsReport stats) {
        // Must come before the loop so gaps are computed against the previous report, not the one
        // being filled.
        mRTCAudioInboundStatsLast = mRTCAudioInboundStats;
        mRTCVideoInboundStatsLast = mRTCVideoInboundStats;
        mRTCAudioInboundStats = new RTCAudioInboundStats();
        mRTCVideoInboundStats = new RTCVideoInboundStats();

        Map<String, RTCStats> map = stats.getStatsMap();
        try {
            for (Map.Entry<String, RTCStats> entry : map.entrySet()) {

                RTCStats rtcStats = entry.getValue();

                if (rtcStats.getType().equals("candidate-pair")) {
                    Object nominated = rtcStats.getMembers().get("nominated");
                    if (nominated == null) {
                        return;
                    }
                    boolean isNominated = Boolean.parseBoolean(nominated.toString());
                    if (isNominated) {
                        Object currentRoundTripTime = rtcStats.getMembers().get("currentRoundTripTime");
                        if (currentRoundTripTime != null) {
                            mRtt = Double.parseDouble(currentRoundTripTime.toString());
                        }
                    }
                }

                Map<String, Object> members = rtcStats.getMembers();

                // Entries without a kind member skip all snapshot work below, including the gap
                // step.
                Object kindObj = members.get("kind");
                if (kindObj == null) {
                    continue;
                }
                String kind = kindObj.toString();

                if (rtcStats.getType().equals("track")) {
                    if (kind.equals("audio")) {

                        Object audioLevelObj = rtcStats.getMembers().get("audioLevel");
                        if (audioLevelObj == null) {
                            return;
                        }
                        double audioLevel = Double.valueOf(Double.parseDouble(audioLevelObj.toString()));

                        Object bytesReceived = rtcStats.getMembers().get("bytesReceived");
                        if (bytesReceived != null) {
                            mRTCAudioInboundStats.bytesReceived = Long.parseLong(bytesReceived.toString());
                        }
                        Object packetsLost = rtcStats.getMembers().get("packetsLost");
                        if (packetsLost != null) {
                            mRTCAudioInboundStats.packetsLost = Integer.parseInt(packetsLost.toString());
                        }
                        Object packetsReceived = rtcStats.getMembers().get("packetsReceived");
                        if (packetsReceived != null) {
                            mRTCAudioInboundStats.packetsReceived = Integer.parseInt(packetsReceived.toString());
                        }

                        Object jitterBufferDelay = rtcStats.getMembers().get("jitterBufferDelay");
                        if (jitterBufferDelay != null) {
                            // jitterBufferDelay is truncated to an int; the audio value is what
                            // getDelay reports.
                            mRTCAudioInboundStats.delay = (int) Double.parseDouble(jitterBufferDelay.toString());
                        }
                    }

                    if (kind.equals("video")) {

                        Object framesReceived = rtcStats.getMembers().get("framesReceived");
                        if (framesReceived != null) {
                            mRTCVideoInboundStats.framesReceived = Integer.parseInt(framesReceived.toString());
                        }
                        Object framesDecoded = rtcStats.getMembers().get("framesDecoded");
                        if (framesDecoded != null) {
                            mRTCVideoInboundStats.framesDecoded = Integer.parseInt(framesDecoded.toString());
                        }

                        Object frameWidth = rtcStats.getMembers().get("frameWidth");
                        if (frameWidth != null) {
                            mRTCVideoInboundStats.frameWidth = Integer.parseInt(frameWidth.toString());
                        }
                        Object frameHeight = rtcStats.getMembers().get("frameHeight");
                        if (frameHeight != null) {
                            mRTCVideoInboundStats.frameHeight = Integer.parseInt(frameHeight.toString());
                        }

                        Object jitterBufferDelay = rtcStats.getMembers().get("jitterBufferDelay");
                        if (jitterBufferDelay != null) {
                            mRTCVideoInboundStats.delay = (int) Double.parseDouble(jitterBufferDelay.toString());
                        }
                    }
                }


                if (rtcStats.getType().equals("inbound-rtp")) {
                    if (kind.equals("audio")) {

                        Object bytesReceived = rtcStats.getMembers().get("bytesReceived");
                        if (bytesReceived != null) {
                            mRTCAudioInboundStats.bytesReceived = Long.parseLong(bytesReceived.toString());
                        }
                        Object packetsLost = rtcStats.getMembers().get("packetsLost");
                        if (packetsLost != null) {
                            mRTCAudioInboundStats.packetsLost = Integer.parseInt(packetsLost.toString());
                        }
                        Object packetsReceived = rtcStats.getMembers().get("packetsReceived");
                        if (packetsReceived != null) {
                            mRTCAudioInboundStats.packetsReceived = Integer.parseInt(packetsReceived.toString());
                        }
                    }

                    if (kind.equals("video")) {

                        Object bytesReceived = rtcStats.getMembers().get("bytesReceived");
                        if (bytesReceived != null) {
                            mRTCVideoInboundStats.bytesReceived = Long.parseLong(bytesReceived.toString());
                        }
                        Object packetsLost = rtcStats.getMembers().get("packetsLost");
                        if (packetsLost != null) {
                            mRTCVideoInboundStats.packetsLost = Integer.parseInt(packetsLost.toString());
                        }
                        Object packetsReceived = rtcStats.getMembers().get("packetsReceived");
                        if (packetsReceived != null) {
                            mRTCVideoInboundStats.packetsReceived = Integer.parseInt(packetsReceived.toString());
                        }
                    }
                }

                // Recomputed after each entry, so the values left after the last entry reflect the
                // whole report. Example: previous audio bytesReceived 1,000,000 and current
                // 1,450,000 give a gap of 450,000; with no previous snapshot the gap is the
                // cumulative total.
                if (mRTCAudioInboundStatsLast != null) {
                    mRTCAudioInboundStats.bytesReceivedGap = mRTCAudioInboundStats.bytesReceived - mRTCAudioInboundStatsLast.bytesReceived;
                    mRTCAudioInboundStats.packetsReceivedGap = mRTCAudioInboundStats.packetsReceived - mRTCAudioInboundStatsLast.packetsReceived;
                }
                else {
                    mRTCAudioInboundStats.bytesReceivedGap = mRTCAudioInboundStats.bytesReceived;
                    mRTCAudioInboundStats.packetsReceivedGap = mRTCAudioInboundStats.packetsReceived;
                }
                if (mRTCVideoInboundStatsLast != null) {
                    mRTCVideoInboundStats.bytesReceivedGap = mRTCVideoInboundStats.bytesReceived - mRTCVideoInboundStatsLast.bytesReceived;
                    mRTCVideoInboundStats.framesReceivedGap = mRTCVideoInboundStats.framesReceived - mRTCVideoInboundStatsLast.framesReceived;
                    mRTCVideoInboundStats.framesDecodedGap = mRTCVideoInboundStats.framesDecoded - mRTCVideoInboundStatsLast.framesDecoded;
                }
                else {
                    mRTCVideoInboundStats.bytesReceivedGap = mRTCVideoInboundStats.bytesReceived;
                    mRTCVideoInboundStats.framesReceivedGap = mRTCVideoInboundStats.framesReceived;
                    mRTCVideoInboundStats.framesDecodedGap = mRTCVideoInboundStats.framesDecoded;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Sends whatever is queued unless stopped; startHeartbeat and stop remove it from the handler
     * together with the heartbeat checker.
     */
    private Runnable mSendChecker = new Runnable() {
        public void run() {
            if (mHasStopped) {
                return;
            }
            realSendHeart();
        }
    };

    /**
     * Server-list durations are reqServerFinishTime minus reqServerBeginTime, so both must be set
     * first; e.g. 1200 and 1500 give 300.
     */
    public void sendServerListSuccess() {
        mLogReport.sendServerListSuccess(mUrl, 0L, reqServerFinishTime - reqServerBeginTime);
    }

    public void sendServerListNoStream() {
        mLogReport.sendServerListNoStream(mUrl, 0, reqServerFinishTime - reqServerBeginTime);
    }

    public void sendServerListTimeout() {
        mLogReport.sendServerListTimeout(mUrl, 0, reqServerFinishTime - reqServerBeginTime);
    }

    /**
     * Play-start duration runs from the end of the server request to playBeginTime, so both fields
     * must be set before this and sendBeginPlayTimeout.
     */
    public void sendBeginPlaySuccess() {
        mLogReport.sendBeginPlaySuccess(mPlayUrl, getCDNName(), 0, playBeginTime - reqServerFinishTime, mUid, mUdid);
    }

    public void sendBeginPlayTimeout() {
        mLogReport.sendBeginPlayTimeout(mPlayUrl, getCDNName(), 0, playBeginTime - reqServerFinishTime, mUid, mUdid);
    }

    /**
     * Reports only when the time since the last heartbeat, or since play start, is 50 ms to
     * 1,000,000 ms; getDelay fills two argument positions.
     */
    public void sendPlayStop() {
        int hbDur = getHbDur();
        if (hbDur > 1000 * 1000 || hbDur < 50) {
            return;
        }
        mLogReport.sendPlayStop(mPlayUrl, getCDNName(), 0, getDelay(), getLatency(), getAvgFps(), getFps(), getDelay(), hbDur, mUid, junkCount, junkTime, getCurDownBytes(), getAfps(), mUdid, getTimeError());
    }

    public void sendPlayStopPassive(String reason) {
        int hbDur = getHbDur();
        if (hbDur > 1000 * 1000 || hbDur < 50) {
            return;
        }
        mLogReport.sendPlayStopPassive(mPlayUrl, getCDNName(), 0, getDelay(), getLatency(), getAvgFps(), getFps(), getDelay(), hbDur, mUid, getCurDownBytes(), mUdid, reason);
    }

    /**
     * junkBeginTime is not set here; callers must set it before sendPlayJunkEnd measures from it.
     */
    public void sendPlayJunkBegin() {
        isJunking = true;
        mLogReport.sendPlayJunkBegin(mPlayUrl, getCDNName(), mSessionId, mUid, mUdid);
    }

    /**
     * Adds this stall to the counters the next heartbeat reports and realSendHeart resets; e.g.
     * begin 5000 and end 5800 add 800 ms and one to the count.
     */
    public void sendPlayJunkEnd() {
        if (!isJunking) return;
        junkEndTime = System.currentTimeMillis();
        mLogReport.sendPlayJunkEnd(mPlayUrl, getCDNName(), mSessionId, mUid, (int) (junkEndTime - junkBeginTime), mUdid);

        junkCount++;
        junkTime += junkEndTime - junkBeginTime;

        isJunking = false;
    }

    /**
     * Builds the record from the newest snapshots, queues it only when the player's isRealPlay is
     * set, and sends at once; clearing first keeps at most one record queued. realSendHeart runs
     * even with an empty queue, so counters and lastHearBeatTime still reset, but the early
     * returns above leave them untouched.
     */
    public void sendHeartBeat() {
        int hbDur = getHbDur();
        if (hbDur > 1000 * 1000 || hbDur < 200) {//合理性验证 心跳间隔应该在200ms～1000s，超出范围不上报
            return;
        }

        if (isJunking) {
            return;
        }

        String dataStr = mLogReport.getHeartBeatData(mPlayUrl, getCDNName(), mSessionId, getLatency(), getAvgFps(), getFps(), getDelay(), hbDur, mUid, junkCount, junkTime, getCurDownBytes(), getAfps(), mUdid, getTimeError(), mRtt);

        mHeartArray.clear();
        if (mRtcMediaPlayer.isRealPlay) {
            mHeartArray.add(dataStr);
        }

        realSendHeart();
    }


    /**
     * Audio packets per second over the last interval: 750 packets since the previous report over
     * 15000 ms give 750 / 15 = 50.
     */
    private float getAfps() {
        if (mRTCAudioInboundStats != null) {
            return mRTCAudioInboundStats.packetsReceivedGap / (mHeartBeatInterval / 1000.0f);
        }
        return 0;
    }

    /**
     * Video frames per second the same way, e.g. 375 frames over 15000 ms give 25; this assumes
     * reports arrive one interval apart.
     */
    private float getAvgFps() {
        if (mRTCVideoInboundStats != null) {
            return mRTCVideoInboundStats.framesReceivedGap / (mHeartBeatInterval / 1000.0f);
        }
        return 0;
    }

    private int getFps() {
        if (mRTCVideoInboundStats != null) {
            return mRTCVideoInboundStats.fps;
        }
        return 0;
    }

    /**
     * Uses the audio jitterBufferDelay, not the video one.
     */
    private int getDelay() {
        if (mRTCAudioInboundStats != null) {
            return mRTCAudioInboundStats.delay;
        }
        return 0;
    }

    /**
     * Milliseconds since the last sent heartbeat, or since playBeginTime before any; e.g. last at
     * 100000 and now 115200 gives 15200.
     */
    private int getHbDur() {
        return (int) (lastHearBeatTime != -1 ? (System.currentTimeMillis() - lastHearBeatTime) : (System.currentTimeMillis() - playBeginTime));
    }

    /**
     * Sends each queued record, then resets the per-interval junk counters and stamps
     * lastHearBeatTime so the next duration starts from now.
     */
    private void realSendHeart() {
        for (String heart : mHeartArray) {
            mLogReport.realSendHeartBeat(heart);
        }

        mHeartArray.clear();
        junkCount = 0;
        junkTime = 0;
        lastHearBeatTime = System.currentTimeMillis();
    }

    private String getCDNName() {
        String cdn = "";
        if (mPlayUrl != null && !mPlayUrl.equals("")) {
            try {
                String[] s1 = mPlayUrl.split("//");
                String[] s2 = s1[1].split("\\.");
                cdn = s2[0];
            } catch (Exception e) {

            }
        }
        return cdn;
    }

    /**
     * Bytes received by audio and video together since the previous report; 0 if either snapshot
     * is null.
     */
    private long getCurDownBytes() {
        if (mRTCAudioInboundStats != null && mRTCVideoInboundStats != null) {
            return mRTCAudioInboundStats.bytesReceivedGap + mRTCVideoInboundStats.bytesReceivedGap;
        }

        return 0;
    }

    /**
     * Returns the player's mTimeError only when usable, else -1: in stream-not-found mode, when
     * the error exceeds 500, with no SEI timestamp, when that timestamp is 5000 ms or more behind
     * the offset-corrected clock, or when the SEI mode is SEI_TOO_OLD.
     */
    private long getTimeError() {
        if (mRtcMediaPlayer.isInStreamNotFoundMode) {
            return -1;
        }

        if (mRtcMediaPlayer.mTimeError > 500) {
            return -1;
        }

        if (mRtcMediaPlayer.getCurSeiTimeStamp() < 0) {
            return -1;
        }

        if (System.currentTimeMillis() - mRtcMediaPlayer.mServerOffset - mRtcMediaPlayer.getCurSeiTimeStamp() >= 5000){
            return -1;
        }

        if (mRtcMediaPlayer.getSEIMode() == SEIReceiver.SEIMode.SEI_TOO_OLD) {
            return -1;
        }
        return mRtcMediaPlayer.mTimeError;

    }

    /**
     * Age of the current SEI timestamp against the clock corrected by mServerOffset; e.g. now
     * 100000, offset 200 and SEI 99500 give 300 ms. A missing timestamp or an age of 5000 ms or
     * more gives 0.
     */
    private int getLatency() {
        if (mRtcMediaPlayer.getCurSeiTimeStamp() < 0) {
            return 0;
        }

        if (System.currentTimeMillis() - mRtcMediaPlayer.mServerOffset - mRtcMediaPlayer.getCurSeiTimeStamp() >= 5000){
            return 0;
        }
        return (int)(System.currentTimeMillis() - mRtcMediaPlayer.mServerOffset - mRtcMediaPlayer.getCurSeiTimeStamp());
    }
}
