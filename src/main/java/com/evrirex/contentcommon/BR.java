package com.evrirex.contentcommon;

public class BR {
  /**
   * Data binding variable id meaning every bound property changed. This module's layouts declare
   * no variables, so it is the only id.
   */
  public static final int _all = 0;
}
