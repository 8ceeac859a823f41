/*
 * Replay variant of the operation H5 driver. It inherits the whole bridge to the H5 page from
 * OperationH5IRCDriver and changes three things. It picks replay BLL classes, reports liveState
 * "2" in the room info, and turns message-type registration and notice sending into empty methods.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll.OperationH5BllAbs;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll.OperationH5BllLecBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll.OperationH5BllLiveBack;

import org.json.JSONObject;

/**
 * 回放的驱动类
 */
public class OperationH5BackDriver extends OperationH5IRCDriver {

    public OperationH5BackDriver(ILiveRoomProvider liveRoomProvider, Bundle initData) {
        super(liveRoomProvider, initData);
    }

    @Override
    protected OperationH5BllAbs createBll() {
        // Runs from the parent constructor, after mDebugLog has been assigned there, so the logger
        // passed in is already set. A bizId of 2 selects OperationH5BllLecBack, and any other
        // value selects OperationH5BllLiveBack.
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
        final PlanInfoProxy planInfo = dataStorage.getPlanInfo();
        if (planInfo.getBizId() == 2) {
            return new OperationH5BllLecBack(context, OperationH5BackDriver.this, mDebugLog);
        }
        return new OperationH5BllLiveBack(context, OperationH5BackDriver.this, mDebugLog);
    }

    /**
     * 用户滑动到seek范围之外
     */
    @Override
    public void onSeekRangeOut() {
        // Only calls the inherited implementation and adds no replay-specific handling.
        super.onSeekRangeOut();
    }

    @Override
    public String getLiveRoomInfo() {
        final DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
        final PlanInfoProxy planInfo = dataStorage.getPlanInfo();
        UserInfoProxy userInfo = dataStorage.getUserInfo();
        JSONObject jsonObject = new JSONObject();
        // Same keys as the live version. If getInitModuleJsonStr or getEnterJson is not valid
        // JSON, the broad catch stops at that key and the fields put before it are returned. For
        // example, a malformed enter JSON gives every key except initInfo.
        try {
            jsonObject.put("planId", planInfo.getId());
            jsonObject.put("stuId", userInfo.getId());
            // 2 表示回放
            jsonObject.put("liveState", "2");
            jsonObject.put("liveRoomType", getLiveRoomType());
            jsonObject.put("guestId", userInfo.getId());
            jsonObject.put("creatorId", planInfo.getCreatorId());
            jsonObject.put("moduleProperties", new JSONObject(getInitModuleJsonStr()));
            jsonObject.put("initInfo", new JSONObject(dataStorage.getEnterJson()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void registerMsgTypes(String[] msgTypes) {
        //回放不接收IRC推送,所以这里不进行实际的业务监听
    }

    @Override
    public void sendNotice(String[] targets, String content) {
        //回放不进行消息发送
    }
}
