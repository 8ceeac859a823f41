/*
 * Tracks from live-room messages whether the current student is being watched by the teacher,
 * tutor or assistant camera, and applies tutor orders that disable group members' video. The
 * constructor reads two switches from the init module config. onMessage then parses each message
 * and, while the room is in class mode, passes the student id lists to handleMonitorChange. That
 * method updates the watching roles kept in monitorArray, pushes the combined state to the RTC
 * bridge and broadcasts a monitor_modify event. A tutor group-stream message with a new nonce also
 * schedules onTutorMonitor on the main thread to switch each other member's video on or off.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.data.MonitorRole;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.ParserInitModuleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:
 * 老师对三方摄像头的监课
 */
public class RtcMonitorDriver extends BaseLivePluginDriver {
    private DataStorage dataStorage;
    private IRtcBridgeProvider rtcBridgeProvider;
    protected Context mContext;
    protected String myStuId;

    //教师监学生的状态
    private final Map<MonitorRole, Boolean> monitorArray = new HashMap<>();

    private boolean enableSupervision;//模块的监课开关--监 教师/助教
    private boolean watchStudentVideos;//模块的监课开关--监 学生

    /**
     * Holds the last nonce seen in a tutor group-stream message; a repeat of it skips the disable
     * update.
     */
    String nonce = "";

    public RtcMonitorDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        // The context comes from a weak reference, so it may be null if already collected.
        mContext = provider.getWeakRefContext().get();
        dataStorage = provider.getDataStorage();
        myStuId = dataStorage.getUserInfo().getId();

