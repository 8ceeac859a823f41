/*
 * Stand-in for FlutterBoost (com.idlefish.flutterboost), which no registry here serves: the app's
 * handler for routes that the Flutter side asks to open.
 */
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {

    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
