package com.evrirex.common.base;

/**
 * The UI manager a page may hand to its base class from initUi(); a page that manages its views
 * itself returns null.
 */
public interface XrsUiManagerInterface {
}
