/*
 * Stand-in for FlutterBoost (com.idlefish.flutterboost), which no registry here serves: undoes an
 * addEventListener.
 */
package com.idlefish.flutterboost;

public interface ListenerRemover {

    void remove();
}
