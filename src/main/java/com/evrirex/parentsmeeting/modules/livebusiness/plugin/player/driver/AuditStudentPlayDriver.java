/*
 * Routes live-room messages, handed to onMessage with a type key, to a StudentPlayBll created when
 * the driver is built and released in onDestroy. Every message body is parsed as JSON before the
 * key is checked, so a body that is not valid JSON is logged and dropped, even for keys whose body
 * is never read. Type "171" decides how a student stream is played: joining an RTC room, playing a
 * URL, or passing the status on.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit.AuditLiveLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit.StudentPlayBll;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditStudentPlayDriver extends BaseLivePluginDriver {
    protected StudentPlayBll studentPlayBll;

    public AuditStudentPlayDriver(ILiveRoomProvider provider, Bundle arguments) {
        super(provider, arguments);
        init();
    }

    private void init() {
        // Runs from the constructor, so studentPlayBll is set before any message or destroy call
        // reaches this driver.
        studentPlayBll = new StudentPlayBll(AuditStudentPlayDriver.this, mLiveRoomProvider);
    }

    @Override
    public void onDestroy() {
        studentPlayBll.onDestroy();
    }

    @Override
    public void onMessage(String ircTypeKey, final String message) {
        AuditLiveLog.log("收到irc消息: ircTypeKey = " + ircTypeKey + " message = " + message);
        try {
            final JSONObject jsonObject = new JSONObject(message);
            switch (ircTypeKey) {
                case "local_self_joinRoom":
                    studentPlayBll.connect();
                    break;
                case "171":
                    String status = jsonObject.optString("status");
                    String roomId = jsonObject.optString(GroupClassConfig.GROUP_PKID);
                    String m = jsonObject.optString("mode");
                    String playUrl = jsonObject.optString("playUrl");
                    String sender = jsonObject.optString("local_sender") + "";
                    // Only senders whose id starts with "s_" or "ws_" are handled; any other
                    // sender ends the call before playback state changes.
                    if (!sender.startsWith("s_") && !sender.startsWith("ws_")) {
                        return;
                    }
                    if ("rtcpushstream".equals(status) && !XesStringUtils.isEmpty(roomId)) {
                        String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
                        boolean eaq;
                        // An empty mode on either side counts as a match. For example, room mode
                        // "1" with message mode "" gives eaq true, while "1" against "2" gives
                        // false and the room is not joined.
                        if (XesStringUtils.isEmpty(mode) || XesStringUtils.isEmpty(m)) {
                            eaq = true;
                        } else {
                            eaq = TextUtils.equals(mode, m);
                        }
                        XesLog.dt(TAG, "onMessage:myMode=" + mode + ",stuMode=" + m + ",eaq=" + eaq + "，roomId=" + roomId);
                        if (eaq) {
                            try {
                                // A roomId such as "12345" joins room 12345. A non-numeric id is
                                // only logged, and 0 is ignored.
                                long rid = Long.parseLong(roomId);
                                if (rid != 0) {
                                    studentPlayBll.initRtcRoom(rid);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("success".equals(status) && !XesStringUtils.isEmpty(playUrl)) {
                        studentPlayBll.playIjk(playUrl);
                    } else {
                        studentPlayBll.onStatusChange(status);
                    }
                    break;
                case "mode":
                    onModeChange();
                    break;
                case "174":
                    studentPlayBll.onStudentHeart();
                    break;
                case "local_quit":
                    String onQuit = jsonObject.optString("onQuit");
                    // Acts only when the quitting id equals the current user's id; the join case
                    // below uses the same check.
                    if (mLiveRoomProvider.getDataStorage().getUserInfo().getId().equals(onQuit)) {
                        studentPlayBll.onStudentQuit();
                    }
                    break;
                case "local_other_join":
                    String onJoin = jsonObject.optString("onJoin");
                    if (mLiveRoomProvider.getDataStorage().getUserInfo().getId().equals(onJoin)) {
                        studentPlayBll.onStudentJoin();
                    }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false in this class; subclasses can override it.
     */
    public boolean hasGroup() {
        return false;
    }

    /**
     * Called for "mode" messages and does nothing here, so a subclass override decides what a mode
     * change does.
     */
    public void onModeChange() {

    }
}
