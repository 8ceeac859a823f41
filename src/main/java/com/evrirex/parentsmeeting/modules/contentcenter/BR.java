package com.evrirex.parentsmeeting.modules.contentcenter;

public class BR {
  /**
   * Data binding variable id. _all (0) signals that every bound property changed; the module's
   * layouts declare no variables of their own.
   */
  public static final int _all = 0;
}
