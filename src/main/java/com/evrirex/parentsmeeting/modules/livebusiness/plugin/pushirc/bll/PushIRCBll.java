/*
 * Reports user behaviors in a live room to a push endpoint, adding the user's level to each
 * message when it is known. The constructor stores the room's data storage and HTTP manager and
 * registers a login broadcast receiver. It then calls requestXesLevel, which gets the level from a
 * per-process cache or a network call and then sends an enter message (behavior type 5).
 * pushIRCMsg checks each behavior type against a "1" switch in the module config JSON, builds a
 * MsgPushEntity from room and user data, and posts it to the configured msgPush URL. mXesLevel is
 * shared between the level lookup and every later push, and onOutActivityDestroy unregisters the
 * receiver.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.bll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.LiveAppUserInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.PushIRCConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.entity.MsgPushEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.entity.MsgPushEntityPart;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.http.PushIRCHttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述: 隐藏消息推送第三方接口（IRC）
 */
public class PushIRCBll implements IPushIRCAction {
    /**
     * Obtained in requestXesLevel only when the user is logged in and a userEntry URL is
     * configured; the network success callback also uses it to store the level.
     */
    private ShareDataManager mShareDataManager;

    /**
     * User level, where -1 means unknown; while it is -1, pushIRCMsg adds no level to ext.
     */
    private int mXesLevel = -1;

    private DataStorage mDataStorage;

    private PushIRCHttpManager mHttpManager;

    /**
     * Module config JSON holding the msgPush and userEntry URLs and the per-behavior enable flags.
     */
    private String mInitModuleJsonStr;

    /**
     * Set only when the provider's weak context still holds a context; onOutActivityDestroy
     * unregisters only when both this and the receiver are set.
     */
    private Context mContext;
    private VisitorLoginReceiver mLoginReceiver;

    /**
     * Returns early, leaving all object fields unset, when the provider lacks an HTTP manager or
     * data storage, or when the config string is empty; requestXesLevel runs last so the fields it
     * reads are already assigned.
     */
    public PushIRCBll(ILiveRoomProvider provider, String initModuleJsonStr) {
        if (provider == null || provider.getHttpManager() == null || provider.getDataStorage() == null) {
            return;
        }
        if (TextUtils.isEmpty(initModuleJsonStr)) {
            return;
        }

        mDataStorage = provider.getDataStorage();
        mHttpManager = new PushIRCHttpManager(provider.getHttpManager());

        mInitModuleJsonStr = initModuleJsonStr;

        if (provider.getWeakRefContext() != null && provider.getWeakRefContext().get() != null) {
            mContext = provider.getWeakRefContext().get();
            mLoginReceiver = new VisitorLoginReceiver();
            // Registered so that a later login broadcast runs requestXesLevel again.
            mContext.registerReceiver(mLoginReceiver, new IntentFilter(PushIRCConstants.LOGIN_ACTION));
        }
        requestXesLevel();
    }


