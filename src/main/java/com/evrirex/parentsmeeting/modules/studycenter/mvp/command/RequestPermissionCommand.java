/*
 * Command registered as requestPermission. It ignores its parameters and asks the shared AQManager
 * to check permissions.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.command;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.AQManager;

import java.util.Map;

/**
 * 请求权限
 */
public class RequestPermissionCommand implements Command {

    @Override
    public void execute(Map params) {
        AQManager.getInstance().checkPermission();
    }

    @Override
    public String name() {
        return "requestPermission";
    }
}
