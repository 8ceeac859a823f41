package com.evrirex.ui.widget.helper;

/** Says whether the next page should be loaded before the user reaches the end. */
public interface MorePreLoader {
    boolean shouldPreLoad();
}
