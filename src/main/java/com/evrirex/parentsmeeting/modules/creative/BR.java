/*
 * Holds the integer ids of data-binding variables, which the mapper's lookup reads.
 */
package com.evrirex.parentsmeeting.modules.creative;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
