/*
 * Declares a single sendMessage operation that takes no arguments and returns nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture;

public interface IAiGestureBll {
  public void sendMessage();
}
