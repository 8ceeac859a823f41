/*
 * Stand-in for FlutterBoost (com.idlefish.flutterboost), which no registry here serves: a listener
 * for events sent from the Flutter side.
 */
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {

    void onEvent(String key, Map<Object, Object> args);
}
