/*
 * A live plugin driver that tracks the room's class mode from "mode" messages. It reads a switch
 * time from the module's init config and the starting mode from room data. When the mode goes from
 * "in-class" to "in-training", it writes the current time and the plan end time to the debug log.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.tutorentityclass.driver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.xesrouter.route.StartPath;

import org.json.JSONException;
import org.json.JSONObject;

public class TutorEntityClassDriver extends BaseLivePluginDriver {
    /**
     * Read once from the "switchEntityClassTime" key of the init module JSON; it is 0 when the key
     * is missing or not an integer.
     */
    private int time;
    /**
     * Seeded from room data at construction so that the first "mode" message has a previous mode
     * to compare against.
     */
    private String oldMode;
    public TutorEntityClassDriver(ILiveRoomProvider roomProvider, Bundle bundle) {
        super(roomProvider, bundle);
        mDLLoggerToDebug.d("TutorEntityClassDriver create");
        time = XesConvertUtils
                .tryParseInt(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "switchEntityClassTime"), 0);
        oldMode = roomProvider.getDataStorage().getRoomData().getMode();
    }

    @Override
    public void onDestroy() {

    }

    private void goToEntityClass(){
        int classId = mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId();
        String url = "xeswangxiao://xrsApp?m=myClassRoom&&d={\"p\":{\"classId\":" + classId + " , \"from\":1}}";
        if (!TextUtils.isEmpty(url)) {
            Context context = mLiveRoomProvider.getWeakRefContext().get();
            if (context instanceof Activity) {
                if (classId > 0) {
                    StartPath.start((Activity) context, url);
                }
                if (mLiveRoomProvider != null) {
                    mLiveRoomProvider.backLiveRoom();
                } else {
                    ((Activity) context).finish();
                }
            }
        }
    }

    @Override
    public void onMessage(String type, String msg) {
        // Messages of any other type are ignored.
        if ("mode".equals(type)) {
            try {
                JSONObject json = new JSONObject(msg);
                String mode = json.getString("mode");
                // 课中切换到 in-training 时记录当前时间与计划结束时间
                if ("in-training".equals(mode) && "in-class".equals(oldMode)) {
                    // The plan end stamp is multiplied by 1000 to match currentTimeMillis, e.g.
                    // 1000 becomes 1,000,000 ms. The 1000L literal makes the product a long.
                    long endTime = mLiveRoomProvider.getDataStorage().getPlanInfo().getEndStampTime() * 1000L;
                    long currentTime = System.currentTimeMillis();
                    mDLLoggerToDebug.d("currentTime==" + currentTime + " endTime===" + endTime);
                }
                // Updated for every parsed mode, not only for the logged transition, so the next
                // message is compared with the latest mode.
                oldMode = mode;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
