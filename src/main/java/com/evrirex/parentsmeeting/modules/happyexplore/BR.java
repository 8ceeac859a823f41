/*
 * Holds the binding variable ids used by this module's layouts.
 */
package com.evrirex.parentsmeeting.modules.happyexplore;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
