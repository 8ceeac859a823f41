/*
 * Names the "mode" key that IrcDispatch treats specially for mode switches.
 */
package com.evrirex.base.live.framework.irc;

public interface IrcDispatchKey {

    /**
     * 模式切换
     */
    String modeChange = "mode";
}
