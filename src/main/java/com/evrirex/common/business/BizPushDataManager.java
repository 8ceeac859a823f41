/*
 * Turns the data string of a BizPushBean into one or more PushItemMsg objects: an array yields one
 * per element, an object yields one. Each message is dispatched on its trimmed functionId. For
 * "101" the user type is saved to UserBll and copied into the bury public parameter, which comes
 * from the registered updateInterface. "102" is only logged, and any other id logs a warning.
 * updateInterface and sBuryPublicParam are static state shared by every caller.
 */
package com.evrirex.common.business;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xrs.bury.xrsbury.BuryPublicParam;
import com.xrs.bury.xrsbury.BuryUpdateParamInterface;
import com.evrirex.common.data.BizPushBean;
import com.evrirex.common.data.PushItemMsg;
import com.evrirex.common.data.PushItemUserTypeBean;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;

/**
 * App 全局通用数据处理
 */
public class BizPushDataManager {
    private static Logger logger = LoggerFactory.getLogger(BizPushDataManager.class.getSimpleName());
    /**
     * Ids are compared after trim, so " 101 " also matches.
     */
    public static final String SET_USER_TYPE = "101";//设置用户类型
    public static final String SHOW_TASK_COMPLETE = "102";//任务完成

    public static void handle(BizPushBean bizPushItem) {

        //处理业务数据
        if (bizPushItem == null || bizPushItem.getData() == null) {
            logger.w("BizPushBean 为空");
            return;
        }

        JsonParser jsonParser = new JsonParser();
        // Malformed JSON makes parse throw, and handle does not catch it; a primitive or JSON null
        // matches neither branch below and is dropped.
        JsonElement jsonElement = jsonParser.parse(bizPushItem.getData());

        PushItemMsg pushItemMsg;

        if (jsonElement.isJsonArray()) {

            final JsonArray jsonArray = jsonElement.getAsJsonArray();
            for (JsonElement obj : jsonArray) {
                // Each element is serialized back to a string and parsed again into a PushItemMsg.
                pushItemMsg = GSONUtil.GsonToBean(obj.toString(), PushItemMsg.class);
                handlePushItemMsg(pushItemMsg, bizPushItem);
            }
        } else if (jsonElement.isJsonObject()) {

            final JsonObject jsonObject = jsonElement.getAsJsonObject();
            pushItemMsg = GSONUtil.GsonToBean(jsonObject.toString(), PushItemMsg.class);
            handlePushItemMsg(pushItemMsg, bizPushItem);
        }
    }

    private static void handlePushItemMsg(PushItemMsg pushItemMsg, final BizPushBean bizPushItem) {
        final String functionId = pushItemMsg.getFunctionId();
        if (TextUtils.isEmpty(functionId)) {
            return;
        }

        // The empty check runs before trim, so an id of only spaces reaches the switch as "" and
        // takes the default warning.
        switch (functionId.trim()) {
            case SET_USER_TYPE:
                logger.d(functionId);
                handleSetUserType(bizPushItem, pushItemMsg);
                break;
            case SHOW_TASK_COMPLETE:
                logger.i(functionId);
                break;
            default:
                logger.w("BizPush 中不支持functionid：" + functionId);
                break;
        }
    }

    public static BuryUpdateParamInterface updateInterface;
    public static BuryPublicParam sBuryPublicParam;

    public static void setUpParamInterface(BuryUpdateParamInterface upParamInterface) {
        updateInterface = upParamInterface;
    }

    /**
     * When an interface is set, each call fetches a fresh param and caches it; otherwise the last
     * cached value is returned, which may be null.
     */
    public static BuryPublicParam getUpParamInterface() {
        if (updateInterface != null) {
            sBuryPublicParam = updateInterface.getBuryPublicParam();
        }

        return sBuryPublicParam;
    }


    public static void updateBuryPublicParams(String userType) {
        if (getUpParamInterface() != null) {
            // getUpParamInterface runs twice here, and the user type is set on the object the
            // second call returns.
            getUpParamInterface().userType = userType;
        }
    }

    private static void handleSetUserType(final BizPushBean bizPushItem, @Nonnull PushItemMsg pushItemMsg) {

        if (pushItemMsg.getList() == null || pushItemMsg.getList().size() == 0) return;

        // Only the first list element is read; the rest are ignored.
        final JsonElement jsonElement = pushItemMsg.getList().get(0);
        if (jsonElement == null) return;

        try {
            PushItemUserTypeBean pushItemUserTypeBean = new Gson().fromJson(jsonElement.toString(), PushItemUserTypeBean.class);
            if (pushItemUserTypeBean != null) {

                if (!TextUtils.isEmpty(pushItemUserTypeBean.getUserType())) {
                    // The value is saved to the user info first and then copied into the bury
                    // params; an exception in either is caught and logged below.
                    UserBll.getInstance().saveUserInfoExt(pushItemUserTypeBean.getUserType());
                    updateBuryPublicParams(pushItemUserTypeBean.getUserType());
                }

            } else {
                logger.w("handleSetUserType receive error userType." + pushItemUserTypeBean);
            }
        } catch (Exception e) {
            logger.w("handleSetUserType occur error.", e);
        }
    }

    private static void handleCuttoInfo(BizPushBean bizPushItem, @Nonnull final PushItemMsg pushItemMsg) {

        if (pushItemMsg.getList() == null || pushItemMsg.getList().size() == 0) return;

        final JsonElement jsonElement = pushItemMsg.getList().get(0);
        if (jsonElement == null) return;

        try {
            // Wraps the first list element in a HomeCuttoInfo and posts it on the default
            // EventBus; failures are caught and logged.
            AppEvent.HomeCuttoInfo entity = new AppEvent.HomeCuttoInfo(jsonElement);
            EventBus.getDefault().post(entity);
        } catch (Exception e) {
            logger.w("handleSetUserType occur error.", e);
        }
    }

}
