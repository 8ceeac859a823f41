/*
 * Notified by LoginSwtichDokitView with the chosen login mode after it is saved.
 */
package com.evrirex.lib.debugtools.interfaces;

public interface LoginSwtichCallBack {
    /**
     * isDebugLogin是否开启了登录选项
     * */
    void onSwtich(boolean isDebugLogin);
}
