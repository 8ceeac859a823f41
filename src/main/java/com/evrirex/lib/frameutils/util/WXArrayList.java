package com.evrirex.lib.frameutils.util;

import java.util.ArrayList;

/**
 * An array list whose get answers null for a position out of range instead of throwing.
 */
public class WXArrayList<E> extends ArrayList<E> {

    @Override
    public E get(int index) {
        if (index < 0 || index >= size()) {
            return null;
        }
        return super.get(index);
    }
}
