/*
 * Decides whether the notice that all quiz-section gold coins for this lesson are earned applies,
 * and shows it as a black toast. It applies only when the module config picked by the plan's bizId
 * is JSON whose openStatus is 1.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.goldctrl;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldCtrl {

    public static String tip = "已获得本课答题环节所有金币";

    /**
     * 显示提示
     */
    public static void showTip(ILiveRoomProvider liveRoomProvider) {
        if (hasGoldCtrl(liveRoomProvider)) {
            BigLiveToast.showBlackToast(tip);
        }
    }

    /**
     * 是否有该功能
     */
    public static boolean hasGoldCtrl(ILiveRoomProvider liveRoomProvider) {
        int bizId = liveRoomProvider.getDataStorage().getPlanInfo().getBizId();
        // bizId 为 2 时读取模块 1020，否则读取模块 12
        int key = bizId == 2 ? 1020 : 12;
        String goldCtrl = liveRoomProvider.getModule("" + key);
        if (goldCtrl != null) {
            try {
                JSONObject jsonObject = new JSONObject(goldCtrl);
                // getInt throws JSONException when openStatus is missing or not numeric. That
                // case, malformed JSON and a null module string all fall through to false.
                return jsonObject.getInt("openStatus") == 1;
            } catch (JSONException e) {
            }
        }
        return false;
    }
}
