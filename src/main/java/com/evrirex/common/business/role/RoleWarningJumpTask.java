/*
 * Opens the cached target page for one unique key on the main thread, then removes that key's
 * cache entry.
 */
package com.evrirex.common.business.role;

import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;

/**
 * 1、通过JumpBll 判断距上次跳转是否已超过1秒
 * 2、超过则跳转至缓存的目标页面并清除缓存
 * 3、未超过则延迟后再次判断
 */
public class RoleWarningJumpTask {

    private String unique;

    public RoleWarningJumpTask(String unique) {
        this.unique = unique;
    }

    /**
     * The first check runs 1050 ms after start. A jump made just before start is therefore already
     * more than 1000 ms old, unless another jump happened in between. Otherwise the task
     * reschedules itself and checks again.
     */
    private final Runnable toLiveTask = new Runnable() {
        @Override
        public void run() {
            if ((System.currentTimeMillis() - JumpBll.getInstance(ContextManager.getContext()).getJumTime()) > 1000) {
                //进入目标页面
                JumpBll.getInstance(ContextManager.getContext()).startMoudle(RoleWarningBll.getInstance().getTargetUri(unique));
                RoleWarningBll.getInstance().removeCache(unique);
                // The key is cleared only after its entry has been removed.
                unique = null;
            } else {
                jumpToLive();
            }
        }
    };

    public void start() {
        jumpToLive();
    }

    private void jumpToLive() {
        AppMainHandler.postDelayed(toLiveTask, 1050);
    }
}
