/*
 * Keeps a process-wide list of TeamRtcServer instances and tears down the ones bound to the live
 * room's context. destroy schedules destroyRun on the main handler after 1500 ms. destroyRun
 * compares each server's context by reference with the room's context, destroys matches, and
 * writes one unified log event listing them. getActiveTeamRtcServer picks the first server flagged
 * active.
 */
package com.evrirex.base.live.rtc.server;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamRtcServerManager {
    String TAG = "TeamRtcServerManager";
    /**
     * Copy-on-write list, so index reads stay valid while servers leave it during iteration;
     * getServerList hands out this same list object.
     */
    private volatile List<TeamRtcServer> serverList = new CopyOnWriteArrayList<>();

    private static String eventid = "team_server_enent_v1";

    public List<TeamRtcServer> getServerList() {
        return serverList;
    }


    public static TeamRtcServerManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created when getInstance first touches it, and class
     * initialization makes it a single instance.
     */
    private static class SingletonInstance {
        private static final TeamRtcServerManager INSTANCE = new TeamRtcServerManager();
    }

    /**
     * Returns the first active server in list order, or null when none is active.
     */
    public TeamRtcServer getActiveTeamRtcServer() {
        for (int i = 0; i < serverList.size(); i++) {
            TeamRtcServer teamRtcServer = serverList.get(i);
            if (teamRtcServer.isActive) {
                XesLog.dt(TAG, "getActiveTeamRtcServer:teamRtcServer=" + teamRtcServer.getBusiness());
                return teamRtcServer;
            }
        }
        return null;
    }

    /**
     * Exceptions from destroyRun are reported through XesCrashReport instead of propagating on the
     * main thread.
     */
    public void destroy(ILiveRoomProvider mLiveRoomProvider) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    destroyRun(mLiveRoomProvider);
                } catch (Exception e) {
                    XesCrashReport.postCatchedException(e);
                }
            }
        }, 1500);

    }

    public void destroyRun(ILiveRoomProvider mLiveRoomProvider) {
        // If the weak reference has been cleared, context is null and only servers whose own
        // context is null match below.
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        int size = serverList.size();
        XesLog.dt(TAG, "destroyRun:size=" + size);
        if (size == 0) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // size() is read again on each pass because matching servers leave the list during the
        // loop.
        for (int i = 0; i < serverList.size(); i++) {
            TeamRtcServer teamRtcServer = serverList.get(i);
            if (teamRtcServer == null) {
                continue;
            }
            XesLog.dt(TAG, "destroyRun:i=" + i + ",teamRtcServer=" + teamRtcServer.getBusiness() + ",isActive=" + teamRtcServer.isActive);
            Context iContext = teamRtcServer.getmContext();
            if (context == iContext) {
                teamRtcServer.destroyRtcRoom();
                // destroy() takes the server out of serverList itself; removing index i again
                // dropped the next server undestroyed, or threw past the end and stopped the loop.
                teamRtcServer.destroy();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Logs the position at removal time, so two matches at the start of the list
                    // both log index 0.
                    jsonObject.put("index", i);
                    jsonObject.put("business", teamRtcServer.getBusiness());
                    jsonObject.put("isActive", teamRtcServer.isActive);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Steps back so the server that shifted into slot i is checked next.
                i--;
            }
        }
        // The event is written only when at least one server was destroyed; business carries the
        // JSON array as text.
        if (jsonArray.length() > 0) {
            HashMap logMap = new HashMap<>();
            logMap.put("eventid", eventid);
            logMap.put("logtype", "destroy");
            logMap.put("business", "" + jsonArray);
            UnifyLog.writeLiveBusLog(-1, logMap, "1001829", true);
        }

    }
}
