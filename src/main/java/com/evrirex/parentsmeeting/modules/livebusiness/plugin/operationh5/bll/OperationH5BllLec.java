/*
 * Lecture-room variant: it opens the page as soon as it is built, using the init JSON key
 * "lightLiveActivityUrl". It forwards any message whose type is in msgTypes, sending numeric types
 * as notices and all others as topics.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationH5BllLec extends OperationH5BllAbs {

    public OperationH5BllLec(Context mContext, BaseLivePluginDriver mH5Driver, DLLoggerToDebug debugLog) {
        super(mContext, mH5Driver, debugLog);
        // Scheduled rather than called directly, so showPager runs on the main thread after
        // construction has finished.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                showPager();
            }
        });
    }

    protected void initDefaultMsgTypes() {
        // 背景挂件
        msgTypes.add("550");
        // stuCouPublish 竞猜
        msgTypes.add("524");
        // stuCouSubmit
        msgTypes.add("525");
        // 表情
        msgTypes.add("101");
        // 礼物
        msgTypes.add("105");
        // 抢红包初始化
        msgTypes.add("528");
        // 启动消息
        msgTypes.add("103");
        // 点赞
        msgTypes.add("solo_link_list");
        // 活动发布
        msgTypes.add("activity_publish");

        // 音视频模式
        msgTypes.add("classmode");
        // 开课
        msgTypes.add("openchat");
        // 音视频连麦
        msgTypes.add("mutil_video_link");
        // 评价
        msgTypes.add("multi_evaluation");
        //图片上传
        msgTypes.add("picture_upload");
    }

    protected String getLoadUrl() {
        String initModuleJsonStr = mH5Driver.getInitModuleJsonStr();
        try {
            JSONObject json = new JSONObject(initModuleJsonStr);
            // A missing key yields an empty string, which showPager treats as no URL. Unparsable
            // init JSON yields null.
            return json.optString("lightLiveActivityUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected String getLevelKey() {
        return "lecture";
    }

    @Override
    public void onMessage(String msgType, String content) {
        // Type "528" is dropped only for status 52 or 53. A missing status reads as 0, and
        // unparsable content falls through, so both cases are still forwarded.
        if (TextUtils.equals(msgType, "528")) {
            try {
                JSONObject message = new JSONObject(content);
                // @52 起始
                // @53 结束
                int status = message.optInt("status");
                if (status == 52 || status == 53) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (XesEmptyUtils.isNotEmpty(msgTypes)
                && msgTypes.contains(msgType)) {
            sendNoticeOrTopic(msgType, content);
        }
    }

    private void sendNoticeOrTopic(String msgType, String content) {
        // Chooses the listener by whether the type parses as an int: "524" goes out as a notice,
        // "activity_publish" as a topic.
        boolean isNumber = true;
        try {
            Integer.parseInt(msgType);
        } catch (NumberFormatException e) {
            isNumber = false;
        }
        if (isNumber) {
            sendMessage2H5(content, IRCType.NOTICE);
        } else {
            sendMessage2H5(content, IRCType.TOPIC);
        }
    }
}
