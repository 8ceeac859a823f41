package com.evrirex.ui.smartrefresh.constant;

/**
 * How a header moves as the page is pulled.
 */
public enum SpinnerStyle {
    /** The header sits above the content and moves down with it. */
    Translate
}