        // initProperty runs before rtcBridgeProvider is assigned; it only reads config values, so
        // it does not need the bridge.
        initProperty();
        rtcBridgeProvider = provider.getRtcBridge();
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        //通知此刻到底 监课了没
        PluginEventData eventData = PluginEventData.obtainData(getClass(), "monitor_resume");
        PluginEventBus.onEvent("monitor_component", eventData);
    }

    @Override
    public void onMessage(String msgId, String messageBody) {
        JSONObject jsonObject;
        try {
            // Bodies that are not valid JSON are dropped silently.
            jsonObject = new JSONObject(messageBody);
        } catch (Exception e) {
            return;
        }

        // Both blocks check keys in the body rather than msgId, so one message can carry tutor and
        // camera updates together.
        if (enableSupervision) {//教师和助教的监课（两个订阅话题）
            if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                if (jsonObject.has("classfollow_groupStream")) {
                    JSONObject pubJson = jsonObject.optJSONObject("classfollow_groupStream");
                    JSONArray stuids = pubJson.optJSONArray("stuids");
                    // A missing stuids array counts as not watched, which ends the tutor role for
                    // this student.
                    handleMonitorChange(MonitorRole.TUTOR, stuids, myStuId);
                    JSONArray disabled = pubJson.optJSONArray("disabled");
                    String nonce_gp = pubJson.optString("nonce");
                    // An empty nonce always triggers the update; a non-empty one triggers it only
                    // when it differs from the last. Example: nonce a followed by a again runs
                    // onTutorMonitor once.
                    if (TextUtils.isEmpty(nonce_gp) || !nonce_gp.equals(nonce)) {
                        nonce = nonce_gp;
                        // Posted to the main handler, so group data and the RTC bridge are touched
                        // on the main thread; the disabled list is captured as it was at parse
                        // time.
                        AppMainHandler.post(() -> onTutorMonitor(disabled));
                    }
                }
            }
        }

        if (watchStudentVideos) {//（三方摄像头订阅话题）
            if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                if (jsonObject.has("teacher_liveroom")) {//教师三方摄像头(主摄)
                    JSONObject courseSet = jsonObject.optJSONObject("teacher_liveroom");
                    JSONArray pubStuids = courseSet.optJSONArray("stuids");
                    // A pub of false nulls the list, so containsSelf returns false and the role is
                    // released even if the list still names this student.
                    if (!courseSet.optBoolean("pub")) {//关闭三方摄像头
                        pubStuids = null;
                    }
                    handleMonitorChange(MonitorRole.TEACHER, pubStuids, myStuId);
                }
                if (jsonObject.has("server_liveroom")) {//助教三方摄像头(辅摄)
                    JSONObject courseSet = jsonObject.optJSONObject("server_liveroom");
                    JSONArray pubStuids = courseSet.optJSONArray("stuids");
                    if (!courseSet.optBoolean("pub")) {//关闭三方摄像头
                        pubStuids = null;
                    }
                    handleMonitorChange(MonitorRole.SERVICE, pubStuids, myStuId);
                }
            }
        }

    }

    /**
     * Turns one role's list into the overall watched state; the bridge and the event receive the
     * state across all roles, not only this role's.
     */
    public void handleMonitorChange(MonitorRole role, JSONArray stuids, String myStuId) {
        if (containsSelf(stuids, myStuId)) {
            boolean isMonitor = checkMonitorState(role, true);
            setMonitor(role, isMonitor, myStuId);
        } else {
            boolean isMonitor = checkMonitorState(role, false);
            setMonitor(role, isMonitor, myStuId);
        }
    }

    /**
     * 学号列表中是否包含指定学号
     */
    private boolean containsSelf(JSONArray stuids, String myStuId) {
        if (stuids != null) {
            for (int i = 0; i < stuids.length(); i++) {
                // String.valueOf lets numeric and string ids match the same text, e.g. 1234 and
                // "1234"; a null element becomes "null".
                if (TextUtils.equals(String.valueOf(stuids.opt(i)), myStuId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps monitorArray as the set of roles now watching and returns whether any role is left.
     * Example: with TEACHER and TUTOR present, a TUTOR list without this student removes TUTOR,
     * TEACHER remains and the result is true; when TEACHER drops too the map is empty, so false.
     */
    private boolean checkMonitorState(MonitorRole role, boolean pub) {
        boolean result = true;
        if (pub) {//以观看状态为基础
            monitorArray.put(role, true); //老师开启了，我就一定是被开启 无疑
            result = true;
        } else {
            if (monitorArray.size() == 0) {
                result = false;
            } else {
                monitorArray.remove(role);
                if (monitorArray.size() == 0) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 1、监视自己角色
     * 2、角色变化
     */
    private void setMonitor(MonitorRole role, boolean pub, String myStuId) {
        rtcBridgeProvider.setMonitor(role, pub, myStuId);
        // Only the field's own id sends the event; every caller here passes that id, so the event
        // goes out whenever the field is non-null.
        if (this.myStuId != null && this.myStuId.equals(myStuId)) {
            //通知此刻到底 监课了没
            PluginEventData eventData = PluginEventData.obtainData(getClass(), "monitor_modify");
            eventData.putBoolean("monitor_status", pub);
            // The role travels as its ordinal, so listeners depend on the declaration order of
            // MonitorRole.
            eventData.putInt("monitor_role", role.ordinal());
            PluginEventBus.onEvent("monitor_component", eventData);
        }
    }

    public void initProperty() {
        //教师监课开关
        final String enableSupervisionStr = ParserInitModuleUtils
                .getInitModuleString(mInitModuleJsonStr, "enableSupervision");
        // Only the exact string 1 enables a switch; a missing value or any other text leaves it
        // off.
        enableSupervision = enableSupervisionStr != null && enableSupervisionStr.equals("1");

        //监单客学生的三方信号
        String watchStudentVideosStr = ParserInitModuleUtils.getInitModuleString(
                mLiveRoomProvider.getModule(String.valueOf(218)),
                "watchStudentVideos");
        watchStudentVideos = watchStudentVideosStr != null && watchStudentVideosStr.equals("1");


    }

    /**
     * 监课 老师或者助教通知的 视频禁用与解禁
     */
    private void onTutorMonitor(JSONArray disabledArray) {
        // Without group share data the order is dropped, not queued.
        if (dataStorage != null && dataStorage.getGroupClassShareData() != null) {
            GroupHonorGroups3v3 groupInfo = dataStorage.getGroupClassShareData().getGroupInfo();
            disableUserByTeacher(groupInfo, disabledArray);
        }
    }

    public void disableUserByTeacher(GroupHonorGroups3v3 groupInfo, JSONArray disabledArray) {
        if (groupInfo == null) {
            return;
        }
        if (disabledArray == null) {
            return;
        }
        if (rtcBridgeProvider == null) {
            return;
        }

        //当前小组的所有成员
        if (groupInfo.getAllIds() == null) return;

        // Every group member except this student is set on or off, so members absent from the
        // disabled list get their video turned back on.
        for (long stuId : groupInfo.getAllIds()) {
            // If myStuId is not a number it parses to -1, and no member is skipped.
            if (stuId == XesConvertUtils.tryParseInt(myStuId, -1)) {
                continue;
            }
            boolean disabled = false;
            for (int i = 0; i < disabledArray.length(); i++) {
                try {
                    // Entries that are not numbers throw, are logged and skipped, leaving that
                    // member enabled unless another entry matches.
                    long disableStuId = Integer.valueOf(disabledArray.getInt(i));
                    if (stuId == disableStuId) {
                        disabled = true;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            rtcBridgeProvider.disableUserVideo(MonitorRole.TUTOR, stuId, disabled);
        }
        // Refreshes the group frame once, after all members are updated.
        GroupClassActionBridge.updateFrame(this.getClass());

    }

    @Override
    public void onDestroy() {

    }
}
