// Stand-in for an outside WebRTC live-stream player SDK's log reporter (cc.dot.rtclive.log): plain, sends nothing.
package cc.dot.rtclive.log;

import android.content.Context;

import org.json.JSONObject;

/**
 * The player SDK's play-quality log reporter. This stand-in reaches no log server: every event is
 * accepted and dropped; a heartbeat's data is built as a JSON string so the caller can queue it.
 */
public class LogReport {

    public LogReport(Context context) {
    }

    public void initWithParam(String playerKey, String secretKey, String postServer) {
    }

    public void sendServerListSuccess(String url, long code, long dur) {
    }

    public void sendServerListNoStream(String url, long code, long dur) {
    }

    public void sendServerListTimeout(String url, long code, long dur) {
    }

    public void sendBeginPlaySuccess(String playUrl, String cdn, int code, long dur, String uid, String udid) {
    }

    public void sendBeginPlayTimeout(String playUrl, String cdn, int code, long dur, String uid, String udid) {
    }

    public void sendPlayStop(String playUrl, String cdn, int code, int delay, int latency, float avgFps, int fps,
                             int bufferDelay, int hbDur, String uid, int junkCount, int junkTime, long downBytes,
                             float afps, String udid, long timeError) {
    }

    public void sendPlayStopPassive(String playUrl, String cdn, int code, int delay, int latency, float avgFps, int fps,
                                    int bufferDelay, int hbDur, String uid, long downBytes, String udid, String reason) {
    }

    public void sendPlayJunkBegin(String playUrl, String cdn, String sessionId, String uid, String udid) {
    }

    public void sendPlayJunkEnd(String playUrl, String cdn, String sessionId, String uid, int dur, String udid) {
    }

    public String getHeartBeatData(String playUrl, String cdn, String sessionId, int latency, float avgFps, int fps,
                                   int delay, int hbDur, String uid, int junkCount, int junkTime, long downBytes,
                                   float afps, String udid, long timeError, double rtt) {
        JSONObject o = new JSONObject();
        try {
            o.put("url", playUrl).put("cdn", cdn).put("sid", sessionId).put("latency", latency)
                    .put("avgFps", avgFps).put("fps", fps).put("delay", delay).put("hbDur", hbDur)
                    .put("uid", uid).put("junkCount", junkCount).put("junkTime", junkTime)
                    .put("downBytes", downBytes).put("afps", afps).put("udid", udid)
                    .put("timeError", timeError).put("rtt", rtt);
        } catch (Exception e) {
            // values are plain numbers and strings
        }
        return o.toString();
    }

    public void realSendHeartBeat(String data) {
    }
}
