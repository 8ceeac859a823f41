package com.evrirex.common.base;

import java.io.Serializable;

/**
 * App-wide page state a page saves with its instance state and gets back after a restore.
 */
public class AppData implements Serializable {
}
