package com.evrirex.lib.framework;

import java.io.Serializable;

/**
 * State of a screen that is kept across re-creation in the saved instance state.
 */
public class UIData implements Serializable {
}
