/*
 * Integer ids for bindable variable names, matched by DataBinderMapperImpl's name table.
 */
package com.evrirex.parentsmeeting;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
