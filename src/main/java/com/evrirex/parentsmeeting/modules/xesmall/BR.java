/*
 * Holds the integer ids that data binding uses for its bindable names.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
