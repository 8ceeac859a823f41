/*
 * Callback contract between a red-packet view and its business logic: the view asks to claim gold,
 * and the logic answers through one of the OnRedPackageSend outcomes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll;

public interface ReceiveGold {
    /**
     * 领取
     */
    void sendReceiveGold(String interactionId, OnRedPackageSend onReceiveGoldSend);

    /**
     * 领取
     */
    void sendReceiveGold(String interactionId, int courseType, OnRedPackageSend onReceiveGoldSend);

    public interface OnRedPackageSend {

        /**
         * HandSpeedRedPackageBll never calls this; it reports success through
         * onReceiveGoldAndLevel instead.
         */
        void onReceiveGold(int gold, int userGold, String icon);

        /**
         * 收到金币和等级
         */
        void onReceiveGoldAndLevel(int gold, int userGold);

        /**
         * 收失败
         */
        void onReceiveFail();

        /**
         * 收错误
         */
        void onReceiveError(int status, String errorMsg, int errorCode);

        /**
         * 已经收了
         */
        void onHaveReceiveGold();

    }
}