    @Override
    public void pushIRCMsg(MsgPushEntityPart msgPushEntityPart) {
        if (msgPushEntityPart == null) {
            return;
        }
        int behaviorType = msgPushEntityPart.getBehaviorType();

        // Unknown types, and types whose switch is not "1", are dropped before any work is done.
        if (!isOpenSwitch(behaviorType)) {
            return;
        }

        MsgPushEntity msgPushEntity = new MsgPushEntity();

        // Merges the level into the caller's ext JSON, creating an object when ext is empty; for
        // example, ext {"a":1} with level 3 gains "level":3. If ext is malformed JSON, ext is left
        // unchanged.
        if (mXesLevel != -1) {
            JSONObject extObject;
            try {
                if (!XesStringUtils.isEmpty(msgPushEntityPart.getExt())) {
                    extObject = new JSONObject(msgPushEntityPart.getExt());
                } else {
                    extObject = new JSONObject();
                }
                extObject.put("level", mXesLevel);
                msgPushEntityPart.setExt(extObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        msgPushEntity.setBehaviorType(behaviorType);
        String nickName = "";
        // The nickname stays empty for guests or when no user info is stored.
        if (AppBll.getAppBillInstance().isAlreadyLogin() && mDataStorage.getUserInfo() != null) {
            nickName = mDataStorage.getUserInfo().getName();
        }
        msgPushEntity.setFromNickname(nickName);
        msgPushEntity.setFromPsid(LiveAppUserInfo.getInstance().getPsimId());
        msgPushEntity.setFromIrcId(mDataStorage.getEnterConfig().getIrcNick());
        msgPushEntity.setLiveId(mDataStorage.getPlanInfo().getId()); // 直播室id
        msgPushEntity.setIrcRooms(mDataStorage.getEnterConfig().getIrcRoomsJson());// 第三方聊天室id
        msgPushEntity.setTimestamp(System.currentTimeMillis());

        msgPushEntity.setExt(msgPushEntityPart.getExt());
        msgPushEntity.setContent(msgPushEntityPart.getContent());

        // The callback ignores the response; failures go only to the base handlers.
        mHttpManager.requestMsgPush(msgPushEntity, getMsgPushUrl(), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }

    @Override
    public void onOutActivityDestroy() {
        if (mContext != null && mLoginReceiver != null) {
            mContext.unregisterReceiver(mLoginReceiver);
        }
    }

    /**
     * Returns the configured msgPush URL, or an empty string when none is set.
     */
    private String getMsgPushUrl() {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "msgPush");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return "";
    }

    // 判断该事件上报是否打开了
    private boolean getMsgPuSwitch(String enableKey) {
        // Only the exact string "1" enables a behavior.
        String switchStr = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, enableKey);
        return switchStr.equals("1");
    }

    /**
     * Maps each behavior type to its enable key: 5 enableEnter, 3 enablePurchasing, 4
     * enablePurchased, 2 enableFollow, 1 enableSendFlower; any other type is treated as off.
     */
    private boolean isOpenSwitch(int behaviorType) {
        switch (behaviorType) {
            case 5:
                return getMsgPuSwitch("enableEnter");

            case 3:
                return getMsgPuSwitch("enablePurchasing");

            case 4:
                return getMsgPuSwitch("enablePurchased");

            case 2:
                return getMsgPuSwitch("enableFollow");

            case 1:
                return getMsgPuSwitch("enableSendFlower");

            default:
                return false;
        }
    }


    /**
     * Sends behavior type 5 with no ext or content set, still subject to the enableEnter switch.
     */
    private void pushEnterIRCMsg() {
        MsgPushEntityPart msgPushEntityPart = new MsgPushEntityPart();
        msgPushEntityPart.setBehaviorType(5);
        pushIRCMsg(msgPushEntityPart);
    }


    /**
     * Resolves the level before the enter message is sent, so that the message can carry it.
     */
    @Override
    public void requestXesLevel() {
        String userEntryUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "userEntry");
        // Without a userEntry URL or a login, no level is fetched and the enter message goes out
        // at once with the current mXesLevel.
        if (XesStringUtils.isEmpty(userEntryUrl) || !AppBll.getAppBillInstance().isAlreadyLogin()) {
            pushEnterIRCMsg();
            return;
        }

        mShareDataManager = BaseApplication.getInstance().getShareDataManager();
        int pid = 0;
        String level = "";

        if (mShareDataManager != null) {
            // The cached value is JSON holding xesLevel, updataTime and pid, written by the
            // success callback below.
            level = mShareDataManager.getString("lec_xes_level", "", 1);
        }
        if (!XesStringUtils.isEmpty(level)) {
            try {
                JSONObject mJsonObject = new JSONObject(level);
                mXesLevel = mJsonObject.optInt("xesLevel", -1);
                pid = mJsonObject.optInt("pid", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 缓存的等级只在同一进程内有效
        final int pid1 = android.os.Process.myPid();
        // Example: the cache holds pid 1234 and level 3; if the current pid is 1234, the else
        // branch reuses 3, otherwise the level is fetched again. A missing or unparsable cache
        // keeps pid at 0, which also forces the fetch.
        if (mXesLevel == -1 || pid != pid1) {
            String userId = "";
            if (mDataStorage.getUserInfo() != null) {
                userId = mDataStorage.getUserInfo().getId();
            }

            // On success the enter message is pushed, then the level is cached with the current
            // pid and published to LiveAppUserInfo; on failure or error only the existing
            // mXesLevel is published and no enter message is sent.
            mHttpManager.getMyAchieve(userEntryUrl, userId, new HttpCallBack(false) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    // A response without a level field sets -1, so the following push omits the
                    // level.
                    mXesLevel = jsonObject.optInt("level", -1);
                    pushEnterIRCMsg();

                    JSONObject saveObject = new JSONObject();
                    saveObject.put("xesLevel", mXesLevel);
                    saveObject.put("updataTime", System.currentTimeMillis());
                    saveObject.put("pid", pid1);
                    mShareDataManager.put("lec_xes_level", saveObject.toString(), 1);

                    LiveAppUserInfo.getInstance().setXesLeve(mXesLevel);
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    LiveAppUserInfo.getInstance().setXesLeve(mXesLevel);
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    LiveAppUserInfo.getInstance().setXesLeve(mXesLevel);
                }
            });
        } else {
            LiveAppUserInfo.getInstance().setXesLeve(mXesLevel);
            pushEnterIRCMsg();
        }
    }

    /**
     * Reacts only to PushIRCConstants.LOGIN_ACTION by rerunning the level lookup, which also sends
     * another enter message.
     */
    class VisitorLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals(PushIRCConstants.LOGIN_ACTION)) {
                    requestXesLevel();
                }
            }
        }
    }
}
