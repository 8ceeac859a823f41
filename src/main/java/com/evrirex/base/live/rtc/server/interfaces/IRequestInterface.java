/*
 * Callback that receives a message and a string map and returns a boolean decision.
 */
package com.evrirex.base.live.rtc.server.interfaces;

import java.util.Map;

public interface IRequestInterface {

    boolean onInterruptSync(String msg, Map<String, String> map);
}
