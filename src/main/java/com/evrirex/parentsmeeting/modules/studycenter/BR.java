/*
 * Integer ids of the binding variables; DataBinderMapperImpl maps 0 and 1 back to these names.
 */
package com.evrirex.parentsmeeting.modules.studycenter;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
