package com.evrirex.ui.smartrefresh.api;

/**
 * The refresh layout's side, handed to a header when the layout takes it on.
 */
public interface RefreshKernel {
}
