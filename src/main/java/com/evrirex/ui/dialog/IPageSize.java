package com.evrirex.ui.dialog;

/**
 * A page that knows the width of its content area, e.g. a centred column on a tablet.
 */
public interface IPageSize {

    int getContentAreaWidth();
}
