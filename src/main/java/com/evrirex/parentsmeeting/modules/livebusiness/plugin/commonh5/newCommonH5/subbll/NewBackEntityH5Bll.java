/*
 * Answers messages from an H5 page on the main thread. A getConfigData request is answered with
 * plugin configuration that is enriched with the counselor avatar and a popup type. A clickMyClass
 * message opens the class page when the class id is valid, and then leaves the live room.
 * onUserBackPressed returns true unconditionally.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBackEntityH5Bll extends NewBaseSubBll {

    public NewBackEntityH5Bll(Context context, NewCommonH5Pager newCommonH5Pager, ILiveRoomProvider iLiveRoomProvider) {
        super(context, newCommonH5Pager, iLiveRoomProvider);
    }


    @Override
    public void onMessageFromH5(String event, final JSONObject message, String data) {
        super.onMessageFromH5(event, message, data);
        // The work is posted to the main handler because it may start an activity and send to the
        // page; message is read inside the runnable, which is why it is final.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                String type = message.optString("type");
                if ("getConfigData".equals(type)) {
                    getConfigData();
                } else if ("clickMyClass".equals(type)) {
                    String URL = "xeswangxiao://xrsApp?m=myClassRoom&&d={\"p\":{\"classId\":"
                            + mILiveRoomProvider.getDataStorage().getCourseInfo().getClassId() + "}}";
                    if (!TextUtils.isEmpty(URL) && mContext instanceof Activity) {
                        // classId stays -1 if the stored id is null or is not an integer, and that
                        // value takes the branch that only leaves the room.
                        int classId = -1;
                        try {
                            classId = Integer.valueOf(mILiveRoomProvider.getDataStorage().getCourseInfo().getClassId());
                        } catch (Exception e) {
                        }
                        // With a positive id, the class page is started before leaving the live
                        // room; otherwise the room is left without navigating.
                        if (classId > 0) {
                            StartPath.start((Activity) mContext, URL);
                            mILiveRoomProvider.backLiveRoom();
                        } else {
                            mILiveRoomProvider.backLiveRoom();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the reply only when module "168" returns data; a null result means nothing is sent.
     */
    public void getConfigData() {
        JSONObject config = new JSONObject();
        String pluginData = mILiveRoomProvider.getModule("168");
        if (pluginData != null) {
            try {
                JSONObject configData = new JSONObject(pluginData);
                configData.put("teaAvatar", mILiveRoomProvider.getDataStorage().getCounselorInfo().getAvatar());
                // planRate must be an integer string. A missing or non-numeric value throws
                // NumberFormatException, which is caught below, and then no reply is sent.
                int rate = Integer.parseInt(configData.optString("planRate"));
                long totalTime = mILiveRoomProvider.getDataStorage().getPlanInfo().getEndStampTime() - mILiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime();
                // rateTime is the plan start plus rate percent of the plan duration; for example,
                // start 1000, end 3000 and rate 30 give 1000 + 2000*30/100 = 1600.
                long rateTime = mILiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime() + (totalTime * rate / 100L);
                long nowTime = mILiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
                // A time strictly between start and rateTime gives popType 1, and a time after
                // rateTime gives 2. Otherwise popType keeps any value already present in the
                // plugin data.
                if (nowTime > mILiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime() && nowTime < rateTime) {
                    configData.put("popType", 1);
                }// 1 开课后、进度点之前点击退出  2 进度点之后点击退出
                if (nowTime > rateTime) {
                    configData.put("popType", 2);
                }
                config.put("type", "postConfigData");
                config.put("data", configData);
                // The reply wraps the enriched data under "data" with type "postConfigData", and
                // it is sent with "*" as the target argument.
                sendToH5(config, "*");
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                logger.d("Exception in postConfigData : " + e.getMessage());
            }
        }
    }

    @Override
    public boolean onUserBackPressed() {
        return true;
    }
}
