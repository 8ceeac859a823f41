package com.evrirex.ui.smartrefresh.constant;

/**
 * The states of a refresh layout, from a pull through the reload or the next page and back.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
