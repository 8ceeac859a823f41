/*
 * Event object carrying an integer tab key, set once through the constructor.
 */
package com.evrirex.common.event;

/**
 * Tab切换事件
 */
public class TabChangeEvent {
    public TabChangeEvent(int key) {
        this.key = key;
    }

    public int key;
}
