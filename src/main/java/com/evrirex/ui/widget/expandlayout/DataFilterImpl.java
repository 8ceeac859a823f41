package com.evrirex.ui.widget.expandlayout;

/**
 * One option of a filter: the name shown and the value sent.
 */
public interface DataFilterImpl {

    String getTitle();

    String getValue();
}
