package com.evrirex.ui.widget.loopview;

/**
 * Told when a {@link LoopView} settles on an item.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
