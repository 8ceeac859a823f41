package com.evrirex.common.irc;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.irc.cn.XesChannelManager;

/**
 * The pass of the long connection: who (user) and which device the message channel is for. It is
 * taken at start and again after every login, and set up the channel while a user is logged in.
 */
public class XesPassWay {

    private static volatile XesPassWay instance;

    private boolean initialized;

    public static XesPassWay getInstance() {
        if (instance == null) {
            synchronized (XesPassWay.class) {
                if (instance == null) {
                    instance = new XesPassWay();
                }
            }
        }
        return instance;
    }

    public synchronized void initPassWay() {
        if (initialized || !AppBll.getInstance().isAlreadyLogin()) {
            return;
        }
        String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        String deviceId = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        XesChannelManager.getInstance().init(userId, deviceId);
        initialized = true;
    }

    public synchronized void unInit() {
        XesChannelManager.getInstance().unInit();
        initialized = false;
    }
}
